/*
 * Shows the user's personal notices (type 2) from the local MyNoticeDao cache and pulls newer ones
 * from the server on refresh. Each successful response is saved into the DAO, the fetch time is
 * stored, and the adapter is then reloaded from the cache, so the list always reflects the
 * database rather than the raw response. In select mode the adapter reports its selection map
 * through a listener, and the fragment keeps that map for both the delete request and the local
 * delete that follows. A login prompt overlays the list when no user is signed in.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.http.bean.MyNoticeList;
import com.elnenix.yangfan.ui.adapter.MyNoticeAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizMessageListFragmt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageListFragment extends NotifySwipeToLoadFragmt {
    private MyNoticeAdapter messageAdapter;
    /**
     * Latest map reported by the adapter: every listed notice maps to whether it is ticked, so
     * unticked entries are present too. It is read both when the delete is requested and again
     * when the success message arrives.
     */
    private HashMap<MyNoticeBean, Boolean> selectMap;
    private boolean shouldRefreshOnInit = false;
    private BizMessageListFragmt mBiz;
    private View loginView;
    private MyNoticeAdapter.onNotifyItemSelectListener notifyItemSelectListener = new MyNoticeAdapter.onNotifyItemSelectListener() {
        @Override
        public void onSelectedResult(HashMap<MyNoticeBean, Boolean> selectMap) {
            MessageListFragment.this.selectMap = selectMap;
            refreshSelectStatus(selectMap);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            shouldRefreshOnInit = args.getBoolean("shouldRefreshOnInit");
        }
        // The biz object posts its results to mHandler, and they come back through
        // handleFragmentMessage.
        mBiz = new BizMessageListFragmt(getContext(), mHandler);
        // The adapter and its listener are built once per fragment instance, so they survive the
        // view being destroyed and recreated.
        messageAdapter = new MyNoticeAdapter(getActivity());
        messageAdapter.setItemSelectListener(notifyItemSelectListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Depends on loginView having already been set by initLoginView through initView, or this
        // throws. Login state is checked once for each view creation.
        showLoginView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending refresh and load-more requests are cancelled and the biz object is notified
        // before the view goes away, so late replies do not touch a dead view.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
        mBiz.onFragmtDestroyed();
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
        return R.layout.notify_message_layout;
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
        // Sent to the server as the "size" parameter of each request.
        return 500;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetUserNoticeMessages();
    }

    @Override
    protected List<NameValuePair> getLoadMoreHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        // The token and lastTime parameters are added only when non-empty. On first use, with no
        // saved fetch date, no lastTime is sent.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        String updateTime = MyNoticeDao.getDao().getLastFetchDate();
        if (!TextUtils.isEmpty(updateTime)) {
            params.add(new NameValuePair("lastTime", updateTime));
        }
        params.add(new NameValuePair("timeDirectionFlag", 1));//1表示获取lastTime之前的，2表示获取比lastTime新的
        // The type value 2 matches the type used for cache reads and for clearing unread tags in
        // this class.
        params.add(new NameValuePair("type", 2));//消息类型,默认1为系统消息，2为用户消息
        params.add(new NameValuePair("size", getPageSize()));//一次获取的条数
        return params;
    }

    @Override
    protected List<NameValuePair> getRefreshHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        // This is the server time saved by dealData from the previous response, so each refresh
        // asks only for notices newer than the last fetch.
        String updateTime = MyNoticeDao.getDao().getLastFetchDate();
        if (!TextUtils.isEmpty(updateTime)) {
            params.add(new NameValuePair("lastTime", updateTime));
        }
        params.add(new NameValuePair("timeDirectionFlag", 2));//1表示获取lastTime之前的，2表示获取比lastTime新的
        params.add(new NameValuePair("type", 2));//消息类型,默认1为系统消息，2为用户消息
        params.add(new NameValuePair("size", getPageSize()));//一次获取的条数
        return params;
    }

    @Override
    protected void initView(View view) {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true); // 设置大小不会改变
        mRecyclerView.setAdapter(messageAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.d("SCROLL_STATE_IDLE");
                    // When scrolling stops and the list cannot scroll further down, load-more is
                    // triggered on the swipe layout, but only while that layout is visible.
                    if (swipeToLoadLayout.getVisibility() == View.VISIBLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
        initLoginView(view);
    }

    @Override
    protected int loadCacheData() {
        KLog.d();
        // Replaces the whole adapter data set with the visible type-2 notices from the database.
        // It returns the cached count and shows the empty page when that count is zero.
        List<MyNoticeBean> myNoticeList = MyNoticeDao.getDao().getVisbleNotifyDataByType(2);
        messageAdapter.setData(myNoticeList);
        if (myNoticeList.size() == 0) {
            showNoDataPage();
        }
        return myNoticeList.size();
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        // Both the first-page and next-page paths store into the same cache, so they share
        // dealData.
        return dealData(respBean);
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        return dealData(respBean);
    }

    @Override
    protected int getAdapterDataCnt() {
        return messageAdapter.getItemCount();
    }

    @Override
    protected void readAll() {
        // 标记全部已读
        MyNoticeDao.getDao().clearUnReadTag(2);
        loadCacheData();
        getActivity().sendBroadcast(new Intent("com.galnefen.gmzhiku.broadcast.mynotist.new.msg"));
    }

    @Override
    protected void selectAll() {
        messageAdapter.setFullSelect();
    }

    @Override
    protected void cancelSelectAll() {
        messageAdapter.cancelFullSelect();
    }

    @Override
    protected void deleteSelectedItem() {
        String ids = getSelectIds(selectMap);
        // With nothing ticked the ids are empty, so no wait dialog is shown and no request is
        // sent.
        if (!TextUtils.isEmpty(ids)) {
            showWaitDialog("正在删除...");
            mBiz.requestDelUserMessage(ids);
        }
    }

    @Override
    protected void change2SelectMode() {
        messageAdapter.change2SelectMode();
    }

    @Override
    protected void change2NormalMode() {
        messageAdapter.change2NormalMode();
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what){
            case BizMessageListFragmt.MSG_DELUSERMSG_FAILED:// 删除消息失败
                String errorMsg = msg.obj == null ? "" : msg.obj.toString();
                if (!TextUtils.isEmpty(errorMsg)) {
                    showToast(errorMsg);
                }
                break;
            case BizMessageListFragmt.MSG_DELUSERMSG_SUCCEED:// 删除消息成功
                // Success case: leaves select mode, then removes locally the notices still ticked
                // in selectMap. This relies on the map not changing between the request and the
                // reply.
                change2NormalView();
                List<MyNoticeBean>  idList = getSelectItems(selectMap);
                if (idList.size() != 0) {
                    MyNoticeDao.getDao().batchDelete(idList);
                    loadCacheData();
                    getActivity().sendBroadcast(new Intent("com.galnefen.gmzhiku.broadcast.mynotist.new.msg"));
                }
                break;
        }
    }

    // ==================  private methods ==============================//

    private void refreshSelectStatus(HashMap<MyNoticeBean, Boolean> selectMap) {
        int selectCunt = getSelectItems(selectMap).size();
        showDelteCunt(selectCunt);
        // True when at least one listed notice is unticked. For example, 5 entries with 3 ticked
        // gives a count of 3 and true, while 5 of 5 ticked gives false.
        showSelectTag(selectMap.size() > selectCunt);
    }

    /**
     * Returns the ticked notices, or an empty list for a null or empty map. The order follows
     * HashMap iteration and is not the list order.
     */
    private List<MyNoticeBean> getSelectItems(HashMap<MyNoticeBean, Boolean> selectMap){
        List<MyNoticeBean> ids = new ArrayList<>();
        if (selectMap != null && selectMap.size() > 0) {
            Iterator it = selectMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<MyNoticeBean, Boolean> entry = (Map.Entry<MyNoticeBean, Boolean>) it.next();
                MyNoticeBean key = entry.getKey();
                boolean value = entry.getValue();
                if (value) {
                    ids.add(key);
                }
            }
        }
        return ids;
    }

    /**
     * Joins the message ids of the ticked notices with commas and drops the trailing comma. For
     * example, ids 7 and 9 build "7,9," and return "7,9"; with nothing ticked it returns "".
     */
    private String getSelectIds(HashMap<MyNoticeBean, Boolean> selectMap){
        String ids = "";
        if (selectMap != null && selectMap.size() > 0) {
            Iterator it = selectMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<MyNoticeBean, Boolean> entry = (Map.Entry<MyNoticeBean, Boolean>) it.next();
                MyNoticeBean key = entry.getKey();
                boolean value = entry.getValue();
                if (value) {
                    ids += key.getMessageId() + ",";
                }
            }
        }
        if (ids.contains(",")) {
            ids = ids.substring(0, ids.length()-1);
        }
        return ids;
    }

    /**
     * The fetch time is saved whenever the payload parses, even when it has no rows. Rows are
     * stored, a broadcast is sent and the list is reloaded. It returns the number of rows
     * received, not the cache size: 3 new rows return 3 even if the list shows more.
     */
    private int dealData(BaseRespBean respBean) {
        if (respBean != null) {
            MyNoticeList myNoticeList = respBean.parseData(MyNoticeList.class);
            if (myNoticeList != null) {
                MyNoticeDao.getDao().saveFetchDate(respBean.getCurrTime());
                List<MyNoticeBean> myNoticeBeanList = myNoticeList.getRows();
                if (myNoticeBeanList != null && myNoticeBeanList.size() > 0) {
                    KLog.i("myNoticeBeanList.size:" + myNoticeBeanList.size());
                    MyNoticeDao.getDao().batchDealNoticeData(myNoticeBeanList, false);
                    getActivity().sendBroadcast(new Intent("com.galnefen.gmzhiku.broadcast.mynotist.new.msg"));
                    loadCacheData();
                    return myNoticeBeanList.size();
                }
            }
        }
        return 0;
    }

    private void initLoginView(View view) {
        loginView = view.findViewById(R.id.loginView);
        // 设置用户登录才可查看
        final TextView tv = (TextView) view.findViewById(R.id.login_msg);
        // Colors the first two characters of the login prompt. The text must be at least two
        // characters long, or setSpan throws.
        SpannableStringBuilder style = new SpannableStringBuilder(tv.getText().toString());
        style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.login_to_see_message_color)),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(style);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转至登陆注册页
                GotoActivityHelper.checkLogin(getActivity());
            }
        });
    }

    private void showLoginView() {
        // Hidden when logged in and shown otherwise, so it covers the list for signed-out users.
        loginView.setVisibility(BizLogin.isLogin() ? View.GONE : View.VISIBLE);
    }
}
