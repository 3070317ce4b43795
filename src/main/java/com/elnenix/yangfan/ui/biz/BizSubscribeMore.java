/*
 * Supports a screen for browsing more subscriptions. A static helper opens that activity, and two
 * methods fetch the category list and the channels of one chosen category. Replies go to a
 * listener supplied by the caller, which separates them by the what codes GET_CATEGORY_LIST and
 * GET_CHANNEL_IN_COLUMN. Only the channel request is kept in a field, so choosing another category
 * cancels the one still pending. The activity lifecycle hooks do nothing.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.SubscribeCategoryBean;
import com.elnenix.yangfan.ui.activity.YfSubscribeMoreActvity;

import java.util.ArrayList;
import java.util.List;

public class BizSubscribeMore extends BaseActivityBiz {
    /**
     * These values come back as what in the caller's listener. They must differ because both
     * request kinds can share one listener.
     */
    public static final int GET_CATEGORY_LIST = 0;
    public static final int GET_CHANNEL_IN_COLUMN = 1;
    private Request<BaseRespBean> channelRequest;// 更多界面分类右侧频道集合请求

    /**
     * Page size for both requests, which always start at idx 0. It is public, so a caller may
     * change it before the next call.
     */
    public int pageSize = 200;// 数量

    public BizSubscribeMore(BaseHandler handle) {
        super(handle);
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityDestory() {

    }

    @Override
    public void onActivityPause() {

    }

    public static final void startActivity(Context context) {
        Intent intent = new Intent(context, YfSubscribeMoreActvity.class);
        context.startActivity(intent);
    }

    public void getCategoryList(OnResponseListener listener) {
        KLog.d("调用分类接口");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetCategoryList();
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new NameValuePair("idx", 0));
        nameValuePairList.add(new NameValuePair("size", pageSize));
        HttpRequestManager.addRequestParams(request, nameValuePairList);
        HttpRequestManager.getInstance().addToRequestQueue(GET_CATEGORY_LIST, request, listener);
    }

    public void getChannelList(SubscribeCategoryBean categoryBean, OnResponseListener listener) {
        KLog.d("调用频道接口");

        // Drops the previous channel request, if any, so at most one channel request from this
        // object stays queued.
        if (channelRequest != null)
            channelRequest.cancel();
        // Stays null for type 7, so the categoryId parameter is left out below. For example, type
        // 7 sends only idx, size and an optional token by POST to the category's own URL. Another
        // type with id "12" sends categoryId=12, idx=0 and size=200.
        String categoryId = null;
        // 类型7的分类使用自带的数据地址请求
        if (categoryBean.getType() == 7) {

            channelRequest = HttpRequestManager.getInstance().createServiceRequest(categoryBean.getDataUrl(),
                    RequestMethod.POST);
        } else {
            channelRequest = HttpRequestManager.getInstance().createGetCategoryChannelList();
            categoryId = categoryBean.getId();
        }

        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(categoryId)) {
            nameValuePairList.add(new NameValuePair("categoryId", categoryId));
        }
        nameValuePairList.add(new NameValuePair("idx", 0));
        nameValuePairList.add(new NameValuePair("size", pageSize));
        // Defaults to an empty string when no token is stored. The token is added only when
        // non-empty, so a signed-out user still gets the request without it.
        String oauthToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if(!TextUtils.isEmpty(oauthToken))
            nameValuePairList.add(new NameValuePair("token", oauthToken));

        HttpRequestManager.addRequestParams(channelRequest, nameValuePairList);
        HttpRequestManager.getInstance().addToRequestQueue(GET_CHANNEL_IN_COLUMN, channelRequest, listener);
    }
}
