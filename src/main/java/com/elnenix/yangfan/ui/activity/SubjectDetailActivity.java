/*
 * Hosts one SubjectFragment for a single subject id and owns the title bar and the bottom bar
 * (comment hint, jump to comments, favorite, share) around it. The id comes from the SUBJECT_ID
 * extra or, if that is empty, from the custom content of a push click parsed as JSON; with
 * neither, the activity shows a toast and finishes. Public methods let other code set the title,
 * comment count, share visibility, favorite state and bar visibility. The bar buttons call back
 * into the fragment to send comments, scroll to comments and get share data. A favorite toggle
 * changes the icon before the request and reverts it if the request fails.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.share.ShareDataBean;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.NetWorkUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.TopicDialogView;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.XQPushBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情容器
 */

public class SubjectDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the subject id, and also the argument key used when handing the id to
     * the fragment.
     */
    public static String SUBJECT_ID = "subject_id";
    private FrameLayout container = null;
    private FragmentManager ftManager = null;
    /**
     * Stays null when onCreate finishes early because no id was found.
     */
    private SubjectFragment fragment = null;
    // 标题line
    private View titleView = null;
    // 底部默认带评论、收藏和分享line
    private View bottomView = null;
    private TextView commentTv = null;
    private ImageView commentIv = null;
    private ImageView commentFavorite = null;
    private ImageView commentShara = null;
    private TopicDialogView mCommentDialogView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectdetail);
        titleView = findViewById(R.id.title_line);
        bottomView = findViewById(R.id.bottom_line);
        initTitle();
        initBottomClick();
        // Must run after initBottomClick, because showTitleAndBottom sets visibility on the bottom
        // views that initBottomClick looks up.
        showTitleAndBottom(false);
        String id = getIntent().getStringExtra(SUBJECT_ID);
        if(TextUtils.isEmpty(id)){
            // Fallback for launches from a push notification, where the id travels in the click's
            // custom content instead of the extra.
            id = getXGPushId();
        }

        if (TextUtils.isEmpty(id)) {
            showToast("专题id为空，退出页面");
            KLog.i("专题id为空，退出页面");
            finish();
        } else {
            container = (FrameLayout) findViewById(R.id.container);
            ftManager = getSupportFragmentManager();
            FragmentTransaction ft = ftManager.beginTransaction();
            // The fragment is created empty and gets the id only through its arguments bundle; it
            // is added under the tag "Subject".
            fragment = (SubjectFragment) Fragment.instantiate(SubjectDetailActivity.this, SubjectFragment.class
                    .getName());
            Bundle bundle = new Bundle();
            bundle.putString(SUBJECT_ID, id);
            fragment.setArguments(bundle);
            ft.add(R.id.container, fragment, "Subject");
            ft.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // getXGPushId reads the push click from the stored intent.
            setIntent(intent);
            String id = intent.getStringExtra(SUBJECT_ID);
            if(TextUtils.isEmpty(id)){
                id = getXGPushId();
            }
            if (TextUtils.isEmpty(id)) {
                showToast("专题id为空，退出页面");
                KLog.i("专题id为空，退出页面");
                finish();
            } else if (!TextUtils.isEmpty(id)) {
                // The bars are hidden and the data reloaded only when setSubjectId returns true;
                // otherwise the fragment keeps its current content.
                if (fragment.setSubjectId(id)) {
                    showTitleAndBottom(false);
                    fragment.loadSubjectData();
                }
            }
        }
    }

    /**
     * Returns the id from the push click's JSON custom content, or "" when there is no click, the
     * content is empty or parsing yields null. The empty string lets callers use a single isEmpty
     * check.
     */
    private String getXGPushId(){
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if(click != null ) {
            KLog.i("------------\n" + click.getCustomContent());
            if(!TextUtils.isEmpty(click.getCustomContent())){
                XQPushBean bean = JSON.parseObject(click.getCustomContent() ,XQPushBean.class);
                if(bean != null){
                    return bean.getId();
                }
            }
        }
        return "";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitle() {
        getTitleBar().setBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title-bar share button opens the same dialog as the bottom share icon.
        getTitleBar().enableRightBtn("", R.drawable.information_show_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog();
            }
        });
    }

    private void initBottomClick() {
        if (bottomView != null) {
            commentTv = (TextView) findViewById(R.id.comment_hint_tv);
            commentIv = (ImageView) findViewById(R.id.comment_Iv);
            commentFavorite = (ImageView) findViewById(R.id.comment_favorite);
            commentShara = (ImageView) findViewById(R.id.comment_share);
            commentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSendCommentDialog();
                }
            });
            commentIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment != null) {
                        fragment.localToComment();
                    }
                }
            });
            commentFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The debounce drops rapid repeat taps. The requested state is the opposite of
                    // what the icon currently shows.
                    if (!CommonUtil.isFastDoubleClick()) {
                        doFavorite(!commentFavorite.isSelected());
                    }
                }
            });
            commentShara.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog();
                }
            });
        }
    }

    public void updateTitle(String title) {
        getTitleBar().setTitle(title);
    }

    /**
     * A count of 0 or below hides the badge with INVISIBLE, so it keeps its layout space; positive
     * counts are formatted by StringHelper.
     */
    public void updateCommentCount(int count) {
        TextView commentCountTv = (TextView) findViewById(R.id.tv_comment_count);
        if (count > 0) {
            commentCountTv.setText(StringHelper.getUIFormatCount(count));
            commentCountTv.setVisibility(View.VISIBLE);
        } else {
            commentCountTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the title share button and the bottom share icon in step. It also resizes
     * right_btn_layout between the three-button and two-button widths so the remaining icons fit.
     */
    public void updateShareBtn(boolean isShow) {
        if (isShow) {
            getTitleBar().setRightBtnVisibility(View.VISIBLE);
            RelativeLayout right_btn_layout = (RelativeLayout) findViewById(R.id.right_btn_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) right_btn_layout.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.subject_bottom_3btn_size);
            right_btn_layout.setLayoutParams(params);
            commentShara.setVisibility(View.VISIBLE);
        } else {
            getTitleBar().setRightBtnVisibility(View.INVISIBLE);
            commentShara.setVisibility(View.GONE);
            RelativeLayout right_btn_layout = (RelativeLayout) findViewById(R.id.right_btn_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) right_btn_layout.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.subject_bottom_2btn_size);
            right_btn_layout.setLayoutParams(params);
        }
    }

    public void updateFavoriteStatus(boolean isFavorite) {
        commentFavorite.setSelected(isFavorite);
    }

    /**
     * Used twice per favorite toggle: once to flip the icon up front and once to roll it back on
     * failure.
     */
    public void reversalFavoriteStatus() {
        boolean status = commentFavorite.isSelected();
        commentFavorite.setSelected(!status);
    }

    /**
     * Only the title view and the four bottom controls are toggled; the comment count badge and
     * bottomView itself are left as they are.
     */
    public void showTitleAndBottom(boolean show) {
        titleView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        // 底部默认带评论、收藏和分享line
        commentTv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

        commentIv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        commentFavorite.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        commentShara.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * operate is 1 to collect and 2 to cancel, and it is also passed as the request's what so the
     * callbacks can pick the matching toast. For example, with the icon unselected a tap gives
     * isFavorite true and operate 1; the icon turns selected at once, and on failure it turns back
     * and the collect-failed toast is shown. The network check comes first, then the login check,
     * then the id check.
     */
    public void doFavorite(final boolean isFavorite) {
        String id = fragment.getSubjectId();
        int operate = (isFavorite ? 1 : 2);
        if (!NetWorkUtil.isNetworkConnected(this)) {
            showToast("当前网络异常，暂不能操作");
        } else if (GotoActivityHelper.checkLogin(this)) {
            if (TextUtils.isEmpty(id)) {
                showToast("无法收藏内容，请稍后重试");
            } else {
                // Optimistic update: the icon flips before the server answers and is only flipped
                // back on failure.
                reversalFavoriteStatus();
                // 联网请求数据
                String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
                Request<BaseRespBean> request = HttpRequestManager.getInstance().createCollectProgramRequest();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new NameValuePair("token", token));
                params.add(new NameValuePair("operate", operate));
                params.add(new NameValuePair("contentIds", id));
                // The request is sent with a fixed content type of 4 and the subject id as
                // contentIds.
                params.add(new NameValuePair("type", 4));
                HttpRequestManager.addRequestParams(request, params);
                HttpRequestManager.getInstance().addToRequestQueue(operate, request, new OnResponseListener<BaseRespBean>() {
                    @Override
                    public void onStart(int what) {
                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        KLog.d("onSucceed what=" + what);
                        BaseRespBean respBean = null;
                        if (response != null) {
                            respBean = response.get();
                        }
                        // Only a non-null body that reports success counts as success. A null
                        // response, a null body or a server-side failure is rolled back exactly as
                        // in onFailed.
                        if (respBean != null && respBean.isSuccess()) {
                            return;
                        }
                        reversalFavoriteStatus();
                        if (what == 1) {
                            showToast("收藏操作失败，请重试");
                        }
                        if (what == 2) {
                            showToast("取消收藏操作失败，请重试");
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        KLog.d("onFailed what=" + what);
                        reversalFavoriteStatus();
                        if (what == 1) {
                            showToast("收藏操作失败，请重试");
                        }
                        if (what == 2) {
                            showToast("取消收藏操作失败，请重试");
                        }
                    }

                    @Override
                    public void onFinish(int what) {
                    }
                });
            }
        }
    }

    /**
     * The share data comes from the fragment; a null result gives a toast and no dialog.
     */
    private void shareDialog() {
        KLog.d("点击分享按钮");
        ShareDataBean sharebean = fragment.getShareData();
        if (sharebean != null) {
            ShareDialogBuilder.with(this).setShareData(sharebean).build().show();
        } else {
            showToast("获取分享数据失败");
        }
    }

    private void showSendCommentDialog() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            showToast("当前网络异常，暂不能评论");
        } else if (GotoActivityHelper.checkLogin(this)) {
            // The dialog is built once, on first use, and reused for later comments.
            if (mCommentDialogView == null) {
                mCommentDialogView = new TopicDialogView(this, new TopicDialogView.OnCommentBack() {
                    @Override
                    public boolean onComment(String content) {
                        // Rejects null, empty and whitespace-only text; for example "   " trims to
                        // "" and gives the invalid-comment toast.
                        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                            showToast("无效的评论");
                        } else {
                            if (fragment != null) {
                                fragment.sendComment(content);
                            }
                        }
                        return false;
                    }
                });
            }
            mCommentDialogView.show();
        }
    }
}
