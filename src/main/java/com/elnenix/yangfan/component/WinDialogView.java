/*
 * Shows the result of a shake lottery as a dialog built on BaseDialogView. show stores a
 * ShakeLotteryBean and then shows win_dialog_layout; initView binds the views, and updateView
 * picks the success or error panel from the bean's code. Taps on the background dismiss, while the
 * content, close and go-to buttons route through onClick to dismiss, open the lottery list or open
 * a web page. dimissView drops the bean and several view references when the dialog goes away.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ShakeLotteryBean;

/**
 * 摇一摇中奖相关dialog
 */
public class WinDialogView extends BaseDialogView {

    private ShakeLotteryBean mBean;//显示的中奖信息源
    private String mChannelName;        //频道名

    private RelativeLayout mSuccessLayout;        //中奖布局
    private TextView mTitle;        //名称
    private TextView mSubTitle;        //子名称
    private TextView mMessage;        //描述
    private ImageView mLogoIcon;    //logo

    private RelativeLayout mErrorLayout;        //获取中奖失败布局
    private TextView mErrorTitle;
    private TextView mErrorMsg;

    public WinDialogView(Context context) {
        super(context);
    }

    public void show(ShakeLotteryBean bean, String channelName) {
        // Any dialog already open is dismissed first; the bean is stored before the layout is
        // shown so updateView reads the new data.
        dimiss();
        this.mBean = bean;
        this.mChannelName = channelName;
        show(R.layout.win_dialog_layout);
    }

    @Override
    protected void initView(View view) {
        // Tapping the root dismisses; children with their own listeners, such as rl_win_content
        // and rl_win_error, take their own taps, so touches inside the panels do not close the
        // dialog through this listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimiss();
            }
        });
        mSuccessLayout = (RelativeLayout) view.findViewById(R.id.rl_win_success);
        mMessage = (TextView) view.findViewById(R.id.tv_win_message);
        view.findViewById(R.id.rl_win_content).setOnClickListener(this);
        view.findViewById(R.id.iv_win_dialog_dimiss).setOnClickListener(this);
        view.findViewById(R.id.rl_win_goto_look).setOnClickListener(this);
        mTitle = (TextView) view.findViewById(R.id.tv_win_title);
        mSubTitle = (TextView) view.findViewById(R.id.tv_win_sub_title);
        mLogoIcon = (ImageView) view.findViewById(R.id.iv_win_logo);
        mErrorLayout = (RelativeLayout) view.findViewById(R.id.rl_win_error);
        mErrorLayout.setOnClickListener(this);
        mErrorTitle = (TextView) view.findViewById(R.id.tv_win_error_title);
        mErrorMsg = (TextView) view.findViewById(R.id.tv_win_error_msg);
        // Runs only after every view is bound, since both panel methods touch the layouts and text
        // views.
        updateView();
    }

    /**
     * 根据参数信息更新显示页面
     */
    private void updateView() {
        // A null bean shows the app-name error title with an empty message; code 0 is a win, 2 is
        // no win with the server message, 3 is the app-name title with the server message, and any
        // other code changes neither panel.
        if (mBean == null) {
            shouError(AppApplication.getApp().getString(R.string.app_name) + "表示不明白", "");
        } else {
            if (mBean.getCode() == 0) {
                shouSuccess();
            } else if (mBean.getCode() == 2) {
                shouError("啊哦，一不小心没中奖！", mBean.getMsg());
            } else if (mBean.getCode() == 3) {
                shouError(AppApplication.getApp().getString(R.string.app_name) + "表示不明白", mBean.getMsg());
            }
        }
    }

    /**
     * 中奖成功
     */
    private void shouSuccess() {
        mSuccessLayout.setVisibility(View.VISIBLE);
        mTitle.setText(mBean.getSubName());
        mSubTitle.setText(mBean.getWheel_title());
        // channel_logo_default shows while the logo loads and stays if loading fails.
        loadImage(mBean.getLogoUrl(), R.drawable.channel_logo_default, mLogoIcon);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * 获取中奖失败
     *
     * @param title 标题
     * @param msg   描述
     */
    private void shouError(String title, String msg) {
        mSuccessLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorTitle.setText(title);
        mErrorMsg.setText(msg);
    }

    /**
     * Returns true once the Glide request is set up, and false for a null view or a thrown
     * exception; the result is not read here. DiskCacheStrategy.SOURCE caches the downloaded
     * source data.
     */
    private boolean loadImage(String url, int defaultResource, ImageView imageview) {
        boolean result = false;
        if (imageview != null) {
            try {
                Glide.with(imageview.getContext()).load(url)
                        .placeholder(defaultResource).error(defaultResource)
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade()
                        .into(imageview);
                result = true;
            } catch (Exception e) {
                KLog.e("捕获到的异常Exception", e);
            }
        }
        return result;
    }


    @Override
    protected void dimissView() {
        // Only the bean and these views are cleared; the two panels and the error text views keep
        // their references.
        mBean = null;
        mMessage = null;
        mLogoIcon = null;
        mTitle = null;
        mSubTitle = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_win_goto_look:
                // Opens the lottery list, then closes the dialog.
                GotoActivityHelper.goToMyLottery(v.getContext());
                dimiss();
                break;
            case R.id.iv_win_dialog_dimiss:
                dimiss();
                break;
            case R.id.rl_win_content:
                // Opens the bean's URL with its share URL, title, description and picture; the
                // share picture is passed for both of the last two arguments.
                GotoActivityHelper.gotoActionWebAcitivity(v.getContext(), mBean.getUrl(), mBean.getYfshare_url(),
                        mBean.getYfshare_title(), mBean.getYfshare_description(), mBean.getYfshare_pic(), mBean.getYfshare_pic());
                dimiss();
                break;
            // Taps on the error panel are taken with no action, so they do not reach the root
            // listener that dismisses.
            case R.id.rl_win_error:
                break;
        }
    }
}
