/*
 * Built with the service, it opens a controller on the service's session and, from Android O on, a
 * low-importance channel. startNotification reads the controller's current state and metadata on
 * every call and builds the notification again, so it must be called after either changes. All
 * calls share one id, so each call replaces the last notification. stopNotification leaves the
 * foreground and cancels that id.
 */
package com.ixvenex.egliseshalom.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.ixvenex.egliseshalom.R;

/**
 * The media notification of MusicService's session: the current item's title and previous,
 * play/pause and next actions, which reach the session through MediaButtonReceiver. While playing
 * it keeps the service in the foreground.
 */
public class MediaNotificationManager {
    /**
     * The same id serves startForeground and notify, so the playing and the paused notification
     * are one entry.
     */
    private static final int NOTIFICATION_ID = 412;
    private static final String CHANNEL_ID = "playback";
    private final MusicService service;
    private final MediaControllerCompat controller;
    private final NotificationManager notificationManager;

    /**
     * The session token must already exist; the controller's constructor can throw
     * RemoteException.
     */
    public MediaNotificationManager(MusicService service) throws RemoteException {
        this.service = service;
        controller = new MediaControllerCompat(service, service.getSessionToken());
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one again with the same id adds no second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * The PendingIntent sends the PlaybackStateCompat action as a media button event, which the
     * session's callback then handles.
     */
    private NotificationCompat.Action action(int icon, String title, long action) {
        return new NotificationCompat.Action(icon, title,
                MediaButtonReceiver.buildMediaButtonPendingIntent(service, action));
    }

    /**
     * Shows or updates the notification; the service is in the foreground while the session plays.
     */
    public void startNotification() {
        // Buffering or paused both count as not playing; STATE_BUFFERING, for example, shows the
        // Play action.
        boolean playing = controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING;
        MediaMetadataCompat metadata = controller.getMetadata();
        // The actions are added in the order previous, play/pause, next, and
        // setShowActionsInCompactView(0, 1, 2) refers to those indexes.
        Notification notification = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                .setColor(ThemeColors.getThemeColor(service, R.attr.colorPrimary, Color.DKGRAY))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .addAction(action(android.R.drawable.ic_media_previous, "Previous", PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
                .addAction(playing
                        ? action(android.R.drawable.ic_media_pause, "Pause", PlaybackStateCompat.ACTION_PAUSE)
                        : action(android.R.drawable.ic_media_play, "Play", PlaybackStateCompat.ACTION_PLAY))
                .addAction(action(android.R.drawable.ic_media_next, "Next", PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(service.getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2))
                .build();
        // Only while playing is the service put in the foreground; when paused, the notification
        // is posted without that call.
        if (playing) {
            service.startForeground(NOTIFICATION_ID, notification);
        } else {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * stopForeground(true) removes the notification it raised, and cancel also removes the one
     * posted by notify while paused.
     */
    public void stopNotification() {
        service.stopForeground(true);
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
