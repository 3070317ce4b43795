/*
 * Hosts a single HistoryFragment in a ViewPager and drives its edit mode from the title bar. The
 * right button flips the fragment's public isEdit flag, relabels both title buttons and calls
 * editProgram so the fragment redraws. In edit mode the back button toggles select-all through the
 * fragment's selectAll; otherwise it closes the screen. Both listeners reach the fragment through
 * pagerAdapter.getItem(0), so they rely on initViews having built the adapter.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elnenix.library.base.BaseMineActvity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 我的历史记录
 */
public class MyHistoryActivity extends BaseMineActvity {



    /**
     * Holds the one-fragment list that both listeners read at index 0.
     */
    private MyFragmentPagerAdapter pagerAdapter ;
    private ViewPager mViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history);
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_my_history));
        getTitleBar().enableBack();
        getTitleBar().setBack("", backListener);
        getTitleBar().enableRightBtn(getResources().getString(R.string.string_delete_btn),0, getResources().getColor(R.color.color_title_righttv),editListener);
        initViews();
    }

    @Override
    protected String getColumnName() {
        return this.getResources().getString(R.string.title_activity_my_history);
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        ArrayList<Fragment> listFragments = new ArrayList<>();
        // A new fragment is made first and replaced by a restored one if found. If several are
        // restored, the last one in the list wins.
        HistoryFragment historyFragment = new HistoryFragment();
        // After recreation the pager's fragment is restored by the fragment manager, so reuse it.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryFragment) {
                historyFragment = (HistoryFragment) f;
            }
        }
        listFragments.add(historyFragment);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),listFragments);
        mViewPager.setAdapter(pagerAdapter);
    }
    /**
     * 标题编辑监听事件
     */
    View.OnClickListener editListener = new View.OnClickListener() {//右
        @Override
        public void onClick(View view) {
            changeTitleView();
        }
    };

    /**
     * 返回/全选按钮监听事件
     */
    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 判断是否处于编辑状态
            HistoryFragment historyFragment = (HistoryFragment)pagerAdapter.getItem(0);
            // In edit mode the back button's label picks the action: select-all selects
            // everything, unselect clears it, and any other text does nothing.
            if (historyFragment.isEdit) {
                // 全选
                if (MyHistoryActivity.this.getResources().getString(R.string.string_select_all_btn)
                        .equals(getTitleBar().getBackBtn().getText())) {
                    getTitleBar().getBackBtn().setText(MyHistoryActivity.this.getResources().getString(R.string.string_un_select_btn));
                    historyFragment.selectAll(true);
                } else if (MyHistoryActivity.this.getResources().getString(R.string.string_un_select_btn)
                        .equals(getTitleBar().getBackBtn().getText())) {
                    getTitleBar().getBackBtn()
                            .setText(MyHistoryActivity.this.getResources().getString(R.string.string_select_all_btn));
                    historyFragment.selectAll(false);
                }
            } else {
                finish();
            }
        }
    };
    /**
     * 修改title状态
     */
    private void changeTitleView() {
        HistoryFragment historyFragment = (HistoryFragment)pagerAdapter.getItem(0);
        // The flag is changed before editProgram, so the fragment redraws in the new state.
        // Leaving edit mode restores the back arrow and the delete label; entering it shows
        // select-all and cancel.
        if (historyFragment.isEdit) {
            historyFragment.isEdit = false;
            getTitleBar().getBackBtn().setText("");
            getTitleBar().getBackBtn().setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_icon, 0, 0, 0);
            getTitleBar().getRightBtn().setText(getResources().getString(R.string.string_delete_btn));
        } else {
            historyFragment.isEdit = true;
            getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_select_all_btn));
            getTitleBar().getBackBtn().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            getTitleBar().getRightBtn().setText(getResources().getString(R.string.string_cancel_btn));
        }
        historyFragment.editProgram();
    }
}
