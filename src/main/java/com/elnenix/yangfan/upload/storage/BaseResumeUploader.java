/*
 * Drives a resumable, chunked upload of one local file through the Client and keeps its progress
 * in config.recorder under recorderKey. A subclass's nextTask decides each step. With no host or
 * cid it calls createFile, which stores both and restarts at offset 0. Otherwise it reads chunks
 * with putChunk until the offset reaches size, then calls closeFile, which stores the remote URL
 * and calls nextTask(size, 0) again. Every outcome ends in the shared completionHandler, which
 * closes the file, writes the final record state, broadcasts, and then forwards the code to the
 * user's handler.
 */
package com.elnenix.yangfan.upload.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.tools.bitmaplib.BitmapLibTools;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.upload.http.Client;
import com.elnenix.yangfan.upload.http.CompletionHandler;
import com.elnenix.yangfan.upload.http.bean.UploadCloseFileBean;
import com.elnenix.yangfan.upload.http.bean.UploadCreateFileBean;
import com.elnenix.yangfan.upload.storage.persistent.BaseFileRecordBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

abstract class BaseResumeUploader {

    /**
     * Opened by the subclass before chunks are read, and closed by completionHandler when the
     * upload ends.
     */
    protected RandomAccessFile file;
    protected String host;
    protected String cid;
    /**
     * Key for the persisted record; it is also passed to every callback and broadcast as the task
     * identifier.
     */
    protected final String recorderKey;
    protected final String key;
    /**
     * Starts as true, so a task counts as stopped until a subclass's run or restart clears the
     * flag; nextTask checks it before each step.
     */
    protected boolean isCancel = true;
    protected boolean isDelete = false;
    /**
     * A single reused buffer sized to config.chunkSize. Only one chunk is in flight at a time,
     * because the next chunk is read only from the write callback.
     */
    protected final byte[] chunkBuffer;
    protected final Client client;
    protected final Configuration config;
    protected File f;
    protected long size;
    /**
     * Internal handler that does the bookkeeping; usercompletionHandler is the optional caller
     * hook it forwards to.
     */
    protected UpCompletionHandler completionHandler;
    protected UpCompletionHandler usercompletionHandler;
    protected UploadOptions userUploadOpt;
    /**
     * Time and byte offset of the last progress report, used to work out upload speed between
     * reports.
     */
    protected long uploadLastTimePoint;
    protected long uploadLastOffset;

