/*
 * Stores channels and their items in one SQLite database behind a content provider. Every call
 * maps its URI to a table through the UriMatcher, so an unknown URI throws before the database is
 * touched. Queries register their cursor for change notifications on the queried URI. Insert
 * notifies whenever it adds a row, and update and delete notify only when a row changed, so
 * loaders holding those cursors reload.
 */
package com.mivorio.dev620520.app643511;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The channels and their items, in SQLite. A channel URI that ends in an id queries that row.
 * Inserting a channel whose link is stored gives that row's URI.
 */
public class YouTubeProvider extends SQLiteContentProvider {
    private static final int CHANNELS = 1;
    private static final int CHANNEL_ID = 2;
    private static final int ITEMS = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(YouTubeContract.AUTHORITY, "channels", CHANNELS);
        // The # wildcard matches a numeric segment only, so a URI such as channels/abc matches
        // nothing and table() rejects it.
        MATCHER.addURI(YouTubeContract.AUTHORITY, "channels/#", CHANNEL_ID);
        MATCHER.addURI(YouTubeContract.AUTHORITY, "items", ITEMS);
    }

    /**
     * Created in onCreate; the database file is only opened, and its tables created, on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "youtube.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // link is UNIQUE, which backs the lookup in insert that returns an existing
                // channel instead of adding a second row.
                db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                        + " link TEXT UNIQUE, last_update TEXT)");
                db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,"
                        + " title TEXT, video_id TEXT, description TEXT, pubdate TEXT, thumb TEXT, last_update TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
        case CHANNELS:
        case CHANNEL_ID:
            return "channels";
        case ITEMS:
            return "items";
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) == CHANNEL_ID) {
            // Example: channels/7 with selection title=? and args [A] queries (title=?) AND
            // (_id=?) with [A, 7]; a null selection leaves only _id=?.
            selection = DatabaseUtils.concatenateWhere(selection, BaseColumns._ID + "=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
        }
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
        // Lets a later notifyChange on this URI mark the cursor's content as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(uri);
        if (table.equals("channels")) {
            // A channel whose link is already stored is not inserted again: its existing row's URI
            // is returned and no change is notified.
            Cursor stored = db.query(table, new String[] { BaseColumns._ID }, "link=?",
                    new String[] { values.getAsString("link") }, null, null, null);
            try {
                if (stored.moveToFirst())
                    return ContentUris.withAppendedId(uri, stored.getLong(0));
            } finally {
                stored.close();
            }
        }
        long id = db.insert(table, null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Notifying only when a row changed keeps a no-op update from making observers reload.
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        if (count > 0)
            notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        if (count > 0)
            notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
