/*
 * Receives a subject detail response in which the detail, the labels and the rows arrive as JSON
 * text inside string fields. These are parsed on demand into SubjectDataBean types. Each of the
 * three parse methods runs fastjson again on every call, with no caching. Each returns null when
 * its string is null or empty, and logs through KLog and returns null when parsing throws, so
 * callers must check for null.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.util.List;

public class SubjectDetailBean {
    // JSON string of the subject detail
    @JSONField(name = "specialDetail")
    private String specialDetail;
    @JSONField(name = "totalCount")
    private int totalCount;
    // JSON array string of the labels
    @JSONField(name = "labels")
    private String labels;
    // JSON array string of the rows
    @JSONField(name = "rows")
    private String rows;


    public String getSpecialDetail() {
        return specialDetail;
    }

    public void setSpecialDetail(String specialDetail) {
        this.specialDetail = specialDetail;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }


    /**
     * Each call parses afresh and returns a new DetailBean, so changes made to one returned object
     * do not show up in the next call.
     */
    public SubjectDataBean.DetailBean getDetailBean() {
        SubjectDataBean.DetailBean bean = null;
        if (!TextUtils.isEmpty(getSpecialDetail())) {
            try {
                bean = JSON.parseObject(getSpecialDetail(), SubjectDataBean.DetailBean.class);
            } catch (Exception e) {

                KLog.e("解析专题信息错误:" + e.getMessage());
            }

        }
        return bean;
    }

    /**
     * Parsing "[]" gives an empty list, while an empty string or a parse failure gives null, so
     * null and an empty list mean different things here.
     */
    public List<SubjectDataBean.LabelBean> getLabelList() {
        List<SubjectDataBean.LabelBean> labelBeanList = null;
        if (!TextUtils.isEmpty(getLabels())) {
            try {
                labelBeanList = JSON.parseArray(getLabels(), SubjectDataBean.LabelBean.class);
            } catch (Exception e) {
                KLog.e("解析专题标签错误:" + e.getMessage());
            }
        }
        return labelBeanList;
    }

    /**
     * Works the same way as getLabelList, but parses rows into RowBean items. The result is null
     * for empty input or a parse error.
     */
    public List<SubjectDataBean.RowBean> getRowList() {
        List<SubjectDataBean.RowBean> rowBeanList = null;
        if (!TextUtils.isEmpty(getRows())) {
            try {
                rowBeanList = JSON.parseArray(getRows(), SubjectDataBean.RowBean.class);
            } catch (Exception e) {
                KLog.e("解析专题栏目错误:" + e.getMessage());
            }
        }
        return rowBeanList;
    }





}
