package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The work of the information page (InformationYfHtmlActivity): the address to load (MSG_LOAD_URL
 * with it; again after the user signs in anew once the page found the token invalid, with the
 * history to clear), the channel's name (MSG_CHANNEL_INFO with yang_fan_channel_id and
 * yang_fan_channel_name), a picture of the page for sharing (MSG_CAPTURE_SCREEN with
 * capture_screen_filepath and capture_screen_filepath_thumb) and the address a share carries.
 */
public class BizUserYfHtmlAct extends BaseActivityBiz {
    public static final int MSG_LOAD_URL = 1;
    public static final int MSG_CHANNEL_INFO = 17;
    public static final int MSG_CAPTURE_SCREEN = 19;
    /** Width of the share thumbnail, in pixels. */
    private static final int THUMB_WIDTH = 150;
    /** The parameters the app adds to an address for itself, which a shared address drops. */
    private static final Pattern APP_PARAM = Pattern.compile("([?&])(YFResponse|user|userInfo)=[^&#]*");
    private static final String SHARE_FLAG = "isShare=1";

    /** The address of the page, as given; loaded through HtmlPageHelper.getAPPInfoFormatUrl. */
    public String mWebUrl;
    private boolean isNeedClearHistory = false;
    private boolean isTokenInvalid = false;

    public BizUserYfHtmlAct(Activity activity, BaseHandler handler) {
        super(handler);
    }

    @Override
    public void onActivityCreate() {
        isNeedClearHistory = false;
        isTokenInvalid = false;
    }

    /**
     * Reloads the page once the user has signed in again after the page found the token invalid.
     */
    @Override
    public void onActivityResume() {
        if (isTokenInvalid && BizLogin.isLogin()) {
            KLog.d("signed in again, reload " + mWebUrl);
            isTokenInvalid = false;
            isNeedClearHistory = true;
            sendLoadUrl();
        }
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestory() {
    }

    public void getIntentData(Intent intent) {
        setYangFanUrl(intent.getStringExtra("yang_fan_url"));
    }

    public void setYangFanUrl(String url) {
        mWebUrl = url;
        sendLoadUrl();
    }

    private void sendLoadUrl() {
        if (!TextUtils.isEmpty(mWebUrl)) {
            sendMessage(MSG_LOAD_URL, mWebUrl);
        }
    }

    public void setTokenInvalid(boolean tokenInvalid) {
        isTokenInvalid = tokenInvalid;
    }

    public boolean isNeedClearHistory() {
        return isNeedClearHistory;
    }

    public void resetIsNeedClearHistory() {
        isNeedClearHistory = false;
    }

    /**
     * Asks the server for the channel's name.
     *
     * @param showTitle whether the answer is for the page's title: an answer without a name is
     *                  then not reported
     */
    public void requestChannelInfo(final String channelId, final boolean showTitle) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetChannelDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("channelId", channelId));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(MSG_CHANNEL_INFO, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean resp = response.get();
                if (resp == null || !resp.isSuccess()) {
                    KLog.d("no channel info for " + channelId);
                    return;
                }
                ChannelDetailBean bean = resp.parseData(ChannelDetailBean.class);
                if (bean == null || (showTitle && TextUtils.isEmpty(bean.getName()))) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = MSG_CHANNEL_INFO;
                Bundle data = new Bundle();
                data.putString("yang_fan_channel_id", TextUtils.isEmpty(bean.getId()) ? channelId : bean.getId());
                data.putString("yang_fan_channel_name", bean.getName());
                msg.setData(data);
                sendMessage(msg);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.d("channel info failed, " + HttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * The address without the parameters the app added for itself.
     */
    public String cleanCurrentUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String clean = APP_PARAM.matcher(url).replaceAll("$1");
        // Tidy the separators the removed parameters left behind.
        clean = clean.replaceAll("\\?&+", "?").replaceAll("&{2,}", "&").replaceAll("[?&]+(#|$)", "$1");
        return clean;
    }

    /**
     * The address marked as opened from a share.
     */
    public String appendShareFlag(String url) {
        if (TextUtils.isEmpty(url) || url.contains(SHARE_FLAG)) {
            return url;
        }
        int hash = url.indexOf('#');
        String base = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        return base + (base.contains("?") ? "&" : "?") + SHARE_FLAG + fragment;
    }

    /**
     * Draws what the web view shows (on the calling, main, thread), then writes it and a thumbnail
     * on a worker thread and reports MSG_CAPTURE_SCREEN; the paths are empty when nothing could be
     * written.
     */
    public void captureScreenThread(Activity activity, WebView webView) {
        final Bitmap shot = drawView(webView);
        final File dir = new File(AppDirectoryHelper.getDir("sharePicFolder"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filePath = "";
                String thumbPath = "";
                if (shot != null) {
                    long now = System.currentTimeMillis();
                    File file = new File(dir, "capture_" + now + ".jpg");
                    File thumb = new File(dir, "capture_" + now + "_thumb.jpg");
                    int thumbHeight = Math.max(1, shot.getHeight() * THUMB_WIDTH / shot.getWidth());
                    if (write(shot, file) && write(Bitmap.createScaledBitmap(shot, THUMB_WIDTH, thumbHeight, true), thumb)) {
                        filePath = file.getAbsolutePath();
                        thumbPath = thumb.getAbsolutePath();
                    }
                }
                Message msg = Message.obtain();
                msg.what = MSG_CAPTURE_SCREEN;
                Bundle data = new Bundle();
                data.putString("capture_screen_filepath", filePath);
                data.putString("capture_screen_filepath_thumb", thumbPath);
                msg.setData(data);
                sendMessage(msg);
            }
        }).start();
    }

    private static Bitmap drawView(WebView webView) {
        if (webView == null || webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.RGB_565);
        webView.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean write(Bitmap bitmap, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            KLog.w("can't make " + dir);
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            KLog.e("capture not written", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    KLog.e(e);
                }
            }
        }
    }
}
