/*
 * Shows two web pages, invite code and points, as tabs, but only once a per-user flag named
 * outputUserCode is set. judgeOutputUserCode reads that flag from preferences. If it is "0", which
 * is also the default when missing, it sends a create request through BizInviteMore and waits for
 * a handler message; otherwise it builds the pages at once. handleActMessage then shows the pages
 * or toasts and finishes. onClick handles the header's back and instruction buttons.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.adapter.MyInviteAdapter;
import com.elnenix.yangfan.ui.biz.BizInviteMore;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的邀请码界面
 */
public class MyInviteActivity extends BaseActivity implements View.OnClickListener {

    /*
    一进来先请求outputUserCode,如果outputUserCode==0，请求后再显示页面，
    否则直接显示页面
     */
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    /**
     * Visible while the code request runs; showData hides it.
     */
    private View loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvite);
        initView();
        judgeOutputUserCode();
    }

    //根据本地保存的outputUserCode判断是否需要先发起请求
    private void judgeOutputUserCode() {
        // The default "0" means a user with no saved flag is treated as needing the request.
        String tag = (String) SPUtil.getUserParam(BizLogin.getUserId(), this, "outputUserCode", "0");
        if ("0".equals(tag)) {
            BizInviteMore bizInviteMore = new BizInviteMore(mHandler);
            String userid = BizLogin.getUserId();
            String token = BizLogin.getOauthToken();
            String userName = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
            String userUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
            // Nothing is shown yet; the outcome comes back through mHandler to handleActMessage.
            bizInviteMore.createOutputUserCodeRequest(userid, token, userName, userUrl);
        } else {
            showData();
        }
    }

    private void initView() {
        loadView = findViewById(R.id.loadView);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.invite_tabLayout);
    }

    private void showData() {
        // Reached either directly or on message MSG_OUTPUTUSERCODE_SUCCESS, and it hides the loader
        // before the pages are built.
        loadView.setVisibility(View.GONE);
        initData();
    }

    private void initData() {
        MyInviteAdapter adapter = new MyInviteAdapter(this.getSupportFragmentManager(), this);
        List<MyInviteAdapter.InviteInfoBean> datalist = new ArrayList<>();
        // Each page URL carries the current user id as its query value, paired with the tab title
        // in an InviteInfoBean.
        String invitecodeurl = String.format("http://invitecode.portal.example/yz_recommend/resources/file/page/yf_2016_wdyqm.html?userUnique=%s", BizLogin.getUserId());
        datalist.add(adapter.new InviteInfoBean(invitecodeurl, "我的邀请码"));
        String mytotalurl = String.format("http://invitecode.portal.example/yz_recommend/resources/file/page/yf_2016_wdjf.html?userUnique=%s", BizLogin.getUserId());
        datalist.add(adapter.new InviteInfoBean(mytotalurl, "我的积分"));
        adapter.setDatalist(datalist);
        viewPager.setAdapter(adapter);
        // Must follow setAdapter, because the tab layout builds its tabs from the pager's adapter.
        slidingTabLayout.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.right_btn:
                gotoInviteInstructionActivity();
                break;
            default:
                break;
        }
    }

    private void gotoInviteInstructionActivity() {
        String url ="http://www.portal.example/app/yqmsm.shtml";
        // Opens the instruction page in the static web screen with its title.
        GotoActivityHelper.gotoStaticWebAcitivity(this,url,"邀请码说明");
    }

    /**
     * 主消息处理handler
     */
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {
            // MSG_OUTPUTUSERCODE_SUCCESS shows the pages; MSG_OUTPUTUSERCODE_FAIL shows a toast
            // and closes this screen.
            case BizInviteMore.MSG_OUTPUTUSERCODE_SUCCESS:
                showData();
                break;
            case BizInviteMore.MSG_OUTPUTUSERCODE_FAIL:
                showToast("网络异常，请稍后再试~");
                finish();
                break;
            default:
                break;
        }
    }
}
