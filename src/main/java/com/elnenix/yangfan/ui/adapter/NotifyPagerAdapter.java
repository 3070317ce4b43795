package com.elnenix.yangfan.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elnenix.yangfan.ui.activity.MessageListFragment;
import com.elnenix.yangfan.ui.activity.NoticeListFragment;

/**
 * The tabs of the notify screen, titled by notify_titles: the first page is the user's messages
 * (MessageListFragment), the second the notices (NoticeListFragment). Each page gets
 * "shouldRefreshOnInit" in its arguments.
 */
public class NotifyPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private String[] mTitles = new String[0];
    private boolean shouldRefreshOnInit = false;

    public NotifyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(String[] titles) {
        mTitles = titles == null ? new String[0] : titles;
        notifyDataSetChanged();
    }

    public void setShouldRefreshOnInit(boolean shouldRefreshOnInit) {
        this.shouldRefreshOnInit = shouldRefreshOnInit;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = position == 0 ? new MessageListFragment() : new NoticeListFragment();
        Bundle args = new Bundle();
        args.putBoolean("shouldRefreshOnInit", shouldRefreshOnInit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
