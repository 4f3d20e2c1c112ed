package com.ixvenex.egliseshalom.suuplayer;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * A media player that loads a url, plays it and reports its events to one listener.
 */
public interface PlayerController {

    /**
     * Events of the player, on the main thread. Every method has an empty body, so an implementor
     * overrides only the events it uses.
     */
    interface PlayerListener {
        /**
         * When a loaded url first becomes ready to play.
         */
        default void onPrepared() {}

        default void onPlaybackStarted() {}

        default void onPlaybackStopped() {}

        /**
         * When the item ends while play was requested.
         */
        default void onCompletion() {}

        default void onError(ExoPlaybackException error) {}

        /** Once a second while playing. */
        default void onProgress() {}

        /**
         * true while the player loads media data.
         */
        default void onLoadingChanged(boolean isLoading) {}

        /** Before onPlaybackStarted or onPlaybackStopped. */
        default void onPlayingChanged(boolean isPlaying) {}

        // Declared by the implementors (with empty bodies); SuuPlayerController does not fire them.
        default void onPositionChanged(int positionMs) {}

        default void onPlayWhenReadyChanged(boolean playWhenReady) {}

        default void onBufferingUpdate(int percent) {}

        default void onSeekComplete() {}
    }

    /** Plays url as audio of the given AudioManager stream type. */
    void play(String url, int streamType);

    /** Plays url as video; contentType is ExoPlayer's C.TYPE_OTHER (progressive media). */
    void loadVideo(String url, int contentType);

    void play();

    void pause();

    void resume();

    /**
     * positionMs counts from the start of the item.
     */
    void seekTo(long positionMs);

    boolean isPlaying();

    /**
     * In ms.
     */
    long getCurrentPosition();

    /** The duration in ms, 0 while unknown. */
    long getDuration();

    /** ExoPlayer's Player.STATE_IDLE, STATE_BUFFERING, STATE_READY or STATE_ENDED (1 to 4). */
    int getState();

    /**
     * A later call replaces the listener.
     */
    void setListener(PlayerListener listener);

    void setDebug(boolean debug);

    /**
     * The controller is not to be used after this.
     */
    void release();
}
