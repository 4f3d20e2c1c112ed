package com.ixvenex.egliseshalom.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video or audio item. type 0 is a YouTube video, 1 a playlist, 2 a live broadcast; any other
 * type has a media address as its id. src is the media address where the source gives one.
 */
public class Video implements Parcelable {
    public String id;
    public String title;
    public String description;
    public String image;
    public String imageHD;
    public String duration;
    public String dateTime;
    public int type;
    public String src;

    public Video() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to one must
     * go in at the same place in the other, or every later field is read shifted.
     */
    protected Video(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        image = in.readString();
        imageHD = in.readString();
        duration = in.readString();
        dateTime = in.readString();
        type = in.readInt();
        src = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(imageHD);
        dest.writeString(duration);
        dest.writeString(dateTime);
        // type sits between the strings here. The constructor reads it at the same position.
        dest.writeInt(type);
        dest.writeString(src);
    }
}
