/*
 * Handles callbacks from the push SDK's base receiver. Registration, unregister and tag results,
 * clicks and pass-through messages are only logged. A shown notification's custom content goes to
 * dealScoopPushData, which parses it as JSON. When that content is a scoop publication (type 18,
 * subtype 1), the method turns it into a MyNoticeBean, stores it through MyNoticeDao and sends a
 * broadcast so the notice list can refresh. No state is kept between callbacks; each call works
 * only on its own arguments.
 */
package com.elnenix.yangfan.qqxg;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.http.bean.XQScoopBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息透传的广播接收器，继承自 XGPushBaseReceiver
 */
public class XGMessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";

    private void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        // A null context or result ends the callback silently, since both are used below.
        if(context == null || notifiShowedRlt == null){
            return;
        }

        // Storing happens when the notification is shown, not when it is clicked, so a scoop
        // notice is saved even if the user never opens it.
        dealScoopPushData(context, notifiShowedRlt.getCustomContent());
        
        KLog.i(LogTag, notifiShowedRlt.toString());
    }

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    	if(context == null){
    		return;
    	}
    	
        String text = "";
        // The result only reaches the log; no state changes whatever the error code.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        KLog.i(LogTag, text);
    }

    // 设置标签
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    	if(context == null){
    		return;
    	}
    	
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        KLog.i(LogTag, text);
    }

    // 删除标签
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    	if(context == null){
    		return;
    	}
    	
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        KLog.i(LogTag, text);

    }

    // 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
    	if(context == null || message == null){
    		return;
    	}
    	
        String text = "";
        // Action type 0 means opened and 2 means cleared; any other value leaves text empty, so an
        // empty string is what gets logged at the end.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        KLog.i("广播接收到通知被点击:" + message.toString());
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Custom content is a JSON object of key-value pairs; only the "key" entry is read, and it
        // is just logged. Malformed JSON is caught and printed instead of failing the callback.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // key为前台配置的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        KLog.i(LogTag, text);

    }

    // 注册结果
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
    	if(context == null || message == null){
    		return;
    	}
    	
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = message + "注册成功";
           
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        KLog.i(LogTag, text);
        
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Same custom-content handling as the click callback: the value under "key" only reaches
        // the debug log.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // key为前台配置的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        KLog.i(LogTag, text);
    }
    
    /**
     * 处理报料推送
     * @param context
     * @param customContent
     */
    private void dealScoopPushData(Context context, String customContent) {
    	com.alibaba.fastjson.JSONObject jso;
    	try {
    		// fastjson reports malformed input with a runtime exception, so any RuntimeException
    		// is treated as non-JSON content and nothing is stored.
    		jso = JSON.parseObject(customContent);
    	} catch (RuntimeException e) {
    		KLog.i(LogTag, "custom content is not a JSON object");
    		return;
    	}
    	if(jso != null){
    		XQScoopBean scoopBean = JSON.toJavaObject(jso, XQScoopBean.class);
    		// Only type 18 with subtype 1 is stored; for example, type 18 with subtype 2, or any
    		// other type, is ignored.
    		if(scoopBean != null && scoopBean.getType() == 18 && scoopBean.getSubType() == 1){
    			KLog.i(LogTag, "报料发布推送消息入库处理");
    			
    			// 构造 我的列表对象
    			MyNoticeBean noticeBean = new MyNoticeBean();
    			
    			// Id, user and time window are copied from the nested msg object, and the whole
    			// msg is also serialised into the content field, so the full message is kept
    			// beside the extracted fields.
    			noticeBean.setMessageId(scoopBean.getMsg().getId());
    			noticeBean.setUserId(scoopBean.getMsg().getUserId());
    			noticeBean.setStartTime(scoopBean.getMsg().getStartTime());
    			noticeBean.setEndTime(scoopBean.getMsg().getEndTime());
    			
    			noticeBean.setMessageType(2);
    			noticeBean.setContent(com.alibaba.fastjson.JSONObject.toJSONString(scoopBean.getMsg()));
    			
    			List<MyNoticeBean> beanList = new ArrayList<MyNoticeBean>();
    			beanList.add(noticeBean);
    			
    			// The recorded fetch date is this message's start time. The one-element list then
    			// goes through the same batch path as bulk notice data, and the broadcast is sent
    			// only after both DAO calls return.
    			MyNoticeDao.getDao().saveFetchDate(noticeBean.getStartTime());
    			// 批量处理通知数据
    			MyNoticeDao.getDao().batchDealNoticeData(beanList, true);
    			
    			// 发送广播至我的列表
            	context.sendBroadcast(new Intent("com.galnefen.gmzhiku.broadcast.mynotist.new.msg"));
    		}
    	}
    }
}
