/*
 * Builds a recommendation column as one RecyclerView list: the newest recommended periodical on
 * top, then a fixed hint row, then pages of recommended articles. preInit rebuilds dataList from
 * two cached JSON strings, and loadCacheData pushes it into the adapter. The overridden paging
 * hooks supply the article request and its params, and cache and show the first page or append
 * later ones. refreshMoreData also sends a one-item periodical request, whose listener compares
 * the result with its cache and then replaces, inserts or removes the top row. Rows are tagged by
 * data type: 2 for a periodical, 3 or 4 for an article, 5 for the hint.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.ReadEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.PagePeriodicalListBean;
import com.elnenix.yangfan.http.bean.PeriodicalBean;
import com.elnenix.yangfan.http.bean.RecArticleBean;
import com.elnenix.yangfan.http.bean.RecListObjBean;
import com.elnenix.yangfan.http.bean.RecPageArticleListBean;
import com.elnenix.yangfan.ui.adapter.PeriodicalContentListAdapter;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

import java.util.ArrayList;
import java.util.List;

public class PeriodicalRecommendFragment extends BaseColumnListFragmt {

	/**
	 * onEvent compares a read event's periodical ID with this value to pick between the event's
	 * article ID and its periodical ID.
	 */
	public static final String RECOMMEND_READ_ARTICLE_ID = "recommend.read.article.id";	// 阅读事件的期刊ID为此值时，表示阅读的是推荐文章
	private PeriodicalContentListAdapter periodicalAdapter;

	/**
	 * Holds rows rebuilt from cache by preInit and handed to the adapter by loadCacheData; it is
	 * cleared on each preInit.
	 */
	private List<RecListObjBean> dataList = new ArrayList<RecListObjBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		KLog.d();
		// The adapter is built before initList, because initList both attaches it and passes it to
		// the item decoration.
		periodicalAdapter = new PeriodicalContentListAdapter(getActivity(), columnStyle);
		KLog.d("before initList");
		initList();
		KLog.d("after initList");
	}

	// 获取第一页缓存，如果有的化
	// 根据缓存，判断是否需要显示DataView
	@Override
	protected void preInit() {
		// Clearing instead of appending keeps a repeated preInit from doubling the cached rows.
		if (dataList != null) {
			dataList.clear();
		} else {
			dataList = new ArrayList<>();
		}
		RecListObjBean objPeriodicalBean = null;
		// This periodical cache key is the same one the periodical response listener reads and
		// overwrites.
		String cachedData = CacheDao.getDao().getCache("key_get_focus_channel_list", columnId);
		KLog.d(TAG, "recommend periodical:" + cachedData);
		if (!TextUtils.isEmpty(cachedData)) {
			PagePeriodicalListBean pageListBean = BaseRespBean.parseData(PagePeriodicalListBean.class, cachedData);
			if (pageListBean != null) {
				List<PeriodicalBean> periodicalBeanList = pageListBean.getRows();
				// Only the first periodical row is used, wrapped as data type 2.
				if (periodicalBeanList != null && periodicalBeanList.size() >0) {
					objPeriodicalBean = new RecListObjBean();
					objPeriodicalBean.setContent(periodicalBeanList.get(0));
					objPeriodicalBean.setId(periodicalBeanList.get(0).getId());
					objPeriodicalBean.setDataType(2);
				}
			}
		}
		// The hint row goes right after the periodical, so the order is periodical, hint,
		// articles.
		if (objPeriodicalBean != null) {
			dataList.add(objPeriodicalBean);
			dataList.add(getHintObjBean());
		}
		String result = CacheDao.getDao().getCache("key_get_column_channel_list", columnId);
		KLog.d(TAG, "recommend article:" + result);
		if (!TextUtils.isEmpty(result)) {
			BaseRespBean respBean = new BaseRespBean();
			respBean.setData(result);
			RecPageArticleListBean pageListBean = respBean.parseData(RecPageArticleListBean.class);
			if (pageListBean != null && pageListBean.getRows() != null && pageListBean.getRows().size() > 0) {
				// If no periodical was cached, the hint is added first so it still precedes the
				// articles. With 3 cached articles this gives [hint, a1, a2, a3], size 4; with a
				// cached periodical it gives [p, hint, a1, a2, a3], size 5.
				if (dataList.size() == 0) {
					dataList.add(getHintObjBean());
				}
				dataList.addAll(coverDataList(pageListBean.getRows(), 3));
			}
		}
	}

	// 获取提示文字对象
	private RecListObjBean getHintObjBean() {
		RecListObjBean objHintBean = new RecListObjBean();
		objHintBean.setContent("推荐阅读");
		objHintBean.setId("xxxx_yyyy_zzzz");	// 固定ID
		objHintBean.setDataType(5);
		return objHintBean;
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Whatever value the caller passes, true is forwarded, so the fragment always reports
		// itself as visible to the user.
		super.setUserVisibleHint(true);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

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
		return R.layout.column_content_main;
	}
	
	@Override
	protected int getPageSize() {
		// Sent as the "size" request parameter for each article page.
		return 16;
	}

	@Override
	protected Request<BaseRespBean> getHttpRequest() {
		return HttpRequestManager.getInstance().createGetRecommendedListRequest();
	}
	
	@Override
	protected boolean shouldRefreshOnInit() {
		return false;
	}

	@Override
	protected List<NameValuePair> getHttpRequestParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The token is sent only when one is stored, so requests without a login carry just idx
		// and size.
		String token  = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		if (!TextUtils.isEmpty(token)) {
			params.add(new NameValuePair("token", token));
		}
		params.add(new NameValuePair("idx", getPageQueryStartIdx()));
		params.add(new NameValuePair("size", getPageSize()));
		return params;
	}

	@Override
	public void refreshMoreData() {
		KLog.d();
		super.refreshMoreData();
		// After the article refresh, the top periodical is fetched by its own request.
		getRecPeriodical();	// 更新推荐期刊
	}

	@Override
	protected void initView(View view) {
	}

	@Override
	protected boolean needLazyLoad() {
		// Lazy loading applies to every column style except 3.
		return columnStyle != 3;
	}
	
	private void initList() {
		// The layout manager is set before the adapter, and the decoration is given the adapter so
		// it can draw dividers per item.
		final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(layoutManager);
		
		RecyclerView.ItemDecoration itemDecoration = new PeriodicalContentListAdapter.LinearItemDecoration(getActivity(),
				1,
				R.drawable.col_list_item_info_divider_shape, periodicalAdapter);
		mRecyclerView.addItemDecoration(itemDecoration);
		mRecyclerView.setAdapter(periodicalAdapter);
		
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide image requests are paused while the list is dragged or settling and
                // resumed when it goes idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 当不滚动时
                    KLog.d("SCROLL_STATE_IDLE");
                    Glide.with(AppApplication.getApp()).resumeRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KLog.d("SCROLL_STATE_DRAGGING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    KLog.d("SCROLL_STATE_SETTLING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                }
            }

            //滚动时调用
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

	}
	
	@Override
	protected CollectColumnDurationBean getColumnData() {
		return null;
	}

	// 将缓存数据加入列表
	@Override
	protected int loadCacheData() {
		// The count includes the periodical and hint rows, e.g. 5 for [p, hint, a1, a2, a3], and
		// dataList.size() is returned even when the adapter is null.
		if (periodicalAdapter != null) {
			periodicalAdapter.addData(dataList);
		}
		return dataList.size();
	}
	
	/**
	 * Returns null for a null or empty input. Otherwise it wraps each non-null article as type 4
	 * if isTripImg() is true, else type 3, with the article's contentid as the row ID. Null
	 * entries are skipped, so the output can be shorter than the input.
	 */
	public static List<RecListObjBean> coverDataList(List<RecArticleBean> periodicalBeenList, int type){
		List<RecListObjBean> objBeanList = null;
		if (periodicalBeenList != null && periodicalBeenList.size() > 0) {
			objBeanList = new ArrayList<RecListObjBean>();
			for (int i = 0, length = periodicalBeenList.size(); i < length; i++) {
				RecArticleBean bean = periodicalBeenList.get(i);
				if (bean != null) {
					RecListObjBean objBean = new RecListObjBean();
					objBean.setContent(bean);
					objBean.setDataType(bean.isTripImg() ? 4 : 3);
					objBean.setId(bean.getContentid());
					objBeanList.add(objBean);
				}
			} 
		}
		return objBeanList;
	}

	/**
	 * 判断无数据显示无数据视图
	 */
	private void checkToNoDataView() {
		// When the hint is the only row left, the adapter is emptied and the layout reset so the
		// no-data state can show.
		if (periodicalAdapter != null && periodicalAdapter.isOnlyHintItem()) {
			List<RecListObjBean> list = new ArrayList<>();
			periodicalAdapter.setData(list);
			resetDataLayout();
		}
	}

	@Override
	protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
		int resultCnt = 0;
		// The raw response data is cached before parsing, so the next preInit sees it even if
		// parsing here yields null.
		CacheDao.getDao().setCache("key_get_column_channel_list", columnId, respBean.getData());
		RecPageArticleListBean pageListBean = respBean.parseData(RecPageArticleListBean.class);
		if (pageListBean != null) {
			List<RecArticleBean> channelBeanList = pageListBean.getRows();
			if (channelBeanList != null && channelBeanList.size() >0) {
				showDataPage();
				List<RecListObjBean> list = coverDataList(channelBeanList, 3);
				// When the adapter has no rows, the hint is put at index 0 so the list still opens
				// with it.
				if (periodicalAdapter.getItemCount() == 0) {
					list.add(0, getHintObjBean());
				}
				periodicalAdapter.setRecArticleData(list);
				// The count is the server's row count, which includes any null rows that
				// coverDataList dropped.
				resultCnt = channelBeanList.size();
			} else {
				// An empty first page clears the article rows, then checks whether only the hint
				// remains.
				List<RecListObjBean> list = new ArrayList<>();
				periodicalAdapter.setRecArticleData(list);
				checkToNoDataView();
			}
		}
		return resultCnt;
	}

	@Override
	protected int getAdapterDataCnt() {
		return periodicalAdapter != null ? periodicalAdapter.getItemCount() : 0;
	}

	@Override
	protected int mergeNextPageData(BaseRespBean respBean) {
		int resultCnt =  0;
		RecPageArticleListBean pageListBean = respBean.parseData(RecPageArticleListBean.class);
		if (pageListBean != null && pageListBean.getRows() != null && pageListBean.getRows().size() > 0) {
			// Later pages are appended after the existing rows; no hint is added.
			periodicalAdapter.addData(coverDataList(pageListBean.getRows(), 3));
			resultCnt = pageListBean.getRows().size();
		}
		return resultCnt;
	}

	@Override
	protected void onBackDeleteEvent(String id) {
		// Removes the row whose ID matches the one passed with the delete event.
		periodicalAdapter.removeItem(id);
	}

	@Override
	protected void onBackRefreshEvent(String id, int count) {
		// Sets the comment count of the row with the given ID.
		periodicalAdapter.updateCommentCnt(id, count);
	}

	public void onEvent(ReadEvent event) {
		if (periodicalAdapter != null) {
			if (event != null) {
				// For a recommended article the event's periodical ID holds the marker value, so
				// the article ID selects the row to update.
				if (PeriodicalRecommendFragment.RECOMMEND_READ_ARTICLE_ID.equals(event.getPeriodicalId())) {
					periodicalAdapter.updateItem(event.getArticleId());
				} else {
					periodicalAdapter.updateItem(event.getPeriodicalId());
				}
			}
		}
	}

	/**
	 * Kept so a new refresh can cancel the previous periodical request before it answers.
	 */
	private Request<BaseRespBean> recPeriodicalRequest = null;

	// 获取推荐期刊，更新并显示最新推荐期刊
	private void getRecPeriodical() {
		// Cancelling first means only the latest periodical request can reach the listener.
		if(recPeriodicalRequest != null) {
			recPeriodicalRequest.cancel();
		}
		recPeriodicalRequest = HttpRequestManager.getInstance().createFindNewestRecPeriodicalRequest();
		recPeriodicalRequest.setCancelSign("recPeriodical");
		List<NameValuePair> params = new ArrayList<>();
		String token  = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		if (!TextUtils.isEmpty(token)) {
			params.add(new NameValuePair("token", token));
		}
		params.add(new NameValuePair("idx", 0));	// 固定只获取1条最新返回
		params.add(new NameValuePair("size", 1));
		HttpRequestManager.addRequestParams(recPeriodicalRequest, params);
		// The what code HTTP_REQUEST_GET_FOCUS_PICS is how onSucceed recognises this periodical
		// request.
		HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_GET_FOCUS_PICS, recPeriodicalRequest, moreResponseListener);
	}

	private static final int HTTP_REQUEST_GET_FOCUS_PICS = 1;

	public OnResponseListener<BaseRespBean> moreResponseListener = new OnResponseListener<BaseRespBean>() {
		@Override
		public void onStart(int what) {
			KLog.d(TAG, "moreResponseListener start http request:" + what);
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.d(TAG, "moreResponseListener http request succeed:" + what);
			BaseRespBean respBean = response.get();
			if (respBean != null) {
				// A response whose state is not success is only logged; the list is left as it is.
				if (!respBean.isSuccess()) {
					KLog.d(TAG, "moreResponseListener 接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
				} else {
					if (what == HTTP_REQUEST_GET_FOCUS_PICS) {
						String cachedData = CacheDao.getDao().getCache("key_get_focus_channel_list", columnId);
						// A result identical to the cached string leaves the list untouched; any
						// other result overwrites the cache before parsing.
						if(!TextUtils.isEmpty(cachedData) && cachedData.equals(respBean.getData())) {
							KLog.d("获取推荐期刊返回数据与缓存数据相同，不做刷新处理");
						}
						else {
							CacheDao.getDao().setCache("key_get_focus_channel_list", columnId, respBean.getData());
							PagePeriodicalListBean pageListBean = respBean.parseData(PagePeriodicalListBean.class);
							if (pageListBean != null) {
								List<PeriodicalBean> channelBeanList = pageListBean.getRows();
								if (channelBeanList != null && channelBeanList.size() >0) {
									showDataPage();
									RecListObjBean objBean = new RecListObjBean();
									objBean.setContent(channelBeanList.get(0));
									objBean.setId(channelBeanList.get(0).getId());
									objBean.setDataType(2);
									// The top row is replaced if it is already a periodical. If
									// the adapter is empty, the list becomes [periodical, hint].
									// Otherwise the periodical is inserted at index 0, in front of
									// the rows already shown.
									if (periodicalAdapter.isPeriodicalFirstItem()) {
										periodicalAdapter.updateItemData(objBean, 0);
									} else if (periodicalAdapter.getItemCount() == 0) {
										List<RecListObjBean> beanList = new ArrayList<>();
										beanList.add(objBean);
										beanList.add(getHintObjBean());
										periodicalAdapter.setData(beanList);
									} else {
										periodicalAdapter.addItemData(objBean, 0);
									}
								} else {
									// An empty result removes a stale periodical at index 0, then
									// checks whether only the hint remains.
									if (periodicalAdapter.isPeriodicalFirstItem()) {
										periodicalAdapter.removeItemData(0);
										checkToNoDataView();
									}
								}
							}
						}
					}
				}
			}
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			// A failed request is only logged, and the current top row stays as it is.
			response.getException();
			KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
		}


		@Override
		public void onFinish(int what) {
			KLog.d(TAG, "moreResponseListener finish http request:" + what);
		}
	};
}
