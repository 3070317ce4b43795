package com.elnenix.yangfan.http.bean;

import java.io.Serializable;

/**
 * The lottery info that ShakeLotteryBean holds.
 */
public class ShakeLotteryInfoBean implements Serializable {
}
