package com.elnenix.library.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An endless pager: with more than one page, the pager holds a copy of the last page before the
 * first and a copy of the first after the last (pager position 1 is the first page), and jumps
 * from a copy to its original when the scroll settles. Subclasses give the pages by their real
 * position (0 to getPagerCount() - 1). start() turns the pages every AUTO_SCROLL_INTERVAL_MS
 * until stop(). The adapter must also be added as the pager's page-change listener.
 */
public abstract class BaseLoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    public static final long AUTO_SCROLL_INTERVAL_MS = 4000;

    protected ViewPager mViewPager;
    private final List<View> mViewCache = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoScroll;
    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            if (mAutoScroll && getPagerCount() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, AUTO_SCROLL_INTERVAL_MS);
            }
        }
    };

    public BaseLoopPagerAdapter(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /** The number of real pages. */
    public abstract int getPagerCount();

    public abstract Object getItem(int position);

    /** The page at a real position; convertView is a page no longer shown, or null. */
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /** The page at this real position became the current one. */
    public abstract void onPageItemSelected(int position);

    @Override
    public int getCount() {
        int count = getPagerCount();
        return count > 1 ? count + 2 : count;
    }

    /** The real position of a pager position. */
    protected int toRealPosition(int pagerPosition) {
        int count = getPagerCount();
        if (count <= 1) {
            return pagerPosition;
        }
        return ((pagerPosition - 1) % count + count) % count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = mViewCache.isEmpty() ? null : mViewCache.remove(mViewCache.size() - 1);
        View view = getView(toRealPosition(position), convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mViewCache.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Every page is rebuilt on notifyDataSetChanged. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /** Drops the pages kept for reuse, e.g. when the data changes. */
    public void cleanViewCashed() {
        mViewCache.clear();
    }

    public void start() {
        stop();
        mAutoScroll = true;
        mHandler.postDelayed(mNextPage, AUTO_SCROLL_INTERVAL_MS);
    }

    public void stop() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mNextPage);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        onPageItemSelected(toRealPosition(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int count = getPagerCount();
        if (state != ViewPager.SCROLL_STATE_IDLE || count <= 1) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        if (current == 0) {
            mViewPager.setCurrentItem(count, false);
        } else if (current == count + 1) {
            mViewPager.setCurrentItem(1, false);
        }
    }
}
