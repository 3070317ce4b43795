/*
 * Shows the upgrade prompt for the cached server version and records, per version, that the prompt
 * has been shown. The upgrade button starts the download through
 * CheckNewVersionManager.startDownloadApk and then notifies the callback. The cancel button only
 * notifies the callback. Both buttons pass the force flag, so the caller decides what happens
 * next, such as exiting on a forced upgrade.
 */
package com.elnenix.yangfan.version;

import android.content.Context;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

/**
 * 发现新版本时，提示用户的对话框
 *
 */
public class NewVersionDialog{
    private Context mContext = null;
    private boolean forceupdate = false;
    private String text;
    private NewVersionDialogCallback callback;

    /**
     * 升级提示对话框
     *
     * 其中，forceupdate为是否强制更新，为false时，是非强制更新；否则，是强制更新
     * @param context
     */
    public NewVersionDialog(Context context, boolean forceupdate, String text, NewVersionDialogCallback callback) {
        mContext = context;
        this.forceupdate = forceupdate;
        this.text = text;
        this.callback = callback;
    }

    public void showDialog() {
        String serverVersion = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION,"");

        // 记录该版本的"发现新版本"对话框已经弹出过
        SPUtil.put(mContext, "has_shown_version_dialog_"+serverVersion, "true");

        // Forced upgrades label the cancel button as exit; otherwise it reads as a later or pause
        // option.
        int cancelTextResId = forceupdate?R.string.update_dialog_exit:R.string.update_dialog_pause; //强制更新时取消按钮显示退出，否则显示稍候

        KLog.d("版本升级对话框");

        CommonDialog builder = new CommonDialog(mContext);
        builder.getDialog().setCanceledOnTouchOutside(false);
        // Outside taps and back are both disabled, so the prompt closes only through one of its
        // two buttons.
        builder.getDialog().setCancelable(false);
        builder.setTitle(mContext.getResources().getString(R.string.find_new_version)+serverVersion);
        builder.showDialogTitle();
        builder.setMessage(text);

        builder.setMessageTxtSize(16);

        builder.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                KLog.d("软件升级点击升级按钮");
                // The download starts before the callback runs, so the callback sees a download
                // that is already in progress.
                CheckNewVersionManager.startDownloadApk(mContext);
                if(callback!=null) {
                    callback.positiveButtonClickedListener(forceupdate);
                }
            }
        }, R.string.update_dialog_ok);

        builder.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                if(callback!=null) {
                    callback.cancleButtonClickedListener(forceupdate);
                }
            }
        }, cancelTextResId);

        builder.showDialog();
    }
}
