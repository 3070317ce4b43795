/*
 * Base for fragment logic that reaches its fragment only through a shared BaseHandler, posting
 * message codes that BaseFragment.handleFragmentMessage turns into showing or dismissing the wait
 * dialog. Empty hooks let subclasses react to fragment resume, pause and destroy.
 */
package com.elnenix.library.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.galnefen.android.base.BaseHandler;

public class BaseFragmentBiz {
	// 一个通用的显示消息和等待对话框
	public static final int MSG_SHOWTOAST = 0xff01;
	/**
	 * BaseFragment handles these two codes; the show message carries its text under
	 * TIP_STRING_WAITDIALOG.
	 */
	public static final int MSG_WAITDIALOG_SHOW = 0xff03;
	public static final int MSG_WAITDIALOG_DISMISS = 0xff04;
	public static final String TIP_STRING_WAITDIALOG = "tip_string_waitdialog";

	protected final String TAG = getClass().getSimpleName();
	protected Context mContext;
	protected BaseHandler mHandler;

	protected BaseFragmentBiz(BaseHandler handler) {
		this.mHandler = handler;
	}

	protected void sendMessage(int what, Object object) {
		// With no handler, each send is silently dropped.
		if (null != mHandler) {
			mHandler.sendMessage(mHandler.obtainMessage(what, object));
		}
	}

	protected void sendMessage(Message msg) {
		if (null != mHandler) {
			mHandler.sendMessage(msg);
		}
	}

	protected void sendMessage(int what) {
		if (null != mHandler) {
			mHandler.sendMessage(mHandler.obtainMessage(what));
		}
	}
	
	protected void removeMessage(int what){
		if (null != mHandler) {
			mHandler.removeMessages(what);
		}
	}

	protected void sendShowWaitDialogMessage(String msgstring) {
		Message msg = new Message();
		msg.what = MSG_WAITDIALOG_SHOW;
		Bundle bundle = new Bundle();
		// The dialog text travels in the message's Bundle, and the fragment reads it back under
		// the same key.
		bundle.putString(TIP_STRING_WAITDIALOG, msgstring);
		msg.setData(bundle);
		sendMessage(msg);
	}

	protected void sendCancleWaitDialogMessage() {
		sendMessage(MSG_WAITDIALOG_DISMISS);
	}
	
	public void onFragmtResume(){}
	
	public void onFragmtPause(){}
	
	public void onFragmtDestroyed(){}
}
