/*
 * Runs the app's launch screen: it waits for local section data, then shows a downloaded first
 * boot picture and one rotating ad image or video with a countdown, and finally opens the main
 * screen. Each step is a message to MyHandler, so the work runs on the main thread in order:
 * MSG_LOADING_PROGRESS polls, then MSG_SHOW_BOOT_ADS_PIC, MSG_SHOW_BOOT_PICS and MSG_SHOW_ADS_PIC.
 * Worker threads parse the stored boot configuration and preload cached column data, and hand
 * results back through fields or static fields. Several paths can call skipToMain, and the
 * hasSkipped flag lets only the first one navigate.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.SPUtil;
import com.elnenix.library.loc.LocationHelper;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.BootListPic;
import com.elnenix.yangfan.http.bean.BootPicBean2;
import com.elnenix.yangfan.http.bean.FocusPicBean;
import com.elnenix.yangfan.service.YangFanAppService;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动页面
 */
public class WelcomeActivity extends Activity {


    private static final boolean verNeedShowGuide = false;//版本是否需要显示引导页
    /**
     * Message codes handled by MyHandler. removeMsgs clears each of these five codes, so a new
     * code has to be added there as well as to the switch.
     */
    public static final int MSG_SKIP_TO_NEXT_PAGE = 20;
    public static final int MSG_LOADING_PROGRESS = 21;
    public static final int MSG_SHOW_BOOT_ADS_PIC = 22;
    public static final int MSG_SHOW_BOOT_PICS = 23;
    public static final int MSG_SHOW_ADS_PIC = 24;

    /**
     * Only assigned in the no-data branch of initData. showLoadingMsg dereferences it, so it may
     * only be called after that branch ran.
     */
    private TextView loadingProgressTv = null;
    /**
     * Ad picked by showADPic. The skip timer, the tap and touch handlers and skipToMain(true) all
     * read it, so it must be set before any of them run.
     */
    private BootPicBean2 adPicBootBean;
    /**
     * When several rows have startUpType 1, the last one wins, because the parsing loop overwrites
     * this field.
     */
    private BootPicBean2 firstPicBootBean;
    /**
     * Rows with startUpType 2, in the parsed order. The parse thread fills the list before it
     * posts MSG_SHOW_BOOT_PICS, and the main thread reads it only after that message.
     */
    private List<BootPicBean2> bootAdPicList = new ArrayList<>();

