/*
 * Shows one video feed as a list screen by overriding hooks of YouTubeActivityBase. onCreate
 * connects the swipe container so that a pull gives refreshFeed(true), and showLoading and
 * clearItems turn its spinner on and off. The toolbar title and feed address come from string
 * resources named after this class. Items go through a 16:9 adapter and through a binding helper
 * that all instances share.
 */
package com.mivorio.dev620520.app643511;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;

public class Youtube154082 extends YouTubeActivityBase {

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * The checker is static, so every instance shares it. isParentReachable queries "material" for
	 * this activity.
	 */
	private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();
	@Override
	protected boolean isParentReachable() {
		return reachabilityChecker.isReachable(this, "material");
	}

	/**
	 * This is found in onCreate and is null when the layout has no swipe_container. showLoading
	 * and clearItems only act when it is not null.
	 */
	private SwipeRefreshLayout swipeRefreshLayout;
	@Override
	protected final void showLoading() {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(true);
		}
	}
	
	@Override
	protected final void clearItems() {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "YouTube";
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Youtube154082_activity_title);
		// If the layout lacks swipe_container, findViewById returns null and the listener is never
		// attached.
		swipeRefreshLayout = findViewById(R.id.swipe_container);
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public final void onRefresh() {
					// The outer-class qualifier reaches refreshFeed from the anonymous listener,
					// and true is passed on each pull.
					Youtube154082.this.refreshFeed(true);
				}
			});
		}
	}

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Youtube154082_youtube_feed_url);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.youtube_main);
	}

	@Override
	protected final AspectRatioHelper createAdapter() {
		// Every call makes a new adapter fixed to 16:9.
		return new AspectRatioHelper(this, "16:9");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * This is built on the first getItemBindingUtils call and then reused. As a static field, it
	 * is one helper shared across all instances of this class.
	 */
	private static YouTubeItemBindingUtils cachedItemBindingUtils = null;

	@Override
	public ItemBindingUtils getItemBindingUtils() {
		if (cachedItemBindingUtils == null) {
			cachedItemBindingUtils = new YouTubeItemBindingUtils();
		}
		return cachedItemBindingUtils;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
}
