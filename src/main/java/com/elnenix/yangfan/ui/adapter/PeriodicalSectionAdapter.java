/*
 * Fixed three-tab pager: recommended, bookshelf and activity. `getItem` builds each tab's fragment
 * and passes its column style and column id in the argument bundle.
 */
package com.elnenix.yangfan.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elnenix.yangfan.ui.activity.PeriodicalActivityFragment;
import com.elnenix.yangfan.ui.activity.PeriodicalContentListFragment;
import com.elnenix.yangfan.ui.activity.PeriodicalRecommendFragment;

import java.util.ArrayList;

public class PeriodicalSectionAdapter extends FragmentPagerAdapter {
    public static final String COLUMNID_ACTIVITY = "0003";
    public static final String COLUMNID_BOOKSTORE = "0002";
    public static final String COLUMNID_RECOMMND = "0001";
    public static final int STYLE_ACTIVITY = 2;
    public static final int STYLE_BOOKSTORE = 1;
    public static final int STYLE_RECOMMND = 0;
    /**
     * Tab titles; their order must match the positions handled in `getItem`.
     */
    private ArrayList<String> datalist;

    public PeriodicalSectionAdapter(FragmentManager fm) {
        super(fm);
        initData();
    }

    private void initData() {
        this.datalist = new ArrayList<>();
        this.datalist.add("推荐");
        this.datalist.add("书架");
        this.datalist.add("活动");
    }

    @Override
    public Fragment getItem(int position, String tagName) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                fragment = new PeriodicalRecommendFragment();
                bundle.putInt("columnStyle", STYLE_RECOMMND);
                bundle.putString("columnId", COLUMNID_RECOMMND);
                break;
            case 1:
                fragment = new PeriodicalContentListFragment();
                bundle.putInt("columnStyle", STYLE_BOOKSTORE);
                bundle.putString("columnId", COLUMNID_BOOKSTORE);
                break;
            case 2:
                fragment = new PeriodicalActivityFragment();
                bundle.putInt("columnStyle", STYLE_ACTIVITY);
                bundle.putString("columnId", COLUMNID_ACTIVITY);
                break;
        }
        // Arguments are attached only when a fragment was created.
        if (fragment != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count comes from the title list, so adding a tab needs both a title and a case
        // in `getItem`.
        return this.datalist.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.datalist.get(position);
    }
}
