/*
 * Shows the channels the user has subscribed to, read from the local SubscripteDao cache. Each
 * onResume asks BizMySubscripe to fetch the subscription list; its handler messages either reload
 * the list from the cache or show the error view. A receiver, registered in onCreate and
 * unregistered in onDestroy, reloads from the cache whenever a subscribe-result broadcast arrives.
 * The adapter's subscribe callback goes through BizSubsribe and then reloads. The empty view, the
 * "more" text and the find-channel row all open the subscribe-more screen.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseMineActvity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ListViewForScrollView;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.adapter.MySubscripeAdpter;
import com.elnenix.yangfan.ui.biz.BizMySubscripe;
import com.elnenix.yangfan.ui.biz.BizSubsribe;

import java.util.List;

public class MySubscripeActivity extends BaseMineActvity implements
		View.OnClickListener {
	private View mErrorView, mLoadingView, mNoDataView;
	private TextView mErrorTv;
	/**
	 * A list meant to sit inside the ScrollView sv, which is shown only when the cache holds
	 * channels.
	 */
	private ListViewForScrollView mySubscripeListView;
	private MySubscripeAdpter adpter;
	private BizMySubscripe mBiz;
	private BizSubsribe bizSubsribe;
	/**
	 * Last list read from the cache; null until the first load, and while null the receiver
	 * ignores broadcasts.
	 */
	private List<ChannelBean> channelBeanList;
	private LinearLayout find_channel_ll;
	private ScrollView sv;
	private TextView sub_more ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_subscripe);
		getTitleBar().setTitle(
				getResources().getString(R.string.title_activity_my_subscripe));
		getTitleBar().enableBack();
		getTitleBar().setBack("", backListener);
		// mBiz gets mHandler, so its results arrive in handleActMessage.
		mBiz = new BizMySubscripe(mHandler,this);
		bizSubsribe = new BizSubsribe();
		initView();
		IntentFilter filter = new IntentFilter() ;
		filter.addAction("com.galnefen.gmzhiku.broadcast.channelsubscribe.result"); 
		// From API 33 the flag keeps the receiver unexported, so only broadcasts sent from this
		// app reach it; older versions use the two-argument call.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(channelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(channelReceiver, filter);
		}
	}

	View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	public void initView(){
		// 初始化加载框
		mLoadingView = findViewById(R.id.loadView);
		// 初始化无数据显示控件
		mNoDataView = findViewById(R.id.noDataView);
		/** * 如果无订阅显示，点击跳到更多订阅 */
		mNoDataView.setOnClickListener(this);
		// Both the empty view and the content view start hidden, leaving the loading view until
		// the first result.
		mNoDataView.setVisibility(View.GONE);
		// 初始化是否出错标志
		mErrorView = this.findViewById(R.id.errorView);
		mErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingView.setVisibility(View.VISIBLE);
				mErrorView.setVisibility(View.GONE);
				mBiz.requestData();
			}
		});
		mErrorView.setVisibility(View.GONE);
		mErrorTv = (TextView) this.findViewById(R.id.error_msg);
		
		find_channel_ll = (LinearLayout) findViewById(R.id.find_channel_ll) ;
		/**订阅内容显示  ;默认不显示 ; */
		sv = (ScrollView) findViewById(R.id.sv);
		sv.setVisibility(View.GONE);
		sub_more = (TextView) findViewById(R.id.sub_more); 
		sub_more.setOnClickListener(this); 
		
		find_channel_ll.setOnClickListener(this);
		
		mySubscripeListView = (ListViewForScrollView) findViewById(R.id.subscripe_list);
		adpter = new MySubscripeAdpter(this);
		mySubscripeListView.setAdapter(adpter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume picks up subscriptions changed on the subscribe-more screen.
		mBiz.getSubscriptionChannelList(); 
		// 订阅,取消订阅监听
		adpter.setSubscibrListener(new MySubscripeAdpter.SubscribeListener() {
			@Override
			public void subsribe(int position,String _channelid, String _channel_name,
					String _host_user_icon, String _summary, int _type) {
				// After subscribing, the cache is re-read and redrawn; the result broadcast later
				// causes another reload.
				bizSubsribe.subscribe(MySubscripeActivity.this, _channelid, _channel_name, _host_user_icon,
						_summary, _type);  
				loadCacheChannelData();
				adpter.notifyDataSetChanged();
			}
			@Override
			public void onItemClick(int position,ChannelBean bean) {
			}

		});
	}

	@Override
	protected void handleActMessage(Message msg) {
		super.handleActMessage(msg);
		switch (msg.what) {
		// MSG_LOAD_SUCCESS is a successful load and MSG_LOAD_FAILED a failure. On success the data
		// comes from the cache, not from the message.
		case BizMySubscripe.MSG_LOAD_SUCCESS:
			if (mBiz != null) { 
				// The success message carries no list; loadCacheChannelData reads the cached one.
				loadCacheChannelData();
			}
			mErrorView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			dismissWaitingDlg();
			
			break;
		case BizMySubscripe.MSG_LOAD_FAILED:
			String errormsg = (String) msg.obj;
			mErrorView.setVisibility(View.VISIBLE);
			mErrorTv.setText(errormsg);
			mLoadingView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.GONE);
			// A failure also hides the list, leaving only the error view with its message.
			sv.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
  
	/**
	 * A null or empty cache shows the empty view and hides the list; otherwise the adapter is
	 * reloaded and the list is shown.
	 */
	private void loadCacheChannelData() {
		KLog.i("加载缓存的频道数据并显示");
		channelBeanList = SubscripteDao.getDao().getChannelList();
		if (channelBeanList == null || channelBeanList.size() == 0) {
			mNoDataView.setVisibility(View.VISIBLE);
			sv.setVisibility(View.GONE);
		}else{
			KLog.i("订阅频道 size:"+channelBeanList.size());
			adpter.reload(channelBeanList);
			adpter.notifyDataSetChanged();
			mNoDataView.setVisibility(View.GONE);
			sv.setVisibility(View.VISIBLE);
		}
	}
	/** 订阅状态广播 */
	private BroadcastReceiver channelReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.galnefen.gmzhiku.broadcast.channelsubscribe.result"
					.equals(intent.getAction())) {
				// operate 1 or 2 only chooses a log line; the list is reloaded from the cache
				// whatever the value.
				int operate = intent.getIntExtra("operate",
						0);
				String channelid = intent
						.getStringExtra("channelid");
				int count = intent
						.getIntExtra("count", 0);
				// Before the first load there is nothing to refresh; the load started in onResume
				// will show the cache.
				if (channelBeanList == null)
					return;
				if (operate == 1) {
					KLog.i("收到订阅成功广播");
				} else if (operate == 2) {
					KLog.i("收到取消订阅成功广播");
				}
				loadCacheChannelData();
				adpter.notifyDataSetChanged();
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Three different views lead to the same subscribe-more screen.
		case R.id.noDataView:
			GotoActivityHelper.gotoYfSubscribeMoreActivity(this);
			break;
		case R.id.sub_more:
			GotoActivityHelper.gotoYfSubscribeMoreActivity(this);
			break;
		case R.id.find_channel_ll:
			GotoActivityHelper.gotoYfSubscribeMoreActivity(this);
			break;

		}
	}
	@Override
	protected String getColumnName() { 
		return getResources().getString(R.string.title_activity_my_subscripe);
	}
	@Override
	protected void onDestroy() { 
		super.onDestroy();
		// Clearing the field after unregistering stops a repeated call from unregistering the
		// receiver twice.
		if(channelReceiver !=  null){
			unregisterReceiver(channelReceiver) ;
			channelReceiver = null ;
		}
	}
}
