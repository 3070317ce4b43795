package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

/**
 * Base of the home's column pages: records how long a column stays on screen. The stay starts when
 * the page is resumed, is the pager's current page and is not hidden, and ends when any of these
 * stops; both ends go to CollectBehaviorManager under this instance's KEY with the column data of
 * getColumnData (a page with no column data records nothing). Used as it is, it is the empty page
 * of a column style that has no page of its own.
 */
public class BehaviorColumnFragmt extends BaseFragment {
    /**
     * True between a recorded start and its end.
     */
    private boolean isStayRecording = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStay();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateStay();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateStay();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateStay();
    }

    /**
     * Whether the column is on screen now.
     */
    protected boolean isColumnOnScreen() {
        return isResumed() && getUserVisibleHint() && !isHidden();
    }

    private void updateStay() {
        boolean onScreen = isColumnOnScreen();
        if (onScreen && !isStayRecording) {
            isStayRecording = true;
            KLog.d(TAG, "column stay start: " + KEY);
            CollectBehaviorManager.getInstance().addColumnDrationStartInfo(TAG, KEY, getColumnData());
        } else if (!onScreen && isStayRecording) {
            isStayRecording = false;
            KLog.d(TAG, "column stay end: " + KEY);
            CollectBehaviorManager.getInstance().addColumnDrationEndInfo(TAG, KEY, getColumnData());
        }
    }
}
