/*
 * Hosts a monitoring screen that switches between a map and a list, with its logic in a
 * BizCatEyeFragment built from the ProgramBean argument. Each lifecycle callback is forwarded to
 * that object. The host hands in a handler through setBaseHandler, and it is passed on once the
 * activity is created. Live-video switches requested from outside are delegated to the same
 * object.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.MapView;
import com.galnefen.android.base.BaseHandler;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.ui.biz.BizCatEyeFragment;

/**
 * 猫眼页面
 */
public class CatEyeFragment extends BaseFragment {

    /**
     * Inflated root, kept so initView can look up its children directly.
     */
    private View mView;
    private BizCatEyeFragment mBiz;
    private ImageView styleIv;
    private RelativeLayout flList;
    private MapView mMapView;
    /**
     * Stays null unless setBaseHandler is called before onActivityCreated; whatever it holds at
     * that moment is what the biz object receives.
     */
    private BaseHandler mActHandler;
    private ProgramBean programBean;
    /**
     * Set by outside code to ask for one relayout. setUserVisibleHint clears it after the first
     * call that finds a view, so later visibility changes do not relayout again.
     */
    public boolean needRequestLayout = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.layout_cateyefragment, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mBiz is created here, so every later lifecycle method that calls it depends on this
        // having run first.
        initView(mView);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so mBiz exists here; a handler set after this point is never
        // passed on.
        mBiz.setHandler(mActHandler);

    }

    @Override
    public void onStart() {
        super.onStart();
        mBiz.onActivityCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBiz.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBiz.onActivityPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBiz.onActivityDestory();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive while there is no view, and the null check keeps the flag pending
        // until a view exists.
        if (getView() != null && needRequestLayout) {
            getView().requestLayout();
            needRequestLayout = false;
        }
    }

    private void initView(View view) {

        // The arguments must hold a serializable ProgramBean under key_data. With no arguments
        // this line throws, and a missing key passes null to the biz object.
        programBean = (ProgramBean) getArguments().getSerializable("key_data");

        mBiz = new BizCatEyeFragment(null, this, programBean);

        flList = (RelativeLayout) view.findViewById(R.id.fl_list_cateyes);

        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mMapView.setZOrderMediaOverlay(true);

        styleIv = (ImageView) view.findViewById(R.id.cateye_style_iv);
        styleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show type 1 is the list, 0 is the map
                if(mBiz.getShowType() == 1) {
                    mBiz.setmShowType(0);
                    switchMapTitle();
                } else {
                    mBiz.setmShowType(1);
                    switchListTitle();
                }
            }
        });
        // Starts in list mode. The icon always shows the mode a tap switches to: the map icon
        // while the list is visible, and the list icon while the map is visible.
        switchListTitle();
    }

    private void switchMapTitle() {
        styleIv.setBackgroundResource(R.drawable.monitor_list_icon);
        mMapView.setVisibility(View.VISIBLE);
        // Reapplied each time the map is shown again, matching the setting made when the view was
        // first looked up.
        mMapView.setZOrderMediaOverlay(true);
        flList.setVisibility(View.GONE);
    }

    private void switchListTitle() {
        styleIv.setBackgroundResource(R.drawable.monitor_map_icon);
        mMapView.setVisibility(View.GONE);
        flList.setVisibility(View.VISIBLE);
    }

    public void setBaseHandler(BaseHandler baseHandler) {
        mActHandler = baseHandler;
    }

    /**
     * Both overloads only forward to mBiz, so calling either before onViewCreated fails on a null
     * mBiz.
     */
    public void switchProgramLiveVedio(ProgramLiveVideoBean bean) {
        mBiz.switchProgramLiveVedio(bean);
    }

    public void switchProgramLiveVedio(String programVideoId) {
        mBiz.switchProgramLiveVedio(programVideoId);
    }
}
