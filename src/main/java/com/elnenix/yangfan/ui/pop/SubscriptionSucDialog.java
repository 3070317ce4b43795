/*
 * Shows a fixed-width dialog with three buttons, and when the confirm button is pressed it asks
 * the server to turn on notices for one channel. The constructor inflates the layout, wires the
 * buttons and builds the Dialog; show and dismiss then act on that Dialog. dismiss drops the
 * Dialog, so one instance can be shown only until it is first dismissed. After that, show does
 * nothing and isShowing returns false.
 */
package com.elnenix.yangfan.ui.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionSucDialog {
    private Context mContext;
    private Dialog dialog = null;
    private String channelId;

    public SubscriptionSucDialog(Context context,String channelId){
        mContext = context;
        this.channelId = channelId;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.subscription_suc_dialog,null);
        // Cancel and close both just dismiss; only confirm sends a request.
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first. The request does not use it, and the callback
                // uses mContext, which stays set.
                dismiss();
                enableLiveNotification();
            }
        });

        contentView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog = new Dialog(mContext, R.style.CustomDialog);
        // Width comes from a dimension resource, and height wraps the content.
        ViewGroup.LayoutParams contentLP = new ViewGroup.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.sub_suc_dlg_outer_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside does not close it, so the user has to press one of the buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.addContentView(contentView, contentLP);
    }

    public void show(){
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing(){
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dismiss(){
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
            // Set to null only after a real dismiss; calling dismiss on a dialog that is not
            // showing keeps it.
            dialog = null;
        }
    }

    private void enableLiveNotification() {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSetReceiveNoticeFlagRequest();
        List<NameValuePair> listParams = new ArrayList<>();
        listParams.add(new NameValuePair("token", BizLogin.getOauthToken()));
        listParams.add(new NameValuePair("channelId", channelId));
        listParams.add(new NameValuePair("userType", 1));
        // userType and isAcceptNotify are both sent as 1, with the token read from BizLogin when
        // the request is built.
        listParams.add(new NameValuePair("isAcceptNotify", 1));
        HttpRequestManager.addRequestParams(request, listParams);
        // Queued with what value 1.
        HttpRequestManager.getInstance().addToRequestQueue(1, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.d("start http request:"+what);

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d("http request succeed: what="+what);
                BaseRespBean respBean = response.get();
                // The broadcast goes out only when the body parsed and reports success; a failure
                // is only logged.
                if(respBean != null && respBean.isSuccess()){
                    BroadcastHelper.sendChannelReceiveNoticeBroadcast(mContext);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.d("http request failed: what="+what);
            }

            @Override
            public void onFinish(int what) {
                KLog.d("http request finish: what="+what);
            }
        });
    }

}
