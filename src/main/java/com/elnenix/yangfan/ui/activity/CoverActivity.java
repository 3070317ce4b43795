/*
 * Displays a periodical's cover page. The periodical arrives either as a serialized PeriodicalBean
 * extra or as an id fetched from the server; with neither, the activity shows a toast and
 * finishes. The network listener parses the reply into bean and posts a message to a main-thread
 * handler, which either builds the page through initDate or finishes. initDate sets up the title
 * bar, with a share button only when the bean has share info, and adds a CoverFragment that
 * carries the bean.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.share.ShareDataBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.PeriodicalBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverActivity extends BaseActivity {

	private FrameLayout container = null;
	private FragmentManager ftManager = null;
	private CoverFragment fragment = null;
	private View titleView = null;

	private String name = "";
	private PeriodicalBean bean = null;

	/**
	 * Message codes passed from the response listener to handler.
	 */
	public static final int MSG_GET_INFO_SUCC = 101;
	public static final int MSG_GET_INFO_FAIL = 102;

	/**
	 * Intent extra keys: a PeriodicalBean under INIT_DATA or an id string under
	 * Periodical_DATA_ID.
	 */
	public static String INIT_DATA = "CoverActivity.PeriodicalBean";
	public static String Periodical_DATA_ID = "CoverActivity.Periodical_DATA_ID";

	/**
	 * Kept so that a new fetch cancels one still in flight.
	 */
	private Request<BaseRespBean> request;
	private String periodicalId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.i("BEGIN::");
		setContentView(R.layout.activity_cover_layout);
		titleView = (View) findViewById(R.id.title_line);
		bean = (PeriodicalBean) getIntent().getSerializableExtra(INIT_DATA);
		periodicalId = getIntent().getStringExtra(Periodical_DATA_ID);

		//优先从上个页面传入的对象bean初始化页面内容，否则从id获取bean
		if(bean!=null){
			initDate();
		}else if (bean == null && !TextUtils.isEmpty(periodicalId)) {
			getperiodicalById(periodicalId);
		}else if (bean == null && TextUtils.isEmpty(periodicalId)) {
			showToast("期刊数据为空，退出页面");
			KLog.i("期刊数据为空，退出页面");
			finish();
		}

	}

	/**
	 * Needs bean to be non-null; the fragment receives the same bean object in its arguments and
	 * is added under the tag "coverFragment".
	 */
	private void initDate() {
		name = bean.getPname();

		initTitle();

		container = (FrameLayout) findViewById(R.id.container);
		ftManager = getSupportFragmentManager();
		FragmentTransaction ft = ftManager.beginTransaction();
		fragment = (CoverFragment) Fragment.instantiate(this,
				CoverFragment.class.getName());
		Bundle bundle = new Bundle();
		// CoverFragment.initData reads the bean back under this key.
		bundle.putSerializable(CoverFragment.Periodical_DATA, bean);
		fragment.setArguments(bundle);
		ft.add(R.id.container, fragment, "coverFragment");
		ft.commit();


	}

	private void initTitle() {
		// The back arrow goes through onBackPressed, the same path as the hardware back key.
		getTitleBar().setBack("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		//期刊信息中包括分享信息才显示分享按钮
		if(bean!=null &&bean.getShareInfo()!=null ) {
			getTitleBar().enableRightBtn("", R.drawable.information_show_share, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					shareDialog();
				}
			});
		}

		getTitleBar().setTitle(name);
	}

	/**
	 * Shares only when the bean has share info with a non-empty URL: title, description as text,
	 * the URL as title link, an empty image URL, and no appended suffix.
	 */
	private void shareDialog() {
		KLog.d("点击分享按钮");
		PeriodicalBean.ShareInfo info = null;
		if(bean !=null){
			info = bean.getShareInfo();
		}
        if(info!=null&&!TextUtils.isEmpty(info.getUrl())) {
            ShareDataBean sharebean = new ShareDataBean();
            sharebean.setTitle(info.getTitle());
            sharebean.setText(info.getDesc());
            sharebean.setImageUrl("");
            sharebean.setTitleurl(info.getUrl());

            if (sharebean != null) {
                ShareDialogBuilder.with(CoverActivity.this).setShareData(sharebean).setAppendSuffix(false).build().show();
            } else {
                showToast("获取分享数据失败");
            }
        }else{
            ToastUtil.showToast("分享链接为空，无法分享");
        }
	}

	@Override
	public void onBackPressed() {
		KLog.d();
		super.onBackPressed();
		dealWithIntent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to onBackPressed; returning true stops the default
		// key handling from running it a second time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			KLog.d(keyCode);
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sends the token and the id as "puuid" to the periodical-details request, queued with what=0
	 * and answered through responseListener.
	 */
	private void getperiodicalById(String periodicalId) {
		if (request != null) {
			request.cancel();
		}
		request = HttpRequestManager.getInstance().createFindPeriodicalDetailsRequest();
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair("token", BizLogin.getOauthToken()));
		params.add(new NameValuePair("puuid",periodicalId));
		HttpRequestManager.addRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);

	}

	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

		@Override
		public void onStart(int what) {
			KLog.d(TAG,"start http request:"+what);
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			BaseRespBean respBean = response.get();
			// Replies that arrive while the activity is finishing are ignored.
			if (!isFinishing()) {
				if (respBean != null && respBean.isSuccess()) {
					String data = respBean.getData();
					try {
						// org.json parses the data first and throws JSONException on malformed
						// text; fastjson then maps it into PeriodicalBean. On success the method
						// returns early, and a parse error or a non-success reply falls through to
						// the failure message.
						JSONObject object = new JSONObject(data);
						bean = JSON.parseObject(object.toString(),PeriodicalBean.class);
						if(handler!=null){
							handler.sendEmptyMessage(MSG_GET_INFO_SUCC);
							return;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(CoverActivity.this, getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
				}
				if (handler != null) {
					handler.sendEmptyMessage(MSG_GET_INFO_FAIL);
				}
			}
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			// After the shared failure handling, the failure message makes the handler close the
			// page.
			HttpResponseHandler.dealOnFail(CoverActivity.this, what, response);
			if (!isFinishing()) {
				if (handler != null) {
					handler.sendEmptyMessage(MSG_GET_INFO_FAIL);
				}
			}
		}

		@Override
		public void onFinish(int what) {
			KLog.d(TAG,"finish http request:"+what);
		}
	};


	/**
	 * Created with the default constructor during activity construction, so messages are handled
	 * on the main thread's looper, where initDate can touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_GET_INFO_SUCC:
					// bean can still be null here if parsing produced no object, so that case also
					// closes the page.
					if(bean!=null){
						initDate();
					}else{
						showToast("期刊数据为空，退出页面");
						KLog.i("期刊数据为空，退出页面");
						finish();
					}
					break;
				case MSG_GET_INFO_FAIL:
					showToast("期刊数据为空，退出页面");
					KLog.i("期刊数据为空，退出页面");
					finish();
					break;
				default:
					break;
			}
		}
	};
}
