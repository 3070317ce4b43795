/*
 * Static helpers for list screens: they fill or hide text views, highlight a search term, cache
 * the screen size and format times and dates, and turn a list item's data type into one of the
 * ITEM_VIEW_TYPE_* codes declared below. getRcmdTypeByDataType maps fixed types directly and hands
 * information and link items to getInfoItemViewType and getLinkBeanItemViewType, which parse the
 * item into a bean and choose a layout from its fields. Those two methods and
 * getScoopBeanItemViewType return -1 when the data is null or cannot be parsed.
 * startDetailActivity routes a tapped ColumnContentBean to the matching detail screen through
 * GotoActivityHelper.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;
import com.elnenix.yangfan.http.bean.NewsBannerBean;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ScoopActtachBean;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.upload.common.UploadConstans;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Adapters use the view type codes to pick a layout; the 20x codes cover information, link and
 * scoop items and the 30x codes cover recommended items.
 */
public class ViewHolderHelper {
    public static final int ITEM_VIEW_TYPE_INFO_SINGLE_IMG = 201;                           //单图 咨询
    public static final int ITEM_VIEW_TYPE_INFO_THREE_IMG = 202;                           //多图 咨询
    public static final int ITEM_VIEW_TYPE_INFO_BIG_IMG = 203;                           //大图 咨询

    public static final int ITEM_VIEW_TYPE_LINK_SINGLE_IMG = 204;                          //单图 链接
    public static final int ITEM_VIEW_TYPE_LINK_THREE_IMG = 205;                           //三图 链接
    public static final int ITEM_VIEW_TYPE_LINK_BIG_IMG = 206;                           //大图 链接

    public static final int ITEM_VIEW_TYPE_SCOOP_NOATTACH = 207;                            //无附件爆料
    public static final int ITEM_VIEW_TYPE_SCOOP_MULTIIMAGE = 208;                            //多图爆料
    public static final int ITEM_VIEW_TYPE_SCOOP_AUDIO = 209;
    public static final int ITEM_VIEW_TYPE_SCOOP_VIDEO = 210;

    public static final int ITEM_VIEW_TYPE_RCMD_VIDEO = 302;
    public static final int ITEM_VIEW_TYPE_RCMD_ALBUM = 303;
    public static final int ITEM_VIEW_TYPE_RCMD_LIVE = 304;
    public static final int ITEM_VIEW_TYPE_RCMD_POST = 305;
    public static final int ITEM_VIEW_TYPE_RCMD_SUBJECT = 306;

    /**
     * Screen size cached by getDeviceSize for the life of the process.
     */
    private static Point deviceSize = null;

    /**
     * A null view is ignored, and an empty or null text hides the view rather than showing a blank
     * line.
     */
    public static void setTextViewTxt(TextView tv, String txt) {
        if (tv != null) {
            if (TextUtils.isEmpty(txt)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(txt);
            }
        }
    }

    /**
     * 设置搜索结果中关键词变色
     */