    BaseResumeUploader(Client client, Configuration config, String key,
                       String recorderKey) {
        this.client = client;
        this.config = config;
        this.recorderKey = recorderKey;
        this.key = key;
        file = null;
        // Maps result codes to record changes. 0 stores state 2. -4 deletes the record. -1 deletes
        // it if the task was deleted, otherwise stores state 3. -3 stores state 3. Any other code,
        // such as -2 for a pause, leaves the record unchanged so the upload can resume.
        completionHandler = new UpCompletionHandler() {

            @Override
            public void complete(final String key, final int code) {
                KLog.i("completionHandler complete key :" + key + "   code:" + code);
                // Marks the task as stopped on every outcome, so a later run has to clear the flag
                // again.
                isCancel = true;
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException ignored) {
                        ignored.printStackTrace();
                    }
                }
                switch (code) {
                    case 0:
                        recordStatus(2);
                        break;
                    case -4:
                        removeRecord();
                        break;
                    case -1:
                        if (isDeleted()) {
                            removeRecord();// 任务被删除
                        } else {
                            recordStatus(3);
                        }

                        break;
                    case -3:// file error, can't recover
                        recordStatus(3);
                        break;
                }
                // Broadcasts only when the record bean names an action, and passes along the
                // stored remote URL and extra broadcast data.
                if (getFileRecordBean() != null && !TextUtils.isEmpty(getFileRecordBean().getActionname())) {
                    BroadcastHelper.sendFileUploadBroadcast(AppApplication.getApp().getApplicationContext(), getFileRecordBean().getActionname(), code, recorderKey, getFileRecordBean().getRemoteurl(), getFileRecordBean().getBoardcastextend());
                }
                if (usercompletionHandler != null) {
                    usercompletionHandler.complete(recorderKey, code);
                }
            }
        };
        // The buffer size is fixed here, so calcPutSize must never return more than
        // config.chunkSize.
        chunkBuffer = new byte[config.chunkSize];
    }

    abstract BaseFileRecordBean getFileRecordBean();

    // 设置上传完成可回调
    public void setUsercompletionHandler(UpCompletionHandler completionHandler) {
        this.usercompletionHandler = completionHandler;
    }

    // 设置上传进度可回调
    public void setUserUploadOpt(UploadOptions userUploadOpt) {
        this.userUploadOpt = userUploadOpt;
    }

    public long getCurrentFileSize() {
        return size;
    }

    @SuppressWarnings("resource")
    protected void putChunk(String host, String cid, long offset, int chunkSize, CompletionHandler _completionHandler) {
        try {
            file.seek(offset);
            KLog.i(chunkBuffer.length + " ----  " + chunkSize);
            // readFully throws if the file is shorter than offset + chunkSize, for example when
            // the file shrank after size was recorded.
            file.readFully(chunkBuffer, 0, chunkSize);
        } catch (Exception e) {
            KLog.i(e.getMessage());
            completionHandler.complete(recorderKey, -3);
            return;
        }
        // The stream wraps chunkBuffer without copying it, so the buffer must stay untouched until
        // writeFile has used it.
        ByteArrayInputStream is = new ByteArrayInputStream(chunkBuffer, 0, chunkSize);
        client.writeFile(host, cid, initRange(offset, chunkSize), is, f.getName(), _completionHandler);

    }

    /**
     * Builds an inclusive byte range. For example, offset 4096 and chunksize 4096 give
     * "4096-8191".
     */
    protected String initRange(long offset, int chunksize) {
        return String.format("%s-%s", offset, ((chunksize + offset) - 1));
    }

    /**
     * Asks the server to create the remote file. On success it stores the returned host and cid,
     * persists them, and starts writing at offset 0. A null response or an unsuccessful bean ends
     * the upload with code -1.
     */
    protected void createFile() {
        CompletionHandler complete = new CompletionHandler() {
            @Override
            public void complete(int what, Response response) {
                if (null != response) {
                    UploadCreateFileBean bean = (UploadCreateFileBean) response.get();
                    if (bean.isSuccess()) {
                        BaseResumeUploader.this.host = bean.getHost();
                        BaseResumeUploader.this.cid = bean.getCid();
                        BaseResumeUploader.this.record(host, cid);
                        BaseResumeUploader.this.nextTask(0, 0);

                    } else {
                        BaseResumeUploader.this.completionHandler.complete(recorderKey, -1);
                    }

                } else {
                    BaseResumeUploader.this.completionHandler.complete(recorderKey, -1);
                }
            }
        };
        // The remote name is the current millisecond time followed by the local file's suffix.
        String timestamp = String.valueOf(System.currentTimeMillis())
                + BitmapLibTools.getFileSuffixName(f.getName());
        client.createFile(timestamp, complete);
    }

    /**
     * Reports full progress (1) before completing with code 0.
     */
    protected void finishUpload() {
        if (userUploadOpt != null) {
            userUploadOpt.progressHandler.progress(recorderKey, "0", 1);
        }
        completionHandler.complete(recorderKey, 0);
    }

    /**
     * Finalizes the remote file and, on success, stores its URL and calls nextTask(size, 0), so
     * the subclass sees a finished file that already has a remote URL.
     */
    protected void closeFile() {
        CompletionHandler complete = new CompletionHandler() {
            @Override
            public void complete(int what, Response response) {
                if (null != response) {
                    UploadCloseFileBean bean = (UploadCloseFileBean) response.get();
                    if (bean.isSuccess()) {
                        BaseResumeUploader.this.recordRemoteUrl(bean.getUrl());
                        BaseResumeUploader.this.nextTask(size, 0);
                    } else {
                        BaseResumeUploader.this.completionHandler.complete(recorderKey, -1);
                    }
                } else {
                    KLog.i("close File error");
                    BaseResumeUploader.this.completionHandler.complete(recorderKey, -1);
                }
            }
        };

        // The name here is a formatted timestamp plus the file suffix, not the raw millisecond
        // value that createFile uses.
        String timestamp = DateUtil.formatMs2String(System.currentTimeMillis(), "yyyyMMddHHmmssSSS")
                + BitmapLibTools.getFileSuffixName(f.getName());
        client.closeFile(host, timestamp, cid, getCloseFileContent(),
                getCloseFileCallback(), complete);
    }

    /**
     * Returns the smaller of the remaining bytes and the chunk size. For example, size 10000,
     * chunk 4096 and offset 8192 leave 1808, which is returned.
     */
    protected int calcPutSize(long offset) {
        long left = size - offset;
        return left < config.chunkSize ? (int) left : config.chunkSize;
    }

    public boolean isCancelled() {
        return isCancel;
    }

    public boolean isDeleted() {
        return isDelete;
    }

    /**
     * Only clears the cancel flag; it does not start any work by itself.
     */
    public void restart() {
        isCancel = false;
    }

    public void pause() {
        isCancel = true;
    }

    /**
     * Sets both flags, so the next nextTask completes with -4 and the record is removed.
     */
    public void delete() {
        isDelete = true;
        isCancel = true;
    }

    public void removeRecord() {
        KLog.i();
        if (config.recorder != null) {
            config.recorder.del(recorderKey);
        }
    }

    /**
     * Overwrites the whole record with the bean's JSON after changing its state; without a
     * recorder or a bean it does nothing.
     */
    protected void recordStatus(int status) {
        if (config.recorder != null && getFileRecordBean() != null) {
            getFileRecordBean().setState(status);
            KLog.i(JSON.toJSONString(getFileRecordBean()));
            config.recorder.set(recorderKey, JSON.toJSONString(getFileRecordBean()).getBytes());
        }
    }

    /**
     * Does no null checks itself, so callers must confirm that a recorder and a record bean exist.
     */
    private void record() {
        KLog.i(JSON.toJSONString(getFileRecordBean()));
        config.recorder.set(recorderKey, JSON.toJSONString(getFileRecordBean()).getBytes());

    }

    protected void record(String host, String cid) {
        if (config.recorder != null && getFileRecordBean() != null) {
            getFileRecordBean().setHost(host);
            getFileRecordBean().setCid(cid);
            record();
        }
    }

    /**
     * Saves the next offset to resume from and marks the record with state 1.
     */
    protected void record(long offset) {
        if (config.recorder != null && getFileRecordBean() != null) {
            getFileRecordBean().setState(1);
            getFileRecordBean().setOffset(offset);
            record();
        }
    }

    protected void recordRemoteUrl(String remoteUrl) {
        if (config.recorder != null && getFileRecordBean() != null) {
            getFileRecordBean().setRemoteurl(remoteUrl);
            record();
        }
    }

    @SuppressWarnings("unused")
    abstract String getCloseFileCallback();

    @SuppressWarnings("unused")
    abstract String getCloseFileContent();

    /**
     * Performs the next step for the given offset; subclasses call it again from each asynchronous
     * callback, which keeps the upload going.
     */
    abstract void nextTask(long offset, int retried);
}
