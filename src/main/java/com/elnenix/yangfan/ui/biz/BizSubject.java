/*
 * Backs a subject screen: it loads the subject's detail, flattens it into one list of typed
 * RawBean rows, loads comment pages and posts comments. Each outcome is reported through
 * sendMessage with one of the MSG_ codes, and the caller then reads the rows, comments or
 * placeholder through the getters. setSubjectId should come first, because it clears the previous
 * subject's state. A successful getSpecialContent supplies the channelId that every comment
 * request and sendChat send. getChatList fetches the first page and resets the lastChatId cursor,
 * which getMoreChatList then continues from. All four requests share one listener, which routes
 * each response by its request code.
 */
package com.elnenix.yangfan.ui.biz;

import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.share.ShareDataBean;
import com.galnefen.android.util.DateUtil;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.SubjectDetailBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题辅助类
 */
public class BizSubject extends BaseFragmentBiz {
    /**
     * Used as the log tag in the listener's state/message log line.
     */
    private String TAG = BizSubject.class.getSimpleName();

    public static final int SUBJECT_BASE         = 1000;
    /**
     * Row kinds stored in RawBean.rawType by convert2RawBeanList and the comment and hint builders
     * below; each value selects one kind of list row.
     */
    public static final int SUBJECT_PIC          = 1001;
    public static final int SUBJECT_DESC_TXT     = 1002;
    public static final int SUBJECT_LABEL        = 1003;
    public static final int SUBJECT_ROW_TITLE    = 1004;
    public static final int SUBJECT_ROW_DATA     = 1005;
    public static final int SUBJECT_COMMENT      = 1006;
    public static final int SUBJECT_COMMENT_HINT = 1007;// 评论提示(正在展示全部评论，没有评论)
    public static final int SUBJECT_ROW_DATA_LINE= 1008;// 分隔线

    /**
     * SUBJECT_SL_BIG is used for a style 2, 3 or 4 content item with isBigImg == 1.
     * SUBJECT_SL_SMALL rows carry a List of one or two content items shown side by side.
     */
    public static final int SUBJECT_SL_BIG = 1009;// 直选，大图样式
    public static final int SUBJECT_SL_SMALL = 1010;// 直选，小图样式


    public static final int STYLE_MIXED          = 2000;// 混合
    public static final int STYLE_SL_LIVE        = 2001;// 直播
    public static final int STYLE_SL_XIU         = 2002;// 秀场
    public static final int STYLE_SL_AV          = 2003;// 音视频

    /**
     * One row of the flattened list; rawData depends on rawType. PIC and DESC_TXT hold the
     * DetailBean, LABEL holds the whole label list, ROW_TITLE holds a RowBean, ROW_DATA and SL_BIG
     * hold a RowContentBean, SL_SMALL holds a List of RowContentBean, ROW_DATA_LINE holds "",
     * COMMENT holds a CommentBean and COMMENT_HINT holds the hint text.
     */
    public static class RawBean
    {
        public int rawType; // bean type
        /**
         * Set only on content rows, as a copy of the row's column style (0 to 4 in the branches
         * below), not one of the STYLE_ constants.
         */
        public int style;
        public Object rawData = null;// could be SubjectDataBean.xxBean, we need do instanceof to know data type
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 常量

    public static final int COMMENT_DEFAULT_PAGE_SIZE = 30;

    /**
     * Codes passed to sendMessage. MSG_GET_CONTENT_FAIL_DELETED is sent only when the detail
     * request returns server state 2063.
     */
    public static final int MSG_GET_CONTENT_SUCC       = 200;//概要
    public static final int MSG_GET_CONTENT_FAIL       = 201;
    public static final int MSG_GET_COMMENT_SUCC       = 202;
    public static final int MSG_GET_COMMENT_FAIL       = 203;
    public static final int MSG_SEND_COMMENT_SUCC      = 204;
    public static final int MSG_SEND_COMMENT_FAIL      = 205;
    public static final int MSG_COMMENT_SENDING        = 206;
    public static final int MSG_GET_MORE_SUCC          = 207;//获取更多评论
    public static final int MSG_GET_MORE_FAIL          = 208;
    public static final int MSG_GET_CONTENT_FAIL_DELETED = 209;

