/*
 * Hosts the main screen: it adds one PeriodicalFragment under the tag "Periodical" and passes
 * dialogs, lifecycle work and handler messages to BizMainFragmentAct. When started with a
 * "paramObj" extra, that extra is read as a BootPicBean2 and its link is followed first.
 * AppApplication.MAIN_ACTIVITY_INIT_FLAG is set at the end of onCreate and cleared in onDestroy.
 * Back must be pressed twice within 2000 ms to exit, and a new-version dialog closes the screen
 * when it is cancelled during a forced update.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.galnefen.android.log.KLog;
import com.galnefen.android.share.ShareDataBean;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WifiDialog;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.BootPicBean2;
import com.elnenix.yangfan.ui.biz.BizMainFragmentAct;
import com.elnenix.yangfan.version.NewVersionDialog;
import com.elnenix.yangfan.version.NewVersionDialogCallback;

import java.io.Serializable;

/**
 * 主activity
 */
public class MainFragmentActivity extends BaseActivity{

	/** 标签ID */
	public static String TAB_INDICATOR_TAGID = "MainFragmentActivity.indicator.tagId";
	/**  子标签位置 */
	public static String TAB_INDICATOR_SUB_POS = "MainFragmentActivity.indicator.subPos";
	/** 当前标签的Tag值 */
	public static String CURRENT_TAG = "current_tag";

	/**
	 * Created in onCreate; every later lifecycle method and handler message uses it without a null
	 * check.
	 */
	private BizMainFragmentAct biz = null;

	/** Activity是否显示 */
	private boolean isActShow = false;
	private boolean hasResumed = false;

	/** 上次按返回键的时间 */
	private long lastPressBackKeyTime = 0;
	/** 退出程序时两次按返回键的最大时间间隔 */
	private long IntervalTime = 2000;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		KLog.d("[性能监控] ==>  MainFragmentActivity onCreate ");
		setContentView(R.layout.main_fragment_container_layout);
		Serializable paramObj = getIntent().getSerializableExtra("paramObj");
		if(paramObj != null){
			KLog.d("启动界面点击广告，处理消息链接跳转");
			// The extra must be a BootPicBean2, since any other Serializable fails this cast.
			BootPicBean2 bootPicBean = (BootPicBean2) paramObj;
			GotoActivityHelper.doLinkMsgRedirect(this, bootPicBean.getActionType(), bootPicBean.getActionUrl(), 
					bootPicBean.getContentId(),  bootPicBean.getChannelId(),  bootPicBean.getChannelName(), "",
					new ShareDataBean(bootPicBean.getShareTitle(), 
							bootPicBean.getShareContent(), bootPicBean.getShareUrl(), bootPicBean.getShareImg(),
							bootPicBean.getShareBigImg(), bootPicBean.getChannelId(), bootPicBean.getContentId()));
		}
		
		this.biz = new BizMainFragmentAct(this.mHandler, this);
		this.biz.onActivityCreate();
		
		this.addFragment();
		
		KLog.d("[性能监控] ==>  MainFragmentActivity onCreate end");
		
