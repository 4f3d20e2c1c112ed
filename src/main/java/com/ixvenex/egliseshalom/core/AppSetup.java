package com.ixvenex.egliseshalom.core;

/**
 * Where the API servers are: the system properties egliseshalom.youtube.url and
 * egliseshalom.graph.url, or the real hosts.
 */
public class AppSetup {

    public static String youtubeUrl;
    public static String graphUrl;

    /**
     * Must run before YoutubeApi builds a URL. An unset property falls back to its default.
     */
    public static void init() {
        youtubeUrl = System.getProperty("egliseshalom.youtube.url", "https://www.googleapis.com/youtube/v3");
        graphUrl = System.getProperty("egliseshalom.graph.url", "https://graph.facebook.com");
    }
}
