/*
 * Loads a tip-off's detail content and its chat list over HTTP for a fragment. The caller sets the
 * tip-off id, which getSpecialContent sends as specialId along with the stored token when one
 * exists. Both requests use the same listener, which logs the start, success, failure and release
 * of each request; the success branch reads the response body. isMoreData compares two counters to
 * report whether more comments remain.
 */
package com.elnenix.yangfan.ui.biz;

import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class BizTipOffDetailFragmt extends BaseFragmentBiz {

	private final int REQUEST_CODE_GET_DETAIL = 0x00;
	private final int REQUEST_CODE_GET_COMMENT = 0x01;
	private final int REQUEST_CODE_SEND_COMMENT = 0x02;
	private final int REQUEST_CODE_GET_MORE = 0x03;

	/**
	 * All three counters start at 0.
	 */
	private int totalCount = 0;
	private int countOfSent = 0;
	private int countOfComment = 0;

	public BizTipOffDetailFragmt(BaseHandler handler) {
		super(handler);
	}

	private SettingDao settingDao = SettingDao.getDao();

	public String getTipoffId() {
		return tipoffId;
	}

	public void setTipoffId(String tipoffId) {
		this.tipoffId = tipoffId;
	}

	private String tipoffId = "";

	public boolean isMoreData() {

		// With the counters at their start values, 0 < 0 is false, so no more data is reported.
		return countOfComment < totalCount;
	}

	/**
	 * 入参：specialId：爆料节目ID，preChatId：上一个聊天记录ID，channelId：频道ID
	 */
	public List<NameValuePair> getChatListParams() {
		// All three parameters are sent as empty strings.
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair("specialId", ""));
		params.add(new NameValuePair("preChatId", ""));
		params.add(new NameValuePair("channelId", ""));
		return params;
	}


	// 获取更多聊天列表 请求
	public void getMoreChatList() {
		Request<BaseRespBean> request =
				HttpRequestManager.getInstance().createGetSpecialChatList();
		List<NameValuePair> params = getChatListParams();
		HttpRequestManager.addRequestParams(request, params);
		// Replies arrive at the shared listener with what = REQUEST_CODE_GET_MORE.
		HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_GET_MORE, request, listener);
	}

	/**
	 * 获取爆料详情内容
	 */
	public void getSpecialContent() {
		String token = settingDao.getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		Request<BaseRespBean> request =
				HttpRequestManager.getInstance().createGetSpecialContentList();
		List<NameValuePair> params = new ArrayList<>();
		//specialId 使用 tipoffId
		params.add(new NameValuePair("specialId", tipoffId));
		params.add(new NameValuePair("detailTag", 1));
		// A request made without a stored token leaves the token parameter out entirely instead of
		// sending an empty value.
		if (!TextUtils.isEmpty(token)) {
			params.add(new NameValuePair("token", token));
		}
		HttpRequestManager.addRequestParams(request, params);
		HttpRequestManager.getInstance()
				.addToRequestQueue(REQUEST_CODE_GET_DETAIL, request, listener);
	}

	/**
	 * Shared by the detail and more-chat requests, which it tells apart only by the what value.
	 */
	private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {
		@Override
		public void onStart(int what) {
			KLog.d("start http request:" + what);
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.d("接口调用成功 <<<<<<< http request succeed:what=" + what);
			KLog.d("response=" + response);
			BaseRespBean bean = response.get();
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			Exception exception = response.getException();
			String msg = exception.getMessage();
			// The failure is logged through HttpResponseHandler.getResponseLog rather than shown
			// to the user.
			KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
		}

		@Override
		public void onFinish(int what) {
			KLog.d("release http request:" + what);
		}
	};

}
