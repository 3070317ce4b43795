/*
 * Base activity that turns handler messages and app-wide broadcasts into UI: toasts, one waiting
 * dialog, floating tip views and a subscription dialog. Business objects post Messages to
 * mHandler. The callback handles the shared codes itself and passes any other code first to
 * handleBaseActMessage and then to the subclass hook handleActMessage. The broadcast receiver is
 * registered in onResume and unregistered in onPause, so it only listens while the activity is in
 * the foreground. Several of its branches re-post to mHandler, which then shows the result. The
 * class also resets the font configuration, passes activity results down the whole fragment tree
 * and builds a title bar on first use.
 */
package com.elnenix.library.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.log.KLog;
import com.galnefen.gmzhiku.R;
import com.umeng.analytics.MobclickAgent;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.component.FloatingViewContainer;
import com.elnenix.yangfan.component.FloatingViewWMContainer;
import com.elnenix.yangfan.component.TitleBar;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.task.MusicPlayDataHolder;
import com.elnenix.yangfan.task.MusicService;
import com.elnenix.yangfan.ui.pop.SubscriptionSucDialog;
import com.elnenix.yangfan.version.ApkUpdateManager;
import com.elnenix.yangfan.version.CheckNewVersionManager;

import java.util.List;

/**
 * Activity 基类
 */
public class BaseActivity extends GalnefenActivity {
    /**
     * Uses the runtime subclass name, so every log line from a subclass carries that subclass's
     * own name.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * These three codes are handled in handleBaseActMessage. Subclass message codes must not reuse
     * them, or the base class will take those messages first.
     */
    public static final int HANDLER_MSG_SHOW_CONTRIBUTE_SUCCESS_VIEW = 45120; //显示投稿成功提示
    public static final int HANDLER_MSG_SHOW_CENTER = 45121;//显示预约结果提示
    public static final int HANDLER_MSG_SHOW_SUB_DIALOG = 45122;//显示订阅成功对话框
    /**
     * The one waiting dialog this activity tracks. The show methods replace it, and
     * dismissWaitingDlg sets it back to null.
     */
    private CommonWaitDialog waitDialog;
    /**
     * Created the first time handleBaseActMessage runs. It is closed in onStop, so a floating tip
     * does not outlive the visible activity.
     */
    protected FloatingViewContainer floatView;
    private TitleBar titleBar = null;

