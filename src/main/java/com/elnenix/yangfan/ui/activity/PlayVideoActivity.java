/*
 * Plays one video and shows its detail web pages, one page per menu, in a pager. BizPlayVideoAct
 * loads the video from the intent and posts its results to mHandler, and handleActMessage
 * dispatches them. The first success starts playback, builds the pages and registers the subscribe
 * receiver; a failure with nothing shown closes the screen. Praise, hiss, collect and subscribe
 * calls from the pages are moved to the main thread and passed to the biz objects; their results,
 * and subscribe broadcasts, go back to the pages through pagerAdapter. onDestroy writes a history
 * entry, unregisters the receiver if it was registered, and stops playback.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelSubscribeBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.http.bean.js.H5SingleChannelBean;
import com.elnenix.yangfan.ui.adapter.PlayVedioAdapter;
import com.elnenix.yangfan.ui.biz.BizPlayVideoAct;
import com.elnenix.yangfan.ui.biz.BizSubsribe;
import com.elnenix.yangfan.ui.biz.YFJSCallback;
import com.elnenix.yangfan.ui.biz.YFJSInterface;

/**
 * 视频播放：播放视频，详情网页（每个视频菜单一页），网页的点赞、嘘、收藏与频道订阅；
 * 离开时写入观看历史
 */
public class PlayVideoActivity extends BaseActivity implements YFJSCallback {

    /**
     * Created in onCreate with mHandler; everything it reports comes back through
     * handleActMessage.
     */
    private BizPlayVideoAct mBiz;
    /**
     * Handles channel subscriptions that the web pages ask for.
     */
    private BizSubsribe bizSubsribe = new BizSubsribe();

    private VideoView videoView;
    private TextView nameTv;
    private ViewPager viewPager;
    private PlayVedioAdapter pagerAdapter;

    /**
     * Stays null until the first successful query; it decides whether a failure closes the screen
     * and whether a history entry is written.
     */
    private VideoDetailBean videoBean;

