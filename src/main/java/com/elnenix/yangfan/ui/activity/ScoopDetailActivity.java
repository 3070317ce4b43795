/*
 * Shows one scoop, which BizScoopDetailAct fetches using the id from the launch intent. The
 * loading view stays visible until a result message arrives. Success fills the text fields and
 * builds image and media views, an empty result shows the no-data view, and failure shows an error
 * view that repeats the request when tapped. The share button is added only once data has loaded.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ScoopActtachBean;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.biz.BizScoopDetailAct;
import com.elnenix.yangfan.upload.common.UploadConstans;
import com.elnenix.yangfan.viewphoto.ViewPhotosActivity;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.util.DateUtil;

import java.util.ArrayList;

/**
 * 爆料详情：报料人、时间、地点、文字，富文本里的图片（点开看大图），音视频附件（点开播放），可分享。
 */
public class ScoopDetailActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the scoop id.
     */
    public static final String SCOOP_ID = "scoop_id";

    private BizScoopDetailAct mBiz;
    private String scoopId;
    private ScoopBean scoopBean;

    private View mLoadingView, mErrorView, mNoDataView, mContentView;
    private TextView mErrorTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoop_detail);
        scoopId = getIntent().getStringExtra(SCOOP_ID);
        initView();
        // The biz gets the handler, so its results arrive in handleActMessage.
        mBiz = new BizScoopDetailAct(mHandler, this);
        mBiz.requestDetailInfo(scoopId);
    }

    private void initView() {
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_scoop_detail));
        getTitleBar().enableBack();
        getTitleBar().setBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mContentView = findViewById(R.id.scoop_detail_content_layout);
        mLoadingView = findViewById(R.id.loadView);
        // Loading is shown from the start because the request is issued right after initView.
        mLoadingView.setVisibility(View.VISIBLE);
        mNoDataView = findViewById(R.id.noDataView);
        ((TextView) findViewById(R.id.empty_msg)).setText("这条报料看不到了");
        mErrorTv = (TextView) findViewById(R.id.error_msg);
        mErrorView = findViewById(R.id.errorView);
        // Tapping the error view brings back the loading view and repeats the request with the
        // same id.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                mBiz.requestDetailInfo(scoopId);
            }
        });
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // Loading is hidden on every message, before the result type is checked.
        mLoadingView.setVisibility(View.GONE);
        switch (msg.what) {
            case BizScoopDetailAct.MSG_QUERYDETAIL_SUCCEED:
                scoopBean = (ScoopBean) msg.obj;
                showScoop();
                break;
            case BizScoopDetailAct.MSG_QUERYDETAIL_SUCCEED_NODATA:
                mNoDataView.setVisibility(View.VISIBLE);
                break;
            case BizScoopDetailAct.MSG_QUERYDETAIL_FAILED:
                mErrorTv.setText((String) msg.obj);
                mErrorView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void showScoop() {
        mContentView.setVisibility(View.VISIBLE);
        // The share button appears only now because building the share data reads scoopBean.
        getTitleBar().enableRightBtn("", R.drawable.information_show_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialogBuilder.with(ScoopDetailActivity.this)
                        .setShareData(ShareDialogBuilder.getShareBeanFromDataBean(scoopBean)).build().show();
            }
        });
        ((TextView) findViewById(R.id.scoop_detail_user)).setText(scoopBean.getScoopUserName());
        ((TextView) findViewById(R.id.scoop_detail_time)).setText(DateUtil.getComDateTimeStr(scoopBean.getCreateDate()));
        ((TextView) findViewById(R.id.scoop_detail_address)).setText(scoopBean.getAddress());
        ((TextView) findViewById(R.id.scoop_detail_text)).setText(
                TextUtils.isEmpty(scoopBean.getContent()) ? scoopBean.getPublishContent() : scoopBean.getContent());

        // The body text above uses the content field and falls back to the published content when
        // that field is empty.
        LinearLayout attachLayout = (LinearLayout) findViewById(R.id.scoop_detail_attach_layout);
        // Cleared first so a second successful load, for example after a retry, does not duplicate
        // the attachments.
        attachLayout.removeAllViews();
        // Images are taken from the rich content, and every tap opens the viewer on the full list;
        // tapping the third image opens it at index 2.
        final ArrayList<String> images = BizScoopDetailAct.filterImages(scoopBean.getRichContent());
        for (int i = 0; i < images.size(); i++) {
            // A final copy of i is needed so each listener keeps its own index.
            final int index = i;
            GlideImageView image = (GlideImageView) getLayoutInflater().inflate(R.layout.scoop_detail_image, attachLayout, false);
            image.loadImageUrl(images.get(i));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ScoopDetailActivity.this, ViewPhotosActivity.class);
                    intent.putStringArrayListExtra(ViewPhotosActivity.KEY_IMAGE_LIST, images);
                    intent.putExtra(ViewPhotosActivity.KEY_IMAGE_SELECT_INDEX, index);
                    startActivity(intent);
                }
            });
            attachLayout.addView(image);
        }
        if (scoopBean.getAttachList() != null) {
            for (final ScoopActtachBean attach : scoopBean.getAttachList()) {
                // Only audio and video attachments get a play button; other subtypes are skipped,
                // since the images come from the rich content.
                final boolean isAudio = UploadConstans.SCOOP_AUDIO_SUBTYPE.equals(attach.getvSubType());
                if (!isAudio && !UploadConstans.SCOOP_VEDIO_SUBTYPE.equals(attach.getvSubType())) {
                    continue;
                }
                ImageView play = (ImageView) getLayoutInflater().inflate(R.layout.scoop_detail_media, attachLayout, false);
                play.setImageResource(isAudio ? R.drawable.contribt_audio_icon_selector : R.drawable.contribt_vedio_icon_selector);
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // ACTION_VIEW with a wildcard MIME type lets the system choose an app to
                        // play the attachment URL.
                        intent.setDataAndType(Uri.parse(attach.getPlayUrl()), isAudio ? "audio/*" : "video/*");
                        startActivity(intent);
                    }
                });
                attachLayout.addView(play);
            }
        }
    }
}
