/*
 * Lets a detail screen add or remove one content item from favorites. doFavorite checks the
 * network, the login and the id, signals the handler, then sends a collect request whose what
 * value is the operation code. When the reply is not successful, or the request fails, the
 * listener signals the handler again and shows a toast chosen by that code.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.NetWorkUtil;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class BizTipOffDetailAct extends BaseActivityBiz {

	/**
	 * Handed to the inherited sendMessage once before each request and again after any failed
	 * attempt.
	 */
	public static final int REV_FAVORITE_STATUS = 0x1004;
	private Context mContext;


	public BizTipOffDetailAct(Context context, BaseHandler handler) {
		super(handler);
		this.mContext = context;
	}

	@Override
	public void onActivityCreate() {}

	@Override
	public void onActivityResume() {}

	@Override
	public void onActivityPause() {}

	@Override
	public void onActivityDestory() {}


	public void doFavorite(String id, boolean collected) {
		//放收藏的是内容id

		//操作    1收藏  2取消收藏
		int operate = collected ? 1 : 2;

		// The checks run in this order: network, login, id; each one returns before any message
		// reaches the handler.
		if (!NetWorkUtil.isNetworkConnected(mContext)) {
			showToast("当前网络异常，暂不能操作");
			return;
		}

		if (!GotoActivityHelper.checkLogin(mContext)) {
			return;
		}

		if (TextUtils.isEmpty(id)) {
			showToast("无法收藏内容，请稍后重试");
			return;
		}
		// Sent before the request is queued; a successful reply sends nothing more.
		sendMessage(REV_FAVORITE_STATUS);
		Request<BaseRespBean> request = HttpRequestManager.getInstance()
				.createCollectProgramRequest();
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair(
				"token",
				SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
		params.add(new NameValuePair("operate", operate));
		params.add(new NameValuePair("contentIds", id));
		params.add(new NameValuePair("type", 4));
		HttpRequestManager.addRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(
				operate,
				request,
				new OnResponseListener<BaseRespBean>() {
					@Override
					public void onStart(int what) {
					}

					@Override
					public void onSucceed(int what, Response<BaseRespBean> response) {

						KLog.d("onSucceed what=" + what);

						if (response != null) {
							BaseRespBean respBean = response.get();
							// Only a non-null, successful body ends here quietly; a null response
							// or an unsuccessful body falls through to the failure handling below.
							if (respBean != null && respBean.isSuccess()) {
								return;
							}
						}
						sendMessage(REV_FAVORITE_STATUS);
						if (what == 1) {
							showToast("收藏操作失败，请重试");
						}
						if (what == 2) {
							showToast("取消收藏操作失败，请重试");
						}
					}

					@Override
					public void onFailed(int what, Response<BaseRespBean> response) {
						KLog.d("onFailed what=" + what);
						// A transport failure is handled the same way as an unsuccessful reply:
						// the handler is signalled again and a toast chosen by what is shown.
						sendMessage(REV_FAVORITE_STATUS);
						if (what == 1) {
							showToast("收藏操作失败，请重试");
						}
						if (what == 2) {
							showToast("取消收藏操作失败，请重试");
						}
					}

					@Override
					public void onFinish(int what) {
					}
				});
	}


}
