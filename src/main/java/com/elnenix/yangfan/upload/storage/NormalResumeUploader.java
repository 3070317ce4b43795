/*
 * Uploads one local file in chunks and can resume from a saved record. run resets the cancel flag,
 * restores offset, host and cid from the recorder, opens the file read-only and calls nextTask.
 * When host or cid is missing, nextTask calls createFile; otherwise it sends one chunk through
 * putChunk. That chunk's callback saves the new offset and calls nextTask again, so chunks go
 * strictly one after another. When the offset reaches the file size, the upload is finished or
 * closed according to the record, and the record bean is also read by the close-file hooks and
 * getFileRecordBean.
 */
package com.elnenix.yangfan.upload.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.upload.http.Client;
import com.elnenix.yangfan.upload.http.CompletionHandler;
import com.elnenix.yangfan.upload.http.bean.UploadWriteFileBean;
import com.elnenix.yangfan.upload.storage.persistent.BaseFileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.NormalFileRecordBean;
import com.elnenix.yangfan.upload.utils.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalResumeUploader extends BaseResumeUploader implements Runnable {

    /**
     * Parsed upload record; it stays null until a record is read, and once set it is kept, so
     * later runs reuse it instead of reading the recorder again.
     */
    private NormalFileRecordBean fileRecordBean;

    /**
     * @param client      Uploader 实例
     * @param uploadFile  待上传文件
     * @param recorderKey 上传断点记录
     */
    NormalResumeUploader(Client client,
                         Configuration config,
                         File uploadFile,
                         String recorderKey) {
        // Passes null as the key. The length is taken once here, so a file whose length changes
        // afterwards no longer matches a saved record.
        super(client, config,null, recorderKey);
        this.f = uploadFile;
        this.size = uploadFile.length();
    }

    @Override
    public void run() {
        isCancel = false;
        // The offset is restored before the file is opened, so host and cid from the record are
        // already set even when opening then fails with -3.
        long offset = recoveryFromRecord();
        try {
            file = new RandomAccessFile(f, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            completionHandler.complete(recorderKey, -3);
            return;
        }
        nextTask(offset, 0);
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
            byte[] data = config.recorder.get(recorderKey);
            if (data == null) {
                return offset;
            }

            // Decodes the bytes with the platform default charset.
            String jsonStr = new String(data);

            fileRecordBean = JSON.parseObject(jsonStr, NormalFileRecordBean.class);
        }
        offset = fileRecordBean.getOffset();
        long fSize = fileRecordBean.getSize();
        //用断点里存储的域名和上传id
        host = fileRecordBean.getHost();
        cid = fileRecordBean.getCid();
        // A saved offset is only trusted if the saved size equals the current length; e.g. a
        // record of offset 524288 for a file once 1000000 bytes and now 1200000 bytes restarts at
        // 0, while host and cid still come from the record.
        if (offset == 0 || fSize != size) {
            offset = 0;
        }
        return offset;
    }

    @Override
    String getCloseFileContent() {
        String s="";
        // Only a record with needtranscode equal to 1 yields content, the JSON
        // {"needtranscode":true}; otherwise the close body is an empty string.
        if(fileRecordBean!=null&&fileRecordBean.getNeedtranscode()==1){
            JSONObject obj = new JSONObject();
            try {
                obj.put("needtranscode", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            s= obj.toString();
        }
        return s;
    }

    @Override
    String getCloseFileCallback() {
        // Expects fileRecordBean to be set, since it is read without a null check.
        return fileRecordBean.getCallback();
    }

    @Override
    BaseFileRecordBean getFileRecordBean() {
        return fileRecordBean;
    }


    /**
     * 断点续上传
     *
     * @param offset 该文件块的上传起始位置
     */
    @Override
    void nextTask(final long offset, final int retried) {
        // Cancellation is checked before each chunk, so a cancel takes effect at the next chunk
        // boundary; -4 is reported when the task was also deleted, -2 otherwise.
        if (isCancelled()) {
            if (isDeleted()) {
                completionHandler.complete(recorderKey, -4);
            } else {
                completionHandler.complete(recorderKey, -2);
            }
        } else {
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(cid)) {
                // A zero-length file reaches this branch at once with offset 0. A record with a
                // remote URL is finished directly, otherwise the remote file is closed first, and
                // a missing record ends with -1.
                if (offset == size) {
                    if (fileRecordBean != null) {
                        if (!TextUtils.isEmpty(fileRecordBean.getRemoteurl())) {
                            finishUpload();
                        }else {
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
                                    // The offset is recorded before the next chunk starts, so a
                                    // restart resumes after the last chunk the server accepted;
                                    // retried is passed on unchanged.
                                    record(offset + chunkSize);
                                    nextTask(offset + chunkSize, retried);
                                    // Progress is the fraction of bytes sent, e.g. offset 0 plus a
                                    // 262144-byte chunk of a 1048576-byte file gives 0.25.
                                    double percent = (double) (offset + chunkSize) / (double) size;
                                    KLog.i("bytewritten: " + chunkSize + "  percent: " + percent);
                                    if (userUploadOpt != null) {
                                        long now = System.currentTimeMillis();
                                        long deltaTime = now - uploadLastTimePoint;
                                        long currentOffset = (long) (size * percent);
                                        long deltaSize = currentOffset - uploadLastOffset;
                                        // Progress is reported at most once per 100 ms;
                                        // uploadLastOffset only moves when a report is sent, so
                                        // the next report's delta also covers the skipped chunks.
                                        if (deltaTime > 100) {
                                            KLog.i("de");
                                            String speed = Tools.formatSpeed(deltaSize, deltaTime);
                                            uploadLastTimePoint = now;
                                            uploadLastOffset = currentOffset;
                                            userUploadOpt.progressHandler.progress(recorderKey, speed, percent);
                                        }
                                    }
                                } else {
                                    // An unsuccessful write ends the upload with -1 without
                                    // retrying, as does a null response.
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
                // Without a host and cid the remote file has to be created first.
                createFile();
            }
        }
    }
}
