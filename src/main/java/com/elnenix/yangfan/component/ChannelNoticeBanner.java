/*
 * A banner view that shows one message at a time: either a notice bean or a plain shake message
 * identified by msgid. showNotice first validates the bean. An inactive notice closes the banner
 * if it is the one on screen, and a notice the user closed before is rejected. Otherwise it takes
 * the title from the inline link, external link or program info part according to operatetype.
 * Tapping the banner routes by the same operatetype through GotoActivityHelper. The close button
 * hides it and stores the notice as closed so it is not shown again. The callback hears only real
 * visibility changes. The channel type should be set beforehand, since type 3 sends program
 * notices to the full-screen player.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.NoticeDao;
import com.elnenix.yangfan.db.entity.NoticeEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.js.H5NoticeMsgBean;

public class ChannelNoticeBanner extends LinearLayout implements View.OnClickListener {
    private Callback callback;
    private TextView noticeTv;
    private ImageView noticeIconIv;
    private ImageView closeBtn;
    private H5NoticeMsgBean noticeBean;
    /**
     * Set only for shake messages; every show path clears whichever of msgid and noticeBean it
     * does not use.
     */
    private String msgid;
    private String channelId;
    private String channelName;
    /**
     * Compared with 3 in onClick to choose the full-screen player over the program detail screen.
     */
    private int channelType;


    public ChannelNoticeBanner(Context context) {
        super(context);
        initView(context);
    }

    public ChannelNoticeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChannelNoticeBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelType(int _channelType) {
        this.channelType = _channelType;
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the banner layout's children to this view.
        inflater.inflate(R.layout.channel_notice_banner, this);

        noticeIconIv = (ImageView) findViewById(R.id.icon_iv);
        noticeTv = (TextView) findViewById(R.id.notice_tv);

        closeBtn = (ImageView) findViewById(R.id.close_btn);

        findViewById(R.id.banner_rl).setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.banner_rl:
                // With no notice bean, for example while a shake message is shown, a tap on the
                // banner does nothing.
                if (noticeBean != null)
                    switch (noticeBean.getOperatetype()) {
                        case 1: {//专题
                            GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), noticeBean.getInlineLinkBean().getId());
                        }
                        break;
                        case 15: {//跳转指定activity
                            GotoActivityHelper.doLinkDataRedirect(getContext(), noticeBean.getInlineLinkBean().getActionUrl());
                        }
                        break;
                        case 2: {//节目
                            if (this.channelType == 3) {//直播流频道则跳直播流播放界面
                                GotoActivityHelper.gotoShowFullScreenActivity(getContext(), noticeBean.getInlineLinkBean().getId());

                            } else {//节目、视频点播按节目处理
                                GotoActivityHelper.gotoProgramDetailAcitivity(getContext(), noticeBean.getInlineLinkBean().getId());
                            }
                        }
                        break;
                        // Types 4 and 7 share the external-link screen; a missing external link
                        // bean makes the tap do nothing.
                        case 4:  //外链
                        case 7: {//抽奖
                            if (noticeBean.getExterLinkBean() != null)
                                GotoActivityHelper.gotoOutLinkWebAcitivity(getContext(), noticeBean.getExterLinkBean().getUrl(), noticeBean.getExterLinkBean().getShareDataBean());
                        }
                        break;
                        case 5: {//资讯
                            if (noticeBean.getExterLinkBean() != null)
                                GotoActivityHelper.gotoInforHtmlActivity(getContext(), noticeBean.getExterLinkBean().getUrl(), noticeBean.getExterLinkBean().getChannelId(), noticeBean.getExterLinkBean().getChannelName(), noticeBean.getExterLinkBean().getContentId());
                        }
                        break;
                        case 6: {//视频
                            GotoActivityHelper.gotoPlayVideoActivity(getContext(), noticeBean.getInlineLinkBean().getId(), "");
                        }
                        break;
                        case 11: {//专辑
                            GotoActivityHelper.gotoAlbumDetailActivity(getContext(), noticeBean.getInlineLinkBean().getId());
                        }
                        break;
                        case 14: //专题
                        case 19: {//跳转直播专题
                            GotoActivityHelper.gotoSubjectDetailActivity(getContext(), noticeBean.getInlineLinkBean().getId());
                        }
                        break;

                        case 8: //直播节目
                        case 10: //点播节目
                        {
                            // A missing program info bean makes the tap do nothing for types 8 and
                            // 10.
                            if (noticeBean.getProgramInfoBean()!=null){
                                if (this.channelType == 3) {//直播流频道则跳直播流播放界面
                                    GotoActivityHelper.gotoShowFullScreenActivity(getContext(), noticeBean.getProgramInfoBean().getProgramId());
                                } else {//节目、视频点播按节目处理
                                    GotoActivityHelper.gotoProgramDetailAcitivity(getContext(), noticeBean.getProgramInfoBean().getProgramId());
                                }
                            }

                        }
                        break;

                        case 3: {//视讯直播
                            GotoActivityHelper.gotoShowFullScreenActivity(getContext(), noticeBean.getInlineLinkBean().getId());
                        }
                        break;
                        // A type 9 notice opens nothing when tapped.
                        case 9://单图
                            break;
                        default:
                            // Any type not listed above, including 12 and 13, which showNotice
                            // does display, ends here with a toast.
                            Toast.makeText(getContext(), R.string.unknown_type_tip, Toast.LENGTH_SHORT).show();
                            break;
                    }
                break;
            case R.id.close_btn:
                // Hides first, then records the notice as manually closed while noticeBean still
                // refers to it.
                closeBanner();
                onNoticeManualClosed();
                break;
        }
    }

    private void showBanner(String msg) {
        noticeTv.setText(msg);

        // The callback fires only on the change from not visible to visible; showing again while
        // visible just replaces the text.
        if (getVisibility() != VISIBLE) {
            if (this.callback != null)
                this.callback.onShowStateChanged(true);
        }
        setVisibility(View.VISIBLE);

    }

    public void closeBanner() {
        synchronized (this) {
            // An INVISIBLE banner counts as not shown, so hiding it sends no callback.
            if (getVisibility() == VISIBLE) {
                if (this.callback != null)
                    this.callback.onShowStateChanged(false);
            }
            this.setVisibility(View.GONE);
        }
    }

    public void showNotice(H5NoticeMsgBean _noticeBean) {
        KLog.d(JSON.toJSONString(_noticeBean));
        synchronized (this) {
            KLog.d("noticeBean:" + (_noticeBean == null ? "null" : _noticeBean.getId()));
            if (validateNotice(_noticeBean)) {
                // operatetype decides which part holds the title; types not listed, such as 9, are
                // ignored, and so is a listed type whose part is null, leaving the current banner
                // unchanged.
                switch (_noticeBean.getOperatetype()) {
                    case 1:
                    case 2:
                    case 3:
                    case 15:
                    case 12:
                    case 13:
                    case 14:
                    case 6:
                    case 11: {
                        if (_noticeBean.getInlineLinkBean() != null) {
                            this.msgid = null;
                            this.noticeBean = _noticeBean;

                            showBanner(_noticeBean.getInlineLinkBean().getMsgtitle());
                        }
                    }
                    break;
                    case 4:
                    case 5:
                    case 7: {
                        if (_noticeBean.getExterLinkBean() != null) {
                            this.msgid = null;
                            this.noticeBean = _noticeBean;
                            showBanner(_noticeBean.getExterLinkBean().getMsgTitle());
                        }
                    }
                    break;
                    case 8:
                    case 10:{
                        if (_noticeBean.getProgramInfoBean() != null) {
                            this.msgid = null;
                            this.noticeBean = _noticeBean;
                            showBanner(_noticeBean.getProgramInfoBean().getMsgTitle());
                        }
                    }
                    break;

                }
            }
        }
    }

    /**
     * Replaces any notice on screen; closing this message with the close button stores nothing in
     * NoticeDao because noticeBean is null.
     */
    public void showShakeNotice(String msg, String msgid) {
        synchronized (this) {
            synchronized (this) {
                this.noticeBean = null;
                this.msgid = msgid;
                KLog.d(msg);
                showBanner(msg);
            }
        }
    }

    public void dissmissShakeNotice(String msgid) {
        synchronized (this) {
            synchronized (this) {
                // Closes only if the id matches the message on screen, so dismissing an older
                // shake message cannot hide a newer one; with no stored id nothing happens.
                if (!TextUtils.isEmpty(this.msgid) && this.msgid.equals(msgid)) {
                    closeBanner();
                    this.msgid = null;
                }
            }
        }
    }


    /**
     * Returns true only for a non-null, active notice that has no stored record with closed == 1.
     * A notice whose isactive is "0" returns false. If it has the same id as the one on screen, it
     * also closes the banner and forgets it. The reentrant lock lets closeBanner run while
     * showNotice holds it.
     */
    private boolean validateNotice(H5NoticeMsgBean _noticeBean) {
        if (_noticeBean != null) {
            if ("0".equals(_noticeBean.getIsactive())) {//已经无效
                if (noticeBean != null && noticeBean.getId().equals(_noticeBean.getId())) {
                    closeBanner();
                    noticeBean = null;
                }
            } else {
                NoticeEntity noticeEntity = NoticeDao.getDao().getNoticeById(_noticeBean.getId());
                if (noticeEntity != null) {//曾经关闭过的不再显示
                    if (noticeEntity.getClosed() == 1) {
                        KLog.d("已被用户手动关闭过，不显示:" + _noticeBean.getId());
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    private void onNoticeManualClosed() {
        if (noticeBean != null) {
            KLog.d("公告类消息 用户手动关闭:" + noticeBean.getId());
            // Deleting before inserting leaves one record per id, now carrying the closed flag 1
            // that validateNotice checks.
            NoticeDao.getDao().deleteById(noticeBean.getId());
            NoticeDao.getDao().insertNoticeEntity(new NoticeEntity(noticeBean, 1));
            this.noticeBean = null;
        }
    }

    /**
     * Receives true when the banner goes from not visible to visible and false when it goes from
     * visible to hidden.
     */
    public interface Callback {
        void onShowStateChanged(boolean show);
    }

}
