package com.elnenix.yangfan.http.bean;

import java.io.Serializable;

/**
 * One access setting of a channel, as ChannelDetailBean lists them.
 */
public class AccessConfigBean implements Serializable {
}
