package com.elnenix.yangfan.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnefen.android.log.KLog;

/**
 * Modal "please wait" box: a spinner and the tip text. The back key cancels it and tells the
 * callback (so the pending request can be cancelled), unless setDissmissForbidden(true) was
 * called, in which case back is ignored while it shows. A touch outside never closes it.
 */
public class CommonWaitDialog extends Dialog {

    public interface IWaitDialogCallBack {
        void cancelRequest();
    }

    private IWaitDialogCallBack callBack;

    public CommonWaitDialog(Context context, String tip) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.parseColor("#CC222222"));
        int pad = dp(context, 20);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(dp(context, 120));

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        box.addView(progressBar);

        TextView tipTv = new TextView(context);
        tipTv.setTextColor(Color.WHITE);
        tipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipTv.setGravity(Gravity.CENTER);
        tipTv.setPadding(0, dp(context, 10), 0, 0);
        tipTv.setText(tip);
        if (!TextUtils.isEmpty(tip)) {
            box.addView(tipTv);
        }
        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                KLog.d("wait dialog cancelled");
                if (callBack != null) {
                    callBack.cancelRequest();
                }
            }
        });
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void setCallBack(IWaitDialogCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * @param forbidden true to ignore the back key while the dialog shows
     */
    public void setDissmissForbidden(boolean forbidden) {
        setCancelable(!forbidden);
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
