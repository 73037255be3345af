/*
 * Configures a list screen for one YouTube feed on top of YouTubeActivityBase, answering its hooks
 * with fixed values and resources. onCreate sets the toolbar title. If the layout has
 * swipe_container, onCreate also hooks pull-to-refresh to refreshFeed(true), and showLoading and
 * clearItems then switch that spinner on and off. The reachability checker and item binding helper
 * are static, so all instances of this class share one of each.
 */
package com.mivorio.dev620520.app643511;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;

public class Youtube154083 extends YouTubeActivityBase {

    /**
     * Shared by all instances; isParentReachable queries it with the current activity on each
     * call.
     */
    private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();

    /**
     * Stays null if the layout lacks swipe_container, so every use checks for null first.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected final void clearItems() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected final void showLoading() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    @Override
    protected final String getFeedUrl() {
        // The feed address comes from a string resource specific to this screen.
        return getString(R.string.Youtube154083_youtube_feed_url);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    private static YouTubeItemBindingUtils cachedItemBindingUtils;
    @Override
    public ItemBindingUtils getItemBindingUtils() {
        // Created on the first call and reused by every instance of this class after that.
        if (cachedItemBindingUtils == null) {
            cachedItemBindingUtils = new YouTubeItemBindingUtils();
        }
        return cachedItemBindingUtils;
    }

    @Override
    public String[] getParentClassNamesArray() {
         // Reads the shared parent class array from resources on each call rather than caching it.
         return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected final AspectRatioHelper createAdapter() {
        return new AspectRatioHelper(this, "16:9");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Youtube154083_activity_title);

        /*
         * Setup SwipeRefreshLayout
         */
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        // Pull-to-refresh is wired only when the layout provides the container. A user pull calls
        // refreshFeed(true).
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshFeed(true);
                }
            });
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the list menu items before the base class gets the menu and decides the return
        // value.
        getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }    @Override
    protected void setContentView() {
        // Sets youtube_main as the content; refresh works only if it holds swipe_container.
        setContentView(R.layout.youtube_main);
    }    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        super.onSaveInstanceState(savedInstanceState);
    }}
