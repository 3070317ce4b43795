package com.elnenix.yangfan.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;

/**
 * Drives the title bar inside a screen's view (the views titlebar_layout, titlebar_title,
 * titlebar_back_btn, titlebar_right_btn and titlebar_bottom_line): the title, a back button on the
 * left and a button on the right. The buttons stay hidden until enabled. A back button given no
 * listener of its own goes back like the device's back key.
 */
public class TitleBar {
    private final Context mContext;
    private final View barView;
    private final TextView titleTv;
    private final TextView backBtn;
    private final TextView rightBtn;
    private final View bottomLine;

    public TitleBar(Context context, View root) {
        mContext = context;
        barView = root.findViewById(R.id.titlebar_layout);
        titleTv = (TextView) root.findViewById(R.id.titlebar_title);
        backBtn = (TextView) root.findViewById(R.id.titlebar_back_btn);
        rightBtn = (TextView) root.findViewById(R.id.titlebar_right_btn);
        bottomLine = root.findViewById(R.id.titlebar_bottom_line);
        if (titleTv == null) {
            KLog.w("no title bar in the view of " + context.getClass().getSimpleName());
        }
    }

    private View.OnClickListener backOr(View.OnClickListener listener) {
        if (listener != null) {
            return listener;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).onBackPressed();
                }
            }
        };
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        titleTv.setVisibility(visibility);
    }

    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    /**
     * @param res a drawable or colour resource for the whole bar
     */
    public void setBackground(int res) {
        barView.setBackgroundResource(res);
    }

    public TextView getBackBtn() {
        return backBtn;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    /**
     * Shows the back arrow; a tap goes back.
     */
    public void enableBack() {
        enableBackBtn(backBtn.getText().toString(), R.drawable.back_icon, null);
    }

    /**
     * Shows the back arrow with the given text and click listener.
     */
    public void setBack(String text, View.OnClickListener listener) {
        enableBackBtn(text, R.drawable.back_icon, listener);
    }

    /**
     * Shows the back button with the given text and left icon (0 for none).
     */
    public void enableBackBtn(String text, int drawableRes, View.OnClickListener listener) {
        backBtn.setText(text);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        backBtn.setOnClickListener(backOr(listener));
        backBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the right button with the given text and icon (0 for none).
     */
    public void enableRightBtn(String text, int drawableRes, View.OnClickListener listener) {
        rightBtn.setText(text);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        rightBtn.setOnClickListener(listener);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void enableRightBtn(String text, int drawableRes, int textColor, View.OnClickListener listener) {
        enableRightBtn(text, drawableRes, listener);
        rightBtn.setTextColor(textColor);
    }

    public void enableRightBtn(String text, int drawableRes, ColorStateList textColors, View.OnClickListener listener) {
        enableRightBtn(text, drawableRes, listener);
        rightBtn.setTextColor(textColors);
    }

    /**
     * Shows or hides the right button as a text button on the given background.
     */
    public void setTopRightBtn(boolean show, String text, int backgroundRes, View.OnClickListener listener) {
        rightBtn.setText(text);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (backgroundRes != 0) {
            rightBtn.setBackgroundResource(backgroundRes);
        }
        rightBtn.setOnClickListener(listener);
        rightBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRightBtnVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    /**
     * Makes the title itself a button.
     */
    public void enableCenterBtn(View.OnClickListener listener) {
        titleTv.setOnClickListener(listener);
    }

    public void enableLongCenterBtn(View.OnLongClickListener listener) {
        titleTv.setOnLongClickListener(listener);
    }
}
