/*
 * Runs UpdateService end to end and checks the rows it saves. Feeds are written to temporary files
 * and read through their file: URLs, except where images must be fetched; for those, a local
 * HttpServer serves one JPEG. The tests cover RSS 2.0 items across two refreshes, Atom links
 * against xml:base, thumbnails and media links with their fallbacks, media-center groups, and
 * feeds that stop being readable.
 */
package com.mivorio.dev21385.app243318;

import static com.mivorio.dev21385.app243318.FeedRun.addChannel;
import static com.mivorio.dev21385.app243318.FeedRun.entries;
import static com.mivorio.dev21385.app243318.FeedRun.refresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call gets a fresh file, so every channel in a test has a link of its own.
     */
    private long channelFor(String feed) throws Exception
    {
        File file = folder.newFile();
        Files.writeString(file.toPath(), feed);
        return addChannel(file.toURI().toString());
    }

    // The channel's entries, newest first, each as its columns by name.
    private static List<Map<String, String>> rows(long channelId)
    {
        List<Map<String, String>> rows = new ArrayList<>();
        try (Cursor c = entries(channelId))
        {
            while (c.moveToNext())
            {
                Map<String, String> row = new TreeMap<>();
                for (int i = 0; i < c.getColumnCount(); i++)
                {
                    row.put(c.getColumnName(i), c.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    @Test
    public void rss20ItemsAreSavedOnce() throws Exception
    {
        // 80 times "word " is 400 characters, long enough for the 300-character cut of the summary
        // to show.
        String longText = "word ".repeat(80);
        long channelId = channelFor("<rss version='2.0' xmlns:content='http://purl.org/rss/1.0/modules/content/'><channel>"
                + "<item><title>First</title><link>http://example.com/1</link>"
                + "<description><![CDATA[<p>Hello <b>world</b> &amp; more</p>]]></description>"
                + "<content:encoded><![CDATA[<p>Full text</p>]]></content:encoded>"
                + "<pubDate>2026-03-02</pubDate></item>"
                + "<item><title>Second</title><link>http://example.com/2</link>"
                + "<content:encoded><![CDATA[<div>" + longText + "</div>]]></content:encoded></item>"
                + "</channel></rss>");
        refresh(channelId);
        // The second run finds both links already stored for this channel, as ItemValues.setLink
        // checks, so the count must stay 2.
        refresh(channelId);

        List<Map<String, String>> rows = rows(channelId);
        assertEquals(2, rows.size());
        // Rows come newest first: "2026-03-02" sorts above the empty pubdate of the second item.
        Map<String, String> first = rows.get(0);
        assertEquals("First", first.get("title"));
        assertEquals("http://example.com/1", first.get("link"));
        assertEquals("<p>Hello <b>world</b> &amp; more</p>", first.get("description"));
        assertEquals("<p>Full text</p>", first.get("content"));
        assertEquals("2026-03-02", first.get("pubdate"));
        // The summary is the description's text, with the tags dropped and "&amp;" decoded to "&".
        assertEquals("Hello world & more", first.get("summary"));
        Map<String, String> second = rows.get(1);
        assertEquals("", second.get("pubdate"));
        // content:encoded fills the empty description and content; the summary is its text, cut to 300 chars.
        assertEquals("<div>" + longText + "</div>", second.get("description"));
        assertEquals(second.get("description"), second.get("content"));
        assertEquals(longText.substring(0, 300), second.get("summary"));
    }

    @Test
    public void atomEntriesTakeTheirLinkAndDate() throws Exception
    {
        long channelId = channelFor("<feed xmlns='http://www.w3.org/2005/Atom' xml:base='http://example.com/blog/'>"
                + "<entry><title>Relative</title><link rel='enclosure' type='image/png' href='http://example.com/a.png'/>"
                + "<link rel='alternate' type='text/html' href='posts/1'/><summary>S1</summary><content>C1</content>"
                + "<published>2026-05-01</published><updated>2026-05-09</updated></entry>"
                + "<entry xml:base='http://other.example.com/'><title>Updated only</title><link href='2'/>"
                + "<updated>2026-04-01</updated></entry>"
                + "</feed>");
        refresh(channelId);

        List<Map<String, String>> rows = rows(channelId);
        assertEquals(2, rows.size());
        assertEquals("http://example.com/blog/posts/1", rows.get(0).get("link"));
        // With both dates present, published is kept over updated.
        assertEquals("2026-05-01", rows.get(0).get("pubdate"));
        assertEquals("S1", rows.get(0).get("description"));
        assertEquals("C1", rows.get(0).get("content"));
        assertEquals("http://other.example.com/2", rows.get(1).get("link"));
        // An entry with only updated takes that date as its pubdate.
        assertEquals("2026-04-01", rows.get(1).get("pubdate"));
    }

    @Test
    public void mediaGiveThumbnailsAndMediaLinks() throws Exception
    {
        // This must run before any image fetch so that getContent yields an InputStream.
        FeedRun.useAndroidImageContent();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Port 0 lets the system pick a free port, which is read back for host.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Any path starting with /missing gets a 404 with no body, given by the -1 length;
            // everything else gets the JPEG.
            boolean missing = exchange.getRequestURI().getPath().startsWith("/missing");
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : jpeg.size());
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(missing ? new byte[0] : jpeg.toByteArray());
            }
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        try
        {
            // The pubDates 4, 3, 2, 1.5 and 1 sort as text in that same order, so rows come back
            // A, B, C, E, D. A has a media:thumbnail, B an image enclosure plus media:content, C
            // no image, E an image element of its own with white space around its url, and D a
            // thumbnail that answers 404.
            long channelId = channelFor("<rss version='2.0' xmlns:media='http://search.yahoo.com/mrss/'><channel>"
                    + "<image><url>" + host + "/logo.jpg</url></image>"
                    + "<item><title>A</title><link>a</link><pubDate>4</pubDate>"
                    + "<media:thumbnail url='" + host + "/thumbs/192x/a.jpg'/></item>"
                    + "<item><title>B</title><link>b</link><pubDate>3</pubDate>"
                    + "<enclosure type='image/jpeg' url='" + host + "/b.jpg' length='1'/>"
                    + "<media:content url='" + host + "/c.jpg' type='image/jpeg'/></item>"
                    + "<item><title>C</title><link>c</link><pubDate>2</pubDate><description>no image</description></item>"
                    + "<item><title>E</title><link>e</link><pubDate>1.5</pubDate>"
                    + "<image>\n <url>" + host + "/e.jpg</url>\n</image></item>"
                    + "<item><title>D</title><link>d</link><pubDate>1</pubDate>"
                    + "<media:thumbnail url='" + host + "/missing.jpg'/></item>"
                    + "</channel></rss>");
            refresh(channelId, "ignore_description", "has_image", "mrss_content", "upscale_thumb");

            List<Map<String, String>> rows = rows(channelId);
            assertEquals(5, rows.size());
            Map<String, String> a = rows.get(0);
            assertEquals("A...", a.get("title"));
            assertEquals(host + "/thumbs/192x/a.jpg", a.get("thumb"));
            // The media link is the thumbnail URL with its 192x segment changed to 736x.
            assertEquals(host + "/thumbs/736x/a.jpg", a.get("media_link"));
            // 400x300 is sampled down by 4 and written as a JPEG into the entry's file.
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(a.get("_data"), size);
            assertEquals(100, size.outWidth);
            assertEquals(host + "/b.jpg", rows.get(1).get("thumb"));
            // B's enclosure gives the thumbnail, and its media:content gives the media link.
            assertEquals(host + "/c.jpg", rows.get(1).get("media_link"));
            // C has no image of its own, so it falls back to the channel image.
            assertEquals(host + "/logo.jpg", rows.get(2).get("thumb"));
            assertEquals(host + "/e.jpg", rows.get(3).get("thumb"));
            assertEquals("", rows.get(4).get("thumb"));
            // D's failed fetch leaves the thumbnail empty and writes no file.
            assertFalse(new File(rows.get(4).get("_data")).exists());
        }
        finally
        {
            // The server is stopped in finally so that a failed assertion does not leave it
            // running.
            server.stop(0);
        }
    }

    @Test
    public void mediaCenterFeedsReadTheGroup() throws Exception
    {
        // Both media:content elements sit in one media:group; the one with yt:format 5 must be
        // chosen, although the format 1 one comes first.
        long channelId = channelFor("<rss version='2.0' xmlns:media='http://search.yahoo.com/mrss/'"
                + " xmlns:yt='http://gdata.youtube.com/schemas/2007'><channel><item><title>Video</title><link>v</link>"
                + "<media:group><media:thumbnail url='http://example.com/v.jpg'/>"
                + "<media:content url='http://example.com/v.3gp' yt:format='1'/>"
                + "<media:content url='http://example.com/v.swf' yt:format='5'/>"
                + "<media:description>About it</media:description><yt:uploaded>2026-02-03</yt:uploaded>"
                + "</media:group></item></channel></rss>");
        refresh(channelId, "media_center");

        Map<String, String> row = rows(channelId).get(0);
        assertEquals("http://example.com/v.jpg", row.get("thumb"));
        assertEquals("http://example.com/v.swf", row.get("media_link"));
        // The date comes from yt:uploaded and the description from media:description, both inside
        // the group.
        assertEquals("2026-02-03", row.get("pubdate"));
        assertEquals("About it", row.get("description"));
    }

    @Test
    public void aFeedThatCannotBeReadKeepsTheEntries() throws Exception
    {
        // There are four refreshes: the first saves Kept, then the file holds invalid XML, then it
        // is gone, then the id has no channel row. Each later run ends early or in the caught
        // exception, so the one entry stays.
        File feed = folder.newFile();
        Files.writeString(feed.toPath(), "<rss><channel><item><title>Kept</title><link>k</link></item></channel></rss>");
        long channelId = addChannel(feed.toURI().toString());
        refresh(channelId);
        Files.writeString(feed.toPath(), "not xml <");
        refresh(channelId);
        feed.delete();
        refresh(channelId);
        refresh(channelId + 1);

        assertEquals(1, rows(channelId).size());
    }
}
