/*
 * Shows the table of contents of one periodical by hosting a CatalogFragment in the container
 * view, given the periodical id and a title from the intent. Without an id the screen closes
 * straight away. A later intent reuses the same fragment by handing it the new id and retitling
 * the bar. The title bar offers a back button and a home button that opens the main screen.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.android.share.ShareDataBean;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.share.ShareDialogBuilder;

/**
 * 期刊总目录
 */
public class CatalogActivity extends BaseActivity {
    /**
     * Intent extra keys: INIT_PID carries the periodical id the fragment needs, and INIT_PNO
     * carries the text shown as the title.
     */
    public static String INIT_PID = "CatalogActivity.PeriodicalBean.ID";
    public static String INIT_PNO = "CatalogActivity.PeriodicalBean.NO";

    private FrameLayout container = null;
    private FragmentManager ftManager = null;
    private CatalogFragment fragment = null;
    private View titleView = null;

    /**
     * Both start empty but are overwritten in onCreate by the intent extras, which are null when
     * absent.
     */
    private String pName = "";
    private String pID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.i("BEGIN::");
        setContentView(R.layout.activity_cover_layout);
        titleView = findViewById(R.id.title_line);
        pID = getIntent().getStringExtra(INIT_PID);
        pName = getIntent().getStringExtra(INIT_PNO);

        // An empty or missing id ends the activity before the title or fragment is set up.
        // Returning here keeps the rest of onCreate from running after finish.
        if (TextUtils.isEmpty(pID)) {
            showToast("期刊ID为空，退出页面");
            KLog.i("期刊ID为空，退出页面");
            finish();
            return;
        }

        initTitle();
        container = (FrameLayout) findViewById(R.id.container);
        ftManager = getSupportFragmentManager();
        FragmentTransaction ft = ftManager.beginTransaction();
        // Fragment.instantiate builds it through its no-argument constructor, so the id travels in
        // the arguments bundle under CatalogFragment.PID.
        fragment = (CatalogFragment) Fragment.instantiate(this, CatalogFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString(CatalogFragment.PID, pID);
        fragment.setArguments(bundle);
        // Tagged coverFragment; the reference is also kept in the field so onNewIntent can reach
        // it directly.
        ft.add(R.id.container, fragment, "coverFragment");
        ft.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that started
        // the activity.
        if(intent != null) {
            setIntent(intent);
            String id = intent.getStringExtra(INIT_PID);
            String name = intent.getStringExtra(INIT_PNO);
            KLog.i("id=" + id + " name=" + name);

            // fragment stays null when onCreate stopped on an empty id, and only the title is
            // updated then.
            if (fragment != null) {
                fragment.setPeriodicalId(id);
            }
            getTitleBar().setTitle(name);
        }
    }

    private void initTitle() {
        getTitleBar().setBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getTitleBar().enableRightBtn("", R.drawable.gmzk_catalog_home_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.goToMainFragmentActivity(CatalogActivity.this);
            }
        });
        // pName was read from the intent before this runs, so the first title comes from INIT_PNO.
        getTitleBar().setTitle(pName);
    }

    @Override
    public void onBackPressed() {
        KLog.d();
        // Default back handling runs first, then dealWithIntent. The hardware back key also
        // reaches this path through onKeyDown.
        super.onBackPressed();
        dealWithIntent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            KLog.d(keyCode);
            onBackPressed();
            // Returning true consumes the key, so the default handler does not perform a second
            // back action on top of onBackPressed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新标题名称
     * @param name
     */
    public void updateTitleName(String name){
        // An empty or null name leaves both the stored name and the shown title unchanged.
        if(!TextUtils.isEmpty(name)){
            pName = name;
            getTitleBar().setTitle(pName);
        }
    }

    private void shareDialog() {
        KLog.d("点击分享按钮");
        ShareDataBean sharebean = new ShareDataBean();
        if (sharebean != null) {
            ShareDialogBuilder.with(CatalogActivity.this).setShareData(sharebean).build().show();
        } else {
            showToast("获取分享数据失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
