/*
 * Plays a bundled video full screen as a guide page, then opens the main fragment activity and
 * finishes, whether playback completes or fails. onPause pauses the video and saves its position
 * in per. onResume seeks back to that position and restarts playback. per starts at -1, so the
 * first onResume, which follows onCreate where playback already began, does not seek.
 */
package com.elnenix.yangfan.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;

public class GuidePageActivity extends BaseActivity {
    public static final String TAG = "GuidePageActivity";
    private Uri mUri;
    private VideoView mVideoView;

    private int per = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both window settings come before super.onCreate and setContentView, because a window
        // feature must be requested before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        KLog.i("BEGIN:::");

        this.setContentView(R.layout.guide_page_layout);

        mVideoView = (VideoView) findViewById(R.id.video_view);
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // video is read from the app's own resources.
        mUri = Uri.parse("android.resource://" + getPackageName()
                + "/" + R.raw.video);
        mVideoView.setVideoURI(mUri);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Aligning to all four parent edges stretches the video view to fill the layout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        mVideoView.setLayoutParams(params);

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                KLog.i("onComplete:::");

                GotoActivityHelper.goToMainFragmentActivity(GuidePageActivity.this);
                GuidePageActivity.this.finish();

                KLog.i("END:::");
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                KLog.i("onError");

                GotoActivityHelper.goToMainFragmentActivity(GuidePageActivity.this);
                GuidePageActivity.this.finish();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, and navigation happens only once.
                return true;
            }
        });

        mVideoView.requestFocus();
        mVideoView.start();
    }

    protected void onResume() {
        KLog.i();
        super.onResume();
        if (mVideoView != null && per >= 0) {
            KLog.i("per=" + per);
            mVideoView.seekTo(per);
            mVideoView.start();
        }
    }

    protected void onPause() {
        KLog.i();
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
            per = mVideoView.getCurrentPosition();
            KLog.i("per=" + per);
        }
    }

    protected void onStop() {
        KLog.i();
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

}
