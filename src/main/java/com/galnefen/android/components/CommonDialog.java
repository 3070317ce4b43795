/*
 * Wraps an Android Dialog built from common_dialog_layout. The constructor inflates the layout,
 * looks up its title, message, custom area and both button views, and sets the layout as content
 * once, so every later setter only changes those views. A caller sets texts, buttons or its own
 * view, then calls showDialog, which shows the window and then sizes it. A button closes the
 * dialog through dismiss before calling its listener, so the listener runs with this dialog
 * already closed.
 */
package com.galnefen.android.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnefen.android.R;

/**
 * The app's confirm dialog: a message (or a view of the caller's own), an optional title shown
 * by showDialogTitle, and up to two buttons. Each button closes the dialog and then runs its
 * listener; a button whose setter was never called stays hidden.
 */
public class CommonDialog {

    public interface BtnClickedListener {
        void onBtnClicked();
    }

    private final Context mContext;
    private final Dialog dialog;
    private final View contentView;
    private final TextView titleTv;
    private final TextView messageTv;
    private final FrameLayout selfDefineLayout;
    private final TextView cancelBtn;
    private final TextView positiveBtn;
    private View selfDefineView;

    public CommonDialog(Context context) {
        mContext = context;
        dialog = new Dialog(context);
        // Dialog requires window features to be requested before setContentView; the layout's own
        // titleTv takes the place of the removed window title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated with no parent, so its root size attributes are not applied;
        // setDialog sets the window width instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.common_dialog_layout, null);
        titleTv = (TextView) contentView.findViewById(R.id.common_dialog_title);
        messageTv = (TextView) contentView.findViewById(R.id.common_dialog_message);
        selfDefineLayout = (FrameLayout) contentView.findViewById(R.id.common_dialog_custom);
        cancelBtn = (TextView) contentView.findViewById(R.id.common_dialog_cancel);
        positiveBtn = (TextView) contentView.findViewById(R.id.common_dialog_ok);
        dialog.setContentView(contentView);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public View getContentView() {
        return contentView;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitle(int titleRes) {
        titleTv.setText(titleRes);
    }

    /**
     * Only this call makes the title view visible; setTitle changes the text and leaves the
     * visibility as the layout has it.
     */
    public void showDialogTitle() {
        titleTv.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    public void setMessage(int messageRes) {
        messageTv.setText(messageRes);
    }

    public void setMessageTxtSize(int sp) {
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Puts the caller's view in place of the message.
     */
    public void addView(View view) {
        // Removing the earlier views first means a second addView replaces the custom view instead
        // of stacking another one below it.
        selfDefineLayout.removeAllViews();
        selfDefineLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        selfDefineView = view;
        messageTv.setVisibility(View.GONE);
        selfDefineLayout.setVisibility(View.VISIBLE);
    }

    public void addView(int layoutRes) {
        // selfDefineLayout is passed only to resolve the layout's attributes, and the view is not
        // attached here; the other addView attaches it with match-parent width and wrap-content
        // height.
        addView(LayoutInflater.from(mContext).inflate(layoutRes, selfDefineLayout, false));
    }

    public View getSelfDifineView() {
        return selfDefineView;
    }

    public void setPositiveButton(BtnClickedListener listener, String text) {
        bindButton(positiveBtn, listener, text);
    }

    public void setPositiveButton(BtnClickedListener listener, int textRes) {
        bindButton(positiveBtn, listener, mContext.getString(textRes));
    }

    public void setCancleButton(BtnClickedListener listener, String text) {
        bindButton(cancelBtn, listener, text);
    }

    public void setCancleButton(BtnClickedListener listener, int textRes) {
        bindButton(cancelBtn, listener, mContext.getString(textRes));
    }

    /**
     * Both buttons share this method. It sets the text, makes the button visible and replaces any
     * earlier click listener, so calling a setter twice keeps only the last listener. A null
     * listener gives a button that only closes the dialog.
     */
    private void bindButton(TextView btn, final BtnClickedListener listener, String text) {
        btn.setText(text);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onBtnClicked();
                }
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    /**
     * Sizes the window: 80% of the screen width, centred.
     */
    public void setDialog() {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Multiplying before dividing keeps the integer result from being cut to 0; for example, a
        // 1080-pixel screen gives 1080 * 4 / 5 = 864 pixels.
        lp.width = dm.widthPixels * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void showDialog() {
        dialog.show();
        // Runs after show, so the 80% width is applied again each time the dialog is shown.
        setDialog();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // Checking isShowing first makes this do nothing on a hidden dialog, so a button tap and
        // the caller can both call it.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
