/*
 * Shows type-1 notices from the local notice store in a swipe-to-refresh list and keeps that store
 * in step with the server. The base fragment builds the request from getHttpRequest and the
 * parameter methods, then passes the response to cacheAndRefreshFirstPageData or
 * mergeNextPageData. Both hand it to dealData, which saves the rows and the server time, reloads
 * the list from the store through loadCacheData, and broadcasts that the notice state changed. The
 * adapter reports item selection through a listener; the latest map is kept in selectMap for
 * deleteSelectedItem. Read-all and delete also change the store first and then reload the list
 * from it.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.http.bean.MyNoticeList;
import com.elnenix.yangfan.ui.adapter.MyNoticeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 通知
 */
public class NoticeListFragment extends NotifySwipeToLoadFragmt {

    private MyNoticeAdapter noticeAdapter;

    /**
     * Latest item-to-selected map reported by the adapter. It stays null until the first report,
     * and getSelectItems treats null as nothing selected.
     */
    private HashMap<MyNoticeBean, Boolean> selectMap;

    /**
     * Read from the fragment arguments. It stays false when there are no arguments, and
     * Bundle.getBoolean returns false for a missing key.
     */
    private boolean shouldRefreshOnInit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null){
            shouldRefreshOnInit = args.getBoolean("shouldRefreshOnInit");
        }
        // The adapter is built in onCreate, before any view exists, so initView can attach it and
        // the selection listener is set before rows are shown.
        noticeAdapter = new MyNoticeAdapter(getActivity());
        noticeAdapter.setItemSelectListener(notifyItemSelectListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any refresh or load-more request still pending when the view goes away.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return shouldRefreshOnInit;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return false;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.notify_notice_layout;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getErrorViewRes() {
        return R.id.errorView;
    }

    @Override
    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }

    @Override
    protected int getLoadingViewRes() {
        return R.id.loadView;
    }

    @Override
    protected int getNoDataViewRes() {
        return R.id.noDataView;
    }

    @Override
    protected int getPageSize() {
        // One request asks for up to 500 rows; the same value is sent as the size parameter below.
        return 500;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetUserNoticeMessages();
    }

    @Override
    protected List<NameValuePair> getLoadMoreHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        // Token and lastTime are added only when non-empty. With no saved fetch date, the request
        // carries no lastTime at all.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        String updateTime = MyNoticeDao.getDao().getLastFetchDate();
        if (!TextUtils.isEmpty(updateTime)) {
            params.add(new NameValuePair("lastTime", updateTime));
        }
        // Only the direction flag differs from the refresh parameters (1 here, 2 there). Both
        // anchor on the same last fetch time that dealData saves.
        params.add(new NameValuePair("timeDirectionFlag", 1));
        params.add(new NameValuePair("type",1));
        params.add(new NameValuePair("size",getPageSize()));
        return params;
    }

    @Override
    protected List<NameValuePair> getRefreshHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        String updateTime = MyNoticeDao.getDao().getLastFetchDate();
        if (!TextUtils.isEmpty(updateTime)) {
            params.add(new NameValuePair("lastTime", updateTime));
        }
        params.add(new NameValuePair("timeDirectionFlag", 2));
        params.add(new NameValuePair("type",1));
        params.add(new NameValuePair("size",getPageSize()));
        return params;
    }

    @Override
    protected void initView(View view) {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(noticeAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0 is RecyclerView's idle state. Once scrolling stops, a list that cannot scroll
                // further down (direction 1) sets the swipe layout's loading-more flag, but only
                // while that layout is visible.
                if (newState == 0) {
                    KLog.d("SCROLL_STATE_IDLE");
                    if (swipeToLoadLayout.getVisibility() == View.VISIBLE) {
                        if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                            swipeToLoadLayout.setLoadingMore(true);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int loadCacheData() {
        KLog.d();
        // The adapter is filled from the store rather than from the response, so rows merged by
        // dealData appear here. The row count is returned to the base fragment.
        List<MyNoticeBean> myNoticeList = MyNoticeDao.getDao().getVisbleNotifyDataByType(1);
        KLog.d("展示的数据条数：" + myNoticeList.size());
        noticeAdapter.setData(myNoticeList);
        if(myNoticeList.size() == 0){
            showNoDataPage();
        }
        return myNoticeList.size();
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean){
        // Refresh and next-page responses are handled the same way, because both merge into the
        // store and the list is reloaded from it.
        return dealData(respBean);
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean){
        return dealData(respBean);
    }

    @Override
    protected int getAdapterDataCnt(){
        return noticeAdapter.getItemCount();
    }

    @Override
    protected void readAll(){
        // The unread tag for type 1 is cleared in the store before the reload, so the reloaded
        // list shows the read state.
        MyNoticeDao.getDao().clearUnReadTag(1);
        loadCacheData();
        //广播消息提醒状态变化
        getActivity().sendBroadcast(new Intent("com.galnefen.gmzhiku.broadcast.mynotist.new.msg"));
    }

    @Override
    protected void selectAll(){
        noticeAdapter.setFullSelect();
    }

    @Override
    protected void cancelSelectAll(){
        noticeAdapter.cancelFullSelect();
    }

    @Override
    protected void deleteSelectedItem(){
        // Uses the selection last reported by the adapter. If nothing is selected, the method
        // changes nothing and the view is not switched back to normal.
        List<MyNoticeBean> idList = getSelectItems(selectMap);
        if(idList.size() != 0){
            //切换状态，删除状态改为正常状态
            change2NormalView();
            // Rows are deleted from the store before loadCacheData, so the reload no longer
            // contains them.
            MyNoticeDao.getDao().batchDelete(idList);
            loadCacheData();
            //广播消息提醒状态变化
            getActivity().sendBroadcast(new Intent("com.galnefen.gmzhiku.broadcast.mynotist.new.msg"));
        }
    }

    @Override
    protected void change2SelectMode(){
        noticeAdapter.change2SelectMode();
    }

    @Override
    protected void change2NormalMode(){
        noticeAdapter.change2NormalMode();
    }

    /**
     * The adapter passes the whole item-to-selected map on each change. The map is kept for delete
     * and used to update the count and the select-all tag.
     */
    private MyNoticeAdapter.onNotifyItemSelectListener notifyItemSelectListener = new MyNoticeAdapter.onNotifyItemSelectListener() {
        @Override
        public void onSelectedResult(HashMap<MyNoticeBean, Boolean> map) {
            selectMap = map;
            refreshSelectStatus(map);
        }
    };

    private void refreshSelectStatus(HashMap<MyNoticeBean, Boolean> map) {
        int selectCunt = getSelectItems(map).size();
        showDelteCunt(selectCunt);
        // The tag flag is true while any entry is unselected. For example, with 5 entries and 3
        // selected, 3 is shown as the delete count and true is passed; with 5 of 5 selected, false
        // is passed.
        showSelectTag(map.size() > selectCunt);
    }

    /**
     * Collects the keys whose value is true, in the map's iteration order. A null or empty map
     * gives an empty list.
     */
    private List<MyNoticeBean> getSelectItems(HashMap<MyNoticeBean, Boolean> map) {
        List<MyNoticeBean> ids = new ArrayList<>();
        if(map != null && map.size() > 0){
            for (Iterator<Map.Entry<MyNoticeBean, Boolean>> it = map.entrySet().iterator(); it.hasNext();){
                Map.Entry<MyNoticeBean, Boolean> entry = it.next();
                MyNoticeBean key = entry.getKey();
                boolean value = entry.getValue();
                if(value)
                    ids.add(key);
            }
        }

        return ids;
    }

    /**
     * 处理后台返回的数据
     */
    private int dealData(BaseRespBean respBean) {
        // Returns the number of rows received. It returns 0 when the response, its parsed body or
        // its row list is missing or empty.
        int dataSize = 0;
        if (respBean != null) {
            //解析数据
            MyNoticeList myNoticeList = respBean.parseData(MyNoticeList.class);
            if (myNoticeList != null) {
                //增量更新，保存上次更新时间
                MyNoticeDao.getDao().saveFetchDate(respBean.getCurrTime());
                List<MyNoticeBean> myNoticeBeanList = myNoticeList.getRows();

                if (myNoticeBeanList != null && myNoticeBeanList.size() > 0) {     //如果不为空，才处理数据
                    KLog.i("myNoticeBeanList.size:" + myNoticeBeanList.size());
                    // Rows go into the store before loadCacheData runs, so the reload includes
                    // them.
                    MyNoticeDao.getDao().batchDealNoticeData(myNoticeBeanList, false);
                    //广播消息提醒状态变化
                    getActivity().sendBroadcast(new Intent("com.galnefen.gmzhiku.broadcast.mynotist.new.msg"));
                    loadCacheData();
                    dataSize = myNoticeBeanList.size();
                }
            }
        }
        return dataSize;
    }

}
