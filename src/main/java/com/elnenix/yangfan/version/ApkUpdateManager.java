/*
 * Downloads an APK update on a background thread, resuming from a partial ".tmp" file with an HTTP
 * Range request. When the download completes it renames the file to ".apk", checks its SHA1
 * against a stored value and, when the UI is to be told, opens the package installer. One shared
 * instance holds the URL, file name, progress dialog and open connection, and callers set the URL
 * and file name with setDownLoadUrl and setFilename before calling downloadApk. The worker thread
 * reports progress and outcome only by posting message codes to mHandler, which updates or
 * dismisses the dialog and sends broadcasts when sendErr2UI is set. cancelDownloadApk disconnects
 * the shared connection and sets cancelUpdate, which the read loop checks after each chunk.
 */
package com.elnenix.yangfan.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.elnenix.library.tools.DocumentsHelper;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.NetWorkUtil;
import com.elnenix.library.util.SHA1Validate;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.constant.Constants;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class ApkUpdateManager {
    /**
     * Message codes posted by the download thread and switched on in mHandler; the negative values
     * mark failure outcomes.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FAIL_IO = -1;
    private static final int DOWNLOAD_FAIL_NET = -2;
    private static final int ULTRA_STORAGE_SPACE = -3;
    private static final int CANCEL_DOWNLOADING_BY_CALL = -4;

    /**
     * manager and mContext are static, so every caller shares one instance and the Context most
     * recently passed to getInstance.
     */
    private static ApkUpdateManager manager = null;
    private static Context mContext;
    private static String TAG = ApkUpdateManager.class.getSimpleName();
    /**
     * Directory for both the partial .tmp file and the finished .apk; it is resolved once, when
     * the instance is created.
     */
    private String mSavePath = AppDirectoryHelper.getDir("downloadApk");
    /**
     * Percentage written by the download thread and read by mHandler; it is reset to 0 whenever
     * the dialog is dismissed.
     */
    private static int progress;
    private static boolean isDownLoading = false;

    private String downLoadAddress;

    /**
     * Set by setFilename and used as the file name suffix: both the .tmp and the .apk are named
     * SOFT_NAME + versionNo plus the extension.
     */
    private String versionNo;
    private ProgressBar mProgress;

    private CommonDialog dialog;
    /**
     * Set by cancelDownloadApk and polled by the read loop; the thread clears it at start and
     * again in its finally block.
     */
    private boolean cancelUpdate = false;

    // true: 下载结果和错误通知界面（广播、提示、安装）；false: 不告知界面任何提示
    private boolean sendErr2UI = false;

    // 在取消下载时，要把正在下载的connection断开
    private HttpURLConnection conn = null;

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the manager, and the download thread's messages are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only touches the dialog while it is showing, so a download without a dialog just
                // keeps updating the progress value.
                case DOWNLOAD:
                    if (dialog != null && dialog.isShowing()) {
                        if (mProgress != null) {
                            mProgress.setProgress(progress);
                            dialog.setTitle("正在更新（" + progress + "%）");
                        }
                    }
                    break;
                case DOWNLOAD_FINISH:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        progress = 0;
                    }
                    // The broadcast and install happen only when sendErr2UI is true; a silent
                    // download leaves the verified .apk in mSavePath.
                    if (sendErr2UI) {
                        mContext.sendBroadcast(new Intent("com.galnefen.gmzhiku.action.download.succ"));
                        // 安装文件
                        installApk();
                    }
                    break;
                case DOWNLOAD_FAIL_IO:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        progress = 0;
                    }
                    KLog.d("下载失败:IO原因");
                    if (sendErr2UI) {
                        mContext.sendBroadcast(new Intent("com.galnefen.gmzhiku.action.download.fail.ioexception"));
                    }
                    break;
                case DOWNLOAD_FAIL_NET:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        progress = 0;
                    }
                    KLog.d("下载失败:NET原因");
                    if (sendErr2UI) {
                        mContext.sendBroadcast(new Intent("com.galnefen.gmzhiku.action.download.fail.netexception"));
                    }
                    break;
                case ULTRA_STORAGE_SPACE:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        progress = 0;
                    }
                    KLog.d("空间不足，中断下载");
                    if (sendErr2UI) {
                        mContext.sendBroadcast(new Intent("com.galnefen.gmzhiku.action.ultraspace"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private ApkUpdateManager(Context context) {
        mContext = context;
    }

    /**
     * The first call creates the instance; later calls keep it and only replace the Context, so
     * the handler and dialog made earlier stay in place.
     */
    public static final ApkUpdateManager getInstance(Context context) {
        if (null == manager) {
            manager = new ApkUpdateManager(context);
        } else {
            mContext = context;
        }
        return manager;
    }

    public boolean isSendErr2UI() {
        return sendErr2UI;
    }

    public void setSendErr2UI(boolean send) {
        sendErr2UI = send;
    }

    /**
     * @return 当前是否在下载
     */
    public static boolean isDownLoading() {
        return isDownLoading;
    }

    public static void setDownLoadingFlag(boolean downloading) {
        isDownLoading = downloading;
    }

    public void setDownLoadUrl(String downloadUrl) {
        downLoadAddress = downloadUrl;
    }

    public void setFilename(String filename) {
        versionNo = filename;
    }

    /**
     * Builds a non-cancelable dialog with its operation buttons hidden and a progress bar kept in
     * mProgress for the handler to update. The text shows the server version stored under
     * KEY_SERVER_SOFT_VERSION. Showing the dialog also turns sendErr2UI on.
     */
    public void showDownloadDialog(Context context) {
        dialog = new CommonDialog(context);
        KLog.d("显示下载进度对话框");
        dialog.setTitle(context.getString(R.string.version_update_for_download_title));
        dialog.showDialogTitle();
        dialog.setCancelable(false);
        dialog.getContentView().findViewById(R.id.operation_layout).setVisibility(View.INVISIBLE);
        View v = LayoutInflater.from(context).inflate(R.layout.soft_update_progress, null);
        dialog.addView(v);
        mProgress = (ProgressBar) v.findViewById(R.id.apk_update_progress);
        TextView mDesc = (TextView) v.findViewById(R.id.desc);
        String serverVersion = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
        mDesc.setText(AppApplication.getApp().getResources().getString(R.string.downloading_apk, serverVersion));
        dialog.showDialog();
        sendErr2UI = true;
    }

    /**
     * Returns false only when there is no network. A true result means only that the thread was
     * started; the outcome arrives later through mHandler.
     */
    public boolean downloadApk(boolean isForceUpdate) {
        boolean ret = true;

        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            CommonUtil.showToast(mContext.getString(R.string.no_network_connect));
            KLog.d("Toast:" + mContext.getResources().getString(R.string.no_network_connect));
            mHandler.sendEmptyMessage(DOWNLOAD_FAIL_NET);
            sendErr2UI = true;
            ret = false;
        } else {
            KLog.d("begin:");
            // With isForceUpdate the progress dialog is shown, which also enables UI notices;
            // otherwise sendErr2UI keeps its current value.
            if (isForceUpdate) {
                showDownloadDialog(mContext);
            }
            Thread t = new downloadApkThread();
            t.start();
            KLog.d("end:");
        }

        return ret;
    }

    /**
     * Returns the size of the partial file, or 0 when there is none; the thread uses it as both
     * the Range start and the seek offset. For example, a 2,000,000-byte .tmp file leads to the
     * request "bytes=2000000-".
     */
    private long getApkFileLength() {
        long length = 0;

        // The name is built from SOFT_NAME and the value passed to setFilename. It must match the
        // name of the partial file that the download thread writes to.
        File apkFile = new File(mSavePath, Constants.SOFT_NAME+versionNo+ ".tmp");
        if (apkFile.exists() && apkFile.isFile()) {
            length = apkFile.length();
        }
        KLog.d("getApkFileLength length = " + length);

        return length;
    }

    // 删除下载的Apk文件
    private boolean deleteApkFile() {
        // Targets the renamed .apk, not the .tmp; returns false when the file is absent or cannot
        // be deleted.
        boolean succ = false;
        File apkFile = new File(mSavePath, Constants.SOFT_NAME+versionNo+ ".apk");
        if (apkFile.exists() && apkFile.isFile()) {
            succ = apkFile.delete();
        }
        KLog.d("deleteApkFile succ = " + succ);
        return succ;
    }

    public void cancelDownloadApk() {
        // Acts only while a download is flagged and a connection is open. Disconnecting breaks the
        // blocked read, and clearing sendErr2UI means the failure message the thread then posts
        // raises no broadcast.
        if (isDownLoading && conn != null) {
            if (sendErr2UI) {
                CommonUtil.showToast("已中断下载，请稍后重试");
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                progress = 0;
            }
            conn.disconnect();
            conn = null;
            cancelUpdate = true;
            isDownLoading = false;
            sendErr2UI = false;
        }
    }

    /**
     * Stops quietly if the .apk is missing. NEW_TASK is set because mContext need not be an
     * Activity.
     */
    private void installApk() {
        File apkfile = new File(mSavePath, Constants.SOFT_NAME+versionNo+ ".apk");
        if (!apkfile.exists()) {
            KLog.d("安装文件不存在，安装中止 apkfile：" + apkfile.getAbsolutePath());
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = DocumentsHelper.getFileUrl(mContext, apkfile);
        DocumentsHelper.addUriPermission(i);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(i);
        KLog.d("startActivity Intent.ACTION_VIEW 安装文件");
    }

    private class downloadApkThread extends Thread {
        public void run() {
            InputStream input = null;
            RandomAccessFile fileOut = null;
            // Reset here so that a cancel left over from an earlier run does not stop this one.
            cancelUpdate = false;
            // Records whether an outcome message was posted; finally posts DOWNLOAD_FAIL_IO when
            // none was, which covers the IOException and other-exception branches.
            boolean hasSend = false;
            long existFileLength = getApkFileLength();
            KLog.d("downloadApkThread existFileLength=" + existFileLength);
            try {
                isDownLoading = true;
                KLog.d("downLoadAddress=" + downLoadAddress);
                URL url = new URL(downLoadAddress);
                conn = (HttpURLConnection) url.openConnection();
                // 设置连接超时和读取超时时长
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                // 请求指定断点进行下载
                conn.setRequestProperty("range", "bytes=" + existFileLength + "-");
                conn.connect();
                int code = conn.getResponseCode();
                KLog.d("HttpURLConnection  return code:" + code);
                int length = conn.getContentLength();
                KLog.d("apk conn.getContentLength:" + length);
                // Total size is the bytes already on disk plus the bytes the server will send:
                // 2,000,000 existing and a content length of 8,000,000 gives 10,000,000.
                length = (int) (existFileLength + length);
                KLog.d("apk length:" + length);

                // MB -> B，预留30M空间
                if (length + 31457280 > CommonUtil.getAvailaleSize() * 1024L * 1024L) {
                    KLog.d("外部存储卡可用空间 < apk + 30M");
                    conn.disconnect();
                    conn = null;
                    mHandler.sendEmptyMessage(ULTRA_STORAGE_SPACE);
                    hasSend = true;
                    return;
                }

                input = conn.getInputStream();
                File dir = new File(mSavePath);
                if (!dir.exists()) {
                    boolean succ = dir.mkdirs();
                    KLog.d("创建存储目录 succ=" + succ);
                }
                File apkFile = new File(mSavePath, Constants.SOFT_NAME+versionNo+ ".tmp");
                // 输出文件
                fileOut = new RandomAccessFile(apkFile, "rw");
                fileOut.seek(existFileLength);
                // Starting count at the bytes already on disk makes progress cover the whole file.
                // With 2,000,000 of 10,000,000 bytes on disk, the first 1024-byte chunk shows 20%.
                int count = (int)existFileLength;
                // 缓存
                byte buf[] = new byte[1024];
                boolean readFinished = false;
                // 写入到文件中
                do {
                    // 循环读取
                    int numread = input.read(buf);
                    count += numread;
                    progress = (int) (((float) count / length) * 100);
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    // read returns -1 at the end of the stream; the file is closed here so that
                    // the rename below can act on it.
                    if (numread <= 0) {
                        KLog.d("下载流已经读完，关闭APK文件");
                        if (fileOut != null) {
                            fileOut.close();
                            fileOut = null;
                        }
                        readFinished = true;
                        break;
                    }
                    fileOut.write(buf, 0, numread);
                } while (!cancelUpdate);

                // 下载被取消，不做校验
                if (!readFinished) {
                    // Leaves the .tmp in place so the next run resumes from its length; finally
                    // then posts DOWNLOAD_FAIL_IO because hasSend is still false.
                    return;
                }

                File tmp = new File(mSavePath, Constants.SOFT_NAME+versionNo+ ".apk");
                // If the rename fails, apkFile still points at the .tmp and is checked, but
                // installApk and deleteApkFile look only for the .apk name.
                boolean reSucc = apkFile.renameTo(tmp);
                if (reSucc) {
                    apkFile = tmp;
                }
                KLog.d("校正文件名 reSucc=" + reSucc);

                KLog.d("校验APK文件SHA1");
                String serverSHA1 = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
                // On a mismatch the .apk is deleted. Since the .tmp was already renamed, the next
                // run sees a length of 0 and downloads from the start.
                if (SHA1Validate.validationSHA1(apkFile.getAbsolutePath(), serverSHA1)) {
                    KLog.d("校验APK文件SHA1一致");
                    KLog.d("下载完成，apk路径：apkFile.path=" + apkFile.getAbsolutePath());
                    isDownLoading = false;
                    mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                    hasSend = true;
                } else {
                    KLog.d("校验APK文件SHA1不一致");
                    boolean succ = deleteApkFile();
                    KLog.d("校验APK文件SHA1不一致,删除文件succ = " + succ);
                    isDownLoading = false;
                    mHandler.sendEmptyMessage(DOWNLOAD_FAIL_IO);
                    hasSend = true;
                }
            } catch (SocketTimeoutException e) {
                // Timeouts and socket errors are reported as network failures, and hasSend keeps
                // finally from posting a second message.
                KLog.e("软件下载 网络连接超时 异常：", e);
                if (!hasSend) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FAIL_NET);
                    hasSend = true;
                }
            } catch (SocketException e) {
                KLog.e("软件下载 网络连接 异常：", e);
                if (!hasSend) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FAIL_NET);
                    hasSend = true;
                }
            } catch (IOException e) {
                // No message is posted in this branch or the next; finally reports them as
                // DOWNLOAD_FAIL_IO.
                KLog.e("软件下载 IO异常：", e);
            } catch (Exception e) {
                KLog.e("软件下载 未知异常：", e);
            } finally {
                // Runs on every path. It clears the flags and drops the shared connection, so
                // cancelDownloadApk sees no active download afterward.
                isDownLoading = false;
                cancelUpdate = false;
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }
                try {
                    if (fileOut != null) {
                        fileOut.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    KLog.e("软件下载异常：finally 中关闭IO流异常", e);
                }

                if (!hasSend) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FAIL_IO);
                }
            }
        }
    }
}
