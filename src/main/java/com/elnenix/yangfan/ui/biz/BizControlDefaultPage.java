/*
 * Switches a page among four views (data, loading, error and no-data) and records which state is
 * shown in showStatus. Each show method picks a status and passes four visibilities to
 * setViewVisibility. That method writes dataView first and then each other view, using dataView in
 * place of any view that is null. Because later writes win, a missing view's visibility lands on
 * dataView, and the status falls back to STATUS_DATA in that case. Order matters for errors: the
 * error page is shown only when the loading view is visible at that moment.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;

public class BizControlDefaultPage {

    public final static int STATUS_DATA = 1000;     //显示数据状态
    public final static int STATUS_NO_DATA = 1001;  //显示无数据状态
    public final static int STATUS_ERROR = 1002;    //显示错误信息状态
    public final static int STATUS_LODA = 1003;     //显示加载中状态
    private int showStatus;                         //当前显示状态
    private TextView errorMsg = null;               //错误提示信息
    private Activity mActivity;
    private View dataView;
    private View noDataView;
    private View loadView;
    private View errorView;

    /**
     * 页面状态控制
     *
     * @param activity      页面Activity
     * @param dataView
     * @param noDataView
     * @param loadView
     * @param errorView
     * @param errorMsg
     * @param errorClick
     */
    public BizControlDefaultPage(Activity activity, View dataView, View noDataView,
                                 View loadView, View errorView, TextView errorMsg,
                                 View.OnClickListener errorClick) {
        mActivity = activity;
        this.dataView = dataView;
        this.noDataView = noDataView;
        this.loadView = loadView;
        this.errorView = errorView;
        // The listener goes on the whole error view; setErrorViewClickListener replaces it later,
        // and both skip a null error view.
        if (this.errorView != null) {
            this.errorView.setOnClickListener(errorClick);
        }
        this.errorMsg = errorMsg;
    }

    /**
     * 设置页面无数据时的提示信息
     *
     * @param id        图片Id
     * @param noDataMsg 提示信息
     * @param isShow    是否显示点击查看更多
     */
    public void setNoDataView(int id, String noDataMsg, boolean isShow) {
        // noDataView must be non-null here, since all three child views are looked up in it; an id
        // of 0 or less hides the image.
        TextView emptyMsg = (TextView) noDataView.findViewById(R.id.empty_msg);
        ImageView emptyImg = (ImageView) noDataView.findViewById(R.id.img_empty);
        TextView goToMsg = (TextView) noDataView.findViewById(R.id.goto_msg);
        if (id > 0) {
            emptyImg.setImageResource(id);
            emptyImg.setVisibility(View.VISIBLE);
        } else {
            emptyImg.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(noDataMsg)) {
            emptyMsg.setText(noDataMsg);
            emptyMsg.setVisibility(View.VISIBLE);
        } else {
            emptyMsg.setVisibility(View.GONE);
        }
        if (isShow) {
            goToMsg.setVisibility(View.VISIBLE);
        } else {
            goToMsg.setVisibility(View.GONE);
        }

    }

    /**
     * @param showMsg  显示页面错误提示信息
     * @param toastMsg 显示Toast提示信息
     */
    public void showErrorViewOrToastError(String showMsg, String toastMsg) {

        //当前是否显示加载等待
        if (getVisibility(loadView) == View.VISIBLE) {
            //切换状态
            showStatus = (errorView != null) ? STATUS_ERROR : STATUS_DATA;

            //显示错误页面
            setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
            //设置提示信息
            if (errorMsg != null) {
                // With no errorMsg view the method falls through: the error page stays visible,
                // but showStatus ends as STATUS_DATA and the toast is shown.
                errorMsg.setText(showMsg);
                return;
            }
        }

        //显示数据页面
        showStatus = STATUS_DATA;

        // Reached when the loading view is hidden or absent, so the current content stays and only
        // the toast reports the error; an empty toast message shows nothing.
        showToast(toastMsg);
    }

    public void setErrorViewClickListener(View.OnClickListener listener) {
        if (null != errorView) {
            errorView.setOnClickListener(listener);
        }
    }

    /**
     * 显示加载中
     */
    public void showLoadingView() {
        KLog.d();
        //切换状态
        showStatus = (loadView != null) ? STATUS_LODA : STATUS_DATA;

        setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    /**
     * 显示无数据状态
     */
    public void showNoDateView() {
        //切换状态
        showStatus = (noDataView != null) ? STATUS_NO_DATA : STATUS_DATA;

        // noData and listData are both VISIBLE, so dataView stays shown beside the no-data view;
        // with noDataView null, only dataView is shown.
        setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        KLog.d();
    }

    /**
     * 显示正常列表
     */
    public void showListView() {
        //切换状态
        showStatus = STATUS_DATA;

        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        KLog.d();
    }

    public int getShowStatus() {
        return showStatus;
    }

    /**
     * 设置页面可见性
     *
     * @param loading  加载中页面可见性
     * @param error    错误页面可见性
     * @param noData   无数据页面可见性
     * @param listData 列表数据可见性
     */
    private void setViewVisibility(int loading, int error, int noData, int listData) {
        setVisibility(dataView, listData);
        // Example for showLoadingView with loadView null and the other views present: dataView is
        // first set GONE, then VISIBLE through this line, and the error and no-data views are
        // hidden. dataView ends visible, which matches STATUS_DATA.
        setVisibility((loadView == null) ? dataView : loadView, loading);
        setVisibility((errorView == null) ? dataView : errorView, error);
        setVisibility((noDataView == null) ? dataView : noDataView, noData);
    }

    private void setVisibility(View view, int visibility) {
        if (view != null) {
            // Visibility is changed only when it differs, so repeated calls with the same state
            // leave the view untouched.
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    private int getVisibility(View view) {
        return (view == null) ? View.GONE : view.getVisibility();
    }

    private void showToast(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            Toast.makeText(AppApplication.getApp().getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
            KLog.d(toast);
        }
    }

}
