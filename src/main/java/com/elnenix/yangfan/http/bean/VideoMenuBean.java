package com.elnenix.yangfan.http.bean;

/**
 * One menu of a video detail page, as VideoDetailBean lists them.
 */
public class VideoMenuBean {
}
