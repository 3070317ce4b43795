/*
 * Hosts the notice tabs in a ViewPager with a sliding tab strip, making one page per title in the
 * notify_titles array. Each resume rebuilds the pager if the login token has changed since the
 * last check, clears the new-arrival marks in the notice store, and broadcasts the change.
 * shouldRefreshOnInit sets whether the pages fetch from the network when first shown, based on how
 * long ago notices were last fetched.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.ui.adapter.NotifyPagerAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;

public class NotifyMainActivity extends BaseActivity implements View.OnClickListener {

    protected NotifyPagerAdapter notifyPagerAdapter;
    protected ViewPager viewPager = null;
    protected SlidingTabLayout tabLayout = null;

    private Button back_btn;

    /**
     * Token seen at the last login check. It starts null, so the first onResume after onCreate
     * builds the pager again.
     */
    private String token = null;

    private long Internal_Sec = 5 * 60;                 //5分钟更新一次数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_main_layout);
        initView();
        loadData();
    }

    private void initView() {
        back_btn = (Button)findViewById(R.id.back_btn);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        back_btn.setOnClickListener(this);
    }

    protected void loadData() {
        String[] mTitles = getResources().getStringArray(R.array.notify_titles);
        notifyPagerAdapter = new NotifyPagerAdapter(getSupportFragmentManager());
        notifyPagerAdapter.setData(mTitles);
        // Worked out once per pager build and handed to every page, using the stored fetch time at
        // that moment.
        notifyPagerAdapter.setShouldRefreshOnInit(shouldRefreshOnInit());
        viewPager.setAdapter(notifyPagerAdapter);
        tabLayout.setViewPager(viewPager);
        // 去除下划线
        tabLayout.setIndicatorColor(android.R.color.transparent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume(){
        super.onResume();
        //检查登陆状态发生变化，需要刷新界面
        checkLoginState();
        MyNoticeDao.getDao().clearAllNewArrival();
        //广播消息提醒状态变化
        sendBroadcast(new Intent("com.galnefen.gmzhiku.broadcast.mynotist.new.msg"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.back_btn)
            onBackPressed();
    }

    private void checkLoginState(){
        KLog.d();
        String newToken = BizLogin.getOauthToken();
        // After a login change, the pager and its pages are rebuilt so they load data for the new
        // token. The token is then recorded so later resumes skip the rebuild.
        if(!newToken.equals(token)){
            loadData();
            token = newToken;
        }
    }

    /**
     * 判断进入的时候是否要刷新
     *      距上次更新超过间隔时间需要访问网络进行更新
     */
    private boolean shouldRefreshOnInit(){
        KLog.d("检查进入时是否需要刷新");
        String lastDate = MyNoticeDao.getDao().getLastFetchDate();
        String curDate = DateUtil.getCurrentTimeSpecifyFormat("yyyyMMddHHmmss");
        KLog.d("当前时间：" + curDate +"，上次时间：" + lastDate);
        // Both times use the yyyyMMddHHmmss format. The result is compared against Internal_Sec
        // with a strict greater-than, so a gap of 301 returns true and 300 returns false.
        int diff = DateUtil.getDiffSecTime(curDate, "yyyyMMddHHmmss", lastDate, "yyyyMMddHHmmss");
        return diff > Internal_Sec ? true : false;
    }
}
