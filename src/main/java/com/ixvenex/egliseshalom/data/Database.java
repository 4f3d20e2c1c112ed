/*
 * Single SQLiteOpenHelper over the file egliseshalom.db at schema version 1. init must run before
 * get, which reads the static instance. onCreate makes the favorites and settings tables the first
 * time the file is opened.
 */
package com.ixvenex.egliseshalom.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: the favorites and the settings. Opened once at start.
 */
public class Database extends SQLiteOpenHelper {

    private static Database instance;

    private Database(Context context) {
        super(context, "egliseshalom.db", null, 1);
    }

    public static void init(Context context) {
        instance = new Database(context.getApplicationContext());
    }

    public static SQLiteDatabase get() {
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so FavoriteStore's replace-on-conflict insert overwrites the row
        // that has the same id.
        db.execSQL("CREATE TABLE favorites (id TEXT PRIMARY KEY, title TEXT, description TEXT, image TEXT,"
                + " imageHD TEXT, duration TEXT, dateTime TEXT, type INTEGER, src TEXT)");
        // One text value per setting name.
        db.execSQL("CREATE TABLE settings (name TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
