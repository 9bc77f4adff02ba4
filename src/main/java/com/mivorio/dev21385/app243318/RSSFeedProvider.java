/*
 * Maps content URIs onto the two tables of DatabaseHelper's database. match() turns a URI into a
 * code and rejects any code the operation does not serve, and table() picks the table. For a URI
 * ending in an id, where() and whereArgs() add "_id=?" bound to that id ahead of the caller's
 * selection. Inserting an entry also stores a thumbnail file path in its _data column, which
 * openFile later opens through openFileHelper.
 */
package com.mivorio.dev21385.app243318;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

// Serves the channels and entries of DatabaseHelper's database under ChannelColumns' and EntryColumns' URIs.
public final class RSSFeedProvider extends ContentProvider
{
    private static final String AUTHORITY = "com.mivorio.dev21385.app243318.provider.RSSFeed";
    /**
     * ENTRIES is served only by insert and ENTRIES_LIST only by query, so listing goes through
     * "entrieslist" and adding goes through "entries".
     */
    private static final int CHANNELS = 1, CHANNEL_ID = 2, ENTRIES = 3, ENTRY_ID = 4, ENTRIES_LIST = 5;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static
    {
        uriMatcher.addURI(AUTHORITY, "channels", CHANNELS);
        uriMatcher.addURI(AUTHORITY, "channels/#", CHANNEL_ID);
        uriMatcher.addURI(AUTHORITY, "entries", ENTRIES);
        uriMatcher.addURI(AUTHORITY, "entries/#", ENTRY_ID);
        uriMatcher.addURI(AUTHORITY, "entrieslist", ENTRIES_LIST);
    }

    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate()
    {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        int match = match(uri, CHANNELS, CHANNEL_ID, ENTRY_ID, ENTRIES_LIST);
        if (match == ENTRIES_LIST)
        {
            // Any sort order passed in is replaced, so a list always comes back newest first by
            // pubdate.
            sortOrder = "pubdate DESC";
        }
        return dbHelper.getReadableDatabase().query(table(match), projection, where(match, selection),
                whereArgs(uri, match, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        int match = match(uri, CHANNELS, ENTRIES);
        // has_date is no column of rssfeed_entry.
        values.remove("has_date");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 when the row cannot be written, and the caller then
        // gets null instead of a URI.
        long id = db.insert(table(match), null, values);
        if (id < 0)
        {
            return null;
        }
        if (match == ENTRIES)
        {
            // The entry's thumbnail file, in the cache folder that DatabaseHelper empties.
            File dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.mivorio.dev21385.app243318/cache");
            dir.mkdirs();
            ContentValues data = new ContentValues();
            // openFileHelper finds the file through this column. The name comes from the new row
            // id, so row 42 gets cache/42.jpg, which is why this is a second write after the
            // insert. Only the folder is created here, not the file.
            data.put("_data", new File(dir, id + ".jpg").getPath());
            db.update("rssfeed_entry", data, "_id=?", new String[] { String.valueOf(id) });
        }
        // For an entry this gives an "entries/<id>" URI, which matches ENTRY_ID and so works with
        // query, update, delete and openFile.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        int match = match(uri, CHANNELS, CHANNEL_ID, ENTRY_ID);
        return dbHelper.getWritableDatabase().update(table(match), values, where(match, selection),
                whereArgs(uri, match, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int match = match(uri, CHANNELS, CHANNEL_ID, ENTRY_ID);
        return dbHelper.getWritableDatabase().delete(table(match), where(match, selection),
                whereArgs(uri, match, selectionArgs));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        match(uri, ENTRY_ID);
        return openFileHelper(uri, mode);
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    // The URI's code, where it is one of those that the operation serves.
    private static int match(Uri uri, int... served)
    {
        // UriMatcher.NO_MATCH is never among the served codes, so an unknown path throws too.
        int match = uriMatcher.match(uri);
        for (int code : served)
        {
            if (code == match)
            {
                return match;
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static String table(int match)
    {
        return match == CHANNELS || match == CHANNEL_ID ? "rssfeed_channel" : "rssfeed_entry";
    }

    private static String where(int match, String selection)
    {
        return match == CHANNEL_ID || match == ENTRY_ID ? DatabaseUtils.concatenateWhere("_id=?", selection) : selection;
    }

    private static String[] whereArgs(Uri uri, int match, String[] selectionArgs)
    {
        if (match != CHANNEL_ID && match != ENTRY_ID)
        {
            return selectionArgs;
        }
        String[] id = { uri.getLastPathSegment() };
        // The id comes first because where() puts "_id=?" first: entries/5 with selection
        // "title=?" and args {"x"} becomes "(_id=?) AND (title=?)" with {"5", "x"}.
        return selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
    }
}
