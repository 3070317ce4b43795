/*
 * Builds one pager page per ColumnBean, choosing the fragment class from the column's style number
 * and passing column fields as Bundle arguments. Styles with no branch fall back to
 * BehaviorColumnFragmt, and every page gets its parent column id as "fragmentId". Because
 * getItemPosition returns POSITION_NONE and destroyItem removes the fragment, setData makes the
 * pager rebuild its pages from the new list. refreshCurFragment and onCurHiddenChanged pass on to
 * the primary page.
 */
package com.elnenix.yangfan.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.ui.activity.BehaviorColumnFragmt;
import com.elnenix.yangfan.ui.activity.ColumnBroadcastListFragment;
import com.elnenix.yangfan.ui.activity.ColumnContentListFragment;
import com.elnenix.yangfan.ui.activity.ColumnH5Fragment;
import com.elnenix.yangfan.ui.activity.LiveSectionListFragment;
import com.elnenix.yangfan.ui.activity.YfSubscriptFragment;

import java.util.List;

public class SectionAdapter extends FragmentPagerAdapter {
    private List<ColumnBean> columnList = null;

    public SectionAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<ColumnBean> list) {
        this.columnList = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position, String tagName) {
        Fragment fragment = null;
        Bundle args = new Bundle();
        // Requires setData to have supplied a list covering this position.
        ColumnBean columnBean = columnList.get(position);
        // Style 15 opens an H5 page, and only this branch passes contentUrl.
        if (15 == columnBean.getStyle()) {
            //自定义类型栏目
            fragment =  new ColumnH5Fragment();
            args.putString("columnId", columnBean.getId());
            args.putString("columnName", columnBean.getName());
            args.putString("contentUrl", columnBean.getContentUrl());
        } else if(17==columnBean.getStyle()){
            KLog.d("position="+position+"|我的订阅");
            fragment = new YfSubscriptFragment();
            args.putString("columnName", columnBean.getName());
            args.putString("columnId", columnBean.getId());
        } else if (2 == columnBean.getStyle() || 3 == columnBean.getStyle() || 4 == columnBean.getStyle() ||
                5 == columnBean.getStyle() || 6 == columnBean.getStyle() || 7 == columnBean.getStyle() ||
                8 == columnBean.getStyle() || 9 == columnBean.getStyle() || 18 == columnBean.getStyle() ||
                21 == columnBean.getStyle() || 22 == columnBean.getStyle()) {
            fragment = new ColumnContentListFragment();
            // For column type 19, the column id is read from settings under the city column key,
            // with the column's own id passed as the second argument.
            if (19 == columnBean.getColumnType()) {
                //按行政级别展示栏目
                args.putString("columnId", SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_CITY_COLUMNID, columnBean.getId()));
            } else {
                args.putString("columnId", columnBean.getId());
            }
            args.putString("columnName", columnBean.getName());
            args.putInt("columnType", columnBean.getColumnType());
            args.putInt("columnStyle", columnBean.getStyle());
        } else if (10 == columnBean.getStyle() || 11 == columnBean.getStyle() || 12 == columnBean.getStyle()) {
            fragment = new LiveSectionListFragment();
            args.putString("columnName", columnBean.getName());
            args.putString("columnId", columnBean.getId());
        } else if (13 == columnBean.getStyle() || 14 == columnBean.getStyle()) {
            //电台直播，视频直播
            fragment = new ColumnBroadcastListFragment();
            // Only the broadcast list receives its pager position.
            args.putInt("position", position);
            args.putString("columnId", columnBean.getId());
            args.putString("columnName", columnBean.getName());
            args.putInt("columnStyle", columnBean.getStyle());
        } else if (16 == columnBean.getStyle() && 16 != columnBean.getColumnType() && 17 == columnBean.getColumnType()) {
            //无对应Fragment，使用下面的默认Fragment
        }
        // Any style not matched above, e.g. 1 or 20, ends up here.
        if (null == fragment) {
            fragment = new BehaviorColumnFragmt();
        }
        //当前Fragment(栏目)上级栏目的id
        args.putString("fragmentId", columnBean.getParentId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the fragment through the base class's transaction, so a page that leaves is not
        // kept for reuse.
        getFragmentTransaction().remove((Fragment) object);
    }

    /**
     * 刷新当前Fragment
     *
     * @param showLoading
     */
    public void refreshCurFragment(boolean showLoading) {
        KLog.d("refreshCurFragment::showLoading=" + showLoading);
        Fragment curFragment = getCurrentPrimaryItem();
        if (curFragment != null) {
            // Only BaseFragment subclasses can refresh; other fragment types are just logged.
            if (curFragment instanceof BaseFragment) {
                ((BaseFragment) curFragment).refreshCurrentPage(showLoading);
            } else {
                KLog.d("非BaseFragment");
            }
        } else {
            KLog.d("curFragment==null");
        }
    }

    /**
     * 状态变化了
     */
    public void onCurHiddenChanged(boolean hidden) {
        KLog.d("onCurHiddenChanged::hidden=" + hidden);
        Fragment curFragment = getCurrentPrimaryItem();
        if (curFragment != null) {
            curFragment.onHiddenChanged(hidden);
        } else {
            KLog.d("curFragment==null");
        }
    }

    public void clearAllFragmentByTagName() {
        // getFragments returns every fragment in this manager, so all of them are removed, not
        // only the pages this adapter created.
        List<Fragment> fragments = mFragmentManager.getFragments();
        if (null != fragments && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (null != fragment) {
                    getFragmentTransaction().remove(fragment);
                }
            }
        }
    }


    @Override
    public int getCount() {
        // With no list there are no pages, so getItem is never asked for a missing column.
        return columnList == null ? 0 : columnList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are the column names; this needs the list to be set.
        return columnList.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
