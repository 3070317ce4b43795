package com.elnenix.yangfan.http.bean.js;

/**
 * Sent to the H5 page when it joins a room.
 */
public class H5JoinRoomBean {
}
