/*
 * Confirms a login by scanned code. BizPcLogin is built with this activity's handler and reads the
 * launch intent. The login button sends the request only when GotoActivityHelper.checkLogin
 * passes, and the results come back as handler messages.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.biz.BizPcLogin;

public class PCLoginActivity extends BaseActivity implements View.OnClickListener {

	private BizPcLogin mBiz;

	private TextView mErrorTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pclogin);
		initBiz();
		initView();
	}

	private void initBiz() {
		// The biz object reports through mHandler, which ends up in handleActMessage; the intent
		// is handed over before the login button can be tapped.
		mBiz = new BizPcLogin(this, mHandler);
		mBiz.onActivityCreate();
		mBiz.getIntent(getIntent());
	}

	private void initView() {
		getTitleBar().setTitle("扫码登录");
		getTitleBar().enableBack();
		findViewById(R.id.pclogin_login).setOnClickListener(this);
		findViewById(R.id.pclogin_cancellogin).setOnClickListener(this);
		
		mErrorTv = (TextView) findViewById(R.id.pclogin_error_tv);
		// The error text stays hidden until a REQUEST_FAIL message arrives.
		mErrorTv.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pclogin_cancellogin:
			finish();
			break;
		case R.id.pclogin_login:
			// No request is sent unless the login check passes.
			if (GotoActivityHelper.checkLogin(this)) {
				mBiz.requestPClogin();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleActMessage(Message msg) {
		super.handleActMessage(msg);
		KLog.d("msg.what=" + msg.what);
		switch (msg.what) {
		// The message values come from BizPcLogin. REQUEST_FAIL shows the error text, and
		// REQUEST_SUCCESS reports success and closes the screen.
		case BizPcLogin.REQUEST_FAIL:
			mErrorTv.setVisibility(View.VISIBLE);
			break;
		case BizPcLogin.REQUEST_SUCCESS:
			showToast("登陆成功");
			finish();
			break;
		default:
			break;
		}
	}

}
