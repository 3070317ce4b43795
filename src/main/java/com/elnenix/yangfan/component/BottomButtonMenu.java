/*
 * Builds in code a bottom menu with three choice rows, then a cancel row below them. The choice
 * rows start hidden. addButtonFirst, addButtonSecond and addButtonThird each fill one row, show it
 * and give it a click handler. That handler closes the window and then calls the listener. Cancel
 * only closes the window.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom menu of up to three choices above a cancel button. A choice closes the menu and then
 * runs its listener; a slot never added stays hidden.
 */
public class BottomButtonMenu extends BottomMenuWindow {
    /**
     * Slot 0 to 2 is also the top-to-bottom display order. Calling the same add method again
     * replaces that row's text and listener.
     */
    private final TextView[] buttons = new TextView[3];

    public BottomButtonMenu(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = newButton(Color.parseColor("#222222"));
            buttons[i].setVisibility(View.GONE);
            // A 1dp top margin lets the gray root background show between the white rows as a thin
            // separator.
            root.addView(buttons[i], rowParams(1));
        }
        TextView cancel = newButton(Color.parseColor("#D03030"));
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The larger 8dp gap sets the cancel row apart from the choices.
        root.addView(cancel, rowParams(8));
        setContentView(root);
    }

    private int dp(float value) {
        // Converts with the screen density and truncates toward zero, so 50 at density 2.0 gives
        // 100 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }

    private LinearLayout.LayoutParams rowParams(int topMarginDp) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        lp.topMargin = dp(topMarginDp);
        return lp;
    }

    private TextView newButton(int textColor) {
        TextView tv = new TextView(mActivity);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return tv;
    }

    private void setButton(int index, final MenuClickedListener listener, String text) {
        TextView btn = buttons[index];
        btn.setText(text);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is closed before the listener runs.
                dismiss();
                // A null listener makes the row only close the menu.
                if (listener != null) {
                    listener.onMenuClicked();
                }
            }
        });
    }

    public void addButtonFirst(MenuClickedListener listener, String text) {
        setButton(0, listener, text);
    }

    public void addButtonSecond(MenuClickedListener listener, String text) {
        setButton(1, listener, text);
    }

    public void addButtonThird(MenuClickedListener listener, String text) {
        setButton(2, listener, text);
    }
}
