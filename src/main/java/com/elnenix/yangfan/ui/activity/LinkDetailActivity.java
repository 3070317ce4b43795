/*
 * Loads the details of a link item and forwards the user to whatever screen the link points to,
 * showing loading and error views meanwhile. initBiz builds a BizLinkDetailAct bound to this
 * activity's handler. It takes the link id from a Tencent XG push click payload when there is one,
 * and otherwise from the launching intent, then starts the request. The biz reports back through
 * handler messages handled in handleActMessage. Success redirects through GotoActivityHelper and
 * closes this activity; failure shows an error view, and tapping it retries.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.XQPushBean;
import com.elnenix.yangfan.ui.biz.BizLinkDetailAct;

/**
 * 链接详情activity
 *
 */
public class LinkDetailActivity extends BaseActivity {

    private BizLinkDetailAct mBiz;

    private View loadingLayout;
    private View errorLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkdetail);
        initView();
        initBiz();
    }


    private void initView() {
        loadingLayout = findViewById(R.id.loadView);
        errorLayout = findViewById(R.id.errorView);
        // A retry makes the loading view visible before calling onActivityCreate again, so that a
        // later FAIL message passes the visibility check and shows the error view once more.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                mBiz.onActivityCreate();
            }
        });
    }

    private void initBiz() {
        // The retry listener set in initView uses mBiz, which is created here; a click can only
        // arrive after onCreate has finished both steps.
        mBiz = new BizLinkDetailAct(this, mHandler);

        // A non-null result means the activity was opened by tapping an XG push notification, so
        // the intent is not read in that case.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {// 判断是否来自信鸽的打开方式
            KLog.i("------------\n" + click.getCustomContent());
            if (!TextUtils.isEmpty(click.getCustomContent())) {
                // fastjson maps the custom content JSON into XQPushBean, and its id becomes the
                // link id. When the content is empty no id is set, yet the request below still
                // runs.
                XQPushBean pushBean = JSON.parseObject(click.getCustomContent(), XQPushBean.class);
                mBiz.setLinkid(pushBean.getId());
            }

        } else {// 从本App中进入
            mBiz.getIntentData(getIntent());
        }
        mBiz.onActivityCreate();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {

            // 在请求数据前
            case BizLinkDetailAct.MSG_QUERY_LINKDETAIL_LOADING:
                loadingLayout.setVisibility(View.VISIBLE);

                break;
            // 加载完成
            case BizLinkDetailAct.MSG_QUERY_LINKDETAIL_SUCCESS: {
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);

                // A null bean means no screen is opened, but the activity still finishes.
                if (mBiz.getLinkDetailBean() != null) {
                    //跳转到其他Activity
                    GotoActivityHelper.doLinkDataRedirect(this, mBiz.getLinkDetailBean());
                }
                finish();
            }
            break;
            // The error view is shown only if loading is still visible. A failure that arrives
            // after loading was hidden leaves the screen unchanged.
            case BizLinkDetailAct.MSG_QUERY_LINKDETAIL_FAIL: {
                // 加载错误 如果正在加载，则显示errorlayout，否则不显示
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
            break;
            // An invalid link closes the activity without showing an error.
            case BizLinkDetailAct.MSG_INVIDLINK_FINISH:
                finish();
                break;
            default:
                break;
        }
    }

}