    private ImageView bootImage;
    private TextView skipBtn;
    /**
     * Seconds left on the skip countdown. Each tick of countDown decrements it.
     */
    private int time;
    /**
     * Set by cancelCountDown so that a tick already running does not schedule another one.
     */
    private boolean stopCountDown = false;
    private Runnable countDownRunnable;
    /**
     * Created during field initialisation of the activity, so its messages and posted runnables
     * run on the main thread.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Makes initData run only on the first onResume, so coming back to the screen does not restart
     * the sequence.
     */
    boolean hasResumed = false;
    /**
     * Simulated loading time in milliseconds. It grows by 600 per poll and counts as complete at
     * 3000.
     */
    private int loadingTime = 0;
    /**
     * Becomes true once a first boot picture file exists. The video view then uses that picture as
     * its background instead of welcome_bg.
     */
    boolean hasFirstBootPic = false;
    private VideoView videoView;
    /**
     * Guards skipToMain, which the countdown, the skip button, a video error, a tap and a touch
     * can all reach.
     */
    boolean hasSkipped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No layout is set here. initData or showBootAdsPic chooses the layout later.
        KLog.i("BEGIN::");
        super.onCreate(savedInstanceState);
        initSystemData();
        KLog.i("END::");
    }

    private void initSystemData() {
        // Sends four commands to the service in the order 2, 1, 4, 3.
        YangFanAppService.executeCommand(this, 2);
        YangFanAppService.executeCommand(this, 1);
        YangFanAppService.executeCommand(this, 4);
        YangFanAppService.executeCommand(this, 3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasResumed) {
            hasResumed = true;
            initData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops location updates each time the screen leaves the foreground.
        LocationHelper.getInstance(this).stop();
    }

    private void initData() {
        if (CategoryDao.getDao().hasSectionData()) {//本地有栏目数据，跳转到下一个页面
            KLog.d("已有栏目数据，跳转到下个界面");
            // The short delay lets the first frame settle before showBootAdsPic replaces the
            // content view.
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_BOOT_ADS_PIC, 200);
        } else {
            KLog.d("无栏目数据，3秒加载栏目数据，且显示加载进度");
            setContentView(R.layout.welcome_activity_layout);
            loadingProgressTv = (TextView) findViewById(R.id.loading_progress_tv);
            // Shows 0% before the first poll, which follows 600 ms later.
            showLoadingMsg(loadingTime);
            mHandler.sendEmptyMessageDelayed(MSG_LOADING_PROGRESS, 600);
        }
    }

    /**
     * Polls every 600 ms. Without data the text reads 20%, 40% and so on. At 3000 ms (five polls)
     * it shows 100%, then a toast, and the activity finishes. If data appears earlier, the text
     * jumps to 100% and the ad step follows 200 ms later.
     */
    public void showLoadingProgress() {
        loadingTime += 600;
        showLoadingMsg(loadingTime);
        if (!CategoryDao.getDao().hasSectionData()) {
            if (loadingTime >= 3000) {
                Toast.makeText(this, "抱歉，数据加载失败，请重新启动应用", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_LOADING_PROGRESS, 600);
            }
        } else {
            loadingTime = 3000;
            showLoadingMsg(loadingTime);
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_BOOT_ADS_PIC, 200);
        }
    }

    private void showLoadingMsg(int loadingTime) {
        // Integer percentage of 3000 ms. For example, 1800 gives 180000 / 3000, which is 60%.
        loadingProgressTv
                .setText("正在加载数据..." + (loadingTime * 100) / 3000 + "%");
    }

    public void showBootAdsPic() {
        setContentView(R.layout.ads_activity_layout);
        bootImage = (ImageView) findViewById(R.id.iv_background);
        // Taps on the background do nothing until showADPic displays an ad image and enables it.
        bootImage.setEnabled(false);
        // The larger skip area forwards clicks to skipBtn only while it is visible, that is when
        // the ad allows skipping. skipBtn is assigned just below, before any click can arrive.
        findViewById(R.id.skip_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skipBtn.getVisibility() == View.VISIBLE) {
                    skipBtn.performClick();
                }
            }
        });
        skipBtn = (TextView) findViewById(R.id.skip_btn);
        skipBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KLog.d("点击 跳过 按钮");
                cancelCountDown();
                // The countdown is cancelled first so no later tick runs after leaving. openLink
                // is false, so the main screen opens without the ad's target.
                skipToMain(false);
            }
        });
        initAdsData();
    }

    private void initAdsData() {
        // Parses the stored boot picture JSON off the main thread and splits its rows by
        // startUpType.
        new Thread(new Runnable() {
            @Override
            public void run() {
                KLog.d("开始解析启动图数据");
                String bootPicsStr = SettingDao.getDao().getKeyValue(ConfigType.KEY_BOOT_PIC, "");
                try {
                    if (!TextUtils.isEmpty(bootPicsStr)) {
                        BootListPic bootListPic = JSON.parseObject(bootPicsStr, BootListPic.class);
                        if (bootListPic != null && bootListPic.getRows() != null && bootListPic.getRows().size() > 0) {
                            List<BootPicBean2> bootPicList = bootListPic.getRows();
                            for (int i = 0; i < bootPicList.size(); i++) {
                                BootPicBean2 bootPicBean = bootPicList.get(i);
                                // startUpType 1 goes to the first boot picture and 2 to the
                                // rotating ad list. Rows with other values are dropped.
                                if (1 == bootPicBean.getStartUpType()) {
                                    firstPicBootBean = bootPicBean;
                                } else if (2 == bootPicBean.getStartUpType()) {
                                    bootAdPicList.add(bootPicBean);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    KLog.e(e);
                }
                // Sent after the try block, so an empty setting or a parse error still moves on:
                // showBootPics then finds nothing, and showADPic goes straight to skipToMain.
                mHandler.sendEmptyMessage(MSG_SHOW_BOOT_PICS);
            }
        }).start();
    }

    public void showBootPics() {
        KLog.i("begin");
        if (firstPicBootBean != null) {
            // Only files already downloaded to the manager's path are shown. Nothing is fetched
            // here, and a missing file falls through to showADPic at once.
            File firstPicFile = new File(NoHttpDownLoadManager.getDownloadFilePath(firstPicBootBean.getDispUrl()));
            if (firstPicFile.exists() && firstPicFile.isFile()) {
                // On success and on failure alike, MSG_SHOW_ADS_PIC is sent after the picture's
                // timeLength in seconds, with at least 1 s. A timeLength of 0 waits 1000 ms and a
                // timeLength of 3 waits 3000 ms.
                Glide.with(this).load(firstPicFile.getAbsolutePath())
                        .sizeMultiplier(0.5f).priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade(300)
                        .into(new ViewTarget<ImageView, GlideDrawable>(bootImage) {
                            @Override
                            public void onResourceReady(GlideDrawable resource,
                                                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                                view.setImageDrawable(resource);
                                int timeLengtn = firstPicBootBean.getTimeLength();
                                if (timeLengtn <= 0) timeLengtn = 1;
                                mHandler.sendEmptyMessageDelayed(MSG_SHOW_ADS_PIC, timeLengtn * 1000);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                int timeLengtn = firstPicBootBean.getTimeLength();
                                if (timeLengtn <= 0) timeLengtn = 1;
                                mHandler.sendEmptyMessageDelayed(MSG_SHOW_ADS_PIC, timeLengtn * 1000);
                            }
                        });
                // Set as soon as the load starts, not when it finishes, so showADPic always sees
                // it after a first picture was found.
                hasFirstBootPic = true;
                return;
            }
        }

        showADPic();
        KLog.i("end");
    }


    public void showADPic() {
        KLog.i("begin");
        // Rotates ads across launches. It starts just after the URL shown last time and wraps to 0
        // after the last entry. An empty or unknown stored URL starts at 0.
        if (bootAdPicList.size() > 0) {
            int findBootAdPicIdx = 0;
            String lastBootPicAdUrl = (String) SPUtil.get(this, "showBootPicAdUrl", "");
            KLog.i("lastBootPicAdUrl:" + lastBootPicAdUrl);
            if (!TextUtils.isEmpty(lastBootPicAdUrl)) {
                for (int i = 0; i < bootAdPicList.size(); i++) {
                    BootPicBean2 bootPicBean = bootAdPicList.get(i);
                    String bootPicAdUrl = bootPicBean.getDispUrl();
                    if (lastBootPicAdUrl.equals(bootPicAdUrl)) {
                        if (i < bootAdPicList.size() - 1) {
                            findBootAdPicIdx = i + 1;
                        } else {
                            findBootAdPicIdx = 0;
                        }
                        break;
                    }
                }
            }
            KLog.i("findBootAdPicIdx:" + findBootAdPicIdx);
            // If no candidate file exists, adPicFile still holds the last path checked but
            // adPicBootBean stays null. That makes the check below fail and the flow goes to
            // skipToMain.
            File adPicFile = null;
            // Scans at most one full cycle from the start index for a downloaded file. For list
            // [A,B,C] with B shown last, it checks C, then A (i=3, 3%3=0), then B.
            for (int i = findBootAdPicIdx; i < bootAdPicList.size() + findBootAdPicIdx; i++) {
                int realIdx = i % bootAdPicList.size();
                BootPicBean2 bootPicBean = bootAdPicList.get(realIdx);
                String bootPicAdUrl = bootPicBean.getDispUrl();
                adPicFile = new File(NoHttpDownLoadManager.getDownloadFilePath(bootPicAdUrl));
                if (adPicFile.exists() && adPicFile.isFile()) {
                    KLog.i("本次要显示的广告图：" + realIdx + " | " + bootPicAdUrl);
                    adPicBootBean = bootPicBean;
                    break;
                }
            }

            if (adPicBootBean != null && adPicFile != null) {
                // Remembers the chosen URL so the next launch advances to the following ad.
                SPUtil.put(this, "showBootPicAdUrl", adPicBootBean.getDispUrl());

                // pictureType 1 is shown as an image and 2 as a video. Other values show nothing,
                // but the countdown still starts.
                if (adPicBootBean.getPictureType() == 1) {
                    Glide.with(this).load(adPicFile.getAbsolutePath())
                            .sizeMultiplier(0.6f).priority(Priority.IMMEDIATE).crossFade(300)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(new ViewTarget<ImageView, GlideDrawable>(bootImage) {
                                @Override
                                public void onResourceReady(GlideDrawable resource,
                                                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    this.view.setImageDrawable(resource);
                                }
                            });
                    bootImage.setEnabled(true);
                    bootImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Action types 4 and 7 without an action URL ignore taps. Any other
                            // tap leaves with openLink true and passes the ad on.
                            if ((adPicBootBean.getActionType() == 4 || adPicBootBean.getActionType() == 7) && TextUtils.isEmpty(adPicBootBean.getActionUrl())) {
                                return;
                            }
                            skipToMain(true);
                        }
                    });

                } else if (adPicBootBean.getPictureType() == 2) {
                    videoView = (VideoView) findViewById(R.id.video_view);
                    // The background covers the view until the first video frame renders: the
                    // first boot picture if one was shown, otherwise welcome_bg.
                    if (hasFirstBootPic) {
                        videoView.setBackgroundDrawable(bootImage.getDrawable());
                    } else {
                        videoView.setBackgroundResource(R.drawable.welcome_bg);
                    }
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mPlayer) {
                            // After the first completion playback restarts and is set to loop, so
                            // the video repeats until the countdown ends.
                            mPlayer.start();
                            mPlayer.setLooping(true);
                        }
                    });

                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                            KLog.i("onError");
                            // Any playback error leaves for the main screen. Returning true marks
                            // the error as handled.
                            skipToMain(false);
                            return true;
                        }
                    });

                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(final MediaPlayer mp) {
                            int videoWidth = mp.getVideoWidth();
                            int videoHeight = mp.getVideoHeight();
                            // A zero height gives an infinite or NaN ratio without an exception.
                            // The size check below handles that case before the ratio is compared.
                            double videoRatio = videoWidth * 1f / videoHeight;
                            KLog.d("视频尺寸：x=" + videoWidth + "|y=" + videoHeight + "|ratio=" + videoRatio);

                            int screenWidth = CommonUtil.getDeviceSize(AppApplication.getApp()).x;
                            int screenHeight = CommonUtil.getDeviceSize(AppApplication.getApp()).y;
                            double screenRatio = screenWidth * 1f / screenHeight;
                            KLog.d("手机尺寸：x=" + screenWidth + "|y=" + screenHeight + "|ratio=" + screenRatio);

                            int dispWidth;
                            int dispHeight;
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                            // Pinning the view to all four parent edges lets the negative margins
                            // set its real bounds. The video then fills the screen and the
                            // overflow is cropped equally on both sides.
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            if (videoWidth <= 0 || videoHeight <= 0) {
                                // Size unknown: keep the view at screen size without margins.
                                dispWidth = screenWidth;
                                dispHeight = screenHeight;
                            } else if (videoRatio > screenRatio) {
                                // The video is wider than the screen, so its height is matched and
                                // it is cropped left and right. For a 1920x1080 video on a
                                // 1080x1920 screen, dispWidth = 1920*1920/1080 = 3413 and the
                                // margins are -(3413-1080)/2 = -1166.
                                dispHeight = screenHeight;
                                dispWidth = dispHeight * videoWidth / videoHeight;
                                int marginVal = (dispWidth - screenWidth) / 2;
                                layoutParams.leftMargin = marginVal * -1;
                                layoutParams.rightMargin = marginVal * -1;
                            } else {
                                // The video is taller than the screen, so its width is matched and
                                // it is cropped top and bottom with equal negative margins.
                                dispWidth = screenWidth;
                                dispHeight = screenWidth * videoHeight / videoWidth;
                                int marginVal = (dispHeight - screenHeight) / 2;
                                layoutParams.topMargin = marginVal * -1;
                                layoutParams.bottomMargin = marginVal * -1;
                            }
                            KLog.d("显示尺寸：x=" + dispWidth + "|y=" + dispHeight);
                            videoView.setLayoutParams(layoutParams);
                            // MEDIA_INFO_VIDEO_RENDERING_START exists from API 17. Older versions
                            // clear the placeholder as soon as the video is prepared.
                            if (Build.VERSION.SDK_INT >= 17) {
                                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                    @Override
                                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                            videoView.setBackgroundColor(Color.TRANSPARENT);
                                        }
                                        return true;
                                    }
                                });
                            } else {
                                videoView.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    });
                    videoView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // Always returns false, so touch events keep being delivered. The down
                            // and up events of one tap both call skipToMain, and hasSkipped keeps
                            // only the first.
                            if ((adPicBootBean.getActionType() == 4 || adPicBootBean.getActionType() == 7) && TextUtils.isEmpty(adPicBootBean.getActionUrl())) {
                                return false;
                            }
                            skipToMain(true);
                            return false;
                        }
                    });
                    videoView.setVideoPath(adPicFile.getAbsolutePath());
                    videoView.requestFocus();
                    videoView.start();
                }

                // The countdown runs for both images and videos. The preload runs meanwhile on its
                // own thread.
                startSkipTimer();
                preLoadRcmdColumnCacheData();
                return;
            }
        } else {
            // With no ads configured the stored URL is cleared, so the rotation restarts at index
            // 0 once ads appear.
            SPUtil.put(this, "showBootPicAdUrl", "");
        }
        // Reached when there are no ads or none of them has a downloaded file.
        skipToMain(false);
        KLog.i("end");
    }

    private void startSkipTimer() {
        KLog.i("BEGIN:开始倒计时");
        // isSkip 0 hides the skip button, and the skip area then ignores clicks. A timeLength of 0
        // or less falls back to 3 seconds.
        int isSkip = adPicBootBean.getIsSkip();
        KLog.i("isSkip:" + isSkip);
        if (isSkip == 0) {
            skipBtn.setVisibility(View.GONE);
        } else {
            skipBtn.setVisibility(View.VISIBLE);
        }

        if (adPicBootBean.getTimeLength() > 0) {
            time = adPicBootBean.getTimeLength();
        } else {
            time = 3;
        }
        countDown();
    }

    private void countDown() {
        KLog.d("time:" + time + ",stopCountDown=" + stopCountDown);
        // Counts down by re-posting itself every second. A time of 3 shows 3, then 2 one second
        // later, then 1 a second after that, and leaves at once, about two seconds in all.
        if (time > 1) {
            if (!stopCountDown) {
                skipBtn.setText(time + getResources().getString(R.string.second));
                countDownRunnable = new Runnable() {
                    @Override
                    public void run() {
                        time--;
                        countDown();
                    }
                };
                // removeMsgs removes only what codes and not this runnable. A tick that arrives
                // after leaving reaches skipToMain, which stops on hasSkipped.
                mHandler.postDelayed(countDownRunnable, 1000);
            }
        } else {
            skipBtn.setText(time + getResources().getString(R.string.second));
            skipToMain(false);
        }
    }

    private void cancelCountDown() {
        // Only sets the stop flag once a tick runnable exists, that is after countDown has
        // scheduled one.
        if (countDownRunnable != null) {
            mHandler.removeCallbacks(countDownRunnable);
            stopCountDown = true;
        }
    }

    /**
     * synchronized together with hasSkipped lets only the first caller navigate and finish.
     */
    private synchronized void skipToMain(boolean openLink) {
        if (hasSkipped) return;
        hasSkipped = true;

        // Clears pending steps so no queued message rebuilds a layout or starts another step after
        // leaving.
        removeMsgs();
        if (videoView != null && videoView.canPause()) {
            videoView.pause();
        }

        if (openLink) {
            // openLink passes the chosen ad to the helper. Otherwise the main screen opens
            // plainly.
            GotoActivityHelper.goToMainFragmentActivity(this, adPicBootBean);
        } else {
            GotoActivityHelper.goToMainFragmentActivity(this);
        }
        finish();
        // Replaces the default exit animation with a fade-out of this screen.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending step messages would otherwise still be delivered after destruction. The weak
        // reference only stops them once the activity has been collected.
        removeMsgs();
    }

    private void removeMsgs() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SKIP_TO_NEXT_PAGE);
            mHandler.removeMessages(MSG_LOADING_PROGRESS);
            mHandler.removeMessages(MSG_SHOW_BOOT_ADS_PIC);
            mHandler.removeMessages(MSG_SHOW_BOOT_PICS);
            mHandler.removeMessages(MSG_SHOW_ADS_PIC);
        }
    }

    /**
     * 重写后，return 语句不实现，则按下Back键后无效果
     */
    @Override
    public void onBackPressed() {
    }

    private void preLoadRcmdColumnCacheData() {
        // Reads the saved home column id and loads that column's local content and cached focus
        // list into static fields of ColumnContentListFragment. An empty id skips both.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String rcmdColumnId = (String) SPUtil.get(WelcomeActivity.this, "HomePageRcmdColumnId", "");
                KLog.d("saved rcmdColumnId:" + rcmdColumnId);

                if (!TextUtils.isEmpty(rcmdColumnId)) {
                    ColumnContentListFragment.rcmdColumnContentList = BizColumnFragmt.loadLocalColContentData(rcmdColumnId);
                    String result = CacheDao.getDao().getCache("key_get_focus_channel_list", rcmdColumnId);
                    if (!TextUtils.isEmpty(result)) {
                        // Wraps the cached string in a BaseRespBean so its parseDataList can turn
                        // it into FocusPicBean items.
                        BaseRespBean respBean = new BaseRespBean();
                        respBean.setData(result);
                        ColumnContentListFragment.rcmdColumnFocusPicList = respBean.parseDataList(FocusPicBean.class);
                    }
                }
            }
        }).start();
    }

    /**
     * 静态handler内部类，避免内存泄露
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the activity. Once it has been
         * collected, the messages are ignored.
         */
        private final WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast relies on this handler being created only with a WelcomeActivity, as in the
            // field initialiser.
            WelcomeActivity activity = (WelcomeActivity) mActivityReference.get();
            if (activity != null) {
                KLog.i("msg.what=" + msg.what);
                switch (msg.what) {
                    case MSG_SKIP_TO_NEXT_PAGE:
                        activity.skipToMain(false);
                        break;
                    case MSG_LOADING_PROGRESS:
                        activity.showLoadingProgress();
                        break;
                    case MSG_SHOW_BOOT_ADS_PIC:
                        activity.showBootAdsPic();
                        break;
                    case MSG_SHOW_BOOT_PICS:
                        activity.showBootPics();
                        break;
                    case MSG_SHOW_ADS_PIC:
                        activity.showADPic();
                        break;
                }
            }
        }
    }

}
