/*
 * Sends two requests for a subscription screen: the focus-picture list of one column and the
 * user's subscribed channels. Both replies go to one shared listener, which tells them apart by
 * request code. A good focus reply is cached under its column. A good channel reply is merged into
 * the local channel database through BizSubscripteGuidAct.saveDbAndUpadate. Each success then
 * posts a refresh code to the handler given to the constructor, and the message carries only that
 * code.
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
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;

import java.util.ArrayList;
import java.util.List;

public class BizSubscribeFragmt extends BaseFragmentBiz{
    private String TAG = BizSubscribeFragmt.class.getSimpleName();
    /********************************HTTP请求相关************************************/
    /** 点击标题焦点图按钮的请求 */
    public final int REQUEST_CODE_ORDER_FOCUS = 0;

    /** 点击订阅频道的请求 */
    public final int REQUEST_CODE_SUBSCRIBE_CHANNEL = 2;
    /** 标题焦点图数据成功 */
    public static final int REFRESH_FOCUS_PIC = 16;
    /** 区分是哪个栏目标题 */
    private String column_id;
    /** 频道列表数据 */
    public static final int REFRESH_CHANNEL = 18;
    /**
     * 显示Fragment中的dialog
     */
    public final static int SHOW_WAITING_DIALOG = 32;
    /**
     * 关闭Fragment中的dialog
     */
    public final static int CLOSE_WAITING_DIALOG = 33;
    public int channelGetCount = 0;
    public int chanelSize = 0;

    public BizSubscribeFragmt(BaseHandler handle) {
        super(handle);
    }

    /**
     * 获取标题焦点图的列表
     * @param columnId
     */
    public void getOrderFocusPicList(String columnId){
        KLog.d("BEGIN::");
        // Kept in a field as the latest column; each request carries its own columnId as tag so
        // its reply is cached under the column it was made for.
        this.column_id =columnId;
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetColumnFocusPicListRequest();
        // The tag comes back on the response in onSucceed and becomes the second part of the cache
        // key.
        request.setTag(columnId);
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new NameValuePair("columnId", columnId));
        HttpRequestManager.addRequestParams(request, nameValuePairList);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_ORDER_FOCUS, request, listener);
        KLog.d("END::");

    }

    /**
     * 获取用户订阅频道列表
     */
    public void getSubscriptionChannelList() {
        KLog.d("BEGIN::");

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetSubscriptionChannelListRequest();
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        // Fetches one page from index 0 with up to 500 rows. The merge in onSucceed treats these
        // rows as the complete subscribed set, so channels past row 500 would be dropped from the
        // booked list.
        nameValuePairList.add(new NameValuePair("idx", 0));
        nameValuePairList.add(new NameValuePair("size", 500));
        nameValuePairList.add(new NameValuePair("token", BizLogin.getOauthToken()));

        HttpRequestManager.addRequestParams(request, nameValuePairList);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_SUBSCRIBE_CHANNEL, request, listener);
        KLog.d("END::");
    }

    private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("接口调用成功 <<<<<<< http request succeed:what="+what);
            KLog.d("response="+response);
            // A null body falls through doing nothing, so no refresh message is posted.
            BaseRespBean respBean = response.get();
            if(respBean == null) {
                //nothing to do
            } else {
                if(!respBean.isSuccess()){
                    KLog.d(TAG, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                    // The error state goes to BizLogin.isTokenInvalid with the application
                    // context. Its boolean result is ignored, and no message reaches the handler
                    // on this path.
                    BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), respBean.getState());
                } else {
                    if (REQUEST_CODE_ORDER_FOCUS == what) {
                        // Stores the raw data string unparsed, keyed by a fixed name plus the
                        // column id taken from the tag. With tag "5", the entry is
                        // key_get_focus_channel_list / 5.
                        CacheDao.getDao().setCache("key_get_focus_channel_list", (String) response.getTag(), respBean.getData());
                        sendMessage(REFRESH_FOCUS_PIC);

                    } else if (REQUEST_CODE_SUBSCRIBE_CHANNEL == what) {
                        // saveDbAndUpadate marks every returned row as booked and drops locally
                        // booked channels missing from the rows, so the refresh must follow it,
                        // not precede it.
                        PageChannelListBean pageChannelListBean = respBean.parseData(PageChannelListBean.class);
                        List<ChannelBean> channelList =  pageChannelListBean.getRows();
                        BizSubscripteGuidAct.saveDbAndUpadate(channelList);
                        sendMessage(REFRESH_CHANNEL);
                    } else {
                        KLog.d("No this request code");
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Failures are only logged, and neither refresh code is sent.
            response.getException();
            KLog.d("http request failed, "+HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request:"+what);
        }
    };


}