		AppApplication.MAIN_ACTIVITY_INIT_FLAG = true;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		KLog.d("当前标签:current_tag=" + this.biz.getCurrentTag());
		// Nothing is saved while the tag is empty, as it is after doExit clears it.
		if(!TextUtils.isEmpty(this.biz.getCurrentTag())){
			outState.putString(CURRENT_TAG, this.biz.getCurrentTag());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		KLog.d("begin");
		// setIntent makes getIntent return the new intent; tagId and subPos (default -1) are only
		// logged here.
		this.setIntent(intent);
		String tagId = getIntent().getStringExtra(MainFragmentActivity.TAB_INDICATOR_TAGID);
		//子标签序号
		int subPos = getIntent().getIntExtra(MainFragmentActivity.TAB_INDICATOR_SUB_POS, -1);
		KLog.d("tagName=" + tagId + " | subPos=" + subPos);
		KLog.d("end");
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.isActShow = true;
		KLog.d("[性能监控] ==>  MainFragmentActivity onResume ");
		// A finishing activity skips the posted work below.
		if (this.isFinishing()) {
			KLog.d("MainFragmentActivity: super.onResume() isFinishing()==true");
			return;
		}
		
		//放到消息队列中执行
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				biz.showDialog();
				biz.onActivityResume();
			}
		};
		// Posting defers showDialog and onActivityResume until after onResume has returned and the
		// current message is done.
		mHandler.post(runnable);
		KLog.d("[性能监控] ==>  MainFragmentActivity onResume end ");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.isActShow = false;
		KLog.d();
		this.biz.onActivityPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		KLog.d();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KLog.d();
		this.biz.onActivityDestory();
		
		AppApplication.MAIN_ACTIVITY_INIT_FLAG = false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		boolean flag = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Example: a first press at 0 ms stores the time and toasts; a press at 1500 ms is
			// within 2000, so the time resets to 0 and the app exits; a press at 2500 ms instead
			// restarts the timer and toasts again.
			if (0 == lastPressBackKeyTime) { // 按一次
				lastPressBackKeyTime = System.currentTimeMillis();
				this.showToast(getString(R.string.back_btn_twice));
				KLog.d("Toast:再按一次退出");
			} else {
				long current = System.currentTimeMillis();
				long Interval = current - lastPressBackKeyTime;

				if (Interval > IntervalTime) {
					lastPressBackKeyTime = System.currentTimeMillis();
					this.showToast(getString(R.string.back_btn_twice));
					KLog.d("Toast:再按一次退出");
				} else {
					lastPressBackKeyTime = 0;
					doExit();
				}
			}
			// Back is always consumed here, so the default finish on Back never runs.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void doExit() {
		// Clears the WiFi dialog's shown flag and the current tag before finishing, so no tag is
		// saved on exit.
		WifiDialog.setIsShowed(false);
		biz.setCurrentTag("");		
		finish();
	}
	
	// 添加Fragment
    private void addFragment() {
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		String tagName = PeriodicalFragment.class.getName();
		// Adds the fragment only when no "Periodical" fragment exists, so a re-created activity
		// does not stack a second copy.
		if (!TextUtils.isEmpty(tagName) && this.getSupportFragmentManager().findFragmentByTag("Periodical") == null) {
			Fragment fragment = Fragment.instantiate(this.getApplicationContext(), tagName, null);
                ft.add(R.id.fragment_container, fragment, "Periodical");
		}
		
		// commitAllowingStateLoss permits the commit even after state was saved, and
		// executePendingTransactions applies it at once.
		ft.commitAllowingStateLoss();
		this.getSupportFragmentManager().executePendingTransactions();
    }

	@Override
	protected void handleActMessage(Message msg) {
		super.handleActMessage(msg);
		// Messages that arrive after finish has started are ignored.
		if (isFinishing()) {
			return;
		}
		switch (msg.what) {
		case BizMainFragmentAct.HANDLER_MSG_CLOSE_MAIN_PAGE:
			this.finish();
			break;
		case BizMainFragmentAct.HANDLER_MSG_SHOW_NEW_VERSION_DIALOG:// 显示新版本提示信息
			this.displayNewVersionDialog();
			break;
		case BizMainFragmentAct.LOAD_DATA_SUCCESS:
			// LOAD_DATA_SUCCESS shows the dialog only between onResume and onPause.
			if (this.isActShow) {
				this.biz.showDialog();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 新版本
	 */
	public void displayNewVersionDialog() {
		KLog.d("弹出新版本对话框");
		String text = SettingDao.getDao().getKeyValue(ConfigType.KEY_VERSION_CONTENT, "");
		String forceUpdate = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
		// Only the stored value "1" forces the update; a missing key falls back to "0".
		boolean force = "1".equals(forceUpdate);
		NewVersionDialog dialog = new NewVersionDialog(this, force, text, new NewVersionDialogCallback() {

			@Override
			public void positiveButtonClickedListener(boolean forceupdate) {

			}
			@Override
			public void cancleButtonClickedListener(boolean forceupdate) {
				// The positive button does nothing here, while cancelling a forced update closes
				// this screen.
				if (forceupdate) {
					KLog.d("软件升级强制退出");
					MainFragmentActivity.this.finish();
				}
			}
			
		});
		dialog.showDialog();
	}
}
