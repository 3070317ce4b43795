/*
 * Uploads one file in a single direct request through DirectUploader, then registers the uploaded
 * path on the server as an interactive audio item for a channel. The constructor sets its own
 * completion handler, so a successful upload leads straight to requestInteractiveAudio with the
 * given duration, key and channel id. Any failed step returns quietly, logging only a null
 * response, and nothing reports the outcome to the caller.
 */
package com.elnenix.yangfan.upload.storage;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.Client;
import com.elnenix.yangfan.upload.http.CompletionHandler;
import com.elnenix.yangfan.upload.http.bean.UploadDirectBean;

import java.util.ArrayList;
import java.util.List;

public class ShoutKeyUploader extends DirectUploader{
    public ShoutKeyUploader(Client client, String fileurl ,
        final String key, final int duration,
        final String channelid) {
        super(client, fileurl);

        // Assigned after super so it replaces any handler the base constructor set; a failed
        // response, a missing bean or a missing file path all return without a callback.
        this.completionHandler = new CompletionHandler() {
            @Override
            public void complete(int what, Response response) {
                if (response == null) {
                    KLog.i("upload error");
                    return;
                }
                if (!response.isSucceed()) {
                    return;
                }
                UploadDirectBean bean = (UploadDirectBean)response.get();
                if (bean == null) {
                    return;
                }
                if (bean.getFilepath() == null) {
                    return;
                }
                // The uploaded file's path becomes the play URL, and key is sent as the content.
                requestInteractiveAudio(duration, key, bean.getFilepath(), channelid);
            }
        };
    }

    /**
     * Sends type 1 with the OAuth token from settings (default ""); a success is only logged and a
     * failure is ignored.
     */
    private void requestInteractiveAudio(int duartion, String content, String playurl, String channelid) {
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createInteractiveAudio();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("type", 1));
        params.add(new NameValuePair("channelId", channelid));
        params.add(new NameValuePair("duration", duartion));
        params.add(new NameValuePair("content", content));
        params.add(new NameValuePair("playUrl", playurl));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.i();
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
            }

            @Override
            public void onFinish(int what) {
                KLog.i();
            }
        });
    }
}
