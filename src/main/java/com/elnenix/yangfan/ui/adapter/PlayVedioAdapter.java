/*
 * Pages video web fragments in a ViewPager and passes native events into each page's JavaScript.
 * setData stores the column list and detail URL. preAttachToPage then gives each fragment that
 * URL, the handler and the JS callback, and flags page 0. getItem records every tag it creates.
 * The h5 bridge methods find the fragment under the first recorded tag and call loadUrl with a
 * javascript: URL built from a bean escaped by toJsArg. Since getCount returns 1 when no list is
 * set, one page exists before data arrives.
 */
package com.elnenix.yangfan.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.VideoMenuBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelSubscribeBean;
import com.elnenix.yangfan.http.bean.js.H5CommentBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.ui.activity.VideoWebViewFragment;
import com.elnenix.yangfan.ui.biz.YFJSCallback;

import java.util.ArrayList;
import java.util.List;

public class PlayVedioAdapter extends FragmentPagerAdapter {
    private List<VideoMenuBean> columnList = null;
    private BaseHandler mHandler;
    private YFJSCallback mCallback;
    private String detailPageUrl;
    /**
     * Tags in the order getItem created them; index 0 is the fragment every h5 bridge method
     * targets. Only clearAllFragmentByTagName empties it.
     */
    private List<String> addedFragmentTags = new ArrayList<>();
    public PlayVedioAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setBaseHandler(BaseHandler handler) {
        mHandler = handler;
    }

    public void setYFJSCallback(YFJSCallback callback) {
        mCallback = callback;
    }

    public void setData(List<VideoMenuBean> list,String detailPageUrl) {
        this.columnList = list;
        this.detailPageUrl=detailPageUrl;
        // Because getItemPosition returns POSITION_NONE, this makes the pager treat each current
        // page as gone and instantiate it again, so preAttachToPage runs again with the new URL.
        notifyDataSetChanged();
    }
    @Override
    protected void preAttachToPage(int position, Fragment fragment, boolean isAdd) {
        super.preAttachToPage(position, fragment, isAdd);
        VideoWebViewFragment f = (VideoWebViewFragment) fragment;
        //设置的栏目的Url
        f.setUrl(detailPageUrl);
        f.setBaseHandler(mHandler);
        f.setYFJSCallback(mCallback);
        // Only the first page receives the H5 flag.
        if (position == 0){
            f.setH5Flag();
        }
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VideoWebViewFragment fragment = (VideoWebViewFragment) super.instantiateItem(container, position);
        return fragment;
    }

    @Override
    public Fragment getItem(int position, String tagName) {
        // The tag is recorded before the fragment exists; later lookups go through
        // findFragmentByTag with this tag.
        addedFragmentTags.add(tagName);
        return new VideoWebViewFragment();
    }

    /**
     * Empty body, so nothing is removed here when a page leaves; fragments stay in the manager
     * until clearAllFragmentByTagName runs.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * 刷新当前Fragment
     *
     * @param showLoading
     */
    public void refreshCurFragment(boolean showLoading) {
        VideoWebViewFragment curFragment = getCurrentPrimaryItem() != null ? (VideoWebViewFragment) getCurrentPrimaryItem() : null;
        if (curFragment != null) {
            curFragment.refreshCurrentPage(showLoading);
        }
    }
    //h5传过来的是否收藏状态
    public void h5setCollection(String url){
        // Requires at least one earlier getItem call, since get(0) on an empty list throws
        // IndexOutOfBoundsException; the first created page is used, not the current one.
        String tagname=addedFragmentTags.get(0);

        KLog.i(tagname);
        VideoWebViewFragment curFragment = (VideoWebViewFragment) mFragmentManager.findFragmentByTag(tagname);
        if (curFragment!= null){
            curFragment.getWebView().loadUrl(url);
        }
        KLog.d("h5setCollection url "+url);
    }
    //点赞
    public void h5setPraise(H5PraiseBean bean) {
        KLog.d("jdoe"+bean.getTypeid());
        VideoWebViewFragment curFragment = getVedioFragment();

        // The bean's JSON is placed inside a single-quoted JS string, so toJsArg must escape it
        // before formatting.
        String url= String.format("javascript:yfh5setpraise('%s')", toJsArg(bean));
        KLog.i(url);
        KLog.i(curFragment.getWebView().getUrl());
        curFragment.getWebView().loadUrl(url);
    }

    public void h5setHiss(H5HissBean bean) {

        KLog.i(""+bean.getTypeid());
        VideoWebViewFragment curFragment = getVedioFragment();

        String url = String.format("javascript:yfh5sethiss('%s')", toJsArg(bean));
        KLog.i(url);
        KLog.i(curFragment.getWebView().getUrl());
        curFragment.getWebView().loadUrl(url);
    }

    //频道订阅
    /**
     * @param bean
     */
    public void h5setSubscripte(H5ChannelSubscribeBean bean) {

        KLog.i( bean.getChannelid() + bean.getOperate());
        VideoWebViewFragment curFragment = getVedioFragment();

        String url = String.format("javascript:yfh5setsubscriber('%s')", toJsArg(bean));
        KLog.i(url);
        KLog.i(curFragment.getWebView().getUrl());
        curFragment.getWebView().loadUrl(url);
    }

    //内容打赏：
    public void setInforeward() {

        VideoWebViewFragment curFragment = getVedioFragment();
        String url = "javascript:yfh5setinforeward()";
        KLog.i(curFragment.getWebView().getUrl());
        curFragment.getWebView().loadUrl(url);
    }
    //收到评论数据
    public void h5setCommetMsg(H5CommentBean bean){
        VideoWebViewFragment curFragment = getVedioFragment();
        // curFragment is null when no fragment is registered under the first tag.
        if (curFragment!=null){
            curFragment.h5SendTextCommentMsg(bean);
        }
    }

    private VideoWebViewFragment getVedioFragment() {
        String tagname=addedFragmentTags.get(0);
        KLog.i(tagname);
        VideoWebViewFragment curFragment = (VideoWebViewFragment) mFragmentManager.findFragmentByTag(tagname);

        KLog.d("jdoe"+curFragment);
        return curFragment;
    }

    //JSON放进单引号的JS字符串参数前，转义反斜杠和单引号
    private static String toJsArg(Object bean) {
        // Backslashes are doubled before quotes are escaped, so the added backslashes are not
        // doubled again; e.g. a value a'b serializes to "a'b" and becomes "a\'b", which JavaScript
        // reads back as "a'b".
        return JSON.toJSONString(bean).replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * 状态变化了
     */
    public void onCurHiddenChanged(boolean hidden) {
        Fragment curFragment = getCurrentPrimaryItem();
        if (curFragment != null) {
            curFragment.onHiddenChanged(hidden);
        }
    }

    public void clearAllFragmentByTagName() {
        if (addedFragmentTags.size() > 0) {
            // Removes each recorded fragment through the base class's transaction, then forgets
            // the tags so the next getItem call becomes index 0.
            for (String tagName : addedFragmentTags) {
                Fragment fragment = mFragmentManager.findFragmentByTag(tagName);
                if (fragment != null) {
                    getFragmentTransaction().remove(fragment);
                }
            }
            addedFragmentTags.clear();
        }
    }
    @Override
    public int getCount() {
        // With no list yet there is one page rather than none, so the pager can show the detail
        // page at once.
        return columnList == null ? 1 : columnList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
