/*
 * Shows a grid of channels to subscribe to during a guide step, then saves the picks and opens the
 * main screen. onCreate builds the views, creates BizSubscripteGuidAct with the activity handler,
 * shows the loading view and asks it to load. The result comes back as a message in
 * handleActMessage, which shows the list, the no-data view or the error view. Grid taps toggle
 * channels in the adapter's selection map, keyed by channel id. The button saves that map to the
 * database when logged in, or to shared preferences otherwise.
 */
package com.elnenix.yangfan.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerGridItemDecoration;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.adapter.SubscripteGuidAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅指引界面
 * */
public class SubscriptionGuidActivity extends BaseActivity implements SubscripteGuidAdapter.ItemOnClickInterface {

	public static final String TAG = "SubscriptionGuidActivity";
	
	private RecyclerView mRecyclerView = null;
	private Button tasteBtn = null;
	private View loadingView;
	private View noDataView;
	private View errorView;// 加载失败的布局
	private SubscripteGuidAdapter mAdapter = null;
	private RelativeLayout subscripteTopCover,subscripteBottomCover;
	private TextView subscripteText;
	private BizSubscripteGuidAct mBiz;
	/**
	 * Replaced by the adapter's own map on each tap, so the map that gets saved is always the
	 * adapter's.
	 */
	private Map<String,Object> selectMap = new HashMap<String,Object>();
	/**
	 * Starts empty and is only the adapter's first data; loaded channels arrive later through
	 * updateListView from mBiz.channelList.
	 */
	private List<ChannelBean> channelList = new ArrayList<ChannelBean>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		KLog.i("BEGIN:::");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription_guid_layout);
		initView();
		// Created after initView, because the load result is delivered through the handler and
		// then touches the views set up there.
		mBiz = new BizSubscripteGuidAct(mHandler,this);
		showLoadingView();
		mBiz.onActivityCreate();
	}

	private void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.subscription_guid_recyclerview);
		loadingView = findViewById(R.id.loadView);
		errorView = findViewById(R.id.errorView);
		noDataView = findViewById(R.id.noDataView);
		
		
		tasteBtn = (Button) findViewById(R.id.taste_btn);
		subscripteBottomCover = (RelativeLayout) findViewById(R.id.subscrip_bottom_cover);
		subscripteTopCover = (RelativeLayout) findViewById(R.id.subscrip_top_cover);
		subscripteText = (TextView)findViewById(R.id.subscripte_txt);
		mAdapter = new SubscripteGuidAdapter(R.layout.subscrip_guid_item_layout, channelList);
		mAdapter.setOnMyWorkItemListener(this);
		// Three columns per row.
		mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
		mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
		mRecyclerView.setAdapter(mAdapter);

		tasteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(BizLogin.isLogin()){
					KLog.i("已登录，保存订阅数据到DB");
					BizSubscripteGuidAct.saveDB(mAdapter.getSelectMap());
				}else{
					KLog.i("未登录，保存订阅数据到share preference");
					BizSubscripteGuidAct.setLocalShare(mAdapter.getSelectMap());
				}
				GotoActivityHelper.goToMainFragmentActivity(SubscriptionGuidActivity.this);
				// The guide activity is finished after the main screen starts, so Back does not
				// return to it.
				finish();
			}
		});
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingView();
				// Tapping the error view repeats the same loading sequence used in onCreate.
				mBiz.onActivityCreate();
			}
		});
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// States 0, 1 and 2 are the RecyclerView idle, dragging and settling states. The
				// covers are shown only while the list moves.
				if (newState == 0) {
					subscripteTopCover.setVisibility(View.GONE);
					subscripteBottomCover.setVisibility(View.GONE);
				} else if (newState == 1) {
					subscripteTopCover.setVisibility(View.VISIBLE);
					subscripteBottomCover.setVisibility(View.VISIBLE);
				} else if (newState == 2) {
					subscripteTopCover.setVisibility(View.VISIBLE);
					subscripteBottomCover.setVisibility(View.VISIBLE);
				}
			}
		});
		setTextColor();
	}
	
	/**
	* 设置部分文字的颜色
	* **/
	private void setTextColor() {
		SpannableStringBuilder style = new SpannableStringBuilder(subscripteText.getText().toString());
		// 设置文字的前景色
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
		// Colours the characters at indices 4 to 7. The text must be at least 8 characters long,
		// or setSpan throws.
		style.setSpan(foregroundColorSpan, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		subscripteText.setText(style);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void handleActMessage(Message msg) {
		super.handleActMessage(msg);
		switch (msg.what) {
		case BizSubscripteGuidAct.LOAD_DATA_SUCCESS:
			// Only a null list leads to the no-data view; an empty non-null list still shows the
			// list view.
			if(mBiz.channelList != null){
				showListView();
				mAdapter.updateListView(mBiz.channelList);
			}else{
				showNoDateView();
			}
			break;
		case BizSubscripteGuidAct.LOAD_DATA_FAIL:
			showErrorViewOrToastError();
			break;
		default:
			break;
		}
	}
	
	public void showErrorViewOrToastError() {
		// The error view only replaces the loading view. If the list is already shown, a failed
		// load leaves the screen as it is.
		if (getVisibility(loadingView) == View.VISIBLE) {
			setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
		} 
	}

	public void showLoadingView() {
		KLog.i();
		setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
	}
	
	public void showNoDateView(){
		setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
		KLog.i();
	}

	public void showListView() {
		setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
		KLog.i();
	}

	/**
	 * Argument order is loading, error, noDate, data; the last one controls the RecyclerView.
	 */
	private void setViewVisibility(int loading, int error,  int noDate, int data) {
		setVisibility(mRecyclerView, data);
		setVisibility(loadingView, loading);
		setVisibility(errorView, error);
		setVisibility(noDataView, noDate);
	}

	private void setVisibility(View view, int visibility) {
		// When the view is missing, a request to show it shows the RecyclerView instead, and a
		// request to hide it does nothing.
		if (view == null) {
			if (mRecyclerView != null && visibility == View.VISIBLE) {
				setVisibility(mRecyclerView, View.VISIBLE);
			}
		} else {
			// Visibility is written only when it changes.
			if (view.getVisibility() != visibility) {
				view.setVisibility(visibility);
			}
		}
	}
	
	private int getVisibility(View view) {
		if (view == null) {
			// A missing view counts as GONE, so showErrorViewOrToastError does nothing when
			// loadingView is absent.
			return View.GONE;
		} else {
			return view.getVisibility();
		}
	}

	@Override
	public void itemOnclick(int postion) {
		mBiz.channelList.get(postion).setDefaultSubscribeFlag(1);
		selectMap = mAdapter.getSelectMap();
		// Toggles the channel by id: an id already in the map is removed, otherwise the bean is
		// added. Tapping the same item twice leaves the map as it was.
		if(selectMap.containsKey(mBiz.channelList.get(postion).getId())){
			selectMap.remove(mBiz.channelList.get(postion).getId());
		}else{
			selectMap.put(mBiz.channelList.get(postion).getId(), mBiz.channelList.get(postion));
		}
		mAdapter.setSelectMap(selectMap);
		// Redraws every cell so the selection state matches the updated map.
		mAdapter.notifyDataSetChanged();
	}
}
