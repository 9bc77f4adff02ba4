package com.mivorio.dev21385.app243318;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import java.io.File;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The README's start: under Robolectric, refreshes a channel for the feed at -Dfeed=<url> with the
// settings given as -D<name>=true, and prints its entries. `mvn test` leaves it out by its name.
@RunWith(RobolectricTestRunner.class)
public class FeedRun
{
    static final String[] SETTINGS = { "ignore_description", "media_center", "mrss_content", "has_image", "upscale_thumb" };

    // The host's part: java.net here is the JDK's, whose getContent() gives an ImageProducer for an
    // image, where Android gives the InputStream that ItemSaveRule reads. Allowed once per JVM.
    static void useAndroidImageContent()
    {
        try
        {
            // Null for any other type leaves the JDK's own handlers in place.
            URLConnection.setContentHandlerFactory(type -> !type.startsWith("image/") ? null : new ContentHandler()
            {
                @Override
                public Object getContent(URLConnection connection) throws IOException
                {
                    return connection.getInputStream();
                }
            });
        }
        catch (Error alreadySet)
        {
            // Set by an earlier test in this JVM.
        }
    }

    static ContentResolver resolver()
    {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    static long addChannel(String link)
    {
        ContentValues channel = new ContentValues();
        channel.put("link", link);
        // The new row's id is the last segment of the URI that insert returns.
        return ContentUris.parseId(resolver().insert(ChannelColumns.channelsUri, channel));
    }

    // Runs UpdateService for the channel with the named settings on.
    static void refresh(long channelId, String... settings)
    {
        // Only the named settings are put, each as true; UpdateService reads the absent ones as
        // false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class).putExtra("channel_id", channelId);
        for (String setting : settings)
        {
            intent.putExtra(setting, true);
        }
        // Calls onHandleIntent on this thread, so the feed has been read by the time refresh
        // returns.
        Robolectric.buildIntentService(UpdateService.class, intent).create().handleIntent();
    }

    static Cursor entries(long channelId)
    {
        return resolver().query(EntryColumns.entriesListUri, null, "channel_id=?", new String[] { String.valueOf(channelId) }, null);
    }

    @Test
    public void run()
    {
        // Set before the refresh, since thumbnails are fetched while the feed is parsed.
        useAndroidImageContent();
        long channelId = addChannel(System.getProperty("feed"));
        java.util.List<String> on = new java.util.ArrayList<>();
        for (String setting : SETTINGS)
        {
            // Only a value of "true", in any case, turns a setting on; a bare -Dname, whose value
            // is empty, does not.
            if (Boolean.getBoolean(setting))
            {
                on.add(setting);
            }
        }
        refresh(channelId, on.toArray(new String[0]));
        try (Cursor c = entries(channelId))
        {
            System.out.println(c.getCount() + " entries");
            while (c.moveToNext())
            {
                for (String column : new String[] { "title", "link", "pubdate", "thumb", "media_link", "summary" })
                {
                    System.out.println(column + ": " + c.getString(c.getColumnIndexOrThrow(column)));
                }
                // Every entry has a _data path, but the file exists only where a thumbnail was
                // written.
                File data = new File(c.getString(c.getColumnIndexOrThrow("_data")));
                if (data.exists())
                {
                    System.out.println("_data: " + data.length() + " bytes");
                }
                System.out.println();
            }
        }
    }
}
