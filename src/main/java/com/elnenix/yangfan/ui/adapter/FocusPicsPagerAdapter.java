/*
 * Drives a looping, full-width banner of focus pictures on top of BaseLoopPagerAdapter. It shows a
 * page indicator row and a title text that follows the current page. setList resizes the pager,
 * clears cached pages and calls the overridden notifyDataSetChanged, which rebuilds the indicators
 * before the base adapter refreshes. When a page is selected, doSelectPage shrinks the old
 * indicator, enlarges the new one and shows that page's title. A click on a picture passes its
 * action and share fields to the redirect helper.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.share.ShareDataBean;
import com.elnenix.library.base.BaseLoopPagerAdapter;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.FocusPicBean;

import java.util.ArrayList;
import java.util.List;

public class FocusPicsPagerAdapter extends BaseLoopPagerAdapter {

    private List<FocusPicBean> focusPicBeanList = new ArrayList<>();

    private ViewGroup mIndicators;
    private View bottomTxtView;
    private TextView titleTv;

    /**
     * Index of the enlarged indicator, or -1 when none is; it is reset whenever the indicators are
     * rebuilt.
     */
    private int mLastPosition = -1;

    private int picWidth = 0;
    private int picHeight = 0;




    public FocusPicsPagerAdapter(ViewPager _viewPager, View _bottomTxtView, ViewGroup _indicators, TextView _titleTv){
        super(_viewPager);
        Point point = CommonUtil.getDeviceSize(AppApplication.getApp().getApplicationContext());
        picWidth = point.x;
        // Banner height is 2/5 of the screen width. Example: a 1080 px wide screen gives 1080*2/5
        // = 432 px.
        picHeight = picWidth*2/5;

        bottomTxtView = _bottomTxtView;
        titleTv = _titleTv;
        mIndicators = _indicators;

    }

    public void setList(List<FocusPicBean> _list){
        focusPicBeanList = _list;
        if(focusPicBeanList != null && focusPicBeanList.size()>0){
            bottomTxtView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
            lp.height = picHeight;
            mViewPager.setLayoutParams(lp);
        }else{
            bottomTxtView.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
            // With no pictures the pager is shrunk to 1 px and the caption bar hidden, which keeps
            // the pager in the layout while it takes almost no space.
            lp.height = 1;
            mViewPager.setLayoutParams(lp);
        }
        cleanViewCashed();
        notifyDataSetChanged();

        mViewPager.setCurrentItem(1);
    }
    @Override
    public void notifyDataSetChanged() {
        initIndicators();
        // With a single page, page 0's indicator and title are set here directly rather than
        // through onPageItemSelected.
        if (getPagerCount() == 1) {
            doSelectPage(0);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Rebuilds the dots only when their count differs from the page count, so a refresh that keeps
     * the same count leaves the current highlight in place.
     */
    private void initIndicators() {
        if (mIndicators.getChildCount() != getPagerCount()) {
            mIndicators.removeAllViews();
            // Reset so that doSelectPage does not try to shrink a dot that was just removed.
            mLastPosition = -1;

            final Resources res = mIndicators.getResources();
            final int size = res.getDimensionPixelOffset(R.dimen.indicator_w_normal);
            res.getDimensionPixelOffset(R.dimen.indicator_h);
            final int margin = res.getDimensionPixelOffset(R.dimen.indicator_margin);

            for (int i = 0; i < getPagerCount(); i++) {
                ImageView indicator = new ImageView(mIndicators.getContext());
                // Integer alpha on a 0–255 scale, so 180 leaves each dot partly transparent.
                indicator.setAlpha(180);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(margin, 0, 0, 0);
                lp.gravity = Gravity.CENTER;
                indicator.setLayoutParams(lp);

                // The selector drawable changes with the activated state that doSelectPage sets on
                // the current dot.
                Drawable drawable = res.getDrawable(R.drawable.selector_indicator);
                indicator.setImageDrawable(drawable);

                mIndicators.addView(indicator);
            }
        }
    }

    @Override
    public int getPagerCount() {
        return focusPicBeanList==null?0:focusPicBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return focusPicBeanList.get(position);
    }

    /**
     * Reuses a page view through the ViewHolder kept in its tag, and sets the image height once,
     * when the view is first inflated.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.focus_pics_item,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.img = (GlideImageView) convertView.findViewById(R.id.img);
            ViewGroup.LayoutParams lp = viewHolder.img.getLayoutParams();
            lp.height = picHeight;
            viewHolder.img.setLayoutParams(lp);
            viewHolder.itemRl = (RelativeLayout) convertView.findViewById(R.id.item_rl);
            viewHolder.clickView = convertView.findViewById(R.id.click_view);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(focusPicBeanList.size() > position){
            FocusPicBean focusPicBean = focusPicBeanList.get(position);
            // A failure to build the resized URL or to load it is logged, and the page stays
            // without an image instead of crashing the pager.
            try {
                String url = ImageProcessHelper.getResizedWidthImgUrl(focusPicBean.getPicUrl(),picWidth);
                viewHolder.img.loadImageUrl(url,picWidth,picHeight);
            }catch (Exception e){
                KLog.e(e);
            }

            viewHolder.clickView.setTag(focusPicBean);
            viewHolder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KLog.d("点击焦点图");
                    // Reads the list again at click time by the bound position, so a list replaced
                    // after binding supplies the item at that index.
                    FocusPicBean focusBean = focusPicBeanList.get(position);
                    GotoActivityHelper.doLinkMsgRedirect(view.getContext(),focusBean.getActionType()
                            ,focusBean.getActionUrl(),focusBean.getContentId(),focusBean.getChannelId()
                            ,focusBean.getChannelName(),""
                            ,new ShareDataBean(focusBean.getShareTitle(),focusBean.getShareContent()
                                    ,focusBean.getShareUrl(),focusBean.getShareImg(),focusBean.getShareBigImg()
                                    ,focusBean.getChannelId(),focusBean.getContentId()));
                }
            });
        }

        return convertView;
    }

    @Override
    public void onPageItemSelected(int position) {
        KLog.d(Integer.valueOf(position));
        this.doSelectPage(position);
    }

    /**
     * The old dot goes back to normal size and the new one takes the larger activated size. Before
     * Honeycomb, setActivated is not available, so only the title and the recorded position
     * change.
     */
    private void doSelectPage(int position){
        KLog.d("doSelectPage:"+position);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Resources res = mIndicators.getResources();
            if (mLastPosition > -1) {
                View lastIndct = mIndicators.getChildAt(mLastPosition);
                if (lastIndct != null) {
                    lastIndct.setActivated(false);
                    ViewGroup.LayoutParams lp_last = lastIndct.getLayoutParams();
                    lp_last.width = res.getDimensionPixelOffset(R.dimen.indicator_w_normal);
                    lp_last.height = lp_last.width;
                    lastIndct.setLayoutParams(lp_last);
                }
            }
            View indicator = mIndicators.getChildAt(position);
            if (indicator != null) {
                indicator.setActivated(true);

                ViewGroup.LayoutParams lp = indicator.getLayoutParams();
                lp.width = res.getDimensionPixelOffset(R.dimen.indicator_w_actived);
                lp.height = lp.width;
                indicator.setLayoutParams(lp);
            }
        }
        mLastPosition = position;
        // The title updates only when a title view was given and the position is inside the list.
        if(titleTv != null && focusPicBeanList.size() >position){
            titleTv.setText(focusPicBeanList.get(position).getTitle());
        }
    }



    public static class ViewHolder{
        GlideImageView img;
        RelativeLayout itemRl;
        View clickView;
    }
}
