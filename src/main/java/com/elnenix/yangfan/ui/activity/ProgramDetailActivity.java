/*
 * Plays a program and surrounds it with its line list, menu-driven tab pages, notice banner, shake
 * prompt, hearts and collection, all driven by messages posted to mHandler, which is handed to
 * BizProgramDetailAct before it reads the launch intent. A successful program query fills the
 * name, the line list and the video, then rebuilds the tabs from the program's menus. Later
 * messages update the online count, the banner and shake state, switch lines or programs, stop a
 * finished live stream and record collection results. Tab fragments report back through the same
 * handler, and web pages report back through the YFJSCallback methods, which move the work onto
 * the main thread. programBean holds the current program and is written to viewing history in
 * onDestroy.
 */
package com.elnenix.yangfan.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.flyco.tablayout.SlidingTabLayout;
import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.component.Love.LoveLayout;
import com.elnenix.yangfan.component.WinDialogView;
import com.elnenix.yangfan.db.bean.CatEyeBean;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.http.bean.ShakeLotteryBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5SingleChannelBean;
import com.elnenix.yangfan.ui.adapter.AllLineAdapter;
import com.elnenix.yangfan.ui.biz.BizBaseIPlayerAct;
import com.elnenix.yangfan.ui.biz.BizCatEyeFragment;
import com.elnenix.yangfan.ui.biz.BizCollectionHelper;
import com.elnenix.yangfan.ui.biz.BizProgramDetailAct;
import com.elnenix.yangfan.ui.biz.BizShakeMobile;
import com.elnenix.yangfan.ui.biz.YFJSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目详情：播放节目（直播与点播），线路切换，按节目菜单显示的标签页，互动公告与摇一摇，加心与收藏；
 * 离开时写入观看历史
 */
public class ProgramDetailActivity extends BaseActivity implements YFJSCallback {

    /**
     * Created in onCreate with mHandler, so every result it posts is handled in handleActMessage.
     */
    private BizProgramDetailAct mBiz;
    /**
     * Armed only when an active shake interaction arrives; released when that interaction ends or
     * the page is destroyed.
     */
    private BizShakeMobile shakeMobile = new BizShakeMobile();

    private VideoView videoView;
    private LoveLayout loveLayout;
    private ChannelNoticeBanner noticeBanner;
    private TextView nameTv;
    private TextView onlineCountTv;
    private AllLineAdapter lineAdapter;
    private ViewPager viewPager;

