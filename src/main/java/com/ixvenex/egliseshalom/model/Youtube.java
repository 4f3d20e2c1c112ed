/*
 * Gson target for YouTube API list responses, with helpers that turn the raw items into the app's
 * Playlist and Video models. The caller parses a response into this class, then uses the converter
 * that matches the request it made. getDuration turns an ISO 8601 duration such as PT4M13S into
 * milliseconds and hands the total to DurationFormatter.
 */
package com.ixvenex.egliseshalom.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.ixvenex.egliseshalom.util.DurationFormatter;

import java.util.ArrayList;
import java.util.List;

public class Youtube {
    /**
     * Starts empty and is overwritten by each parsed response. The list view models pass it back
     * to request the next page.
     */
    public String nextPageToken = "";
    private List<Item> items;
    public PageInfo pageInfo;

    public enum TYPE_ITEM {
        VIDEO, PLAYLIST
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public List<Item> getItems() {
        // getItems creates the list lazily, but the converters below read the field directly, so
        // it must already be set.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public class Item {

        /**
         * Declared as Object because its JSON shape varies: some responses give an object holding
         * videoId, others a plain string. getIdItem reads it according to the type it is asked
         * for.
         */
        public Object id;
        public Snippet snippet;
        public ContentDetails contentDetails;

        public String getIdItem(TYPE_ITEM type) {
            if (type == TYPE_ITEM.VIDEO) {
                // Gson parses a JSON object held in an Object field as a LinkedTreeMap. The
                // videoId key must be present for toString to succeed.
                LinkedTreeMap map = (LinkedTreeMap) id;
                return map.get("videoId").toString();
            } else if (type == TYPE_ITEM.PLAYLIST) {
                return id.toString();
            }

            return "";
        }

        public class Id {
            public String videoId;
            public String kind;
        }

        public class Snippet {
            public String publishedAt;
            public String channelId;
            public String title;
            public String description;
            public String channelTitle;
            public String liveBroadcastContent;
            public Image thumbnails;

            public class Image {
                @SerializedName("medium")
                public Image imgMedium;
                @SerializedName("high")
                public Image imgHigh;
                public String url;
            }

        }

        public class ContentDetails {
            public String duration;
            public String videoId;
            public String videoPublishedAt;

            public int itemCount;
        }

    }

    public class PageInfo {
        public int totalResults;
        public int resultsPerPage;
    }

    public List<Playlist> getPlaylists() {
        List<Playlist> playlists = new ArrayList<>();

        for (Item item : items) {
            Playlist playlist = new Playlist();
            playlist.id = item.getIdItem(TYPE_ITEM.PLAYLIST);
            playlist.title = item.snippet.title;
            playlist.dateTime = item.snippet.publishedAt;
            playlist.description = item.snippet.description;
            // Each item needs a snippet, a medium thumbnail and contentDetails.
            playlist.image = item.snippet.thumbnails.imgMedium.url;
            playlist.count = item.contentDetails.itemCount;

            playlists.add(playlist);
        }

        return playlists;
    }

    public ArrayList<Video> getVideos() {
        ArrayList<Video> videos = new ArrayList<>();

        for (Item item : items) {
            // Items with no thumbnails are skipped. The remaining items need both medium and high
            // thumbnails.
            if (item.snippet.thumbnails == null) {
                continue;
            }

            Video video = new Video();
            // Items with contentDetails take their id, date and duration from it. Other items take
            // the id from the id object and the date from the snippet, and their duration stays
            // unset.
            if (item.contentDetails != null) {
                video.id = item.contentDetails.videoId;
                video.dateTime = item.contentDetails.videoPublishedAt;
                video.duration = item.contentDetails.duration;
            } else {
                video.id = item.getIdItem(TYPE_ITEM.VIDEO);
                video.dateTime = item.snippet.publishedAt;

            }
            video.title = item.snippet.title;
            video.description = item.snippet.description;
            video.image = item.snippet.thumbnails.imgMedium.url;
            video.imageHD = item.snippet.thumbnails.imgHigh.url;

            videos.add(video);
        }

        return videos;
    }

    public ArrayList<Video> getVideosForDuration() {
        ArrayList<Video> videos = new ArrayList<>();

        for (Item item : items) {
            Video video = new Video();
            // Video-detail responses give the id as a plain string, so it is read the PLAYLIST
            // way.
            video.id = item.getIdItem(TYPE_ITEM.PLAYLIST);
            video.duration = "" + getDuration(item.contentDetails.duration);
            videos.add(video);
        }

        return videos;
    }

    public String getDuration(String youtubeDurationString) {
        String HOUR = "H";
        String MINUTE = "M";
        String SECOND = "S";

        String[] timeUnits = {HOUR, MINUTE, SECOND};
        // Drops the first two characters, the PT prefix. Example: PT4M13S becomes 4M13S. No H is
        // found; the 4 before M adds 240000 ms and leaves 13S; the 13 before S adds 13000 ms, for
        // 253000 ms in all.
        youtubeDurationString = youtubeDurationString.substring(2); //PT portion
        long milliseconds = 0;
        int[][] timeFactor = {{0, 3600}, {1, 60}, {2, 1}};
        for (int i = 0; i < timeUnits.length; i++) {
            int index = youtubeDurationString.indexOf(timeUnits[i]);
            if (index != -1) {
                String value = youtubeDurationString.substring(0, index);
                milliseconds += Integer.parseInt(value) * timeFactor[i][1] * 1000;
                youtubeDurationString = youtubeDurationString.substring(value.length() + 1);
            }

        }
        return DurationFormatter.format(milliseconds);
    }

    public Video getChannelInfor() {
        Video video = new Video();
        // items must hold at least one entry, because get(0) throws on an empty list.
        Item item = items.get(0);
        if (item != null) {
            video.title = item.snippet.title;
            video.description = item.snippet.description;
            video.image = item.snippet.thumbnails.imgMedium.url;
        }

        return video;
    }

    public int getTotalPages() {
        // Returns the total result count, not a page count, or 1 when pageInfo is missing.
        return pageInfo == null ? 1 : pageInfo.totalResults;
    }
}
