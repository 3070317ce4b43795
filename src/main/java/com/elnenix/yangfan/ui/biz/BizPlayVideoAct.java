/*
 * Fetches a video's detail with the ids from the starting intent and keeps it, so a later collect
 * can flip its collected state. Praise and hiss send the page's JSON parsed into a bean and hand
 * that same bean back on success. getIntentData has to run before onActivityCreate, which reads
 * both ids. The detail query overrides ToastCallBack's failure to report MSG_QUERY_VIDEO_FAIL,
 * while praise, hiss and collect keep it, so their failures only show a toast and send no message.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;

/**
 * <视频播放> Loads a video's detail and sends the page's praise, hiss and collection of it; the
 * results come to the screen's handler.
 */
public class BizPlayVideoAct extends BaseActivityBiz {
    public static final String INTENT_KEY_VIDEOID = "videoid";  // 外部用来传入的参数key
    public static final String INTENT_KEY_ALBUMID = "albumid";

    public static final int MSG_QUERY_VIDEO_SUCCESS = 1;
    public static final int MSG_QUERY_VIDEO_FAIL = 2;
    public static final int MSG_PRAISE_SUCCESS = 3;
    public static final int MSG_HISS_SUCCESS = 4;
    /** obj: the operate sent, 1 collected, 2 uncollected */
    public static final int MSG_COLLECT_SUCCESS = 5;

    /**
     * Both are null until getIntentData runs, and each stays null when the intent lacks its extra;
     * they are passed on as they are.
     */
    private String videoId;
    private String albumId;
    /**
     * Null until the detail query succeeds; while it is null, collect does nothing.
     */
    private VideoDetailBean videoBean;

    public BizPlayVideoAct(BaseHandler handler) {
        super(handler);
    }

    public void getIntentData(Intent intent) {
        videoId = intent.getStringExtra(INTENT_KEY_VIDEOID);
        albumId = intent.getStringExtra(INTENT_KEY_ALBUMID);
    }

    @Override
    public void onActivityCreate() {
        BizPort.doRequestVideoInfo(videoId, albumId, new ToastCallBack() {
            @Override
            public void onFail(int responseCode, String msg) {
                sendMessage(MSG_QUERY_VIDEO_FAIL, msg);
            }

            @Override
            public void onSuccess(BaseRespBean resp) {
                VideoDetailBean bean = resp.parseData(VideoDetailBean.class);
                if (bean == null) {
                    // An unparsable body counts as a failure: this goes to the onFail above, which
                    // sends MSG_QUERY_VIDEO_FAIL with an empty text and shows no toast, since it
                    // does not call the toasting version.
                    onFail(-1, "");
                    return;
                }
                videoBean = bean;
                sendMessage(MSG_QUERY_VIDEO_SUCCESS, bean);
            }
        });
    }

    @Override
    public void onActivityDestory() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    /** 点赞 */
    public void praise(Activity act, String json) {
        // Final so the success callback can hand this same parsed bean to the screen.
        final H5PraiseBean bean = JSON.parseObject(json, H5PraiseBean.class);
        BizPort.doPraise(act, bean, new ToastCallBack() {
            @Override
            public void onSuccess(BaseRespBean resp) {
                sendMessage(MSG_PRAISE_SUCCESS, bean);
            }
        });
    }

    /** 嘘 */
    public void hiss(Activity act, String json) {
        final H5HissBean bean = JSON.parseObject(json, H5HissBean.class);
        BizPort.doHiss(act, bean, new ToastCallBack() {
            @Override
            public void onSuccess(BaseRespBean resp) {
                sendMessage(MSG_HISS_SUCCESS, bean);
            }
        });
    }

    /** 收藏/取消收藏 */
    public void collect(Activity act) {
        if (videoBean != null) {
            // Flips the stored state: collected (1) asks for operate 2, anything else asks for 1;
            // e.g. collection 0 gives operate 1, and on success the local state becomes 1.
            final int operate = videoBean.getCollection() == 1 ? 2 : 1;
            // Uses the id from the intent, not the one in the loaded bean.
            BizPort.doRequestCollection(act, videoId, ValueConstant.COLLECTION_TYPE_VEDIO, operate, new ToastCallBack() {
                @Override
                public void onSuccess(BaseRespBean resp) {
                    // Keeps the local flag in step so the next collect asks for the opposite; a
                    // failed request leaves it unchanged.
                    videoBean.setCollection(operate == 1 ? 1 : 0);
                    sendMessage(MSG_COLLECT_SUCCESS, operate);
                }
            });
        }
    }

    /** A failure shows its message, if any. */
    private abstract class ToastCallBack implements BizPort.PortCallBack {
        /**
         * Sends nothing to the handler, so a caller that needs a failure message overrides this,
         * as the detail query does; being an inner class, it reaches the enclosing object's
         * showToast.
         */
        @Override
        public void onFail(int responseCode, String msg) {
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }

        @Override
        public void onFinish(int what) {
        }

        @Override
        public void onStart(int what) {
        }
    }
}
