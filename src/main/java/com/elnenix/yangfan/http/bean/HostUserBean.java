package com.elnenix.yangfan.http.bean;

import java.io.Serializable;

/**
 * The host user of a channel, as ChannelDetailBean holds it.
 */
public class HostUserBean implements Serializable {
}
