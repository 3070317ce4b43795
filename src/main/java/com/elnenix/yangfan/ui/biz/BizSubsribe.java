/*
 * Sends a subscribe or unsubscribe request for one channel and applies the result locally. Each
 * subscribe overload stores its arguments in fields, builds the same four request parameters and
 * queues the request with the shared listener, which later reads those fields back. On a
 * successful reply the listener either saves the channel or deletes it from the subscription
 * table, then broadcasts the change. A wait dialog on the caller's activity is shown when the
 * request starts and closed when it finishes.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.SubscirbeInfoBean;
import com.elnenix.yangfan.http.bean.SubscirbeInfoListBean;
import com.elnenix.yangfan.http.bean.SubscribeChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅/取消订阅频道
 */
public class BizSubsribe {
	/**
	 * These codes are passed as the request's what value; onStart and the queue call both pick one
	 * by whether the operation type is 1.
	 */
	public static final int CODE_SUBSCRIBE = 0x10;//订阅
	public static final int CODE_UN_SUBSCRIBE = 0x20;//取消订阅
	/**
	 * Only one dialog is kept at a time; showWaitingDlg replaces it and dismissWaitingDlg clears
	 * it to null.
	 */
	private CommonWaitDialog waitDialog;//等待框
	private Activity          mActivity;
	/**
	 * Set by every subscribe call and read again in onSucceed, so a reply is handled with the type
	 * of the most recent call, not of the call that sent it.
	 */
	private int               perationType;//标志是 订阅1还是取消订阅（其他值）
	private String channel_id;
	private String channel_name;
	private String host_user_icon;
	private String summary;
	//标志
	private String subscriptionFlag = "";
	/**
	 * A single listener serves all three overloads, so the channel fields it reads are those left
	 * by the latest subscribe call when its callbacks run.
	 */
	private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

		@Override
		public void onStart(int what) {
			KLog.d("start http request:" + what);

			// Any what other than CODE_SUBSCRIBE, including CODE_UN_SUBSCRIBE, gets the
			// unsubscribe text.
			if (CODE_SUBSCRIBE == what) {
				showWaitingDlg("正在订阅频道");
			} else {
				showWaitingDlg("正在取消订阅");
			}
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.d("订阅/取消订阅 接口调用成功 <<<<<<< http request succeed:what=" + what);
			KLog.d("response=" + response);
			BaseRespBean respBean = response.get();
			// A null body does nothing here, but onFinish still closes the dialog.
			if (respBean != null) {
				if (!respBean.isSuccess()) {
					KLog.d("接口返回state：" + respBean.getState() + "|message："
							+ respBean.getMessage());
					// The server message is shown only when BizLogin.isTokenInvalid returns false
					// for this state.
					if (!BizLogin.isTokenInvalid(AppApplication.getApp()
							.getApplicationContext(), respBean.getState())) {
						CommonUtil.showToast(respBean.getMessage());
					}

				} else {
					//接口返回success
					SubscirbeInfoListBean subscirbeInfoBeanList = respBean
							.parseData(SubscirbeInfoListBean.class);
					List<SubscirbeInfoBean> subInfoBeanList = subscirbeInfoBeanList.getRows();
					// Only the first row's state is checked; 2012 or 2051 shows the message from
					// BizRegister and returns before any local save, delete or broadcast.
					if (null != subInfoBeanList && subInfoBeanList.size() > 0) {
						int state = subInfoBeanList.get(0).getState();  //接口返回相应的操作状态
						if (2012 == state) {
							ToastUtil.showToast(BizRegister
									.getErrorMsg(state, ""));
							return;
						} else if (2051 == state) {
							ToastUtil.showToast(BizRegister
									.getErrorMsg(state, ""));
							return;
						}
					}
					KLog.d("订阅/取消订阅 都需要发送广播");
					// The same payload is parsed a second time, now as SubscribeChannelBean, to
					// get the subscriber count.
					SubscribeChannelBean listBean = respBean
							.parseData(SubscribeChannelBean.class);
					List<SubscirbeInfoBean> list = listBean.getBeanList();
					// With a null or empty list, neither the local table nor listeners are
					// updated.
					if (list != null && !list.isEmpty()) {
						SubscirbeInfoBean infoBean = list.get(0);
						// Type 1 saves a ChannelBean built from the stored fields; every other
						// value deletes by channel id.
						if (1 == perationType) {
							//订阅
							ChannelBean bean = new ChannelBean();
							bean.setId(channel_id);
							bean.setName(channel_name);
							bean.setHostUserIcon(host_user_icon);
							bean.setSummary(summary);
							BizSubscripteGuidAct.saveChannelData(bean);
						} else {
							//取消订阅
							SubscripteDao.getDao().deleteByChannelId(channel_id);
						}
						// The save or delete above has already run even when this first entry is
						// null; only the broadcast depends on it.
						if (null != infoBean) {
							//发送订阅状态变化广播
							BroadcastHelper.sendChannelSubscribeBroadcast(AppApplication
									.getApp().getApplicationContext(), perationType, channel_id, infoBean
									.getSubscriberCount(), subscriptionFlag);
						}
					}
				}
			}
		}

