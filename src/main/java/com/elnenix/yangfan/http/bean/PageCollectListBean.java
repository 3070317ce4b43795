package com.elnenix.yangfan.http.bean;

/**
 * One page of collected periodicals: the same page as PagePeriodicalListBean.
 */
public class PageCollectListBean extends PagePeriodicalListBean {
}
