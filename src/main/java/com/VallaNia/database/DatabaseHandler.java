/*
 * Stores bookmarks in one SQLite table, which SQLiteOpenHelper creates on the first open. Lookups
 * and deletes match on title, and the full list comes back in insertion order through the
 * autoincrement id.
 */
package com.VallaNia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.VallaNia.model.ItemDetails;

import java.util.ArrayList;

/**
 * Keeps the bookmarked services, one row per title. Each call closes the database again: the
 * callers make a handler per list and never close it.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favourites.db";
    private static final String TABLE_MY_FAVS = "my_favs";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only title, imgurl and weburl are stored; id just fixes the order.
        db.execSQL("CREATE TABLE " + TABLE_MY_FAVS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, imgurl TEXT, weburl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version bump drops the table, so every stored bookmark is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_FAVS);
        onCreate(db);
    }

    public boolean isAlreadyMyFav(String title) {
        Cursor cursor = getReadableDatabase().query(TABLE_MY_FAVS, new String[]{"id"}, "title = ?", new String[]{title}, null, null, null);
        try {
            // moveToFirst is true when at least one row has this title. The column read is
            // irrelevant.
            return cursor.moveToFirst();
        } finally {
            // The cursor is closed before the database it reads from, on both the return path and
            // the exception path.
            cursor.close();
            close();
        }
    }

    public void addMyFavDetails(String title, String imgurl, String weburl) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("imgurl", imgurl);
        values.put("weburl", weburl);
        // The insert does not check for an existing title. A duplicate title then appears twice in
        // getAllMyFavs, and deleteMyFav removes every copy.
        getWritableDatabase().insert(TABLE_MY_FAVS, null, values);
        close();
    }

    public void deleteMyFav(String title) {
        getWritableDatabase().delete(TABLE_MY_FAVS, "title = ?", new String[]{title});
        close();
    }

    public ArrayList<ItemDetails> getAllMyFavs() {
        ArrayList<ItemDetails> favs = new ArrayList<ItemDetails>();
        // The column order here fixes the indexes read below: 0 is title, 1 is imgurl and 2 is
        // weburl. Ordering by id returns rows oldest first, and an empty table gives an empty
        // list.
        Cursor cursor = getReadableDatabase().query(TABLE_MY_FAVS, new String[]{"title", "imgurl", "weburl"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                ItemDetails item = new ItemDetails();
                item.setTitle(cursor.getString(0));
                item.setImgurl(cursor.getString(1));
                item.setWeburl(cursor.getString(2));
                favs.add(item);
            }
        } finally {
            cursor.close();
            close();
        }
        return favs;
    }
}
