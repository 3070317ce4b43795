/*
 * Shows the user's subscribed channels as a three-column grid, with focus pictures above them, and
 * supports an edit mode where channels can be reordered by dragging or unsubscribed. onCreate
 * reads the column arguments and fills the adapter from cache straight away, then asks mBiz for
 * fresh focus pictures. A logged-in user also gets a sync thread, while a guest gets the channel
 * list kept in shared preferences. Broadcasts and handler messages later reload the adapter from
 * the cache, and the mode field is shared by long-press, the complete button, visibility changes
 * and the host activity's listener. When a drag ends, the new order is written to the database or
 * to shared data, depending on login state.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.util.VibratorUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MyItemTouchCallback;
import com.elnenix.yangfan.component.OnRecyclerItemClickListener;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.FocusPicBean;
import com.elnenix.yangfan.task.SynchSubScripteChannelTask;
import com.elnenix.yangfan.ui.adapter.SubscriptListAdapter;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscribeFragmt;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;
import com.elnenix.yangfan.ui.biz.BizSubsribe;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

import java.util.ArrayList;
import java.util.List;

public class YfSubscriptFragment extends BehaviorColumnFragmt implements MyItemTouchCallback.OnDragListener {

    protected SwipeToLoadLayout swipeToLoadLayout = null;
    protected BizControlDefaultPage mDefaultPage = null;
    private ImageView audioSpeech;
    private ImageView searchIcon;
    private RecyclerView mRecyclerView;
    private SubscriptListAdapter mSubscriptListAdapter;
    private List<ChannelBean> channelBeanList = new ArrayList<ChannelBean>();
    private BizSubsribe bizSubsribe;
    private BizSubscribeFragmt mBiz;
    public boolean supportShowChannelInfo = false;

    private RecyclerView.ItemDecoration itemDecoration = null;
    private LinearLayoutManager layoutManager = null;

    private ItemTouchHelper itemTouchHelper;

    private final int MODE_NROMAL = 0;
    private final int MODE_EDIT = 1;

    /**
     * Starts in normal mode. Long-press switches to MODE_EDIT, and the complete button, hiding the
     * fragment or setListEditDisable switch back.
     */
    private int mode = MODE_NROMAL;
    private TextView completeView;

    /**
     * Stays null when the host activity does not implement OnChannelEditListener, so every call on
     * it is null-checked.
     */
    private OnChannelEditListener mListener;

    /**
     * columnId keys the cached focus pictures and the focus-picture request. The other three
     * fields feed getColumnData and stay null when no arguments bundle is passed.
     */
    private String columnId;
    private String fragmentId;
    private String columnName;
    private String fragmentName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.i("BEGIN::");
        super.onCreate(savedInstanceState);

        //注册广播
        IntentFilter intentFileter = new IntentFilter();
        // Each of these four actions has its own branch in reciver.onReceive; an action added here
        // without a branch there is ignored.
        intentFileter.addAction("com.galnefen.gmzhiku.broadcast.subscription.sync.result");
        intentFileter.addAction("com.galnefen.gmzhiku.broadcast.channelsubscribe.result");
        intentFileter.addAction("com.galnefen.gmzhiku.broadcast.loginout.succ.result");
        intentFileter.addAction("com.galnefen.gmzhiku.broadcast.subscription_without_login.result");

        // On API 33 and later, a receiver registered at runtime must declare whether it is
        // exported. RECEIVER_NOT_EXPORTED limits it to broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(reciver, intentFileter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(reciver, intentFileter);
        }

        bizSubsribe = new BizSubsribe();
        // mBiz gets mHandler, so its messages are delivered to handleFragmentMessage on this
        // fragment.
        mBiz = new BizSubscribeFragmt(mHandler);
        // 构造RecycleView数据
        mSubscriptListAdapter = new SubscriptListAdapter(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            columnId = bundle.getString("columnId");
            fragmentId = bundle.getString("fragmentId");
            columnName= bundle.getString("columnName");
            // The fragment name is looked up once per fragmentId and kept in the static map, so
            // later instances skip the CategoryDao query.
            if(ValueConstant.userBehaviorKeyMap.containsKey(fragmentId))
                fragmentName = ValueConstant.userBehaviorKeyMap.get(fragmentId);
            else {
                fragmentName = CategoryDao.getDao().getColumnById(fragmentId).getName();
                ValueConstant.userBehaviorKeyMap.put(fragmentId, fragmentName);
            }

        }
        KLog.i("columnId=" + columnId);
        // Shows cached data at once. When REFRESH_FOCUS_PIC or REFRESH_CHANNEL arrives through the
        // handler, the same cache is simply read again.
        loadCacheData();
        mBiz.getOrderFocusPicList(columnId);

        // An empty token, including the default "" when none is stored, is treated as logged out.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            KLog.i("已登录条件下，启动数据同步线程");

            // The sync runs off the main thread. When the sync-result broadcast arrives, the
            // receiver reloads the channel list from SubscripteDao.
            new Thread(new SynchSubScripteChannelTask()).start();

        } else {
            //未登录，则从shareprefence中取，若没有，则页面不显示频道数据
            KLog.i("未登录条件下，从shareprefence中取，若没有，则页面不显示频道数据");
            // Replaces the channel list that loadCacheData just read from the database with the
            // guest list.
            channelBeanList = BizSubscripteGuidAct.getShareData();
            mSubscriptListAdapter.setChannelBeanList(channelBeanList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus pictures advance automatically only between onResume and onPause.
        mSubscriptListAdapter.startFocusPicsAutoSkip();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSubscriptListAdapter.stopFocusPicsAutoSkip();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.subscribes_layout, container, false);
        // initView runs first because it looks up the swipe layout and wires the adapter. The
        // lookup below returns the same view by the same id.
        initView(contentView);

        swipeToLoadLayout = (SwipeToLoadLayout) contentView.findViewById(getSwipeToLoadLayoutRes());
        mDefaultPage = new BizControlDefaultPage(getActivity(),
                swipeToLoadLayout,
                contentView.findViewById(getNoDataViewRes()),
                contentView.findViewById(getLoadingViewRes()),
                contentView.findViewById(getErrorViewRes()),
                (TextView) contentView.findViewById(getShowErrorMsgRes()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.i(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver lives exactly as long as the
        // fragment instance.
        getActivity().unregisterReceiver(reciver);
    }

    //接收同步数据进行刷新频道列表，订阅/取消订阅后刷新频道列表
    private BroadcastReceiver reciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.galnefen.gmzhiku.broadcast.subscription.sync.result".equals(intent.getAction())) {
                KLog.i("同步数据成功，刷新频道消息");
                loadCacheChannelData();
            } else if ("com.galnefen.gmzhiku.broadcast.channelsubscribe.result".equals(intent.getAction())) {
                KLog.i("订阅/取消订阅成功，重新调接口，刷新页面");
                // Refetches the subscription list from the server and, in the meantime, redraws
                // from the current database contents.
                mBiz.getSubscriptionChannelList();
                loadCacheChannelData();
            } else if ("com.galnefen.gmzhiku.broadcast.loginout.succ.result".equals(intent.getAction())) {
                KLog.i("退出登录成功，刷新频道消息");
                // After logout, the screen falls back to the same shared-preference list a guest
                // sees on start.
                channelBeanList = BizSubscripteGuidAct.getShareData();
                mSubscriptListAdapter.setChannelBeanList(channelBeanList);
            } else if ("com.galnefen.gmzhiku.broadcast.subscription_without_login.result".equals(intent.getAction())) {
                KLog.i("未登录时，订阅频道，刷新订阅页面");
                channelBeanList = BizSubscripteGuidAct.getShareData();
                mSubscriptListAdapter.setChannelBeanList(channelBeanList);
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.i("isVisibleToUser:" + isVisibleToUser);
        // Leaving the page in ViewPager-style paging while editing drops edit mode and tells the
        // activity to restore its normal controls.
        if (!isVisibleToUser && MODE_EDIT == mode) {
            KLog.i("exit edit mode");
            mode = MODE_NROMAL;
            mSubscriptListAdapter.setEditDisable();

            if (null != mListener) {
                mListener.onShowNormalMode();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        KLog.i("hidden:" + hidden);
        // Same reset as setUserVisibleHint, but for fragments shown and hidden through
        // transactions rather than paging.
        if (hidden && MODE_EDIT == mode) {
            KLog.i("exit edit mode");
            mode = MODE_NROMAL;
            mSubscriptListAdapter.setEditDisable();

            if (null != mListener) {
                mListener.onShowNormalMode();
            }
        }
    }

    /**
     * The view ids below are protected so a subclass can point them at another layout.
     */
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    protected boolean supportRefresh() {
        return false;
    }

    protected boolean supportLoadMore() {
        return false;
    }

    protected int getErrorViewRes() {
        return R.id.errorView;
    }

    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }

    protected int getLoadingViewRes() {
        return R.id.loadView;
    }

    protected int getNoDataViewRes() {
        return R.id.noDataView;
    }

    /*
    * 加载频道数据页面大小
    * */
    protected int getPageSize() {
        return 16;
    }

    /**
     * Builds the request for the subscription channel list through the shared HttpRequestManager.
     */
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetSubscriptionChannelListRequest();
    }

    protected void initView(View view) {
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(getSwipeToLoadLayoutRes());
        // Both pull gestures are turned off, matching supportRefresh and supportLoadMore returning
        // false.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);

        // The complete button belongs to the activity's layout, not this fragment's view. onAttach
        // may already have found it, so it is looked up only when still null.
        if (null == completeView) {
            completeView = (TextView) getActivity().findViewById(R.id.complete);
        }

        if (null != completeView) {
            completeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KLog.i("mode=" + (MODE_EDIT == mode ? "MODE_EDIT" : "MODE_NROMAL"));
                    // Whatever the current mode, pressing complete forces normal mode and notifies
                    // the listener.
                    mode = MODE_NROMAL;
                    mSubscriptListAdapter.setEditDisable();

                    if (null != mListener) {
                        mListener.onShowNormalMode();
                    }
                }
            });
        }

        //语音按钮
        audioSpeech = (ImageView) view.findViewById(R.id.audio_speech);
        //搜索
        searchIcon = (ImageView) view.findViewById(R.id.search_icon);

        audioSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.i("点击听筒按钮");
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               GotoActivityHelper.gotoChannelQueryActivity(getActivity());
            }
        });


        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        //取消订阅按钮监听
        mSubscriptListAdapter.setUnSubcriptListener(new SubscriptListAdapter.UnSubsriptListener() {
            @Override
            public void unSubcript(String _channelid, String _channelName, String _host_user_icon) {
                // Unsubscribing goes through the same subscribe call used elsewhere, with 2 as the
                // last argument. A success is expected to come back as the channelsubscribe
                // broadcast.
                bizSubsribe.subscribe(getActivity(), _channelid, _channelName, _host_user_icon, 2);
            }
        });

        // Three columns per row. Header rows such as focus pictures depend on the adapter's own
        // view types.
        layoutManager = new WrapContentGridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mSubscriptListAdapter);

        // The drag callback reorders items in the adapter and calls this fragment's onFinishDrag
        // when the user drops an item.
        itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(mSubscriptListAdapter).setOnDragListener(this));
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                KLog.i("长按：position=" + vh.getLayoutPosition() + "|channelBeanList size=" + channelBeanList.size());

                // 对轮播图的处理
                int baseCnt = 0;
                if (mSubscriptListAdapter.getBaseCnt() > 0) {
                    if (mSubscriptListAdapter.hasChannelInfo()) {
                        baseCnt = 3;
                    } else {
                        baseCnt = 2;
                    }
                }

                if (vh.getLayoutPosition() >= baseCnt) {
                    // The first long-press only enters edit mode. A long-press while already
                    // editing starts the drag and vibrates as feedback.
                    if (MODE_EDIT == mode) {
                        KLog.i("编辑模式下可以拖拽、取消订阅");
                        itemTouchHelper.startDrag(vh);
                        VibratorUtil.Vibrate(getActivity(), 70);
                    } else {
                        KLog.i("显示编辑模式");
                        mode = MODE_EDIT;
                        mSubscriptListAdapter.setEditEnable();

                        if (null != mListener) {
                            mListener.onShowEditMode();
                        }
                    }
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);

            }
        });

        // Glide requests are paused while the finger drags or the list flings and resumed once
        // scrolling stops, so images are not decoded for rows that scroll past.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
               /*
                    SCROLL_STATE_IDLE = 0;                   屏幕停止的状态
                    SCROLL_STATE_DRAGGING = 1;               屏幕手指滑动的状态
                    SCROLL_STATE_SETTLING = 2;               手指离开屏幕滑行惯性状态
                */
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.i("SCROLL_STATE_IDLE");
                    // 恢复图片加载
                    Glide.with(AppApplication.getApp()).resumeRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KLog.i("SCROLL_STATE_DRAGGING");
                    // 暂停图片加载
                    Glide.with(AppApplication.getApp()).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    KLog.i("SCROLL_STATE_SETTLING");
                    // 暂停图片加载
                    Glide.with(AppApplication.getApp()).pauseRequests();
                }
            }
        });

    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        // Dispatches the messages mBiz posts to mHandler after the base class has seen them.
        switch (msg.what) {
            case BizSubscribeFragmt.REFRESH_FOCUS_PIC:
                //刷新焦点列表
                KLog.i("刷新焦点数据");
                loadCacheColumnFocusPicsData();
                break;
            case BizSubscribeFragmt.REFRESH_CHANNEL:
                //刷新页面list
                KLog.i("刷新频道消息");
                loadCacheChannelData();
                break;
            // Messages 32 and 33 show and close the shared wait dialog.
            case 32:
                KLog.i("show waiting dialog...");
                showWaitDialog("请稍候...");
                break;
            case 33:
                KLog.i("close waiting dialog....");
                cancleWaitDialog();
                break;
        }
    }

    /**
     * Loads focus pictures first, then channels. The return value is always 0.
     */
    protected int loadCacheData() {
        loadCacheColumnFocusPicsData();
        loadCacheChannelData();
        return 0;
    }

    private void loadCacheColumnFocusPicsData() {
        KLog.i("加载缓存的焦点图数据并显示");
        List<FocusPicBean> focusPicBeanList = new ArrayList<FocusPicBean>();
        // When the cache is null or empty, the list stays empty and the adapter is given no focus
        // pictures. The focus header then disappears, and baseCnt in the long-press handler falls
        // to 0.
        String result = CacheDao.getDao().getCache("key_get_focus_channel_list", columnId);
        KLog.i(TAG, result);
        if (!TextUtils.isEmpty(result)) {
            BaseRespBean respBean = new BaseRespBean();
            respBean.setData(result);
            focusPicBeanList = respBean.parseDataList(FocusPicBean.class);
        }
        KLog.i("焦点消息 size:" + focusPicBeanList.size());
        mSubscriptListAdapter.setFocusPicBeanList(focusPicBeanList);
    }

    private void loadCacheChannelData() {
        KLog.i("加载缓存的频道数据并显示");
        // Replaces the field's reference, so onFinishDrag later saves whichever list was last
        // loaded here or from shared data.
        channelBeanList = SubscripteDao.getDao().getChannelList();

        KLog.i("订阅频道 size:" + channelBeanList.size());
        mSubscriptListAdapter.setChannelBeanList(channelBeanList);
    }


    //退出编辑状态
    public void setListEditDisable() {
        if (mSubscriptListAdapter != null) {
            mSubscriptListAdapter.setEditDisable();
        }
        mode = MODE_NROMAL;
    }


    @Override
    public void onFinishDrag() {
        KLog.i("拖动结束,保存数据");

        // Logged-in users have the new order written to SubscripteDao. Guests have it written back
        // to the shared-preference list that the guest and logout branches read.
        if (BizLogin.isLogin()) {
            SubscripteDao.getDao().updateChangeData(channelBeanList);
        } else {
            BizSubscripteGuidAct.setChangeShareData(channelBeanList);
        }

        // Redraws every item once the drag is over and the order has been saved.
        mSubscriptListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        KLog.i("onAttach::");

        // Looks up the activity's complete button early, so initView can attach its click
        // listener.
        completeView = (TextView)getActivity().findViewById(R.id.complete);

        try {
            // A host that is not an OnChannelEditListener is only logged. The fragment keeps
            // working but cannot switch the activity's edit controls.
            mListener = (OnChannelEditListener) activity;
        } catch (ClassCastException e) {
            KLog.e("ClassCastException:" + e);
        }
    }

    /**
     * Implemented by the host activity, which is told when the grid enters or leaves edit mode.
     */
    public interface OnChannelEditListener {
        void onShowEditMode();
        void onShowNormalMode();
    }

    @Override
    protected CollectColumnDurationBean getColumnData() {
        CollectColumnDurationBean collectColumnBean = new CollectColumnDurationBean(fragmentName,fragmentId,columnName,columnId);
        return collectColumnBean;
    }
}
