/*
 * Loads a program by the id from the intent and, once it arrives, starts two repeating requests,
 * the interaction messages and the online count, plus the inherited status check when the program
 * is live. The repeats and the check come from BizBaseIPlayerAct; this class arms and cancels
 * them, and onActivityDestory removes all three. The loaded bean is kept for getProgramBean and
 * collect, and its id replaces the intent's for every later request. Praise and heart results are
 * only logged, apart from a praise failure's toast, and collect reports through
 * BizCollectionHelper.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;

/**
 * <节目详情> Loads a program and keeps its interaction messages, online count and live status
 * coming to the screen's handler.
 */
public class BizProgramDetailAct extends BizBaseIPlayerAct {
    public static final String INTENT_KEY_PROGRAMID = "programid";  // 外部用来传入的参数key

    public static final int MSG_QUERY_PROGRAM_SUCCESS = 1;
    public static final int MSG_QUERY_PROGRAM_FAIL = 2;

    /**
     * Set by getIntentData, then overwritten with the server's id after each successful load.
     */
    private String programid;
    /**
     * Null until the first load succeeds; refreshChannelRealMsg reads its channel id, so it needs
     * a loaded program.
     */
    private ProgramBean programBean;

    public BizProgramDetailAct(BaseHandler handler) {
        super(handler);
    }

    public void getIntentData(Intent intent) {
        programid = intent.getStringExtra(INTENT_KEY_PROGRAMID);
    }

    public ProgramBean getProgramBean() {
        return programBean;
    }

    @Override
    public void onActivityCreate() {
        requestProgram(programid);
    }

    @Override
    public void onActivityDestory() {
        // Stops the status check and drops the pending repeat messages, so the handler starts no
        // new request after the screen is gone.
        removeStatusCheck();
        removeMessage(MSG_REFRESH_LIVECOUNT);
        removeMessage(MSG_REQUEST_CHANNELREALMSG);
    }

    /**
     * 获取节目详情，成功后请求互动消息、在线人数，直播中的节目轮询状态
     */
    public void requestProgram(String id) {
        BizPort.doRequestProgramInfo(id, new BizPort.PortCallBack() {
            @Override
            public void onFail(int responseCode, String msg) {
                sendMessage(MSG_QUERY_PROGRAM_FAIL, msg);
            }

            @Override
            public void onSuccess(BaseRespBean resp) {
                ProgramBean bean = resp.parseData(ProgramBean.class);
                if (bean == null) {
                    // Goes to the onFail above, which sends MSG_QUERY_PROGRAM_FAIL with an empty
                    // text.
                    onFail(-1, "");
                    return;
                }
                // Cancels a check armed by an earlier load before the new program replaces it, so
                // calling requestProgram again does not leave the old check running.
                removeStatusCheck();
                // Stored before the refreshes below, which read both programBean and programid.
                programBean = bean;
                programid = bean.getId();
                setEndTime(bean.getEndTime());
                sendMessage(MSG_QUERY_PROGRAM_SUCCESS, bean);
                refreshChannelRealMsg();
                refreshOnlineCount();
                // Only a live program has its status polled; any other gets just the message and
                // count refreshes.
                if (isLiving(bean)) {
                    runStatusCheck(programid);
                }
            }

            @Override
            public void onFinish(int what) {
            }

            @Override
            public void onStart(int what) {
            }
        });
    }

    /** Asks again every REFRESH_DURATION through MSG_REFRESH_LIVECOUNT. */
    public void refreshOnlineCount() {
        requestOnlineCount(programid);
        // Removing before re-posting keeps a single pending repeat even when this is called again
        // before the delay runs out.
        removeMessage(MSG_REFRESH_LIVECOUNT);
        sendMessageByDelayTime(MSG_REFRESH_LIVECOUNT, REFRESH_DURATION);
    }

    /** Asks again every REFRESH_DURATION through MSG_REQUEST_CHANNELREALMSG. */
    public void refreshChannelRealMsg() {
        requestGetChannelRealMsg(programBean.getChannelId(), programid);
        removeMessage(MSG_REQUEST_CHANNELREALMSG);
        sendMessageByDelayTime(MSG_REQUEST_CHANNELREALMSG, REFRESH_DURATION);
    }

    /** 加心 */
    public void addHeart() {
        // The result is only logged; nothing reaches the screen.
        BizPort.doRequestProgramAddHeart(programid, 1, new LogCallBack("addheart"));
    }

    /** 收藏/取消收藏，结果为 BizCollectionHelper.MSG_COLLECTION_SUCCESS */
    public void collect(Activity act) {
        if (programBean != null) {
            // True when the program is not yet collected, so the request collects it; a collected
            // program is uncollected instead.
            boolean ischeck = programBean.getCollection() != ValueConstant.COLLECTION_STATUS_COLLECTED;
            BizCollectionHelper.doRequestCollection(ValueConstant.COLLECTION_TYPE_PROGRAM, act, ischeck, programid, mHandler);
        }
    }

    /** 点赞 */
    public void praise(Activity act, String json) {
        // A failure is logged by LogCallBack and, when the server gave a message, also toasted; a
        // success is only logged.
        BizPort.doPraise(act, JSON.parseObject(json, H5PraiseBean.class), new LogCallBack("praise") {
            @Override
            public void onFail(int responseCode, String msg) {
                super.onFail(responseCode, msg);
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * Static, so it holds no reference to this object and can only log, each line prefixed with
     * name.
     */
    private static class LogCallBack implements BizPort.PortCallBack {
        private final String name;

        LogCallBack(String name) {
            this.name = name;
        }

        @Override
        public void onFail(int responseCode, String msg) {
            KLog.d(name + " fail " + responseCode + " " + msg);
        }

        @Override
        public void onSuccess(BaseRespBean resp) {
            KLog.d(name + " ok");
        }

        @Override
        public void onFinish(int what) {
        }

        @Override
        public void onStart(int what) {
        }
    }
}
