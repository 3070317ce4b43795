/*
 * Bridges a web page running in the WebView to the native app: the page calls the
 * JavascriptInterface methods, and the results go back by loading "javascript:" URLs that call
 * functions on the page. Most bridge calls first offer the work to the optional YFJSCallback,
 * either delegating entirely or acting natively only when it returns false. Player and wait-dialog
 * changes travel as messages through the shared BaseHandler. Paying runs in order: pay opens an
 * amount dialog, which calls payMoney to create an order and then hands the order JSON to Ping++.
 * Every UI step is posted to the Activity's UI thread, so the context must be an Activity.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.log.KLog;
import com.galnefen.android.share.ShareDataBean;
import com.pingplusplus.android.Pingpp;
import com.tencent.smtt.sdk.WebView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.NetWorkUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.component.PayDialogView;
import com.elnenix.yangfan.component.TopicDialogView;
import com.elnenix.yangfan.component.WinDialogView;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.CreateOrderBean;
import com.elnenix.yangfan.http.bean.ShakeLotteryBean;
import com.elnenix.yangfan.http.bean.js.H5AddHeartBean;
import com.elnenix.yangfan.http.bean.js.H5AlbumLabelLinkBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5CommentBean;
import com.elnenix.yangfan.http.bean.js.H5DeviceBean;
import com.elnenix.yangfan.http.bean.js.H5InlineLinkBean;
import com.elnenix.yangfan.http.bean.js.H5JoinRoomBean;
import com.elnenix.yangfan.http.bean.js.H5LotteryCallbackBean;
import com.elnenix.yangfan.http.bean.js.H5NetworkConfigCallbackBean;
import com.elnenix.yangfan.http.bean.js.H5NetworkConfigResultDataBean;
import com.elnenix.yangfan.http.bean.js.H5NetworkTypeConfigBean;
import com.elnenix.yangfan.http.bean.js.H5PayBean;
import com.elnenix.yangfan.http.bean.js.H5PopDialogueConfigBean;
import com.elnenix.yangfan.http.bean.js.H5PopFormBean;
import com.elnenix.yangfan.http.bean.js.H5ResultDataBean;
import com.elnenix.yangfan.http.bean.js.H5ShareBean;
import com.elnenix.yangfan.http.bean.js.H5ShowMsgBean;
import com.elnenix.yangfan.http.bean.js.H5SingleChannelBean;
import com.elnenix.yangfan.http.bean.js.H5SingleMessageBean;
import com.elnenix.yangfan.http.bean.js.H5UserActionBean;
import com.elnenix.yangfan.http.bean.js.H5UserBean;
import com.elnenix.yangfan.payment.http.PayOrderRequest;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectH5Bean;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Context given to the constructor is cast to Activity in several places, so a non-Activity
 * context causes a ClassCastException on the first UI step.
 */
public class YFJSInterface{

	//视频类型
	public static final String UITYPE_PROGRAMVIDEO = "ui_programvideo";
	/**
	 * The bound is in whole currency units and is checked before the amount is multiplied by 100,
	 * so exactly 50000 is still accepted.
	 */
	private static final BigDecimal MAX_BIGDECIMAL = BigDecimal.valueOf(50000);//最大交易金额
	/**
	 * An amount equal to this value sends no order at all.
	 */
	private static final BigDecimal MIN_BIGDECIMAL = BigDecimal.valueOf(0);//最小交易金额

	private Context mContext;
	private WebView webView;
	/**
	 * Receives player, interaction-update and wait-dialog messages; when it is null those messages
	 * are dropped.
	 */
	private BaseHandler mHandler;
	/**
	 * May be null, in which case every delegating bridge method does nothing and the methods that
	 * check it first skip their native fallback.
	 */
	private YFJSCallback mCallback;

	public YFJSInterface(Context mContext, YFJSCallback callback, WebView webView,BaseHandler handler) {
		this.mContext = mContext;
		this.mCallback = callback;
		this.webView = webView;
		this.mHandler = handler;
	}
	
