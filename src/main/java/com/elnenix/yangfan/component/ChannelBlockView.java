/*
 * A LinearLayout that shows one of two channel lists, common channels or the user's subscribed
 * channels, in a single ViewPager whose shared adapter switches between them. initData shows any
 * cached common-channel JSON first. It then requests a fresh list from the server and loads the
 * subscribed list, either from the local subscription store when logged in or from the guide's
 * shared data otherwise. A receiver registered at construction re-reads the subscribed list on
 * four broadcast actions, but only after initData has set initted. Which tab is active is kept
 * only in the selected state of the two tab TextViews, and destory must be called to unregister
 * the receiver.
 */
package com.elnenix.yangfan.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;
import com.elnenix.yangfan.task.SynchSubScripteChannelTask;
import com.elnenix.yangfan.ui.adapter.ChannelBlockAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

import java.util.ArrayList;
import java.util.List;

public class ChannelBlockView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private ViewPager mViewpager;
    private ChannelBlockAdapter mChannelBlockAdapter;
    private ImageView mRefreshIv;
    private TextView mNoSubcriTripTv;
    private TextView mRecommendTv;
    private TextView mMySubcriTv;
    /**
     * Holds the most recent common-channel request; each requestComnChnData call replaces it with
     * a new one.
     */
    private Request<BaseRespBean> comnChnRequest = null;
    protected final String TAG = getClass().getSimpleName();

    //只有真正启动过，广播才作用
    private boolean initted = false;

    public ChannelBlockView(Context context) {
        super(context);
        initView(context);
    }

    public ChannelBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChannelBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * createView must run before registerReceiver because it assigns mContext, which
     * registerReceiver uses; mReceiver is already assigned because field initializers run before
     * this constructor body.
     */
    private void initView(Context context) {
        createView(context);
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galnefen.gmzhiku.broadcast.channelsubscribe.result");
        intentFilter.addAction("com.galnefen.gmzhiku.broadcast.subscription.sync.result");
        intentFilter.addAction("com.galnefen.gmzhiku.broadcast.mysubsbribe.complete.result");
        intentFilter.addAction("com.galnefen.gmzhiku.broadcast.loginout.succ.result");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this
        // app's package reach it; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * Call this once when the view is discarded; the platform throws for unregistering a receiver
     * that is no longer registered.
     */
    public void destory() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * When logged in, the locally stored subscriptions are shown at once and a sync task runs on a
     * new thread; the receiver's sync-result action later re-reads the local list.
     */
    private void requestUserChnData() {
        List<ChannelBean> userList = null;
        if (BizLogin.isLogin()) {
            userList = SubscripteDao.getDao().getChannelList();
            new Thread(new SynchSubScripteChannelTask()).start();
        } else {
            userList = BizSubscripteGuidAct.getShareData();
        }
        mChannelBlockAdapter.setUserChnData(userList);
    }

    /**
     * Asks for the first page (idx 0) with up to 500 channels; what=0 is the id passed back to
     * moreResponseListener's callbacks.
     */
    private void requestComnChnData() {
        List<NameValuePair> requestList = new ArrayList<>();
        comnChnRequest = HttpRequestManager.getInstance().createGetPickedChannelListRequest();

        requestList.add(new NameValuePair("idx", 0));
        requestList.add(new NameValuePair("size", 500));
        HttpRequestManager.addRequestParams(comnChnRequest, requestList);
        HttpRequestManager.getInstance().addToRequestQueue(0, comnChnRequest, moreResponseListener);
    }

    /**
     * Sets initted first so that refreshComnChnData and the broadcast refresh take effect from now
     * on; the network request is sent even when a cache hit was shown, and it overwrites both
     * cache and adapter on success.
     */
    public void initData() {
        initted = true;
        String key = "key_get_common_channel_list";
        // The cache is keyed by both the fixed key and the user id, so each user reads only the
        // list cached under their own id.
        String cache = CacheDao.getDao().getCache(key, BizLogin.getUserId());

        // An empty cache skips straight to the requests; otherwise the cached string is wrapped in
        // a new BaseRespBean only to reuse its parseData.
        if (!TextUtils.isEmpty(cache)) {
            BaseRespBean respCache = new BaseRespBean();
            respCache.setData(cache);
            PageChannelListBean dataCache = respCache.parseData(PageChannelListBean.class);
            List<ChannelBean> chnListCache = dataCache.getRows();
            mChannelBlockAdapter.setComnChnData(chnListCache);
            refreshComnChnData();
        }
        requestComnChnData();
        requestUserChnData();
    }

    /**
     * 刷新用户已订阅频道
     */
    private void refreshUserChnData() {
        KLog.d();
        // Before initData this does nothing; unlike requestUserChnData it never starts a sync
        // task, it only re-reads local data.
        if (initted) {
            List<ChannelBean> userList = null;
            if (BizLogin.isLogin()) {
                userList = SubscripteDao.getDao().getChannelList();
            } else {
                userList = BizSubscripteGuidAct.getShareData();
            }
            mChannelBlockAdapter.setUserChnData(userList);

            // The adapter's data is always updated, but pages are rebuilt only when the
            // subscription tab is showing; otherwise the new list appears when the user switches
            // tabs.
            if (mMySubcriTv.isSelected()) {
                mViewpager.setAdapter(mChannelBlockAdapter);
                mChannelBlockAdapter.showUserChn();

                // A count of 0 shows the no-subscription hint. 1 or more hide it.
                if (mChannelBlockAdapter.getUserListCount() > 0) {
                    mNoSubcriTripTv.setVisibility(View.GONE);
                } else {
                    mNoSubcriTripTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * All four registered actions lead to the same refresh; the intent's extras are not read.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUserChnData();
        }
    };

    private void createView(Context context) {
        mContext = context;
        // Passing this as root attaches the inflated layout's children directly to this
        // LinearLayout.
        View contentView = inflate(context, R.layout.channelblockview_layout, this);
        LinearLayout indicatorBlock = (LinearLayout) contentView.findViewById(R.id.indicator);
        contentView.findViewById(R.id.channelblock_recommend_layout).setOnClickListener(this);
        contentView.findViewById(R.id.channelblock_mysubcri_layout).setOnClickListener(this);
        mRecommendTv = (TextView) contentView.findViewById(R.id.channelblock_recommend_tv);
        mMySubcriTv = (TextView) contentView.findViewById(R.id.channelblock_mysubcri_tv);
        mRefreshIv = (ImageView) contentView.findViewById(R.id.channelblock_recommend_refresh);
        mViewpager = (ViewPager) contentView.findViewById(R.id.channelblock_viewpager);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mChannelBlockAdapter = new ChannelBlockAdapter(mViewpager, indicatorBlock, context);
        mViewpager.setAdapter(mChannelBlockAdapter);
        mNoSubcriTripTv = (TextView) contentView.findViewById(R.id.channelblock_nosubcri_trip_tv);
        // The no-subscription hint stays hidden until the subscription tab is shown with an empty
        // list.
        mNoSubcriTripTv.setVisibility(GONE);
    }


    /**
     * 刷新常用频道列表
     */
    private void refreshComnChnData() {
        // Runs only after initData and while the subscription tab is not selected, so a network
        // result arriving while the user views subscriptions does not pull them back; on first
        // load neither tab is selected, so this selects the common tab.
        if (initted && !mMySubcriTv.isSelected()) {
            mNoSubcriTripTv.setVisibility(GONE);
            mRecommendTv.setSelected(true);
            mRefreshIv.setSelected(true);
            mMySubcriTv.setSelected(false);
            mViewpager.setAdapter(mChannelBlockAdapter);
            mChannelBlockAdapter.showComnChn();
        }
    }

    /**
     * 显示常用栏目样式
     */
    private void showComnStyle() {
        // The first tap switches tabs; a tap while the common tab is already selected reloads the
        // list instead.
        if (!mRecommendTv.isSelected()) { //切换到常用栏目显示样式
            mNoSubcriTripTv.setVisibility(GONE);
            mRecommendTv.setSelected(true);
            mRefreshIv.setSelected(true);
            mMySubcriTv.setSelected(false);
            mViewpager.setAdapter(mChannelBlockAdapter);
            mChannelBlockAdapter.showComnChn();
        } else { //刷新推荐频道列表数据
            // Spins the refresh icon around its centre, one turn per second, forever; only
            // clearAnimation in onSucceed or onFailed stops it.
            RotateAnimation animation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillAfter(true);
            mRefreshIv.setSelected(true);
            mRefreshIv.startAnimation(animation);
            requestComnChnData();
        }
    }

    /**
     * 显示我的订阅样式
     */
    private void showUserStyle() {
        // Does nothing when the subscription tab is already selected, so repeated taps never
        // reload.
        if (!mMySubcriTv.isSelected()) { //切换到我的订阅显示样式
            mMySubcriTv.setSelected(true);
            mRecommendTv.setSelected(false);
            mRefreshIv.setSelected(false);
            mViewpager.setAdapter(mChannelBlockAdapter);
            mChannelBlockAdapter.showUserChn();
            if (mChannelBlockAdapter.getUserListCount() > 0) {
                mNoSubcriTripTv.setVisibility(GONE);
            } else {
                mNoSubcriTripTv.setVisibility(VISIBLE);
            }
        }
    }

    private OnResponseListener<BaseRespBean> moreResponseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "moreResponseListener start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "moreResponseListener http request succeed:" + what);
            BaseRespBean respBean = response.get();
            // The spinner is stopped on every success callback, before the body is checked, so a
            // failed state or empty list still ends it.
            mRefreshIv.clearAnimation();
            mRefreshIv.setSelected(false);

            if (respBean != null) {
                if (!respBean.isSuccess()) {
                    KLog.d(TAG, "moreResponseListener 接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                    // Passes the failed state to BizLogin with the application context rather than
                    // this view's context.
                    BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), respBean.getState());
                } else {
                    // The raw data string is cached under the same key initData reads, before
                    // parsing.
                    CacheDao.getDao().setCache("key_get_common_channel_list",
                            BizLogin.getUserId(), respBean.getData());
                    PageChannelListBean dataBean = respBean.parseData(PageChannelListBean.class);
                    List<ChannelBean> comnChnlist = dataBean.getRows();
                    // A null or empty row list leaves the adapter showing its previous common
                    // channels.
                    if (comnChnlist != null && comnChnlist.size() > 0) {
                        mChannelBlockAdapter.setComnChnData(comnChnlist);
                        refreshComnChnData();
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // On failure the adapter keeps whatever list it already had.
            mRefreshIv.clearAnimation();
            mRefreshIv.setSelected(false);
            response.getException();
            KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "moreResponseListener finish http request:" + what);
        }
    };

    @Override
    public void onClick(View v) {
        // Only the two tab containers registered in createView route here.
        switch (v.getId()) {
            case R.id.channelblock_recommend_layout:
                showComnStyle();
                break;
            case R.id.channelblock_mysubcri_layout:
                showUserStyle();
                break;
        }
    }
}
