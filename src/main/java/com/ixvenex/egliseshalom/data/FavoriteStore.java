/*
 * Reads and writes favorite videos and the keep-screen flag through static methods over
 * Database.get(), so Database.init must have run first. Each Video field maps to the favorites
 * column of the same name in both directions. The flag is the settings row named keep_screen,
 * holding the text "true" or "false". Each cursor opened here is closed before its method returns
 * normally.
 */
package com.ixvenex.egliseshalom.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvenex.egliseshalom.model.Video;

import java.util.ArrayList;

/**
 * Favorites and the keep-screen setting, kept in the app's database.
 */
public class FavoriteStore {

    private static final String KEEP_SCREEN = "keep_screen";

    /**
     * The favorites, the latest added first.
     */
    public static ArrayList<Video> getAll() {
        ArrayList<Video> videos = new ArrayList<>();
        // rowid DESC gives newest first; CONFLICT_REPLACE deletes and reinserts, so re-adding an
        // existing id gives it a new rowid and moves it to the top.
        Cursor cursor = Database.get().query("favorites", null, null, null, null, null, "rowid DESC");
        // An empty table skips the loop and returns an empty list.
        while (cursor.moveToNext()) {
            Video video = new Video();
            video.id = cursor.getString(cursor.getColumnIndex("id"));
            video.title = cursor.getString(cursor.getColumnIndex("title"));
            video.description = cursor.getString(cursor.getColumnIndex("description"));
            video.image = cursor.getString(cursor.getColumnIndex("image"));
            video.imageHD = cursor.getString(cursor.getColumnIndex("imageHD"));
            video.duration = cursor.getString(cursor.getColumnIndex("duration"));
            video.dateTime = cursor.getString(cursor.getColumnIndex("dateTime"));
            // Stored as INTEGER; for example LiveVM's entries carry 2.
            video.type = cursor.getInt(cursor.getColumnIndex("type"));
            video.src = cursor.getString(cursor.getColumnIndex("src"));
            videos.add(video);
        }
        cursor.close();
        return videos;
    }

    public static void addFavorite(Video video) {
        ContentValues values = new ContentValues();
        values.put("id", video.id);
        values.put("title", video.title);
        values.put("description", video.description);
        values.put("image", video.image);
        values.put("imageHD", video.imageHD);
        values.put("duration", video.duration);
        values.put("dateTime", video.dateTime);
        values.put("type", video.type);
        values.put("src", video.src);
        // Replacing keeps at most one row per id and updates its fields.
        Database.get().insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void removeFavorite(String id) {
        // An id that is not stored deletes nothing.
        Database.get().delete("favorites", "id = ?", new String[]{id});
    }

    /**
     * An item without id (a live entry with nothing on air) is never a favorite.
     */
    public static boolean isFavorite(String id) {
        if (id == null) {
            return false;
        }
        Cursor cursor = Database.get().rawQuery("SELECT 1 FROM favorites WHERE id = ?", new String[]{id});
        // moveToFirst is true only when a matching row exists.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public static void clearAll() {
        // Removes every favorite; the settings table is untouched.
        Database.get().delete("favorites", null, null);
    }

    public static boolean isKeepScreen() {
        Cursor cursor = Database.get().rawQuery("SELECT value FROM settings WHERE name = ?", new String[]{KEEP_SCREEN});
        // With no row yet the flag is false; otherwise only the text "true", in any case, gives
        // true.
        boolean keep = cursor.moveToFirst() && Boolean.parseBoolean(cursor.getString(0));
        cursor.close();
        return keep;
    }

    public static void setKeepScreen(boolean keep) {
        ContentValues values = new ContentValues();
        values.put("name", KEEP_SCREEN);
        values.put("value", String.valueOf(keep));
        // Replace keeps a single keep_screen row holding "true" or "false".
        Database.get().insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