	@JavascriptInterface
	public String setcontentid(String contentid) {
        KLog.i("-----contentid: " + contentid);
		if (mCallback != null) {
			// The id is passed to getcontentdetails on the callback, so both bridge methods share
			// one lookup.
			return mCallback.getcontentdetails(contentid);
		}
		return "";
	}
	
	@JavascriptInterface
	public void preventParentTouchEvent() {
        KLog.i();
		if (mCallback != null) {
			mCallback.preventParentTouchEvent();
		}
	}
	
	@JavascriptInterface
	public String getcontentdetails(String type) {
        KLog.i("-----type: " + type);
		String contentdetails = "";
		// The type must not be null, because a switch on a null String throws
		// NullPointerException; only "device" is answered locally.
		switch (type) {
		case "device":
			contentdetails = JSON.toJSONString(H5DeviceBean.getH5DeviceBean());
			break;
		default:
			if (mCallback != null) {
				contentdetails = mCallback.getcontentdetails(type);
			}
			break;
		}
        KLog.d(contentdetails);
		return contentdetails;
	}
	
	@JavascriptInterface
	public void userLogin() {
        KLog.i();
        // The callback returns true when it has handled the login itself; with no callback,
        // nothing happens.
        if (mCallback != null && !mCallback.userLogin()) {
            // A user who is already logged in gets their info pushed to the page instead of being
            // sent to the login screen.
            if (BizLogin.isLogin()) {
                h5setLoginUserInfo(H5UserBean.getAppH5UserBean());
            } else {
                GotoActivityHelper.gotoLoginActivity(mContext);
            }
        }
	}
	
	@JavascriptInterface
	public void userTokenInvalid(String token) {
        KLog.i("token invalid");
        if (mCallback != null) {
            mCallback.userTokenInvalid(token);
        }
	}
	
	@JavascriptInterface
	public void redirectHistoryProgram(String json) {
        KLog.i(json);
	}
	
	@JavascriptInterface
	public void playProgram(String json) {
        KLog.i(json);
        if (mCallback != null) {
        	mCallback.playProgram(json);
        }
	}
	
