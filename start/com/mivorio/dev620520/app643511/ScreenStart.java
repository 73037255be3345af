package com.mivorio.dev620520.app643511;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app's start, not a test: opens the screen named by -Dscreen (by default the launcher,
 * Youtube154069) with Robolectric as the host and FeedServer serving stubs/feeds through the HTTP
 * proxy settings, then prints the screen's title and each row of its list. It does the host's
 * part, which the tests take from here too.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenStart {

    /** Hands each intent that the app started to YouTubeService, and delivers its broadcasts. */
    static void serveStartedFeeds() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(YouTubeService.class, intent).create().get().onHandleIntent(intent);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds: the loader loads on threads of its own. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static int storedItemCount(YouTubeActivityBase screen) {
        ContentResolver resolver = screen.getContentResolver();
        try (Cursor channel = resolver.query(YouTubeContract.ChannelColumns.CONTENT_URI, new String[] { "_id" },
                "link=?", new String[] { screen.getFeedUrl() }, null)) {
            if (!channel.moveToFirst())
                return 0;
            try (Cursor items = resolver.query(YouTubeContract.ItemColumns.CONTENT_URI, null, "channel_id=?",
                    new String[] { channel.getString(0) }, null)) {
                return items.getCount();
            }
        }
    }

    @Test
    public void start() throws Exception {
        FeedServer feeds = new FeedServer(new File("stubs/feeds"));
        feeds.useAsProxy();
        try {
            Class<? extends Activity> screenClass = Class.forName(getClass().getPackage().getName() + "."
                    + System.getProperty("screen", "Youtube154069")).asSubclass(Activity.class);
            YouTubeActivityBase screen = (YouTubeActivityBase) Robolectric.buildActivity(screenClass).setup().get();
            serveStartedFeeds();
            idleUntil(() -> screen.adapter.getItemCount() == storedItemCount(screen));
            System.out.println(screen.getSupportActionBar().getTitle());
            for (int position = 0; position < screen.adapter.getItemCount(); position++) {
                AspectRatioHelper.ViewHolder row = screen.adapter.createViewHolder(screen.recyclerView, 0);
                screen.adapter.bindViewHolder(row, position);
                System.out.println("- " + ((TextView) row.itemView.findViewById(R.id.item_title)).getText()
                        + " | " + ((TextView) row.itemView.findViewById(R.id.item_date)).getText()
                        + " | " + ((TextView) row.itemView.findViewById(R.id.item_description)).getText());
            }
        } finally {
            feeds.stop();
        }
    }
}
