package com.elnenix.yangfan.http.bean.js;

/**
 * The channel an H5 page reports.
 */
public class H5SingleChannelBean {
}
