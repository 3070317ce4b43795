/*
 * Shows a tab strip over a ViewPager whose pages are the child columns of one parent category.
 * onCreateView looks up the pager, tabs and title by ids the subclass supplies. onActivityCreated
 * then posts loadColumns, which reads the columns from CategoryDao, builds a SectionAdapter on the
 * child fragment manager and binds the tabs to the pager. Refresh requests and visibility changes
 * are passed on to the adapter's current page.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galnefen.android.log.KLog;
import com.flyco.tablayout.SlidingTabLayout;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.ui.adapter.SectionAdapter;

import java.lang.reflect.Field;

public abstract class BaseSectionFragment extends BaseFragment {

    protected ViewPager viewPager = null;
    protected SlidingTabLayout tabLayout = null;
    protected SectionAdapter columnAdapter = null;
    protected LinearLayout title = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        KLog.d();
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(getLayoutRes(), container, false);

        viewPager = (ViewPager) view.findViewById(getViewPagerId());
        // Keeps up to five pages on each side of the current one alive, so swiping among nearby
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(5);
        tabLayout = (SlidingTabLayout) view.findViewById(getTabLayoutId());

        title = (LinearLayout) view.findViewById(getTitileId());

        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted to the handler, so the columns load after this lifecycle callback returns rather
        // than inside it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadColumns();
            }
        });
    }

    /**
     * Can be called again to rebuild the tabs: fragments held by the old adapter are cleared
     * first, then a new adapter is filled from the DAO. Any exception, such as a DAO failure, is
     * logged instead of thrown.
     */
    protected void loadColumns() {
        try {
            if (columnAdapter != null) {
                columnAdapter.clearAllFragmentByTagName();
            }
            columnAdapter = new SectionAdapter(getChildFragmentManager());
            columnAdapter.setData(CategoryDao.getDao().getAllColumnBeanByParentId(getColumnParentId()));

            viewPager.setAdapter(columnAdapter);

            tabLayout.setViewPager(viewPager);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    @Override
    public void refreshCurrentPage(boolean isRefresh) {
        super.refreshCurrentPage(isRefresh);
        KLog.d();
        // Pages exist only after loadColumns has set the adapter; before that, nothing is
        // refreshed beyond the super call.
        if (viewPager != null && viewPager.getAdapter() != null)
            ((SectionAdapter) viewPager.getAdapter()).refreshCurFragment(isRefresh);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Becoming visible refreshes the current page without forcing a reload; the adapter is
        // told of the change whether the fragment is shown or hidden.
        if (!hidden) {
            refreshCurrentPage(false);
        }

        if (viewPager != null && viewPager.getAdapter() != null) {
            ((SectionAdapter) viewPager.getAdapter()).onCurHiddenChanged(hidden);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 清空子 FragmentManager，避免再次 attach 时复用已失效的实例
        try {
            // The private field is looked up by name in the support Fragment class; if the library
            // lacks it, the lookup fails and the exception is rethrown unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    protected abstract int getViewPagerId();

    protected abstract int getTabLayoutId();

    protected abstract int getTitileId();

    protected abstract int getLayoutRes();

    protected abstract String getColumnParentId();

    protected abstract void initView(View view);
}
