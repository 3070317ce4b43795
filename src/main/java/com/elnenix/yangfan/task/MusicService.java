/*
 * Streams audio from a URL through one MediaPlayer, and the service can be both bound and started.
 * A client binds to get MyBinder, sets a MediaListener, then calls setUrl; that resets the player,
 * prepares it asynchronously and attaches callbacks through initListener, and playback starts once
 * preparation finishes. Each player callback goes to the listener when one is set; otherwise it
 * updates MusicPlayDataHolder and sends a status-change broadcast. Start commands and the
 * registered command receiver drive play/pause, exit and reset from outside the binding. The
 * prepared flag is shared by setUrl, the callbacks, playOrPause and stop, and it keeps start from
 * being called before a source is ready.
 */
package com.elnenix.yangfan.task;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.elnenix.library.util.NetWorkUtil;

public class MusicService extends Service {
    private static final String CMDPLAY = "play";
    private static final String CMDPREVIOUS = "previous";
    private static final String CMDNEXT = "next";
    private static final String CMDSTOP = "stop";
    private static final String CMDPAUSE = "pause";
    private static final String CMDTOGGLEPAUSE = "togglepause";
    private static final String CMDNAME = "command";
    /**
     * Action the command receiver filters on; the actual command arrives in the extra named by
     * CMDNAME.
     */
    private static final String SERVICECMD = "com.android.music.musicservicecommand";

    /**
     * Extra key read by onStartCommand; its value is one of the CMD_* strings below.
     */
    public static String CMD = "MusicService.minWin.click.cmd";
    public static String CMD_PLAY = "play";
    public static String CMD_PAUSE = "pause";
    public static String CMD_EXIT = "exit";
    public static String CMD_RESET_LISTENER = "resetListener";
    public static String CMD_RESET_X1PLAYER = "resetx1player";

    /**
     * Extra keys and values for the status-change broadcast, which is sent only when no
     * MediaListener is attached.
     */
    public static String STATUS = "MusicService.status"; //status的key
    public static String STATUS_CODE = "MusicService.status.code"; //状态码
    public static String STATUS_EXTRA = "MusicService.status.extra"; //extra
    public static String STATUS_COMPLETE = "complete"; //播放完成
    public static String STATUS_ERROR = "error"; //出错
    public static String STATUS_LOADING = "loading"; // 加载



    /**
     * 接收音乐命令广播，暂停播放或移除小窗
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           final String action = intent.getAction();
            if (action.equals(SERVICECMD)) {
                String cmd = intent.getStringExtra(CMDNAME);
                KLog.d("cmd " + cmd);
                // Only pause and stop are acted on; any other command value is logged and dropped.
                if (CMDPAUSE.equals(cmd) || CMDSTOP.equals(cmd)) {
                    // A bound client handles the pause itself; without one, a broadcast asks for
                    // the small window to be removed.
                    if (((MyBinder) binder).listener != null) {
                      ((MyBinder) binder).listener.onPause(true);
                    } else {
                        Intent intent1 = new Intent("com.galnefen.gmzhiku.broadcast.remove.radio.minwin");
                        sendBroadcast(intent1);
                    }
                }
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        KLog.d("onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        KLog.d("onUnbind");
        ((MyBinder) binder).setMediaListener(null);
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KLog.d("onCreate");
        // The field initializer already creates a player, so this only matters if mp is null.
        if (mp == null) mp = new MediaPlayer();

        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction(SERVICECMD);
        // On API 33 and above the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(broadcastReceiver, commandFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, commandFilter);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
            String cmd = intent.getStringExtra(CMD);
            KLog.d("onStartCommand cmd "+cmd);
            if(!TextUtils.isEmpty(cmd)){
                // Play and pause both call playOrPause, so either command toggles the current
                // state rather than forcing one.
                if(CMD_PLAY.equals(cmd)){
                    playOrPause();
                }else if(CMD_PAUSE.equals(cmd)){
                    playOrPause();
                }else if(CMD_EXIT.equals(cmd)){
                    stopSelf();
                }else if(CMD_RESET_LISTENER.equals(cmd)){
                    // Recreates the player if a reset released it, then reattaches every callback;
                    // no data source is set here.
                    if(mp == null) mp = new MediaPlayer();
                    initListener();
                }else if(CMD_RESET_X1PLAYER.equals(cmd)){
                    // The player is released and dropped here, so onDestroy finds mp null and
                    // skips it.
                    if (mp != null) mp.release();
                    mp = null;
                    stopSelf();
                }
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KLog.d("onDestroy");

        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver);

        if (mp != null){
            KLog.d("stop");
            mp.stop();
            mp.release();
            // Leaving mp null turns later binder calls into no-ops through their null checks.
            mp = null;
        }
    }

    /**
     * Forwards client calls to the service and holds the single MediaListener that every player
     * callback consults.
     */
    public class MyBinder extends Binder {
        public MediaListener listener = null;

