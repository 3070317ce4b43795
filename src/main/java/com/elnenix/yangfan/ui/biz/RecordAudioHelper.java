package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.media.MediaRecorder;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;

import java.io.File;

/**
 * Records audio from the microphone into a file of the app's (AAC in MPEG-4, .m4a). Status: 0 idle
 * (no recording kept), 1 recording, 2 a finished recording is kept. A new recording replaces the
 * kept one.
 */
public class RecordAudioHelper {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RECORDING = 1;
    public static final int STATUS_RECORDED = 2;

    private MediaRecorder recorder;
    private File recordFile;
    private int recordStatus = STATUS_IDLE;

    public int getRecordStatus() {
        return recordStatus;
    }

    /**
     * Starts a new recording.
     *
     * @return false when the microphone could not be opened; the status is then unchanged
     */
    public boolean start() {
        if (recordStatus == STATUS_RECORDING) {
            return true;
        }
        File dir = getRecordDir();
        if (!dir.exists() && !dir.mkdirs()) {
            KLog.w("can't make " + dir);
            return false;
        }
        File file = new File(dir, "record_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            KLog.e("recorder not started", e);
            mediaRecorder.release();
            if (file.exists() && !file.delete()) {
                KLog.w("not deleted: " + file);
            }
            return false;
        }
        deleteFile();
        recorder = mediaRecorder;
        recordFile = file;
        recordStatus = STATUS_RECORDING;
        KLog.d("recording to " + file);
        return true;
    }

    /**
     * Ends the recording; a recording with no sound in it is not kept.
     */
    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any audio was written: the file is unusable.
            KLog.e("recorder stopped with no data", e);
            deleteFile();
        } finally {
            recorder.release();
            recorder = null;
        }
        recordStatus = hasRecordFile() ? STATUS_RECORDED : STATUS_IDLE;
    }

    /**
     * Ends any recording and drops the file.
     */
    public void cancel() {
        stop();
        deleteRecordedFile();
    }

    public void deleteRecordedFile() {
        deleteFile();
        if (recordStatus != STATUS_RECORDING) {
            recordStatus = STATUS_IDLE;
        }
    }

    public File getRecordFile() {
        return recordFile;
    }

    public boolean hasRecordFile() {
        return recordFile != null && recordFile.isFile() && recordFile.length() > 0;
    }

    /**
     * The loudest level since the last call while recording, 0 otherwise.
     */
    public int getAmplitude() {
        if (recorder == null) {
            return 0;
        }
        try {
            return recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void deleteFile() {
        if (recordFile != null && recordFile.exists() && !recordFile.delete()) {
            KLog.w("not deleted: " + recordFile);
        }
        recordFile = null;
    }

    private static File getRecordDir() {
        Context context = AppApplication.getApp();
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), "record");
    }
}
