/*
 * Drives whole channel screens under Robolectric: each test writes feed XML files into a temporary
 * folder that a FeedServer serves, opens a Youtube<number> activity, calls serveStartedFeeds and
 * checks the list, toolbar, receivers and started services. Each test uses its own channel number,
 * so its feed file and screen class don't meet another test's. The @Config qualifiers give a 360dp
 * wide, 1200dp tall screen, and the tests read rows as laid-out children of the RecyclerView.
 */
package com.mivorio.dev620520.app643511;

import static com.mivorio.dev620520.app643511.ScreenStart.idleUntil;
import static com.mivorio.dev620520.app643511.ScreenStart.serveStartedFeeds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/** The channel screens, as the app joins them, against the feed stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ChannelScreenTest {
    /**
     * Fresh for each test, so feed files never carry over between tests.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private FeedServer feeds;
    /**
     * Read for started services, stopped services and registered receivers.
     */
    private ShadowApplication app;

    @Before
    public void startFeeds() throws Exception {
        // Started before each test and stopped after it, so no server outlives its test.
        feeds = new FeedServer(folder.getRoot());
        feeds.useAsProxy();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopFeeds() {
        feeds.stop();
    }

    /** Writes the channel's feed; each video is an id, a title, a description and a date. */
    private void writeFeed(String channel, String... videos) throws Exception {
        StringBuilder feed = new StringBuilder("<feed xmlns:yt='http://www.youtube.com/xml/schemas/2015'"
                + " xmlns:media='http://search.yahoo.com/mrss/' xmlns='http://www.w3.org/2005/Atom'>");
        // Each video takes four arguments, so the loop steps by four; a count that is not a
        // multiple of four throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < videos.length; i += 4) {
            // Plain %s take their arguments in order: id, title, then videos[i+3] as published and
            // videos[i+2] as description; %1$s reuses the id inside the thumbnail URL without
            // advancing that order.
            feed.append(String.format(Locale.US, "<entry><yt:videoId>%s</yt:videoId><title>%s</title>"
                    + "<published>%s</published><media:group><media:description>%s</media:description>"
                    + "<media:thumbnail url='http://i.ytimg.com/vi/%1$s/hqdefault.jpg'/></media:group></entry>",
                    videos[i], videos[i + 1], videos[i + 3], videos[i + 2]));
        }
        // The file name is keyed by the channel number, which the tests below rely on when they
        // write, rewrite or cut a channel's feed.
        Files.write(folder.getRoot().toPath().resolve("UC_CHANNEL_ID_" + channel + ".xml"),
                feed.append("</feed>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void writeTwoVideos(String channel) throws Exception {
        writeFeed(channel, "vid1", "One", "First video", "2026-12-01T10:00:00+00:00",
                "vid2", "Two", "Second video", "2026-12-02T10:00:00+00:00");
    }

    /**
     * The child index equals the adapter position only while every row is laid out from the top of
     * an unscrolled list.
     */
    private static String rowText(RecyclerView list, int position, int viewId) {
        return ((TextView) list.getChildAt(position).findViewById(viewId)).getText().toString();
    }

    /**
     * Space-joined titles of the laid-out rows, such as One Two for the two-video feed.
     */
    private static String titles(YouTubeActivityBase screen) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < screen.recyclerView.getChildCount(); i++)
            titles.append(rowText(screen.recyclerView, i, R.id.item_title)).append(' ');
        return titles.toString().trim();
    }

    private static YouTubeActivityBase open(ActivityController<? extends YouTubeActivityBase> controller)
            throws Exception {
        // setup runs create, start, resume and visible, so the screen has asked for its download
        // before serveStartedFeeds, and the wait then lasts until the list shows a row.
        YouTubeActivityBase screen = controller.setup().get();
        serveStartedFeeds();
        idleUntil(() -> screen.recyclerView.getChildCount() > 0);
        return screen;
    }

    /**
     * With no selection this rewrites last_update of every channel row.
     */
    private static void setLastUpdate(String lastUpdate) {
        ContentValues values = new ContentValues();
        values.put("last_update", lastUpdate);
        RuntimeEnvironment.getApplication().getContentResolver().update(
                YouTubeContract.ChannelColumns.CONTENT_URI, values, null, null);
    }

    /**
     * Uses the pattern of FeedDateUtils so the app can parse the value, unlike the text yesterday
     * used further down.
     */
    private static String minutesAgo(int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, -minutes);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time.getTime());
    }

    @Test
    public void openingShowsTheTitleAndEachVideo() throws Exception {
        writeTwoVideos("154069");
        YouTubeActivityBase screen = open(Robolectric.buildActivity(Youtube154069.class));

        assertEquals("Channel 154069", screen.getSupportActionBar().getTitle());
        RecyclerView list = screen.recyclerView;
        assertEquals(2, list.getChildCount());
        assertEquals("One", rowText(list, 0, R.id.item_title));
        assertEquals("First video", rowText(list, 0, R.id.item_description));
        assertEquals("2026-12-01T10:00:00+00:00", rowText(list, 0, R.id.item_date));
        assertEquals("Two", rowText(list, 1, R.id.item_title));
        View thumbnail = list.getChildAt(1).findViewById(R.id.item_thumbnail);
        // Expects a 16:9 ratio, as the adapter sets height to width * 9 / 16: a 720-pixel wide
        // list with no padding gives 405.
        assertEquals(list.getWidth() * 9 / 16, thumbnail.getLayoutParams().height);
        // The ad-network stand-in leaves the ad area empty.
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void resumingDownloadsAgainOnlyFiveMinutesAfterTheLastUpdate() throws Exception {
        writeTwoVideos("154070");
        ActivityController<Youtube154070> controller = Robolectric.buildActivity(Youtube154070.class);
        open(controller);

        // Each check polls Robolectric's queue of started services; the ages tried are 4 minutes,
        // giving no download, and 6 minutes, giving one, around the five-minute limit.
        controller.pause().resume();
        assertNull(app.getNextStartedService());
        setLastUpdate(minutesAgo(4));
        controller.pause().resume();
        assertNull(app.getNextStartedService());
        setLastUpdate(minutesAgo(6));
        controller.pause().resume();
        assertNotNull(app.getNextStartedService());
        // A last update that can't be read counts as stale.
        controller.pause();
        setLastUpdate("yesterday");
        controller.resume();
        assertNotNull(app.getNextStartedService());
    }

    @Test
    public void withoutRemoveItemsNotInFeedTheServiceKeepsVideosGoneFromTheFeed() throws Exception {
        writeTwoVideos("154081");
        Robolectric.buildActivity(Youtube154081.class).setup();
        Intent intent = app.getNextStartedService();
        YouTubeService service = Robolectric.buildService(YouTubeService.class, intent).create().get();
        // onHandleIntent is called directly, so the download runs on the test thread rather than
        // on the IntentService worker.
        service.onHandleIntent(intent);
        writeFeed("154081", "vid2", "Two", "Second video", "2026-12-02T10:00:00+00:00");
        // Without the extra, getBooleanExtra defaults to false, so the second run keeps vid1
        // although the feed now lists only vid2.
        intent.removeExtra("REMOVE_ITEMS_NOT_IN_FEED");
        service.onHandleIntent(intent);

        try (Cursor items = service.getContentResolver().query(
                YouTubeContract.ItemColumns.CONTENT_URI, null, null, null, null)) {
            assertEquals(2, items.getCount());
        }
    }

    @Test
    public void pausingReleasesReceiversServiceAndSpinner() throws Exception {
        ActivityController<Youtube154075> controller = Robolectric.buildActivity(Youtube154075.class).setup();
        SwipeRefreshLayout swipe = controller.get().findViewById(R.id.swipe_container);
        // The feed is still unprocessed, so resuming loads it again, with the spinner.
        controller.pause().resume();
        assertTrue(swipe.isRefreshing());
        // Two receivers are registered while a download is under way.
        assertEquals(2, app.getRegisteredReceivers().size());

        controller.pause();
        assertFalse(swipe.isRefreshing());
        assertEquals(0, app.getRegisteredReceivers().size());
        // Pausing also stops the YouTubeService it started, which the shadow records as a stopped
        // service.
        assertEquals(YouTubeService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void refreshFromTheMenuOrAPullDownloadsAgain() throws Exception {
        writeTwoVideos("154077");
        YouTubeActivityBase screen = open(Robolectric.buildActivity(Youtube154077.class));
        writeFeed("154077", "vid3", "Three", "Third video", "2026-12-03T10:00:00+00:00");
        MenuItem refresh = ((android.support.v7.widget.Toolbar) screen.findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.refresh);

        // clickMenuItem returns true when the screen handled the refresh item.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.refresh));
        Intent intent = app.getNextStartedService();
        assertNotNull(intent);
        // The service's first broadcast shows the progress in the refresh item.
        screen.sendBroadcast(new Intent("com.mivorio.dev620520.app643511.intent.action.FEED_STARTING")
                .putExtra("URL", intent.getStringExtra("URL")));
        // Idling the main looper delivers the broadcast to the screen's receiver before the action
        // view is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(refresh.getActionView());

        // Running the service sends FEED_PROCESSED, which clears the action view, and stores vid3;
        // the list then shows only Three, so the refresh's intent asks for items missing from the
        // feed to be deleted.
        Robolectric.buildService(YouTubeService.class, intent).create().get().onHandleIntent(intent);
        idleUntil(() -> titles(screen).equals("Three"));
        assertNull(refresh.getActionView());

        // A pull on the list downloads again too.
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        // No touch gesture is simulated, so the listener is read from SwipeRefreshLayout's private
        // mListener field and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertNotNull(app.getNextStartedService());
    }

    @Test
    public void aScreenReturnedToRefreshesItsOwnFeed() throws Exception {
        writeTwoVideos("154100");
        ActivityController<Youtube154100> first = Robolectric.buildActivity(Youtube154100.class);
        YouTubeActivityBase screen = open(first);
        first.pause().stop();
        // A second screen is opened, served and destroyed while the first one is stopped.
        ActivityController<Youtube154101> second = Robolectric.buildActivity(Youtube154101.class).setup();
        serveStartedFeeds();
        second.pause().stop().destroy();
        first.restart().resume();

        assertTrue(shadowOf(screen).clickMenuItem(R.id.refresh));
        // The refresh must carry the first screen's own feed URL resource, not the URL of the
        // screen opened in between.
        assertEquals(screen.getString(R.string.Youtube154100_youtube_feed_url),
                app.getNextStartedService().getStringExtra("URL"));
    }

    @Test
    public void aFeedThatCannotBeDownloadedOrReadStoresNothingAndEndsTheProgress() throws Exception {
        // 154078 has no feed file, so the stand-in answers 404; 154082's feed is cut short.
        writeTwoVideos("154082");
        Path cut = folder.getRoot().toPath().resolve("UC_CHANNEL_ID_154082.xml");
        byte[] feed = Files.readAllBytes(cut);
        // Drops the closing feed tag, so parsing throws SAXException while 154078 fails already at
        // the download.
        Files.write(cut, Arrays.copyOf(feed, feed.length - "</feed>".length()));
        for (Class<? extends YouTubeActivityBase> screen : Arrays.asList(Youtube154078.class, Youtube154082.class)) {
            ActivityController<? extends YouTubeActivityBase> controller = Robolectric.buildActivity(screen).setup();
            // Both receivers are registered while the download is pending.
            assertEquals(2, app.getRegisteredReceivers().size());
            serveStartedFeeds();

            // The response receiver is gone: the progress ended.
            assertEquals(1, app.getRegisteredReceivers().size());
            try (Cursor items = RuntimeEnvironment.getApplication().getContentResolver().query(
                    YouTubeContract.ItemColumns.CONTENT_URI, null, null, null, null)) {
                assertEquals(0, items.getCount());
            }
            // Destroyed before the next screen so its receivers don't count in that screen's
            // check.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aVideoGoneFromTheFeedLeavesTheList() throws Exception {
        writeTwoVideos("154079");
        YouTubeActivityBase screen = open(Robolectric.buildActivity(Youtube154079.class));
        assertEquals("One Two", titles(screen));

        writeFeed("154079", "vid2", "Two", "Second video", "2026-12-02T10:00:00+00:00");
        shadowOf(screen).clickMenuItem(R.id.refresh);
        serveStartedFeeds();
        // idleUntil waits until the loader's reload removes vid1 from the list.
        idleUntil(() -> titles(screen).equals("Two"));
    }

    @Test
    public void tappingARowOpensTheVideo() throws Exception {
        writeTwoVideos("154080");
        YouTubeActivityBase screen = open(Robolectric.buildActivity(Youtube154080.class));

        // Row 1 holds vid2, so the started intent must view vid2's watch URL.
        screen.recyclerView.getChildAt(1).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=vid2", video.getDataString());
    }

    @Test
    public void upShowsAndClosesTheScreen() throws Exception {
        YouTubeActivityBase screen = Robolectric.buildActivity(Youtube154111.class).setup().get();
        // Youtube154111 enables the toolbar with a reachable parent, so home-as-up is among the
        // display options.
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        shadowOf(screen).clickMenuItem(android.R.id.home);
        // Up goes through onSupportNavigateUp, which finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
