/*
 * Playlist data that can be sent through a Parcel and turned into a Video for the video list. The
 * Parcel constructor and writeToParcel must keep the same field order, and that order differs from
 * the declaration order: duration travels last, after the video list. The two converters copy id,
 * title, description, image and duration, and they differ only in the type tag they set.
 */
package com.ixvenex.egliseshalom.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Playlist implements Parcelable {
    public String id;
    public String title;
    public String description;
    public String dateTime;
    public String image;
    public int views;
    public String duration;

    public int count;
    public int type;

    public Playlist() {
    }

    protected Playlist(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        dateTime = in.readString();
        image = in.readString();
        views = in.readInt();
        count = in.readInt();
        type = in.readInt();
        // A null list is written as a marker and read back as null. getVideos then replaces it
        // with an empty list.
        videos = in.createTypedArrayList(Video.CREATOR);
        duration = in.readString();
    }

    private ArrayList<Video> videos;

    public ArrayList<Video> getVideos() {
        // The list is created lazily, so callers always get a non-null list and may add to it
        // directly.
        if (videos == null) {
            videos = new ArrayList<>();
        }

        return videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    public Video convertToVideo() {
        Video item = new Video();
        item.id = id;
        item.title = title;
        item.description = description;
        item.image = image;
        // 0: single video
        item.type = 0;
        item.duration = duration;
        return item;
    }

    public Video convertToVideoTypePlaylist() {
        Video item = new Video();
        item.id = id;
        item.title = title;
        item.description = description;
        item.image = image;
        // 1: playlist
        item.type = 1;
        item.duration = duration;
        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(dateTime);
        dest.writeString(image);
        dest.writeInt(views);
        dest.writeInt(count);
        dest.writeInt(type);
        dest.writeTypedList(videos);
        dest.writeString(duration);
    }
}