    // 频道订阅结果，告知网页
    private BroadcastReceiver subscribeReceiver = new BroadcastReceiver() {
        // Missing count or operate extras become 0.
        @Override
        public void onReceive(Context context, Intent intent) {
            H5ChannelSubscribeBean bean = new H5ChannelSubscribeBean();
            bean.setChannelid(intent.getStringExtra("channelid"));
            bean.setCount(intent.getIntExtra("count", 0));
            bean.setOperate(intent.getIntExtra("operate", 0));
            pagerAdapter.h5setSubscripte(bean);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        videoView = (VideoView) findViewById(R.id.video_view);
        nameTv = (TextView) findViewById(R.id.video_name);
        viewPager = (ViewPager) findViewById(R.id.video_view_pager);
        pagerAdapter = new PlayVedioAdapter(getSupportFragmentManager());
        // Gives the pages the handler and this callback so their script calls reach the activity.
        pagerAdapter.setBaseHandler(mHandler);
        pagerAdapter.setYFJSCallback(this);
        mBiz = new BizPlayVideoAct(mHandler);
        // Intent data is read before onActivityCreate starts the query.
        mBiz.getIntentData(getIntent());
        mBiz.onActivityCreate();
    }

    /**
     * 播放视频，首次加载时建详情网页
     */
    private void showVideo(VideoDetailBean bean) {
        videoBean = bean;
        nameTv.setText(bean.getName());
        // With no play URL the video stays idle, but the name and pages are still shown.
        if (!TextUtils.isEmpty(bean.getPlayUrl())) {
            videoView.setVideoURI(Uri.parse(bean.getPlayUrl()));
            videoView.start();
        }
        // Only the first success builds the pages and registers the receiver; later successes only
        // update the name and video. onDestroy uses the same test to decide whether to unregister.
        if (viewPager.getAdapter() == null) {
            pagerAdapter.setData(bean.getMenus(), bean.getDetailPageUrl());
            viewPager.setAdapter(pagerAdapter);
            // From API 33 a receiver registered at run time must state whether it is exported;
            // this one is not.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(subscribeReceiver, new IntentFilter("com.galnefen.gmzhiku.broadcast.channelsubscribe.result"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(subscribeReceiver, new IntentFilter("com.galnefen.gmzhiku.broadcast.channelsubscribe.result"));
            }
        }
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizPlayVideoAct.MSG_QUERY_VIDEO_SUCCESS:
                showVideo((VideoDetailBean) msg.obj);
                break;
            case BizPlayVideoAct.MSG_QUERY_VIDEO_FAIL:
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    showToast((String) msg.obj);
                }
                // A failure after a video is already shown keeps the screen open.
                if (videoBean == null) {
                    finish();
                }
                break;
            case BizPlayVideoAct.MSG_PRAISE_SUCCESS:
                pagerAdapter.h5setPraise((H5PraiseBean) msg.obj);
                break;
            case BizPlayVideoAct.MSG_HISS_SUCCESS:
                pagerAdapter.h5setHiss((H5HissBean) msg.obj);
                break;
            case BizPlayVideoAct.MSG_COLLECT_SUCCESS:
                // The result code in msg.obj is combined with the shown video's id before it goes
                // to the pages.
                pagerAdapter.h5setCollection(YFJSInterface.yfh5setcollectprogram((Integer) msg.obj, videoBean.getId()));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // 写入观看历史
        if (videoBean != null) {
            // Inserts or refreshes the history record for this video.
            HistoryDao.getDao().insertOrUpdate(new HistoryEntity(videoBean, ValueConstant.HISTORY_TYPE_VIDEO));
        }
        // Unregisters only if registered; unregistering a receiver that was never registered
        // throws.
        if (viewPager.getAdapter() != null) {
            unregisterReceiver(subscribeReceiver);
        }
        mBiz.onActivityDestory();
        videoView.stopPlayback();
        super.onDestroy();
    }

    // ---- 与js交互：视频的点赞、嘘、收藏，频道订阅（网页在其线程上调用，回到主线程做） ----

    @Override
    public void notifyPraise(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON from the page goes to mBiz unchanged; the result comes back as
                // MSG_PRAISE_SUCCESS.
                mBiz.praise(PlayVideoActivity.this, json);
            }
        });
    }

    @Override
    public void notifyHiss(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result comes back as MSG_HISS_SUCCESS.
                mBiz.hiss(PlayVideoActivity.this, json);
            }
        });
    }

    @Override
    public void notifyCollectProgram(String codeId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result code comes back as MSG_COLLECT_SUCCESS.
                mBiz.collect(PlayVideoActivity.this);
            }
        });
    }

    @Override
    public void notifysubscriber(String json) {
        // Parsed on the caller's thread; if parsing gives null, nothing is done.
        final H5ChannelSubscribeBean bean = JSON.parseObject(json, H5ChannelSubscribeBean.class);
        if (bean != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bizSubsribe.subscribe(PlayVideoActivity.this, bean.getChannelid(), bean.getChannelName(),
                            bean.getHostUserIcon(), bean.getSummary(), bean.getOperate());
                }
            });
        }
    }

    /**
     * From here on the callbacks do nothing; the boolean ones return false and getcontentdetails
     * returns null.
     */
    @Override
    public void notifyheart(String id) {
    }

    @Override
    public void closeForm(WebView webView) {
    }

    @Override
    public void goback() {
    }

    @Override
    public void contribute() {
    }

    @Override
    public void jssdk_init(String callback) {
    }

    @Override
    public boolean userLogin() {
        return false;
    }

    @Override
    public void userTokenInvalid(String userToken) {
    }

    @Override
    public void playProgram(String programId) {
    }

    @Override
    public boolean popForm(String Config) {
        return false;
    }

    @Override
    public boolean share(String shareConfig) {
        return false;
    }

    @Override
    public void sharetargetconfig(String shareConfig) {
    }

    @Override
    public void inforIsDeleted(String infoId) {
    }

    @Override
    public void setShareConfig(String shareJsonConfig) {
    }

    @Override
    public String getcontentdetails(String shareJsonConfig) {
        return null;
    }

    @Override
    public void setContentId(String contentId) {
    }

    @Override
    public void setInfoCommentNum(String commentNum) {
    }

    @Override
    public void reportChannelInfo(H5SingleChannelBean infoBean) {
    }

    @Override
    public boolean handleChannelMessage(H5ChannelMessageBean messageBean) {
        return false;
    }

    @Override
    public void preventParentTouchEvent() {
    }

    @Override
    public void openPeriodicalColumn(String data) {
    }
}
