/*
 * Reads the channel's link and builds a single rule list holding both the RSS 2.0 and the Atom
 * item rules, configured by the intent's settings. It hands that list, the opened feed stream and
 * an ItemValues target to com.a.a.a.b. The channel's last_update is written only after reading
 * ends without an exception.
 */
package com.mivorio.dev21385.app243318;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

// Refreshes one channel: reads its feed, RSS 2.0 or Atom, and saves the new entries.
public final class UpdateService extends IntentService
{
    public UpdateService()
    {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Without the extra the id is -1; the channel query then finds no row and the method
        // returns before any download.
        long channelId = intent.getLongExtra("channel_id", -1);
        boolean mrssContent = intent.getBooleanExtra("mrss_content", false);
        ContentResolver resolver = getContentResolver();
        Uri channelUri = ContentUris.withAppendedId(ChannelColumns.channelsUri, channelId);
        Cursor channel = resolver.query(channelUri, new String[] { "link" }, null, null, null);
        // A missing row and a null link both end the run here.
        String link = channel.moveToFirst() ? channel.getString(0) : null;
        channel.close();
        if (link == null)
        {
            return;
        }

        ItemValues values = new ItemValues(resolver, channelId, intent.getBooleanExtra("has_image", false),
                intent.getBooleanExtra("upscale_thumb", false));
        ArrayList rules = new ArrayList();
        RssRules rssRules = new RssRules();
        boolean ignoreDescription = intent.getBooleanExtra("ignore_description", false);
        boolean mediaCenter = intent.getBooleanExtra("media_center", false);
        // Their paths differ, so one rule list reads either format.
        rssRules.addItemRules(rules, new Rss20Rules(mrssContent), ignoreDescription, mediaCenter, mrssContent);
        rssRules.addItemRules(rules, new FeedRules(), ignoreDescription, mediaCenter, mrssContent);
        // URL.openStream also reads file: URLs, and try-with-resources closes the stream before
        // last_update is written.
        try (InputStream in = new URL(link).openStream())
        {
            new com.a.a.a.b(rules).a(in, values);
        }
        catch (Exception e)
        {
            // A feed that cannot be read or parsed ends this refresh; what was saved stays.
            return;
        }
        ContentValues update = new ContentValues();
        // Milliseconds since the epoch, stored as text.
        update.put("last_update", String.valueOf(System.currentTimeMillis()));
        resolver.update(channelUri, update, null, null);
    }
}
