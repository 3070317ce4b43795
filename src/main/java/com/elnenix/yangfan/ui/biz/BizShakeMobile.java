/*
 * Turns a phone shake into a sound and a lottery request whose result goes to a ShakeCallback.
 * init creates the ShakeListener once; the page calls onPageResumed and onPagePaused to start and
 * stop it, and release to cancel the request, free the sound pool and drop the listener. On each
 * shake, the callback's onShake decides whether anything happens. If it returns true, the request
 * is sent unless one is already in flight, and the shake sound plays.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ShakeLotteryBean;

public class BizShakeMobile {
	
	private Context mContext;

	private ShakeListener shakeListener = null;

	private SoundPool soundPool;
	private int soundId;
	private boolean soundLoaded = false;
	
	private Request<ShakeLotteryBean> request;
	
	private ShakeCallback callback;
	private String url;
	
	private boolean isRequesting = false;
	
	/**
	 * Until init runs there is no listener, so onPageResumed does nothing. A later call keeps the
	 * existing listener but replaces the context and url and clears isRequesting.
	 */
	public void init(Context context, String url) {
		mContext = context;
		this.url = url;
		isRequesting = false;
		// 初始化摇一摇监听
        if (shakeListener == null) {
            shakeListener = new ShakeListener(mContext);
            shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                public void onShake() {
                	KLog.d("onShake");
                	// With no callback set, shakes are ignored.
                	if(callback != null && callback.onShake()) {
                		dealShakeBiz();
                        playSound();
                	}
                }
            });
        }
	}
	
	public void setShakeCallback(ShakeCallback callback) {
		this.callback = callback;
	}
	
	public void onPagePaused() {
		if(shakeListener != null) {
			if(shakeListener.isActive()) {
				shakeListener.stop();
			}
		}
	}
	
	public void onPageResumed() {
		if(shakeListener != null) {
			if(!shakeListener.isActive()) {
				shakeListener.start();
			}
		}
	}
	
	/**
	 * After release, init must run again to get a new listener; the sound pool is rebuilt by the
	 * next playSound.
	 */
	public void release() {
		if(request != null) {
			request.cancel();
		}
		if(soundPool != null) {
			soundPool.release();
			soundPool = null;
			soundLoaded = false;
		}
		if(shakeListener != null) {
			shakeListener.stop();
			shakeListener = null;
			KLog.d("step----stop");
		} else {
			KLog.d("step---- null not stop");
		}
	}
	
	/**
	 * The first call only creates the pool and starts loading the raw shake sound, and the
	 * load-complete listener plays it once loading succeeds (status 0). Later calls play at once
	 * when the sound is loaded, and stay silent while loading is pending or has failed.
	 */
	private void playSound() {
		if(soundPool == null) {
			// Both branches give a pool of at most two streams on the system stream; the builder
			// is used from API 21.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //android 5.0.0
				SoundPool.Builder builder = new SoundPool.Builder();
				// 传入音频的数量
				builder.setMaxStreams(2);
				// 创建的方法及参数的设置 需要API21
				AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
				// 设置音频流的合适的属性
				attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
				// 加载一个AudioAttributes
				AudioAttributes audio = attrBuilder.build();
				builder.setAudioAttributes(audio);
				soundPool = builder.build();
			} else {
				soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
			}
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool pool, int sampleId, int status) {
					if(status == 0) {
						soundLoaded = true;
						// The arguments are full left and right volume, priority 0, no loop and
						// normal rate.
						pool.play(sampleId, 1, 1, 0, 0, 1);
					}
				}
			});
			soundId = soundPool.load(mContext, R.raw.shake, 1);
			return;
		}
		if(soundLoaded) {
			soundPool.play(soundId, 1, 1, 0, 0, 1);
		}
	}
	
	private void dealShakeBiz() {
		// With no URL, or with a request still in flight, the shake sends nothing.
		if(TextUtils.isEmpty(url)) {
			return;
		}
		
		if(isRequesting) {
			return;
		}
		
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		// The stored token, empty if none, fills the 'accesstoken={0}' placeholder, and the reply
		// is parsed into a ShakeLotteryBean.
		url = url.replace("accesstoken={0}", String.format("accesstoken=%s", token));
		request = new BeanJsonRequest<>(url, RequestMethod.POST, ShakeLotteryBean.class);
		//提交请求
		HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<ShakeLotteryBean>() {

			@Override
			public void onStart(int what) {
				
			}

			@Override
			public void onSucceed(int what, Response<ShakeLotteryBean> response) {
				final ShakeLotteryBean lotteryBean = response.get();
				// A response with no parsed bean reaches the callback as onFail, the same as a
				// transport error.
				if(lotteryBean != null) {
					if(callback != null) {
						callback.onSuccess(lotteryBean);
					}
				} else {
					if(callback != null) {
						callback.onFail();
					}
				}
			}

			@Override
			public void onFailed(int what, Response<ShakeLotteryBean> response) {
				KLog.d("respCode:"+response.responseCode()+" | exception:"+(response.getException() == null ? "" : response.getException().getMessage()));
				dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
				if(callback != null) {
					callback.onFail();
				}
			}

			@Override
			public void onFinish(int what) {
				KLog.d("what:"+what);
				// Clearing the flag here, after success or failure, lets the next shake send a new
				// request.
				isRequesting = false;
			}
		});
		// Set right after queueing; until onFinish clears it, dealShakeBiz returns early.
		isRequesting = true;
	}
	
	/**
	 * Shows a short toast for the failure and returns the same text. NetworkError gives the
	 * network string, TimeoutError or a message containing 'timeout' in any case gives the timeout
	 * string, and anything else gives the unknown string.
	 */
	private String dealOnFail(Context mContext, int what, Response<ShakeLotteryBean> response) {
		String retMsg = "";
		String exceptionStr = response.getException().getMessage();
		Exception e = response.getException();
		if (e instanceof NetworkError) {
			retMsg = mContext.getString(R.string.http_network_error);
			Toast.makeText(mContext, R.string.http_network_error, Toast.LENGTH_SHORT).show();
		} else if (e instanceof TimeoutError
				|| (exceptionStr != null && exceptionStr.toLowerCase().contains("timeout"))) {
			retMsg = mContext.getString(R.string.http_timeout_error);
			Toast.makeText(mContext, R.string.http_timeout_error,
					Toast.LENGTH_SHORT).show();
		} else {
			retMsg = mContext.getString(R.string.http_unknown_error);
			Toast.makeText(mContext, R.string.http_unknown_error,
					Toast.LENGTH_SHORT).show();
		}
		return retMsg;
	}
	
	/**
	 * onShake returns whether this shake should trigger the request and the sound; onSuccess and
	 * onFail receive the lottery outcome.
	 */
	public interface ShakeCallback {
		boolean onShake();
		void onSuccess(ShakeLotteryBean lotteryBean);
		void onFail();
	}
}