    /**
     * Routing order: the codes shared with BaseActivityBiz are handled here first. Anything else
     * goes to handleBaseActMessage, and reaches the subclass's handleActMessage only when that
     * method returns false.
     */
    private BaseHandler.HandleMsgCallback callback = new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BaseActivityBiz.MSG_SHOWTOAST_ID:
                    // For this code, BaseActivityBiz.showToast puts the string resource id in arg1
                    // rather than in obj.
                    showToast(msg.arg1);
                    break;
                case BaseActivityBiz.MSG_SHOWTOAST_STRING:
                    if (msg.obj != null) {
                        showToast((String) msg.obj.toString());
                    }
                    break;
                case BaseActivityBiz.MSG_WAITDIALOG_SHOW:
                    String tip = (String) msg.obj;
                    showWaitingDlg(tip);
                    break;
                case BaseActivityBiz.MSG_WAITDIALOG_DISMISS:
                    dismissWaitingDlg();
                    break;
                case BaseActivityBiz.MSG_DIABLE_DISMISS_WHILE_BACK:
                    KLog.d("wait dialog 显示时，屏蔽物理返回键");
                    // Assumes a waiting dialog already exists, so this message should follow a
                    // MSG_WAITDIALOG_SHOW.
                    waitDialog.setDissmissForbidden(true);
                    break;
                default:
                    if (!handleBaseActMessage(msg)) {
                        handleActMessage(msg);
                    }
            }
        }
    };

    /**
     * Built at field initialisation, so it exists before onCreate. Subclass business objects can
     * take it in their constructors.
     */
    protected BaseHandler mHandler = new BaseHandler(this, callback);
    /**
     * Most branches only log, show dialogs or re-post to mHandler. The shared display logic then
     * runs in handleBaseActMessage.
     */
    private BroadcastReceiver reciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.galnefen.gmzhiku.action.download.succ".equals(intent.getAction())) {
                KLog.i(TAG, "下载完成并SHA1校验成功");
            } else if ("com.galnefen.gmzhiku.action.download.fail.ioexception".equals(intent.getAction())) {
                // The force-update flag defaults to "0" when no setting is stored, and is passed
                // as a string to the failure dialog.
                String force = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
                String txt = getString(R.string.apk_download_fail_io);
                CheckNewVersionManager.downAPKFailDialog(txt, force, BaseActivity.this);
                KLog.i(TAG, "弹出 下载失败IO 对话框");
            } else if ("com.galnefen.gmzhiku.action.download.fail.netexception".equals(intent.getAction())) {
                String force = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
                String txt = getString(R.string.update_version_internet_exception);
                CheckNewVersionManager.downAPKFailDialog(txt, force, BaseActivity.this);
                KLog.i(TAG, "弹出 下载失败NET 对话框");
            } else if ("com.galnefen.gmzhiku.action.ultraspace".equals(intent.getAction())) {
                String txt = getString(R.string.update_version_no_space);
                CheckNewVersionManager.downAPKUltraSpaceDialog(txt, BaseActivity.this);
                KLog.i(TAG, "弹出 APK下载空间不足 对话框");
            } else if ("com.galnefen.gmzhiku.action.cancel.downloading.bycall".equals(intent.getAction())) {
                KLog.i(TAG, "取消下载");
                ApkUpdateManager apkupdateManager = ApkUpdateManager.getInstance(BaseActivity.this);
                if (apkupdateManager != null) {
                    apkupdateManager.cancelDownloadApk();
                }
            } else if ("com.galnefen.gmzhiku.broadcast.contribute.result".equals(intent.getAction())) {
                // A missing extra also reads as 0, so a broadcast without an eventcode is treated
                // as a success.
                int eventcode = intent.getIntExtra("eventcode", 0);
                KLog.i(TAG, "接收到投稿结果广播eventcode:" + eventcode);
                if (eventcode == 0) {
                    //投稿成功
                    Message msg = mHandler.obtainMessage();
                    msg.what = BaseActivity.HANDLER_MSG_SHOW_CONTRIBUTE_SUCCESS_VIEW;
                    // The "extend" text becomes the tip; when it is empty, the layout's own text
                    // is kept.
                    msg.obj = intent.getStringExtra("extend");
                    mHandler.sendMessage(msg);
                }
            } else if ("com.galnefen.gmzhiku.broadcast.scoop.result".equals(intent.getAction())) {
                int eventcode = intent.getIntExtra("eventcode", 0);
                KLog.i(TAG, "接收到报料结果广播eventcode:" + eventcode);
                if (eventcode == 0) {
                    //报料成功
                    Message msg = mHandler.obtainMessage();
                    msg.what = BaseActivity.HANDLER_MSG_SHOW_CONTRIBUTE_SUCCESS_VIEW;
                    msg.obj = intent.getStringExtra("extend");
                    mHandler.sendMessage(msg);
                } else if (eventcode == -1) {
                    showToast("报料发布失败，请重试");
                }
            } else if ("com.galnefen.gmzhiku.broadcast.channelsubscribe.result".equals(intent.getAction())) {
                //订阅结果
                int operate = intent.getIntExtra("operate", 0);

                // Only operate == 1 opens the subscription dialog. A missing extra reads as 0 and
                // does nothing.
                if (1 == operate) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = BaseActivity.HANDLER_MSG_SHOW_SUB_DIALOG;
                    msg.obj = intent.getStringExtra("channelid");
                    mHandler.sendMessage(msg);

                }
            } else if ("com.galnefen.gmzhiku.broadcast.programreservation.result".equals(intent.getAction())) {
                //直播预约结果
                String tip = intent.getStringExtra("tip");
                // Always posted, even when "tip" is absent, in which case the centred tip is shown
                // with null text.
                Message msg = mHandler.obtainMessage();
                msg.obj = tip;
                msg.what = BaseActivity.HANDLER_MSG_SHOW_CENTER;
                mHandler.sendMessage(msg);


            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent
                    .getAction())) {
                String SYSTEM_DIALOG_REASON_KEY = "reason";
                String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
                String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
                String SYSTEM_DIALOG_REASON_LOCK = "lock";
                String SYSTEM_DIALOG_REASON_ASSIST = "assist";
                String TempTAG = "keytrucker";

                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                KLog.i(TempTAG, "reason: " + reason);

                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    // 短按home键
                    KLog.i(TempTAG, "homekey");
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    // 长按Home键 或者 activity切换键
                    KLog.i(TempTAG, "long press home key or activity switch");
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                    // 锁屏
                    KLog.i(TempTAG, "lock");
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    // samsung 长按Home键
                    KLog.i(TempTAG, "assist");
                }
            } else if ("com.galnefen.gmzhiku.broadcast.remove.radio.minwin".equals(intent.getAction())) {
                KLog.i("music xxx1");
                // The floating window is closed before the playback state is exited and reset.
                FloatingViewWMContainer.getInstance().close();
                KLog.i("music xxx3");
                MusicPlayDataHolder.exitMusicPlaying();
                MusicPlayDataHolder.reset();
            } else if ("com.galnefen.gmzhiku.broadcast.musicplaying.status.change".equals(intent.getAction())) {
                String status = intent.getStringExtra(MusicService.STATUS);
                KLog.i("music status " + status);
                if (MusicService.STATUS_COMPLETE.equals(status)) {
                    // Both flags are set before the mini window is refreshed, so the refresh reads
                    // the completed, paused state.
                    MusicPlayDataHolder.setIsPause(true);
                    MusicPlayDataHolder.setIsCompleted(true);
                    FloatingViewWMContainer.getInstance().changeMusicMinWin();
                } else if (MusicService.STATUS_ERROR.equals(status)) {
                    FloatingViewWMContainer.getInstance().changeMusicMinWin();

                } else if (MusicService.STATUS_LOADING.equals(status)) {
                    FloatingViewWMContainer.getInstance().changeMusicMinWin();
                }
            } else if ("com.galnefen.gmzhiku.broadcast.netchange.event".equals(intent.getAction())) {
                //网络切换
                int netType = intent.getIntExtra("netType", -1);
                KLog.d("收到网络切换事件广播：" + netType);
                // A missing netType arrives as -1. The hook is empty here, and subclasses override
                // it to react.
                notifyNetChange(netType);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With only a tag, KLog records the lifecycle step under the subclass name.
        KLog.i(TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KLog.i(TAG);
        if (floatView != null) {
            // Dismisses any floating tip once the activity is no longer visible.
            floatView.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KLog.i(TAG);
        //界面统计
        MobclickAgent.onPause(this);

        // Unregistering here, and registering again in onResume, keeps the receiver registered
        // exactly once between those two callbacks.
        unRegistReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KLog.i(TAG);
        // Drops the waiting dialog, so no dialog stays attached to a destroyed window.
        dismissWaitingDlg();
        // Frees Glide's in-memory bitmap cache each time any activity built on this class is
        // destroyed.
        Glide.get(this).clearMemory(); //清理内存缓存
    }


    @Override
    protected void onResume() {
        super.onResume();
        KLog.i(TAG);
        //界面统计
        MobclickAgent.onResume(this);

        registReceiver();
    }

    @Override
    public Resources getResources() {
        // Runs on every lookup. setToDefaults leaves fontScale at 1, so resources ignore the
        // user's system font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    protected void sendMessageDelayed(int what, Object obj, long delay) {
        KLog.i(TAG, "what: " + what + "  delay: " + delay);
        // obtainMessage takes a pooled Message. A later removeMessage(what) cancels the delayed
        // send.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(what, obj), delay);
    }

    protected void removeMessage(int what) {
        KLog.i(TAG, "what: " + what);
        // Removes every pending message with this code, including the ones queued by
        // BaseActivityBiz on the same handler.
        mHandler.removeMessages(what);
    }

    /**
     * Public so it can be called directly, but every call must be matched by unRegistReceiver,
     * which onPause already does.
     */
    public void registReceiver() {
        KLog.d(TAG);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galnefen.gmzhiku.action.download.succ");
        filter.addAction("com.galnefen.gmzhiku.action.download.fail.ioexception");
        filter.addAction("com.galnefen.gmzhiku.action.download.fail.netexception");
        filter.addAction("com.galnefen.gmzhiku.action.ultraspace");
        filter.addAction("com.galnefen.gmzhiku.action.cancel.downloading.bycall");

        //投稿结果广播
        filter.addAction("com.galnefen.gmzhiku.broadcast.contribute.result");

        //报料结果广播
        filter.addAction("com.galnefen.gmzhiku.broadcast.scoop.result");

        //频道订阅结果广播
        filter.addAction("com.galnefen.gmzhiku.broadcast.channelsubscribe.result");

        //直播预约结果广播
        filter.addAction("com.galnefen.gmzhiku.broadcast.programreservation.result");

        //关闭小窗口广播
        filter.addAction("com.galnefen.gmzhiku.broadcast.remove.radio.minwin");

        //音乐播放界面状态广播事件
        filter.addAction("com.galnefen.gmzhiku.broadcast.musicplaying.status.change");

        //网络变化事件广播
        filter.addAction("com.galnefen.gmzhiku.broadcast.netchange.event");

        // Context.RECEIVER_NOT_EXPORTED exists only from API 33. Older versions use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(reciver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(reciver, filter);
        }
    }

    public void unRegistReceiver() {
        // The field is always set at construction. The call itself expects a matching earlier
        // registReceiver.
        if (reciver != null) {
            unregisterReceiver(reciver);
        }
    }

    protected void dealWithIntent() {
        KLog.i(TAG, "MAIN_ACTIVITY_INIT_FLAG: " + AppApplication.MAIN_ACTIVITY_INIT_FLAG);
        // When the main screen has not yet been initialised, for example when the app is opened
        // directly into this screen, the main screen is opened first.
        if (!AppApplication.MAIN_ACTIVITY_INIT_FLAG) {
            GotoActivityHelper.goToMainFragmentActivity(this);
        }
    }

    public void showToast(int resInt) {
        showToast(getString(resInt));
    }

    public void showToast(final String toast) {
        // Posting to the UI thread lets background threads and handler callbacks call this.
        runOnUiThread(new Runnable() {
            public void run() {
                KLog.d(toast);
                // The base context is used instead of the activity itself.
                Toast.makeText(getBaseContext(), toast, Toast.LENGTH_SHORT).show();
            }
        });
    }


    protected void showWaitingDlg(String msg) {
        // Closes the old dialog before replacing the field, so only one waiting dialog is ever
        // shown and tracked.
        if (null != waitDialog && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = new CommonWaitDialog(this, msg);
        waitDialog.show();
    }

    protected void showWaitingDlg(String msg, CommonWaitDialog.IWaitDialogCallBack callBack) {
        if (null != waitDialog && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = new CommonWaitDialog(this, msg);
        // The callback is attached before show(), so it is in place from the moment the dialog
        // appears.
        waitDialog.setCallBack(callBack);
        waitDialog.show();
    }

    protected void dismissWaitingDlg() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            // Clearing the field makes later calls, such as the one in onDestroy, do nothing.
            waitDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Goes through exitActivity, so subclasses change back behaviour there rather than here.
        exitActivity();
    }

    protected void exitActivity() {
        KLog.i(TAG);
        finish();
    }

    /**
     * Empty hook for message codes that neither the callback nor handleBaseActMessage handles.
     */
    protected void handleActMessage(Message msg) {
    }

    /**
     * Returns true when a message was consumed. A finishing activity consumes every message
     * silently, so no UI is shown and the subclass hook never sees it.
     */
    private boolean handleBaseActMessage(Message msg) {
        KLog.d(TAG);
        boolean isHandled = false;
        if (this != null && !isFinishing()) {
            if (floatView == null) {
                // The instance is created only so the centred-tip case below has a container to
                // use.
                floatView = new FloatingViewContainer(this);
            }
            switch (msg.what) {
                case HANDLER_MSG_SHOW_CONTRIBUTE_SUCCESS_VIEW:
                    String tip = (String) msg.obj;
                    View tipView = RelativeLayout.inflate(this, R.layout.contribt_success_tip, null);
                    if (!TextUtils.isEmpty(tip)) {
                        TextView successTip = (TextView) tipView.findViewById(R.id.success_tip);
                        successTip.setText(tip);
                    }
                    tipView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (floatView != null) {
                                floatView.close();
                            }
                        }
                    });
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // For the success tip, the container comes from getInstance, replacing the
                    // instance created above.
                    floatView = FloatingViewContainer.getInstance(this);
                    floatView.setContentView(tipView, params);
                    // The tip height is taken from a dimension resource, so the container shows a
                    // fixed-height strip.
                    floatView.show(getResources().getDimensionPixelSize(R.dimen.contribute_success_tip_height));
                    isHandled = true;
                    break;
                case HANDLER_MSG_SHOW_CENTER:
                    View tipView2 = RelativeLayout.inflate(this, R.layout.sub_channel_success_tip, null);
                    TextView tv = (TextView) tipView2.findViewById(R.id.tv_sub_tip);
                    tv.setText((String) msg.obj);
                    // Wraps the content width but fills the height. Vertical centring is set on
                    // the container just below.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    floatView.setContentView(tipView2, lp);
                    floatView.setGravity(Gravity.CENTER_VERTICAL);
                    floatView.show(getResources().getDimensionPixelSize(R.dimen.sub_success_tip_height));
                    isHandled = true;
                    break;
                case HANDLER_MSG_SHOW_SUB_DIALOG:
                    // The channel id carried by the subscription broadcast is passed straight to
                    // the dialog.
                    SubscriptionSucDialog dialog = new SubscriptionSucDialog(this, (String) msg.obj);
                    dialog.show();
                    isHandled = true;
                    break;
            }
        } else {
            isHandled = true;
        }
        return isHandled;
    }

    public TitleBar getTitleBar() {
        if (titleBar == null) {
            // Wraps the first child of the content frame. It must be called after setContentView,
            // otherwise there is no child to wrap.
            titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        }
        return titleBar;
    }

    public void initCheckNum() {
        // Resets the shared static counter in ValueConstant back to 0.
        ValueConstant.checkNum = 0;
    }

    protected void notifyNetChange(int netType) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // After the normal dispatch, each top-level fragment is visited in order and handed the
        // same result.
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null && fragmentManager.getFragments() != null) {
            for (int indext = 0; indext < fragmentManager.getFragments().size(); indext++) {
                Fragment fragment = fragmentManager.getFragments().get(indext);
                if (fragment == null) {
                    // Null slots in the fragment list are logged with the request code in hex and
                    // skipped.
                    KLog.d(TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
                } else {
                    handleResult(fragment, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Walks the tree depth-first. For example, a fragment A with a child B gets the result first,
     * and then B does.
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        // A fragment with no children may report null here, so the recursion stops on a null list
        // or a null entry.
        if (childFragment != null) {
            for (Fragment f : childFragment) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }
}