    public static void setSearchTextColor(String searchKey, TextView view) {
        // Only the first match is coloured, found by a case-insensitive search; with no match or
        // an empty key the view's text is left unchanged.
        SpannableStringBuilder builder = new SpannableStringBuilder(view.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(view.getResources().getColor(R.color.red_c1));
        String str = view.getText().toString();
        if (!TextUtils.isEmpty(searchKey)) {
            int index = str.toLowerCase().indexOf(searchKey.toLowerCase());
            if (index != -1) {
                // The span is applied over the displayed text, so the original casing is kept,
                // e.g. key "abc" in "xABCy" colours "ABC".
                builder.setSpan(redSpan, index, index + searchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(builder);
            }
        }
    }

    public static Point getDeviceSize(Context context) {
        // The first caller's context fixes the value; later calls return the cached Point even if
        // the screen has rotated.
        if (deviceSize == null) {
            deviceSize = CommonUtil.getDeviceSize(context);
        }

        return deviceSize;
    }

    /**
     * The int is taken as epoch milliseconds and formatted in UTC. Hours are
     * dropped, so 65000 gives "01:05" and 3661000 gives "01:01".
     */
    public static String GetFormatTime(int time)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(time);
    }

    /**
     * 获取 频道列表时间显示 当天显示“今天”，否则显示 dd/MM
     *
     * @param inputTime 输入时间 yyyyMMddHHmmss
     */
    public static String getChannelMainShowDate(String inputTime) {
        // Stays empty when the input cannot be parsed or an exception is thrown, so callers get ""
        // rather than null.
        String result = "";                                                             //默认返回值，正常情况下，默认不会返回
        try {
            Date inputDate = DateUtil.formatString2Date(inputTime, "yyyyMMddHHmmss");
            if (inputDate != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(inputDate.getTime());
                Calendar nowCal = Calendar.getInstance();
                // An interval of 0 means the same day as now, which shows as today's label.
                int dayInterval = DateUtil.realDateIntervalDay(inputDate, nowCal.getTime());             //获取时间间隔 0：今天
                if (dayInterval == 0) {
                    result = "今天";
                } else {
                    result = DateUtil.formatDate2String(inputDate, "MM-dd");
                    // The MM-dd string is reordered into day/month, e.g. "03-14" becomes "14/03".
                    result = result.substring(3, 5) + "/" + result.substring(0, 2);
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        }

        return result;
    }

    /**
     * 列表页面跳转
     * @param mContext 上下文Context
     * @param contentBean 需跳转的内容实体
     */
    public static void startDetailActivity(Context mContext, ColumnContentBean contentBean) {
        // Each content type is matched to one destination; a type not listed here does nothing.
        if (contentBean.getType() == 1) {
            GotoActivityHelper.clickChannel(mContext, contentBean.getContentBean(ChannelBean.class));
        } else if (contentBean.getType() == 4) {
            AlbumBean bean = contentBean.getContentBean(AlbumBean.class);
            GotoActivityHelper.gotoAlbumDetailActivity(mContext, bean.getId());

        } else if (contentBean.getType() == 3) { //咨询
            InformationBean infoBean = contentBean.getContentBean(InformationBean.class);
            GotoActivityHelper.gotoInforHtmlActivity(mContext, infoBean.getModelUrl(), infoBean.getSpaceid(), infoBean.getSource(), infoBean.getId());
        } else if (contentBean.getType() == 5) {  //视频
            VideoBean videoBean = contentBean.getContentBean(VideoBean.class);
            GotoActivityHelper.gotoPlayVideoActivity(mContext, videoBean.getId(), "");
        } else if (contentBean.getType() == 2) {   //直播
            ProgramBean programBean = contentBean.getContentBean(ProgramBean.class);
            if (programBean != null) {
                // Live programs of channel type 3 open full screen; every other channel type opens
                // the program detail page.
                if (programBean.getChannelType() == 3) {
                    GotoActivityHelper.gotoShowFullScreenActivity(mContext, programBean.getId());
                } else {
                    GotoActivityHelper.gotoProgramDetailAcitivity(mContext, programBean.getId());
                }
            }
        } else if (contentBean.getType() == 12) {  //专题
            SubjectDataBean.DetailBean subjectBean = contentBean.getContentBean(SubjectDataBean.DetailBean.class);
            if (subjectBean != null) {
                GotoActivityHelper.gotoSubjectDetailActivity(mContext, subjectBean.getId());
            }
        } else if (contentBean.getType() == 15) {

            LinkDetailBean linkDetailBean = contentBean.getContentBean(LinkDetailBean.class);
            if (linkDetailBean != null) {
                GotoActivityHelper.doLinkDataRedirect(mContext, linkDetailBean);
            }
        }
    }

    /**
     * 获取推荐 类型 对应的推荐类型viewholder映射项
     */
    public static int getRcmdTypeByDataType(int dataType, Object data) {
        // Types 2 and 13 share the live layout, while types 3 and 15 need their data inspected to
        // choose between single, three or big image layouts; any other type returns -1.
        if (dataType == 11) {
            return ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_POST;
        } else if (dataType == 5) {
            return ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_VIDEO;

        } else if (dataType == 4) {
            return ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_ALBUM;

        } else if (dataType == 2
                || dataType == 13) {
            return ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_LIVE;
        } else if (dataType == 12) {
            return ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_SUBJECT;
        } else if (dataType == 3) {
            return getInfoItemViewType(data);
        } else if (dataType == 15) {
            return getLinkBeanItemViewType(data);
        }

        return -1;
    }

    /**
     * 根据资讯信息 获取对应viewtype，这里应该设计两层，一层为具体ITEMBEAN，然后另外再由一层由itembean+view显示出来
     */
    public static int getInfoItemViewType(Object infoDataObject) {
        int viewType = -1;
        // Accepts an InformationBean as is, or any object whose toString() is JSON for one.
        if (infoDataObject == null) {
            return viewType;
        }

        InformationBean infoBean = null;
        //使用try-catch 防止json解析错误
        try {
            if (infoDataObject instanceof InformationBean) {
                infoBean = (InformationBean) infoDataObject;
            } else {
                infoBean = JSON.parseObject(infoDataObject.toString(), InformationBean.class);
            }
        } catch (JSONException e) {
            KLog.d("infodata: " + infoDataObject.toString());
            KLog.d("json exception： " + e.getMessage());
        }

        if (infoBean == null) {
            return viewType;
        }

        //        控制逻辑 0 或1 单图 、2、3 多图、大图更大
        List<NewsImageBean> coverList = infoBean.getSpacePics();
        List<NewsBannerBean> bannerList = infoBean.getBanners();


        // The checks run in order, so the first match wins, e.g. a post (model 7) with three cover
        // pictures gets the three-image layout, not the big one.
        if (infoBean.getModelId() == 2 //如果是投票则为多图
                || (coverList != null && coverList.size() > 1)) {
            viewType = ITEM_VIEW_TYPE_INFO_THREE_IMG;
        } else if (7 == infoBean.getModelId() //如果是帖子
                || 10 == infoBean.getModelId() //如果是链接活动
                || 11 == infoBean.getModelId() //如果是榜单活动
                || 8 == infoBean.getModelId() //如果是投票活动
                || 9 == infoBean.getModelId() //如果是话题活动
                || !TextUtils.isEmpty(infoBean.getBigImage())) {
            viewType = ITEM_VIEW_TYPE_INFO_BIG_IMG;

        } else if (12 == infoBean.getModelId() // 如果是直播
                || (bannerList != null && bannerList.size() > 0)) //如果是多banner
        {
            viewType = ITEM_VIEW_TYPE_INFO_BIG_IMG;
        } else {
            viewType = ITEM_VIEW_TYPE_INFO_SINGLE_IMG;
        }

        return viewType;
    }

    public static int getLinkBeanItemViewType(Object infoDataObject) {
        int viewType = -1;

        if (infoDataObject == null) {
            return viewType;
        }

        LinkDetailBean infoBean = null;
        try {
            // Unlike getInfoItemViewType, this always parses the object's toString() and does not
            // check for an existing LinkDetailBean.
            infoBean = JSON.parseObject(infoDataObject.toString(), LinkDetailBean.class);
        } catch (JSONException e) {
            KLog.d("json exception");
        }

        if (infoBean == null) {
            return viewType;
        }

        // Cover type 3 means three images and 2 means one big image; any other value, including 0
        // or 1, gives the single image layout.
        if (3 == infoBean.getCoverType()) {
            viewType = ITEM_VIEW_TYPE_LINK_THREE_IMG;
        } else if (2 == infoBean.getCoverType()) {
            viewType = ITEM_VIEW_TYPE_LINK_BIG_IMG;
        } else viewType = ITEM_VIEW_TYPE_LINK_SINGLE_IMG;
        return viewType;
    }

    public static int getScoopBeanItemViewType(Object infoDataObject) {
        int viewType = -1;

        if (infoDataObject == null) {
            return viewType;
        }
        ScoopBean infoBean = null;
        try {
            infoBean = JSON.parseObject(infoDataObject.toString(), ScoopBean.class);
        } catch (JSONException e) {
            KLog.d("json exception");
        }

        if (infoBean == null) {
            return viewType;
        }
        // Only the first attachment decides the layout, and a null or empty list counts as no
        // attachment.
        if (infoBean.getAttachList() == null || infoBean.getAttachList().size() <= 0) {
            viewType = ViewHolderHelper.ITEM_VIEW_TYPE_SCOOP_NOATTACH;
        } else {
            ScoopActtachBean acttachBean = infoBean.getAttachList().get(0);
            int typeId = -1;
            // The subtype string is first turned into a small index, then the index into a view
            // type; an unknown subtype leaves the index at -1 and falls to the no-attachment
            // layout.
            switch (acttachBean.getvSubType()) {
                case UploadConstans.SCOOP_AUDIO_SUBTYPE:
                    typeId = 0;
                    break;
                case UploadConstans.SCOOP_MULTIIMAGE_SUBTYPE:
                    typeId = 1;
                    break;
                case UploadConstans.SCOOP_VEDIO_SUBTYPE:
                    typeId = 2;
                    break;
            }
            switch (typeId) {
                case 0:
                    viewType = ViewHolderHelper.ITEM_VIEW_TYPE_SCOOP_AUDIO;
                    break;
                case 1:
                    viewType = ViewHolderHelper.ITEM_VIEW_TYPE_SCOOP_MULTIIMAGE;
                    break;
                case 2:
                    viewType = ViewHolderHelper.ITEM_VIEW_TYPE_SCOOP_VIDEO;
                    break;
                default:
                    viewType = ViewHolderHelper.ITEM_VIEW_TYPE_SCOOP_NOATTACH;
                    break;
            }
        }
        return viewType;
    }
}
