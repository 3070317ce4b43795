/*
 * Loads a paged list of collected or liked periodical articles and lets the user select and delete
 * entries. Its SwipeToLoadFragmt overrides supply the request, the paging parameters, the view ids
 * and the steps that replace or extend the adapter data. After each data or selection change it
 * reports edit state, selected count and total count to the activity's channgeTitleBar. Deleting
 * runs delete, a confirm dialog, mBiz.delete, a MSG_DELETE_COLLECT_SUCCESS message and
 * deleteSuccess, which drops the selected beans and leaves edit mode. setMyLikedArticle must be
 * called before the request is built, since the flag picks the endpoint, parameters, empty message
 * and delete mode.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PageCollectListBean;
import com.elnenix.yangfan.http.bean.PeriodicalBean;
import com.elnenix.yangfan.ui.adapter.ArticleCollectionAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizMyCollectionFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCollectionFragment extends SwipeToLoadFragmt{	
	/**
	 * Null until setChanngeTitleBar; doTitleChannged skips the report while it is null.
	 */
	private MyCollectionActivity.channgeTitleBar channgeTitleBar;
	private ArticleCollectionAdapter mAdapter;
	private BizMyCollectionFragment mBiz;
	private boolean isMyLikedArticle = false;
	
	public void setChanngeTitleBar(
			MyCollectionActivity.channgeTitleBar channgeTitleBar) {
		this.channgeTitleBar = channgeTitleBar;
	}
	
	public boolean isMyLikedArticle() {
		return isMyLikedArticle;
	}

	public void setMyLikedArticle(boolean myLikedArticle) {
		this.isMyLikedArticle = myLikedArticle;
	}

	/**
	 * Set in onPause so the next onResume reloads the current page; the first onResume after
	 * creation skips the reload because the flag starts false.
	 */
	private boolean isActivityPasue = false;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		KLog.d();
		// mBiz is given mHandler, and its delete result arrives as a message in
		// handleFragmentMessage.
		mBiz = new BizMyCollectionFragment(mHandler, getActivity());
		mAdapter = new ArticleCollectionAdapter(getActivity());
		
		mAdapter.setmListener(new ArticleCollectionAdapter.MyItemClickListener() {
			@Override
			public void onItemNormalClick(PeriodicalBean bean) {
				String url = bean.getArticleUrl();
				KLog.d(url);
				// Items with no article URL ignore taps.
				if (!TextUtils.isEmpty(url)) {
					GotoActivityHelper.gotoInforHtmlActivity(getActivity(), url, "", "", "");
				}
			}
			
			@Override
			public void onItemSelectClick(int selectCount) {
				// Each check or uncheck reports the new selected count, which updates the delete
				// label.
				MyCollectionFragment.this.doTitleChannged(mAdapter.isShowCheck(), selectCount, mAdapter.getItemCount());
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		KLog.d();
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	protected int getAdapterDataCnt(){
		return mAdapter.getItemCount();
	}
	
	@Override
	public void onResume(){
		KLog.d();
		if (isActivityPasue){
			isActivityPasue = false;
			refreshCurrentPage(true);
		}
		super.onResume();
	}
	
	@Override
	public void onPause(){
		KLog.d();
		isActivityPasue = true;
		super.onPause();
	}
	
	@Override
	public void onDestroyView(){
		KLog.d();
		super.onDestroyView();
	}
	
	public Map<String, PeriodicalBean> getSelectMap() {
		return mAdapter.getSelectMap();
	}


	/*----------------------------下拉刷新框架参数 start-----------------------------*/
	@Override
	protected boolean supportRefresh() {
		return true;
	}
	
	@Override
	protected boolean supportLoadMore() {
		return true;
	}
	
	@Override
	protected int getSwipeToLoadLayoutRes() {
		return R.id.swipeToLoadLayout;
	}
	
	@Override
	protected int getContentViewRes() {
		return R.layout.fragment_my_collection;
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
		// 16 rows per request, sent as "size" together with the start index from
		// getPageQueryStartIdx.
		return 16;
	}
	
	@Override
	protected Request<BaseRespBean> getHttpRequest() {
		return isMyLikedArticle()?HttpRequestManager.getInstance().createGetPraisePeriodicalArticlesListRequest():
			HttpRequestManager.getInstance().createGetCollectedPeriodicalArticlesListRequest();
	}
	
	@Override
	protected List<NameValuePair> getHttpRequestParams() {
		List<NameValuePair> params = new ArrayList<>();
		// 页面查询参数
		// 查询起始位置
		params.add(new NameValuePair("idx", getPageQueryStartIdx()));
		// 查询的记录的条数
		params.add(new NameValuePair("size", getPageSize()));
		
		// 用户令牌
		params.add(new NameValuePair("token", BizLogin.getOauthToken()));
		
		// terminalType is sent only with the liked-articles request.
		if(isMyLikedArticle()){
			params.add(new NameValuePair("terminalType", "android"));
		}
		
		return params;
	}
	@Override
	protected void initView(View view) {
		setNoDataView(R.drawable.channel_main_no_data, isMyLikedArticle() ? getResources().getString(R.string.string_like_empty_msg): getResources().getString(R.string.string_program_empty_msg), false);
		LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(layoutManager);
		
		DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1, R.drawable.col_list_item_info_divider_shape);
		mRecyclerView.addItemDecoration(itemDecoration);
		mRecyclerView.setAdapter(mAdapter);
		
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Direction 1 means downward, so when scrolling stops at the bottom of the list
				// load-more starts without a pull gesture.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
					swipeToLoadLayout.setLoadingMore(true);
				}
			}
		});
	}
	
	@Override
	protected int loadCacheData(){
		// Nothing is cached, so 0 cached items are reported.
		return 0;
	}
	
	@Override
	protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
		int itemCount = 0;
		PageCollectListBean pageListBean = (PageCollectListBean) respBean.parseData(PageCollectListBean.class);

		// A response that parses to null or has no rows leaves the list untouched, and 0 is
		// returned.
		if (pageListBean != null && pageListBean.getRows() != null) {
			// 获取列表对象
			List<PeriodicalBean> collectList = pageListBean.getRows();
			// 将数据设置给适配器并刷新列表
			mAdapter.setData(collectList);
			// Reporting here shows the edit button once the first page has items.
			doTitleChannged(mAdapter.isShowCheck(), mAdapter.getSelectMap().size(), mAdapter.getItemCount());
			itemCount = mAdapter.getItemCount();
		}
		return itemCount;
	}
	
	@Override
	protected int mergeNextPageData(BaseRespBean respBean) {
		int itemCount = 0;
		PageCollectListBean pageListBean = (PageCollectListBean) respBean.parseData(PageCollectListBean.class);
		
		if (pageListBean != null && pageListBean.getRows() != null) {
			// 获取列表对象
			List<PeriodicalBean> collectList = pageListBean.getRows();
			// 将数据设置给适配器并刷新列表
			List<PeriodicalBean> dapterList = mAdapter.getData();
			dapterList.addAll(collectList);
			mAdapter.setData(dapterList);
			doTitleChannged(mAdapter.isShowCheck(), mAdapter.getSelectMap().size(), mAdapter.getItemCount());
			itemCount = mAdapter.getItemCount();
		}else{
			// An unparsable page keeps the current total, so the list is unchanged.
			itemCount = mAdapter.getItemCount();
		}
		return itemCount;
	}
	/*----------------------------下拉刷新框架参数 end-----------------------------*/
	
	
	/*----------------------------编辑与删除 start-----------------------------*/	
	public void editProgram(boolean edit){
		if(edit){
			// Entering edit mode stops any running refresh or load-more and disables both
			// gestures, so the list cannot change while items are selected.
			swipeToLoadLayout.setRefreshing(false);
			swipeToLoadLayout.setLoadingMore(false);
			swipeToLoadLayout.setRefreshEnabled(false);
			swipeToLoadLayout.setLoadMoreEnabled(false);
		}else{
			swipeToLoadLayout.setRefreshEnabled(true);
			swipeToLoadLayout.setLoadMoreEnabled(true);
		}
		mAdapter.setShowCheck(edit);
		// An empty list starts a refresh whether edit mode is entered or left; for example, after
		// every item is deleted, leaving edit mode reloads the first page.
		if (mAdapter.getItemCount() == 0){
			swipeToLoadLayout.setRefreshing(true);
		}
		doTitleChannged(mAdapter.isShowCheck(), mAdapter.getSelectMap().size(), mAdapter.getItemCount());
	}
	
	private void doTitleChannged(boolean isEdit, int editCount, int allCount){
		if(channgeTitleBar != null){
			channgeTitleBar.onTitleBarChannged(isEdit, editCount, allCount);
		}
	}
	
	public void delete(){
		// A second tap inside the fast-click window is only logged.
		if(CommonUtil.isFastDoubleClick()){
			KLog.d("快速点击");
		}else{
			showDeleteDialog(mAdapter.getSelectMap());
		}
	}
	
	private void showDeleteDialog(final Map<String, PeriodicalBean> seleteMap) {
		// With nothing selected no dialog opens and nothing is deleted.
		if (seleteMap == null || seleteMap.size() == 0) {
			KLog.d("数据为空，不执行删除");
		} else {
			KLog.d("显示删除对话框");
			CommonDialog dialog = new CommonDialog(getActivity());
			dialog.setTitle(R.string.commomdialog_title);
			dialog.setMessage(getResources().getString(R.string.is_delete_coll));
			dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
				public void onBtnClicked() {
					KLog.d("点击确定");
					// Only the confirm button sends the delete; the list changes only once the
					// success message arrives.
					mBiz.delete(seleteMap, isMyLikedArticle());
				}
			}, getResources().getString(R.string.confirm_message));
			dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
				public void onBtnClicked() {
					KLog.d("点击取消");
				}
			}, getResources().getString(R.string.cancel_message));
			dialog.showDialog();
		}
	}
	
	@Override
	protected void handleFragmentMessage(Message msg) {
		super.handleFragmentMessage(msg);
		switch (msg.what) {
		// 删除成功
		case BizMyCollectionFragment.MSG_DELETE_COLLECT_SUCCESS:
			deleteSuccess();
			break;
		default:
			break;
		}
	}
	
	private void deleteSuccess(){
		List<PeriodicalBean> beans = mAdapter.getData();
		// remove matches by equals, so the selected beans are taken out of the adapter's list in
		// place.
		for(PeriodicalBean bean : mAdapter.getSelectMap().values()){
			beans.remove(bean);
		}
		mAdapter.setData(beans);
		// Leaving edit mode re-enables the swipe gestures, hides the checkboxes and reports the
		// reduced total to the title bar.
		editProgram(false);
	}
	/*----------------------------编辑与删除 end-----------------------------*/
}
