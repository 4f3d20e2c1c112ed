/*
 * Helpers for YouTube embeds: one takes the video id from the end of a url, the other builds an
 * autoplay embed page sized to the screen.
 */
package com.ixvenex.egliseshalom.util;

import android.app.Activity;
import android.util.Log;

public class VideoHelper {

    public static String extractVideoId(String videoUrl) {
        return videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.length());
    }

    public static String buildEmbedHtml(Activity activity, String videoId) {
        // Width is the screen width in dp and height is three quarters of it, a 4:3 box; for
        // example 360 wide gives 270 high.
        String html = "<html><body  style=\"margin: 0; padding: 0\" ><iframe class=\"youtube-player\" type=\"text/html\" " +
                "width=\"" + AppUtils.pxToDp(AppUtils.getScreenWidth(activity)) + "\" height=\"" + AppUtils.pxToDp(AppUtils.getScreenWidth(activity)) * 3 / 4 + "\"" +
                " src=\"https://www.youtube.com/embed/" + videoId + "?autoplay=1\" frameborder=\"0\"allowfullscreen>" +
                "</iframe></body></html>";
        Log.e("link video ", html);
        return html;
    }
}
