/*
 * Shows subscription categories in one list and the channels of the selected category in a second
 * list. onCreate builds the views, registers a broadcast receiver and requests the categories. One
 * shared listener handles both replies and tells them apart by the what code: 0 for categories, 1
 * for channels. A category reply selects the first category and requests its channels. Non-empty
 * channel lists are cached per category id, so switching back to a category skips the request.
 * Subscription broadcasts update one channel row in place, and a sync broadcast reloads the whole
 * screen.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;
import com.elnenix.yangfan.http.bean.SubscribeCategoryBean;
import com.elnenix.yangfan.http.bean.SubscribeCategoryListBean;
import com.elnenix.yangfan.ui.adapter.SubscribeCategoryAdapter;
import com.elnenix.yangfan.ui.adapter.SubscribeChannelAdapter;
import com.elnenix.yangfan.ui.biz.BizSubscribeMore;
import com.elnenix.yangfan.ui.biz.BizSubsribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YfSubscribeMoreActvity extends BaseActivity implements View.OnClickListener {

    /**
     * Container for both lists; setViewVisibility drives it through its categoryData argument.
     */
    private View dataView;

    private View loadingView;
    private View errorView;
    private View noDataView;

    private RecyclerView categoryRecyleView;
    private SubscribeCategoryAdapter categoryAdapter;
    private RecyclerView channelRecyleView;
    private SubscribeChannelAdapter channelAdapter;

    private BizSubscribeMore mBiz;
    private BizSubsribe bizSubsribe;

    private List<SubscribeCategoryBean> categoryBeanList = new ArrayList<SubscribeCategoryBean>();
    /**
     * The list currently given to channelAdapter, and the list the receiver searches when a
     * subscription result arrives.
     */
    private List<ChannelBean> channelBeanList;

    /**
     * Id of the selected category. channelListener compares replies against it to drop replies
     * that arrive too late.
     */
    private String category_id;
    private SubscribeCategoryBean currentCategory_bean;

    /**
     * Only non-empty channel lists are stored here, so a category with no channels is requested
     * again each time it is tapped.
     */
    private HashMap<String,List<ChannelBean>> categoryDatas=new HashMap<String,List<ChannelBean>>();

    private View loadingChannelView;
    private View errorChannelView;
    private View noChannelDataView;

    private int position;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.subcribe_more_layout);
        getTitleBar().setTitle("所有频道");
        getTitleBar().enableBack();

        mBiz = new BizSubscribeMore(mHandler);
        bizSubsribe = new BizSubsribe();

        initView();
        initEvent();

        // Runs after initEvent, so the adapter listeners and the receiver are in place before any
        // reply arrives.
        loadCategoryData();
    }

    private void initView() {

        dataView = findViewById(R.id.data_view);
        categoryRecyleView = (RecyclerView) findViewById(R.id.category_list);
        categoryRecyleView.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new SubscribeCategoryAdapter(this);
        categoryRecyleView.setAdapter(categoryAdapter);

        channelRecyleView = (RecyclerView) findViewById(R.id.channel_list);
        channelRecyleView.setLayoutManager(new LinearLayoutManager(this));
        channelAdapter = new SubscribeChannelAdapter(this);
        channelRecyleView.setAdapter(channelAdapter);

        loadingView = findViewById(R.id.loadView);
        errorView = findViewById(R.id.errorView);
        noDataView = findViewById(R.id.noDataView);
        errorView.setOnClickListener(this);

        loadingChannelView = findViewById(R.id.loadChannelView);
        errorChannelView = findViewById(R.id.errorChannelView);
        noChannelDataView = findViewById(R.id.noChannelDataView);
        //无频道数据视图
        TextView emptyMsg = (TextView) noChannelDataView.findViewById(R.id.empty_msg);
        emptyMsg.setText("该分类下暂时无频道");
        ImageView emptyImg = (ImageView) noChannelDataView.findViewById(R.id.img_empty);
        TextView gotoMsg = (TextView) noChannelDataView.findViewById(R.id.goto_msg);
        gotoMsg.setText("去其他分类逛逛吧");
        emptyMsg.setVisibility(View.VISIBLE);
        emptyImg.setVisibility(View.VISIBLE);
        gotoMsg.setVisibility(View.VISIBLE);
        errorChannelView.setOnClickListener(this);

        // The second call overrides the first, so the screen starts with dataView and the channel
        // list visible and every status view hidden.
        this.showCategoryListView();
        this.showChannelListView();
    }

    private void initEvent() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galnefen.gmzhiku.broadcast.channelsubscribe.result");
        filter.addAction("com.galnefen.gmzhiku.action.exit.activity");
        filter.addAction("com.galnefen.gmzhiku.broadcast.subscription.sync.result");
        // The flagged overload exists from API 33. RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching channelReceiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(channelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(channelReceiver, filter);
        }

        channelAdapter.setSubscibrListener(new SubscribeChannelAdapter.SubscribeListener() {

            @Override
            public void subsribe(int _position, String _channelid, String _channel_name, String _host_user_icon, String _summary, int _type) {

                position = _position;
                bizSubsribe.subscribe(YfSubscribeMoreActvity.this, _channelid, _channel_name, _host_user_icon, _summary, _type);
            }

            @Override
            public void onItemClick(int _position, ChannelBean bean) {
                KLog.i("点击进入频道详情");
                GotoActivityHelper.clickChannel(YfSubscribeMoreActvity.this, bean);
                position = _position;
            }

        });

        categoryAdapter.setOnCheckedListener(new SubscribeCategoryAdapter.OnCheckedCategoryListener() {

            @Override
            public void onCheckedCategory(SubscribeCategoryBean bean) {

                String categoryId = bean.getId();
                KLog.i("获取分类下的频道：categoryId=" + categoryId);

                // Tapping the category that is already selected changes nothing, so its list and
                // scroll position stay as they are.
                if(category_id.equals(categoryId)){
                    KLog.i("点击当前分类:");
                }else{
                    // Clearing and scrolling to the top first stops the previous category's rows
                    // from showing while the new ones load.
                    channelAdapter.clear();
                    channelRecyleView.scrollToPosition(0);
                    category_id=categoryId;
                    currentCategory_bean=bean;
                    channelBeanList = new ArrayList<ChannelBean>();

                    channelBeanList = categoryDatas.get(category_id);

                    // A cache hit is shown at once. A miss, meaning null or an empty list, shows
                    // the channel spinner and requests a list tagged with this category id.
                    if(channelBeanList!=null&&channelBeanList.size()>0){
                        showChannelListView();
                        channelAdapter.setData(channelBeanList);

                    }else {
                        showLoadingChannelView();
                        mBiz.getChannelList(currentCategory_bean, channelListener(category_id));
                    }
                }
            }
        });
    }

    public void loadCategoryData() {

        // The reply arrives in listener with what 0.
        mBiz.getCategoryList(listener);
        this.showLoadingCategoryView();

    }

    // 显示分类加载中
    public void showLoadingCategoryView() {

        KLog.i("分类列表正在加载中...");
        // Only the category spinner is visible; dataView, and with it both lists, is hidden.
        this.setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE,View.GONE,View.GONE,View.GONE);
    }

    // 显示频道加载中
    public void showLoadingChannelView() {

        KLog.i("频道列表正在加载中...");
        // Keeps dataView, and so the category list, visible while the channel list gives way to
        // the channel spinner.
        this.setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE,View.VISIBLE,View.GONE,View.GONE);
    }

    // 显示分类加载错误
    public void showErrorCategoryView() {

        // The error view only replaces a visible loading view. If the loading view is already
        // hidden, for example because data is shown, a late error leaves the screen unchanged.
        if(View.VISIBLE == getVisibility(loadingView)) {
            KLog.i("分类列表错误信息...");
            this.setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE,View.GONE,View.GONE,View.GONE);
        }
    }

    // 显示频道加载错误
    public void showErrorChannelView() {

        // Same rule as for categories: the channel error view only replaces a visible channel
        // spinner, so a retry must show the spinner again before a later error can appear.
        if(View.VISIBLE == getVisibility(loadingChannelView)) {
            KLog.i("频道列表错误信息...");
            this.setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE,View.GONE,View.VISIBLE,View.GONE);
        }
    }

    private int getVisibility(View view) {
        // A missing view counts as GONE, so if the loading view is missing, the error view is
        // never shown.
        return view == null ? View.GONE : view.getVisibility();
    }

    // 显示分类加载无数据视图
    public void showNoCategoryDateView() {

        KLog.i("显示分类列表无数据页面");
        this.setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE,View.GONE,View.GONE,View.GONE);
        KLog.i();
    }

    // 显示频道加载无数据视图
    public void showNoChannelDataView() {

        KLog.i("显示频道列表无数据页面");
        this.setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE,View.GONE,View.GONE,View.VISIBLE);
        KLog.i();
    }

    // 显示分类加载列表数据视图
    public void showCategoryListView() {

        KLog.i("显示分类List数据页面");
        // Passes GONE for channelData, so the channel list is hidden until a channel state is
        // shown.
        this.setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE,View.GONE,View.GONE,View.GONE);
        KLog.i();
    }

    // 显示频道加载列表数据视图
    public void showChannelListView() {

        KLog.i("显示频道List数据页面");
        this.setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE,View.GONE,View.GONE,View.GONE);
        KLog.i();
    }

    /**
     * The parameter order is not the order in which views are set. dataView is updated first, so a
     * null view's fallback below sees dataView's new state.
     */
    private void setViewVisibility(int loading, int error, int noData,
                                   int categoryData, int channelData,int loadingChannel,int errorCahnnel,int noChannel) {

        setVisibility(dataView, categoryData);
        setVisibility(channelRecyleView, channelData);
        setVisibility(loadingView, loading);
        setVisibility(errorView, error);
        setVisibility(noDataView, noData);
        setVisibility(loadingChannelView, loadingChannel);
        setVisibility(errorChannelView, errorCahnnel);
        setVisibility(noChannelDataView, noChannel);
    }

    /**
     * If the view is null and VISIBLE is asked for, dataView is made visible instead; if dataView
     * is null too, nothing happens. Visibility is only set when it differs from the current value.
     */
    private void setVisibility(View view, int visibility) {

        if(null == view) {
            if(null == dataView) {
                return;
            }
            if(View.VISIBLE == visibility) {
                setVisibility(dataView, View.VISIBLE);
            }
        } else {
            if(view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    private BroadcastReceiver channelReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if("com.galnefen.gmzhiku.broadcast.channelsubscribe.result".equals(intent.getAction())) {

                // Missing extras default to 0, so a broadcast without a count resets the row's
                // shown count to 0.
                int operate = intent.getIntExtra("operate", 0);
                String channelid = intent.getStringExtra("channelid");
                int count = intent.getIntExtra("count", 0);
                if(channelBeanList!=null){
                    // The row is the shown channel with the broadcast's channelid; a channel
                    // not shown changes nothing.
                    int row = -1;
                    // If the same id appears twice, the loop keeps the last match.
                    for (int i = 0; i < channelBeanList.size(); i++) {
                        if (TextUtils.equals(channelBeanList.get(i).getId(), channelid)) {
                            row = i;
                        }
                    }
                    if (row < 0) {
                        return;
                    }
                    ChannelBean bean = channelBeanList.get(row);
                    // operate 1 marks the channel subscribed and 2 marks it unsubscribed. Any
                    // other value is only logged, but the count below is still applied.
                    if(1 == operate) {
                        KLog.i("收到订阅成功广播");
                        bean.setBooked(true);
                    } else if(2 == operate) {
                        KLog.i("收到取消订阅成功广播");
                        bean.setBooked(false);
                    } else {
                        KLog.i("operate=" + operate);
                    }
                    bean.setSubscriptionCount(count);
                    // row is used as the adapter position, so only that row is redrawn.
                    channelAdapter.notifyItemChanged(row);
                }else{
                    KLog.i("channelBeanList==null");
                }

            }else if("com.galnefen.gmzhiku.broadcast.subscription.sync.result".equals(intent.getAction())){
           KLog.i("同步数据成功，刷新更多频道页面");
         // Reloads from the categories down. When the reply arrives, the first category is
         // selected again and its channels are requested.
         loadCategoryData();
         showLoadingCategoryView();
         categoryRecyleView.scrollToPosition(0);
        } else {
                KLog.i("No this http request code");
            }
        }
    };


    /**
     * Shared by both requests. A null response body does nothing, which leaves the current spinner
     * showing.
     */
    OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {

            KLog.i("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {

            KLog.i("接口调用成功 <<<<<<< http request succeed:what="+what);
            KLog.i("response=" + response);

            BaseRespBean respBean = response.get();
            if (respBean != null) {

                if(!respBean.isSuccess()) {

                    // A non-success state is logged and the matching error view replaces the loading view.
                    KLog.i(TAG, "接口返回state："+respBean.getState()+"|" + "message："+respBean.getMessage());
                    if(what == 0) {
                        YfSubscribeMoreActvity.this.showErrorCategoryView();
                    } else if(1 == what) {
                        YfSubscribeMoreActvity.this.showErrorChannelView();
                    }
                }else {

                    if(what == 0) {
                        KLog.i("获取分类接口返回");
                        // The raw data is written to CacheDao before parsing, so it is stored even
                        // if parsing then fails.
                        CacheDao.getDao().setCache("get_subscribe_mroe_category", respBean.getData());

                        SubscribeCategoryListBean listBean = respBean.parseData(SubscribeCategoryListBean.class);
                        if(null == listBean) {
                            YfSubscribeMoreActvity.this.showErrorCategoryView();
                            return;
                        }
                        categoryBeanList = listBean.getRows();
                        if(null != categoryBeanList && categoryBeanList.size() > 0) {
                            KLog.i("categoryBeanList size:"+ categoryBeanList.size());
                            categoryAdapter.setData(categoryBeanList);
                            // Marking index 0 as checked matches the next steps, which make the
                            // first row the selected category and request its channels through
                            // channelListener.
                            categoryAdapter.setCheckedStatus(0);
                            YfSubscribeMoreActvity.this.showCategoryListView();
                            currentCategory_bean=categoryBeanList.get(0);
                            category_id=currentCategory_bean.getId();
                            mBiz.getChannelList(currentCategory_bean, channelListener(category_id));
                            YfSubscribeMoreActvity.this.showLoadingChannelView();
                        }else {
                            YfSubscribeMoreActvity.this.showNoCategoryDateView();
                        }

                    } else if (1 == what) {

                        KLog.i("获取该栏目下的频道 返回");
                        PageChannelListBean listBean = respBean.parseData(PageChannelListBean.class);
                        // A null parse result is only logged, so the channel spinner stays up with
                        // no error shown.
                        if(null == listBean){
                            KLog.i("空指针，避免出现崩溃异常");
                        }else {
                            channelBeanList = new ArrayList<ChannelBean>();
                            // The new ArrayList is replaced at once by the parsed rows, which may
                            // be null.
                            channelBeanList = listBean.getRows();

                            if(channelBeanList != null && channelBeanList.size() > 0) {
                                // channelListener passes only replies for the current category.
                                categoryDatas.put(category_id,channelBeanList);
                                channelAdapter.setData(channelBeanList);
                                channelAdapter.notifyDataSetChanged();
                                KLog.i("channelBeanList size:" + channelBeanList.size());
                                YfSubscribeMoreActvity.this.showChannelListView();
                            }else{
                                // Empty results are not cached, so the next tap on this category
                                // requests it again.
                                YfSubscribeMoreActvity.this.showNoChannelDataView();
                            }

                        }

                    } else {

                        KLog.i("No this http request code");
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {

            // Common failure handling runs first for every what code. Only codes 0 and 1 then
            // switch to an error view.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);

            if(what == 0) {

                YfSubscribeMoreActvity.this.showErrorCategoryView();
            } else if(1 == what) {

                YfSubscribeMoreActvity.this.showErrorChannelView();
            }
        }

        @Override
        public void onFinish(int what) {

            KLog.i("finish http request:" + what);
        }
    };

    /**
     * Captures the category id at the moment of the request. Success and failure are forwarded
     * only if that id is still the selected one. Example: tap A, then tap B before A replies. A's
     * reply is dropped, so it is neither shown under B nor cached, and tapping A again requests it
     * anew. onStart and onFinish are always forwarded, because they only log.
     */
    private OnResponseListener<BaseRespBean> channelListener(final String requestCategoryId) {
        return new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(int what) {
                listener.onStart(what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                if(TextUtils.equals(requestCategoryId, category_id)) {
                    listener.onSucceed(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                if(TextUtils.equals(requestCategoryId, category_id)) {
                    listener.onFailed(what, response);
                }
            }

            @Override
            public void onFinish(int what) {
                listener.onFinish(what);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(channelReceiver != null) {
            // Unregistering here pairs with the registration in initEvent.
            unregisterReceiver(channelReceiver);
            channelReceiver = null;
        }
    }

    @Override  
    public void onClick(View view) {  

        switch (view.getId()) {

            case R.id.errorView:

                KLog.i("重新加载分类列表：");
                // The spinner is shown first, so a failure reply can replace it with the error
                // view again.
                this.showLoadingCategoryView();
                mBiz.getCategoryList(listener);
                break;

            case R.id.errorChannelView:

                KLog.i("重新加载频道列表");
                // Retries the selected category. The channel spinner shown next is what lets a
                // repeated failure bring the error view back.
                mBiz.getChannelList(currentCategory_bean,channelListener(category_id));
                this.showLoadingChannelView();
                break;
        }  
    }

}
