/*
 * Runs the "mine" screen, which shows either a signed-in panel (nickname, avatar and custom
 * background from settings) or a signed-out panel. The choice is made again on every onResume from
 * BizLogin.isLogin. Clicks on the panels and menu rows go through one onClick switch that opens
 * other screens. A receiver for the new-message broadcast is registered in onCreate and must be
 * unregistered in onDestroy, the matching lifecycle pair. Small inner holder classes wrap each
 * panel's root view so visibility can be toggled as a unit.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizMineAct;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    // 用户信息和登录相关
    private LoginOnView mLoginOnView;
    private LoginOffView mLoginOffView;
    private ImageView backBtn;
    private BizMineAct bizMineAct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galnefen.gmzhiku.broadcast.mynotist.new.msg");
        // API 33 is the level that takes an export flag. RECEIVER_NOT_EXPORTED limits delivery to
        // the app's own broadcasts, such as the ones MessageListFragment sends.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
        // Built with the fragment's handler, so its results arrive in handleFragmentMessage.
        bizMineAct = new BizMineAct(mHandler,getActivity());
    }

    /**
     * A field initializer runs during construction, so the receiver already exists when onCreate
     * registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only logs when the action matches; the UI is left unchanged.
            if ("com.galnefen.gmzhiku.broadcast.mynotist.new.msg".equals(intent.getAction())){
                //有新消息接收广播
                KLog.d("收到同步消息完成广播");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.mine_main, container, false);
        initWidget(view);
        return view;
    }

    /**
     * Each clickable element registers this fragment as its listener, and onClick dispatches on
     * the view id.
     */
    private void initWidget(View view) {
        backBtn = (ImageView) view.findViewById(R.id.back);
        backBtn.setOnClickListener(this);


        mLoginOnView = new LoginOnView((view.findViewById(R.id.channel_login_on)));
        view.findViewById(R.id.channel_login_on).setOnClickListener(this);

        mLoginOffView = new LoginOffView((view.findViewById(R.id.channel_login_off)));
        view.findViewById(R.id.channel_login_off).setOnClickListener(this);
        view.findViewById(R.id.rl_offline).setOnClickListener(this);
        view.findViewById(R.id.rl_setting).setOnClickListener(this);
        view.findViewById(R.id.rl_collection).setOnClickListener(this);
        view.findViewById(R.id.rl_zan).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.d();
        // Checked on every resume, so coming back from the login screen switches panels. The
        // channel list is requested only for a signed-in user.
        if (BizLogin.isLogin()) {
            updateLoginView();
            bizMineAct.getChannelListRequest();

        } else {
            updateLogoutView();
        }

    }

    /**
     * 更新为登录状态
     */
    private void updateLoginView() {
        KLog.d("更新为 登录 状态");
        mLoginOffView.setVisibility(View.GONE);
        // Exactly one of the two panels is visible at any time.
        mLoginOnView.setVisibility(View.VISIBLE);
        mLoginOnView.updateAllView();
        boolean result = checkBindMobile();
        if (result) {

        }
    }

    /**
     * 更新为未登录状态
     */
    private void updateLogoutView() {
        KLog.d("更新为  用户未登录");
        mLoginOffView.setVisibility(View.VISIBLE);
        mLoginOnView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.channel_login_on://点击手机用户用户已经登录
                GotoActivityHelper.gotoUserInfoActivity(getActivity());
                break;
            case R.id.channel_login_off://点击手机用户用户登录
                KLog.d("点击手机用户登录");
                BizLogin.startActivity(getActivity());
                break;
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.rl_collection://点击我的收藏
                GotoActivityHelper.goToMyCollectionActivity(getActivity());
                break;
            case R.id.rl_zan://点击我的赞
                GotoActivityHelper.goToMyLikeActivity(getActivity());
                break;
            case R.id.rl_offline://点击离线暂存
                ToastUtil.showToast("功能暂不可用");
                break;
            case R.id.rl_setting://点击设置
                GotoActivityHelper.gotoSettingActivity(getActivity());
                break;
        }
    }

    /**
     * Returns false when no mobile number is stored in settings and true otherwise.
     */
    private boolean checkBindMobile() {
        String mobileStr = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if (TextUtils.isEmpty(mobileStr)) {
            return false;
        } else {
            // TODO: 刷新手机号码
        }
        return true;
    }

    @Override
    public void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {

            // Message code 0 is only logged.
            case 0:
                KLog.d("收到刷新审核状态广播");
                //TODO 刷新审核状态
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. The fragment is still attached here, so
        // getActivity is available.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * When a wait dialog that holds this callback is cancelled, every HTTP request tagged "login"
     * is cancelled.
     */
    public CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("login");
        }
    };

    /**
     * Holds a panel's root view so that showing or hiding the panel changes the whole subtree at
     * once.
     */
    private class LoginBaseView {
        protected View view;

        public LoginBaseView(View v) {
            this.view = v;
        }

        public void setVisibility(int visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 手机用户登录页面 控件
     */
    private class LoginOnView extends LoginBaseView {
        private RoundCornerImageView userIcon;
        private TextView nickNameTxt;
        private RelativeLayout my_live;

        LoginOnView(View view) {
            super(view);
            userIcon = (RoundCornerImageView) view.findViewById(R.id.user_icon);
            //设置圆角半径为 头像的 1/2
            userIcon.setRound(getResources().getDimensionPixelSize(R.dimen.me_icon_size)/2);
            nickNameTxt = (TextView) view.findViewById(R.id.nick_name);
        }

        /**
         * Each update reads the current stored values, so edits made on other screens appear after
         * the next resume.
         */
        public void updateAllView() {
            updateNick();
            updateIcon();
            updateBackGroud();

        }

        private void updateBackGroud() {
            // The background image path is read from shared preferences under "bg". The default
            // drawable is used when the path is empty or decodeFile returns null for a missing or
            // unreadable file.
            String bgPath = (String) SPUtil.get(getActivity(),"bg","");
            if(TextUtils.isEmpty(bgPath)){
                view.setBackgroundResource(R.drawable.bg_profile);
            }else {
                Bitmap selectImage = BitmapFactory.decodeFile(bgPath);
                if(selectImage != null){
                    Drawable bgDrawable = new BitmapDrawable(selectImage);
                    // setBackground exists from API 16; older devices use the deprecated
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.setBackground(bgDrawable);
                    } else {
                        view.setBackgroundDrawable(bgDrawable);
                    }
                }else{
                    view.setBackgroundResource(R.drawable.bg_profile);
                }

            }
        }

        /*修改昵称*/
        private void updateNick() {
            String nick = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
            nickNameTxt.setText(nick);
            KLog.d("昵称：nick=" + nick);
        }

        /*修改头像*/
        private void updateIcon() {
            String headUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
            KLog.d("加载头像：headUrl=" + headUrl);
            int picWidth = getResources().getDimensionPixelSize(R.dimen.me_head_icon_size);
            // An empty avatar URL means the default icon is shown without starting a load.
            if (TextUtils.isEmpty(headUrl)) {//为空时候更改为默认
                userIcon.setImageResource(R.drawable.ic_user_default);
            } else {
                // Requests the image resized to the me_head_icon_size width and skips the disk
                // cache, so a new avatar at the same URL is fetched again. The default icon covers
                // both the loading and the failure states.
                Glide.with(userIcon.getContext()).load(ImageProcessHelper.getResizedWidthImgUrl(headUrl, picWidth))
                        .placeholder(R.drawable.ic_user_default).error(R.drawable.ic_user_default)// 载入失败显示的本地图片
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).crossFade().into(userIcon);
            }
        }

    }

    /**
     * 手机用户注销页面控件
     */
    private class LoginOffView extends LoginBaseView {
        private TextView loginMobile;
        private RoundCornerImageView user_icon_unlogin;

        /**
         * Only the mobile text view is looked up; the panel's visibility goes through the base
         * class.
         */
        LoginOffView(View view) {
            super(view);
            loginMobile = (TextView) view.findViewById(R.id.mobile);
        }


    }


}
