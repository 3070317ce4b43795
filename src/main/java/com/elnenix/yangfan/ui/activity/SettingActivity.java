/*
 * Settings screen: toggles persisted as "1"/"0" strings through SettingDao, cache size display and
 * wiping, font size, a test/production mode flag toggled from the title, and entries for feedback,
 * pages, version check and a service call. Background results never touch views directly:
 * WipeCacheManger callbacks and BizSetting both post to mHandler, and handleActMessage makes every
 * UI change. onCreate builds all views before registering the cache listener and BizSetting,
 * because their messages write to those views. onDestroy undoes both registrations.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.components.SwitchButton;
import com.galnefen.android.helper.FontSizeHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.library.util.WipeCacheManger;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChangeFontSizeDialog;
import com.elnenix.yangfan.component.TitleBar;
import com.elnenix.yangfan.db.UserDBHelper;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.ui.biz.BizSetting;
import com.elnenix.yangfan.upload.task.UploadLogFileTask;
import com.elnenix.yangfan.version.CheckNewVersionManager;
import com.elnenix.yangfan.version.NewVersionDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener, WipeCacheManger.CacheListener,
		SwitchButton.OnCheckedChangeListener {

	/** 计算缓存大小 */
	private static final int CACULATE_SIZE = 1000;
	/** 开始清理 */
	private static final int WIPE_BEGIN = 1001;
	/** 清理完成 */
	private static final int WIPE_END = 1002;

	/** 无缓存时显示0 K */
	private static final String ZERO = "0 K";

	/**
	 * Bundle key carrying the formatted size from onCalculateArrived to the CACULATE_SIZE case.
	 */
	private static final String CALCULATE_SIZE_VALUE = "calculate.size.value";

	private TextView showCacheSize;

	private ProgressBar clearBar;

	private TextView showFontSize;

	private View userFeedback;

	private View declarView;

	private View versionView;
	/** 如果有新版本就显示, 否则就隐藏 */
	private TextView icNew;

	private View aboutYF;

	private TextView callNow;

	private TextView phoneNum;

	private TextView versionTxt;

	private TextView enterprise;

	private TitleBar titleBar;

	private SwitchButton pushBtn;
	/** 禁止非wifi网络加载视频 */
	private SwitchButton allNoWifiLiveBtn;
	/** 所有记录仅保存到本地 */
	private SwitchButton allRecordLiveLocalBtn;

	/** 允许非wifi网络播放 */
	private SwitchButton allNoWifiPlayBtn;
	/** 允许非wifi网络上传 */
	private SwitchButton allNoWifiUploadBtn;

	private String customNum = "055500000000";// 客服热线
	/**
	 * Static, so the flag is shared by every instance. Whenever it is true, onResume closes this
	 * screen.
	 */
	public static boolean isFinish = false;

	private BizSetting mBiz;
	
	/**
	 * Values stored under the "mode_flag" preference. defaultModFlag is also the default when
	 * nothing is stored, so a fresh install reads as 0.
	 */
	public static int defaultModFlag = 0;//0：正式环境，1：测试环境
	public static int testModeFlag = 1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		KLog.d("BEGIN::");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_set_layout);

		initTitleBar();

		initSwitchBtn();

		initWidget();

		// Registered only after initWidget, since the callbacks lead to messages that write
		// showCacheSize and clearBar.
		WipeCacheManger.getInstance().addCacheListener(this);

		// mBiz is given this activity's handler, so its version results arrive in
		// handleActMessage.
		mBiz = new BizSetting(mHandler);
		mBiz.onActivityCreate();
		mBiz.registerReceiver(this);

		KLog.d("END:::");
	}

	/**
	 * 初始化标题栏，长按标题切换正式/测试环境
	 */
	private void initTitleBar() {
		titleBar = getTitleBar();
		titleBar.enableBack();

		// The cast works because the default passed in is an Integer. Any value other than
		// defaultModFlag gets the "(测试)" suffix.
		int modeFlag = (Integer)SPUtil.get(SettingActivity.this,"mode_flag",defaultModFlag);
		if(modeFlag==defaultModFlag){
			titleBar.setTitle(getResources().getString(R.string.set_title));
		}else{
			titleBar.setTitle(getResources().getString(R.string.set_title)+"(测试)");
		}
		titleBar.enableLongCenterBtn(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				int modeFlag = (Integer)SPUtil.get(SettingActivity.this,"mode_flag",defaultModFlag);
				if(modeFlag==defaultModFlag){
					titleBar.setTitle(getResources().getString(R.string.set_title)+"(测试)");//设置为测试环境
					SPUtil.put(SettingActivity.this,"mode_flag", testModeFlag);
				}else{
					titleBar.setTitle(getResources().getString(R.string.set_title));//设置为正式环境
					SPUtil.put(SettingActivity.this,"mode_flag", defaultModFlag);
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	/**
	 * 初始化开关按钮
	 */
	private void initSwitchBtn() {
		KLog.d("BEGIN:::");
		pushBtn = (SwitchButton) findViewById(R.id.push_btn);
		pushBtn.setOnCheckedChangeListener(this);
		// 从数据库中获取配置信息“推送通知”
		String pushStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_PUSH_SWITCH, "1");
		KLog.d("推送通知：pushStatus=" + pushStatus);
		// The listener is attached before setChecked, so any change callback this triggers runs
		// onCheckedChanged and writes the value back.
		pushBtn.setChecked("1".equals(pushStatus));

		allNoWifiPlayBtn = (SwitchButton) findViewById(R.id.all_no_wifi_play_btn);
		allNoWifiPlayBtn.setOnCheckedChangeListener(this);
		// 从数据库中获取配置信息“允许非wifi网络播放”
		String allNoWifiPlayStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "0");
		KLog.d("允许非wifi网络播放:allNoWifiPlayStatus=" + allNoWifiPlayStatus);
		allNoWifiPlayBtn.setChecked("1".equals(allNoWifiPlayStatus));

		allNoWifiUploadBtn = (SwitchButton) findViewById(R.id.all_no_wifi_upload_btn);
		allNoWifiUploadBtn.setOnCheckedChangeListener(this);
		// 从数据库中获取配置信息“允许非wifi网络上传”
		String allNoWifiUploadStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD, "0");
		KLog.d("允许非wifi网络上传:allNoWifiUploadStatus=" + allNoWifiUploadStatus);
		allNoWifiUploadBtn.setChecked("1".equals(allNoWifiUploadStatus));
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		KLog.d("BEGIN:::");

		findViewById(R.id.clear_cache).setOnClickListener(this);
		showCacheSize = (TextView) findViewById(R.id.show_cache_size);
		clearBar = (ProgressBar) findViewById(R.id.clear_bar);

		findViewById(R.id.font_size).setOnClickListener(this);
		showFontSize = (TextView) findViewById(R.id.show_font_size);
		String fontSize = FontSizeHelper.getFontSizeString(this);
		showFontSize.setText(fontSize);

		userFeedback = findViewById(R.id.user_feedback);
		userFeedback.setOnClickListener(this);

		declarView = findViewById(R.id.declaration);
		declarView.setOnClickListener(this);

		versionView = findViewById(R.id.version_view);
		versionView.setOnClickListener(this);
		// 新版本标志
		icNew = (TextView) findViewById(R.id.ic_new);

		aboutYF = findViewById(R.id.about_yf);
		aboutYF.setOnClickListener(this);

		callNow = (TextView) findViewById(R.id.call_now);
		callNow.setOnClickListener(this);
		phoneNum = (TextView) findViewById(R.id.phone_num);

		versionTxt = (TextView) findViewById(R.id.version);
		// 获取版本名称
		String localVerName = CheckNewVersionManager.getLocalVersion();
		versionTxt.setText("v" + localVerName);
		enterprise = (TextView) findViewById(R.id.enterprise);
		// Long press copies the database file to external storage and starts a log upload on a new
		// thread, keeping that work off the UI thread. Returning true consumes the press.
		enterprise.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				KLog.d("长按弹出秘籍");
				// 拷贝数据库文件到SD卡，并打包上传日志
				UserDBHelper.copyDBFormRomToSDCard();
				showToast("开始打包上传日志文件");
				new Thread(new UploadLogFileTask()).start();
				return true;
			}
		});
	}

	@Override
	protected void handleActMessage(Message msg) {
		KLog.d();
		switch (msg.what) {
		case WIPE_BEGIN:
			// During a wipe, the progress bar replaces the size label.
			showCacheSize.setVisibility(View.GONE);
			clearBar.setVisibility(View.VISIBLE);
			break;

		case WIPE_END:
			showCacheSize.setVisibility(View.VISIBLE);
			clearBar.setVisibility(View.GONE);
			ToastUtil.showToast("清除缓存成功");
			// The label is reset to ZERO right away. The size returned by getCacheSize on the next
			// line is discarded here, so the label changes again only if a CACULATE_SIZE message
			// arrives.
			showCacheSize.setText(ZERO);
			WipeCacheManger.getInstance().getCacheSize();
			break;
		case CACULATE_SIZE:
			String sizeValue = msg.getData().getString(CALCULATE_SIZE_VALUE);
			showCacheSize.setText(sizeValue);
			break;
		// Messages CLOSE_ABOUT_PAGE, SHOW_NEW_VERSION_DIALOG and UPDATE_UI_BY_NEW_VERSION are
		// BizSetting's codes. SHOW_NEW_VERSION_DIALOG is also sent from the version row click.
		case BizSetting.CLOSE_ABOUT_PAGE:
			finish();
			break;

		case BizSetting.SHOW_NEW_VERSION_DIALOG: // 有新版本
		{
			SettingDao settingDao = SettingDao.getDao();
			String forceUpdate = settingDao.getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
			KLog.d("forceUpdate=" + forceUpdate);

			// Only "1" forces the update. The content defaults to empty when no text is stored.
			boolean force = "1".equals(forceUpdate);
			String content = settingDao.getKeyValue(ConfigType.KEY_VERSION_CONTENT, "");

			// mBiz is passed in so the dialog can act on the user's choice through the same
			// business object.
			NewVersionDialog dialog = new NewVersionDialog(this, force, content, mBiz);
			dialog.showDialog();
		}

			break;
		case BizSetting.UPDATE_UI_BY_NEW_VERSION: { // 显示新版本标志
			icNew.setVisibility(View.VISIBLE);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		String url;
		switch (v.getId()) {
		case R.id.clear_cache: // 清除缓存
			KLog.d("点击 清理缓存");
			clearCache();
			break;

		case R.id.font_size: // 字体大小
		{
			KLog.d("点击 字体大小");
			ChangeFontSizeDialog dialog= new ChangeFontSizeDialog(this, new ChangeFontSizeDialog.ChangesizeInterface() {
				
				@Override
				public void smallEvent() {					
					// Levels 0, 1 and 2 map to small, middle and large. The label is refreshed
					// only when changeFontSize returns true.
					boolean flag=FontSizeHelper.changeFontSize(SettingActivity.this, 0);
					if(flag){
						showFontSize.setText(FontSizeHelper.getFontSizeString(SettingActivity.this));
					}
				}
				
				@Override
				public void middleEvent() {					
					boolean flag=FontSizeHelper.changeFontSize(SettingActivity.this, 1);
					if(flag){
						showFontSize.setText(FontSizeHelper.getFontSizeString(SettingActivity.this));
					}
				}
				
				@Override
				public void larggerEvent() {					
				
				}
				
				@Override
				public void largeEvent() {
					boolean flag=FontSizeHelper.changeFontSize(SettingActivity.this, 2);
					if(flag){
						showFontSize.setText(FontSizeHelper.getFontSizeString(SettingActivity.this));
					}
				}
			});
			dialog.show();
			break;
		}
		case R.id.user_feedback: // 用户反馈
			KLog.d("点击 用户反馈");
			GotoActivityHelper.gotoFeedbackActivity(SettingActivity.this);
			break;

		case R.id.declaration: // 免责声明
			KLog.d("点击 免责声明");
			// Appending "?t=" plus the current milliseconds makes each request URL distinct, so
			// the page is fetched fresh instead of from a cached copy.
			url = HtmlPageHelper.getDeclarePageUrl() + "?t=" + System.currentTimeMillis();
			GotoActivityHelper.gotoStaticWebAcitivity(this, url, getString(R.string.set_declaration));
			break;

		case R.id.version_view: // 当前版本
			KLog.d("点击  当前版本");
			// If the new-version mark is already visible, the check is skipped and the dialog is
			// shown through the handler. Otherwise mBiz decides, and it can later post
			// SHOW_NEW_VERSION_DIALOG or UPDATE_UI_BY_NEW_VERSION.
			if (icNew.getVisibility() == View.VISIBLE) {
				mHandler.sendEmptyMessage(BizSetting.SHOW_NEW_VERSION_DIALOG);
			} else {
				mBiz.doClickEventifNewVersion();
			}
			break;

		case R.id.about_yf: // 关于扬帆
			KLog.d("点击 关于扬帆");
			url = HtmlPageHelper.getAboutPageUrl() + "?t=" + System.currentTimeMillis();
			GotoActivityHelper.gotoStaticWebAcitivity(SettingActivity.this, url, getString(R.string.set_about_yf));
			break;
		case R.id.call_now: { // 立即拨打
			KLog.d("点击 立即拨打");
			// Uses the number stored in settings. When none is stored, the click does nothing.
			// ACTION_CALL dials directly instead of opening the dialer.
			String servicePhone = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVICE_PHONE, "");
			if (!TextUtils.isEmpty(servicePhone)) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone));
				KLog.d("拨打客服:" + servicePhone);
				startActivity(intent);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 清理缓存
	 */
	private void clearCache() {
		KLog.d("点击“清除缓存”一栏");
		// Decides from the label text alone. If it shows ZERO, a toast is shown and no dialog
		// opens. Any other text, such as "1.2 M", opens the confirmation dialog.
		String sizeValue = showCacheSize.getText().toString();
		if (sizeValue.equals(ZERO)) {
			ToastUtil.showToast("您没有缓存");
			return;
		}
		wipeCacheDialog();
	}

	/**
	 * 清理缓存弹出框
	 */
	private void wipeCacheDialog() {
		KLog.d("显示清除缓存对话框");
		CommonDialog dialog = new CommonDialog(SettingActivity.this);
		dialog.setTitle(R.string.commomdialog_title);
		dialog.setMessage(getResources().getString(R.string.set_sure_clear_cache));
		dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {

			@Override
			public void onBtnClicked() {
				// Uses the application context because the wipe is handed to the singleton
				// manager, which may outlive this activity. Progress comes back through
				// onWipeBegin and onWipeEnd.
				WipeCacheManger.getInstance().wipeCache(getApplicationContext());
			}
		}, getResources().getString(R.string.confirm_message));
		// A null listener means cancel only closes the dialog.
		dialog.setCancleButton(null, getResources().getString(R.string.cancel_message));
		dialog.showDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The size is recomputed on every resume, so it is current after returning from other
		// screens.
		showCacheSize.setText(WipeCacheManger.FormatFileSize(WipeCacheManger.getInstance().getCacheSize(), ZERO));
		if (isFinish) {
			finish();
		}
	}

	@Override
	public void onCalculateArrived(long size) {
		// Formats the size and posts it through mHandler instead of setting the label here;
		// handleActMessage then applies it.
		String sizeValue = WipeCacheManger.FormatFileSize(size, ZERO);
		KLog.d(sizeValue);
		Message msg = new Message();
		msg.what = CACULATE_SIZE;
		Bundle bundle = new Bundle();
		bundle.putString(CALCULATE_SIZE_VALUE, sizeValue);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onWipeBegin() {
		KLog.d("");
		mHandler.sendEmptyMessage(WIPE_BEGIN);

	}

	@Override
	public void onWipeEnd() {
		KLog.d("");
		// The 3000 ms delay keeps the progress bar visible for three seconds after the wipe ends,
		// before WIPE_END restores the label.
		mHandler.sendEmptyMessageDelayed(WIPE_END, 3000);

	}

	@Override
	public void onCheckedChanged(SwitchButton button, boolean isChecked) {
		switch (button.getId()) {
		case R.id.push_btn: // 推送通知
			KLog.d("点击 推送通知 开关:isChecked=" + isChecked);
			// Each switch stores "1" or "0", the same strings initSwitchBtn reads back. The push
			// switch also registers or unregisters push right away.
			SettingDao.getDao().setKeyValue(ConfigType.KEY_PUSH_SWITCH, isChecked ? "1" : "0");

			if (isChecked) {
				AppApplication.getApp().registXGPush();
			} else {
				AppApplication.getApp().unRegistXGPush();
			}

			break;
		case R.id.all_no_wifi_play_btn: // 允许非wifi网络播放
			KLog.d("点击 允许非WiFi网络播放 开关:isChecked=" + isChecked);
			SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, isChecked ? "1" : "0");
			break;
		case R.id.all_no_wifi_upload_btn: // 允许非wifi网络上传
			KLog.d("点击 允许非WiFi网络上传 开关:isChecked=" + isChecked);
			SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD, isChecked ? "1" : "0");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KLog.d("BEGIN:");
		// Removes the listener from the singleton manager, so later callbacks cannot post to this
		// destroyed activity.
		mBiz.unregisterReceiver(this);
		WipeCacheManger.getInstance().removeCacheListener(this);
	}
}
