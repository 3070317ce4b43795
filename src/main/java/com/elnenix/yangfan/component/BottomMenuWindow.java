package com.elnenix.yangfan.component;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Menu window that sits at the bottom of the screen, full width. Subclasses give it their content
 * with setContentView. A touch outside closes it. With editable content the soft keyboard opens
 * with it and the window moves above the keyboard.
 */
public class BottomMenuWindow {

    public interface MenuClickedListener {
        void onMenuClicked();
    }

    protected Activity mActivity;
    private final Dialog dialog;
    private View contentView;

    public BottomMenuWindow(Activity activity) {
        this(activity, false);
    }

    /**
     * @param withSoftInput true when the content has a field to type in
     */
    public BottomMenuWindow(Activity activity, boolean withSoftInput) {
        mActivity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            if (withSoftInput) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    public void setContentView(int layoutRes) {
        setContentView(LayoutInflater.from(mActivity).inflate(layoutRes, null));
    }

    public void setContentView(View view) {
        contentView = view;
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return contentView;
    }

    public void show() {
        if (mActivity.isFinishing()) {
            return;
        }
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
