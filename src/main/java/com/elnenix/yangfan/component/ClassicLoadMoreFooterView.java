/*
 * A load-more footer for SwipeToLoadLayout that shows a text label, a progress bar and a success
 * icon. The layout's lifecycle callbacks (prepare, move, load, complete, reset) drive which of
 * these is visible. The inherited hasLoadAll flag switches the label to the all-loaded text and
 * keeps the spinner and success icon hidden. While dragging, the label changes to the release
 * prompt once the pull reaches the footer height.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;

public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {
    private TextView tvLoadMore;
    private ImageView ivSuccess;
    private ProgressBar progressBar;
    /**
     * The initializer runs after the superclass constructor, so getResources is available; it is
     * the pull distance, in pixels, at which releasing loads more.
     */
    private int mFooterHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The views exist only after inflation finishes, so the callbacks below must not run
        // earlier.
        tvLoadMore = (TextView) findViewById(R.id.tvLoadMore);
        ivSuccess = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onPrepare() {
        ivSuccess.setVisibility(GONE);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            ivSuccess.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            if (hasLoadAll) {
                tvLoadMore.setText("已加载全部");
            } else {
                // y is negative while pulling up, so -y is the pull distance; with a 60px footer,
                // y = -70 gives 70 >= 60 and the release prompt.
                if (-y >= mFooterHeight) {
                    tvLoadMore.setText("松开加载更多");
                } else {
                    tvLoadMore.setText("加载更多");
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        KLog.d("hasLoadAll="+hasLoadAll);
        if (hasLoadAll) {
            tvLoadMore.setText("已加载全部");
        } else {
            tvLoadMore.setText("正在加载");
            progressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onRelease() {
        // No-op.
    }

    @Override
    public void onComplete() {
        // When everything is loaded, the spinner was never shown by onLoadMore, and no success
        // icon appears.
        if (!hasLoadAll) {
            progressBar.setVisibility(GONE);
            ivSuccess.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onReset() {
        ivSuccess.setVisibility(GONE);
    }
}