		@Override
		public void onFailed(int what, Response response) {
			HttpResponseHandler.dealOnFail(AppApplication.getApp()
					.getApplicationContext(), what, response);
		}

		@Override
		public void onFinish(int what) {
			// Runs after both success and failure, so the dialog opened in onStart is always
			// closed.
			dismissWaitingDlg();
		}
	};


	/*订阅、取消订阅接口，
	 * _type 订阅行为：1订阅，其他值为取消订阅
	 * */
	public void subscribe(Activity activity, String _channelid,
			String _channelName, String _hostUserIcon, int _type) {

		KLog.d("订阅接口：_channelid=" + _channelid + "订阅行为：" + (1 == _type
				? "订阅"
				: "取消订阅"));
		// Must be assigned before queueing, because onStart builds the wait dialog on this
		// activity.
		mActivity = activity;
		perationType = _type;
		channel_id = _channelid;
		channel_name = _channelName;
		host_user_icon = _hostUserIcon;
		// Both are reset so values from an earlier call are not saved or broadcast with this one.
		summary = null;
		subscriptionFlag = "";
		// An empty string is sent when no token is stored.
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		Request<BaseRespBean> request = HttpRequestManager.getInstance()
				.createSubscribeChannelRequest();
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair("channelId", channel_id));
		params.add(new NameValuePair("token", token));
		// The type goes to the server unchanged, so any value other than 1 is sent as is while the
		// client treats it as an unsubscribe.
		params.add(new NameValuePair("type", perationType));
		params.add(new NameValuePair("isAcceptNotify", 2));//是否接收消息通知
		HttpRequestManager.addRequestParams(request, params);
		if (1 == _type) {
			//订阅接口
			HttpRequestManager.getInstance().addToRequestQueue(CODE_SUBSCRIBE, request, listener);
		} else {
			//取消订阅接口
			HttpRequestManager.getInstance().addToRequestQueue(
					CODE_UN_SUBSCRIBE,
					request,
					listener);
		}
	}

	/**
	 * Only this overload sets summary. The basic overload clears it; the flag overload keeps the
	 * previous value, which saveChannelData then receives.
	 */
	public void subscribe(Activity activity, String _channelid,
			String _channelName, String _hostUserIcon, String _summary, int _type) {

		KLog.d("订阅接口：_channelid=" + _channelid + "订阅行为：" + (1 == _type
				? "订阅"
				: "取消订阅"));
		mActivity = activity;
		perationType = _type;
		channel_id = _channelid;
		channel_name = _channelName;
		host_user_icon = _hostUserIcon;
		// subscriptionFlag is not touched here, so the broadcast carries whatever flag an earlier
		// call left.
		summary = _summary;
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		Request<BaseRespBean> request = HttpRequestManager.getInstance()
				.createSubscribeChannelRequest();
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair("channelId", channel_id));
		params.add(new NameValuePair("token", token));
		params.add(new NameValuePair("type", perationType));
		params.add(new NameValuePair("isAcceptNotify", 2));//是否接收消息通知
		HttpRequestManager.addRequestParams(request, params);
		if (1 == _type) {
			//订阅接口
			HttpRequestManager.getInstance().addToRequestQueue(CODE_SUBSCRIBE, request, listener);
		} else {
			//取消订阅接口
			HttpRequestManager.getInstance().addToRequestQueue(
					CODE_UN_SUBSCRIBE,
					request,
					listener);
		}
	}

	public void subscribe(String flag, Activity activity, String _channelid,
			String _channelName, String _hostUserIcon, int _type) {

		KLog.d("订阅接口：_channelid=" + _channelid + "订阅行为：" + (1 == _type
				? "订阅"
				: "取消订阅"));
		mActivity = activity;
		perationType = _type;
		channel_id = _channelid;
		// Only this overload sets the flag passed along in the subscribe broadcast.
		subscriptionFlag = flag;
		channel_name = _channelName;
		host_user_icon = _hostUserIcon;
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		Request<BaseRespBean> request = HttpRequestManager.getInstance()
				.createSubscribeChannelRequest();
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair("channelId", channel_id));
		params.add(new NameValuePair("token", token));
		params.add(new NameValuePair("type", perationType));
		params.add(new NameValuePair("isAcceptNotify", 2));//是否接收消息通知
		HttpRequestManager.addRequestParams(request, params);
		if (1 == _type) {
			//订阅接口
			HttpRequestManager.getInstance().addToRequestQueue(CODE_SUBSCRIBE, request, listener);
		} else {
			//取消订阅接口
			HttpRequestManager.getInstance().addToRequestQueue(
					CODE_UN_SUBSCRIBE,
					request,
					listener);
		}
	}

	/**
	 * 等待框
	 */
	private void showWaitingDlg(String msg) {
		// 防止waitingDialog被多次实例化
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();

		}
		// Built on mActivity, so subscribe must have set it before the request starts.
		waitDialog = new CommonWaitDialog(mActivity, msg);
		waitDialog.show();
	}

	private void dismissWaitingDlg() {
		if (null != waitDialog) {
			waitDialog.dismiss();
			// Nulling the field makes a repeated call a no-op.
			waitDialog = null;
		}
	}

}
