/*
 * Uploads the attachments of a scoop so that an interrupted upload can resume, keeping its
 * progress in a JSON record stored under recorderKey. run restores that record through
 * recoveryFromRecord, then either creates the scoop on the server or reopens the current file and
 * calls nextTask. nextTask works step by step: create the scoop if there is no scoopId, create the
 * remote file if host or cid is missing, put chunks until offset reaches size, close the file,
 * then move to the next attachment with needContinue. fileRecordBean, attachlist, index, filepath
 * and the inherited f, file, host, cid and size are shared by these steps and written back to the
 * recorder as they change. Results go to completionHandler as 0 for success, -1 for a failed
 * request, -2 for a suspend, -3 for a bad record or missing file, and -4 for a delete or a
 * blacklisted state.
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
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.CreateScoopRespBean;
import com.elnenix.yangfan.http.bean.ScoopActtachBean;
import com.elnenix.yangfan.http.bean.ScoopAttachListBean;
import com.elnenix.yangfan.upload.http.Client;
import com.elnenix.yangfan.upload.http.CompletionHandler;
import com.elnenix.yangfan.upload.http.bean.UploadWriteFileBean;
import com.elnenix.yangfan.upload.storage.persistent.BaseFileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.ScoopFileRecordBean;
import com.elnenix.yangfan.upload.utils.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ScoopResumeUploader extends BaseResumeUploader implements Runnable {

    /**
     * Loaded from fileRecordBean in recoveryFromRecord; needContinue reads each entry's play URL
     * as a local file path.
     */
    private ArrayList<ScoopActtachBean> attachlist;     // 作为写入record item信息的缓存
    private ScoopFileRecordBean fileRecordBean;         // record 信息，从record源文件中恢复出来
    private String filepath;                            // 当前正在上传的文件路径
    /**
     * Only needContinue advances it, and it copies the new value into the record so a resume
     * starts at the same attachment.
     */
    private int index = 0;                              // 当前操作的文件信息在列表中的索引值

    ScoopResumeUploader(Client client, Configuration config, String key, String recorderKey) {
        super(client, config, key, recorderKey);
    }

    @Override
    public void run() {
        // Clears any earlier cancel so that a resumed run is not stopped at once by nextTask's
        // cancel check.
        isCancel = false;
        long offset = recoveryFromRecord();
        // The record must exist and must have either content or an attachment list; for example,
        // no recorder or no stored data gives offset 0 with a null record, which ends with -3.
        if (null != fileRecordBean
                && (!TextUtils.isEmpty(fileRecordBean.getContent()) || offset != -1)) {
            // 从头开始(0),或者接着上次（上次的进度）来
            if (-1 == offset) {
                // 创建 Scoop
                requestCreateSubmitScoop();
            } else {
                // 文件存在,nextTask
                try {
                    // f was set by recoveryFromRecord from the current filepath, so this reopens
                    // the attachment at the current index.
                    file = new RandomAccessFile(f, "r");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    completionHandler.complete(recorderKey, -3);
                    return;
                }
                // Resumes from the stored offset, with the retry count starting again at zero.
                nextTask(offset, 0);
            }
        } else {
            KLog.d("fileRecordBean invid");
            completionHandler.complete(recorderKey, -3);
        }
    }

    /**
     * Returns 0 when there is no recorder or no stored data, and -1 when the attachment list is
     * empty; otherwise it returns the stored offset and restores size, host and cid.
     */
    private long recoveryFromRecord() {
        long offset = 0;
        if (config.recorder == null) {
            return offset;
        }
        // 恢复 fileRecordBean
        if (null == fileRecordBean) {
            byte[] data = config.recorder.get(recorderKey);
            if (data == null) {
                return offset;
            }
            String json = new String(data);
            fileRecordBean = JSON.parseObject(json, ScoopFileRecordBean.class);
        }

        attachlist = fileRecordBean.getAttachlist();
        index = fileRecordBean.getIndex();
        filepath = fileRecordBean.getFilepath();
        // -1 tells run to send only the create-scoop request, because there is no file to upload.
        if (null == attachlist || attachlist.size() == 0) {
            return -1;
        }

        offset = fileRecordBean.getOffset();
        size = fileRecordBean.getSize();
        host = fileRecordBean.getHost();
        cid = fileRecordBean.getCid();
        // With no stored path, the attachment at the current index is started from the beginning,
        // so any stored offset is dropped.
        if (TextUtils.isEmpty(filepath)) {
            // 没有记录路径时，取当前索引对应的文件路径
            filepath = attachlist.get(index).getPlayUrl();
            fileRecordBean.setFilepath(filepath);
            offset = 0; // 防止 offset 非零
        }
        f = new File(filepath);
        // A size of 0 means the size has not been measured yet; File.length also returns 0 for a
        // missing file, and then the size stays 0.
        if (size == 0) {
            size = f.length();
            fileRecordBean.setSize(size);
        }
        return offset;
    }

    /**
     * Counts attachments by vSubType and serializes only the nonzero counts, always in the order
     * 61, 62, 63, and skips other types; for example, types [61, 63, 61] give two entries, 61 with
     * count 2 and 63 with count 1. Returns "" when the list is null or empty.
     */
    private String getAttachListData() {
        // 【统计一下attach list 中 vSubType 的不同类型的分别数目】
        String attache = "";
        if (null != attachlist && attachlist.size() > 0) {
            List<ScoopAttachListBean> datalist = new ArrayList<ScoopAttachListBean>();
            int vediocount = 0;
            int audiocount = 0;
            int multiimage = 0;
            for (ScoopActtachBean bean : attachlist) {
                switch (bean.getvSubType()) {
                    case "61":
                        ++vediocount;
                        break;
                    case "62":
                        ++audiocount;
                        break;
                    case "63":
                        ++multiimage;
                        break;
                }
            }
            if (vediocount != 0) {
                ScoopAttachListBean scoopAttachListBean = new ScoopAttachListBean();
                scoopAttachListBean.setvSubType("61");
                scoopAttachListBean.setCount(vediocount);
                datalist.add(scoopAttachListBean);
            }
            if (audiocount != 0) {
                ScoopAttachListBean scoopAttachListBean = new ScoopAttachListBean();
                scoopAttachListBean.setvSubType("62");
                scoopAttachListBean.setCount(audiocount);
                datalist.add(scoopAttachListBean);
            }
            if (multiimage != 0) {
                ScoopAttachListBean scoopAttachListBean = new ScoopAttachListBean();
                scoopAttachListBean.setvSubType("63");
                scoopAttachListBean.setCount(multiimage);
                datalist.add(scoopAttachListBean);
            }
            attache = JSON.toJSONString(datalist);
        }
        return attache;
    }

    /**
     * Sends the record's text fields and the attachment summary to the server. The returned
     * scoopId must be persisted before any file is uploaded, because nextTask sends this request
     * again whenever scoopId is empty.
     */
    private void requestCreateSubmitScoop() {
        // 调用创建Scoop接口，把这条信息发送到服务器，并取回scoopid
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSubmitScoop();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("content", fileRecordBean.getContent()));
        params.add(new NameValuePair("phone", fileRecordBean.getPhone()));
        params.add(new NameValuePair("address", fileRecordBean.getAddress()));
        params.add(new NameValuePair("coordinate", fileRecordBean.getCoordinate()));
        params.add(new NameValuePair("attachList", getAttachListData()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d();
                BaseRespBean bean = response.get();
                // On success with parsed data, the scoop id and create date are saved first. Then
                // a scoop with no attachments finishes at 100%, and otherwise nextTask(0, 0)
                // starts the current attachment from offset 0.
                if (bean.isSuccess()) {
                    CreateScoopRespBean createScoopRespBean = bean.parseData(CreateScoopRespBean.class);
                    if (null != createScoopRespBean) {
                        // 记录scoopId到fileRecordBean
                        recordId(createScoopRespBean.getScoopId(),
                                createScoopRespBean.getCreateDate());

                        if (attachlist == null || attachlist.size() == 0) {
                            if (ScoopResumeUploader.this.userUploadOpt != null) {
                                ScoopResumeUploader.this.userUploadOpt.progressHandler.progress(recorderKey, "0", 1.0);
                            }
                            completionHandler.complete(recorderKey, 0); // return success
                        } else {

                            nextTask(0, 0);
                        }
                    } else {
                        completionHandler.complete(recorderKey, -1);
                    }
                } else if (HttpResponseHandler.checkInBlackList(
                        AppApplication.getApp().getApplicationContext(), bean.getState())){
                    completionHandler.complete(recorderKey, -4);
                }else {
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

    /**
     * Does nothing without a recorder; otherwise it overwrites the whole stored record with the
     * bean after setting the id and date.
     */
    private void recordId(String id, String createDate) {
        if (config.recorder != null && null != fileRecordBean) {
            fileRecordBean.setScoopId(id);
            fileRecordBean.setCreateDate(createDate);
            KLog.d(JSON.toJSONString(fileRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(fileRecordBean).getBytes());
        }
    }

    /**
     * Pre-increments index and returns true only if an attachment exists at the new index; for
     * example, with 3 attachments index 1 becomes 2 and returns true, while index 2 becomes 3 and
     * returns false, leaving index at 3.
     */
    private boolean needContinue() {
        boolean result = false;
        KLog.d("attachlist.size : " + attachlist.size() + "    index:" + index);
        // 返回当前的index 值小于 size-1, 即当前的 file 不是最后一个
        // 重置相关的，包括index ，重置 上传的associate 等
        if (null != attachlist && attachlist.size() > ++index) {

            // Resets the remote state for the new file: host, cid and remote URL are cleared so
            // nextTask creates a new remote file, and offset 0 with the new length is saved before
            // any chunk is sent.
            filepath = attachlist.get(index).getPlayUrl();
            f = new File(filepath);

            fileRecordBean.setIndex(index);
            fileRecordBean.setFilepath(filepath);
            host = null;
            cid = null;
            size = f.length();
            fileRecordBean.setOffset(0);
            fileRecordBean.setSize(size);
            fileRecordBean.setHost(host);
            fileRecordBean.setCid(cid);
            fileRecordBean.setRemoteurl(null);
            KLog.d(JSON.toJSONString(fileRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(fileRecordBean).getBytes());

            // Resets the speed baseline so the first progress report for the new file measures
            // from zero.
            uploadLastTimePoint = 0;
            uploadLastOffset = 0;

            result = true;
        }
        KLog.d("result: " + result);
        return result;
    }

    @Override
    String getCloseFileContent() {
        String closeFileContent = "";
        if (null != fileRecordBean) {
            String timestamp = String.valueOf(System.currentTimeMillis());
            boolean needtranscode = true;
            if (fileRecordBean.getAttachlist().get(index).getvSubType().equals("63")) {
                needtranscode = false;
            }
            JSONObject obj = new JSONObject();
            try {
                obj.put("needtranscode", needtranscode);
                obj.put("uid", fileRecordBean.getUid());
                obj.put("scoopId", fileRecordBean.getScoopId());
                obj.put("type",3);
                obj.put("vSubType", attachlist.get(index).getvSubType());
                obj.put("timestamp", timestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            closeFileContent = obj.toString();
        }
        return closeFileContent;
    }

    @Override
    String getCloseFileCallback() {
        // Reads the callback from settings, defaulting to "".
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_CALL_BACK, "");
    }

    @Override
    BaseFileRecordBean getFileRecordBean() {
        return fileRecordBean;
    }

    @Override
    void nextTask(final long offset, final int retried) {
        if (isCancelled()) {
            // 检查暂停
            if (isDeleted()) { // delete recorder
                completionHandler.complete(recorderKey, -4);
            } else { // just suspend recorder
                completionHandler.complete(recorderKey, -2);
            }
            return;
        }
        if (!TextUtils.isEmpty(fileRecordBean.getScoopId())) {
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(cid)) {
                // 最后收尾
                if (offset == size) {
                    if (null != fileRecordBean && !TextUtils.isEmpty(fileRecordBean.getRemoteurl())) {
                        // 需要去上传下一个文件，close 等都重新来一遍
                        if (needContinue()) {
                            try {
                                // The handle for the finished attachment is closed before f,
                                // already switched by needContinue, is opened.
                                file.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                file = new RandomAccessFile(f, "r");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                completionHandler.complete(recorderKey, -3);
                                return;
                            }
                            // The new attachment starts at offset 0 with the retry count reset.
                            nextTask(0, 0);
                            return;
                        } else {
                            //所有的附件都处理完了
                            if(ScoopResumeUploader.this.userUploadOpt != null) {
                                ScoopResumeUploader.this.userUploadOpt.progressHandler.progress(recorderKey, "0", 1.0);
                            }
                            completionHandler.complete(recorderKey, 0);
                        }
                        return;
                    } else {
                        // url 为空时，先 close 文件
                        closeFile();
                        return;
                    }
                }

                // calcPutSize decides the size of this chunk from the current offset.
                int chunkSize = calcPutSize(offset);
                CompletionHandler writeCompletionHandler = new CompletionHandler() {
                    @Override
                    public void complete(int what, Response response) {
                        if (null != response) { // 上传成功
                            UploadWriteFileBean bean = (UploadWriteFileBean) response.get();
                            if (bean.isSuccess()) {
                                // The new offset is stored before the next chunk is sent, so a
                                // resume restarts after the last chunk the server accepted.
                                record(offset + chunkSize);
                                nextTask(offset + chunkSize, retried);
                                // For example, offset 0 with a chunk of 262144 bytes and a size of
                                // 1048576 gives 0.25; the next chunk has already been requested by
                                // the time progress is reported.
                                double percent = (double) (offset + chunkSize) / (double) size;
                                KLog.i("bytewritten: " + chunkSize + "  percent: " + percent);
                                // 更新进度
                                if (ScoopResumeUploader.this.userUploadOpt != null) {
                                    long now = System.currentTimeMillis();
                                    long deltaTime = now - uploadLastTimePoint;
                                    long currentOffset = (long) (size * percent);
                                    long deltaSize = currentOffset - uploadLastOffset;
                                    // Reports no more than once per 100 ms; deltaSize is the
                                    // number of bytes written since the last report, so for
                                    // example 524288 bytes in 200 ms is formatted as the speed.
                                    if (deltaTime > 100) {
                                        KLog.i("de");
                                        String speed = Tools.formatSpeed(deltaSize, deltaTime);
                                        uploadLastTimePoint = now;
                                        uploadLastOffset = currentOffset;
                                        ScoopResumeUploader.this.userUploadOpt.progressHandler.multiProgress(recorderKey, speed, percent, index);
                                    }
                                }
                            } else {
                                // A failed chunk ends the upload with -1 with no retry here; the
                                // saved offset lets a later run resume from the last accepted
                                // chunk.
                                completionHandler.complete(recorderKey, -1);
                            }
                        } else { // 上传失败
                            completionHandler.complete(recorderKey, -1);
                        }
                    }
                };
                // host and cid name the remote file made by createFile; the handler above runs
                // when this chunk completes.
                putChunk(host, cid, offset, chunkSize, writeCompletionHandler); //上传块
            } else {
                // No remote file exists yet for the current attachment.
                createFile(); //创建文件
            }
        } else {
            // No scoop exists yet; a successful response continues with nextTask(0, 0).
            requestCreateSubmitScoop();
        }
    }
}