    /** 专题内容列表 */
    public final int REQUEST_CODE_GET_DETAIL           = 0;
    /** 专题评论列表 */
    public final int REQUEST_CODE_GET_COMMENT          = 1;
    /** 发布评论 */
    public final int REQUEST_CODE_SEND_COMMENT         = 2;
    /** 更多 */
    public final int REQUEST_CODE_GET_MORE             = 3;

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 内部变量
    private String subjectId                       = "";// 专题id
    /**
     * Filled in place by convert2RawBeanList; getRawBeanList hands out this same instance, so a
     * caller holding it sees every rebuild.
     */
    private List<RawBean> rawBeanList              = new ArrayList<RawBean>();
    private SubjectDetailBean bean                 = null;
    private SubjectDataBean.DetailBean detailBean     = null;//专题
    private List<SubjectDataBean.LabelBean> labelBeanList = null;//标签列表
    private List<SubjectDataBean.RowBean> rowBeanList  = null;//列表内容
    private List<SubjectDataBean.CommentBean> commentList= null;//评论列表
    private SubjectDataBean.CommentBean sendingComment = null; // 发布中的聊天
    private String title                           = "";
    private String shareUrl="";
    /**
     * Equals the number of content rows once convert2RawBeanList has run, so comment rows start at
     * this position.
     */
    private int indexOfComment                     = 0 ;    // rawBeanList中，聊天列表开始的位置
    /**
     * totalCount comes from the server, countOfSent counts comments posted here, and
     * countOfComment counts comments loaded over all pages. For example, with totalCount 40 and 30
     * loaded, isMoreData is true; after a page of 10 more, 40 < 40 is false.
     */
    private int totalCount                         = 0;//聊天内容总条数
    private int countOfSent                        = 0;//已经发送的聊天条数
    private int countOfComment                     = 0;//已经获取的聊天条数

    private SettingDao settingDao                  = SettingDao.getDao();

    /**
     * Paging cursor sent as preChatId. It is "0" for the first page, then the chatId of the last
     * comment on the latest page.
     */
    private String lastChatId                      = "0";
    /**
     * Taken from the detail response; getChannelId substitutes "-999" while it is empty.
     */
    private String channelId                       = "";//所属频道



    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 构造函数
    public BizSubject(BaseHandler handler){
        super(handler);
    }

    @Override
    public void onFragmtDestroyed() {
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /** 设置ID，切换ID后reset所有数据 */
    public boolean setSubjectId(String subjectId) {
        // Returns true only for a non-empty id that differs from the current one. An empty or
        // repeated id keeps all loaded data and returns false.
        boolean different = false;
        if (!TextUtils.isEmpty(subjectId) && !subjectId.equals(this.subjectId)) {
            KLog.i("");
            this.subjectId = subjectId;
            KLog.i("subjectId " + this.subjectId);
            // Reset runs only after the new id is stored, so the next requests already use it.
            reset();
            different = true;
        }
        return different;
    }

    private void reset() {
        // Clears the counters, cursor, channel and parsed lists, so that comment paging and the
        // channel parameter start over for the new subject.
        indexOfComment = 0;
        totalCount = 0;
        countOfSent = 0;
        countOfComment = 0;

        lastChatId = "0";
        channelId = "";

        detailBean      = null;
        labelBeanList   = null;
        rowBeanList     = null;
        commentList     = null;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTitle() {
        // The channel name from the detail response is used as the title. If it is null, empty or
        // only whitespace, the fixed text "专题" is returned instead.
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim()) ? title : "专题";
    }

    public int getTotalCount(){
        // Adds comments posted from this instance to the server total. For example, a server total
        // of 12 with 2 sent gives 14, before any reload.
        return totalCount + countOfSent;
    }
    public boolean isMoreData(){
        // True while fewer comments have been loaded than the server reported. It stays false
        // until a comment page has set totalCount.
        return countOfComment < totalCount;
    }

    public boolean hasSharaData(){
        // True only when the share URL from the detail response has non-whitespace text.
        return !TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(shareUrl.trim());
    }
    public ShareDataBean getSharaDataBean(){
        // Built from the current detailBean, which is null until a detail response has been
        // parsed.
        return ShareDialogBuilder.getShareBeanFromDataBean(detailBean);
    }

    public boolean isCollected(){
        // Collection value 2 counts as collected. Before the detail has loaded it is false.
        return null != detailBean && detailBean.getCollection() == 2;
    }

    public List<RawBean> getRawBeanList() {
        return rawBeanList;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 网络请求
    /** 获取专题内容 */
    public void getSpecialContent(){
        // The token is optional and is sent only when stored and non-empty. detailTag is always 1.
        String oauthToken = settingDao.getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetSpecialContentList();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("specialId", subjectId));
        params.add(new NameValuePair("detailTag", 1));
        if (!TextUtils.isEmpty(oauthToken)) {
            params.add(new NameValuePair("token", oauthToken));
        }
        HttpRequestManager.addRequestParams(request, params);
        // The request code comes back as `what` in the listener and selects the detail branch.
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_GET_DETAIL, request, listener);
    }

