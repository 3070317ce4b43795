/*
 * Holds one decoded answer whose beanlist array becomes a list of ContributionBean. The accessors
 * store and return that same list, not a copy.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 我的投稿列表
 */
public class MyContributionBean {

    @JSONField(name = "beanlist")
    private List<ContributionBean> beanlist;

    public List<ContributionBean> getBeanlist() {
        return beanlist;
    }

    public void setBeanlist(List<ContributionBean> beanlist) {
        this.beanlist = beanlist;
    }

}
