package com.elnenix.yangfan.http.bean;

/**
 * One attachment of a post, as PostBean lists them.
 */
public class PostAttachBean {
}
