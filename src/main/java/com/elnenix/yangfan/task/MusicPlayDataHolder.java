/*
 * Keeps the state of the current audio or video playback in static fields that any screen can
 * read, and sends commands to MusicService. Callers set the fields one at a time, and reset clears
 * them all together. A non-empty url is what marks playback as active. The exit helpers check that
 * marker, send commands to the service as startService intents carrying a MusicService.CMD extra,
 * clear the state and close the floating window, in that order. A second call therefore finds the
 * url empty and does nothing.
 */
package com.elnenix.yangfan.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.component.FloatingViewWMContainer;

/**
 * 音频播放数据缓存类
 *
 */

public class MusicPlayDataHolder {
    /**
     * Values stored in minType; -1, set by reset, means no type is chosen.
     */
    public static final int TYPE_VIDEO_PLAY = 0; // 点播
    public static final int TYPE_LIVE_VIDEO = 1; // 直播
    public static final int TYPE_LIVE_MUSIC = 2; // 直播,音频

    /**
     * An empty string rather than null when idle, since isPlayingBackgroud tests emptiness.
     */
    private static String url = ""; // 播放地址
    private static boolean isLive = false; // 是否直播
    private static int minType = -1; // 播放类型(点播0/直播1/音频2)
    private static String programId = ""; //节目id
    private static String albumId = ""; // 专辑id
    private static String coverUrl = ""; // 封面地址

    private static boolean isCompleted = false; // 播放结束
    private static boolean isPause = false; // 暂停状态
    private static boolean isError = false; // 播放出错
    private static boolean isLoading = false; // 正在加载

    /**
     * Cleared to 0 by reset along with isError; callers set the two independently.
     */
    private static int errorCode = 0;

    /**
     * Flag callers read to decide whether the floating window may show; cleared on reset.
     */
    private static boolean enableShow = false; // 显示悬浮窗
    private static String channelName = "";
    private static String programName = "";

    public static String getUrl() {
        return url;
    }

    public static void setUrl(String url) {
        MusicPlayDataHolder.url = url;
    }

    public static boolean isLive() {
        return isLive;
    }

    public static void setIsLive(boolean isLive) {
        MusicPlayDataHolder.isLive = isLive;
    }

    public static int getMinType() {
        return minType;
    }

    public static void setMinType(int minType) {
        MusicPlayDataHolder.minType = minType;
    }

    public static boolean isCompleted() {
        return isCompleted;
    }

    public static void setIsCompleted(boolean isCompleted) {
        MusicPlayDataHolder.isCompleted = isCompleted;
    }

    public static boolean isPause() {
        return isPause;
    }

    public static void setIsPause(boolean isPause) {
        MusicPlayDataHolder.isPause = isPause;
    }

    public static boolean isError() {
        return isError;
    }

    public static void setIsError(boolean isError) {
        MusicPlayDataHolder.isError = isError;
    }

    public static boolean isLoading() {
        return isLoading;
    }

    public static void setIsLoading(boolean isLoading) {
        MusicPlayDataHolder.isLoading = isLoading;
    }

    public static int getErrorCode() {
        return errorCode;
    }

    public static void setErrorCode(int errorCode) {
        MusicPlayDataHolder.errorCode = errorCode;
    }

    public static String getProgramId() {
        return programId;
    }

    public static void setProgramId(String programId) {
        MusicPlayDataHolder.programId = programId;
    }

    public static String getAlbumId() {
        return albumId;
    }

    public static void setAlbumId(String albumId) {
        MusicPlayDataHolder.albumId = albumId;
    }

    public static String getCoverUrl() {
        return coverUrl;
    }

    public static void setCoverUrl(String cover) {
        coverUrl = cover;
    }

    public static boolean isEnableShow() {
        return enableShow;
    }

    public static void setEnableShow(boolean enableShow) {
        MusicPlayDataHolder.enableShow = enableShow;
    }

