/*
 * Static helpers that build an Intent with an action string and primitive or string extras, then
 * send it as an ordinary broadcast through the given Context. The methods share no state, and the
 * action strings and extra keys are literals inside each method, so a receiver must use exactly
 * the same text to match. In the file-upload method the caller chooses the action; every other
 * sending method uses a fixed one. The context must be non-null, since each method calls
 * sendBroadcast on it directly.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.content.Intent;

import com.galnefen.android.log.KLog;

/*应用级别的广播*/
public class BroadcastHelper {

	/*
     * description: token过期广播
     */
	public static void sendTokenInvalidBroadcast(Context context, int stateCode){
		// Receivers read the code under the "stateCode" key; the action literal must equal the
		// receiver's filter action.
		final String TOKEN_INVALID_UPDATE = "com.galnefen.gmzhiku.broadcast.token.invalid";
        Intent intent = new Intent(TOKEN_INVALID_UPDATE);
        intent.putExtra("stateCode", stateCode);
        context.sendBroadcast(intent);
	}

	/*
	 * description: 用户文件上传情况广播
	 */
	public static void sendFileUploadBroadcast(Context context, String filecenter, int eventcode, String recordkey, String remoteurl,String extend){
		// The caller-supplied filecenter string becomes the Intent action, so the receiving side
		// must register for that same value to get the upload result.
		Intent intent = new Intent(filecenter);
		intent.putExtra("eventcode", eventcode);
		intent.putExtra("recordkey", recordkey);
		intent.putExtra("remoteurl", remoteurl);
		intent.putExtra("extend", extend);
		context.sendBroadcast(intent);
	}

	/*
	 * description: 频道接收提示操作结果广播
	 */
	public static void sendChannelReceiveNoticeBroadcast(Context context){
		// No extras are attached; receiving the action is itself the whole signal.
		final String CHANNEL_RECEIVE_NOTICE_UPDATE = "com.galnefen.gmzhiku.broadcast.channelreceivenotice.result";
		Intent intent = new Intent(CHANNEL_RECEIVE_NOTICE_UPDATE);
		context.sendBroadcast(intent);
	}

	/*
	 * description: 频道收藏操作结果广播
	 */
	public static void sendChannelSubscribeBroadcast(Context context, int operate, String channelid, int count){
		final String CHANNEL_SUBSCRIBE_UPDATE = "com.galnefen.gmzhiku.broadcast.channelsubscribe.result";
		Intent intent = new Intent(CHANNEL_SUBSCRIBE_UPDATE);
		intent.putExtra("operate", operate);
		intent.putExtra("channelid", channelid);
		intent.putExtra("count", count);
		context.sendBroadcast(intent);
	}

	/**
	 * Same action and extras as the four-argument overload plus a "flag" string, so one receiver
	 * gets both forms and must handle the flag being absent.
	 */
	public static void sendChannelSubscribeBroadcast(Context context, int operate, String channelid, int count,
													 String flag){
		final String CHANNEL_SUBSCRIBE_UPDATE = "com.galnefen.gmzhiku.broadcast.channelsubscribe.result";
		Intent intent = new Intent(CHANNEL_SUBSCRIBE_UPDATE);
		intent.putExtra("operate", operate);
		intent.putExtra("channelid", channelid);
		intent.putExtra("count", count);
		intent.putExtra("flag", flag);
		context.sendBroadcast(intent);
	}

	/*
	 * description: 收视提醒结果广播
	 */
	public static void sendProgramReservationBroadcast(Context context, int operate, String programid, String tip, boolean issuccess){
		// The result is split across four extras; issuccess is a boolean extra, so receivers need
		// their own default for when it is missing.
		final String PROGRAM_RESERVATION_UPDATE = "com.galnefen.gmzhiku.broadcast.programreservation.result";
		Intent intent = new Intent(PROGRAM_RESERVATION_UPDATE);
		intent.putExtra("operate", operate);
		intent.putExtra("programid", programid);
		intent.putExtra("tip", tip);
		intent.putExtra("issuccess", issuccess);
		context.sendBroadcast(intent);
	}

    /*
    * description: 登录成功事件
    */
    public static void sendLoginSuccBroadcast(Context context){
        // Carries no extras, so receivers learn only that the event happened.
        final String LOGIN_SUCC_RESULT = "com.galnefen.gmzhiku.broadcast.login.succ.result";
        Intent intent = new Intent(LOGIN_SUCC_RESULT);
        context.sendBroadcast(intent);
    }
    /*
   * description: 网络改变广播
   */
    public static void sendNetChangeBroadcast(Context context, int netType){
        // The network type is logged before sending so each broadcast can be traced in the log.
        KLog.d("发送网络改变广播："+netType);
        final String NET_CHANGE_EVENT = "com.galnefen.gmzhiku.broadcast.netchange.event";
        Intent intent = new Intent(NET_CHANGE_EVENT);
        intent.putExtra("netType", netType);
        context.sendBroadcast(intent);
    }
	/*
	 * description: 爱心数量广播，当前不发送任何广播
	 */
	public static void sendLoveCountBroadcast(Context context, Long count){
	}
}
