/*
 * Runs the update check for the settings screen: it sends the local version and package name to
 * the upgrade endpoint, passes a successful reply to CheckNewVersionManager, and reacts through
 * the version callbacks it implements. Results reach the screen as handler messages (close page,
 * refresh UI) and, for manual checks only, as toasts. isChecking is set in onStart and cleared in
 * onFinish; while it is set, no second request is queued. A registered broadcast receiver lets an
 * exit broadcast close the page.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.version.CheckNewVersionManager;
import com.elnenix.yangfan.version.NewVersionDialogCallback;
import com.elnenix.yangfan.version.UpdateIfNewVersionCallback;

import java.util.ArrayList;
import java.util.List;

public class BizSetting extends BaseActivityBiz implements UpdateIfNewVersionCallback, NewVersionDialogCallback {

    /**
     * CLOSE_ABOUT_PAGE is sent by the exit broadcast and by cancelling a forced update;
     * UPDATE_UI_BY_NEW_VERSION is sent by updateUIifNewVersion.
     */
    public static final int CLOSE_ABOUT_PAGE = 0x0001;
    /**显示new version dialog*/
	public static final int SHOW_NEW_VERSION_DIALOG = 0x0010;
	/**根据检测到的flag来更新ui*/
	public static final int UPDATE_UI_BY_NEW_VERSION = 0x0011;

	/**
	 * True when the user started the check. It stays true until setCheckedByManual(false), and it
	 * decides whether completeInterface shows toasts.
	 */
	private boolean checkedByManual = false;
	
	private boolean isChecking = false;
	
	private OnResponseListener<BaseRespBean> listener;
	private Request<BaseRespBean> request;
	
	private MyBroadCastReceiver receiver;
	
	public void setCheckedByManual(boolean state) {
		checkedByManual = state;
	}
	
	public BizSetting(BaseHandler handler) {
		super(handler);
	}
	
	/**
	 * Listens for the exit action only. From API 33 the receiver is registered with
	 * RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not delivered to it.
	 */
	public void registerReceiver(Context context) {
		receiver = new MyBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.galnefen.gmzhiku.action.exit.activity");
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, intentFilter);
		}
	}
	
	public void unregisterReceiver(Context context) {
		// The null check and reset make a repeated call harmless; unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	/**
	 * Builds a fresh request and listener on every call, but queues the request only when no check
	 * is running; otherwise it shows the checking toast instead.
	 */
	public void checkNewVersion() {
		// Nohttp
		final Context context = AppApplication.getApp().getApplicationContext();
		request = HttpRequestManager.getInstance().createUpgradeRequest();
		String localVersion = CheckNewVersionManager.getLocalVersion();
		String appName = context.getPackageName();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("version", localVersion));
		params.add(new NameValuePair("appName", appName));
		KLog.d("localVersion=" + localVersion + "|appName=" + appName);
		HttpRequestManager.addRequestParams(request, params);
		
		listener = new OnResponseListener<BaseRespBean>() {

			@Override
			public void onStart(int what) {
				KLog.d("start http request:" + what);
				isChecking = true;
			}

			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				KLog.d("http request succeed:what=" + what + "\nresponse=" + response);
				BaseRespBean respBean = response.get();
				if (respBean != null) {
					// A success reply goes to CheckNewVersionManager with this object as the
					// callback. Any other state is treated as no newer version: the cached
					// download URL, version, content and SHA1 are cleared, force update is set to
					// "0", and completeInterface(true, false) gives a manual check the
					// current_version_new toast. A null body does nothing beyond the log.
					if (respBean.isSuccess()) {
						KLog.d("升级接口返回状态正常,保存配置参数");
						CheckNewVersionManager.onResponseSucc(respBean, BizSetting.this, TAG);
					} else {
						String mesg = BizRegister.getErrorMsg(respBean.getState(), "服务端没有新版本");
						KLog.d(mesg);
						KLog.d("清空本地缓存的版本信息");
						SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, "");
						SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
						SettingDao.getDao().setKeyValue(ConfigType.KEY_VERSION_CONTENT, "");
						SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
						SettingDao.getDao().setKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
						completeInterface(true, false, TAG);
					}
				}
			}

			@Override
			public void onFailed(int what, Response<BaseRespBean> response) {
				// A transport failure ends as completeInterface(false, false), which shows the
				// error toast only for a manual check.
				response.getException();
				KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
				completeInterface(false, false, TAG);
			}

			@Override
			public void onFinish(int what) {
				KLog.d("finish http request:" + what);
				isChecking = false;
			}
		};
		
		if(isChecking) {
			KLog.d("正在检查中...");
			ToastUtil.showToast(context.getResources().getString(R.string.checking_version));
		} else {
			KLog.d("调用版本检查接口");
			HttpRequestManager.getInstance().addToRequestQueue(0, request, listener);
			// Only a manual check shows the checking toast; automatic checks stay silent.
			if(checkedByManual) {
				ToastUtil.showToast(context.getResources().getString(R.string.checking_version));
			}
		}
		
	}

	@Override
	public void onActivityResume() {
	}

	@Override
	public void onActivityCreate() {
		// Runs one automatic check 500 ms after the screen is created, leaving checkedByManual as
		// it is.
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				KLog.d("进入设置界面，延时500ms,进行一次版本检查");
				checkNewVersion();
			}
		}, 500);
	}

	@Override
	public void onActivityDestory() {
	}

	@Override
	public void onActivityPause() {
		
	}
	
	private class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.galnefen.gmzhiku.action.exit.activity".equals(intent.getAction())) {
				KLog.d("强制下载，空间不足，关闭页面");
				sendMessage(CLOSE_ABOUT_PAGE);
			}
		}
	}

	@Override
	public void positiveButtonClickedListener(boolean forceupdate) {
		KLog.d("forceupdate:"+forceupdate);
	}

	@Override
	public void cancleButtonClickedListener(boolean forceupdate) {
		KLog.d("forceupdate:"+forceupdate);
		// Cancelling a forced update sets BizMainFragmentAct.isQuitApp and closes the page;
		// cancelling an optional update only logs.
		if(!forceupdate) {
			KLog.d("软件升级稍候再说");
		} else {
			KLog.d("软件升级强制退出");
			BizMainFragmentAct.isQuitApp = true;
			sendMessage(CLOSE_ABOUT_PAGE);
		}
	}

	@Override
	public void updateUIifNewVersion() {
		KLog.d("有新版本 刷新界面");
		sendMessage(UPDATE_UI_BY_NEW_VERSION);
	}

	@Override
	public void doClickEventifNewVersion() {
		KLog.d("BEGIN:::");
		// A tap marks the check as manual before starting it, so completeInterface will toast the
		// result.
		checkedByManual = true;
		checkNewVersion();
	}

	@Override
	public void autoShowDialogIfNewVersion(boolean forceupdate, String text) {
		KLog.d("forceupdate:"+forceupdate+"|text:"+text);
	}

	@Override
	public void completeInterface(boolean continued, boolean fromAutomaticDialog,
			String flag) {
		Context context = AppApplication.getApp().getApplicationContext();
		// For a manual check, continued false shows the error string. Continued true with
		// fromAutomaticDialog false shows current_version_new. Continued true from the automatic
		// dialog shows nothing.
		if(checkedByManual) {
			if(!continued) {
				ToastUtil.showToast(context.getResources().getString(R.string.checking_version_error));
			} else {
				if(continued && !fromAutomaticDialog) {
					ToastUtil.showToast(context.getResources().getString(R.string.current_version_new));
				}
			}
		}
	}

}
