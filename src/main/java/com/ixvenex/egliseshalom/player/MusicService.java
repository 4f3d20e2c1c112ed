/*
 * Plays the current item of the shared PlaybackManager through a PlayerController and publishes it
 * to other apps through a MediaSessionCompat, with a browse tree made of one empty root. Transport
 * controls arrive through the session callback. Media-button intents reach that callback through
 * onStartCommand. Both lead to play, pause, resume, skip or stop. Player events come back through
 * the PlayerListener methods, which refresh the session's playback state and start the
 * notification. Playback completion moves on to the next item. onCreate builds its parts in a
 * fixed order: the playlist listener and the first state update read the player, and the
 * notification manager is created last.
 */
package com.ixvenex.egliseshalom.player;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.ixvenex.egliseshalom.bus.events.PlaybackUpdateEvent;
import com.ixvenex.egliseshalom.model.Video;
import com.ixvenex.egliseshalom.suuplayer.PlayerController;
import com.ixvenex.egliseshalom.suuplayer.SuuPlayerController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MusicService extends MediaBrowserServiceCompat implements PlayerController.PlayerListener {
    private static final String TAG = MusicService.class.getSimpleName();
    public PlayerController player;
    private MediaSessionCompat mediaSession;
    private PlaybackManager playlist;
    private PlaybackStateCompat.Builder stateBuilder;
    private MediaNotificationManager notificationManager;
    private boolean initialized = false;
    /**
     * This flag is static, so every instance and outside code share it. play() and onPrepared()
     * set it, and stop() clears it.
     */
    public static boolean playing = false;
    private Handler handler = new Handler();

    /**
     * The listener runs on every playlist change and reads mediaSession and player, so both must
     * exist before the playlist notifies. It pushes the new current item's metadata with the
     * player's current duration.
     */
    private void initPlaylist() {
        playlist = PlaybackManager.getInstance();
        playlist.setListener(new PlaybackManager.PlaylistListener() {
            @Override
            public void onChanged() {
                mediaSession.setMetadata(playlist.getMetadata(player.getDuration()));
                postUpdateEvent();
            }
        });
    }

    private void initPlayer() {
        // The player is created only once. Registering this service as its listener routes
        // onPrepared, onProgress, onCompletion and the other player events back here.
        if (player == null) {
            player = new SuuPlayerController(this);
            player.setDebug(false);
            player.setListener(this);
        }

    }

    private void initNotification() {
        try {
            notificationManager = new MediaNotificationManager(this);
        } catch (RemoteException e) {
            throw new IllegalStateException("Could not create a MediaNotificationManager", e);
        }
    }

    private void initMediaSession() {
        mediaSession = new MediaSessionCompat(this, TAG);
        // Browser clients can connect only once the session token is set.
        setSessionToken(mediaSession.getSessionToken());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        updatePlaybackState();
        mediaSession.setCallback(mediaSessionCallback);
    }

    /**
     * A fresh builder is used on every call, so the actions always match the player's current
     * isPlaying value. The elapsedRealtime timestamp with speed 1.0 lets clients extrapolate the
     * position between updates. When the first state update comes from onCreate, the notification
     * manager is still null, so a paused state starts no notification.
     */
    private void updatePlaybackState() {
        stateBuilder = new PlaybackStateCompat.Builder().setActions(getAvailableActions());
        int state = getPlaybackState();
        long position = 0;
        if (player != null) {
            position = player.getCurrentPosition();
        }
        stateBuilder.setState(state, position, 1.0F, SystemClock.elapsedRealtime());
        mediaSession.setPlaybackState(stateBuilder.build());
        if (state == PlaybackStateCompat.STATE_PLAYING
                || (state == PlaybackStateCompat.STATE_PAUSED && notificationManager != null)) {
            startNotification();
        }
    }

    /**
     * These five actions are offered in every state. Only the PAUSE or PLAY action switches with
     * isPlaying, so player must already be non-null.
     */
    private long getAvailableActions() {
        long actions = PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        if (player.isPlaying()) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        } else {
            actions |= PlaybackStateCompat.ACTION_PLAY;
        }
        return actions;
    }

    private void startNotification() {
        notificationManager.startNotification();
    }

    private void postUpdateEvent() {
        EventBus.getDefault().post(new PlaybackUpdateEvent());
    }

    /**
     * playlist.getCurrent indexes the item list, so an empty list throws rather than returning
     * null. The null check only skips a null entry. startService keeps the service running after
     * browser clients unbind.
     */
    private void play() {
        playing = true;
        Video video = playlist.getCurrent();
        postUpdateEvent();
        if (video != null) {
            startService(new Intent(getApplicationContext(), MusicService.class));
            player.play(video.src, AudioManager.STREAM_MUSIC);
        }
    }

    private void pause() {
        // stopForeground(false) drops the foreground status but leaves the notification showing.
        mediaSession.setActive(false);
        stopForeground(false);
        player.pause();
    }

    private void resume() {
        mediaSession.setActive(true);
        startService(new Intent(getApplicationContext(), MusicService.class));
        player.resume();
    }

    private void skipToNext() {
        playlist.next();
        play();
    }

    private void skipToPrevious() {
        playlist.previous();
        play();
    }

    private void stop() {
        // Clearing the playlist leaves its index unchanged. stopSelf then ends the started state
        // begun by play or resume.
        playlist.clearPlaylist();
        playing = false;
        pause();
        notificationManager.stopNotification();
        stopSelf();
    }

    private MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            // After a stop the flag is clear, so the playlist's current item is played anew.
            if (playing) {
                resume();
            } else {
                play();
            }
        }

        @Override
        public void onPause() {
            pause();
        }

        @Override
        public void onSkipToNext() {
            skipToNext();
        }

        @Override
        public void onSkipToPrevious() {
            skipToPrevious();

        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            play();
        }

        @Override
        public void onStop() {
            stop();
        }

        @Override
        public void onSeekTo(long pos) {
            player.seekTo(pos);
        }
    };

    @Override
    public void onError(ExoPlaybackException error) {
        updatePlaybackState();
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // The root id gets a null result, and any other id gets an empty list, so browsing never
        // shows items.
        if (TextUtils.equals("__EMPTY_ROOT__", parentId)) {
            result.sendResult(null);
        } else {
            ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
            if ("__EMPTY_ROOT__".equals(parentId)) {
                result.sendResult(mediaItems);
            } else {
                result.sendResult(mediaItems);
            }
        }

    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root, whatever its package or uid.
        return new BrowserRoot("__EMPTY_ROOT__", null);
    }

    public int getPlaybackState() {
        if (player == null) {
            return PlaybackStateCompat.STATE_NONE;
        }

        // Any state code other than Player's four reports STATE_NONE, as does a missing player.
        switch (player.getState()) {
            case Player.STATE_IDLE:
            case Player.STATE_ENDED:
                return PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_READY:
                return player.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_BUFFERING:
                return PlaybackStateCompat.STATE_BUFFERING;
            default:
                return PlaybackStateCompat.STATE_NONE;
        }
    }

    @Override
    public void onPositionChanged(int positionMs) {


    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        // Reports pauses, whoever asked for them, and the end of playback.
        updatePlaybackState();
    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onPrepared() {
        playing = true;
        mediaSession.setMetadata(playlist.getMetadata(player.getDuration()));
        updatePlaybackState();
    }

    @Override
    public void onProgress() {
        updatePlaybackState();
    }

    @Override
    public void onCompletion() {
        // skipToNext follows the playlist's rules. With repeat on and shuffle off, the index stays
        // put, so the same item plays again.
        skipToNext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPlaylist();
        initPlayer();
        initMediaSession();
        initNotification();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationManager.stopNotification();
        mediaSession.release();
        player.release();
        stopForeground(true);
    }

    /**
     * START_STICKY lets the system recreate the service with a null intent, which the null check
     * covers.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            String command = intent.getStringExtra("CMD_NAME");
            if ("com.android.music.ACTION_CMD".equals(action)) {
                // A CMD_PAUSE command pauses the player directly, so the session stays active and
                // foreground status is kept. Any other intent goes to MediaButtonReceiver, which
                // dispatches it to the session callback.
                if ("CMD_PAUSE".equals(command)) {
                    player.pause();
                }
            } else {
                MediaButtonReceiver.handleIntent(mediaSession, intent);
            }

        }
        return START_STICKY;
    }
}
