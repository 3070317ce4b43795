/*
 * Carries a list of SubscirbeInfoBean under the JSON key "beanList", not the "rows" key that
 * SubscirbeInfoListBean uses.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SubscribeChannelBean {

    @JSONField(name = "beanList")
    private List<SubscirbeInfoBean> beanList;

    public List<SubscirbeInfoBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<SubscirbeInfoBean> beanList) {
        this.beanList = beanList;
    }

}
