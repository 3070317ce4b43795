/*
 * Event object holding one public id, set once through the constructor.
 */
package com.elnenix.yangfan.event;

import android.support.annotation.NonNull;

/**
 * describe: 阅览书架中删除某份期刊
 *
 */

public class BackDeleteEvent {
    public String id;

    public BackDeleteEvent(@NonNull String id) {
        this.id = id;
    }
}
