package com.mivorio.dev620520.app643511;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates of the feed tables, in one pattern that sorts as text. */
public final class FeedDateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDateString() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /** Null when the text is not in the pattern. */
    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
