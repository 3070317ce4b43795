/*
 * Base for full-screen dialogs. A subclass calls show with a layout id, which inflates the layout
 * and passes the view to initView before any dialog exists. It then builds and shows an
 * AlertDialog holding that view, stretched to the whole window. The dialog closes either through
 * dimiss or through a user cancel; both paths run dimissView and clear the dialog reference, so
 * isShowing reports false afterwards.
 */
package com.elnenix.yangfan.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import com.elnenix.yangfan.R;

public abstract class BaseDialogView implements View.OnClickListener {
    
    protected Context mContext;
    private AlertDialog dialog = null;
    public BaseDialogView(Context context) {
        mContext = context;
    }
    
    protected void show(int layoutid) {
        View view = LayoutInflater.from(mContext).inflate(layoutid, null);
        initView(view);
        dialog = new AlertDialog.Builder(mContext,R.style.PayDialog).create();
        dialog.show();
        // setContentView runs after show(), when the AlertDialog has already installed its own
        // layout, so this view replaces it.
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Only the dialog currently held reacts, so a cancel from an earlier dialog that a
                // later show call replaced is ignored.
                if(d==dialog) {
                    dimissView();
                    dialog = null;
                }
            }
        });
        if(dialog.getWindow()!=null) {
        	dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        	// AlertDialog sets this flag when it sees no input fields; clearing it lets the soft
        	// keyboard open for text fields in the custom view.
        	dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }
    public boolean isShowing() {
        if(dialog!=null)
            return dialog.isShowing();
        return false;
    }
    
    public void dimiss() {
        if(dialog!=null&&dialog.isShowing()) {
            dialog.dismiss();
            dimissView();
            dialog = null;
        }
    }
    
    protected abstract void dimissView();
    protected abstract void initView(View view);
}
