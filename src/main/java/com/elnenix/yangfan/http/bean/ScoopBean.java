/*
 * Represents one scoop post. fastjson fills the annotated fields from the server: text and rich
 * content, share data, publish state and date, author, location and a list of ScoopActtachBean
 * attachments. The unannotated fields further down hold upload state kept on the device.
 * getUploadsize takes the attachment total from attachList the first time it finds attachments.
 * setUploadIndex moves the current attachment index and reports whether it changed. compareTo
 * sorts scoops by createDate string in descending order, with undated entries last.
 */
package com.elnenix.yangfan.http.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Implements Comparable so that Collections.sort can order a list of scoops through compareTo,
 * with no separate comparator.
 */
public class ScoopBean implements Comparable<ScoopBean> {


    /**删除标志**/
    public int getIsRemoved() {
        return isRemoved;
    }

    public void setIsRemoved(int isRemoved) {
        this.isRemoved = isRemoved;
    }

    @JSONField(name = "isRemoved")
    private int isRemoved;//删除标志


    @JSONField(name = "id")
    private  String id;


    //创建日期
    @JSONField(name = "createDate")
    private String createDate; // 根据创建日期排序


    //栏目名称
    @JSONField(name = "columnName")
    private String columnName;

    //内容
    @JSONField(name = "content")
    private String content;

    //发布内容
    @JSONField(name = "publishContent")
    private String publishContent;
    @JSONField(name = "detailPageUrl")
    private  String detailPageUrl;
    //富文本格式内容
    @JSONField(name = "richContent")
    private  String richContent;


    @JSONField(name = "sharePageUrl")
    private  String sharePageUrl;
    @JSONField(name = "shareTitle")
    private  String shareTitle;
    @JSONField(name = "shareContent")
    private  String shareContent;
    @JSONField(name = "shareImg")
    private  String shareImg;
    @JSONField(name = "shareUrl")
    private  String shareUrl;

    @JSONField(name = "collection")
    private int collection;


    @JSONField(name = "publishState")
    private int publishState;
    @JSONField(name = "publishDate")
    private  String publishDate;  //发布时间
    @JSONField(name = "coordinate")
    private  String coordinate;
    @JSONField(name = "phone")
    private  String phone;
    @JSONField(name = "scoopUserId")
    private  String scoopUserId;
    @JSONField(name = "scoopUserName")
    private  String scoopUserName;
    @JSONField(name = "scoopUserPhoto")
    private  String scoopUserPhoto;
    @JSONField(name = "address")
    private  String address;
    /**
     * This list is null when the response has no attachList key. getUploadsize counts a null list
     * as zero attachments.
     */
    @JSONField(name = "attachList")
    private  List<ScoopActtachBean> attachList;
    @JSONField(name = "topicid")
    private  String topicid;


///本地字段
private  String speed;  //网速
private  String recordkey; //本地id key
private  int status;  //本地状态
private  String desp;  //描述
private  long size; //文件的大小
private  int progress = 10; //显示进度 初始值为10
/**
 * Written only by setUploadIndex, which skips the write when the value is the same.
 */
private  int uploadIndex;//当前上传的附件序号
/**
 * 0 also means "not counted yet": getUploadsize replaces it with the attachment count once it
 * finds a non-empty attachList.
 */
private  int uploadsize;//总上传的个数（附件个数）


    /**
     * fastjson can create the bean through this no-argument constructor and then fill the
     * annotated fields.
     */
    public ScoopBean() {

    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getScoopUserId() {
        return scoopUserId;
    }

    public void setScoopUserId(String scoopUserId) {
        this.scoopUserId = scoopUserId;
    }

    public String getScoopUserName() {
        return scoopUserName;
    }

    public void setScoopUserName(String scoopUserName) {
        this.scoopUserName = scoopUserName;
    }

    public String getScoopUserPhoto() {
        return scoopUserPhoto;
    }

    public void setScoopUserPhoto(String scoopUserPhoto) {
        this.scoopUserPhoto = scoopUserPhoto;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPublishState() {
        return publishState;
    }

    public void setPublishState(int publishState) {
        this.publishState = publishState;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<ScoopActtachBean> getAttachList() {
        return attachList;
    }

    public void setAttachList(List<ScoopActtachBean> attachList) {
        this.attachList = attachList;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getPublishContent() {
        return publishContent;
    }

    public void setPublishContent(String publishContent) {
        this.publishContent = publishContent;
    }

    public String getDetailPageUrl() {
        return detailPageUrl;
    }

    public void setDetailPageUrl(String detailPageUrl) {
        this.detailPageUrl = detailPageUrl;
    }

    public String getRichContent() {
        return richContent;
    }

    public void setRichContent(String richContent) {
        this.richContent = richContent;
    }

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public void setSharePageUrl(String sharePageUrl) {
        this.sharePageUrl = sharePageUrl;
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

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getRecordkey() {
        return recordkey;
    }

    public void setRecordkey(String recordkey) {
        this.recordkey = recordkey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getUploadIndex() {
        return uploadIndex;
    }

    /**
     * Returns true only when the index actually changes. With uploadIndex 2, setUploadIndex(2)
     * writes nothing and returns false, while setUploadIndex(3) stores 3 and returns true. A
     * caller can use the result to react only to real moves.
     */
    public boolean setUploadIndex(int uploadIndex) {
        boolean isChange = false;
        if (uploadIndex != this.uploadIndex) {
            isChange = true;
            this.uploadIndex = uploadIndex;
        }
        return isChange;
    }

    public int getUploadsize() {
        // Caches the count on first use. With uploadsize 0 and three attachments, the first call
        // stores and returns 3, and later calls still return 3 even if attachList grows to five. A
        // null or empty list leaves uploadsize at 0, so the list is counted again on every call
        // until it holds attachments.
        if (uploadsize == 0) {
            uploadsize = getAttachList() != null ? getAttachList().size() : 0;
        }
        return uploadsize;
    }

    /**
     * Orders scoops by createDate string, largest first, and puts beans with a null or empty date
     * after all dated ones.
     */
    @Override
    public int compareTo(@NonNull ScoopBean another) {
        // Used when either date is empty: a bean without a date counts as greater than one with a
        // date, so it sorts after it; two beans without dates count as equal.
        int result = TextUtils.isEmpty(getCreateDate()) ? (TextUtils.isEmpty(another.getCreateDate()) ? 0 : 1) : -1;
        // Only when both dates are present does the result come from the strings themselves. The
        // other bean's date is compared with this one, which reverses the natural order: with this
        // date "2" and the other "1", "1".compareTo("2") is negative, so this bean sorts first.
        // The comparison is lexicographic, so it matches time order only when both strings share
        // one fixed-width format.
        if (!TextUtils.isEmpty(getCreateDate()) && !TextUtils.isEmpty(another.getCreateDate())) {
            result = another.getCreateDate().compareTo(getCreateDate());
        }
        return result;
    }
}
