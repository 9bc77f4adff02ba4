package com.mivorio.dev21385.app243318;

import android.content.ContentResolver;
import android.database.Cursor;

import java.net.URI;

import org.jsoup.Jsoup;

// The values of the item being read, and the settings of the channel it belongs to. Every rule
// receives it as its target.
final class ItemValues
{
    String title, link, description, content, fallbackContent, pubDate, rawPubDate, updated;
    String thumb, mediaLink;
    // The channel image, the last thumbnail fallback.
    String thumbFallback = "";
    boolean hasDate, hasImage, upscaleThumb, shouldSave;
    final long channelId;
    final ContentResolver contentResolver;
    // The entry's and the feed's xml:base, against which a relative link resolves.
    private String xmlBase, feedXmlBase = "";

    ItemValues(ContentResolver resolver, long channel, boolean image, boolean upscale)
    {
        contentResolver = resolver;
        channelId = channel;
        hasImage = image;
        upscaleThumb = upscale;
        // Also gives xmlBase its first value, which setLink needs to be non-null; only feedXmlBase
        // has an initializer.
        discard();
    }

    // Starts a new item: its values are cleared, the channel's stay.
    void discard()
    {
        title = link = description = content = fallbackContent = updated = thumb = mediaLink = "";
        // pubDate still equal to rawPubDate means that the item set no pub date.
        pubDate = rawPubDate = "";
        hasDate = false;
        shouldSave = true;
        // feedXmlBase is left as it is, since it belongs to the whole feed.
        xmlBase = "";
    }

    void setField(String name, String value)
    {
        switch (name)
        {
            case "title": title = value; break;
            case "link": setLink(value); break;
            case "description": description = value; break;
            case "content": content = value; break;
            case "updated": updated = value; break;
            case "thumb": thumb = value; break;
            case "pubdate": pubDate = value; break;
            case "media_link": mediaLink = value; break;
            case "encoded": fallbackContent = value; break;
            case "channel_image": thumbFallback = value; break;
            case "xmlbase": xmlBase = value; break;
            case "feed_xmlbase": feedXmlBase = value; break;
            default: break;
        }
    }

    // A link that the channel already holds is not saved again.
    private void setLink(String value)
    {
        String base = xmlBase.equals("") ? feedXmlBase : xmlBase;
        link = base.equals("") ? value : URI.create(base).resolve(value).toString();
        // The match is on the resolved link, within this channel only.
        Cursor cursor = contentResolver.query(EntryColumns.entriesListUri, new String[] { EntryColumns._ID },
                "channel_id=? AND link=?", new String[] { String.valueOf(channelId), link }, null);
        // Without a cursor the item is saved. shouldSave is only cleared here; discard() sets it
        // again for the next item.
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                shouldSave = false;
            }
            cursor.close();
        }
    }

    boolean containsImage(String html)
    {
        // An empty string gives false.
        return !Jsoup.parse(html).select("img").isEmpty();
    }
}
