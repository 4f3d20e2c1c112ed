/*
 * Builds YouTube Data API request URLs and sends them as GET requests through the shared
 * ApiCallbacks instance. Each public method starts from api(path), which is the configured base
 * URL plus one path segment, or from channelSearch, which adds a snippet video search limited to
 * the configured channel. The method then adds its own query parameters. get appends the API key
 * last and passes the finished string and the callback on. Results and errors come only through
 * the callback. AppSetup.youtubeUrl must be set before any call, because api parses it.
 */
package com.ixvenex.egliseshalom.api;

import android.net.Uri;

import com.ixvenex.egliseshalom.common.ApiConfig;
import com.ixvenex.egliseshalom.core.AppSetup;
import com.ixvenex.egliseshalom.network.ApiCallbacks;

/**
 * The YouTube Data API v3 calls of the app, over the channel ApiConfig.youtubeChannelId.
 */
public class YoutubeApi {

    /**
     * The channel's videos, newest first.
     */
    public static void getVideos(String pageToken, int max, ApiCallbacks.ResponseCallback callback) {
        get(channelSearch().appendQueryParameter("order", "date")
                .appendQueryParameter("pageToken", pageToken)
                .appendQueryParameter("maxResults", String.valueOf(max)), callback);
    }

    /**
     * Searches the channel's videos for the keyword, at most 30 per request, with no order
     * parameter and no page token.
     */
    public static void search(int page, String keyword, ApiCallbacks.ResponseCallback callback) {
        get(channelSearch().appendQueryParameter("q", keyword)
                .appendQueryParameter("maxResults", "30"), callback);
    }

    /**
     * The channel's broadcasts on air now.
     */
    public static void getLiveVideos(ApiCallbacks.ResponseCallback callback) {
        get(channelSearch().appendQueryParameter("eventType", "live"), callback);
    }

    /**
     * pageToken picks the page and max the page size; both parts are asked for so each playlist
     * carries its snippet and content details.
     */
    public static void getPlaylists(String pageToken, int max, ApiCallbacks.ResponseCallback callback) {
        get(api("playlists").appendQueryParameter("part", "snippet,contentDetails")
                .appendQueryParameter("channelId", ApiConfig.youtubeChannelId)
                .appendQueryParameter("pageToken", pageToken)
                .appendQueryParameter("maxResults", String.valueOf(max)), callback);
    }

    /**
     * contentDetails.duration of the videos whose ids are listed, comma separated.
     */
    public static void getVideoDetails(String pageToken, String ids, ApiCallbacks.ResponseCallback callback) {
        get(api("videos").appendQueryParameter("part", "contentDetails")
                .appendQueryParameter("id", ids)
                .appendQueryParameter("pageToken", pageToken), callback);
    }

    /**
     * Shared start of every channel search; callers append only their own filters, such as order,
     * q or eventType.
     */
    private static Uri.Builder channelSearch() {
        return api("search").appendQueryParameter("part", "snippet")
                .appendQueryParameter("channelId", ApiConfig.youtubeChannelId)
                .appendQueryParameter("type", "video");
    }

    private static Uri.Builder api(String path) {
        return Uri.parse(AppSetup.youtubeUrl).buildUpon().appendPath(path);
    }

    private static void get(Uri.Builder uri, ApiCallbacks.ResponseCallback callback) {
        // Added here so that every request built in this class carries the key, whatever its other
        // parameters.
        uri.appendQueryParameter("key", ApiConfig.googleApiKey);
        // Only hands the URL off; the outcome reaches the caller through callback.onSuccess or
        // onError.
        ApiCallbacks.getInstance().get(uri.build().toString(), callback);
    }
}
