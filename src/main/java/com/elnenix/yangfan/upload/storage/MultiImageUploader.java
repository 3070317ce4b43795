/*
 * Uploads a list of images one after another, and each image goes through the base class's create,
 * write chunks and close steps. The record bean keeps the path list, the current index, the offset
 * and a map from each local path to its remote URL. run restores this state, so a paused or failed
 * batch resumes at the same image and byte. Once the last image is closed, the URLs in the map are
 * joined and sent in one contribute-picture request. That request's result decides the final
 * completion code.
 */
package com.elnenix.yangfan.upload.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ContributePictureBean;
import com.elnenix.yangfan.upload.http.Client;
import com.elnenix.yangfan.upload.http.CompletionHandler;
import com.elnenix.yangfan.upload.http.bean.UploadWriteFileBean;
import com.elnenix.yangfan.upload.storage.persistent.BaseFileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.MultiImageRecordBean;
import com.elnenix.yangfan.upload.utils.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiImageUploader extends BaseResumeUploader implements Runnable {
    /**
     * Local image paths in upload order; the current one is pathlist.get(index).
     */
    private ArrayList<String> pathlist;
    private int index;
    private String filepath;
    /**
     * Maps each local path to its uploaded URL. Equal paths share one entry.
     */
    private Map<String, String> remoteurlMap;
    private MultiImageRecordBean multiImageRecordBean;
    private String token;

    MultiImageUploader(Client client, Configuration config, String key, String token,
                       String recorderKey) {
        super(client, config, key, recorderKey);
        this.token = token;
    }

    /**
     * Clears the cancel flag, restores state from the record, opens the current image and resumes
     * at the saved offset. A negative offset means the record has no path list, so nothing starts.
     */
    @Override
    public void run() {
        isCancel = false;
        long offset = recoveryFromRecord();
        if (offset >= 0) {
            try {
                file = new RandomAccessFile(f, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                completionHandler.complete(recorderKey, -3);
                return;
            }
            nextTask(offset, 0);
        }
    }


    @Override
    String getCloseFileContent() {
        return "";
    }

    @Override
    String getCloseFileCallback() {
        return "";
    }

    @Override
    BaseFileRecordBean getFileRecordBean() {
        return multiImageRecordBean;
    }

    /**
     * Moves to the next image, if one exists, and resets host, cid, offset, size and the remote
     * URL, so nextTask creates a new remote file for it. The new state is persisted at once.
     */
    private boolean needContinue() {
        String filepath;
        boolean result = false;
        KLog.d("pathlist.size : " + pathlist.size() + "    index:" + index);
        // The index is incremented before the comparison. With 3 paths and index 2 it becomes 3, 3
        // > 3 is false, and the batch is finished.
        if (pathlist != null && pathlist.size() > (++index)) {
            filepath = pathlist.get(index);
            this.filepath = filepath;
            f = new File(filepath);
            multiImageRecordBean.setIndex(index);
            multiImageRecordBean.setFilepath(filepath);
            host = null;
            cid = null;
            size = f.length();
            multiImageRecordBean.setOffset(0);
            multiImageRecordBean.setSize(size);
            multiImageRecordBean.setHost(host);
            multiImageRecordBean.setCid(cid);
            multiImageRecordBean.setRemoteurl(null);
            KLog.d(JSON.toJSONString(multiImageRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(multiImageRecordBean).getBytes());
            // Resetting these makes the first chunk of the new image report progress straight
            // away.
            uploadLastTimePoint = 0;
            uploadLastOffset = 0;
            result = true;
        }
        KLog.d("result: " + result);
        return result;
    }

    /**
     * Uses the bean already held, or parses the stored JSON. It returns 0 when there is no record,
     * -1 when the record has no path list, and otherwise the saved offset. It also sets pathlist,
     * remoteurlMap, index, filepath, size, host, cid and f.
     */
    private long recoveryFromRecord() {
        long offset = 0;
        if (config.recorder != null) {
            if (multiImageRecordBean == null) {
                byte[] data = config.recorder.get(recorderKey);
                if (data == null) {
                    return offset;
                }
                String jsonStr = new String(data);
                KLog.d(jsonStr);
                multiImageRecordBean = JSON.parseObject(jsonStr, MultiImageRecordBean.class);
            }
            pathlist = multiImageRecordBean.getPathlist();
            remoteurlMap = multiImageRecordBean.getRemotemap();
            index = multiImageRecordBean.getIndex();
            filepath = multiImageRecordBean.getFilepath();
            if (pathlist == null) {
                return -1;
            }
            // An empty map is created and attached to the bean, so later recordRemoteUrl calls
            // persist into the same instance.
            if (remoteurlMap == null) {
                remoteurlMap = new HashMap<String, String>();
                multiImageRecordBean.setRemotemap(remoteurlMap);
            }
            offset = multiImageRecordBean.getOffset();
            size = multiImageRecordBean.getSize();
            host = multiImageRecordBean.getHost();
            cid = multiImageRecordBean.getCid();
            // With no saved path, the upload of pathlist.get(index) starts again from byte 0.
            if (TextUtils.isEmpty(filepath)) {
                filepath = pathlist.get(index);
                multiImageRecordBean.setFilepath(filepath);
                offset = 0;
            }
            f = new File(filepath);
            // A size of 0 means it was never stored, so the file's length on disk is used and
            // saved.
            if (size == 0) {
                size = f.length();
                multiImageRecordBean.setSize(size);
            }

        }
        return offset;
    }

    /**
     * Stores the URL both in the per-path map and as the bean's current remote URL. nextTask
     * relies on the current URL being non-empty to know the image is closed.
     */
    @Override
    protected void recordRemoteUrl(String remoteUrl) {
        if (config.recorder != null && multiImageRecordBean != null) {
            if (remoteurlMap == null) {
                KLog.d("remoteurlMap null");
                remoteurlMap = new HashMap<String, String>();
            }
            KLog.d("filepath : " + filepath + "  remoteUrl: " + remoteUrl);
            remoteurlMap.put(filepath, remoteUrl);
            multiImageRecordBean.setRemotemap(remoteurlMap);
            multiImageRecordBean.setRemoteurl(remoteUrl);
            KLog.d(JSON.toJSONString(multiImageRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(multiImageRecordBean).getBytes());
        }
    }

    private void recordId(String id) {
        if (config.recorder != null && multiImageRecordBean != null) {
            multiImageRecordBean.setId(id);
            KLog.d(JSON.toJSONString(multiImageRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(multiImageRecordBean).getBytes());
        }
    }

    /**
     * Joins the remote URLs in path-list order. Paths a and b with URLs u1 and u2 give "u1,u2". It
     * returns null if any path has no URL or the list is empty.
     */
    private String getPicUrls() {
        StringBuffer picUrls = null;
        if (pathlist != null && remoteurlMap != null) {
            for (String key : pathlist) {
                if (TextUtils.isEmpty(remoteurlMap.get(key))) {
                    return null;
                } else {
                    if (picUrls == null) {
                        picUrls = new StringBuffer();
                        picUrls.append(remoteurlMap.get(key));
                    } else {
                        picUrls.append(",");
                        picUrls.append(remoteurlMap.get(key));
                    }
                }
            }
        }
        return picUrls == null ? null : picUrls.toString();
    }

    /**
     * Submits the whole batch. Every field except picUrls and the token comes from the record
     * bean.
     */
    private void requestCreateContributePicture() {
        String picurls = getPicUrls();
        KLog.d("picurls:" + picurls);
        // The token is read from stored settings, with "" when none is saved.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createContributePicture();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("picUrls", picurls));
        params.add(new NameValuePair("channelId", multiImageRecordBean.getChannelid()));
        params.add(new NameValuePair("name", multiImageRecordBean.getName()));
        params.add(new NameValuePair("userName", multiImageRecordBean.getUsername()));
        params.add(new NameValuePair("address", multiImageRecordBean.getAddress()));
        params.add(new NameValuePair("coordinate", multiImageRecordBean.getCoordinate()));
        params.add(new NameValuePair("timestamp", multiImageRecordBean.getTimestamp()));
        params.add(new NameValuePair("vSize", Long.valueOf(multiImageRecordBean.getUploadFileLength())));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request,
                new OnResponseListener<BaseRespBean>() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        KLog.d();
                        BaseRespBean bean = response.get();
                        // Succeeds only when the response reports success and the data parses. The
                        // id is then persisted, full progress is reported and the task completes
                        // with 0. Every other path completes with -1.
                        if (bean.isSuccess()) {
                            ContributePictureBean contributePictureBean = bean.parseData(ContributePictureBean.class);
                            if (contributePictureBean != null) {
                                recordId(contributePictureBean.getId());
                                if (userUploadOpt != null) {
                                    userUploadOpt.progressHandler.progress(recorderKey, "0",
                                            1);
                                }
                                completionHandler.complete(recorderKey, 0);
                            } else {
                                completionHandler.complete(recorderKey, -1);
                            }
                        } else {
                            completionHandler.complete(recorderKey, -1);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        completionHandler.complete(recorderKey, -1);
                    }

                    @Override
                    public void onFinish(int what) {
                        KLog.d();
                    }
                });
    }

    @Override
    void nextTask(final long offset, final int retried) {
        // Checked at every step, so pause or delete take effect between chunks. A delete completes
        // with -4, which removes the record, and a pause completes with -2, which keeps it for
        // resuming.
        if (isCancelled()) {
            // cancel
            if (isDeleted()) {
                // not use resume , no record!
                completionHandler.complete(recorderKey, -4);
            } else {
                completionHandler.complete(recorderKey, -2);
            }
            return;
        }
        // A missing host or cid means the current image has no remote file yet; createFile calls
        // nextTask(0, 0) once it has them.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(cid)) {
            createFile();
        } else if (offset == size) {
            if ((multiImageRecordBean == null || TextUtils.isEmpty(multiImageRecordBean.getRemoteurl()))) {
                closeFile();
            } else {
                if (needContinue()) {
                    // The previous image's handle is closed before the next image is opened, so
                    // only one file stays open.
                    if (file != null) {
                        try {
                            file.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        file = new RandomAccessFile(f, "r");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        completionHandler.complete(recorderKey, -3);
                        return;
                    }
                    // host and cid were cleared by needContinue, so this call goes to createFile
                    // for the new image.
                    nextTask(0, 0);
                } else {
                    // Reached when every path has been uploaded; the batch is then submitted as
                    // one request.
                    requestCreateContributePicture();
                }
            }
        } else {

            // The write callback persists the new offset and asks for the next chunk. If the
            // response is missing or unsuccessful, the task ends with -1.
            final int chunkSize = calcPutSize(offset);
            CompletionHandler c = new CompletionHandler() {
                @Override
                public void complete(int what, Response response) {
                    if (null != response) {
                        UploadWriteFileBean bean = (UploadWriteFileBean) response.get();
                        if (bean.isSuccess()) {
                            // The offset is saved before the next step, so a later resume skips
                            // chunks that were already acknowledged.
                            record(offset + chunkSize);
                            // The next chunk is requested before progress is reported, so progress
                            // handling does not delay the upload.
                            nextTask(offset + chunkSize, retried);
                            // For example, size 10000, offset 4096 and chunkSize 4096 give a
                            // percent of 0.8192.
                            double percent = (double) (offset + chunkSize) / size;
                            KLog.d("bytewritten: " + chunkSize + "  percent: " + percent);
                            if (userUploadOpt != null) {
                                long updatetime = 100;
                                long now = System.currentTimeMillis();
                                long ttime = now - uploadLastTimePoint;
                                // This local value, size * percent, equals the byte offset just
                                // reached. The difference from uploadLastOffset is the number of
                                // bytes sent since the last report.
                                long offset = (long) (size * percent);
                                long toffset = offset - uploadLastOffset;
                                // Reports at most once after more than 100 ms have passed. The
                                // speed string uses the bytes and milliseconds since the last
                                // report, and the report includes the image index.
                                if (ttime > updatetime) {
                                    KLog.d("de");
                                    String progressStr = Tools.formatSpeed(toffset, ttime);
                                    uploadLastTimePoint = now;
                                    uploadLastOffset = offset;
                                    userUploadOpt.progressHandler.multiProgress(recorderKey, progressStr, percent, index);
                                }
                            }
                        } else {
                            completionHandler.complete(recorderKey, -1);
                        }
                    } else {
                        completionHandler.complete(recorderKey, -1);
                    }
                }
            };
            putChunk(host, cid, offset, chunkSize, c);
        }
    }
}
