/*
 * Drives RSSFeedProvider through the ContentResolver. It inserts entries for two channels, writes
 * a thumbnail and reads it back through the entry's file. It then checks the list, the update and
 * delete by id, and the rejection of an unknown path.
 */
package com.mivorio.dev21385.app243318;

import static com.mivorio.dev21385.app243318.FeedRun.addChannel;
import static com.mivorio.dev21385.app243318.FeedRun.entries;
import static com.mivorio.dev21385.app243318.FeedRun.resolver;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSSFeedProviderTest
{
    /**
     * With withHasDate set, insert succeeds only because the provider drops has_date before
     * writing.
     */
    private static Uri addEntry(long channelId, String title, String pubdate, boolean withHasDate)
    {
        ContentValues entry = new ContentValues();
        entry.put("channel_id", channelId);
        entry.put("title", title);
        entry.put("pubdate", pubdate);
        if (withHasDate)
        {
            entry.put("has_date", true);
        }
        return resolver().insert(EntryColumns.entriesUri, entry);
    }

    @Test
    public void servesChannelsEntriesAndThumbnailFiles() throws Exception
    {
        ContentResolver resolver = resolver();
        long channelId = addChannel("http://example.com/feed");
        Uri older = addEntry(channelId, "older", "2026-01-01", true);
        Uri newer = addEntry(channelId, "newer", "2026-02-01", false);
        // No channel row exists for channelId + 1; the entry is still stored, and it must not
        // appear in channelId's list.
        addEntry(channelId + 1, "other channel", "2026-03-01", true);

        // The write goes through openFile, which opens the path that insert put in _data.
        try (OutputStream out = resolver.openOutputStream(older, "w"))
        {
            out.write(new byte[] { 1, 2, 3 });
        }
        try (Cursor c = resolver.query(older, new String[] { "_data" }, null, null, null))
        {
            c.moveToFirst();
            assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(Paths.get(c.getString(0))));
        }
        try (Cursor c = entries(channelId))
        {
            // There are two rows because the other channel's entry is excluded, and "newer" comes
            // first because the list sorts by pubdate descending.
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("newer", c.getString(c.getColumnIndexOrThrow("title")));
        }

        ContentValues read = new ContentValues();
        read.put("has_been_read", true);
        assertEquals(1, resolver.update(older, read, null, null));
        assertEquals(1, resolver.delete(newer, null, null));
        try (Cursor c = entries(channelId))
        {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The boolean put as true reads back as 1.
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("has_been_read")));
        }
        // The path matches no UriMatcher code, so match() throws.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(
                Uri.parse("content://com.mivorio.dev21385.app243318.provider.RSSFeed/unknown"), null, null, null, null));
    }
}