    public static String getChannelName() {
        return channelName;
    }

    public static void setChannelName(String channelName) {
        MusicPlayDataHolder.channelName = channelName;
    }

    public static String getProgramName() {
        return programName;
    }

    public static void setProgramName(String programName) {
        MusicPlayDataHolder.programName = programName;
    }

    /**
     * Restores every field to its declared initial value, for example minType back to -1 and the
     * strings to empty, so isPlayingBackgroud returns false afterwards.
     */
    public static void reset() {
        url = "";
        isLive = false;
        minType = -1;

        isCompleted = false;
        isPause = false;
        isError = false;
        isLoading = false;
        errorCode = 0;

        programId = "";
        albumId = "";
        coverUrl = "";
        enableShow = false;
        channelName = "";
        programName = "";
    }

    /**
     * 是否播放地址存在
     */
    public static boolean isPlayingBackgroud() {
        // True for any non-empty url even if playback is paused, completed or errored, since only
        // url is checked; a null url also counts as not playing.
        return !TextUtils.isEmpty(url);
    }

    /**
     * 退出后台播放
     */
    public static void exitPlayingIfNeed() {
        if (isPlayingBackgroud()) {
            // The exit command is sent before reset, so the service is told before the state is
            // cleared; the floating window closes last.
            exitMusicPlaying();
            reset();
            FloatingViewWMContainer.getInstance().close();
        }
    }

    /**
     * 退出后台播放并重置播放器
     */
    public static void syncExitPlayingIfNeed() {
        if (isPlayingBackgroud()) {
            // Unlike exitPlayingIfNeed, this sends the player-reset command instead of the exit
            // command before clearing state.
            stopPlaying();
            resetVideoPlaying();
            reset();
            FloatingViewWMContainer.getInstance().close();
        }
    }

    public static void stopPlaying() {
    }

    /**
     * 异步停止MusicService
     */
    public static void stopMusicService() {
        // Uses the application's base context, so it does not depend on any Activity. stopService
        // ends the service without sending it a command.
        Context c = AppApplication.getApp().getBaseContext();
        Intent intent = new Intent(c, MusicService.class);
        c.stopService(intent);
    }

    /**
     * 退出播放
     */
    public static void exitMusicPlaying() {
        Context c = AppApplication.getApp().getBaseContext();
        Intent intent = new Intent(c, MusicService.class);
        intent.putExtra(MusicService.CMD, MusicService.CMD_EXIT);
        // Each command helper builds a fresh intent to MusicService with one CMD value.
        // startService delivers it to the running service, creating the service first if needed.
        c.startService(intent);
    }

    /**
     * 暂停播放
     */
    public static void pauseMusicPlaying() {
        Context c = AppApplication.getApp().getBaseContext();
        Intent intent = new Intent(c, MusicService.class);
        intent.putExtra(MusicService.CMD, MusicService.CMD_PAUSE);
        c.startService(intent);
    }

    /**
     * 开始播放
     */
    public static void playMusicPlaying() {
        Context c = AppApplication.getApp().getBaseContext();
        Intent intent = new Intent(c, MusicService.class);
        intent.putExtra(MusicService.CMD, MusicService.CMD_PLAY);
        c.startService(intent);
    }

    /**
     * 重置播放监听
     */
    public static void playVideoPlaying() {
        Context c = AppApplication.getApp().getBaseContext();
        Intent intent = new Intent(c, MusicService.class);
        // Despite the method name, this sends the listener-reset command.
        intent.putExtra(MusicService.CMD, MusicService.CMD_RESET_LISTENER);
        c.startService(intent);
    }

    /**
     * 重置播放器
     */
    public static void resetVideoPlaying() {
        Context c = AppApplication.getApp().getBaseContext();
        Intent intent = new Intent(c, MusicService.class);
        intent.putExtra(MusicService.CMD, MusicService.CMD_RESET_X1PLAYER);
        c.startService(intent);
    }
}
