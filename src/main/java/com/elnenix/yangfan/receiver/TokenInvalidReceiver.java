/*
 * Reacts to the token-invalid broadcast by logging the user out locally and opening the login
 * screen, then announces the logout with a second broadcast.
 */
package com.elnenix.yangfan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.ui.activity.LoginActivity;
import com.elnenix.yangfan.ui.biz.BizLogin;

/**
 * http访问接口返回token失效，发送广播，统一处理（跳转登录页）
 */
public class TokenInvalidReceiver extends BroadcastReceiver {
	public final String TAG = getClass().getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.galnefen.gmzhiku.broadcast.token.invalid".equals(intent.getAction())) {
			int stateCode = intent.getIntExtra("stateCode", 0);
			KLog.d(TAG, "接收到token失效广播:" + stateCode);

			// Nothing is done when the user is already logged out, so repeated token failures
			// after logout don't reopen the login page.
			if(!BizLogin.isLogin()){
				// 已经退出登录，不需要再跳转界面
				KLog.d(TAG, "已注销登录的场合，不需要跳转到登录界面");
				return;
			}
						
			SettingDao.getDao().deleteAccount();
			CommonUtil.clearWebCookies();
			Toast.makeText(context, "登录令牌失效，请重新登录", Toast.LENGTH_LONG).show();
			
			Intent i = new Intent(context, LoginActivity.class);
			// A receiver's context is not an activity, so a new task is required to start the
			// login screen.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			
			context.sendBroadcast(new Intent("com.galnefen.gmzhiku.broadcast.loginout.succ.result"));
		}
	}
}
