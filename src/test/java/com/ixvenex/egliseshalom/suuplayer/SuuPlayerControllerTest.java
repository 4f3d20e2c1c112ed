/*
 * Plays the WAV tone served on localhost:8790 through SuuPlayerController under Robolectric and
 * checks, in one ordered test, the listener's events and the playback position across play, pause,
 * seek, resume, completion and a null URL. The listener appends each callback as a string to
 * events, and await drives the main looper until a given string shows up, so each step relies on
 * the state the one before it left. Host.startStubs and Device.install run before play so that the
 * URL answers when the player asks for it.
 */
package com.ixvenex.egliseshalom.suuplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.ixvenex.egliseshalom.Device;
import com.ixvenex.egliseshalom.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The controller over ExoPlayer with the device of start/Device: the stand-in's 3 s tone plays in time.
 */
@RunWith(RobolectricTestRunner.class)
public class SuuPlayerControllerTest {
    private final List<String> events = new ArrayList<>();
    private final SuuPlayerController player = new SuuPlayerController(RuntimeEnvironment.getApplication());

    /**
     * Fails the test, with the events recorded so far in its message, if the event has not
     * appeared within 10 s of wall-clock time, while Host.idleUntil runs the main looper in 20 ms
     * steps.
     */
    private void await(final String event) {
        assertTrue(event + " in " + events, Host.idleUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return events.contains(event);
            }
        }, 10000));
    }

    @Test
    public void playsPausesSeeksAndEnds() {
        Host.startStubs();
        Device.install();
        player.setListener(new PlayerController.PlayerListener() {
            @Override
            public void onPrepared() {
                events.add("prepared " + player.getDuration());
            }

            @Override
            public void onPlaybackStarted() {
                events.add("started");
            }

            @Override
            public void onPlaybackStopped() {
                events.add("stopped");
            }

            @Override
            public void onProgress() {
                events.add("progress");
            }

            @Override
            public void onCompletion() {
                events.add("completed");
            }

            @Override
            public void onError(ExoPlaybackException error) {
                events.add("error");
            }
        });
        player.play("http://localhost:8790/media/tone.wav", AudioManager.STREAM_MUSIC);
        await("progress");
        // The first two events must be prepared and then started, and prepared carries
        // getDuration, which is 3000 ms for the three-second tone.
        assertEquals("prepared 3000", events.get(0));
        assertEquals("started", events.get(1));
        long position = player.getCurrentPosition();
        // A progress event arrives while the tone is playing, so the position must lie inside the
        // tone and away from both of its ends.
        assertTrue(position + " ms", position > 500 && position < 2000);

        player.pause();
        await("stopped");
        // A condition that never holds makes idleUntil simply run the looper for about 500 ms,
        // which gives a paused player time to move on if it were still advancing.
        Host.idleUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return false;
            }
        }, 500);
        assertFalse(player.isPlaying());
        // The position after the pause may differ from the one read before it by at most 200 ms.
        assertEquals(position, player.getCurrentPosition(), 200);

        // Seeking to 2500 of 3000 ms leaves 500 ms to play, so completion arrives long before
        // await's 10 s limit.
        player.seekTo(2500);
        player.resume();
        await("completed");
        // 4 is the value of ExoPlayer's STATE_ENDED.
        assertEquals(4, player.getState());

        // No url: the source fails, the player stays idle and nothing throws.
        player.play(null, AudioManager.STREAM_MUSIC);
        await("error");
        // 1 is the value of ExoPlayer's STATE_IDLE.
        assertEquals(1, player.getState());
    }
}