        MusicService getService() {
            return MusicService.this;
        }

        public void binderSetUrl(String url) {
            setUrl(url);
        }

        public void binderPlayOrPause() {
            playOrPause();
        }

        public void binderSeek(int percent) {
            seek(percent);
        }

        /**
         * The value is the current playback position in milliseconds cast to int, not a
         * percentage.
         */
        public int binderGetPercent() {
            return (int) getPercent();
        }

        public int binderGetDuration() {
            return getDuration();
        }

        public void binderStop() {
            stop();
        }

        public void resetListener() {
            initListener();
        }

        public void setMediaListener(MediaListener l) {
            listener = l;
        }
    }

    //binder
    public final IBinder binder = new MyBinder();

    /**
     * Public and nullable after a reset or destroy, so each method here checks it before use.
     */
    public MediaPlayer mp = new MediaPlayer();

    /** Whether mp holds a prepared source, so that start is allowed. */
    private boolean prepared;

    public void setUrl(String url) {
        KLog.d("setUrl url:" + url);
        if(mp == null) return;
        try {

            // Cleared before reset so that a playOrPause during async preparation does not call
            // start on an unprepared player.
            prepared = false;
            mp.reset();
            mp.setDataSource(url);
            // Returns at once; onPrepared later marks the source ready and starts playback.
            mp.prepareAsync();
            // Callbacks are reattached on every call so they are set on the current player.
            initListener();
        } catch (Exception e) {
            // Failures from reset, setDataSource or prepareAsync are reported as
            // MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO, the same shape the error callback
            // uses.
            KLog.d("can't play");
            e.printStackTrace();
            if (((MyBinder) binder).listener != null)
                ((MyBinder) binder).listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            else {
                MusicPlayDataHolder.setIsError(true);
                MusicPlayDataHolder.setErrorCode(MediaPlayer.MEDIA_ERROR_UNKNOWN);
                Intent intent1 = new Intent("com.galnefen.gmzhiku.broadcast.musicplaying.status.change");
                intent1.putExtra(STATUS, STATUS_ERROR);
                intent1.putExtra(STATUS_CODE, MediaPlayer.MEDIA_ERROR_UNKNOWN);
                intent1.putExtra(STATUS_EXTRA, MediaPlayer.MEDIA_ERROR_IO);
                sendBroadcast(intent1);
            }
        }
    }

