package com.elnenix.yangfan.ui.biz;

import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5SingleChannelBean;

/**
 * 跟js交互回调接口
 */
public interface YFJSCallback {

    //关闭按钮事件
    void closeForm(WebView webView);
    /**
     * 返回操作（与js关联，不要随意修改）
     */
    void goback();

    /**
     * 投稿
     */
    void contribute();

    /**
     * 订阅频道/节目回调（与js关联，不要随意修改）
     * @param id 频道id或者节目id
     */
    void notifysubscriber(String id);

    /**
     * 取消订阅频道/节目回调（与js关联，不要随意修改）
     * @param id 频道id或者节目id
     */
    void notifyHiss(String id);

    /**
     * 图文点赞回调（与js关联，不要随意修改）
     * @param id 视频分享时id=节目id；图文分享时id=图文id
     */
    void notifyPraise(String id);

    /**
     * 视频分享点赞（与js关联，不要随意修改）
     * @param id 视频分享时id=节目id
     */
    void notifyheart(String id);

    /**
     * The callback argument arrives as a plain String. The method returns void, so nothing is
     * handed back to the page through a return value.
     */
    void jssdk_init(String callback);

    /**
     * 检查用户是否登录，未登录则启动登录界面
     */
    boolean userLogin();

    /**
     * Receives only the token string. Implementations get no other context about where it was
     * rejected.
     */
    void userTokenInvalid(String userToken);

    /**
     * 播放节目（与js关联，不要随意修改）
     * @param programId 节目id
     */
    void playProgram(String programId);

    /**
     * 弹出表单数据（与js关联，不要随意修改）
     * @param Config 表单数据
     */
    boolean popForm(String Config);

    /**
     * 分享 （与js关联，不要随意修改）
     * @param shareConfig 分享json配置
     */
    boolean share(String shareConfig);

    /**
     *
     * @param shareConfig 分享配置
     */
    void sharetargetconfig(String shareConfig);

    /**
     * 是否存在删除提示
     * @param infoId
     */
    void inforIsDeleted(String infoId);

    /**
     * 设置分享参数（与js关联，不要随意修改）
     * @param shareJsonConfig 分享配置json
     */
    void setShareConfig(String shareJsonConfig);

    /**
     * Unlike setShareConfig, this returns a String, so the implementation's result goes back to
     * the caller directly.
     */
    String getcontentdetails(String shareJsonConfig);

    /**
     * 如果新闻id不为空，则通过图文id采访内容后轮询此方法（与js关联，不要随意修改）
     * @param contentId 内容id
     */
    void setContentId(String contentId);

    /**
     * 设置图文评论数量（与js关联，不要随意修改）
     * @param commentNum 评论数量
     */
    void setInfoCommentNum(String commentNum);
    /**
     * 汇报频道数据 （与js关联，不要随意修改）
     * @param infoBean 频道信息
     */
    void reportChannelInfo(H5SingleChannelBean infoBean);

    /**
     * js发过来的更改频道计数的信息 （与js关联，不要随意修改）
     * @param messageBean 频道信息内容
     * @return 返回true则app进行默认的逻辑处理
     */
    boolean handleChannelMessage(H5ChannelMessageBean messageBean);

    /**
     * 阻止父布局对事件的消费
     */
    public abstract void preventParentTouchEvent();

    /**
     * 通知收藏st节目（与js关联，不要随意修改）
     * @param codeId
     */
    void notifyCollectProgram(String codeId);

    /**
     * 打开报刊栏目（与js关联，不要随意修改）
     * @param data 报刊栏目Code
     */
    void openPeriodicalColumn(String data);

}
