/*
 * Starts GetMyNoticeListService through an explicit intent on the given context, logging first;
 * each call issues a new startService request.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.content.Intent;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.task.GetMyNoticeListService;

public class ServiceHelper {
    /**
     * 启动获取个人消息通知服务
     * @param context
     */
    public static void startGetNoticeService(Context context){
        KLog.d("启动获取消息通知服务");
        Intent noticeIntent = new Intent(context, GetMyNoticeListService.class);
        context.startService(noticeIntent);
    }
}