    /**
     * Each call replaces all five callbacks on the current player and does nothing when mp is
     * null.
     */
    private void initListener() {
        if (mp != null) {
            //监听准备结束
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    KLog.d("onPrepared");
                    // Set before start so that a later playOrPause can resume after a pause.
                    prepared = true;
                    if (((MyBinder) binder).listener != null)
                        ((MyBinder) binder).listener.onPrepared();
                    // Playback begins automatically once prepared, after the listener has been
                    // told.
                    mp.start();
                }
            });

            //播放完成
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    KLog.d("play end");
                    if (((MyBinder) binder).listener != null)
                        ((MyBinder) binder).listener.onCompletion();
                    else {
                        Toast.makeText(MusicService.this, "节目播放结束！", Toast.LENGTH_SHORT).show();

                        // Without a listener, completion is shown as a paused state in the holder;
                        // STATUS_CODE is sent as an empty string.
                        MusicPlayDataHolder.setIsPause(true);
                        Intent intent1 = new Intent("com.galnefen.gmzhiku.broadcast.musicplaying.status.change");
                        intent1.putExtra(STATUS, STATUS_COMPLETE);
                        intent1.putExtra(STATUS_CODE, "");
                        sendBroadcast(intent1);
                    }

                }
            });

            //error
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    KLog.d("onError  what" + what + " extra:" + extra);
                    // Clears prepared so that playOrPause cannot start again until a new setUrl
                    // finishes preparing.
                    prepared = false;
                    if (((MyBinder) binder).listener != null)
                        ((MyBinder) binder).listener.onError(what, extra);
                    else {
                        // The toast text depends on connectivity: no network gives the network
                        // message, otherwise the error code is shown.
                        if (!NetWorkUtil.isNetworkConnected(MusicService.this))
                            Toast.makeText(MusicService.this, "网络异常，在线广播无法播放！", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(MusicService.this, "错误码:"+what+" 在线广播无法播放!", Toast.LENGTH_SHORT).show();

                        MusicPlayDataHolder.setIsError(true);
                        MusicPlayDataHolder.setErrorCode(what);
                        Intent intent1 = new Intent("com.galnefen.gmzhiku.broadcast.musicplaying.status.change");
                        intent1.putExtra(STATUS, STATUS_ERROR);
                        intent1.putExtra(STATUS_CODE, what);
                        intent1.putExtra(STATUS_EXTRA, extra);
                        sendBroadcast(intent1);
                    }

                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion callback.
                    return true;
                }
            });

            //bufferupdate
            mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    KLog.d("buffer update " + percent);
                    if (((MyBinder) binder).listener != null){
                        ((MyBinder) binder).listener.onBufferingUpdate(percent);
                    } else {
                        Intent intent1 = new Intent("com.galnefen.gmzhiku.broadcast.musicplaying.status.change");
                        intent1.putExtra(STATUS, STATUS_LOADING);
                        intent1.putExtra(STATUS_CODE, percent);
                        // Without a listener only 0 and 100 are broadcast: 0 sets loading, 100
                        // clears it, and a value such as 45 changes nothing.
                        if (percent == 0){
                            MusicPlayDataHolder.setIsLoading(true);
                            sendBroadcast(intent1);
                        } else if (percent == 100){
                            MusicPlayDataHolder.setIsLoading(false);
                            sendBroadcast(intent1);
                        }

                    }

                }
            });

            //seek complete
            mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    KLog.d("onSeekComplete");
                    if (((MyBinder) binder).listener != null) {
                        ((MyBinder) binder).listener.onSeekComplete();
                    }
                }
            });
        }
    }

    /**
     * Pauses when playing; otherwise starts only if a source is prepared, so a call during
     * preparation or after an error does nothing.
     */
    public void playOrPause() {
        if (mp != null) {
            if (mp.isPlaying())
                mp.pause();
            else if (prepared) mp.start();
        }
    }

    public void stop() {
        if (mp != null) {
            try {
                KLog.d("stop");

                // After stop the player must be prepared again before start, hence prepared is
                // cleared; an exception thrown in an invalid state is caught and logged.
                mp.stop();
                prepared = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int status() {
        // Always returns -1.
        int status = -1;


        return status;
    }

    public void seek(int percent) {
        if (mp != null) {
            long total = mp.getDuration();
            // Seeking is skipped when the duration is not known (zero or negative).
            if (total > 0) {
                // Converts percent to milliseconds: 25 of a 200000 ms track gives 50000; percent
                // is not clamped.
                long to = (long) ((percent / 100.0f) * total);
                mp.seekTo((int) to);
            }
        }
    }

    public long getPercent() {
        long percent = 0;
        if (mp != null) {
            // Current position in milliseconds despite the name; 0 when there is no player.
            percent = mp.getCurrentPosition();
        }
        return percent;
    }

    public int getDuration() {
        if (mp != null) {
            return mp.getDuration();
        }
        return 0;
    }

    /**
     * Callbacks the service forwards from the player and from the command receiver to the one
     * client that set the listener.
     */
    public interface MediaListener {
        //暂停
        void onPause(boolean bFinish);

        //结束
        void onCompletion();

        //info
        void onInfo(int what, int extra);

        //error
        void onError(int what, int extra);

        //缓冲
        void onBufferingUpdate(int percent);

        //seek完成
        void onSeekComplete();

        //准备完成
        void onPrepared();
    }

}
