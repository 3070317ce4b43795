/*
 * Drives the main screen's background work: the upgrade check, the public-notice popup and an exit
 * broadcast, reporting through handler messages. On resume it either queues the upgrade request
 * (id 1) or, once version data has arrived, re-checks on a worker thread whether to post
 * HANDLER_MSG_SHOW_NEW_VERSION_DIALOG. Version data lives in SettingDao keys, with a per-version
 * shown flag in SPUtil that is reset on create. getNoticeMessage fills noticeBean and posts
 * LOAD_DATA_SUCCESS, after which showDialog may show it. The receiver registered on create must be
 * unregistered on destroy.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.share.ShareDataBean;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.NoticeBean;
import com.elnenix.yangfan.version.CheckNewVersionManager;

import java.util.ArrayList;
import java.util.List;

public class BizMainFragmentAct extends BaseActivityBiz {
	private String currentTag = "";	
	public static final int HANDLER_MSG_CLOSE_MAIN_PAGE = 2;
	public static final int HANDLER_MSG_SHOW_NEW_VERSION_DIALOG = 3;
	/**
	 * Static, so it is shared by every instance; when it is set, the next resume clears it and
	 * closes the main page instead of checking for a new version.
	 */
	public static boolean isQuitApp = false;
	/**
	 * Becomes true after a successful upgrade response; later resumes then skip the request and
	 * only re-evaluate the saved version data.
	 */
	public boolean isVersionUpdateGet = false;
	private Runnable newVersionRetry = null;
	private Context mContext;
	
	private OnResponseListener<BaseRespBean> updateCheckListener = new OnResponseListener<BaseRespBean>() {
		@Override
		public void onStart(int what) {
			KLog.i("start http request:" + what);
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.i("接口调用成功 <<<<<<< http request succeed:" + "what=" + what );

			BaseRespBean httpRespBean = response.get();
			if (httpRespBean == null) {
				return;
			} else {
				// On success the response is handed to CheckNewVersionManager, a download may
				// start on Wi-Fi, and the dialog check runs at once instead of waiting for the
				// next resume.
				if (httpRespBean.isSuccess()) {
					KLog.i("升级接口返回状态正常,保存配置参数");
					isVersionUpdateGet = true;
					CheckNewVersionManager.onResponseSucc(httpRespBean, null, TAG);
					CheckNewVersionManager.autoDownloadWhenWifi(AppApplication.getApp().getApplicationContext());
					checkNewVersionThread();
				} else {
					KLog.i(BizRegister.getErrorMsg(httpRespBean.getState(),"服务端没有新版本"));
					KLog.i("清空本地缓存的版本信息");
					// Without a new version, the cached download URL, version, notes and checksum
					// are cleared and force update is reset to "0", so checkNewVersionThread does
					// not act on data from an earlier response.
					SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, "");
					SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
					SettingDao.getDao().setKeyValue(ConfigType.KEY_VERSION_CONTENT, "");
					SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
					SettingDao.getDao().setKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
				}
			}
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			// Failures are only logged; isVersionUpdateGet stays false, so the next resume sends
			// the request again.
			response.getException();
			String errorLog = 	HttpResponseHandler.getResponseLog(response);
			KLog.i("http request failed, " + errorLog);
		}

		@Override
		public void onFinish(int what) {
			KLog.i("finish http request:" + what);
		}
	};
	
	/**
	 * This constructor leaves mContext null, while receiver registration, toasts and the notice
	 * dialog all use it; the two-argument form sets it.
	 */
	public BizMainFragmentAct(BaseHandler baseHandler) {
		super(baseHandler);
	}
	

	public BizMainFragmentAct(BaseHandler baseHandler,Context context) {
		this(baseHandler);
		mContext = context;
	}

	@Override
	public void onActivityResume() {
		// isQuitApp takes priority: a pending quit closes the page and skips the version check for
		// this resume.
		if(!isQuitApp) {
			KLog.d("onResume，尝试弹出新版本对话框");  
			if(!isVersionUpdateGet) {
				checkUpgrade();
			} else {
				checkNewVersionThread();
			}
		} else {
			isQuitApp = false;
			sendMessage(HANDLER_MSG_CLOSE_MAIN_PAGE);
		}
	}
	
	@Override
	public void onActivityCreate() {
		// 重置当前服务端版本的新版本弹窗标记
		new Thread(new Runnable() {
			@Override
			public void run() {
				String newVersion = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
				SPUtil.put(mContext, 
						"has_shown_version_dialog_" + newVersion, "false");
			}
		}).start();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.galnefen.gmzhiku.action.exit.activity");
		// RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering this
		// action; older versions use the two-argument overload.
		if (Build.VERSION.SDK_INT >= 33) {
			mContext.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(broadcastReceiver, intentFilter);
		}
		
	}

	@Override
	public void onActivityDestory() {
		cancelCheckVersionTry();
		// Must follow the registration in onActivityCreate, since unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		mContext.unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onActivityPause() {
		
	}

	public void setCurrentTag(String curTag) {
		this.currentTag = curTag;
	}
	
	public String getCurrentTag() {
		return currentTag;
	}

	public void checkUpgrade() {
		
		KLog.i( "BEGIN");

		// The request is built when the runnable runs, reading the local version and package name
		// at that time; id 1 routes the response to updateCheckListener.
		newVersionRetry = new Runnable() {
			@Override
			public void run() {
				KLog.i("启动页面版本检查接口");

				Context context = AppApplication.getApp().getApplicationContext();
				Request<BaseRespBean> checkUpdateRequest = HttpRequestManager.getInstance()
						.createUpgradeRequest();

				String localVersion = CheckNewVersionManager.getLocalVersion();
				KLog.i("localVersion=" + localVersion);

				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new NameValuePair("version", localVersion));
				list.add(new NameValuePair("appName", context.getPackageName()));
				HttpRequestManager.addRequestParams(checkUpdateRequest, list);

				HttpRequestManager.getInstance().addToRequestQueue(1, checkUpdateRequest,
						updateCheckListener);
			}

		};
		// A zero delay queues the check rather than running it inline, so cancelCheckVersionTry
		// can still remove it until it starts.
		postDelayed(newVersionRetry, 0L);

		KLog.i("END:");
	}
	
	public void cancelCheckVersionTry() {
		if (newVersionRetry != null) {
			// Only a check that has not started is removed; a request already queued with the HTTP
			// manager still completes.
			removeCallbacks(newVersionRetry);
			newVersionRetry = null;
		}
	}
	
	public void checkNewVersionThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SettingDao settingDao = SettingDao.getDao();
				String strForceUpdate = settingDao.getKeyValue(
						ConfigType.KEY_FORCE_UPDATE, "0");
				boolean force = "1".equals(strForceUpdate);
				String newVersion = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
				String hasShowed = (String) SPUtil.get(AppApplication.getApp()
						.getApplicationContext(), 
						"has_shown_version_dialog_" + newVersion,"false");
				KLog.d("hasShowed=" + hasShowed + "|force=" + force);
				
				// Eligible when there is a new version and either the update is forced (stored
				// flag exactly "1") or this version's shown flag is "false"; force "0" with flag
				// "true" gives false, while force "1" ignores the flag.
				boolean enableShowNewVersion = 
						CheckNewVersionManager.hasNewVersion()
						&& (force || !force && "false".equals(hasShowed) );
				if( enableShowNewVersion ) {
					boolean isShowDlg = CheckNewVersionManager.enableShowNewVersionDialog();
					if(isShowDlg) {
						sendMessage(HANDLER_MSG_SHOW_NEW_VERSION_DIALOG);
					}
				}
			}
		}).start();
	}
	
	
	/**
	 * 弹窗行为
	 */
	public static final int LOAD_DATA_SUCCESS = 4;
	/**
	 * Most recently fetched notice, shared by showDialog, gotoActivity and both dialog listeners;
	 * null means there is nothing to show.
	 */
	private NoticeBean noticeBean = null;
	Request<BaseRespBean> request ;
	/**
	 * Cancelling the previous request keeps an older response from overwriting noticeBean; the id
	 * of the last notice shown is sent, or empty when none is stored.
	 */
	public void getNoticeMessage() {
		if(request != null){
			request.cancel();
		}
		request = HttpRequestManager.getInstance()
				.createGetNoticeMessage();
		String id =  (String) SPUtil.get(
				AppApplication.getApp().getApplicationContext(), 
				"notice_mseeage_id", "");
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new NameValuePair("id", id));
		HttpRequestManager.addRequestParams(request, list);
		HttpRequestManager.getInstance().addToRequestQueue(0,
				request, responseListener);
	}

	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

		@Override
		public void onStart(int what) {
			KLog.d(TAG, "start http request:" + what);
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.d(TAG, "http request succeed:" + what);
			BaseRespBean httpRespBean = response.get();
			if (httpRespBean == null) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
			} else {
				if(!httpRespBean.isSuccess()) {
					KLog.d(TAG, "接口返回state：" + httpRespBean.getState() + "|message：" + httpRespBean.getMessage());
				} else {
					noticeBean = httpRespBean.parseData(NoticeBean.class);
					// Only a notice with a non-empty id is saved locally, announced to the notice
					// list by broadcast and reported with LOAD_DATA_SUCCESS.
					if(noticeBean != null && !TextUtils.isEmpty(noticeBean.getId())){
						MyNoticeDao.getDao().insertPublicNotice(noticeBean);
						mContext.sendBroadcast(new Intent("com.galnefen.gmzhiku.broadcast.mynotist.new.msg"));
						sendMessage(LOAD_DATA_SUCCESS);
					}
				}
				}
			}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
		}

		@Override
		public void onFinish(int what) {
			KLog.d(TAG, "finish http request:" + what);
		}

	};
	
	
	
	/**
	 * Shows each notice id at most once: if the stored id equals the notice's id nothing happens,
	 * otherwise the new id is stored before the dialog opens. With "12" stored, notice "12" is
	 * skipped, while notice "13" stores "13" and is shown.
	 */
	public void showDialog() {
		String noticeMesseageId = (String) SPUtil.get(
				AppApplication.getApp().getApplicationContext(), 
				"notice_mseeage_id", "");
		if(noticeBean == null || TextUtils.isEmpty(noticeBean.getId())){
			return;
		}
		KLog.d("sharePrefConstant Id:" + noticeMesseageId +"NoticeBean Id:" + noticeBean.getId());
		if(!TextUtils.isEmpty(noticeMesseageId) && noticeMesseageId.equals(noticeBean.getId())){
			return;
		}else{
			if(!TextUtils.isEmpty(noticeBean.getId())){
				SPUtil.put(AppApplication.getApp().getApplicationContext(), 
						"notice_mseeage_id", noticeBean.getId());
			}
		}
		CommonDialog commonDialog = new CommonDialog(
				mContext);
		commonDialog.setMessage(noticeBean.getTitle());
		commonDialog.setCancleButton(cancelListener, "取消");
		commonDialog.setPositiveButton(positiveListener, "查看");
		commonDialog.setDialog();
		commonDialog.showDialog();
	}
	
	private CommonDialog.BtnClickedListener positiveListener = new CommonDialog.BtnClickedListener() {

		@Override
		public void onBtnClicked() {
			gotoActivity();
		}
	};
	
	private CommonDialog.BtnClickedListener cancelListener = new CommonDialog.BtnClickedListener() {

		@Override
		public void onBtnClicked() {
			// Dropping the notice on cancel means a later gotoActivity or showDialog call finds
			// nothing to act on.
			noticeBean = null;
		}
	};

	
	/**
	 * Marks the notice read, refreshes the notice list by broadcast and redirects by its action
	 * type, URL and share data, then clears noticeBean whether or not a notice was present.
	 */
	private void gotoActivity(){
		if(noticeBean != null){
			MyNoticeDao.getDao().setHasReadTrue(noticeBean.getId(), null);
			mContext.sendBroadcast(new Intent("com.galnefen.gmzhiku.broadcast.mynotist.new.msg"));
			GotoActivityHelper.doLinkMsgRedirect(mContext, noticeBean.getActionType(), noticeBean.getActionUrl(),
					noticeBean.getContentId(),
					noticeBean.getChannelId(), noticeBean.getChannelName(), "",new ShareDataBean(
							noticeBean.getShareTitle(), 
							noticeBean.getShareContent(), 
							noticeBean.getShareUrl(), 
							noticeBean.getShareImg(), 
							noticeBean.getShareBigImg(), 
							noticeBean.getChannelId(), 
							noticeBean.getContentId()));
		}
		noticeBean = null;
	}
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.galnefen.gmzhiku.action.exit.activity".equals(intent.getAction())){
				KLog.d("强制下载，空间不足，关闭页面");
				sendMessage(HANDLER_MSG_CLOSE_MAIN_PAGE);
			}
		}
	};
	
	
}
