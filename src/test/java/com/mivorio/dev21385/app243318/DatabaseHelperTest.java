/*
 * Checks two things DatabaseHelper does when it opens: it upgrades a version-1 database in place,
 * and it trims a channel that holds more than two hundred entries. Both tests build their data
 * first and only then construct a DatabaseHelper.
 */
package com.mivorio.dev21385.app243318;

import static com.mivorio.dev21385.app243318.FeedRun.addChannel;
import static com.mivorio.dev21385.app243318.FeedRun.entries;
import static com.mivorio.dev21385.app243318.FeedRun.resolver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest
{
    @Test
    public void versionOneKeepsItsDataAndGainsMediaLink()
    {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("rssfeed.db");
        // Deleting first makes openOrCreateDatabase start from an empty file, which then holds
        // only the version-1 schema written below.
        RuntimeEnvironment.getApplication().deleteDatabase("rssfeed.db");
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);");
        v1.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,description TEXT,summary TEXT,content TEXT,link TEXT,pubdate TEXT,updated TEXT,author TEXT,thumb TEXT,has_been_read boolean,_data TEXT);");
        v1.execSQL("INSERT INTO rssfeed_entry (channel_id, title) VALUES (7, 'kept')");
        v1.setVersion(1);
        v1.close();

        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // Naming media_link in the query makes it fail unless the upgrade added that column, while
        // the row must also keep its title.
        try (Cursor c = db.rawQuery("SELECT title, media_link FROM rssfeed_entry", null))
        {
            assertTrue(c.moveToFirst());
            assertEquals("kept", c.getString(0));
        }
        assertEquals(2, db.getVersion());
    }

    @Test
    public void aChannelPastTwoHundredEntriesKeepsItsNewestHundred() throws Exception
    {
        long channelId = addChannel("http://example.com/feed");
        List<File> files = new ArrayList<>();
        for (int i = 0; i < 201; i++)
        {
            ContentValues entry = new ContentValues();
            entry.put("channel_id", channelId);
            // Three digits keep text order equal to number order: "2026-009" sorts before
            // "2026-010".
            entry.put("pubdate", String.format("2026-%03d", i));
            Uri uri = resolver().insert(EntryColumns.entriesUri, entry);
            try (Cursor c = resolver().query(uri, new String[] { "_data" }, null, null, null))
            {
                c.moveToFirst();
                File file = new File(c.getString(0));
                // Insert only names the file in _data, so the test creates it in order to see
                // later whether it was deleted.
                assertTrue(file.createNewFile());
                files.add(file);
            }
        }

        // Only the constructor runs here; the trim is expected to have happened by the time the
        // entries are listed.
        new DatabaseHelper(RuntimeEnvironment.getApplication());

        try (Cursor c = entries(channelId))
        {
            assertEquals(100, c.getCount());
            c.moveToLast();
            // Of the 201 entries, i = 0 to 200, the newest hundred are i = 101 to 200. Listed
            // newest first, the last row is "2026-101", so file 100 must be gone while file 101
            // stays.
            assertEquals("2026-101", c.getString(c.getColumnIndexOrThrow("pubdate")));
        }
        assertFalse(files.get(100).exists());
        assertTrue(files.get(101).exists());
    }
}
