/*
 * Shows a map view and a list container, only one at a time, chosen by the show type BizCatEye
 * holds. onCreate finds the views, creates the BizCatEye with the handler and this activity, sets
 * up the title bar and then reports the creation to it. Resume, pause and destroy are passed on to
 * it in the same way. The title bar's right button switches between the two views and records the
 * choice in mBiz.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.MapView;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.biz.BizCatEye;

public class CatEyeActivity extends BaseActivity {

    private BizCatEye mBiz;
    private FrameLayout flList;
    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d("BEGIN::");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cateye);

        // The views must be found before upDataViewByDate changes their visibility, and mBiz must
        // exist before that method reads its title and show type.
        initView();
        mBiz = new BizCatEye(mHandler, this);
        upDataViewByDate();
        mBiz.onActivityCreate();
    }

    private void upDataViewByDate() {
        getTitleBar().enableBack();
        getTitleBar().setTitle(mBiz.getTitle());
        // 0: 地图显示，1: 列表显示
        if (mBiz.getShowType() == 0) {
            initMapTitle();
        } else {
            initListTitle();
        }

    }

    /**
     * 初始化地图title
     */
    private void initMapTitle() {
        mMapView.setVisibility(View.VISIBLE);
        flList.setVisibility(View.GONE);

        // The right button is replaced on every switch so it always offers the other mode: here it
        // stores show type 1 and shows the list.
        getTitleBar().enableRightBtn("", R.drawable.list_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBiz.setmShowType(1);
                initListTitle();
            }
        });
    }

    /**
     * 初始化list title
     */
    private void initListTitle() {
        mMapView.setVisibility(View.GONE);
        flList.setVisibility(View.VISIBLE);

        // The mirror of initMapTitle: this button stores show type 0 and brings the map back.
        getTitleBar().enableRightBtn("", R.drawable.cateye_map_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBiz.setmShowType(0);
                initMapTitle();
            }
        });
    }


    private void initView() {
        flList = (FrameLayout) findViewById(R.id.fl_list_cateyes);
        mMapView = (MapView) findViewById(R.id.bmapView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBiz.onActivityResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBiz.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The biz object is told of the destroy only after the base teardown has run.
        mBiz.onActivityDestory();
    }
}
