/*
 * Pages channel grids in a ViewPager and drives a row of dot indicators. Callers store a channel
 * list with setComnChnData or setUserChnData, then call showComnChn or showUserChn. Those calls
 * append an "add more" entry to a copy of the list, split it into pages of up to 15
 * ColComnChannelView items, cache the pages per kind, load them into dataList, rebuild the dots
 * and mark page 0. The adapter registers itself as the pager's page-change listener, so the
 * highlighted dot follows swipes. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged discards and re-instantiates all pages.
 */
package com.elnenix.yangfan.ui.adapter;

import android.annotation.SuppressLint;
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
import com.elnenix.yangfan.component.ColComnChannelView;
import com.elnenix.yangfan.http.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

public class ChannelBlockAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

  /**
   * Set to the page count on each notifyDataSetChanged, then decremented once per getItemPosition
   * call, never below 0.
   */
  private int        mChildCount;
  /**
   * Pages currently handed to the pager; this holds either the common or the user page cache,
   * never both.
   */
  private List<ColComnChannelView> dataList;
  private List<ChannelBean>        comnChnList;
  private List<ChannelBean>        userChnList;
  private List<ColComnChannelView> comnChnViewList;
  private List<ColComnChannelView> userChnViewList;

  /**
   * 常规频道
   */
  public static final int STYLE_COMNCHN = 0;
  /**
   * 私有频道
   */
  public static final int STYLE_USERCHN = 1;

  /**
   * Stays -1 until the first show call, then records which kind of channel is shown.
   */
  private int style = -1;

  /**
   * 每页显示的频道数
   */
  private static final int GRID_DISP_CNT    = 15;
  /**
   * GridView中的列数
   */
  private static final int GRID_COLUMN_CNT  = 5;
  /**
   * GridView中的行数
   */
  private static final int GRID_LINE_CNT    = 3;


  private Context mContext;
  private ViewPager mViewPager;
  private ViewGroup mIndicators;
  private int mLastPosition = -1;

  public ChannelBlockAdapter(ViewPager vp, ViewGroup img_ll, Context context) {
    super();
    mContext = context;
    mIndicators = img_ll;
    mViewPager = vp;
    // setOnPageChangeListener keeps a single listener, so this replaces any listener set on the
    // pager earlier.
    mViewPager.setOnPageChangeListener(this);
    dataList = new ArrayList<ColComnChannelView>();
  }

  /**
   * Rebuilds the dots only when their count differs from the page count; otherwise it only
   * refreshes visibility. With one page or none the row is INVISIBLE, so it keeps its layout
   * space.
   */
  private void initIndicators() {
    // When going from 3 pages to 1, the 3 old dots are not removed, only hidden; they are rebuilt
    // once the count differs and exceeds 1.
    if (mIndicators.getChildCount() != dataList.size()) {
      if (dataList.size() > 1) {
        mIndicators.setVisibility(View.VISIBLE);
        mIndicators.removeAllViews();
        // Reset because the old dots are gone, so doSelectPage must not try to deactivate one by
        // its old index.
        mLastPosition = -1;
        Resources res = mIndicators.getResources();
        int width = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
        int height = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
        int leftMargin = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_margin);

        for (int i = 0; i < getCount(); i++) {
          ImageView child = new ImageView(mIndicators.getContext());
          // ImageView.setAlpha(int) takes 0 to 255, so 180 leaves the dot partly transparent.
          child.setAlpha(180);
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
          params.setMargins(leftMargin, 0, 0, 0);
          params.gravity = Gravity.CENTER;
          child.setLayoutParams(params);
          // The selector switches its look with the view's activated state, which doSelectPage
          // toggles.
          Drawable drawable = res.getDrawable(R.drawable.selector_channelblock_indicator);
          child.setImageDrawable(drawable);
          mIndicators.addView(child);
        }
      } else {
        mIndicators.setVisibility(View.INVISIBLE);
      }
    } else {
      if (mIndicators.getChildCount() > 1) {
        mIndicators.setVisibility(View.VISIBLE);
      } else {
        mIndicators.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Deactivates the dot at mLastPosition and activates the one at position. Both get the same
   * indicator size, so only the activated state changes their look. An index with no dot returns a
   * null child and is skipped. Below API 11, where setActivated does not exist, only mLastPosition
   * changes.
   */
  @SuppressLint("NewApi")
  private void doSelectPage(int position) {
    if (Build.VERSION.SDK_INT >= 11) {
      Resources res = mIndicators.getResources();
      if (mLastPosition > -1) {
        View lastIndct = mIndicators.getChildAt(mLastPosition);
        if (lastIndct != null) {
          lastIndct.setActivated(false);
          ViewGroup.LayoutParams param = lastIndct.getLayoutParams();
          param.width = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
          param.height = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
          lastIndct.setLayoutParams(param);
        }
      }
      View last = mIndicators.getChildAt(position);
      if (last != null) {
        last.setActivated(true);
        ViewGroup.LayoutParams param = last.getLayoutParams();
        param.width = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
        param.height = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
        last.setLayoutParams(param);
      }
    }

    // Recorded even when no dot exists, so the next call knows which index to deactivate.
    mLastPosition = position;
  }

  /**
   * 更新常规频道数据
   */
  public void setComnChnData(List<ChannelBean> _list) {
    // The list is kept, not copied; showComnChn later appends the add entry to a copy. Dropping the
    // cached views forces a rebuild on the next showComnChn.
    comnChnList = _list;
    KLog.d("size: " + (_list != null ? _list.size() : 0));
    if (comnChnViewList != null) {
      comnChnViewList.clear();
      comnChnViewList = null;
    }
  }

  /**
   * 更新个性频道数据
   */
  public void setUserChnData(List<ChannelBean> _list) {
    KLog.d();
    // Like the common list, this is kept by reference, and clearing the cached pages makes the
    // next showUserChn rebuild them.
    userChnList = _list;
    if (userChnViewList != null) {
      userChnViewList.clear();
      userChnViewList = null;
    }
  }

  /**
   * Builds ceil(size / 15) pages. Each page gets a subList view of sourceList, and both callers
   * pass a fresh copy as sourceList. Null or empty input gives no pages. The local dataList
   * shadows the field.
   */
  private List<ColComnChannelView> initChannelViewList(List<ChannelBean> sourceList, int style) {
    List<ColComnChannelView> dataList = new ArrayList<ColComnChannelView>();
    if (sourceList != null && sourceList.size() > 0) {
      ColComnChannelView view;
      int length = sourceList.size() / GRID_DISP_CNT;
      // For 15 items, 15 / 15 = 1 and the remainder is 0, so length becomes 0: one page covering
      // 0..15. For 16 items length stays 1: pages [0,15) and [15,16).
      if (sourceList.size() % GRID_DISP_CNT == 0) {
        length = length - 1;
      }
      for (int i = 0; i <= length; i++) {
        view = new ColComnChannelView(mContext);
        if (i != length) {
          view.setComnChnData(sourceList.subList(i * GRID_DISP_CNT, (i + 1) * GRID_DISP_CNT));
        }
        else {
          view.setComnChnData(
              sourceList.subList(i * GRID_DISP_CNT, sourceList.size()));
        }
        view.setStyle(style);
        dataList.add(view);
      }
    }
    return dataList;
  }

  /**
   * 获取用户订阅频道数量
   */
  public int getUserListCount() {
    // Counts stored user channels only, without the appended add entry.
    return userChnList != null ? userChnList.size() : 0;
  }

  /**
   * 显示此为个人频道
   */
  public void showUserChn() {
    style = STYLE_USERCHN;
    dataList.clear();
    // Views are built once per data set. The add entry is appended to a copy of userChnList, which is
    // created if null, so the user grid always has at least one page.
    if(userChnViewList == null) {
      userChnViewList = new ArrayList<ColComnChannelView>();
      if(userChnList == null) {
        userChnList = new ArrayList<ChannelBean>();
      }
      ChannelBean addChannelBean = new ChannelBean();
      addChannelBean.setName(mContext.getResources().getString(R.string.add_more_channle));
      List<ChannelBean> userShowList = new ArrayList<ChannelBean>(userChnList);
      userShowList.add(addChannelBean);
      userChnViewList.addAll(initChannelViewList(userShowList, STYLE_USERCHN));
    }
    // Repeat calls reuse the cached pages, so switching between kinds does not recreate views
    // until new data arrives.
    dataList.addAll(userChnViewList);
    KLog.d("count: " + dataList.size());
    initIndicators();
    doSelectPage(0);
    notifyDataSetChanged();
  }

  /**
   * 显示此为常规频道
   */
  public void showComnChn() {
    style = STYLE_COMNCHN;
    dataList.clear();
    // Unlike the user view, no empty list is created here: while comnChnList is null no pages
    // exist, dataList stays empty and the dots are hidden.
    if(comnChnViewList == null && comnChnList != null) {
      comnChnViewList = new ArrayList<ColComnChannelView>();
      ChannelBean addChannelBean = new ChannelBean();
      addChannelBean.setName(mContext.getResources().getString(R.string.add_more_channle));
      List<ChannelBean> comnShowList = new ArrayList<ChannelBean>(comnChnList);
      comnShowList.add(addChannelBean);
      comnChnViewList.addAll(initChannelViewList(comnShowList, STYLE_COMNCHN));
    }
    if(comnChnViewList != null) {
      dataList.addAll(comnChnViewList);
    }
    KLog.d("count: " + dataList.size());
    initIndicators();
    doSelectPage(0);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return dataList.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Each page key is the page view itself, as returned by instantiateItem, so identity
    // comparison is enough.
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    KLog.d("position: " + position);
    container.removeView((View) object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    KLog.d("position: " + position);
    container.addView(dataList.get(position), 0);
    return dataList.get(position);
  }

  @Override
  public void notifyDataSetChanged() {
    // Captured before super, because super makes the pager call getItemPosition for each page.
    mChildCount = getCount();
    super.notifyDataSetChanged();
  }

  @Override
  public int getItemPosition(Object object) {
    if (mChildCount > 0) {
      mChildCount--;
    }
    // Every page reports as gone, so the pager destroys and re-instantiates all of them. This lets
    // dataList swap whole view sets between common and user channels.
    return POSITION_NONE;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int index) {
    KLog.d("position:" + index);
    // Keeps stale callbacks from selecting a dot outside the current page range.
    if(index >= 0 && index < dataList.size()) {
      doSelectPage(index);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
