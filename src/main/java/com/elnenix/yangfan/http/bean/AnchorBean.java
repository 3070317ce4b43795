package com.elnenix.yangfan.http.bean;

import java.io.Serializable;

/**
 * One anchor of a channel, as ChannelDetailBean lists them.
 */
public class AnchorBean implements Serializable {
}
