/*
 * Runs one feed download per intent on the IntentService's worker thread. onHandleIntent
 * broadcasts the start, fetches and parses the whole feed into a DOM, closes the connection, then
 * hands the entry list to storeItems, which writes through the content resolver to the provider's
 * items table. A caught I/O or parse failure skips storing, and the closing broadcast is sent on
 * both the success and the caught-failure path, so receivers can end their progress display either
 * way.
 */
package com.mivorio.dev620520.app643511;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Downloads a channel's Atom feed (extra URL) and stores each entry as an item of the channel
 * (extra CHANNEL_ID); a stored video_id updates its row. With REMOVE_ITEMS_NOT_IN_FEED, the
 * channel's items missing from the feed are deleted. FEED_STARTING is broadcast before and
 * FEED_PROCESSED after, also when the feed could not be downloaded or read; then nothing is stored.
 */
public class YouTubeService extends IntentService {
    /**
     * Namespace URIs matched by getElementsByTagNameNS; the factory is namespace aware, so the
     * prefixes used in the feed don't matter, only these URIs.
     */
    private static final String ATOM = "http://www.w3.org/2005/Atom";
    private static final String YT = "http://www.youtube.com/xml/schemas/2015";
    private static final String MEDIA = "http://search.yahoo.com/mrss/";

    public YouTubeService() {
        super("YouTubeService");
    }

    /**
     * Takes the first matching descendant at any depth, so media:description is found inside
     * media:group; a missing element yields an empty string rather than null.
     */
    private static String text(Element parent, String namespace, String name) {
        NodeList nodes = parent.getElementsByTagNameNS(namespace, name);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("URL");
        sendBroadcast(new Intent("com.mivorio.dev620520.app643511.intent.action.FEED_STARTING").putExtra("URL", url));
        try {
            NodeList entries;
            // The whole document is parsed before the connection closes, so the entry list stays
            // usable after disconnect.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                // An HTTP error status makes getInputStream throw an IOException, and a truncated
                // or malformed document makes parse throw SAXException; both skip storeItems.
                entries = factory.newDocumentBuilder().parse(connection.getInputStream())
                        .getElementsByTagNameNS(ATOM, "entry");
            } finally {
                connection.disconnect();
            }
            // A missing CHANNEL_ID becomes the text -1.
            storeItems(entries, Long.toString(intent.getLongExtra("CHANNEL_ID", -1)),
                    intent.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false));
        } catch (IOException | ParserConfigurationException | SAXException e) {
            // Nothing is stored; the broadcast below still ends the progress.
        }
        sendBroadcast(new Intent("com.mivorio.dev620520.app643511.intent.action.FEED_PROCESSED").putExtra("URL", url));
    }

    private void storeItems(NodeList entries, String channelId, boolean removeItemsNotInFeed) {
        ContentResolver resolver = getContentResolver();
        // One timestamp for every entry stored in this run.
        String currentTime = FeedDateUtils.getCurrentDateString();
        List<String> videoIds = new ArrayList<String>();
        for (int i = 0; i < entries.getLength(); i++) {
            Element entry = (Element) entries.item(i);
            String videoId = text(entry, YT, "videoId");
            NodeList thumbnails = entry.getElementsByTagNameNS(MEDIA, "thumbnail");
            ContentValues values = new ContentValues();
            values.put("channel_id", channelId);
            values.put("title", text(entry, ATOM, "title"));
            values.put("video_id", videoId);
            values.put("description", text(entry, MEDIA, "description"));
            values.put("pubdate", text(entry, ATOM, "published"));
            values.put("thumb", thumbnails.getLength() > 0 ? ((Element) thumbnails.item(0)).getAttribute("url") : "");
            values.put("last_update", currentTime);
            // Update first and insert only when no row of this channel has the video_id; a video
            // listed twice in the feed updates the row its first entry wrote.
            if (resolver.update(YouTubeContract.ItemColumns.CONTENT_URI, values, "channel_id=? AND video_id=?",
                    new String[] { channelId, videoId }) == 0)
                resolver.insert(YouTubeContract.ItemColumns.CONTENT_URI, values);
            videoIds.add(videoId);
        }
        if (removeItemsNotInFeed) {
            String[] placeholders = new String[videoIds.size()];
            Arrays.fill(placeholders, "?");
            // channelId is put first only after the placeholders are counted, so there is one ?
            // per video id. Example: channel 7 with a feed of vid2 deletes with channel_id=? AND
            // video_id NOT IN (?) and args [7, vid2].
            videoIds.add(0, channelId);
            resolver.delete(YouTubeContract.ItemColumns.CONTENT_URI,
                    "channel_id=? AND video_id NOT IN (" + String.join(",", placeholders) + ")",
                    videoIds.toArray(new String[0]));
        }
    }
}
