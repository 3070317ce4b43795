/*
 * Decides whether playback may go on under the current network and answers through
 * OnWifiDialogBack.onSure. No connection gives false and Wi-Fi gives true; on another network a
 * stored setting of "1" or an earlier "continue" choice gives true, and otherwise a non-cancelable
 * dialog asks the user. The "continue" choice is kept in a static flag shared by every instance
 * until setIsShowed resets it.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.NetWorkUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

public class WifiDialog {

    /**
     * 是否已经显示过
     */
    private static boolean isShowed = false;

    /**
     * 设置当前dialog状态
     *
     * @param isShowed 是否已经显示过
     */
    public static void setIsShowed(boolean isShowed) {
        WifiDialog.isShowed = isShowed;
    }

    /**
     * 对话框回调
     */
    public interface OnWifiDialogBack {
        /**
         * Called with true to go on and false to stop; show calls it once on each path, except
         * when the dialog path finds the activity finishing.
         */
        public void onSure(boolean isAllow);
    }

    private Activity mActivity;
    private OnWifiDialogBack mBack;

    public WifiDialog(Activity activity, OnWifiDialogBack back) {
        this.mActivity = activity;
        this.mBack = back;
    }

    public void show() {
        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            KLog.d("有网络");
            if (NetWorkUtil.isWifiConnected(mActivity)) {
                KLog.d("wifi连接");
                mBack.onSure(true);
            } else {
                KLog.d("有网络链接，不是wifi连接");
                // A missing setting defaults to "0", which counts as not allowed; only the exact
                // string "1" allows playback off Wi-Fi.
                String allNoWifiUploadStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "0");
                if ("1".equals(allNoWifiUploadStatus)) {
                    KLog.d("允许非wifi网络播放打开状态");
                    mBack.onSure(true);
                } else {
                    // Static, so a "continue" chosen in any earlier dialog skips the prompt for
                    // every later WifiDialog.
                    if (isShowed) {
                        KLog.d("显示过且选择确定");
                        mBack.onSure(true);
                    } else {
                        KLog.d("允许非wifi网络播放关闭状态，弹dialog询问用户是否继续使用流量播放");
                        CommonDialog commonDialog = new CommonDialog(mActivity);
                        commonDialog.setMessage(R.string.set_no_wifi_msg);
                        commonDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                            @Override
                            public void onBtnClicked() {
                                KLog.d("停止播放");
                                mBack.onSure(false);
                            }
                        }, "停止播放");
                        // Not cancelable, so the dialog closes only through one of the two
                        // buttons, each of which calls back.
                        commonDialog.setCancelable(false);
                        commonDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                            @Override
                            public void onBtnClicked() {
                                KLog.d("继续播放");
                                isShowed = true;
                                mBack.onSure(true);
                            }
                        }, "继续播放");
                        // If the activity is finishing, no dialog is shown and mBack is never
                        // called.
                        if (!mActivity.isFinishing()) {
                            commonDialog.showDialog();
                        }
                    }
                }
            }
        } else {
            KLog.d("无网络");
            mBack.onSure(false);
        }
    }
}
