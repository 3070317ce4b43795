/*
 * Splits ChannelMenuBean entries into pages of up to eight (four columns by two lines), shows each
 * page as a MenuView in a ViewPager, and keeps a row of dot indicators in step with the selected
 * page. The caller sets the data, channel id and ServiceView first, then calls showMenuView. That
 * call builds the pages, rebuilds the dots if their count changed, activates the first dot and
 * resets the pager to page 0. The adapter registers itself as the pager's page listener, so each
 * swipe comes back through onPageSelected to move the active dot.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MenuView;
import com.elnenix.yangfan.component.ServiceView;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuDataAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private final static int GRID_COLUMN_CNT = 4;
    private final static int GRID_LINE_CNT = 2;
    private final static int GRID_DISP_CNT = GRID_COLUMN_CNT * GRID_LINE_CNT;

    private List<MenuView> dataList = new ArrayList<>();
    private List<ChannelMenuBean> menuBeanList = new ArrayList<>();
    private ViewPager mViewPager;
    private ViewGroup mIndicators;
    /**
     * Index of the currently active dot; -1 means none, as right after the dots are rebuilt.
     */
    private int mLastPosition = -1;
    private Context mContext;
    private ServiceView mServiceView;
    private String channelId;

    public MenuDataAdapter(ViewPager viewPager, ViewGroup indicators, Context context) {
        mContext = context;
        mIndicators = indicators;
        mViewPager = viewPager;
        // setOnPageChangeListener holds a single listener and replaces any set before.
        mViewPager.setOnPageChangeListener(this);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setServiceView(ServiceView serviceView) {
        mServiceView = serviceView;
    }

    public void showMenuView() {
        dataList.clear();

        // A null list from setData becomes an empty one, which yields no pages and hides the dots.
        if(menuBeanList == null){
            menuBeanList = new ArrayList<>();
        }

        dataList.addAll(initViewList(menuBeanList));

        KLog.d("count: " + dataList.size());

        // The dots must exist before doSelectPage runs, so that it can activate the first one.
        initIndicators();

        doSelectPage(0);

        notifyDataSetChanged();

        // Jumps without animation, so the pager does not scroll over from a stale page.
        mViewPager.setCurrentItem(0, false);
    }

    public void setData(List<ChannelMenuBean> list) {
        // Stores the reference only; nothing changes on screen until showMenuView.
        menuBeanList = list;
    }

    /**
     * 通过数据，生成每页 页面数据列表
     */
    private List<MenuView> initViewList(List<ChannelMenuBean> sourceList) {
        List<MenuView> datas = new ArrayList<MenuView>();
        if (sourceList != null && sourceList.size() > 0) {
            // length is the index of the last page. For 17 entries, 17 / 8 = 2 with remainder 1,
            // giving pages 0 to 2 with the last one subList(16, 17). For 16 entries, 2 with
            // remainder 0 is decremented to 1, giving pages 0 and 1 with the last one subList(8,
            // 16).
            int length = sourceList.size() / GRID_DISP_CNT;
            if (sourceList.size() % GRID_DISP_CNT == 0) {
                length--;
            }
            for (int i = 0; i <= length; i++) {
                MenuView view = new MenuView(mContext);
                // channelId and mServiceView are read while the pages are built, so values set
                // after showMenuView do not reach pages that already exist.
                view.setChannelId(channelId);
                if(mServiceView == null){
                    KLog.d("mServiceView:null");
                } else if(mServiceView.getDetailBean() == null){
                    KLog.d("getDetailBean:null");
                } else {
                    KLog.d("getDetailBean:" + mServiceView.getDetailBean().getId());
                }
                view.setServiceView(mServiceView);
                if (i != length) {
                    // subList returns a view backed by sourceList, so every page reads from the
                    // caller's list.
                    view.setMenuData(sourceList.subList(i * GRID_DISP_CNT, (i + 1) * GRID_DISP_CNT));
                } else {
                    view.setMenuData(sourceList.subList(i * GRID_DISP_CNT, sourceList.size()));
                }
                datas.add(view);
            }
        }
        return datas;
    }

    private void initIndicators() {
        KLog.i("begin:::");
        // The dots are rebuilt only when their count differs from the page count; otherwise only
        // their visibility changes. A single page shows no dots.
        if (mIndicators.getChildCount() != dataList.size()) {
            if (dataList.size() > 1) {
                mIndicators.setVisibility(View.VISIBLE);
                mIndicators.removeAllViews();
                // The old dots have just been removed, so the remembered index is reset to keep
                // doSelectPage away from a child that no longer exists.
                mLastPosition = -1;
                Resources res = mIndicators.getResources();
                int size = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                int height = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                int margin = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_margin);
                for (int i = 0; i < getCount(); i++) {
                    ImageView indicator = new ImageView(mIndicators.getContext());
                    // ImageView.setAlpha(int) takes a value from 0 to 255.
                    indicator.setAlpha(180);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, height);
                    lp.setMargins(margin, 0, 0, 0);
                    lp.gravity = Gravity.CENTER;
                    indicator.setLayoutParams(lp);
                    Drawable drawable = res.getDrawable(R.drawable.selector_channelblock_indicator);
                    indicator.setImageDrawable(drawable);
                    mIndicators.addView(indicator);
                }
            } else {
                mIndicators.setVisibility(View.GONE);
            }
        } else {
            if (mIndicators.getChildCount() > 1) {
                mIndicators.setVisibility(View.VISIBLE);
            } else {
                mIndicators.setVisibility(View.GONE);
            }
        }
        KLog.i("end:::");
    }

    private void doSelectPage(int position) {
        // setActivated exists only from API 11; on older versions only mLastPosition is updated.
        if (Build.VERSION.SDK_INT >= 11) {
            Resources res = mIndicators.getResources();
            // The previous dot is deactivated before the new one is activated, so the selector
            // drawable marks one dot at a time.
            if (mLastPosition > -1) {
                View lastIndct = mIndicators.getChildAt(mLastPosition);
                if (lastIndct != null) {
                    lastIndct.setActivated(false);
                    ViewGroup.LayoutParams lp_last = lastIndct.getLayoutParams();
                    lp_last.width = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                    lp_last.height = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                    lastIndct.setLayoutParams(lp_last);
                }
            }
            View indicator = mIndicators.getChildAt(position);
            if (indicator != null) {
                indicator.setActivated(true);
                ViewGroup.LayoutParams lp = indicator.getLayoutParams();
                lp.width = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                lp.height = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                indicator.setLayoutParams(lp);
            }
        }
        mLastPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        KLog.d("position:" + position);
        if (position >= 0 && position < dataList.size()) {
            doSelectPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
        // the rebuilt MenuViews replace the old ones.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        KLog.d("position: " + position);
        // The MenuView is both the child added to the container and the page key, which matches
        // the identity check in isViewFromObject.
        container.addView(dataList.get(position), 0);
        return dataList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        KLog.d("position: " + position);
        container.removeView((View) object);
    }
}
