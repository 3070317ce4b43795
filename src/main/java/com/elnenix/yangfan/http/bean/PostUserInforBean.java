package com.elnenix.yangfan.http.bean;

/**
 * The author of a post, as PostBean holds it.
 */
public class PostUserInforBean {
}
