/*
 * Drives MusicService through its binder while Robolectric's ShadowMediaPlayer plays the streams,
 * then checks the listener calls, the player state and the status broadcasts. Before each test,
 * MusicPlayDataHolder is reset, a receiver starts collecting status broadcasts, and a service is
 * created and bound by calling onBind directly; after each test the service is destroyed. The
 * MediaInfo registered for the address sets the stream's length and its preparation delay. Idling
 * the main looper for a span of simulated time lets preparation, playback, completion and
 * scheduled errors happen.
 */
package com.elnenix.yangfan.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.elnenix.yangfan.AppApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * MusicService given an audio address by a bound screen plays it and reports its state; the
 * address and its playback are the media framework's (Robolectric's media player, told the
 * stream's length).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    /**
     * The .invalid domain never resolves; nothing goes to the network, because ShadowMediaPlayer
     * serves whatever is registered for this data source.
     */
    private static final String URL = "http://radio.invalid/live/fm1017.mp3";
    /**
     * Must equal the action the service broadcasts under, or statusBroadcasts stays empty.
     */
    private static final String STATUS_CHANGE = "com.galnefen.gmzhiku.broadcast.musicplaying.status.change";

    private ServiceController<MusicService> controller;
    private MusicService.MyBinder binder;
    private final List<String> events = new ArrayList<>();
    private final List<Intent> statusBroadcasts = new ArrayList<>();

    @Before
    public void bindService() {
        // Clears the holder's pause and error state so nothing carries over from an earlier test.
        MusicPlayDataHolder.reset();
        AppApplication.getApp().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statusBroadcasts.add(intent);
            }
        }, new IntentFilter(STATUS_CHANGE));
        controller = Robolectric.buildService(MusicService.class).create();
        binder = (MusicService.MyBinder) controller.get().onBind(new Intent());
    }

    @After
    public void destroyService() {
        controller.destroy();
    }

    /**
     * onInfo, onBufferingUpdate and onSeekComplete are not recorded, so events lists only
     * prepared, pause, completion and error.
     */
    private MusicService.MediaListener recorder() {
        return new MusicService.MediaListener() {
            public void onPause(boolean bFinish) {
                events.add("pause");
            }

            public void onCompletion() {
                events.add("completion");
            }

            public void onInfo(int what, int extra) {
            }

            public void onError(int what, int extra) {
                events.add("error " + what);
            }

            public void onBufferingUpdate(int percent) {
            }

            public void onSeekComplete() {
            }

            public void onPrepared() {
                events.add("prepared");
            }
        };
    }

    /** Hands the service the address, as a bound screen does, and lets it prepare for a while. */
    private void play(ShadowMediaPlayer.MediaInfo info, long playMs) {
        // MediaInfo(duration, preparationDelay): for example, 60000 and 100 give a 60 s stream
        // that is ready 100 ms after prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), info);
        binder.binderSetUrl(URL);
        // Advances the main looper's clock by playMs and runs every callback due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(playMs));
    }

    @Test
    public void addressGivenToServicePlaysAndIsReported() {
        binder.setMediaListener(recorder());
        // Prepared at 100 ms, then playing for about 900 ms of the 60 s stream, so it has not
        // ended.
        play(new ShadowMediaPlayer.MediaInfo(60000, 100), 1000);

        assertEquals(1, events.size());
        assertEquals("prepared", events.get(0));
        assertTrue(controller.get().mp.isPlaying());
        // Above zero because playback has advanced.
        assertTrue(binder.binderGetPercent() > 0);

        // The pause command of MusicPlayDataHolder reaches the service as a start command.
        MusicPlayDataHolder.pauseMusicPlaying();
        Intent command;
        do {
            // Other services may also have been started; this skips forward to the intent aimed at
            // MusicService.
            command = shadowOf(AppApplication.getApp()).getNextStartedService();
        } while (!MusicService.class.getName().equals(command.getComponent().getClassName()));
        // The recorded command is delivered by hand, since Robolectric does not run it.
        controller.withIntent(command).startCommand(0, 1);
        assertFalse(controller.get().mp.isPlaying());
    }

    @Test
    public void playCommandBeforeAnAddressOrWhilePreparingLeavesThePlayerWhole() {
        binder.setMediaListener(recorder());
        // As a device does: a start in a state that allows none puts the player in error.
        shadowOf(controller.get().mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The first call comes before any address; the one after binderSetUrl comes while
        // preparation, 100 ms long, is still pending.
        binder.binderPlayOrPause();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 100));
        binder.binderSetUrl(URL);
        binder.binderPlayOrPause();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));

        // Only "prepared" shows that neither early call reached the error state that EMULATE would
        // have caused.
        assertEquals("[prepared]", events.toString());
        assertTrue(controller.get().mp.isPlaying());
    }

    @Test
    public void unreachableAddressIsReportedToTheBoundScreen() {
        binder.setMediaListener(recorder());
        // setDataSource for this address now throws the IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(URL), new IOException("unreachable"));
        binder.binderSetUrl(URL);

        // Checked with no looper idling, so the error reaches the listener before binderSetUrl
        // returns.
        assertEquals("[error 1]", events.toString());
    }

    @Test
    public void withNoScreenBoundEndAndErrorAreBroadcast() {
        // No listener is set; the 2000 ms stream prepares at once, so 3000 ms of idling carries it
        // past its end.
        play(new ShadowMediaPlayer.MediaInfo(2000, 0), 3000);

        assertTrue(MusicPlayDataHolder.isPause());
        // Only the last broadcast is checked, since earlier ones carry other states.
        assertEquals(MusicService.STATUS_COMPLETE, statusBroadcasts.get(statusBroadcasts.size() - 1)
                .getStringExtra(MusicService.STATUS));

        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // At 500 ms into playback the player reports what 1, extra -1004; 1000 ms of idling
        // reaches that point.
        broken.scheduleErrorAtOffset(500, 1, -1004);
        // Cleared so the last broadcast read below comes from the second stream.
        statusBroadcasts.clear();
        play(broken, 1000);

        assertTrue(MusicPlayDataHolder.isError());
        // The holder keeps the "what" value; the extra travels in the broadcast's STATUS_EXTRA.
        assertEquals(1, MusicPlayDataHolder.getErrorCode());
        Intent error = statusBroadcasts.get(statusBroadcasts.size() - 1);
        assertEquals(MusicService.STATUS_ERROR, error.getStringExtra(MusicService.STATUS));
        assertEquals(-1004, error.getIntExtra(MusicService.STATUS_EXTRA, 0));
    }
}