    /**
     * Null until the first successful query; handleActMessage uses that to decide whether a failed
     * query closes the page.
     */
    private ProgramBean programBean;
    /**
     * The URL now playing; play compares against it so the same stream is not restarted, and it is
     * cleared when live playback stops so that URL can start again.
     */
    private String playUrl;
    /**
     * Set by initTabs only when the program's menus include that page, otherwise null.
     */
    private LiveDetailRelativedFragment relativedFragment;
    /**
     * Used by the line list to tell the live-hall page which line is playing; null when the menus
     * have no live-hall page.
     */
    private CatEyeFragment catEyeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_detail);
        // Views and the line adapter are set up before the biz exists, because handleActMessage
        // writes to them when the biz's results arrive.
        initView();
        mBiz = new BizProgramDetailAct(mHandler);
        // The intent is read before onActivityCreate so the biz has its input when it starts.
        mBiz.getIntentData(getIntent());
        mBiz.onActivityCreate();
    }

    private void initView() {
        videoView = (VideoView) findViewById(R.id.program_video);
        loveLayout = (LoveLayout) findViewById(R.id.love_layout);
        noticeBanner = (ChannelNoticeBanner) findViewById(R.id.notice_banner);
        nameTv = (TextView) findViewById(R.id.program_name);
        onlineCountTv = (TextView) findViewById(R.id.online_count);
        viewPager = (ViewPager) findViewById(R.id.program_view_pager);

        lineAdapter = new AllLineAdapter(this);
        // Tapping a line plays it and, if the live-hall page exists, forwards the line id so both
        // lists mark the same line.
        lineAdapter.setCallback(new AllLineAdapter.onAllLineCallback() {
            @Override
            public void onLiveVideoClick(int position, ProgramLiveVideoBean programLiveVideo) {
                play(programLiveVideo.getPlayUrl(), programLiveVideo.getProgramVideoId());
                // getView is null until the fragment's view is created, so the switch is skipped
                // for a page that has not been shown yet.
                if (catEyeFragment != null && catEyeFragment.getView() != null) {
                    catEyeFragment.switchProgramLiveVedio(programLiveVideo.getProgramVideoId());
                }
            }
        });
        ((ListView) findViewById(R.id.lines_list)).setAdapter(lineAdapter);

        shakeMobile.setShakeCallback(new BizShakeMobile.ShakeCallback() {
            @Override
            public boolean onShake() {
                return true;
            }

            @Override
            public void onSuccess(ShakeLotteryBean lotteryBean) {
                // A won prize is shown in a dialog using the lottery bean's name field as its
                // title text.
                new WinDialogView(ProgramDetailActivity.this).show(lotteryBean, lotteryBean.getYfname());
            }

            @Override
            public void onFail() {
            }
        });
    }

    /** Plays url (the line videoId is marked in the lines). */
    private void play(String url, String videoId) {
        // The line mark is updated even when the URL is empty or unchanged, so the highlight
        // always follows the last choice.
        lineAdapter.programVedioIdSwitch(videoId);
        // For example, tapping the line that is already playing leaves the player running, and an
        // empty URL never replaces the current stream.
        if (!TextUtils.isEmpty(url) && !url.equals(playUrl)) {
            playUrl = url;
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    private void showProgram(ProgramBean bean) {
        programBean = bean;
        nameTv.setText(bean.getProgramName());
        lineAdapter.setData(bean.getVideoList());
        // The main URL is preferred; if it is empty the first line's URL is used, and if that is
        // also empty play starts nothing.
        String url = bean.getMainPlayUrl();
        if (TextUtils.isEmpty(url) && bean.getVideoList() != null && bean.getVideoList().size() > 0) {
            url = bean.getVideoList().get(0).getPlayUrl();
        }
        // No line id is passed, so the starting stream is not tied to a particular line in the
        // list.
        play(url, null);
        initTabs(bean);
    }

    /**
     * 按节目菜单建标签页（换节目时重建）：节目单、直播间（猫眼）、相关、简介；在线、聊天、直播显示菜单的页面，
     * 页面的加心、收藏、点赞回到本页
     */
    private void initTabs(ProgramBean bean) {
        // Cleared first so a previous program's pages stop receiving line switches when the new
        // menus lack those pages.
        catEyeFragment = null;
        relativedFragment = null;
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        if (bean.getMenus() != null) {
            for (ChannelMenuBean menu : bean.getMenus()) {
                Bundle args = new Bundle();
                Fragment f;
                // Each supported menu type yields one page; unknown types are logged and skipped
                // with continue, so fragments and titles stay the same length and in step.
                switch (menu.getMenuType()) {
                    case ValueConstant.PROGRAM_MENU_LIST:
                        args.putString(ProgramMenuFragment.KEY_COMMENT_CHANNEL_ID, bean.getChannelId());
                        args.putSerializable(ProgramMenuFragment.KEY_COMMENT_CHANNEL_BEAN, bean);
                        ProgramMenuFragment menuFragment = new ProgramMenuFragment();
                        // The program list reports a chosen program through mHandler, which leads
                        // back to requestProgram.
                        menuFragment.setBaseHandler(mHandler);
                        f = menuFragment;
                        break;
                    case ValueConstant.PROGRAM_MENU_LIVEHALL:
                        args.putSerializable(BizCatEyeFragment.KEY_DATA, bean);
                        catEyeFragment = new CatEyeFragment();
                        // The live-hall page reports its line choice through mHandler as
                        // MSG_CATEYE_PROGRAMSWITCH.
                        catEyeFragment.setBaseHandler(mHandler);
                        f = catEyeFragment;
                        break;
                    case ValueConstant.PROGRAM_MENU_RELATIVED:
                        args.putString("key_id", bean.getId());
                        relativedFragment = new LiveDetailRelativedFragment();
                        f = relativedFragment;
                        break;
                    case ValueConstant.PROGRAM_MENU_SUMMARY:
                        args.putString(ProgramSummaryFragment.KEY_DATA_CONTENTID, bean.getId());
                        args.putInt(ProgramSummaryFragment.KEY_DATA_CONTENTTYPE, ValueConstant.RICHINFO_CONTENTTYPE_LIVE);
                        f = new ProgramSummaryFragment();
                        break;
                    case ValueConstant.PROGRAM_MENU_ONLINE:
                    case ValueConstant.PROGRAM_MENU_CHAT:
                    case ValueConstant.PROGRAM_MENU_LIVE:
                        WebViewFragment webFragment = new WebViewFragment();
                        webFragment.setUrl(menu.getClientUrl());
                        // Web pages use this activity as their JS bridge, so collect, heart and
                        // praise calls from the page come back here.
                        webFragment.setYFJSCallback(this);
                        webFragment.setBaseHandler(mHandler);
                        f = webFragment;
                        break;
                    default:
                        KLog.d("no page for menu type " + menu.getMenuType());
                        continue;
                }
                // Arguments are attached before the pager first asks for the fragment.
                f.setArguments(args);
                fragments.add(f);
                titles.add(menu.getMenuName());
            }
        }
        // A state pager removes the last program's pages, so the new ones are not its pages found again by position
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter hands out the prebuilt instances captured in the final lists rather
                // than creating pages on demand.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Keeping as many offscreen pages as there are pages keeps every tab alive; with four tabs
        // the limit is 4, and with no menus it stays at 1.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        ((SlidingTabLayout) findViewById(R.id.program_tab_layout)).setViewPager(viewPager);
    }

    /**
     * 互动消息：公告显示在横幅；摇一摇消息有效时显示摇一摇提示并开始监听，失效时关闭
     */
    private void onInteraction(H5ChannelMessageBean bean) {
        // Messages that are neither notices nor shakes are ignored.
        if (bean.getMsgtype() == ValueConstant.INTERACTION_MSGTYPE_NOTICE) {
            noticeBanner.showNotice(bean.getNoticeMsgBean());
        } else if (bean.getMsgtype() == ValueConstant.INTERACTION_MSGTYPE_SHAKE) {
            // A shake counts as active only when isactive is 1 and its extra data is present; any
            // other shake message dismisses the prompt with that id and stops listening.
            if (bean.getIsactive() == 1 && bean.getExterMsgBean() != null) {
                noticeBanner.showShakeNotice(bean.getExterMsgBean().getTitle(), bean.getId());
                shakeMobile.init(this, bean.getExterMsgBean().getLinkurl());
                // The page is already in the foreground, so listening is resumed now instead of
                // waiting for the next onResume.
                shakeMobile.onPageResumed();
            } else {
                noticeBanner.dissmissShakeNotice(bean.getId());
                shakeMobile.release();
            }
        }
    }

    @Override
    protected void handleActMessage(Message msg) {
        // The base class handles the message first; unmatched codes fall through to default.
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizProgramDetailAct.MSG_QUERY_PROGRAM_SUCCESS:
                showProgram((ProgramBean) msg.obj);
                break;
            case BizProgramDetailAct.MSG_QUERY_PROGRAM_FAIL:
                // The message text is optional; the page closes only when no program has been
                // shown yet, so a failed program switch keeps the current program.
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    showToast((String) msg.obj);
                }
                if (programBean == null) {
                    finish();
                }
                break;
            case BaseActivityBiz.MSG_SET_BANNER_CHANNELINFO:
                // Banner channel details come from the current program, so this message is
                // expected only after a program has been shown.
                noticeBanner.setChannelId(programBean.getChannelId());
                noticeBanner.setChannelName(programBean.getChannelName());
                noticeBanner.setChannelType(programBean.getChannelType());
                break;
            case BizBaseIPlayerAct.MSG_INTERACTION_UPDATE:
                onInteraction((H5ChannelMessageBean) msg.obj);
                break;
            case BizBaseIPlayerAct.MSG_UPDATE_LIVECOUNT:
                // The count arrives as an Integer and is formatted into the online-count string.
                onlineCountTv.setText(getString(R.string.program_online_count, (Integer) msg.obj));
                break;
            case BizBaseIPlayerAct.MSG_REFRESH_LIVECOUNT:
                // Refresh requests are only forwarded; their results come back as later messages.
                mBiz.refreshOnlineCount();
                break;
            case BizBaseIPlayerAct.MSG_REQUEST_CHANNELREALMSG:
                mBiz.refreshChannelRealMsg();
                break;
            case BizBaseIPlayerAct.MSG_STOP_LIVE_MANUAL:
                // 直播已结束
                mBiz.removeStatusCheck();
                // Stopping playback and clearing playUrl lets play restart the same URL if it is
                // chosen again.
                videoView.stopPlayback();
                playUrl = null;
                break;
            case ProgramMenuFragment.MSG_PROGRAM_MENU_PROGRAMSWITCH:
                // A switch from the program list queries the new program; its success message runs
                // showProgram again, which rebuilds the tabs.
                mBiz.requestProgram(((ProgramBean) msg.obj).getId());
                break;
            case BizCatEyeFragment.MSG_CATEYE_PROGRAMSWITCH:
                CatEyeBean catEyeBean = (CatEyeBean) msg.obj;
                // The live-hall choice both plays the stream and marks its line in the line list.
                play(catEyeBean.getPlayurl(), catEyeBean.getProgramVideoId());
                break;
            case BizCollectionHelper.MSG_COLLECTION_SUCCESS:
                boolean collected = (Boolean) msg.obj;
                // msg.obj is true when the program is now collected; the status on programBean is
                // updated to match before the toast.
                programBean.setCollection(collected ? ValueConstant.COLLECTION_STATUS_COLLECTED : ValueConstant.COLLECTION_STATUS_UNCOLLECTED);
                showToast(collected ? R.string.program_collected : R.string.program_uncollected);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shake listener follows the page's foreground state through onResume and onPause.
        shakeMobile.onPageResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeMobile.onPagePaused();
    }

    @Override
    protected void onDestroy() {
        // 写入观看历史
        if (programBean != null) {
            // History is written only if a program was shown, and before the biz is torn down.
            HistoryDao.getDao().insertOrUpdate(new HistoryEntity(programBean, ValueConstant.HISTORY_TYPE_PROGRAM));
        }
        mBiz.onActivityDestory();
        shakeMobile.release();
        // The player is stopped and the heart animation is cleared before the base class finishes
        // teardown.
        videoView.stopPlayback();
        loveLayout.clearAnimation();
        super.onDestroy();
    }

    // ---- 与js交互：节目的收藏、加心、点赞（网页在其线程上调用，界面的事回到主线程做） ----

    @Override
    public void notifyCollectProgram(String codeId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBiz.collect(ProgramDetailActivity.this);
            }
        });
    }

    @Override
    public void notifyheart(String id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The heart animation plays on this page before the biz records the heart.
                loveLayout.addUpFavor();
                mBiz.addHeart();
            }
        });
    }

    @Override
    public void notifyPraise(final String id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The id sent by the web page is passed through unchanged.
                mBiz.praise(ProgramDetailActivity.this, id);
            }
        });
    }

    /**
     * The remaining bridge calls do nothing on this page; the ones that return a value return
     * false or null.
     */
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
    public void notifysubscriber(String id) {
    }

    @Override
    public void notifyHiss(String id) {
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
