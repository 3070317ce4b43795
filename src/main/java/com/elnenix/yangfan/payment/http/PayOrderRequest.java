/*
 * Packs one payment order into a JSON object and posts it to a given address. The constructor
 * stores twelve strings. doRequest copies every one except the address into a JSON body under
 * fixed keys. It then hands a POST request to HttpRequestManager's queue, and the result goes to
 * the supplied listener.
 */
package com.elnenix.yangfan.payment.http;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.HttpRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderRequest {
    //server IP/或指定的位置
    private String url;

    private String channelid;
    private String gameid;
    private String gametypeid;
    private String amount;
    private String paychannel;
    private String currency;
    private String subject;
    private String user_id;
    //用户登录Token
    private String token;
    private String sourcetype;
    private String body;

    /**
     * All twelve parameters are strings, so a caller that swaps two of them still compiles and
     * sends the wrong values.
     */
    public PayOrderRequest(String url, String channelid, String gameid, String gametypeid, String amount, String paychannel, String currency, String subject, String user_id, String token, String sourcetype, String body) {
        this.url = url;
        this.channelid = channelid;
        this.gameid = gameid;
        this.gametypeid = gametypeid;
        this.amount = amount;
        this.paychannel = paychannel;
        this.currency = currency;
        this.subject = subject;
        this.user_id = user_id;
        this.token = token;
        this.sourcetype = sourcetype;
        this.body = body;
    }

    public void doRequest(OnResponseListener respListener){

        // org.json removes a key when its value is null, so any field left null is missing from
        // the body rather than sent as null.
        JSONObject data = new JSONObject();
        try {
            //代表一家频道在系统中的唯一标识
            data.put("channelid",channelid);
            data.put("gameid",gameid);
            data.put("gametypeid",gametypeid);
            //打赏金额
            data.put("amount",amount);
            //支付渠道
            //   alipay
            //   wx
            data.put("paychannel",paychannel);
            data.put("currency",currency);
            data.put("subject",subject);
            //本次打赏的用户ID
            data.put("user_id",user_id);
            //本次打赏人的token
            data.put("token",token);
            data.put("sourcetype",sourcetype);
            data.put("body",body);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error nothing is sent and the listener is never called.
            return;
        }

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        //设置请求体.
        request.setDefineRequestBodyForJson(data.toString());
        // Skips any cache, so every call goes to the network.
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);

        // The manager comes from getInstance, and the 0 is passed to it unchanged.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, respListener);
    }




}
