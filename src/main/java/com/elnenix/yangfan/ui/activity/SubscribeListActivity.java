/*
 * Channel edit screen that shows the subscribed channels in a five-column grid; a long press
 * starts drag reordering, and an adapter callback unsubscribes a channel. When logged in, channels
 * load from the database; otherwise they come from shared preferences. channelIds keeps the loaded
 * order so dataAlreadyChanged can compare against it on exit. Each finished drag writes
 * channelBeanList back to the matching store. A receiver removes a channel when an unsubscribe
 * result arrives and closes the waiting dialog when sync ends. Leaving through the complete button
 * or back sends a completion broadcast only when a change is detected.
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
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.VibratorUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MyItemTouchCallback;
import com.elnenix.yangfan.component.OnRecyclerItemClickListener;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.task.SynchSubScripteChannelTask;
import com.elnenix.yangfan.ui.adapter.ChannelEditAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;
import com.elnenix.yangfan.ui.biz.BizSubsribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道编辑界面
 */
public class SubscribeListActivity extends BaseActivity implements MyItemTouchCallback.OnDragListener {
	private RecyclerView recyclerView;
	private ChannelEditAdapter adapter;
	private LinearLayoutManager layoutManager = null;
	private List<ChannelBean> channelBeanList = new ArrayList<ChannelBean>();
	/**
	 * Ids in the order they were first loaded, filled once by loadData and never reordered, so
	 * they serve as the baseline for change detection.
	 */
	private List<String> channelIds = new ArrayList<String>();

