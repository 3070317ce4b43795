/*
 * Sends a collect or uncollect request for one piece of content and reports success through the
 * caller's handler. No request is made when the login check fails or the stored token is empty;
 * the empty-token case shows a toast. If the server reports failure, its message is toasted unless
 * BizLogin.isTokenInvalid claims the state. Transport failures go to
 * HttpResponseHandler.dealOnFail.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class BizCollectionHelper {


	/**
	 * 收藏操作成功
	 */
	public static final int MSG_COLLECTION_SUCCESS = 0x0107;

	/**
	 * ischeck true sends operate 1, and false sends 2. contentId is sent as contentIds and
	 * collectionType as type. Results run on the callbacks registered with what 0.
	 */
	public static void doRequestCollection(final int collectionType, final Context act, final boolean ischeck, final String contentId, final BaseHandler handler) {
		if (!GotoActivityHelper.checkLogin(act) ) {
			return;
		}
		String token = SettingDao.getDao().getKeyValue(
				ConfigType.KEY_OAUTH_TOKEN, "");
		if (TextUtils.isEmpty(token)) {
			ToastUtil.showToast("无法对该频道或节目，进行收藏");
			return;
		}
		Request<BaseRespBean> request = HttpRequestManager.getInstance()
				.createCollectProgramRequest();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("token", token));
		params.add(new NameValuePair("operate", (ischeck? 1 : 2)));
		params.add(new NameValuePair("contentIds", contentId));
		params.add(new NameValuePair("type", collectionType));
		HttpRequestManager.addRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(0, request,
				new OnResponseListener<BaseRespBean>() {
					@Override
					public void onStart(int what) {
					}

					@Override
					public void onSucceed(int what,Response<BaseRespBean> response) {
						BaseRespBean baseRespBean = response
								.get();
						if (!baseRespBean.isSuccess()) {
							// When isTokenInvalid returns true for this state, the server message
							// is not toasted.
							if(!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(),baseRespBean.getState())) {
								ToastUtil.showToast(baseRespBean.getMessage());
							}
						} else {
							// The message obj is the boxed ischeck, so the receiver knows whether
							// content was added or removed.
							handler.sendMessage(handler.obtainMessage(MSG_COLLECTION_SUCCESS, ischeck));
						}
					}

					@Override
					public void onFailed(int what,Response<BaseRespBean> response) {
						HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext() , what,response);
					}

					@Override
					public void onFinish(int what) {

					}
				});
	}

}
