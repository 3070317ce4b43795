/*
 * Keeps a handler and an activity for a live fragment but adds no behaviour: onFragmtCreate is
 * empty and the other lifecycle overrides only call the superclass.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;

import com.galnefen.android.base.BaseHandler;
import com.elnenix.library.base.BaseFragmentBiz;

public class BizLiveFragmt extends BaseFragmentBiz {
    private String TAG = getClass().getSimpleName();
    private Activity mActivity;
    /**
     * Tip show and cancel message codes for the handler; nothing in this class sends them.
     */
    public static final int MSG_CANCLE_SHOWTIP = 10001;
    public static final int MSG_SHOWTIP= 10000;

    public BizLiveFragmt(BaseHandler handle,Activity activity) {
        super(handle);
        this.mActivity = activity;
    }

    public void onFragmtCreate() {
    }

    /**
     * Each override calls the superclass and adds nothing.
     */
    @Override
    public void onFragmtResume() {
        super.onFragmtResume();
    }

    @Override
    public void onFragmtPause() {
        super.onFragmtPause();
    }

    @Override
    public void onFragmtDestroyed() {
        super.onFragmtDestroyed();
    }
}
