/*
 * Event object pairing an id with a count; both are public, mutable fields set by the constructor.
 */
package com.elnenix.yangfan.event;

import android.support.annotation.NonNull;

/**
 * describe: 通知阅览书架刷新某份期刊数据
 *
 */

public class BackRefreshEvent {
    public String id;
    public int count;

    public BackRefreshEvent(@NonNull String id, @NonNull int count) {
        this.id = id;
        this.count = count;
    }


}