	/**
	 * 分享
	 */
	@JavascriptInterface
	public void share(String json) {
        KLog.i(json);
		// When the callback declines, the share dialog is built natively from the parsed
		// H5ShareBean.
		if (mCallback != null && !mCallback.share(json)) {
			final H5ShareBean bean = JSON.parseObject(json, H5ShareBean.class);
			if (null != bean) {
				final ShareDataBean shareDataBean = ShareDialogBuilder.getShareBeanFromDataBean(bean);
				Activity act = (Activity) mContext;
				if (null != act) {
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Landscape shows the dialog full screen; portrait and undefined
							// orientations keep the default.
							boolean isFullscreen = false;
							switch (mContext.getResources().getConfiguration().orientation) {
							case Configuration.ORIENTATION_PORTRAIT:
								isFullscreen = false;
								break;
							case Configuration.ORIENTATION_LANDSCAPE:
								isFullscreen = true;
								break;

							default:
								break;
							}

							ShareDialogBuilder.with(mContext)
								.setShareData(shareDataBean)
								.setFullScreen(isFullscreen)
								.setShareContentType(getShareConTypeFromH5ConType(bean.getContentType()))
								.build().show();
						}
					});
				}
			}
		}
	}
	
	@JavascriptInterface
	public void pay(String json) {
        KLog.i(json);
        // Login and the amount choice are both handled inside showPayViewDialog.
        H5PayBean bean = JSON.parseObject(json, H5PayBean.class);
		if (null != bean) {
			showPayViewDialog(bean.getType(), bean.getChannelid(), bean.getContentid(), bean.getContenttype());
		}
	}
	
	@JavascriptInterface
	public void popForm(String json) {
        KLog.i(json);
        if (mCallback != null && !mCallback.popForm(json)) {
            H5PopFormBean bean = JSON.parseObject(json, H5PopFormBean.class);
			if (null != bean) {
				// Stops playback before the page callback is answered and the new screen opens.
				sendMessage(BizBaseIPlayerAct.MSG_STOP_PLAYER);
				if (!TextUtils.isEmpty(bean.getCallback()) && null != webView) {
					// Success is reported to the page before navigation, whatever the form type.
					loadJsUrl(getH5PopDialogueCallback_Success(bean.getCallback()));
				}
				if ("information".equals(bean.getType())) {
					GotoActivityHelper.gotoInforHtmlActivity(mContext, bean.getUrl(), "", "",bean.getContentid());
				} else if ("rewardDetail".equals(bean.getType())) {
					GotoActivityHelper.gotoComWebPage(mContext, bean.getUrl(),true);
				} else {
                    GotoActivityHelper.gotoComWebPage(mContext, bean.getUrl(),true);
				}
			}
		}
	}
	
	@JavascriptInterface
	public void notifyInteractionMsg(String json) {
        KLog.i(json);
        H5SingleMessageBean singleMessageBean = JSON.parseObject(json, H5SingleMessageBean.class);
		if (null != singleMessageBean) {
			// Only passthrough "1" messages are acted on; their content is itself a JSON string
			// and is parsed a second time into a channel message.
			if ("1".equals(singleMessageBean.getPassthrough())) {
				H5ChannelMessageBean bean = JSON.parseObject(singleMessageBean.getContent(), H5ChannelMessageBean.class);
				if (null != bean && mHandler != null) {
					// The parsed bean rides as the message object, so the handler receives a ready
					// H5ChannelMessageBean.
					mHandler.sendMessage(mHandler.obtainMessage(BizBaseIPlayerAct.MSG_INTERACTION_UPDATE, bean));
				}
			}
		}
	}
	
	@JavascriptInterface
	public void notifyPraise(String json) {
        KLog.i(json);
        if (mCallback != null) {
        	mCallback.notifyPraise(json);
        }
	}
	
	@JavascriptInterface
	public void notifyHiss(String json) {
        KLog.i(json);
        if (mCallback != null) {
        	mCallback.notifyHiss(json);
        }
	}
	
	@JavascriptInterface
	public void showMsgInApp(String json) {
        KLog.i(json);
		try {
			H5ShowMsgBean bean = JSON.parseObject(json, H5ShowMsgBean.class);
			// Only type "1" shows a toast; any parsing exception is logged and swallowed so the
			// page gets no error.
			if (null != bean && "1".equals(bean.getType())) {
				showToast(bean.getMsg());
			}
		} catch (Exception e) {
            KLog.e(e);
		}
	}
	
	@JavascriptInterface
	public void notifyheart(String json) {
        KLog.i(json);
        if (mCallback != null) {
        	mCallback.notifyheart(json);
        }
	}
	
	@JavascriptInterface
	public void notifyCollectProgram(String json) {
        KLog.i(json);
        if (mCallback != null) {
        	mCallback.notifyCollectProgram(json);
        }
	}
	
	@JavascriptInterface
	public void notifysubscriber(String json) {
        KLog.i(json);
        if (mCallback != null) {
        	mCallback.notifysubscriber(json);
        }
	}
	
	@JavascriptInterface
	public void showcommentmsgbox(int commentmsgtype) {
		// The integer goes straight into the comment bean's message type.
		showSendCommentDialog(commentmsgtype);
	}
	
	@JavascriptInterface
	public void contribute() {
        if (mCallback != null) {
        	mCallback.contribute();
        }
	}
	
	@JavascriptInterface
	public void reportUseraction(String json) {
        KLog.i(json);
        H5UserActionBean bean = JSON.parseObject(json, H5UserActionBean.class);
        // Events without an action context are ignored.
        if (null != bean && bean.getActioncontext() != null) {
            KLog.i(bean.getActioncontext().getData());
            try {
                // The data string is parsed into an org.json JSONObject; malformed data throws
                // JSONException and the event is dropped after logging.
                CollectH5Bean collectH5Bean = new CollectH5Bean(bean.getActiontype(),
                        new JSONObject(bean.getActioncontext().getData()),null);
                CollectBehaviorManager.getInstance().collectH5Action(collectH5Bean);
            } catch (JSONException e) {
                KLog.i(e.getMessage());
                e.printStackTrace();
            }
        }
	}
	
	@JavascriptInterface
	public void inlinelink(String json) {
        KLog.i(json);
        H5InlineLinkBean bean = JSON.parseObject(json, H5InlineLinkBean.class);
        if (null != bean) {
            // The page callback gets success when an id is present and fail when it is empty, yet
            // the redirect below runs in both cases.
            if (!TextUtils.isEmpty(bean.getCallback())) {
                if (!TextUtils.isEmpty(bean.getId())) {
                    loadJsUrl(getH5PopDialogueCallback_Success(bean.getCallback()));
                } else {
                    loadJsUrl(getH5PopDialogueCallback_Fail(bean.getCallback()));
                }
            }
            GotoActivityHelper.doLinkMsgRedirect(mContext, bean.getType(), bean.getId(), "", "", "", "", null);
        }
	}
	
	@JavascriptInterface
	public void albumlablelink(String json) {
        KLog.i(json);
        H5AlbumLabelLinkBean bean = JSON.parseObject(json, H5AlbumLabelLinkBean.class);

		if (null != bean) {
			// Type 1 opens a channel, 2 a program and 6 a video with its album label; other types
			// do nothing.
			switch (bean.getType()) {
			case 1:
				GotoActivityHelper.gotoChannelDetailAcitivity(mContext, bean.getId());
				break;
			case 2:
				GotoActivityHelper.gotoProgramDetailAcitivity(mContext, bean.getId());
				break;
			case 6:
				GotoActivityHelper.gotoPlayVideoActivity(mContext, bean.getId(), bean.getAlbumLabelId());
				break;
			default:
				break;
			}
		}
	}
	
	@JavascriptInterface
	public void displayAlbumList(String json) {
        KLog.i(json);
        H5InlineLinkBean bean = JSON.parseObject(json, H5InlineLinkBean.class);

		if (null != bean) {
			// Only type 1 opens a channel's album list; other types are ignored.
			switch (bean.getType()) {
			case 1:
				GotoActivityHelper.gotoChannelAlbumActivity(mContext, bean.getId());
				break;
			default:
				break;
			}
		}
	}
	
	@JavascriptInterface
	public void closeForm() {
        KLog.i();
        if (mCallback != null) {
            // The WebView is passed along so the callback can tell which page asked to close.
            mCallback.closeForm(webView);
        }
	}
	
	@JavascriptInterface
	public void reportChannelInfo(String json) {
        KLog.i(json);
		H5SingleChannelBean bean = null;
        bean = JSON.parseObject(json, H5SingleChannelBean.class);
		if (null != bean && mCallback != null) {
			mCallback.reportChannelInfo(bean);
		}
	}
	
	@JavascriptInterface
	public void setShareConfig(String json) {
        if (mCallback != null) {
        	mCallback.setShareConfig(json);
        }
	}
	
	@JavascriptInterface
	public void goback() {
        KLog.i();
        if (mCallback != null) {
        	mCallback.goback();
        }
	}

	@JavascriptInterface
	public void sharetargetconfig(String json) {
        KLog.i(json);
        if (mCallback != null) {
            mCallback.sharetargetconfig(json);
        }
	}

	@JavascriptInterface
	public void networktypeconfig(String json) {
		KLog.i(json);
		H5NetworkTypeConfigBean bean = JSON.parseObject(json, H5NetworkTypeConfigBean.class);
		if (null != bean) {
			String type = null;
			// Each radio technology collapses to "2g", "3g", "4g" or "wifi"; any other result
			// leaves type null and produces a fail answer.
			switch (NetWorkUtil.checkNetworkType(mContext)) {
			case NetWorkUtil.NETWORK_2G_GPRS:
			case NetWorkUtil.NETWORK_2G_EDGE:
			case NetWorkUtil.NETWORK_2G_CDMA:
				type = "2g";
				break;
			case NetWorkUtil.NETWORK_3G_UMTS:
			case NetWorkUtil.NETWORK_3G_HSPA:
			case NetWorkUtil.NETWORK_3G_EVDO:
				type = "3g";
				break;
			case NetWorkUtil.NETWORK_4G:
				type = "4g";
				break;
			case NetWorkUtil.NETWORK_WIFI:
				type = "wifi";
				break;
			default:
				break;
			}
			H5NetworkConfigCallbackBean callbackBean = new H5NetworkConfigCallbackBean();
			H5NetworkConfigResultDataBean resultDataBean = new H5NetworkConfigResultDataBean();
			// For example, on Wi-Fi the page receives a success bean with code 1001 and type
			// "wifi"; with no match it receives a fail bean with code 2002 and no type.
			if (TextUtils.isEmpty(type)) {
				callbackBean.setCallbacktype("fail");
				resultDataBean.setCode(2002);
			} else {
				callbackBean.setCallbacktype("success");
				resultDataBean.setCode(1001);
				resultDataBean.setType(type);
			}
			callbackBean.setResultdata(resultDataBean);
			// The JSON is wrapped in single quotes, so the page callback receives it as one string
			// argument.
			final String callbackjson = String.format(
					"javascript:%s('%s')", bean.getCallback(),
					JSON.toJSONString(callbackBean));
			KLog.i(callbackjson);
			loadJsUrl(callbackjson);
		}
	}
	
	@JavascriptInterface
	public void popdialogue(String json) {
        KLog.i(json);
        H5PopDialogueConfigBean bean = JSON.parseObject(json, H5PopDialogueConfigBean.class);
		if (null != bean) {
			// The page's URL and callback name go straight to the lottery request, and its outcome
			// comes back through the same callback.
			handleShakeLotteryRequest(bean.getUrl(), bean.getCallback());
		}
	}

	@JavascriptInterface
	public void setChannelInfo(String json) {
		KLog.i(json);
        if (mCallback != null) {
        	// Channel info from the page is passed to the callback's jssdk_init rather than to a
        	// method of the same name.
        	mCallback.jssdk_init(json);
        }
	}
	
	/**
	 * 信息ID和评论数量
	 */
	@JavascriptInterface
	public void setInfoCommentNum(String json) {
		KLog.i(json);
		if (mCallback != null) {
			mCallback.setInfoCommentNum(json);
		}
	}
	/**
	 * 信息被删除
	 */
	@JavascriptInterface
	public void inforIsDeleted(String json) {
		KLog.i(json);
		if (mCallback != null) {
			mCallback.inforIsDeleted(json);
		}
	}

	/**
	 * 期刊
	 */
	@JavascriptInterface
	public void openPeriodicalColumn(String periodicalid) {
		KLog.i(periodicalid);
		if (mCallback != null) {
			mCallback.openPeriodicalColumn(periodicalid);
		}
	}


	private void handleShakeLotteryRequest(String url, final String callback) {
		// The page chooses the address, so the user's token goes only to the app's own server.
		String token = HttpRequestManager.isServerUrl(url) ? SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "") : "";
		// Replaces the literal placeholder "accesstoken={0}" with the chosen token; a URL without
		// that exact text is sent unchanged.
		String s = url.replace("accesstoken={0}",String.format("accesstoken=%s", token));
		Request<ShakeLotteryBean> request = new BeanJsonRequest<ShakeLotteryBean>(s, RequestMethod.POST,
				ShakeLotteryBean.class);
		// The result is always reported to the page callback, either from onSucceed or from
		// onFailed.
		HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<ShakeLotteryBean>() {

			@Override
			public void onStart(int what) {
				
			}

			@Override
			public void onSucceed(int what, Response<ShakeLotteryBean> response) {
				ShakeLotteryBean lotteryBean = response.get();
				String callbackjson = "";
				// A bean with any code other than -9527 counts as a win; a null bean or that code
				// gives a fail answer and a network toast.
				if (lotteryBean != null && lotteryBean.getCode() != -9527) {
					WinDialogView winDialogView = new WinDialogView(mContext);
					// The dialog shows the lottery result with its yfname text.
					winDialogView.show(lotteryBean, lotteryBean.getYfname());
					callbackjson = YFJSInterface.getH5PopDialogueCallback_Success(callback);
				} else {
					callbackjson = getH5PopDialogueCallback_Fail(callback);
					showToast("网络异常，请稍后重试");
				}
				KLog.i(callbackjson);
				loadJsUrl(callbackjson);
			}

			@Override
			public void onFailed(int what, Response<ShakeLotteryBean> response) {
				// Both the HTTP status and any exception message are logged before the page is
				// told the request failed.
				KLog.i("respCode:" + response.responseCode() + " | exception:"
						+ (response.getException() == null ? "" : response.getException().getMessage()));
				showToast("网络异常，请稍后重试");
				loadJsUrl(getH5PopDialogueCallback_Fail(callback));
			}

			@Override
			public void onFinish(int what) {
                KLog.i("what:" + what);
			}
		});

	}

	/**
	 * Sends an empty message carrying only the what code, so receivers must need no payload.
	 */
	protected void sendMessage(int what) {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(what));
		}
	}
	
	
    /**
     * 缴费
     */
	public void payMoney(String money, final String paytype, final String channelid, final String gameid, final String gametypeid, String paychannel) {
        // The money string is already in hundredths, as produced by showPayViewDialog, for example
        // "1234" for 12.34.
        KLog.i("money: " + money);
		// The endpoint, user id and token are all read from stored settings; a missing value
		// arrives as an empty string.
		String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_PAY_WEBAPI_URL, "");
        KLog.i("url: " + url);
		String amount = money;
		String currency = "cny";
		String subject = paytype;
		String user_id = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
		final String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		String sourcetype = "1";
		String body = "BODY";
		PayOrderRequest request = new PayOrderRequest(url, channelid, gameid, gametypeid, amount, paychannel, currency, subject,
				user_id, token, sourcetype, body);
		request.doRequest(new OnResponseListener() {
			@Override
			public void onStart(int what) {
				// The wait dialog is shown on start and dismissed in both onSucceed and onFailed,
				// so it cannot stay open after a reply.
				sendMessage(BaseActivityBiz.MSG_WAITDIALOG_SHOW);
			}

			@Override
			public void onSucceed(int what, Response response) {
				sendMessage(BaseActivityBiz.MSG_WAITDIALOG_DISMISS);
				String json = (String) response.get();
                KLog.i(json);
				CreateOrderBean bean = JSON.parseObject(json,CreateOrderBean.class);
				// A non-empty msg marks the reply as an error; an empty msg means the body is the
				// order itself.
				if (null != bean && !TextUtils.isEmpty(bean.getMsg())) {
					try {
						// The rc code decides between a token-invalid callback and a plain toast;
						// a non-numeric rc falls into the catch and still shows the message.
						int state = Integer.valueOf(bean.getRc());
						if (BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), state)) {
							if (mCallback != null) {
                                mCallback.userTokenInvalid(token);
							}
						} else {
                            showToast(bean.getMsg());
						}
					} catch (Exception e) {
                        KLog.i(e.getMessage());
                        showToast(bean.getMsg());
					}
				} else {
					Activity act = (Activity) mContext;
					// The raw reply JSON is handed unchanged to Ping++ as the payment charge.
					Pingpp.createPayment(act, json);
				}
			}

			@Override
			public void onFailed(int what, Response response) {
				sendMessage(BaseActivityBiz.MSG_WAITDIALOG_DISMISS);
				// Network failures are reported through the shared HTTP failure handler with the
				// application context.
				HttpResponseHandler.dealOnFail(
						AppApplication.getApp().getApplicationContext(), what,
						response);
			}

			@Override
			public void onFinish(int what) {
			}
		});
	}
	
	
	/**
	 * 显示金额选择弹出窗口
	 */
	private void showPayViewDialog(final String paytype, final String channelid, final String gameid, final String gametypeid) {
		// An unlogged user is sent to login and no dialog is built.
		if (!BizLogin.isLogin()) {
			GotoActivityHelper.gotoLoginActivity(mContext);
			return;
		}
		PayDialogView mPayDialog = new PayDialogView(mContext,
				new PayDialogView.OnChoosePayBack() {

					@Override
					public boolean onChoosePay(BigDecimal paymoney,
							String paychannel) {
						// BigDecimal.compareTo returns 1 only when the amount is greater, so
						// 50000.01 is refused with a toast and 50000 passes.
						if (paymoney.compareTo(MAX_BIGDECIMAL) == 1) {
							showToast("请输入小于50000的金额");
						} else if (paymoney.compareTo(MIN_BIGDECIMAL) == 0) {
						} else {
							// The amount is multiplied by 100 and rounded to a whole number
							// half-down: 12.345 becomes 1234.500 and then 1234, while 12.346
							// becomes 1235.
							BigDecimal decimal = paymoney
									.multiply(new BigDecimal(100));
							payMoney(
									decimal.setScale(0, BigDecimal.ROUND_HALF_DOWN)
											.toString(), paytype, channelid,
									gameid, gametypeid, paychannel);
						}
						// The dialog listener returns true whether the amount was sent, refused or
						// ignored.
						return true;
					}
				});
		// Undefined orientations match neither case, so no dialog is shown.
		switch (mContext.getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			mPayDialog.showVertical();
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			mPayDialog.showLandscape();
			break;
		}
	}
	
	//======================================评论弹出窗口=================================

	/** title comment dialog */
	private TopicDialogView mCommentDialogView;
	/**
	 * Holds the bean for the latest dialog opening; the reused dialog's listener reads this field
	 * and not a captured bean, so each send carries the newest message type.
	 */
	private H5CommentBean mCommentBean;

	private void showSendCommentDialog(final int commentmsgtype) {
		// checkLogin must approve the user before a comment bean is prepared or the dialog is
		// shown.
		if (GotoActivityHelper.checkLogin(mContext)) {
			final H5CommentBean bean = new H5CommentBean();
			bean.setMsgtype(commentmsgtype);
			mCommentBean = bean;
            KLog.i(commentmsgtype);
			// The dialog is created once and kept, so later calls only update mCommentBean and
			// show it again.
			if (mCommentDialogView == null) {
				mCommentDialogView = new TopicDialogView(mContext, new TopicDialogView.OnCommentBack() {
					@Override
					public boolean onComment(String comment) {
						// Newlines become spaces so the comment stays on one line inside the
						// generated JavaScript call.
						mCommentBean.setMsgbody(comment.replace('\n', ' '));
						h5SendTextCommentMsg(mCommentBean);
						return false;
					}
				});
			}
			mCommentDialogView.show();
		}
	}
	
	private void h5SendTextCommentMsg(H5CommentBean bean) {
		loadJsUrl(getH5SendTextCommentMsg(bean));
	}
	
	
	//H5通用通知UI改变
	public static String getH5NotifyUIChange(String type) {
		// The type text goes inside single quotes unescaped.
		return String.format("javascript:yfh5notifyUIChange('%s')", type);
	}
	
	//发送设置心
	public static String getH5SendSetHeart(H5AddHeartBean bean) {
		return String.format("javascript:yfh5setheart('%s')",JSON.toJSONString(bean));
	}
	
	//发送发布文字评论
	public static String getH5SendTextCommentMsg(H5CommentBean bean) {
		// Serialising twice turns the bean's JSON into a quoted, escaped JSON string literal,
		// which is why no single quotes surround %s here, unlike the other builders.
		return String.format("javascript:yfh5sendtextcommentmsg(%s)",JSON.toJSONString(JSON.toJSONString(bean)));
	}
	
	//登录用户信息
	public static String getH5LoginUserInfo(H5UserBean bean) {
		return String.format("javascript:yfh5setloginuserinfo('%s')",JSON.toJSONString(bean));
	}
	
	//单条消息推送
	public static String getH5SingleMessage(H5SingleMessageBean bean) {
		return String.format("javascript:sendinteractionmsg('%s')",JSON.toJSONString(bean));
	}
	
	//加入房间
	public static String getH5JoinRoom(H5JoinRoomBean bean) {
		return String.format("javascript:yfjoinroom('%s')",JSON.toJSONString(bean));
	}
	
	//打赏通知
	public static String getSetInfoReward() {
		return "javascript:yfh5setinforeward()";
	}
	
	//收藏节目或视频通知
	public static String yfh5setcollectprogram(int operate,String programId) {
		// Builds the object by hand with two keys, operate and programId, instead of from a bean.
		com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
		object.put("operate", operate);
		object.put("programId", programId);
		return String.format("javascript:yfh5setcollectprogram('%s')",object.toJSONString());
	}

			
	//弹窗相关JS接口
	public static String getH5PopDialogueCallback_Success(String callback) {
		H5LotteryCallbackBean bean = new H5LotteryCallbackBean();
		bean.setCallbacktype("success");
		H5ResultDataBean resultDataBean = new H5ResultDataBean();
		resultDataBean.setCode(1001);
		bean.setResultdata(resultDataBean);
		// Success always carries code 1001; the fail variant below always carries 2002, the same
		// pair that networktypeconfig uses.
		return String.format("javascript:%s('%s')",callback,JSON.toJSONString(bean));
	}
	
	public static String getH5PopDialogueCallback_Fail(String callback) {
		H5LotteryCallbackBean bean = new H5LotteryCallbackBean();
		bean.setCallbacktype("fail");
		H5ResultDataBean resultDataBean = new H5ResultDataBean();
		resultDataBean.setCode(2002);
		bean.setResultdata(resultDataBean);
		return String.format("javascript:%s('%s')",callback,JSON.toJSONString(bean));
	}
	
	/**
	 * 设置登录用户信息，便于H5页面做登陆者身份判断
	 */
	private void h5setLoginUserInfo(H5UserBean bean) {
		// The page receives the user as single-quoted JSON through yfh5setloginuserinfo.
		loadJsUrl(getH5LoginUserInfo(bean));
	}

	private void loadJsUrl(final String url) {
		// Without a context or a WebView the script is silently dropped.
		if (null == mContext || null == webView) {
			return;
		}
		Activity act = (Activity) mContext;
		// The script is loaded on the UI thread, since WebView calls belong there and bridge
		// methods may run on another thread.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
              KLog.i("yfdev", "url: " + url);
              webView.loadUrl(url);
			}
		});
	}

	public void showToast(final String toast) {
		// With a null context the toast is skipped; otherwise it is posted to the UI thread, the
		// same as loadJsUrl.
		if (null == mContext) {
			return;
		}
		Activity act = (Activity) mContext;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                KLog.i(toast);
                Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
			}
		});
	}


	/**
	 * 从h5的contentType转化为shareConType
	 */
	public static String getShareConTypeFromH5ConType(int h5ContentType) {
		// The result is an empty string for any number outside 1 to 4.
		String contentType = "";
		switch (h5ContentType) {
			case 1:
				// 视频
				contentType = "vod";
				break;
			case 2:
				// 图文咨询
				contentType = "information";
				break;
			case 3:
				// 节目
				contentType = "programe";
				break;
			case 4:
				// 频道
				contentType = "channel";
				break;
			default:
				break;
		}
		return contentType;
	}
}
