/*
 * Tests MusicService on its own, created through Robolectric's buildService without an activity.
 * The tests cover how player states map to media session states, a play request on an item with no
 * src, and play after stop. Controllers reach the service through its session token, and the items
 * come from the PlaybackManager singleton. Two tests replace service.player with a
 * SuuPlayerController subclass that fakes or records calls.
 */
package com.ixvenex.egliseshalom.player;

import static android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_NONE;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.ixvenex.egliseshalom.Device;
import com.ixvenex.egliseshalom.Host;
import com.ixvenex.egliseshalom.model.Video;
import com.ixvenex.egliseshalom.suuplayer.SuuPlayerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own service. Device.install
     * runs before the service is created.
     */
    private final MusicService service = createService();

    private static MusicService createService() {
        Device.install();
        return Robolectric.buildService(MusicService.class).create().get();
    }

    @Test
    public void playbackStateFollowsThePlayersState() {
        final int[] state = new int[1];
        final boolean[] playing = new boolean[1];
        // The overrides read the arrays, so each case below sets the player's state and playing
        // flag and then asks the service for its session state.
        service.player = new SuuPlayerController(service) {
            @Override
            public int getState() {
                return state[0];
            }

            @Override
            public boolean isPlaying() {
                return playing[0];
            }
        };
        // {player state (ExoPlayer's 1..4), playing, session state}
        int[][] cases = {{1, 0, STATE_PAUSED}, {2, 0, STATE_BUFFERING}, {3, 1, STATE_PLAYING},
                {3, 0, STATE_PAUSED}, {4, 0, STATE_PAUSED}, {0, 0, STATE_NONE}};
        // A ready player that is not playing (3, 0) maps to PAUSED, and so does an ended one (4).
        // 0 is not an ExoPlayer state and maps to NONE.
        for (int[] c : cases) {
            state[0] = c[0];
            playing[0] = c[1] == 1;
            assertEquals("player state " + c[0], c[2], service.getPlaybackState());
        }
        // With no player at all, the state is NONE instead of an exception.
        service.player = null;
        assertEquals(STATE_NONE, service.getPlaybackState());
    }

    @Test
    public void anItemWithoutSrcLeavesTheServiceStopped() throws Exception {
        // The helper's items have no src.
        PlaybackManager.getInstance().setVideos(PlaybackManagerTest.videos("yt"), 0);
        // The callback records every state the session reports, so the check below also proves
        // there was exactly one report.
        MediaControllerCompat controller = new MediaControllerCompat(service, service.getSessionToken());
        final List<Integer> states = new ArrayList<>();
        controller.registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                states.add(state.getState());
            }
        });
        controller.getTransportControls().playFromMediaId("t", null);
        // The source fails at once and the player goes back to idle, which the session reports.
        assertTrue(Host.idleUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !states.isEmpty();
            }
        }, 5000));
        assertEquals(Collections.singletonList(STATE_PAUSED), states);
        // 1 is ExoPlayer's idle state.
        assertEquals(1, service.player.getState());
    }

    @Test
    public void playAfterAStopPlaysTheNewCurrentItem() throws Exception {
        final List<String> calls = new ArrayList<>();
        // The fake player records which URL play is given and any call to resume, without playing
        // anything.
        service.player = new SuuPlayerController(service) {
            @Override
            public void play(String url, int streamType) {
                calls.add("play " + url);
            }

            @Override
            public void resume() {
                calls.add("resume");
            }
        };
        ArrayList<Video> songs = PlaybackManagerTest.videos("a", "b");
        songs.get(0).src = "a.wav";
        songs.get(1).src = "b.wav";
        MediaControllerCompat.TransportControls controls =
                new MediaControllerCompat(service, service.getSessionToken()).getTransportControls();
        // Stop empties the manager's list, which the wait checks before the next step.
        PlaybackManager.getInstance().setVideos(new ArrayList<>(songs.subList(0, 1)), 0);
        controls.playFromMediaId("t", null);
        controls.stop();
        assertTrue(Host.idleUntil(() -> PlaybackManager.getInstance().getItems().isEmpty(), 5000));
        // After a stop, play starts the newly added b with a fresh play call and does not call
        // resume, so two play entries are recorded.
        PlaybackManager.getInstance().addVideo(songs.get(1));
        controls.play();
        assertTrue(Host.idleUntil(() -> calls.size() == 2, 5000));
        assertEquals(Arrays.asList("play a.wav", "play b.wav"), calls);
    }
}
