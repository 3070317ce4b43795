/*
 * Hosts the "mine" layout and records how long the screen was shown. The duration bean comes from
 * CollectBehaviorManager at creation, and on destroy the time elapsed since its start is reported
 * back to the same manager.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

public class MineActivity extends BaseActivity {
    private CollectColumnDurationBean mineFragmentDurationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.i("BEGIN::");
        setContentView(R.layout.mine_activity_layout);
        mineFragmentDurationBean = CollectBehaviorManager.getInstance().getMineFragmentDurationBean();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the manager gave no bean, nothing is reported.
        if (null != mineFragmentDurationBean) {
            long starttime = mineFragmentDurationBean.getStarttime();
            long duration = System.currentTimeMillis() - starttime;
            // Converts milliseconds to whole seconds by truncating: 2500 ms gives 2.
            mineFragmentDurationBean.setDuration(duration / 1000);
            CollectBehaviorManager.getInstance().collectFragmentDurationAction(mineFragmentDurationBean);
        }
    }
}
