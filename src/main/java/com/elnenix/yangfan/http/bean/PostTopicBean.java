/*
 * Holds the topic object nested in a post, with fastjson binding each JSON key to the like-named
 * field. It repeats PostCircleBean's field names and types exactly, so the two stay in step only
 * when both are edited. Missing keys leave 0 in the int fields and null in the three string
 * fields.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Built by fastjson through the implicit no-argument constructor when it fills a post's topic.
 */
public class PostTopicBean {

    @JSONField(name = "topic_id")
    private int topic_id;
    @JSONField(name = "yangfan_id")
    private int yangfan_id;
    @JSONField(name = "topic_title")
    private String topic_title;

    @JSONField(name = "topic_description")
    private String topic_description;
    @JSONField(name = "channel_id")
    private int channel_id;
    @JSONField(name = "topic_pic")
    private String topic_pic;
    @JSONField(name = "topic_lock")
    private int topic_lock;
    @JSONField(name = "user_related")
    private int user_related;



    @JSONField(name = "focus_count")
    private int focus_count;
    @JSONField(name = "discuss_count")
    private int discuss_count;
    /**
     * add_time is read as an int, and an absent key leaves 0, which getAdd_time returns unchanged.
     */
    @JSONField(name = "add_time")
    private int add_time;
    @JSONField(name = "create_uid")
    private int create_uid;

    public void setYangfan_id(int yangfan_id){
        this.yangfan_id=yangfan_id;
    }
    public int getYangfan_id(){
        return yangfan_id;
    }
    public void setChannel_id(int channel_id){
        this.channel_id=channel_id;
    }
    public int getChannel_id(){
        return channel_id;
    }
    public void setCreate_uid(int create_uid){
        this.create_uid=create_uid;
    }
    public int getCreate_uid(){
        return create_uid;
    }
    public void setUser_related(int user_related){
        this.user_related=user_related;
    }
    public int getUser_related(){
        return user_related;
    }
    public void setFocus_count(int focus_count){
        this.focus_count=focus_count;
    }
    public int getFocus_count(){
        return focus_count;
    }
    public void setTopic_lock(int topic_lock){
        this.topic_lock=topic_lock;
    }
    public int getTopic_lock(){
        return topic_lock;
    }
    public void setTopic_pic(String topic_pic){
        this.topic_pic=topic_pic;
    }
    public String getTopic_pic(){
        return topic_pic;
    }
    /**
     * Without this annotation the setter would stand for a property named topic_descriptione, and
     * the JSON topic_description value would not be matched to this method.
     */
    @JSONField(name = "topic_description")
    public void setTopic_descriptione(String topic_description){
        this.topic_description=topic_description;
    }
    public String getTopic_description(){
        return topic_description;
    }
    public void setDiscuss_count(int discuss_count){
        this.discuss_count=discuss_count;
    }
    public int getDiscuss_count(){
        return discuss_count;
    }
    public void setAdd_time(int add_time){
        this.add_time=add_time;
    }
    public int getAdd_time(){
        return add_time;
    }
    public void setTopic_title(String topic_title){
        this.topic_title=topic_title;
    }
    public String getTopic_title(){
        return topic_title;
    }
    public void setTopic_id(int topic_id){
        this.topic_id=topic_id;
    }
    public int getTopic_id(){
        return topic_id;
    }
}
