package com.ixvenex.egliseshalom.suuplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

/**
 * PlayerController over ExoPlayer's SimpleExoPlayer, playing progressive media (a file or an http
 * url). Built with a SuuPlayerView, it renders video into that view.
 */
public class SuuPlayerController implements PlayerController {
    private final SimpleExoPlayer player;
    private final DefaultDataSourceFactory dataSourceFactory;
    private PlayerListener listener;
    private boolean prepared;
    /**
     * Tied to the looper of the thread that builds the controller. The progress ticks run there.
     */
    private final Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms until removed. setListener must come before playback, since
     * every event calls listener without a null check.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            listener.onProgress();
            handler.postDelayed(this, 1000);
        }
    };

    public SuuPlayerController(Context context) {
        player = new SimpleExoPlayer.Builder(context).build();
        dataSourceFactory = new DefaultDataSourceFactory(context);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // prepared makes onPrepared fire once per start(). Later READY states after
                // buffering or a seek do not repeat it.
                if (state == Player.STATE_READY && !prepared) {
                    prepared = true;
                    listener.onPrepared();
                } else if (state == Player.STATE_ENDED && player.getPlayWhenReady()) {
                    // Not when a pause came in as the end was reached: a paused player has not completed.
                    listener.onCompletion();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                listener.onPlayingChanged(isPlaying);
                // Removing first keeps at most one tick queued, even when several true events come
                // in a row.
                handler.removeCallbacks(progressTick);
                if (isPlaying) {
                    // The first tick comes one second after playing starts, not at once.
                    handler.postDelayed(progressTick, 1000);
                    listener.onPlaybackStarted();
                } else {
                    listener.onPlaybackStopped();
                }
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                listener.onLoadingChanged(isLoading);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                listener.onError(error);
            }
        });
    }

    public SuuPlayerController(Context context, SuuPlayerView view) {
        this(context);
        // Video renders into the view's SurfaceView. view.controller lets a tap on the view toggle
        // play.
        player.setVideoSurfaceView(view.surfaceView);
        view.controller = this;
    }

    /**
     * A null or empty url goes to the player as an empty uri, which fails to load: the listener
     * then gets onError and the player stays idle.
     */
    private void start(String url) {
        // Reset so the new url gets its own onPrepared.
        prepared = false;
        Uri uri = TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
        // Replaces whatever was loaded before.
        player.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri)));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    public void play(String url, int streamType) {
        // AudioManager.STREAM_MUSIC maps to usage media and content type music. false: the player
        // does not handle audio focus itself.
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(Util.getAudioUsageForStreamType(streamType))
                .setContentType(Util.getAudioContentTypeForStreamType(streamType))
                .build(), false);
        start(url);
    }

    @Override
    public void loadVideo(String url, int contentType) {
        // Only progressive media (C.TYPE_OTHER) is built in, so every url goes the same way.
        start(url);
    }

    @Override
    public void play() {
        // Same as resume(): it only sets play-when-ready, so with nothing loaded nothing plays.
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        // Position and buffer are kept.
        player.setPlayWhenReady(false);
    }

    @Override
    public void resume() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    @Override
    public boolean isPlaying() {
        // false while buffering, even with play requested.
        return player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // ExoPlayer answers C.TIME_UNSET (negative) while the duration is unknown.
        return Math.max(0, player.getDuration());
    }

    @Override
    public int getState() {
        // The ExoPlayer playback state, 1 to 4.
        return player.getPlaybackState();
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * When true, the player's events are logged (tag EventLogger).
     */
    @Override
    public void setDebug(boolean debug) {
        // Each true call adds another logger, and false removes none.
        if (debug) player.addAnalyticsListener(new EventLogger(null));
    }

    @Override
    public void release() {
        // The ticks stop first, so none reaches the listener after release.
        handler.removeCallbacks(progressTick);
        player.release();
    }
}
