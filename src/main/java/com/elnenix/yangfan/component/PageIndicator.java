/*
 * Contract for a pager indicator that attaches to a ViewPager, follows its page changes, and can
 * be refreshed or moved to a given page.
 */
package com.elnenix.yangfan.component;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
