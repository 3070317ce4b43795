/*
 * Uploads a local file in chunks with resume support, and sends channel, user and location data
 * from the saved record when the remote file is closed. run resets the cancel flag, restores
 * offset, host and cid from the recorder, opens the file read-only and calls nextTask. nextTask
 * creates the remote file when host or cid is missing, sends one chunk at a time through putChunk,
 * and on reaching the file size either finishes or closes the upload. Each chunk's callback saves
 * the new offset before starting the next chunk. The close callback address comes from the
 * settings store rather than from the record.
 */
package com.elnenix.yangfan.upload.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.upload.http.Client;
import com.elnenix.yangfan.upload.http.CompletionHandler;
import com.elnenix.yangfan.upload.http.bean.UploadWriteFileBean;
import com.elnenix.yangfan.upload.http.bean.VodConvertBean;
import com.elnenix.yangfan.upload.storage.persistent.BaseFileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.FileRecordBean;
import com.elnenix.yangfan.upload.utils.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分片上传文件
 */
final class ResumeUploader extends BaseResumeUploader implements Runnable {

    /**
     * Record parsed from the recorder. It supplies offset, host, cid, remote URL and the metadata
     * sent on close, and it stays null when there is no recorder or no saved data.
     */
    protected FileRecordBean fileRecordBean;
    private String token;

    /**
     * @param client      Uploader 实例
     * @param uploadFile  待上传文件
     * @param token       上传文件的token
     * @param key         在服务器上的文件名字
     * @param recorderKey 上传断点记录
     */
    ResumeUploader(Client client,
                   Configuration config,
                   File uploadFile,
                   String key,
                   String token,
                   String recorderKey) {
        // A server-side key is passed to the base class. The length is captured once here and
        // compared with the record's size on resume.
        super(client, config, key, recorderKey);
        this.f = uploadFile;
        this.size = uploadFile.length();
        this.token = token;
    }