    /** 重新获取评论（第一页） */
    public void getChatList(){
        // Must be set before getChatListParams reads it, so that the server returns the first
        // page.
        lastChatId = "0";
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetSpecialChatList();

        List<NameValuePair> params = getChatListParams();

        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_GET_COMMENT, request, listener);
    }

    /** 获取更多评论 */
    public void getMoreChatList() {

        // Leaves lastChatId as the last loaded chatId, so the page continues after the comments
        // already shown. It relies on getChatList having succeeded first.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetSpecialChatList();
        List<NameValuePair> params = getChatListParams();
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_GET_MORE, request, listener);
    }

    /**
     * 获取聊天列表参数
     * @return 请求参数
     */
    public List<NameValuePair> getChatListParams(){
        // Uses the current cursor and getChannelId, so "-999" is sent as the channel if the detail
        // has not loaded yet.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("specialId", subjectId));
        params.add(new NameValuePair("preChatId", lastChatId));
        params.add(new NameValuePair("channelId", getChannelId()));
        return params;
    }

    /**
     * 发布评论
     * @param content 评论内容
     */
    public void sendChat(String content){
        // The profile values from settings fill both the local placeholder and, for a stored user
        // id, the request.
        String nickName = settingDao.getKeyValue(ConfigType.KEY_USER_NICKNAME,"");
        String uid = settingDao.getKeyValue(ConfigType.KEY_USER_ID,"");
        String headIcon = settingDao.getKeyValue(ConfigType.KEY_AVATAR_AUTO,"");
        settingDao.getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"");

        // Local placeholder so that the UI can show the comment at once. MSG_COMMENT_SENDING tells
        // it to fetch the placeholder with getSendingComment before the server replies.
        sendingComment = new SubjectDataBean.CommentBean();
        sendingComment.setNickName(nickName);
        sendingComment.setUserPic(headIcon);
        sendingComment.setClearContent(content);
        sendingComment.setSendTime(DateUtil.getCurrentTimeSpecifyFormat("yyyy-MM-dd HH:mm:ss"));
        sendMessage(MSG_COMMENT_SENDING);

        // Counted as soon as the request is queued, whatever the server later answers;
        // getTotalCount includes it.
        countOfSent++;

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSendSpecialChat();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("specialId", subjectId));
        params.add(new NameValuePair("channelId", getChannelId()));
        // Role type is 0 when no user id is stored and 3 otherwise. The uid, nickName and userPic
        // below are added only in the second case.
        params.add(new NameValuePair("sendUserRoleType", TextUtils.isEmpty(uid) ? 0 : 3));
        params.add(new NameValuePair("msgbody", content));

        if(!TextUtils.isEmpty(uid)){
            params.add(new NameValuePair("uid", uid));
            params.add(new NameValuePair("nickName", nickName));
            params.add(new NameValuePair("userPic", headIcon));//用户头像
        }

        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_SEND_COMMENT, request, listener);
    }

    private String getChannelId(){
        // "-999" stands in for the channel whenever none is known, for example before the detail
        // response or after reset.
        return TextUtils.isEmpty(channelId)?"-999":channelId;
    }

    /**
     * Shared by all four requests. Each callback branches on `what`, which is the request code
     * given to addToRequestQueue.
     */
    private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("接口调用成功 <<<<<<< http request succeed:what=" + what);
            KLog.d("response=" + response);
            // A null body is treated as a failure of whichever request it answers.
            BaseRespBean respBean = response.get();
            if(null == respBean){
                if(what == REQUEST_CODE_GET_DETAIL){// 获取专题详情失败
                    sendMessage(MSG_GET_CONTENT_FAIL);
                }else if(REQUEST_CODE_GET_COMMENT == what){
                    sendMessage(MSG_GET_COMMENT_FAIL);
                }else if(REQUEST_CODE_SEND_COMMENT == what){
                    sendMessage(MSG_SEND_COMMENT_FAIL);
                }else if(REQUEST_CODE_GET_MORE == what){
                    sendMessage(MSG_GET_MORE_FAIL);
                }
            } else{
                KLog.d(TAG, "接口返回state：" + respBean.getState() + "|message："
                        + respBean.getMessage());
                // On a non-success state, only the detail request tells apart state 2063, which
                // the existing comment marks as a deleted subject, from other errors.
                if(!respBean.isSuccess()){
                    if(what == REQUEST_CODE_GET_DETAIL){// 获取专题详情失败
                        if( respBean.getState() == 2063 ){// 专题已被删除
                            sendMessage(MSG_GET_CONTENT_FAIL_DELETED);
                        }else{
                            sendMessage(MSG_GET_CONTENT_FAIL);
                        }
                    }else if(REQUEST_CODE_GET_COMMENT == what){
                        sendMessage(MSG_GET_COMMENT_FAIL);
                    }else if(REQUEST_CODE_SEND_COMMENT == what){
                        sendMessage(MSG_SEND_COMMENT_FAIL);
                    }else if(REQUEST_CODE_GET_MORE == what){
                        sendMessage(MSG_GET_MORE_FAIL);
                    }
                } else{
                    if(what == REQUEST_CODE_GET_DETAIL){
                        // 获取专题内容
                        bean = respBean.parseData(SubjectDetailBean.class);
                        if(bean != null){
                            detailBean     = bean.getDetailBean();
                            labelBeanList  = bean.getLabelList();
                            rowBeanList    = bean.getRowList();
                            if(detailBean != null){
                                // The channel captured here is used by all later comment loads and
                                // sends.
                                title = detailBean.getChannelName();
                                channelId = detailBean.getChannelId();

                                shareUrl = detailBean.getShareUrl();
                            }

                            // 转为listview的数据形式
                            convert2RawBeanList();
                            // The rows are rebuilt before the success message, so the handler
                            // reads a filled rawBeanList and an up-to-date getCountBeforeComment.
                            sendMessage(MSG_GET_CONTENT_SUCC);
                        } else{
                            sendMessage(MSG_GET_CONTENT_FAIL);
                        }
                    }else if(REQUEST_CODE_GET_COMMENT == what){
                        // 获取专题评论
                        SubjectDataBean.CommentRawBean commentRawBean = respBean.parseData(SubjectDataBean.CommentRawBean.class);
                        if(commentRawBean != null){
                            // Set on every first-page load; isMoreData compares against it.
                            totalCount = commentRawBean.getTotalCount();

                            synchronized (this){
                                // Replaces the comment list with the first page. For an empty
                                // page, countOfComment and lastChatId keep their earlier values.
                                commentList = commentRawBean.getCommentList();
                                if(commentList != null && commentList.size() > 0) {
                                    countOfComment = commentList.size();
                                    lastChatId = commentList.get(countOfComment - 1).getChatId();
                                }
                            }

                            sendMessage(MSG_GET_COMMENT_SUCC);
                        } else{
                            sendMessage(MSG_GET_COMMENT_FAIL);
                        }
                    }else if(REQUEST_CODE_SEND_COMMENT == what){
                        // 发表评论
                        sendMessage(MSG_SEND_COMMENT_SUCC);
                    }else if(REQUEST_CODE_GET_MORE == what){
                        SubjectDataBean.CommentRawBean commentRawBean = respBean.parseData(SubjectDataBean.CommentRawBean.class);
                        if(commentRawBean != null){
                            synchronized (this){
                                // Replaces commentList with only the new page rather than
                                // appending, so getCommentList returns just these comments.
                                // countOfComment accumulates, for example 30 + 10 = 40, and the
                                // cursor moves to the page's last chatId.
                                commentList = commentRawBean.getCommentList();
                                if(commentList != null && commentList.size() > 0) {
                                    int newCount = commentList.size();
                                    countOfComment += newCount;
                                    lastChatId = commentList.get(newCount - 1).getChatId();
                                }
                            }

                            sendMessage(MSG_GET_MORE_SUCC);
                        } else{
                            sendMessage(MSG_GET_MORE_FAIL);
                        }
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Only the detail request turns the exception into text. NetworkError maps to the
            // network message. A TimeoutError, or a message containing "timeout" in any case, maps
            // to the timeout message. Anything else maps to the unknown-error message.
            Exception exception = response.getException();
            String eMsg = exception.getMessage();
            KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));

            if(what == REQUEST_CODE_GET_DETAIL){
                String fmtMessage = "";

                if(exception instanceof NetworkError){// 网络连接失败
                    fmtMessage = CommonUtil.getResourceString(R.string.show_http_network_error);
                } else if ( exception instanceof TimeoutError
                        || (eMsg != null && eMsg.toLowerCase().contains("timeout")) ){// 请求超时
                    fmtMessage = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                } else{
                    fmtMessage = CommonUtil.getResourceString(R.string.show_http_unknown_error);
                }

                // Only this failure carries a text argument; the comment failures send the bare
                // code.
                sendMessage(MSG_GET_CONTENT_FAIL,fmtMessage);
            }else if(REQUEST_CODE_GET_COMMENT == what){
                sendMessage(MSG_GET_COMMENT_FAIL);
            }else if(REQUEST_CODE_SEND_COMMENT == what){
                sendMessage(MSG_SEND_COMMENT_FAIL);
            }else if(REQUEST_CODE_GET_MORE == what){
                sendMessage(MSG_GET_MORE_FAIL);
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request:" + what);
        }
    };


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 数据处理
    /**
     * 将bean数据转为listview显示的格式
     */
    protected void convert2RawBeanList() {
        // Rebuilt from scratch in this order: picture, description, labels, then for each row its
        // title and content rows.
        rawBeanList.clear();

        // 专题图片
        if(detailBean != null){
            RawBean rawBean = new RawBean();
            rawBean.rawType = SUBJECT_PIC;
            rawBean.rawData = detailBean;
            // The picture row is added whenever a detail exists. The description row is added only
            // when specialDesc is non-empty.
            rawBeanList.add(rawBean);

            // 详情图片下方文字
            if(!TextUtils.isEmpty(detailBean.getSpecialDesc())){
                RawBean rawBeanDesc = new RawBean();
                rawBeanDesc.rawType = SUBJECT_DESC_TXT;
                rawBeanDesc.rawData = detailBean;
                rawBeanList.add(rawBeanDesc);
            }
        }

        // 标签
        if(labelBeanList != null && labelBeanList.size() > 0){
            RawBean labelRawBean = new RawBean();
            labelRawBean.rawType = SUBJECT_LABEL;
            labelRawBean.rawData = labelBeanList;
            // All labels go into one row holding the whole list.
            rawBeanList.add(labelRawBean);
        }

        // 正文
        if(rowBeanList != null && rowBeanList.size() > 0){
            int size = rowBeanList.size();
            for(int index = 0; index < size; index++){
                SubjectDataBean.RowBean rowBean = rowBeanList.get(index);
                RawBean rawBeanTitle = new RawBean();
                rawBeanTitle.rawType = SUBJECT_ROW_TITLE;
                rawBeanTitle.rawData = rowBean;

                // A title with a columnId is added at once and nulled, so it is not added twice. A
                // title without a columnId is added only if the row has content.
                if(!TextUtils.isEmpty(rowBean.getColumnId())){//columnId不为空时，总是显示标题
                    rawBeanList.add(rawBeanTitle);
                    rawBeanTitle = null;
                }

                // 行项目标题，以及行数据，都为空，则不显示
                List<SubjectDataBean.RowContentBean> contentBeanList = rowBean.getContentList();
                // A row with no content adds nothing further, and a columnId title already added
                // stays.
                if(contentBeanList == null || contentBeanList.size() <= 0){
                    continue;
                }

                if(rawBeanTitle != null){
                    rawBeanList.add(rawBeanTitle);
                }

                int contentSize = contentBeanList.size();
                List<SubjectDataBean.RowContentBean> tmpSmallBeans = new ArrayList<SubjectDataBean.RowContentBean>();
                for(int jindex = 0; jindex < contentSize; jindex++){
                    SubjectDataBean.RowContentBean rowContentBean = contentBeanList.get(jindex);
                    RawBean rawBeanContent = new RawBean();
                    rawBeanContent.rawType = SUBJECT_ROW_DATA;
                    rawBeanContent.rawData = rowContentBean;
                    rawBeanContent.style = rowBean.getColumnStyle();
                    int lastStyle = rawBeanContent.style;

                    // Style 1 and styles outside 2 to 4 give one plain row per item. Styles 2, 3
                    // and 4 put big images in their own row and buffer small ones.
                    if(rowBean.getColumnStyle() == 1){
                        rawBeanList.add(rawBeanContent);
                    }else if(rowBean.getColumnStyle() == 2 || rowBean.getColumnStyle() == 3 || rowBean.getColumnStyle() == 4){
                        if(rowContentBean.getIsBigImg() == 1){//isBigImg为1时为大图
                            rawBeanContent.rawType = SUBJECT_SL_BIG;
                            rawBeanList.add(rawBeanContent);
                        } else{//小图要两个为一行
                            tmpSmallBeans.add(rowContentBean);
                        }
                    }else{
                        rawBeanList.add(rawBeanContent);
                    }

                    // At the row's last item the buffered small items are paired; for example, 5
                    // small items give rows [0,1], [2,3] and [4]. These rows come after the row's
                    // other items, so a small item listed before a big one is shown after it.
                    if(jindex == contentSize - 1 ){// 最后的小图填充到列表
                        if(tmpSmallBeans.size() > 0 ){
                            int smallSize = tmpSmallBeans.size();
                            for( int sindex = 0; sindex < smallSize;  ){
                                List<SubjectDataBean.RowContentBean> subList = new ArrayList<SubjectDataBean.RowContentBean>();
                                subList.add(tmpSmallBeans.get(sindex));

                                // 两个为一行
                                if(sindex + 1 < smallSize){
                                    subList.add(tmpSmallBeans.get(sindex+1));
                                    sindex++;
                                }

                                rawBeanContent = new RawBean();
                                rawBeanContent.rawType = SUBJECT_SL_SMALL;
                                rawBeanContent.rawData = subList;
                                // All small rows take the column style of the row they came from.
                                rawBeanContent.style = lastStyle;
                                rawBeanList.add(rawBeanContent);

                                sindex++; // 两个为一行
                            }
                        }

                    }

                    // 中间块与块的间隔线
                    if(rowBean.getColumnStyle() == 0 || rowBean.getColumnStyle() == 1){
                        if(jindex < contentSize - 1) {
                            RawBean lineRawBean = new RawBean();
                            lineRawBean.rawType = SUBJECT_ROW_DATA_LINE;
                            lineRawBean.rawData = "";
                            rawBeanList.add(lineRawBean);
                        }
                    }
                }
            }
        }

        // Everything added above is content, so the list size marks where comment rows begin.
        indexOfComment = rawBeanList.size();
    }


    /**
     * The three hint rows share rawType SUBJECT_COMMENT_HINT and differ only in their text.
     */
    public RawBean getCommentErrorHint(){
        RawBean bean = new RawBean();
        bean.rawType = SUBJECT_COMMENT_HINT;
        bean.rawData = "获取评论失败";
        return bean;
    }

    public RawBean getNoCommentHint(){
        RawBean bean = new RawBean();
        bean.rawType = SUBJECT_COMMENT_HINT;
        bean.rawData = "暂无评论";
        return bean;
    }
    public RawBean getAllCommentHint(){
        RawBean bean = new RawBean();
        bean.rawType = SUBJECT_COMMENT_HINT;
        bean.rawData = "已显示全部评论";
        return bean;
    }

    /**
     * Hands out the pending placeholder once and clears it, so a second call returns null until
     * sendChat creates another.
     */
    public RawBean getSendingComment(){
        RawBean bean = null;
        if(null != sendingComment){
            bean = new RawBean();
            bean.rawType = SUBJECT_COMMENT;
            bean.rawData = sendingComment;
            sendingComment = null;
        }
        return bean;
    }

    /**
     * Wraps each comment in the current page as a SUBJECT_COMMENT row. It returns null rather than
     * an empty list when there are none.
     */
    public List<RawBean> getCommentList(boolean newest){
        List<RawBean> list = null;
        synchronized (this) {
            if (commentList != null && commentList.size() > 0) {
                list = new ArrayList<RawBean>();
                int size = commentList.size();
                for (int i = 0; i < size; i++) {
                    RawBean bean = new RawBean();
                    bean.rawType = SUBJECT_COMMENT;
                    bean.rawData = commentList.get(i);
                    list.add(bean);
                }
            }
        }

        return list;
    }

    /**
     * Position in getRawBeanList where comment rows begin, as set by the last convert2RawBeanList
     * run.
     */
    public int getCountBeforeComment(){
        return indexOfComment;
    }
}
