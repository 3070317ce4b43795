/*
 * Holds one column entry whose content field is a JSON string and turns that string into a typed
 * object on demand. getContentBean parses once through parseContent and caches the result in
 * contentBean, so later calls skip parsing. setContentBean can also place an object there
 * directly.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

/**
 * 栏目内容
 */

public class ColumnContentBean {

    /**
     * The JSON key contentId is bound to the field id, so getId and setId read and write
     * contentId.
     */
    @JSONField(name = "contentId")
    private String id;

    @JSONField(name = "type")
    private int type;

    @JSONField(name="content")
    private String content;

    @JSONField(name="topFlag")
    private int topFlag;

    /**
     * Cache for the parsed content. It starts as null.
     */
    private Object contentBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    /**
     * The class passed on the first call decides what is cached. A later call with a different
     * class still gets the cached object, and the unchecked cast then fails with
     * ClassCastException where the caller assigns it.
     */
    public <E> E getContentBean(Class<E> cla) {
        if (contentBean == null) {
            KLog.d("parseContent:" + cla.getSimpleName());
            contentBean = parseContent(cla);
        }
        return (E) contentBean;
    }

    public void setContentBean(Object contentBean) {
        this.contentBean = contentBean;
    }

    /**
     * If fastjson throws or yields null, for example when content is null, the finally block falls
     * back to a new instance from cla's no-argument constructor. The method returns null only if
     * that constructor cannot be called.
     */
    public <E> E parseContent(Class<E> cla) {
        E data = null;
        try {
            data = JSON.parseObject(getContent(), cla);
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
        } finally {
            // fall back to an empty instance when parsing gave nothing
            if (data == null) {
                try {
                    data = cla.newInstance();
                } catch (Exception e) {
                }
                try {
                    data = cla.newInstance();
                } catch (Exception e) {
                    KLog.e(e);
                }
            }
        }
        return data;
    }
}
