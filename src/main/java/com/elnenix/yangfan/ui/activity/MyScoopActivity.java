/*
 * Shows the user's own reports (called scoops here) in a RecyclerView, with loading, error and
 * empty views, and lets the user upload, delete or create entries. Network and upload work is
 * handled by BizMyScoopAct, which is built with the base class's mHandler and posts its results
 * back, where handleActMessage turns them into list data and view visibility. onCreate must build
 * the views before the biz object, and onResume relies on mBiz already existing. Adapter callbacks
 * pass row indexes that become upload or delete calls on the biz, and the scoop button opens the
 * editor screen.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseMineActvity;
import com.elnenix.library.tools.DocumentsHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.ui.adapter.MyScoopAdapter;
import com.elnenix.yangfan.ui.biz.BizMyScoopAct;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 我的报料
 */
public class MyScoopActivity extends BaseMineActvity implements
		MyScoopAdapter.OnMyScoopItemListener, View.OnClickListener {
	/** 是否全选 */
	public boolean isSelectAll = false;

	/**
	 * The three state views are switched by handleActMessage and by the retry click on the error
	 * view.
	 */
	private View mErrorView, mLoadingView, mNoDataView;
	private TextView mErrorTv;
	private RecyclerView recyclerView;
	/**
	 * Replaced with the biz layer's list on each MSG_UPDATE_LIST and sorted in place before it
	 * reaches the adapter.
	 */
	private List<ScoopBean> mDataList;
	private MyScoopAdapter mAdapter;
	private BizMyScoopAct mBiz;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_scoop);
		initView();
		initBiz();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every return to the foreground, so the biz layer can refresh each time; mBiz
		// is always set by onCreate before this runs.
		mBiz.onActivityResume();
	}

	/**
	 * 初始化网络层业务
	 */
	private void initBiz() {
		// Messages the biz posts on mHandler are delivered to handleActMessage below.
		mBiz = new BizMyScoopAct(mHandler);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		getTitleBar().setTitle(
				getResources().getString(R.string.title_activity_my_scoop));
		getTitleBar().enableBack();
		getTitleBar().setBack("", backListener);
		
		// 初始化加载框
		mLoadingView = this.findViewById(R.id.loadView);
		// 初始化无数据显示控件
		mNoDataView = this.findViewById(R.id.noDataView);
		mNoDataView.setVisibility(View.GONE);// 默认先隐藏
		// 初始化是否出错标志
		mErrorView = this.findViewById(R.id.errorView);
		// Tapping the error view retries: the spinner comes back, and the next MSG_UPDATE_LIST or
		// MSG_UPLOAD_NETERROR decides what is shown.
		mErrorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLoadingView.setVisibility(View.VISIBLE);
				mErrorView.setVisibility(View.GONE);
				mBiz.requestData();
			}
		});
		mErrorView.setVisibility(View.GONE);// 默认先隐藏
		mErrorTv = (TextView) this.findViewById(R.id.error_msg);
		((TextView)findViewById(R.id.empty_msg)).setText("您还没有报料");
		findViewById(R.id.img_empty).setVisibility(View.VISIBLE);
		 //下拉控件
		recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		// With no item animator, rows refreshed through updateViewByKey redraw at once instead of
		// animating.
		recyclerView.setItemAnimator(null);
		mAdapter = new MyScoopAdapter(this);
		mAdapter.setOnMyWorkItemListener(this);
		recyclerView.setAdapter(mAdapter);
		
		findViewById(R.id.scoop_btn).setOnClickListener(this);
	}
	

	
	/** 播放多媒体 */
	private void playMedia(String filepath,String vSubType,int localtype) {
	   // uri stays null when localtype is neither 0 nor 1.
	   Uri uri = null ;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// localtype 0 treats filepath as a local file, turned into a shareable Uri with read
		// permission added to the intent; 1 treats it as a Uri string.
		if(localtype == 0){
			uri =DocumentsHelper.getFileUrl(getBaseContext(),new File(filepath));
			DocumentsHelper.addUriPermission(intent);
		}else if(localtype == 1){
			uri = Uri.parse(filepath);
		}
		
		// vSubType "1" opens as video and "2" as audio; any other value leaves the intent with no
		// data or type.
		if("1".equals(vSubType)){
			intent.setDataAndType(uri, "video/*");
		}else if("2".equals(vSubType)){
			intent.setDataAndType(uri, "audio/*");
		}
		startActivity(intent);
	}

	/** 点击进行上传 */
	@Override
	public void onUploadClick(int index) {
		if (mAdapter != null) {
			ScoopBean bean = mAdapter.getMyWorkBean(index);
			// A null bean, for example one the adapter cannot supply for this index, is ignored.
			if (bean != null) {
				// Only status 0 or 3 starts an upload by record key; every other status makes the
				// click do nothing.
				switch (bean.getStatus()) {
				case 0:
				case 3:
					mBiz.startUploader(bean.getRecordkey());
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Holds the dialog while it is open. Both buttons and a cancel reset it to null.
	 */
	public static CommonDialog dialog;

	/** 删除条目 */
	@Override
	public void onDelClick(final int index) {
		// index is final so the confirm button deletes the row that was tapped, even though the
		// dialog outlives this call.
		dialog = new CommonDialog(this);
		dialog.setTitle(R.string.commomdialog_title);
		dialog.setMessage(getResources().getString(R.string.is_delete_scoop));
		dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
			@Override
			public void onBtnClicked() {
				dialog = null;
				KLog.d("删除节目");
				// Deletion is by list position, so it relies on the adapter still holding the same
				// order as when the dialog opened.
				mBiz.deleteMyScoop(index);
			}
		}, getResources().getString(R.string.confirm_message));
		dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
			@Override
			public void onBtnClicked() {
				dialog = null;
			}
		}, getResources().getString(R.string.cancel_message));
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// The parameter named dialog hides the static field, so the field is reached
				// through the class name.
				MyScoopActivity.dialog = null;
			}
		});
		dialog.showDialog();
	}

	View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onItemClick(View view, int postion) {
	}

	@Override
	protected void handleActMessage(Message msg) {
		super.handleActMessage(msg);
		switch (msg.what) {
		// 获取报料数据成功
		case BizMyScoopAct.MSG_UPDATE_LIST:

			if (mBiz != null) {
				mDataList = mBiz.getDatalist();
				// 进行排序
				Collections.sort(mDataList);
				mAdapter.setData(mDataList);
				// A non-empty list shows the title bar's right button; an empty one hides it,
				// shows the empty view and clears isSelectAll.
				if (null != mDataList && mDataList.size() > 0) {
					getTitleBar().getRightBtn().setVisibility(View.VISIBLE);
					mNoDataView.setVisibility(View.GONE);
				} else {
					isSelectAll = false;// 没有数据，恢复到非全选
					getTitleBar().getRightBtn().setVisibility(View.GONE);
					mNoDataView.setVisibility(View.VISIBLE);
				}

			}
			mErrorView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			// Also closes any waiting dialog opened elsewhere, since this message ends the load.
			dismissWaitingDlg();
			break;
		// 获取报料数据失败
		case BizMyScoopAct.MSG_UPLOAD_NETERROR:
			// msg.obj carries the error text shown in the error view.
			String errormsg = (String) msg.obj;
			mErrorView.setVisibility(View.VISIBLE);
			mErrorTv.setText(errormsg);
			mLoadingView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.GONE);
			getTitleBar().getRightBtn().setVisibility(View.GONE);
			break;
		// 上传服务，状态改变
		case BizMyScoopAct.MSG_UPLOAD_UICHANGE:
			// msg.obj is a record key; only the matching row is refreshed, not the whole list.
			String key = (String) msg.obj;
			mAdapter.updateViewByKey(key);
			break;
		default:
			break;
		}
	}

	@Override
	protected String getColumnName() {
		return getResources().getString(R.string.title_activity_my_scoop);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.scoop_btn:
			GotoActivityHelper.gotoScoopEditActivity(this);
			break;

		default:
			break;
		}
	}
}
