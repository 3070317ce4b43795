package com.elnenix.yangfan.http.bean.js;

/**
 * Sent to the H5 page when the user sets a heart.
 */
public class H5AddHeartBean {
}
