package com.mivorio.dev620520.app643511;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which can't be had here: it shows no ad and leaves the ad area
 * empty.
 */
public final class AdHelper {
    public static void loadAds(Activity activity, LinearLayout adContainer) {
    }
}