    @Override
    public void run() {
        isCancel = false;
        // Restoring the record first sets host and cid even if opening the file then fails.
        long offset = recoveryFromRecord();
        try {
            file = new RandomAccessFile(f, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // -3 is reported when the local file cannot be opened for reading.
            completionHandler.complete(recorderKey, -3);
            return;
        }
        nextTask(offset, 0);
    }

    /**
     * Asks the server to convert the file at the record's remote URL, sending channelid and uid as
     * JSON and the callback address from settings, which defaults to an empty string.
     */
    private void vodConvert() {
        CompletionHandler complete = new CompletionHandler() {
            @Override
            public void complete(int what, Response response) {
                if (response != null) {
                    VodConvertBean bean = (VodConvertBean) response.get();
                    // On success, progress is set to 1.0 with speed "0" before completing with 0,
                    // so listeners see a full bar even if the last chunk report was throttled.
                    if (bean.isSuccess()) {
                        if (userUploadOpt != null) {
                            userUploadOpt.progressHandler.progress(recorderKey, "0", 1.0);
                        }
                        completionHandler.complete(recorderKey, 0);
                    }
                } else {
                    completionHandler.complete(recorderKey, -1);
                }

            }
        };
        // Without a record there is no remote URL, so no request is sent and the handler is never
        // called.
        if (fileRecordBean != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("channelid", fileRecordBean.getChannelid());
                obj.put("uid", fileRecordBean.getUid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String callback = SettingDao.getDao().getKeyValue(ConfigType.KEY_CALL_BACK, "");
            client.vodConvert(fileRecordBean.getRemoteurl(), obj.toString(), callback, complete);
        }

    }

    /**
     * 从记录中恢复offset
     */
    private long recoveryFromRecord() {
        long offset = 0;
        if (config.recorder == null) {
            return offset;
        }
        if (fileRecordBean == null) {
            // Reads the record saved under recorderKey; no data means a fresh upload from offset
            // 0.
            byte[] data = config.recorder.get(recorderKey);
            if (data == null) {
                return offset;
            }

            String jsonStr = new String(data);

            fileRecordBean = JSON.parseObject(jsonStr, FileRecordBean.class);
        }
        offset = fileRecordBean.getOffset();
        long fSize = fileRecordBean.getSize();
        //用断点里存储的域名和上传id
        host = fileRecordBean.getHost();
        cid = fileRecordBean.getCid();
        // The saved offset counts only when the saved size matches the current length; e.g. a
        // saved size of 2000000 against a file now 2500000 bytes long restarts at 0 but still
        // reuses the saved host and cid.
        if (offset == 0 || fSize != size) {
            offset = 0;
        }
        return offset;
    }

    @Override
    String getCloseFileContent() {
        String s = "";
        // Every key is written when a record exists: needtranscode is always true and type is
        // fixed at 1, while the rest are copied from the record. Without a record the close body
        // is empty.
        if (fileRecordBean != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("needtranscode", true);
                obj.put("channelid", fileRecordBean.getChannelid());
                obj.put("uid", fileRecordBean.getUid());
                obj.put("username", fileRecordBean.getUsername());
                obj.put("name", fileRecordBean.getName());
                obj.put("address", fileRecordBean.getAddress());
                obj.put("coordinate", fileRecordBean.getCoordinate());
                obj.put("type", 1);
                obj.put("vSubType", fileRecordBean.getvSubType());
                obj.put("timestamp", fileRecordBean.getTimestamp());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            s = obj.toString();
        }
        return s;
    }

    @Override
    String getCloseFileCallback() {
        // Reads the callback from the settings store on each call, defaulting to an empty string.
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_CALL_BACK, "");
    }

    /**
     * 断点续上传
     *
     * @param offset 该文件块的上传起始位置
     */
    @Override
    void nextTask(final long offset, final int retried) {
        // Cancel is checked on entry to each step, so it is seen before the next chunk starts;
        // deleted tasks report -4, others -2.
        if (isCancelled()) {
            if (isDeleted()) {
                completionHandler.complete(recorderKey, -4);
            } else {
                completionHandler.complete(recorderKey, -2);
            }
        } else {
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(cid)) {
                // Offset equals size both after the last chunk and for a zero-length file. A
                // record with a remote URL goes straight to finishUpload, otherwise closeFile runs
                // first, and a missing record ends with -1.
                if (offset == size) {
                    if (fileRecordBean != null) {
                        if (!TextUtils.isEmpty(fileRecordBean.getRemoteurl())) {
                            finishUpload();
                        } else {
                            closeFile();
                        }
                    } else {
                        KLog.d("fileRecordBean null");
                        completionHandler.complete(recorderKey, -1);
                    }
                } else {
                    final int chunkSize = calcPutSize(offset);
                    CompletionHandler writeCompletionHandler = new CompletionHandler() {
                        @Override
                        public void complete(int what, Response response) {
                            if (response != null) {
                                UploadWriteFileBean bean = (UploadWriteFileBean) response.get();
                                if (bean.isSuccess()) {
                                    // Saving the new offset before calling nextTask means a
                                    // restart resumes after this chunk rather than resending it.
                                    record(offset + chunkSize);
                                    nextTask(offset + chunkSize, retried);
                                    // Percent is bytes done over size, e.g. (524288 + 262144) /
                                    // 1048576 = 0.75.
                                    double percent = (double) (offset + chunkSize) / (double) size;
                                    KLog.i("bytewritten: " + chunkSize + "  percent: " + percent);
                                    if (userUploadOpt != null) {
                                        long now = System.currentTimeMillis();
                                        long deltaTime = now - uploadLastTimePoint;
                                        long currentOffset = (long) (size * percent);
                                        long deltaSize = currentOffset - uploadLastOffset;
                                        // Reports are throttled to one per 100 ms;
                                        // uploadLastOffset only moves when a report is sent, so
                                        // the speed for the next report covers all bytes since the
                                        // last one.
                                        if (deltaTime > 100) {
                                            KLog.i("de");
                                            String speed = Tools.formatSpeed(deltaSize, deltaTime);
                                            uploadLastTimePoint = now;
                                            uploadLastOffset = currentOffset;
                                            userUploadOpt.progressHandler.progress(recorderKey, speed, percent);
                                        }
                                    }
                                } else {
                                    // A failed write or missing response stops the upload with -1;
                                    // the retry count is carried through but not increased here.
                                    completionHandler.complete(recorderKey, -1);
                                }
                            } else {
                                completionHandler.complete(recorderKey, -1);
                            }
                        }
                    };

                    putChunk(host, cid, offset, chunkSize, writeCompletionHandler);
                }
            } else {
                // A missing host or cid means the remote file has not been created yet, so
                // createFile runs instead of a chunk upload.
                createFile();
            }

        }

    }

    @Override
    BaseFileRecordBean getFileRecordBean() {
        return fileRecordBean;
    }



}
