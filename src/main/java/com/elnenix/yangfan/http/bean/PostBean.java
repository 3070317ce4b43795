/*
 * Holds one post decoded by fastjson, with each @JSONField name matching its field name. Beside
 * the post's own text, ids and counters, it nests a circle bean under quanzi, a topic bean, the
 * poster's user info and a list of attachments, each filled from its own JSON object or array. The
 * question fields sit in the same class as the post fields, and post_type stays a plain string
 * with no checks. Keys missing from the JSON leave Java defaults: 0 for numbers, and null for
 * strings, nested beans and the list.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * No constructor is declared, so fastjson creates instances through the implicit no-argument one
 * before calling the setters.
 */
public class PostBean {

    @JSONField(name = "published_uid")
    private int published_uid;
    /**
     * add_time is a long here, while PostCircleBean and PostTopicBean keep their own add_time as
     * int.
     */
    @JSONField(name = "add_time")
    private long add_time;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "message")
    private String message;
    @JSONField(name = "comments")
    private int comments;
    @JSONField(name = "votes")
    private int votes;
    /**
     * The circle object arrives under the key quanzi and becomes a PostCircleBean; it stays null
     * if the key is absent.
     */
    @JSONField(name = "quanzi")
    private PostCircleBean quanzi;
    @JSONField(name = "topic")
    private PostTopicBean topic;
    @JSONField(name = "user_info")
    private PostUserInforBean user_info;
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "answer_count")
    private int answer_count;
    @JSONField(name = "agree_count")
    private int agree_count;
    @JSONField(name = "focus_count")
    private int focus_count;
    @JSONField(name = "uid")
    private int uid;
    /**
     * The list is null rather than empty when the response omits attachs, so code that iterates it
     * has to check for null first.
     */
    @JSONField(name = "attachs")
    private List<PostAttachBean> attachs;
    @JSONField(name = "post_type")
    private String post_type;
    //问答话题字段
    @JSONField(name = "question_detail")
    private String question_detail;
    @JSONField(name = "question_content")
    private String question_content;
    @JSONField(name = "question_id")
    private int question_id;


    public void setQuanzi(PostCircleBean quanzi){
        this.quanzi=quanzi;
    }
    public PostCircleBean getQuanzi(){
        return quanzi;
    }
    public void setTopic(PostTopicBean topic){
        this.topic=topic;
    }
    public PostTopicBean getTopic(){
        return topic;
    }
    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show through
     * getAttachs.
     */
    public void setAttachs(List<PostAttachBean> attachs){
        this.attachs=attachs;
    }
    public List<PostAttachBean> getAttachs(){
        return attachs;
    }
    public void setUser_info(PostUserInforBean user_info){
        this.user_info=user_info;
    }
    public PostUserInforBean getUser_info(){
        return user_info;
    }
    public void setPost_type(String post_type){
        this.post_type=post_type;
    }
    public String getPost_type(){
        return post_type;
    }
    public void setAdd_time(long add_time){
        this.add_time=add_time;
    }
    public long getAdd_time(){
        return add_time;
    }
    public void setVotes(int votes){
        this.votes=votes;
    }
    public int getVotes(){
        return votes;
    }
    public void setComments(int comments){
        this.comments=comments;
    }
    public int getComments(){
        return comments;
    }
    public void setMessage(String message){
        this.message=message;
    }
    public String getMessage(){
        return message;
    }
    public void setTitle(String title){
        this.title=title;
    }
    public String getTitle(){
        return title;
    }
    public void setUid(int uid){
        this.uid=uid;
    }
    public int getUid(){
        return uid;
    }
    public void setId(int id){
        this.id=id;
    }
    public int getId(){
        return id;
    }
    public void setFocus_count(int focus_count){
        this.focus_count=focus_count;
    }
    public int getFocus_count(){
        return focus_count;
    }
    public void setAgree_count(int agree_count){
        this.agree_count=agree_count;
    }
    public int getAgree_count(){
        return agree_count;
    }
    public void setAnswer_count(int answer_count){
        this.answer_count=answer_count;
    }
    public int getAnswer_count(){
        return answer_count;
    }
    public void setPublished_uid(int published_uid){
        this.published_uid=published_uid;
    }
    public int getPublished_uid(){
        return published_uid;
    }
    /**
     * The method name alone would give the property question_deta, so this annotation is what
     * binds the question_detail key to the setter.
     */
    @JSONField(name = "question_detail")
    public void setQuestion_deta(String question_detail){
        this.question_detail=question_detail;
    }
    /**
     * The same name here makes serialization write question_detail rather than question_deta.
     */
    @JSONField(name = "question_detail")
    public String getQuestion_deta(){
        return question_detail;
    }
    public void setQuestion_content(String question_content){
        this.question_content=question_content;
    }
    public String getQuestion_content(){
        return question_content;
    }
    public void setQuestion_id(int question_id){
        this.question_id=question_id;
    }
    public int getQuestion_id(){
        return question_id;
    }


}
