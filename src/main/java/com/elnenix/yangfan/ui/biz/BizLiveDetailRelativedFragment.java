/*
 * Pages through the programs related to one program. requestChannelContentData fetches the first
 * page at idx 0, and loadMoreChannelContentData advances the page counter and requests idx = page
 * × PAGE_SIZE. Both share contentListener, which clears the current list when the request starts,
 * replaces it with the returned rows, and clears isLoadMore once a page comes back short. The list
 * only ever holds the most recent page, not an accumulation, so a reader must take it after each
 * MSG_QUERY_CHANNEL_CONTENT.
 */
package com.elnenix.yangfan.ui.biz;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.RelatedProgramBean;

import java.util.ArrayList;
import java.util.List;

public class BizLiveDetailRelativedFragment extends BaseFragmentBiz {

    public static final String KEY_ID = "key_id";

    /**
     * What-codes sent to the handler; MSG_QUERY_CHANNEL_LOAD_ALL_CANCLE is not sent by this class.
     */
    public static final int MSG_QUERY_CHANNEL_CONTENT = 1;
    public static final int MSG_QUERY_CHANNEL_CONTENT_MORE = 2;
    public static final int MSG_QUERY_CHANNEL_CONTENT_FAIL = 3;
    public static final int MSG_QUERY_CHANNEL_LOAD_ALL_CANCLE = 4;


    /**
     * Request id for both the first and the later pages; onSucceed parses rows only when the
     * response carries this id.
     */
    private static final int HTTP_REQUEST_CHANNEL_CONTENT = 1;
    /**
     * The number of rows asked for per page, and also the threshold that marks the last page.
     */
    private static final int PAGE_SIZE = 16;

    private int index = 0;
    /**
     * Holds only the most recently queued request.
     */
    private Request<BaseRespBean> httpRequest;
    private int queryPageIdx = 0;

    private List<ProgramBean> columnContentBeanList;
    private String programid;

    /**
     * Starts true and is read by the UI; it is set to false in onSucceed when a page returns fewer
     * than PAGE_SIZE rows or none.
     */
    public boolean isLoadMore = true;

    public BizLiveDetailRelativedFragment(BaseHandler handle) {
        super(handle);
    }

    public void setProgramid(String programid) {
        this.programid = programid;
    }

    /**
     * 请求频道内容(Content)
     */
    public void requestChannelContentData() {
        // Resets the page counter so the next load-more asks for page 1.
        queryPageIdx = 0;
        index = 0;
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        httpRequest = HttpRequestManager.getInstance().createGetRelatedProgramList();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("programId",programid));
        params.add(new NameValuePair("token",token));
        params.add(new NameValuePair("idx",0));
        params.add(new NameValuePair("size",PAGE_SIZE));
        HttpRequestManager.addRequestParams(httpRequest,params);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNEL_CONTENT, httpRequest, contentListener);
    }

    /**
     * 上拉加载更多时刷新(Content)
     */
    public void loadMoreChannelContentData() {
        // Incremented before the offset is computed: after a first load, the first load-more asks
        // for idx 16 and the second for idx 32.
        queryPageIdx++;
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        httpRequest = HttpRequestManager.getInstance().createGetRelatedProgramList();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("programId",programid));
        params.add(new NameValuePair("token",token));
        params.add(new NameValuePair("idx",getStartQueryIndex()));
        params.add(new NameValuePair("size",PAGE_SIZE));
        HttpRequestManager.addRequestParams(httpRequest,params);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNEL_CONTENT, httpRequest, contentListener);
    }

    private int getStartQueryIndex() {
        // Page counter times page size, e.g. 2 × 16 = 32.
        return queryPageIdx * PAGE_SIZE;
    }

    /**
     * Shared by both request methods, so a late response from either one overwrites the list.
     */
    private OnResponseListener<BaseRespBean> contentListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            // Cleared at start, so after a failed or rejected request the getter returns null.
            columnContentBeanList = null;
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            BaseRespBean bean = response.get();
            if (bean != null) {
                if (!bean.isSuccess()) {
                    KLog.d(TAG, "moreResponseListener 接口返回state：" + bean.getState() + "|message：" + bean.getMessage());
                    // The response state is passed to BizLogin.isTokenInvalid before the failure
                    // message is sent.
                    BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), bean.getState());
                    sendMessage(MSG_QUERY_CHANNEL_CONTENT_FAIL);
                } else {
                    if (what == HTTP_REQUEST_CHANNEL_CONTENT) {
                        RelatedProgramBean pageListBean = bean.parseData(RelatedProgramBean.class);
                        // For example, 10 rows is fewer than 16, so isLoadMore becomes false but
                        // the 10 rows are still delivered; exactly 16 rows keep it true, so the
                        // next load-more may return none.
                        if (pageListBean.getRows() == null || pageListBean.getRows().size() < PAGE_SIZE) {
                            isLoadMore = false;
                        }
                        // Null rows leave the list null from onStart, but the success message is
                        // still sent.
                        if (pageListBean.getRows() != null) {
                            columnContentBeanList = pageListBean.getRows();
                        }
                        sendMessage(MSG_QUERY_CHANNEL_CONTENT);
                    }
                }
            } else {
                sendMessage(MSG_QUERY_CHANNEL_CONTENT_FAIL);
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            sendMessage(MSG_QUERY_CHANNEL_CONTENT_FAIL);
            // The failure message reaches the handler before the shared HTTP failure handling
            // runs.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
        }
    };

    /**
     * Returns the latest page's list itself, or null while a request is pending or after a
     * failure.
     */
    public List<ProgramBean> getColumnContentBeanList() {
        return columnContentBeanList;
    }

}
