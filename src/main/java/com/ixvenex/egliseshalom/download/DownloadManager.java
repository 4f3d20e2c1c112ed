/*
 * Hands a Video's src address to Android's download service and shows a toast whether or not
 * anything was queued. The file is saved in ApiConfig.getDownloadDirectory() under the address's
 * last path segment. getInstance builds a new wrapper on every call.
 */
package com.ixvenex.egliseshalom.download;

import android.content.Context;
import android.net.Uri;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.common.ApiConfig;
import com.ixvenex.egliseshalom.model.Video;
import com.ixvenex.egliseshalom.util.AppUtils;

import java.io.File;

/**
 * Saves an item's media into ApiConfig.getDownloadDirectory() through Android's download service.
 */
public class DownloadManager {

    private final Context context;

    private DownloadManager(Context context) {
        // Keeps the application context, so the wrapper holds no reference to an activity.
        this.context = context.getApplicationContext();
    }

    public static DownloadManager getInstance(Context context) {
        return new DownloadManager(context);
    }

    /**
     * An item without a media address (a YouTube item) is not downloaded.
     */
    public void download(Video video) {
        // A null video or src shows download_unavailable and queues nothing.
        if (video == null || video.src == null) {
            AppUtils.showToast(context, R.string.download_unavailable);
            return;
        }
        Uri uri = Uri.parse(video.src);
        // For example, a src ending in /media/song.mp3 is saved as song.mp3, and the notification
        // stays shown after the download completes.
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(uri)
                .setTitle(video.title)
                .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(new File(ApiConfig.getDownloadDirectory(), uri.getLastPathSegment())));
        ((android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Confirms only that the request was queued, not that the download finished.
        AppUtils.showToast(context, R.string.downloading);
    }
}
