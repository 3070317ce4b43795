/*
 * Represents one collected item: a numeric type plus a JSON content string, parsed lazily into the
 * bean class that the type selects. getContentBean parses once through parseContent and caches the
 * result. getId uses that to derive and store an id when none is set, so type must be set before
 * getId is first called.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.io.Serializable;

/**
 * 显示的数据格式
 */

public class MyCollectionBean implements Serializable {
    private String id;

    @JSONField(name = "type")
    private int type;

    @JSONField(name = "content")
    private String content;

    private Object contentBean;

    /**
     * Only the first call's class is cached. Later calls with another class get the same object,
     * and the cast fails at the caller.
     */
    public <E> E getContentBean(Class<E> cla) {
        if (contentBean == null) {
            KLog.d("parseContent:" + cla.getSimpleName());
            contentBean = parseContent(cla);
        }
        return (E) contentBean;
    }

    /**
     * Falls back to a default-constructed cla when parsing throws or gives null. It returns null
     * only if that construction also fails.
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

    /**
     * When id is empty, the type picks the content class, the content is parsed into it, and its
     * id is copied. For example, type 3 parses content as a VideoBean and takes its getId(). A
     * type outside 1 to 5 leaves id unchanged, so the check repeats on every call, and an id
     * derived as empty is also derived again each time.
     */
    public String getId() {
        if (TextUtils.isEmpty(id)) {
            switch (type) {
                case 1://直播节目
                    ProgramBean programBean = getContentBean(ProgramBean.class);
                    id = programBean.getId();
                    break;
                case 2://新闻详情
                    InformationBean informationBean = getContentBean(InformationBean.class);
                    id = informationBean.getId();
                    break;
                case 3://点播视频
                    VideoBean videoBean = getContentBean(VideoBean.class);
                    id = videoBean.getId();
                    break;
                case 4://专题
                    SubjectDataBean.DetailBean subjectBean = getContentBean(SubjectDataBean.DetailBean.class);
                    id = subjectBean.getId();
                    break;
                case 5://爆料
                    ScoopBean scoopBean = getContentBean(ScoopBean.class);
                    id = scoopBean.getId();
                    break;
                default:
                    break;
            }
        }
        return id;
    }
}
