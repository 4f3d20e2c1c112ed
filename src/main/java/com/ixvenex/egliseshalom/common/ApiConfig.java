/*
 * Reads string resources once, when the class loads, through AppController's instance, which is
 * set in onCreate, so touching ApiConfig or FacebookConfig earlier fails on a null instance. The
 * nested class's feed URL joins AppSetup.graphUrl, the page id and "/feed".
 */
package com.ixvenex.egliseshalom.common;

import android.os.Environment;

import com.ixvenex.egliseshalom.AppController;
import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.core.AppSetup;

public class ApiConfig {
    public static final String googleApiKey = AppController.getInstance().getString(R.string.GOOGLE_API_KEY);
    public static final String youtubeChannelId = AppController.getInstance().getString(R.string.YT_CHANNEL_ID);

    public static String getDownloadHost() {
        return "studio.example/downloads";
    }

    public static class FacebookConfig {
        public static final String newsfeedUrl = AppSetup.graphUrl + "/" + AppController.getInstance().getString(R.string.facebook_page_newsfeed_id) + "/feed";
    }

    public static String getDownloadDirectory() {
        // The result is the external storage root, a slash, then the host string, rebuilt on every
        // call.
        return Environment.getExternalStorageDirectory().getPath() + "/" + getDownloadHost();
    }
}
