/*
 * Builds a Dialog without a title whose content is a vertical list of TextViews made in code. The
 * list holds a title row, four reason rows and a cancel row. Each clickable row carries an int
 * code. A tap dismisses the dialog, then onReason maps codes 0 to 3 to the four ReportInterFace
 * callbacks in order. Cancel uses -1 and so only closes the dialog. The caller must call show;
 * constructing the object displays nothing.
 */
package com.galnefen.android.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;

/**
 * Asks why the shown content is reported: smutty, regional attack, marketing or other. Picking a
 * reason closes the dialog and tells the ReportInterFace; cancel only closes it.
 */
public class ReportDialog {

    public interface ReportInterFace {
        void smuttyEvent();

        void regionEvent();

        void marketingEvent();

        void otherEvent();
    }

    private final Dialog dialog;
    private final ReportInterFace mInterface;

    public ReportDialog(Context context, ReportInterFace reportInterFace) {
        mInterface = reportInterFace;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside closes the dialog as cancel does, with no callback.
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // The three-argument newRow gives the title row no click listener, so tapping it does
        // nothing.
        TextView title = newRow(context, "举报原因", Color.parseColor("#888888"));
        root.addView(title);
        root.addView(newRow(context, "色情低俗", Color.parseColor("#222222"), 0));
        root.addView(newRow(context, "地域攻击", Color.parseColor("#222222"), 1));
        root.addView(newRow(context, "营销广告", Color.parseColor("#222222"), 2));
        root.addView(newRow(context, "其他", Color.parseColor("#222222"), 3));
        // Code -1 falls to the default branch of onReason, so cancel only closes the dialog.
        root.addView(newRow(context, "取消", Color.parseColor("#D03030"), -1));

        // Passing layout params makes the list as wide as the dialog window allows, instead of
        // wrapping the widest row.
        dialog.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView newRow(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        // 14dp is converted with the current density, e.g. 28 px of padding on each side at
        // density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private TextView newRow(Context context, String text, int color, final int reason) {
        TextView tv = newRow(context, text, color);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the callback runs, so a
                // screen or dialog the callback opens does not sit behind this one.
                dismiss();
                onReason(reason);
            }
        });
        return tv;
    }

    private void onReason(int reason) {
        // The code is logged even when no interface was given.
        KLog.d("report reason:" + reason);
        // A null interface is allowed: every row then just closes the dialog.
        if (mInterface == null) {
            return;
        }
        switch (reason) {
            case 0:
                mInterface.smuttyEvent();
                break;
            case 1:
                mInterface.regionEvent();
                break;
            case 2:
                mInterface.marketingEvent();
                break;
            case 3:
                mInterface.otherEvent();
                break;
            default:
                break;
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The isShowing check makes extra dismiss calls harmless, for example the caller
        // dismissing again after a row already did.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