	private TextView complete;//完成
	private BizSubsribe bizSubsribe;
	private ItemTouchHelper itemTouchHelper;
	private RelativeLayout subscripteTopCover,subscripteBottomCover;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_activity_layout);
		bizSubsribe = new BizSubsribe();
		registerReceiver();
		initView();
		loadData();
	}

	private BroadcastReceiver reciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.galnefen.gmzhiku.broadcast.channelsubscribe.result"
					.equals(intent.getAction())) {
				KLog.i("订阅/取消订阅成功");
				int type = intent.getIntExtra("operate", 1);
				// operate 2 is an unsubscribe, matching the 2 passed in unSubcript; a missing
				// extra defaults to 1 and is ignored.
				if (2 == type) {
					String id = intent.getStringExtra("channelid");
					adapter.deleteChannelById(id);
				}
			} else if ("com.galnefen.gmzhiku.broadcast.mysubscribe.sync.end"
					.equals(intent.getAction())) {//同步结束
				KLog.i("同步结束广播");

				dismissWaitingDlg();
			}
		}
	};

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galnefen.gmzhiku.broadcast.channelsubscribe.result");
		filter.addAction("com.galnefen.gmzhiku.broadcast.mysubscribe.sync.end");
		// From API 33 the receiver is registered as not exported, so other apps cannot deliver
		// these actions to it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(reciver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(reciver, filter);
		}
	}

	private void unregisterReceiver() {
		if (reciver != null) {
			unregisterReceiver(reciver);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in onCreate.
		unregisterReceiver();
	}

	private void initView() {
		adapter=new ChannelEditAdapter(this);
		adapter.setUnSubcriptListener(new ChannelEditAdapter.UnSubsriptListener() {
			@Override
			public void unSubcript(String _channelid,String _channelName,String _host_user_icon) {
				// Sends an unsubscribe (operate 2); the receiver above removes the channel from
				// the adapter when a result with operate 2 arrives.
				bizSubsribe.subscribe(SubscribeListActivity.this,_channelid,_channelName,_host_user_icon ,2);
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		layoutManager = new WrapContentGridLayoutManager(this,5);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(adapter).setOnDragListener(this));
		itemTouchHelper.attachToRecyclerView(recyclerView);
		recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView){
			@Override
			public void onLongClick(RecyclerView.ViewHolder vh) {
				// Dragging is refused while a sync is running; the waiting dialog shown here is
				// closed by the sync-end broadcast.
				if(SynchSubScripteChannelTask.getSyncStatus()){
					showWaitingDlg("正在同步数据，请稍候...");
				}else {
					KLog.i("长按：position=" + vh.getLayoutPosition() + "|channelBeanList size=" + channelBeanList.size());
					KLog.i("编辑模式下可以拖拽、取消订阅");
					itemTouchHelper.startDrag(vh);
					VibratorUtil.Vibrate(SubscribeListActivity.this, 70L);
				}

			}
		});

		complete = (TextView) findViewById(R.id.complete);
		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				KLog.i("完成");
				if(dataAlreadyChanged()) {
					sendEditCompletBroadcast(SubscribeListActivity.this);
				}
				finish();
			}
		});

		subscripteBottomCover = (RelativeLayout) findViewById(R.id.subscrip_bottom_cover);
		subscripteTopCover = (RelativeLayout) findViewById(R.id.subscrip_top_cover);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// The top and bottom covers show while the grid is dragged or settling and hide
				// once scrolling is idle.
				if (newState ==0){//RecyclerView.SCROLL_STATE_IDLE
					subscripteTopCover.setVisibility(View.GONE);
					subscripteBottomCover.setVisibility(View.GONE);
				}else	 if (newState ==1){//RecyclerView.SCROLL_STATE_DRAGGING
					subscripteTopCover.setVisibility(View.VISIBLE);
					subscripteBottomCover.setVisibility(View.VISIBLE);
				}else if(newState ==2){//RecyclerView.SCROLL_STATE_SETTLING
					subscripteTopCover.setVisibility(View.VISIBLE);
					subscripteBottomCover.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void loadData() {
		KLog.i();
		if (BizLogin.isLogin()) {
			//已登录 - 加载缓存的频道数据并显示
			KLog.i("已登录 - 加载缓存的频道数据并显示");
			channelBeanList = SubscripteDao.getDao().getChannelList();
		} else {
			//未登录 - 从shareprefence中取
			KLog.i("未登录 - 从shareprefence中取");
			channelBeanList =BizSubscripteGuidAct.getShareData();
		}
		KLog.i("订阅频道 size:" + channelBeanList.size());

		// Records the starting id order before the adapter receives the list.
		for (int i=0 ;i < channelBeanList.size();i++){
			String id=channelBeanList.get(i).getId();
			channelIds.add(id);
		}
		adapter.setData(channelBeanList);
	}

	@Override
	public void onFinishDrag() {
		KLog.i("拖动结束,保存数据");
		if (BizLogin.isLogin()) {
			// Saves the new order to the same store it was loaded from, after every drag.
			SubscripteDao.getDao().updateChangeData(channelBeanList);
		} else {
			BizSubscripteGuidAct.setChangeShareData(channelBeanList);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		KLog.i();
		if(dataAlreadyChanged()) {
			sendEditCompletBroadcast(this);
		}
		super.onBackPressed();
	}

	/**
	 * 检测数据是否要改变 - 即订阅顺序调整、删除订阅
	 */
	private boolean dataAlreadyChanged(){
		// A shorter list counts as a change. Otherwise ids are compared position by position; for
		// example, loaded [a,b,c] and current [b,a,c] differ at index 0, so this returns true.
		if(channelBeanList.size() < channelIds.size()){
			return true;
		}
		for(int i=0 ;i<channelBeanList.size(); i++){
			if( !(channelBeanList.get(i).getId()).equals(channelIds.get(i)) ){
				return true;
			}
		}
		return false;
	}

	/**
	 * 编辑结束发广播
	 */
	public void sendEditCompletBroadcast(Context context){
		KLog.d();
		Intent intent=new Intent("com.galnefen.gmzhiku.broadcast.mysubsbribe.complete.result");
		context.sendBroadcast(intent);
	}
}
