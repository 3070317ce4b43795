/*
 * Switches one screen between four states (loading, error, no data and content) by toggling the
 * visibility of a data view and of three ViewStubs found under a root view. Each stub is inflated
 * only the first time its state is shown, and the current state is kept in showStatus. The
 * constructor starts in the loading state; later calls to showListView, showNoDateView or
 * showErrorViewOrToastError move it on.
 */
package com.elnenix.yangfan.component;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;

public class LoadingLayout {

    private View dataView;
    private View loadView;
    private View errorView;
    private View noDataView;
    /**
     * State codes returned by getShowStatus; STATUS_LODA marks the loading state.
     */
    public static final int STATUS_DATA = 1000;
    public static final int STATUS_NO_DATA = 1001;
    public static final int STATUS_ERROR = 1002;
    public static final int STATUS_LODA = 1003;
    private int showStatus;

    private ViewStub loadingViewStub;
    private ViewStub errorViewStub;
    private ViewStub noDataViewStub;
    /**
     * Looked up only when the error stub is first inflated, so it stays null until the error state
     * has been shown once.
     */
    private TextView errorMsgTv = null;

    private View.OnClickListener errorClickListener = null;

    /**
     * 构造方法
     *
     * @param rootView    父容器
     * @param dataView    数据内容
     * @param errorClick error布局点击事件（重试）
     */
    public LoadingLayout(View rootView, View dataView, View.OnClickListener errorClick) {
        this.dataView = dataView;
        errorClickListener = errorClick;

        this.loadingViewStub = (ViewStub) rootView.findViewById(R.id.loadView);
        this.errorViewStub = (ViewStub) rootView.findViewById(R.id.errorView);
        this.noDataViewStub = (ViewStub) rootView.findViewById(R.id.noDataView);
        // Starts in loading, which inflates the loading stub at once.
        showLoadingView();
    }

    /**
     * 显示error状态
     */
    public void showErrorViewOrToastError(String showMsg, String toastMsg) {
        // The error layout replaces only the loading state. Once content, error or no-data is
        // showing, the failure is reported by a toast instead, no views change, and the state
        // becomes STATUS_DATA.
        if (showStatus == STATUS_LODA) {
            showStatus = STATUS_ERROR;
            setViewVisibility(View.GONE, View.VISIBLE, View.GONE,View.GONE);
            if (null != errorMsgTv) {
                errorMsgTv.setText(showMsg);
            }

        } else {
            showStatus = STATUS_DATA;
            this.showToast(toastMsg);
        }
    }

    /**
     * 显示loading状态
     */
    public void showLoadingView() {
        KLog.d();
        showStatus = STATUS_LODA;
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE,View.GONE);
    }


    /**
     * 显示没有数据的状态
     */
    public void showNoDateView() {
        showStatus = STATUS_NO_DATA;
        // The data view stays VISIBLE together with the no-data layout.
        setViewVisibility(View.GONE, View.GONE, View.VISIBLE,View.VISIBLE);
        KLog.d();
    }

    /**
     * 显示数据列表
     */
    public void showListView() {
        showStatus = STATUS_DATA;
        setViewVisibility(View.GONE, View.GONE, View.GONE,View.VISIBLE);
        KLog.d();
    }


    /**
     * 返回当前显示的状态
     */
    public int getShowStatus() {
        return showStatus;
    }


    /**
     * 显示控制
     *
     * @param loading    加载中
     * @param error      加载错误
     * @param noData     暂无数据
     * @param listData   数据内容
     */
    private void setViewVisibility(int loading, int error, int noData,int listData) {
        // The data view is handled first; its visibility is written only when it differs from the
        // requested value.
        setVisibility(dataView, listData);

        if (View.VISIBLE == loading) {
            // A ViewStub can be inflated only once, so the inflated view is kept and reused. A
            // state that hides a stub never inflates it just to hide it.
            if (loadView == null) {
                loadView = loadingViewStub.inflate();
            }
            loadView.setVisibility(loading);
        } else {
            if (loadView != null) {
                loadView.setVisibility(loading);
            }
        }

        if (View.VISIBLE == error) {
            if (errorView == null) {
                errorView = errorViewStub.inflate();
                // The retry listener and the message view are attached once, at first inflation.
                errorView.setOnClickListener(errorClickListener);
                errorMsgTv = (TextView) errorView.findViewById(R.id.error_msg);
            }
            errorView.setVisibility(error);
        } else {
            if (errorView != null) {
                errorView.setVisibility(error);
            }
        }

        if (View.VISIBLE == noData) {
            if (noDataView == null) {
                noDataView = noDataViewStub.inflate();
            }
            noDataView.setVisibility(noData);
        } else {
            if (noDataView != null) {
                noDataView.setVisibility(noData);
            }
        }
    }


    /**
     * 设置视图状态
     */
    private void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }


    private void showToast(String toast) {
        // Null or empty text shows no toast.
        if (!TextUtils.isEmpty(toast)) {
            Toast.makeText(AppApplication.getApp().getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
            KLog.d(toast);
        }
    }
}
