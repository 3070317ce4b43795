/*
 * Refreshes a fragment's data on a java.util.Timer, calling excAutoRefresh only while the fragment
 * is shown and not paused. initFragmt starts the fixed-rate timer and loads the first data. Each
 * tick either refreshes at once or, when the fragment is hidden or paused, marks a pending refresh
 * and stops the timer. When the fragment is shown again through setUserVisible, setFragmtHidden or
 * onFragmtResume, doWaitingAutoRefresh runs the pending refresh and starts a new timer. The timer
 * thread and the lifecycle callers share the flags, and this object's monitor guards the handoff
 * of the pending refresh.
 */
package com.elnenix.yangfan.ui.biz;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseFragmentBiz;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器自动刷新数据的fragment基类，
 * 只有fragment在可见时才刷新，不可见时等下次显示时再刷新
 */
public abstract class AbstractAutoRefreshFragmtBiz extends BaseFragmentBiz {
    /**
     * Replaced with a new Timer whenever scheduling restarts, because a cancelled java.util.Timer
     * accepts no further tasks.
     */
    private Timer refreshTimer = null;
    private AutoRefreshTimerTask timerTask = null;

    private FragmtCallback fragmtCallback = null;
    private boolean isFragmtPaused = false;
    private boolean isFragmtVisibleToUser = true;
    /**
     * Set by the timer thread when a tick finds the fragment not shown, in the same locked step
     * that cancels the timer, and cleared when the pending refresh runs.
     */
    private boolean isWaitingAutoRefresh = false;

    protected AbstractAutoRefreshFragmtBiz(BaseHandler handler) {
        super(handler);
    }

    public void setFragmtCallback(FragmtCallback fragmtCallback) {
        this.fragmtCallback = fragmtCallback;
    }

    /**  init fragmt */
    public void initFragmt() {
        KLog.d();
        // 首次开始定时任务
        cancelRefreshTimer();
        refreshTimer = new Timer();
        timerTask = new AutoRefreshTimerTask();
        // The first tick comes one period after start, not at once, because initFragmtData does
        // the initial load; with a rate of 30000 the first excAutoRefresh runs after 30 seconds.
        refreshTimer.scheduleAtFixedRate(
                timerTask, getAutoRefreshRate(), getAutoRefreshRate());
        initFragmtData();
    }

    /** Notify the viewpager to be visible for users */
    public void setUserVisible(boolean isVisibleToUser) {
        KLog.d("isVisibleToUser:" + isVisibleToUser);
        isFragmtVisibleToUser = isVisibleToUser;
        // A paused fragment does not refresh here even when shown; it waits for onFragmtResume.
        if (isFragmtVisibleToUser && !isFragmtPaused) {
            doWaitingAutoRefresh();
        }
    }
    /**
     * Notify the fragment to be hidden or displayed.
     * 使用Fragment切换页面时回调
     * @param isFragmtHidden
     *            true为隐藏,false显示
     */
    public void setFragmtHidden(boolean isFragmtHidden) {
        KLog.d("isFragmtHidden:" + isFragmtHidden);
        isFragmtVisibleToUser = !isFragmtHidden;
        if (isFragmtVisibleToUser && !isFragmtPaused) {
            doWaitingAutoRefresh();
        }
    }

    /** 判断是否用户可见状态刷新 */
    private synchronized void doWaitingAutoRefresh() {

        // Does nothing unless a tick has already stopped the timer, so a timer that is still
        // running is left alone.
        if (isWaitingAutoRefresh) {
            KLog.d(TAG, "变为可见状态时，刷新界面");
            isWaitingAutoRefresh = false;
            // The refresh runs on the calling thread, not on the timer thread.
            excAutoRefresh();
            //刷新完成后重新定时任务
            refreshTimer = new Timer();
            timerTask = new AutoRefreshTimerTask();
            refreshTimer.scheduleAtFixedRate(
                    timerTask, getAutoRefreshRate(), getAutoRefreshRate());
        }
    }

    @Override
    public void onFragmtResume() {
        isFragmtPaused = false;
        if (isFragmtVisibleToUser) {
            doWaitingAutoRefresh();
        }
    }

    @Override
    public void onFragmtPause() {
        isFragmtPaused = true;
    }

    @Override
    public void onFragmtDestroyed() {
        cancelRefreshTimer();
    }

    /**
     * 取消定时刷新计时器
     */
    private void cancelRefreshTimer() {
        if (null != refreshTimer) {
            if (null != timerTask){
                // Sets the flag that isAutoRefreshTaskCanceled reads; only this method sets it, so
                // a timer stopped by a hidden tick still reports false.
                timerTask.isCanceled = true;
                timerTask.cancel();
            }
            refreshTimer.cancel();
            refreshTimer.purge();
        }
    }

    /**
     * 判断刷新任务是否被cancel
     */
    public boolean isAutoRefreshTaskCanceled(){
        // Before initFragmt has created a task, the refresh counts as cancelled.
        return null == timerTask ? true : timerTask.isCanceled;
    }

    /** 初始化界面请求数据 */
    protected abstract void initFragmtData();

    /** 自动刷新时执行 */
    protected abstract void excAutoRefresh();

    /** 自动刷新的频率 */
    protected abstract long getAutoRefreshRate();

    /** 查询fragment是否可见 */
    public interface FragmtCallback {
        boolean isFragmtVisible();
    }

    /*
     *自动刷新定时器
     */
    class AutoRefreshTimerTask extends TimerTask {
        public boolean isCanceled = false;
        @Override
        public void run() {
            // Runs on the timer's own thread; without a callback set, every tick takes the waiting
            // branch.
            if (null != fragmtCallback
                    && fragmtCallback.isFragmtVisible()
                    && !isFragmtPaused
                    && isFragmtVisibleToUser) {

                KLog.d(TAG, " 可见状态，立即刷新");
                isWaitingAutoRefresh = false;
                excAutoRefresh();
            } else {
                KLog.d(TAG, " 不可见状态，显示时刷新");
                synchronized (AbstractAutoRefreshFragmtBiz.this) {
                    // Checked again under the lock: if the fragment became visible after the first
                    // check, its doWaitingAutoRefresh found no pending refresh, so stopping the
                    // timer now would leave no one to restart it.
                    if (null != fragmtCallback
                            && fragmtCallback.isFragmtVisible()
                            && !isFragmtPaused
                            && isFragmtVisibleToUser) {
                        return;
                    }
                    isWaitingAutoRefresh = true;
                    if (null != refreshTimer) {
                        // Cancelling from inside the task's own run is allowed; this run finishes
                        // and no further ticks follow.
                        refreshTimer.cancel();
                        refreshTimer.purge();
                    }
                }
            }
        }
    }
}
