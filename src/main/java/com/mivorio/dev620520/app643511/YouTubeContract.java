package com.mivorio.dev620520.app643511;

import android.net.Uri;

/** The tables of YouTubeProvider: channels (_id, title, link, last_update) and their items. */
public final class YouTubeContract {
    public static final String AUTHORITY = "com.mivorio.dev620520.app643511.youtube";

    public static final class ChannelColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/channels");
    }

    /** _id, channel_id, title, video_id, description, pubdate, thumb, last_update. */
    public static final class ItemColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/items");
    }
}
