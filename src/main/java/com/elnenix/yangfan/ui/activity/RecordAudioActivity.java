/*
 * Records audio with RecordAudioHelper, or lets the user pick a local audio file, and returns the
 * chosen file's path to the caller as a RESULT_OK extra under KEY_AUDIO_PATH. The helper's status
 * (0 idle, 1 recording, 2 recorded at least once) decides which buttons resetBtns shows and which
 * confirmation dialog back, cancel and record raise. While recording, two worker threads post
 * messages to mHandler, whose callback updates the elapsed-time label and the waveform volume.
 * stopRecording ends both threads by clearing their isRunning flags. A local file comes from an
 * ACTION_GET_CONTENT pick under REQUEST_CODE_ALBUM_AUDIO and is turned into a path in
 * onActivityResult.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.tools.DocumentsHelper;
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.voiceline.VoiceLineView;
import com.elnenix.yangfan.ui.biz.RecordAudioHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RecordAudioActivity extends BaseActivity implements View.OnClickListener {
    /** 选取本地音频的requestCode */
    public static final int REQUEST_CODE_ALBUM_AUDIO = 201;
    /** 结果里音频文件的路径 */
    public static final String KEY_AUDIO_PATH = "audio_path";
    private VoiceLineView voiceLineView = null;
    private Button recordBtn = null;
    private ImageView cancelBtn = null;
    private ImageView commitBtn = null;
    private TextView recodTimeTv = null;
    private RecordAudioHelper recordAudioHelper = null;
    /**
     * Hold the runnables of the current recording so stopRecording can clear their flags; each
     * successful start replaces them with new ones.
     */
    private CountTimeRunnable countTimeRun = null;
    private RefreshVoiceLineRunnable refreshVoiceLineRun = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();
        setContentView(R.layout.record_audio_layout);
        voiceLineView = (VoiceLineView) findViewById(R.id.voice_line);
        recordBtn = (Button) findViewById(R.id.record_btn);
        cancelBtn = (ImageView) findViewById(R.id.cancel_btn);
        commitBtn = (ImageView) findViewById(R.id.commit_btn);
        recodTimeTv = (TextView) findViewById(R.id.record_time_tv);
        recordBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        getTitleBar().setBottomLineVisibility(View.GONE);
        getTitleBar().setBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getTitleBar().enableRightBtn("本地音频", 0, getResources().getColorStateList(R.color.record_audio_local_ad), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                // The result arrives in onActivityResult under this request code.
                startActivityForResult(intent, REQUEST_CODE_ALBUM_AUDIO);
            }
        });

        // Every handler below reads this helper's status, so it must exist before any click or
        // lifecycle callback.
        recordAudioHelper = new RecordAudioHelper();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-recording stops the recorder but keeps the file (deleteFile is
        // false).
        if (recordAudioHelper.getRecordStatus() == 1) { // 如果正在录音，停止录音
            stopRecording(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation whenever there is something to lose: during recording the
        // take is stopped and deleted, after recording the file is deleted, and any other status
        // exits at once.
        if (recordAudioHelper.getRecordStatus() == 1) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage("确认取消录制音频？");
            dialog.setCancleButton(null, "取消");
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    // 停止录音并删除音频文件
                    stopRecording(true);
                    // 退出
                    exitActivity();
                }
            }, "确认");
            dialog.showDialog();
        } else if (recordAudioHelper.getRecordStatus() == 2) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage("您录制的音频还未提交，确定放弃？");
            dialog.setCancleButton(null, "取消");
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    recordAudioHelper.deleteRecordedFile();
                    // 退出
                    exitActivity();
                }
            }, "确定");
            dialog.showDialog();
        } else {
            exitActivity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                // With a recorded file, discarding needs confirmation; either path ends in
                // helper.cancel() followed by resetBtns, so the buttons follow the helper's new
                // status.
                if (recordAudioHelper.hasRecordFile()) {
                    CommonDialog dialog = new CommonDialog(this);
                    dialog.setMessage("您录制的音频还未提交，确定放弃？");
                    dialog.setCancleButton(null, "取消");
                    dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                        @Override
                        public void onBtnClicked() {
                            // 删除音频并重置按钮状态
                            recordAudioHelper.cancel();
                            resetBtns();
                        }
                    }, "确定");
                    dialog.showDialog();
                } else {
                    // 删除音频并重置按钮状态
                    recordAudioHelper.cancel();
                    resetBtns();
                }
                break;
            case R.id.record_btn:
                // The record button toggles: status 1 stops, status 2 starts again only after
                // confirmation when a file exists, and any other status starts directly.
                if (recordAudioHelper.getRecordStatus() == 1) {
                    stopRecording(false);
                } else if (recordAudioHelper.getRecordStatus() == 2) {
                    if (recordAudioHelper.hasRecordFile()) {
                        CommonDialog dialog = new CommonDialog(this);
                        dialog.setMessage("您录制的音频还未提交，确定放弃？");
                        dialog.setCancleButton(null, "取消");
                        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                            @Override
                            public void onBtnClicked() {
                                // 开始录音
                                startRecording();
                            }
                        }, "确定");
                        dialog.showDialog();
                    } else {
                        // 开始录音
                        startRecording();
                    }
                } else {
                    // 开始录音
                    startRecording();
                }
                break;
            // Commit hands the recording back to the caller.
            case R.id.commit_btn:
                // resetBtns hides commit at status 0 and disables it at status 1, so a tap here
                // follows a finished recording; the path goes back under the same key that a
                // picked local file uses.
                setResult(RESULT_OK, new Intent().putExtra(KEY_AUDIO_PATH, recordAudioHelper.getRecordFile().getPath()));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        KLog.d("开始录音");
        // start returns false when recording could not begin; then only a toast appears and no
        // threads start.
        boolean ret = recordAudioHelper.start();
        if (!ret) {
            Toast.makeText(this, "无法录音或麦克风打开失败，请检查应用录音权限是否允许或录音设备是否可用", Toast.LENGTH_SHORT).show();
        } else {
            // resetBtns runs after start so the buttons reflect the status that start leaves.
            resetBtns();
            getTitleBar().setTitle("录音中");
            // The worker threads only post messages: what 1 about once a second for the timer and
            // what 0 about every 100 ms for the waveform; the view updates happen in mHandler's
            // callback.
            countTimeRun = new CountTimeRunnable();
            new Thread(countTimeRun).start();
            refreshVoiceLineRun = new RefreshVoiceLineRunnable();
            new Thread(refreshVoiceLineRun).start();
            voiceLineView.startVoice();
        }
    }

    /**
     * 停止录音
     *
     * @param deleteFile 是否删除本次录制的音频
     */
    private void stopRecording(boolean deleteFile) {
        KLog.d("停止录音");
        getTitleBar().setTitle("");
        // The recorder stops first; clearing the flags then ends both loops at their next check,
        // within about 1 s and 100 ms.
        recordAudioHelper.stop();
        if (countTimeRun != null) {
            countTimeRun.isRunning = false;
        }
        if (refreshVoiceLineRun != null) {
            refreshVoiceLineRun.isRunning = false;
        }
        // 停止音量波形动画
        voiceLineView.stopVoice();
        // Only the back-press confirmation passes true; onPause and the record button keep the
        // take.
        if (deleteFile) { // 删除音频
            recordAudioHelper.deleteRecordedFile();
        }
        // Called last so the buttons follow the helper's status after stop.
        resetBtns();
    }

    /**
     * 重置按钮状态，初始状态显示开始录音，结束后显示重录和提交录音
     */
    private void resetBtns() {
        // Status 0 shows only the start button, resets the time label and re-enables the
        // local-audio button.
        if (recordAudioHelper.getRecordStatus() == 0) { // 初始状态
            recordBtn.setText("开始录");
            recordBtn.setBackgroundResource(R.drawable.begin_record);
            cancelBtn.setVisibility(View.GONE);
            commitBtn.setVisibility(View.GONE);
            recodTimeTv.setText(DateUtil.formatSec2HHMMSS(0, true));
            getTitleBar().getRightBtn().setEnabled(true);
        } else if (recordAudioHelper.getRecordStatus() == 1) { // 录音的时候禁用所有按钮除了停止按钮
            recordBtn.setText("");
            recordBtn.setBackgroundResource(R.drawable.stop_record);
            cancelBtn.setVisibility(View.VISIBLE);
            commitBtn.setVisibility(View.VISIBLE);
            cancelBtn.setEnabled(false);
            commitBtn.setEnabled(false);
            recodTimeTv.setText(DateUtil.formatSec2HHMMSS(0, true));
            // Picking a local file stays disabled until recording stops.
            getTitleBar().getRightBtn().setEnabled(false);
        } else if (recordAudioHelper.getRecordStatus() == 2) { // 至少录制成功一次
            // The time label is not reset here, so it keeps the last elapsed count of the take.
            recordBtn.setText("重新录");
            recordBtn.setBackgroundResource(R.drawable.begin_record);
            cancelBtn.setVisibility(View.VISIBLE);
            commitBtn.setVisibility(View.VISIBLE);
            cancelBtn.setEnabled(true);
            commitBtn.setEnabled(true);
            getTitleBar().getRightBtn().setEnabled(true);
        }
    }

    /**
     * Counts whole seconds by sleeping first and then incrementing, so the label shows 1 about one
     * second after start; an interrupted sleep is logged and counting goes on.
     */
    class CountTimeRunnable implements Runnable {
        public boolean isRunning = true;
        public int recordTimeSec = 0; //  录音时长,单位:秒

        @Override
        public void run() {
            recordTimeSec = 0;
            while (isRunning) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    KLog.e(e);
                }
                recordTimeSec++;
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Posts first and then sleeps, so the waveform gets about ten volume updates a second for as
     * long as isRunning stays true.
     */
    class RefreshVoiceLineRunnable implements Runnable {
        public boolean isRunning = true;

        @Override
        public void run() {
            while (isRunning) {
                mHandler.sendEmptyMessage(0);

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    KLog.e(e);
                }
            }
        }
    }

    /**
     * Messages that arrive after stopRecording are ignored because each case checks its runnable's
     * isRunning flag.
     */
    private Handler mHandler = new BaseHandler(this, new BaseHandler.HandleMsgCallback() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (refreshVoiceLineRun != null && refreshVoiceLineRun.isRunning) {
                        // The amplitude is divided by 100 and turned into decibels with 20·log10:
                        // 1000 gives ratio 10 and 20 dB, 10000 gives 40 dB. A ratio of 1 or less
                        // leaves 0, so the volume is never negative. Casting before the division
                        // keeps fractions: 150 gives 1.5, about 3.5 dB, and setVolume(3).
                        double ratio = (double) recordAudioHelper.getAmplitude() / 100;
                        double db = 0; // 分贝
                        if (ratio > 1)
                            db = 20 * Math.log10(ratio);
                        voiceLineView.setVolume((int) (db));
                    }
                    break;
                case 1:
                    if (countTimeRun != null && countTimeRun.isRunning) {
                        // Shows the seconds counted by the running CountTimeRunnable.
                        recodTimeTv.setText(DateUtil.formatSec2HHMMSS(countTimeRun.recordTimeSec, true));
                    }
                    break;
            }
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_ALBUM_AUDIO:
                    try {
                        String filePath = "";//文件路径

                        Uri uri = data.getData();
                        if (uri != null) {
                            // DocumentsHelper is tried first to turn the picked Uri into a file
                            // path.
                            filePath = DocumentsHelper.getPath(this, uri);
                        }

                        if (TextUtils.isEmpty(filePath)) {
                            filePath = data.getDataString();
                            if (!TextUtils.isEmpty(filePath) && filePath.startsWith("file:///")) {
                                filePath = filePath.replace("file://", "");
                                try {
                                    filePath = URLDecoder.decode(filePath, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    KLog.e();
                                }
                            }
                        }

                        if (TextUtils.isEmpty(filePath)) {
                            Toast.makeText(this, "选择文件失败", Toast.LENGTH_SHORT).show();
                        } else {
                            KLog.d("filePath=" + filePath);
                            // Non-audio picks only raise a toast, and the screen stays open for
                            // another try.
                            if (!MediaFile.isAudioFileType(filePath)) { // 检测文件是否为音频文件
                                Toast.makeText(this, "请选择音频文件", Toast.LENGTH_SHORT).show();
                            } else {
                                // 结束录音界面
                                setResult(RESULT_OK, new Intent().putExtra(KEY_AUDIO_PATH, filePath));
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        // Any other failure is only logged, with no toast.
                        KLog.e("选择文件失败", e);
                    }
                    break;
			}
        }
    }
}
