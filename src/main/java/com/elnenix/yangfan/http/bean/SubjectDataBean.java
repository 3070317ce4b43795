/*
 * Data from a subject answer is decoded into these static nested types: the subject's details with
 * share values, columns whose items can be turned into ColumnContentBean, and a comment page with
 * its total. The outer class holds no fields and only groups these types, so each nested type is
 * created and decoded on its own. Only the conversion in RowContentBean has logic; the rest are
 * fastjson-filled fields with plain accessors.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 专题: the types that SubjectDetailBean and the comment list parse into.
 */
public class SubjectDataBean {

    /**
     * Details of one subject: name, description, cover and head picture, channel, a creation date
     * kept as text, two int counters and the share values. Each value maps from its annotated JSON
     * key and keeps its Java default when the key is missing.
     */
    public static class DetailBean {

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "specialName")
        private String specialName;

        @JSONField(name = "specialDesc")
        private String specialDesc;

        @JSONField(name = "specialCover")
        private String specialCover;

        @JSONField(name = "headImg")
        private String headImg;

        @JSONField(name = "channelId")
        private String channelId;

        @JSONField(name = "channelName")
        private String channelName;

        @JSONField(name = "createDate")
        private String createDate;

        /**
         * totalViewCount is an int, so a missing key reads 0 and cannot be told apart from a real
         * 0.
         */
        @JSONField(name = "totalViewCount")
        private int totalViewCount;

        /**
         * collection is an int, not a boolean, and this class gives no meaning to its values.
         */
        @JSONField(name = "collection")
        private int collection;

        /**
         * These five share fields match NoticeBean's share fields one for one, including
         * shareBigImg.
         */
        @JSONField(name = "shareTitle")
        private String shareTitle;

        @JSONField(name = "shareContent")
        private String shareContent;

        @JSONField(name = "shareUrl")
        private String shareUrl;

        @JSONField(name = "shareImg")
        private String shareImg;

        @JSONField(name = "shareBigImg")
        private String shareBigImg;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSpecialName() {
            return specialName;
        }

        public void setSpecialName(String specialName) {
            this.specialName = specialName;
        }

        public String getSpecialDesc() {
            return specialDesc;
        }

        public void setSpecialDesc(String specialDesc) {
            this.specialDesc = specialDesc;
        }

        public String getSpecialCover() {
            return specialCover;
        }

        public void setSpecialCover(String specialCover) {
            this.specialCover = specialCover;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getTotalViewCount() {
            return totalViewCount;
        }

        public void setTotalViewCount(int totalViewCount) {
            this.totalViewCount = totalViewCount;
        }

        public int getCollection() {
            return collection;
        }

        public void setCollection(int collection) {
            this.collection = collection;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareImg() {
            return shareImg;
        }

        public void setShareImg(String shareImg) {
            this.shareImg = shareImg;
        }

        public String getShareBigImg() {
            return shareBigImg;
        }

        public void setShareBigImg(String shareBigImg) {
            this.shareBigImg = shareBigImg;
        }

    }

    /**
     * Holds just a name string. A label without that key still decodes to an object whose name is
     * null, rather than being skipped.
     */
    public static class LabelBean {

        @JSONField(name = "name")
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * One column of the subject: an id, a name, an int columnStyle and the contentList of its
     * items. columnStyle has no meaning assigned in this class and reads 0 when missing.
     */
    public static class RowBean {

        @JSONField(name = "columnId")
        private String columnId;

        @JSONField(name = "columnName")
        private String columnName;

        @JSONField(name = "columnStyle")
        private int columnStyle;

        /**
         * contentList is null, not empty, when the key is missing, so code that loops over it
         * needs a null check.
         */
        @JSONField(name = "contentList")
        private List<RowContentBean> contentList;

        public String getColumnId() {
            return columnId;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public int getColumnStyle() {
            return columnStyle;
        }

        public void setColumnStyle(int columnStyle) {
            this.columnStyle = columnStyle;
        }

        public List<RowContentBean> getContentList() {
            return contentList;
        }

        public void setContentList(List<RowContentBean> contentList) {
            this.contentList = contentList;
        }

    }

    /**
     * One item inside a column: contentId, an int type, content as a raw string and an int
     * isBigImg flag. Some of these fields feed the ColumnContentBean built by the conversion
     * below.
     */
    public static class RowContentBean {

        @JSONField(name = "contentId")
        private String contentId;

        @JSONField(name = "type")
        private int type;

        /**
         * content stays a string here and is copied as it is into ColumnContentBean, with no
         * parsing.
         */
        @JSONField(name = "content")
        private String content;

        /**
         * isBigImg is an int flag, not a boolean. The conversion below does not carry it over, so
         * the ColumnContentBean made from this item does not get it.
         */
        @JSONField(name = "isBigImg")
        private int isBigImg;

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIsBigImg() {
            return isBigImg;
        }

        public void setIsBigImg(int isBigImg) {
            this.isBigImg = isBigImg;
        }

        /**
         * The same content as a column content item, for the column view holders.
         */
        public ColumnContentBean covert2ColumnContentBean() {
            // Builds a new ColumnContentBean on each call, so two calls give two separate objects,
            // and changing one does not change this item.
            ColumnContentBean bean = new ColumnContentBean();
            // contentId goes into the new bean's id property.
            bean.setId(contentId);
            // type and content pass through unchanged; every other ColumnContentBean property
            // keeps whatever default a new ColumnContentBean has.
            bean.setType(type);
            bean.setContent(content);
            return bean;
        }
    }

    /**
     * One comment: chatId, the sender's nickName and userPic, the clearContent text and a sendTime
     * kept as the server's string. No field is checked, and each is null when its key is missing.
     */
    public static class CommentBean {

        @JSONField(name = "chatId")
        private String chatId;

        @JSONField(name = "nickName")
        private String nickName;

        @JSONField(name = "userPic")
        private String userPic;

        /**
         * clearContent is stored exactly as decoded; nothing here escapes or changes it.
         */
        @JSONField(name = "clearContent")
        private String clearContent;

        /**
         * sendTime is text, so sorting comments by time needs parsing first.
         */
        @JSONField(name = "sendTime")
        private String sendTime;

        public String getChatId() {
            return chatId;
        }

        public void setChatId(String chatId) {
            this.chatId = chatId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public String getClearContent() {
            return clearContent;
        }

        public void setClearContent(String clearContent) {
            this.clearContent = clearContent;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

    }

    /**
     * One page of comments: totalCount is decoded independently of commentList, so it need not
     * equal commentList.size(). Missing keys leave 0 and null.
     */
    public static class CommentRawBean {

        @JSONField(name = "totalCount")
        private int totalCount;

        @JSONField(name = "commentList")
        private List<CommentBean> commentList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<CommentBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentBean> commentList) {
            this.commentList = commentList;
        }

    }

}
