/*
 * Business logic behind a player screen: it fetches a channel's realtime interaction messages and
 * a program's online count over HTTP, and polls a program's status to detect the end of a live
 * broadcast. Results reach the UI as messages passed to the base class's sendMessage, using the
 * MSG_ codes declared here. Polling uses the handler given to the constructor: runStatusCheck
 * posts statusCheck after 20 seconds, each run requests the program data, and the response decides
 * whether to post again or to send MSG_STOP_LIVE_MANUAL. The endTime that subclasses set bounds
 * the broadcast.
 */
package com.elnenix.yangfan.ui.biz;

import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelMsgBean;
import com.elnenix.yangfan.http.bean.ChannelRealtimeMsgBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramRealtimeOnlineBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5ExterLinkBean;
import com.elnenix.yangfan.http.bean.js.H5ExterMsgBean;
import com.elnenix.yangfan.http.bean.js.H5InlineLinkBean;
import com.elnenix.yangfan.http.bean.js.H5NoticeMsgBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BizBaseIPlayerAct extends BaseActivityBiz {
    /**
     * The codes run consecutively from 4096 to 4109; MSG_SET_BANNER_CHANNELINFO, used below, is
     * inherited rather than declared here.
     */
    public static final int MSG_STOP_PLAYER = 4096;
    public static final int MSG_INTERACTION_UPDATE = 4097;
    public static final int MSG_LEFTINTERACT_SHOW = 4098;
    public static final int MSG_LEFTINTERACT_DISMISS = 4099;
    public static final int MSG_RIGHTINTERACT_SHOW = 4100;
    public static final int MSG_RIGHTINTERACT_DISMISS = 4101;
    public static final int MSG_Load_MESSAGEURL = 4102;
    public static final int MSG_SHAKEINTERACT_DISMISS = 4103;
    public static final int MSG_SHAKEINTERACT_SHOW = 4104;
    public static final int MSG_IPLAER_TOAST = 4105;
    public static final int MSG_REFRESH_LIVECOUNT = 4106;
    public static final int MSG_UPDATE_LIVECOUNT = 4107;
    public static final int MSG_STOP_LIVE_MANUAL = 4108;
    public static final int MSG_REQUEST_CHANNELREALMSG = 4109;

    /**
     * Five minutes in milliseconds, 300000, available to subclasses.
     */
    protected final int REFRESH_DURATION = 5 * 60 * 1000;

    /**
     * Program end time in the yyyyMMddHHmmss form that isOverTime parses; while it is empty,
     * isOverTime returns false and polling has no time limit.
     */
    private String endTime = "";

    /**
     * Delay in milliseconds between each runStatusCheck call and the request it triggers.
     */
    private static final int INTERVAL_TIME_CHECK_STATUS = 20000;
    private BaseHandler checkHandler = null;
    /**
     * Overwritten by every runStatusCheck call and read when statusCheck runs, so the most recent
     * id is the one polled.
     */
    private String programId = "";
    /**
     * Each run sends one request, and its response posts at most one next run. Polling goes on
     * through failures and unparsable data. It stops when the program is no longer live, the
     * server time has reached endTime, or removeStatusCheck has been called.
     */
    private boolean statusCheckStopped = false;
    /**
     * A single reused instance, so that removeCallbacks in removeStatusCheck can match and remove
     * the pending posts.
     */
    private Runnable statusCheck = new Runnable() {
        @Override
        public void run() {
            BizPort.doRequestProgramViewCount(programId, new BizPort.PortCallBack() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onFail(int errorCode, String msg) {
                    KLog.d("onFail check status ");
                    if (statusCheckStopped) return;
                    // A failed request is retried after the same 20 second delay, with no limit on
                    // the number of retries.
                    runStatusCheck(programId);
                }

                @Override
                public void onSuccess(final BaseRespBean bean) {
                    KLog.d("onSuccess check status ");
                    if (statusCheckStopped) return;
                    ProgramBean pbean = bean.parseData(ProgramBean.class);
                    if (null != pbean) {
                        // Polling goes on only while the program is live and the server time is
                        // before endTime; if currTime is 90 seconds past endTime, diff is 90 and
                        // this run ends the chain.
                        if (isLiving(pbean) && !isOverTime(
                                bean.getCurrTime(), endTime)) {
                            runStatusCheck(programId);
                        } else {
                            KLog.d("check status 已结束");
                            // No next run is posted here; this path, like removeStatusCheck, ends
                            // the chain.
                            sendMessage(MSG_STOP_LIVE_MANUAL);
                        }
                    } else {
                        // Data that does not parse is treated like a failure and checked again
                        // after the normal delay.
                        runStatusCheck(programId);
                    }
                }

                @Override
                public void onFinish(int what) {

                }
            });
        }
    };

    protected BizBaseIPlayerAct(BaseHandler handler) {
        super(handler);
        // Kept separately as the handler that status checks are posted to; a null handler disables
        // polling in runStatusCheck.
        checkHandler = handler;
    }

    /**
     * 请求互动消息
     * @param programid
     */
    protected void requestGetChannelRealMsg(final String channelid, final String programid){
        // Sent before the request is queued, so this message goes out even when the request fails.
        sendMessage(MSG_SET_BANNER_CHANNELINFO);
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetChannelRealtimeMsgListRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("channelId", channelid));
        params.add(new NameValuePair("programId", programid));
        HttpRequestManager.addRequestParams(request, params);
        // Queued with what 0, and the callbacks ignore that value.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean bean = response.get();
                // A response that arrives but reports no success is dropped here; only failed
                // requests reach onFailed.
                if (bean.isSuccess()) {
                    ChannelRealtimeMsgBean interactionBean = bean.parseData(ChannelRealtimeMsgBean.class);
                    if (interactionBean != null && interactionBean.getBeanlist() != null && interactionBean.getBeanlist().size() > 0) {
                        // Reverses the parsed list in place, so messages are sent in the opposite
                        // of the server's order, one MSG_INTERACTION_UPDATE each.
                        Collections.reverse(interactionBean.getBeanlist());
                        for (ChannelMsgBean channelInteractionBean : interactionBean.getBeanlist()) {
                            H5ChannelMessageBean h5ChannelMessageBean = new H5ChannelMessageBean();
                            h5ChannelMessageBean.setProgramid(programid);
                            h5ChannelMessageBean.setChannelid(channelid);
                            h5ChannelMessageBean.setId(channelInteractionBean.getId());
                            h5ChannelMessageBean.setMsgtype(channelInteractionBean.getType());
                            // A state of 1 maps to active 1, and any other state maps to 0.
                            h5ChannelMessageBean.setIsactive(channelInteractionBean.getState() == 1 ? 1 : 0);
                            // Types 3, 4, 6 and 7 get an external message and type 5 gets a
                            // notice; any other type is still sent, carrying only the common
                            // fields set above.
                            switch (channelInteractionBean.getType()) {
                                case 3:
                                case 4:
                                case 6:
                                case 7:
                                    H5ExterMsgBean msgBean = new H5ExterMsgBean();
                                    // Every message in one response gets the same service time,
                                    // taken from the response rather than from the item.
                                    msgBean.setServicetime(interactionBean.getCurrentTime());
                                    msgBean.setLinkurl(channelInteractionBean.getClientPageUrl());
                                    msgBean.setMsgid(channelInteractionBean.getId());
                                    msgBean.setMsgurl(channelInteractionBean.getPicUrl());
                                    msgBean.setLocation(channelInteractionBean.getLocation());
                                    msgBean.setStarttime(channelInteractionBean.getStartTime());
                                    msgBean.setEndtime(channelInteractionBean.getEndTime());
                                    msgBean.setDuration(channelInteractionBean.getDuration());
                                    msgBean.setInterval(channelInteractionBean.getIntervals());
                                    msgBean.setTitle(channelInteractionBean.getTitle());
                                    h5ChannelMessageBean.setExterMsgBean(msgBean);
                                    break;
                                case 5:
                                    H5NoticeMsgBean noticeMsgBean = new H5NoticeMsgBean();
                                    noticeMsgBean.setId(channelInteractionBean.getId());
                                    noticeMsgBean.setOperatetype(channelInteractionBean.getActionType());
                                    // Action types 1, 2, 3, 6 and 11 to 15 get an inline link, and
                                    // 4, 5 and 7 get an external link; any other action type
                                    // leaves the notice with only its id and operate type.
                                    switch (channelInteractionBean.getActionType()) {
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 6:
                                        case 11:
                                        case 12:
                                        case 13:
                                        case 14:
                                        case 15:
                                            H5InlineLinkBean inlineLinkBean = new H5InlineLinkBean();
                                            // The inline link's id is filled with the action URL,
                                            // the same value as its action URL.
                                            inlineLinkBean.setId(channelInteractionBean.getActionUrl());
                                            inlineLinkBean.setActionUrl(channelInteractionBean.getActionUrl());
                                            inlineLinkBean.setMsgtitle(channelInteractionBean.getTitle());
                                            inlineLinkBean.setType(channelInteractionBean.getActionType());
                                            noticeMsgBean.setInlineLinkBean(inlineLinkBean);
                                            break;
                                        case 4:
                                        case 5:
                                        case 7:
                                            H5ExterLinkBean exterLinkBean = new H5ExterLinkBean();
                                            exterLinkBean.setMsgTitle(channelInteractionBean.getTitle());
                                            exterLinkBean.setUrl(channelInteractionBean.getActionUrl());
                                            exterLinkBean.setContentId(channelInteractionBean.getContentId());
                                            exterLinkBean.setChannelId(channelInteractionBean.getChannelId());
                                            exterLinkBean.setChannelName(channelInteractionBean.getChannelName());
                                            exterLinkBean.setShareTitle(channelInteractionBean.getShareTitle());
                                            exterLinkBean.setShareContent(channelInteractionBean.getShareContent());
                                            exterLinkBean.setShareImg(channelInteractionBean.getShareImg());
                                            exterLinkBean.setShareBigImg(channelInteractionBean.getShareBigImg());
                                            exterLinkBean.setShareUrl(channelInteractionBean.getShareUrl());
                                            noticeMsgBean.setExterLinkBean(exterLinkBean);
                                            break;
                                    }
                                    h5ChannelMessageBean.setNoticeMsgBean(noticeMsgBean);
                                    break;
                            }

                            sendMessage(MSG_INTERACTION_UPDATE, h5ChannelMessageBean);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Network failures go to the shared handler with the application context; no
                // message is sent to the UI from here.
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 请求在线人数
     * @param programid
     */
    protected void requestOnlineCount(final String programid){
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetProgramRealtimeOnlineCountRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("programId", programid));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean bean = response.get();
                if (bean.isSuccess()) {
                    ProgramRealtimeOnlineBean programRealtimeOnlineBean = bean.parseData(ProgramRealtimeOnlineBean.class);
                    if (null != programRealtimeOnlineBean) {
                        // The count is boxed into an Integer because the message carries it as an
                        // object; a failed or unparsable response sends no update.
                        sendMessage(MSG_UPDATE_LIVECOUNT, Integer.valueOf(programRealtimeOnlineBean.getOnlineCount()));
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * These lifecycle hooks do nothing, so pending status checks survive destroy unless
     * removeStatusCheck is called.
     */
    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityDestory() {

    }

    protected void setEndTime(String time) {
        endTime = time;
    }

    protected String getEndTime() {
        return endTime;
    }

    protected boolean isLiving(ProgramBean bean) {
        boolean ret = false;
        // Only a status of 2 counts as live; a null bean counts as not live.
        if (null != bean && 2 == bean.getStatus()) {
            ret = true;
            KLog.d("isLiving true");
        }
        return ret;
    }

    protected boolean isOverTime(String serverTime, String serverEndTime) {
        boolean isOver = false;
        // If either time is empty, the program is not over, so the status check keeps polling.
        if (!TextUtils.isEmpty(serverEndTime) && !TextUtils.isEmpty(serverTime)) {
            long start = DateUtil.formatString2Date(serverTime, "yyyyMMddHHmmss").getTime();
            long end = DateUtil.formatString2Date(serverEndTime, "yyyyMMddHHmmss").getTime();
            // The difference is in whole seconds, and integer division truncates toward zero: a
            // server time 999 ms before the end gives -999 / 1000 = 0, which already counts as
            // over.
            long diff = (start - end) / 1000;
            KLog.d("isOverTime diff " + diff);
            if (diff >= 0) {
                isOver = true;
            }
        }
        return isOver;
    }

    protected void runStatusCheck(String programid) {
        KLog.d("check status id=" + programid);
        programId = programid;
        // Clearing the stop flag lets a chain stopped by removeStatusCheck start again. Each call
        // posts one more run, and each run posts at most one more, so calling this while a chain
        // is active starts a second, parallel chain.
        statusCheckStopped = false;
        // With an empty id or no handler nothing is posted, but programId and the stop flag have
        // already been updated.
        if (!TextUtils.isEmpty(programid) && null != checkHandler) {
            checkHandler.postDelayed(statusCheck, INTERVAL_TIME_CHECK_STATUS);
        } else {
            KLog.d("check status not start");
        }
    }

    public void removeStatusCheck() {
        if (null != checkHandler) {
            // Pending posts are removed, and a request already sent posts no next check when its
            // response arrives.
            statusCheckStopped = true;
            // Removes every pending post of statusCheck from the handler, not just the most recent
            // one.
            checkHandler.removeCallbacks(statusCheck);
            KLog.d("check status removed");
        }
    }
}
