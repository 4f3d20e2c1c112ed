/*
 * Song data read from JSON with Gson and passed between components as a Parcelable. Gson fills the
 * fields by name, and the two @SerializedName annotations map img_thumb to image and name to
 * title. The Parcel constructor and writeToParcel must list the fields in exactly the same order
 * and with the same types, because a Parcel is read back by position. A new field must be added to
 * both methods at the same place.
 */
package com.ixvenex.egliseshalom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ixvenex.egliseshalom.base.model.BaseModel;

public class Song extends BaseModel implements Parcelable {

    /**
     * These are shared string constants, and this class itself reads none of them.
     */
    public static final String KEY_SONG = "song";
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };


    public static final String KB = "kb";
    public static final String MB = "mb";

    public static final String HEADER = "header";
    public static final String FOOTER = "footer";
    public static final String NORMAL = "normal";
    public String nameSinger;
    public String nameAlbum;
    public String song_file;
    public String size;
    public String units;
    /**
     * Gson maps the JSON key img_thumb to this field, and it uses the same key when writing JSON.
     */
    @SerializedName("img_thumb")
    public String image;
    /**
     * The JSON key name fills title.
     */
    @SerializedName("name")
    public String title;
    public String album_id;
    public boolean isSongLocal;
    /**
     * isPlaying and isSongLocal are parceled too, so a copy keeps each flag as it was when the
     * Song was written.
     */
    public boolean isPlaying;
    public int count_download;
    public int count_views;
    public int count_likes;

    /**
     * Duration is a long here, unlike the string duration on Playlist and Video. Like count_views,
     * count_likes and release_date, it has no getter or setter.
     */
    public long duration;
    public String id;

    public String description;
    public String release_date;

    public Song() {
    }

    public String getAlbum_id() {
        return album_id;
    }

    public int getCount_download() {
        return count_download;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getNameAlbum() {
        return nameAlbum;
    }

    public String getNameSinger() {
        return nameSinger;
    }

    public String getSize() {
        return size;
    }

    public String getSong_file() {
        return song_file;
    }

    public String getTitle() {
        return title;
    }

    public String getUnits() {
        return units;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isSongLocal() {
        return isSongLocal;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public void setCount_download(int count_download) {
        this.count_download = count_download;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNameAlbum(String nameAlbum) {
        this.nameAlbum = nameAlbum;
    }

    public void setNameSinger(String nameSinger) {
        this.nameSinger = nameSinger;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSongLocal(boolean songLocal) {
        isSongLocal = songLocal;
    }

    public void setSong_file(String song_file) {
        this.song_file = song_file;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * CREATOR builds songs through this constructor, which reads each field in the exact order
     * writeToParcel wrote it.
     */
    protected Song(Parcel in) {
        nameSinger = in.readString();
        nameAlbum = in.readString();
        song_file = in.readString();
        size = in.readString();
        units = in.readString();
        image = in.readString();
        title = in.readString();
        album_id = in.readString();
        // Booleans travel as single bytes, and any non-zero byte reads back as true.
        isSongLocal = in.readByte() != 0;
        isPlaying = in.readByte() != 0;
        count_download = in.readInt();
        count_views = in.readInt();
        count_likes = in.readInt();
        duration = in.readLong();
        id = in.readString();
        description = in.readString();
        release_date = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameSinger);
        dest.writeString(nameAlbum);
        dest.writeString(song_file);
        dest.writeString(size);
        dest.writeString(units);
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(album_id);
        // Writes 1 for true and 0 for false, matching the byte check in the Parcel constructor.
        dest.writeByte((byte) (isSongLocal ? 1 : 0));
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeInt(count_download);
        dest.writeInt(count_views);
        dest.writeInt(count_likes);
        // Written with writeLong to match readLong. Mixing int and long here would shift every
        // later field.
        dest.writeLong(duration);
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(release_date);
    }
}
