/*
 * Shows the items of one YouTube feed, read from a content provider, in a RecyclerView, with the
 * feed URL, adapter, loading view and clearItems supplied by subclasses. On create and on resume,
 * refreshFeed looks up the channel row, decides whether its last_update is more than five minutes
 * old or a reload is forced, and if so registers a response receiver, blanks last_update and
 * starts YouTubeService. Broadcasts for starting and processed feeds switch a progress view on the
 * refresh menu item, and completion stamps last_update. Loader 1 queries the channel's items into
 * the adapter. onPause unregisters the receivers, hides progress and stops the service.
 */
package com.mivorio.dev620520.app643511;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

public abstract class YouTubeActivityBase extends MivorioActivity implements LoaderManager.LoaderCallbacks {

	private String feedUrl;
	/**
	 * Stays -1 until refreshFeed finds the channel row; onCreateLoader filters items by this
	 * value.
	 */
	private long channelId = -1;
	/**
	 * Records a showProgress request made before the menu existed, so onCreateOptionsMenu can
	 * replay it.
	 */
	private boolean refreshPending;
    /**
     * Non-null while a refresh is in flight; refreshFeed returns early in that case.
     */
    private YouTubeResponseReceiver responseReceiver;
    private YouTubeStartReceiver startReceiver;
    
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected AspectRatioHelper adapter;
    
    private MenuItem refreshItem;	

	private int reserved1 = 0;
    private int reserved2 = 0;
    private int reserved3 = 0;
    private int reserved4 = 0;
	/**
	 * Index of this class in the activity_000_classes array, or -1 if it is not listed.
	 */
	int activityIndex = -1;

    protected abstract String getFeedUrl();

    /**
     * Guarded by the null check, so repeated calls from onCreate and onResume register only one
     * receiver.
     */
    private void registerStartReceiver() {
        if (startReceiver != null)
            return;
        IntentFilter filter = new IntentFilter("com.mivorio.dev620520.app643511.intent.action.FEED_STARTING");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        startReceiver = new YouTubeStartReceiver();
        registerReceiver(startReceiver, filter);
    }
    
    /**
     * Passing true for reloadChannel forces a reload and skips showLoading, as the refresh menu
     * item does.
     */
    public final void refreshFeed(boolean reloadChannel) {
        // Only one refresh runs at a time, and the feed URL must be non-empty.
        if (responseReceiver != null)
            return;
        if (feedUrl == null || feedUrl.equals(""))
            return;        

        ContentResolver resolver = getContentResolver();

        // Add a new channel with the specified name and link
        ContentValues values = new ContentValues();
        values.put("title", feedUrl);
        values.put("link", feedUrl);
        Uri uri = resolver.insert(YouTubeContract.ChannelColumns.CONTENT_URI, values);
        
        String currentTime = FeedDateUtils.getCurrentDateString();
        
        // Query channel information in the database.
        Cursor infoCursor = resolver.query(uri, null, null, null, null);
        boolean reloadFeed = false;
        if (infoCursor != null && infoCursor.moveToFirst()) {
            // The id at the end of the URI returned by insert becomes channelId, which the update
            // and the service intent use.
            channelId = ContentUris.parseId(uri); 
            if (!reloadChannel) {
                // Reload the feed if more than reloadIntervalMinutes have elapsed
                // since the last update.
                int lastUpdateColumn = infoCursor.getColumnIndexOrThrow("last_update");
                String lastUpdateDateString = infoCursor.getString(lastUpdateColumn);
                // An empty last_update means a refresh was started but never stamped, so the feed
                // is reloaded.
                if (lastUpdateDateString == null || lastUpdateDateString.equals(""))
                    reloadFeed = true;
                else {
    
                    Date lastUpdateDate = FeedDateUtils.parseDate(lastUpdateDateString);
                    if (lastUpdateDate != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(lastUpdateDate);
                        
                        int reloadIntervalMinutes = 5;
                        cal.add(Calendar.MINUTE, reloadIntervalMinutes);
                        Date reloadDate = cal.getTime();
                        Date currentDate = FeedDateUtils.parseDate(currentTime);
                        
                        int compare = -1;
                        if (reloadDate != null && currentDate != null)
                        	compare = reloadDate.compareTo(currentDate);
                        // Example: a last update at 10:00 gives a reload date of 10:05. At 10:07
                        // the compare result is negative and the feed reloads; at 10:03 it does
                        // not. If either date fails to parse, compare stays -1, so the feed
                        // reloads.
                        reloadFeed = compare < 0;
                    }
                    else reloadFeed = true;
                }
            }
            else reloadFeed = true;
            infoCursor.close();
        }
        else if (infoCursor != null)
            infoCursor.close();
        
        if (!reloadFeed) {
            unregisterResponseReceiver();
        }
        else {
        	// The loading view is shown only for automatic refreshes.
        	if (!reloadChannel)
                showLoading();
            
            // Register a receiver for when the feed is processed.
            IntentFilter filter = new IntentFilter("com.mivorio.dev620520.app643511.intent.action.FEED_PROCESSED");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            responseReceiver = new YouTubeResponseReceiver();
            registerReceiver(responseReceiver, filter);
    
            // Set the last update to the empty string to force a refresh
            ContentValues lastUpdateValues = new ContentValues();
            // Blanking last_update before the service runs means an interrupted refresh is retried
            // on the next check.
            lastUpdateValues.put("last_update", "");
            resolver.update(YouTubeContract.ChannelColumns.CONTENT_URI,
                            lastUpdateValues, BaseColumns._ID + "=?",
                            new String[] { channelId + "" });
            
            // Start the service to process the channel.
            Intent intent = new Intent(YouTubeActivityBase.this, YouTubeService.class);
            // The service gets the URL, and the broadcasts it sends are matched against feedUrl by
            // the receivers.
            intent.putExtra("URL", feedUrl);
            intent.putExtra("CHANNEL_ID", channelId);
            intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", true);
            startService(intent);
        }        
    }
    
    protected abstract AspectRatioHelper createAdapter();
    
    protected abstract void showLoading();
    
    public class YouTubeStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String url = intent.getStringExtra("URL");
            // Progress is shown only for broadcasts about this activity's feed.
            if (url != null && url.equals(feedUrl)) {
                showProgress();
            }
        }
    }

    public class YouTubeResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String url = intent.getStringExtra("URL");
            boolean starting = intent.getBooleanExtra("STARTING", false);
            // A FEED_STARTING action shows progress whatever its URL.
            if (intent.getAction().equals("com.mivorio.dev620520.app643511.intent.action.FEED_STARTING")) {
                showProgress();
            }
            else if (url != null && url.equals(feedUrl)) {
                // A true STARTING extra means processing is still under way.
                if (starting)
                    showProgress();
                else {
                    hideProgress();
                    // Dropping the receiver sets responseReceiver to null, which lets refreshFeed
                    // start another refresh.
                    unregisterResponseReceiver();

                    // Set the last update date.
                    String currentTime = FeedDateUtils.getCurrentDateString();
                    ContentResolver resolver = getContentResolver();
                    ContentValues lastUpdateValues = new ContentValues();
                    // Stamping the current time makes a refreshFeed call within the next five
                    // minutes skip the reload.
                    lastUpdateValues.put("last_update", currentTime);
                    resolver.update(YouTubeContract.ChannelColumns.CONTENT_URI,
                                    lastUpdateValues, BaseColumns._ID + "=?",
                                    new String[] { channelId + "" });
                }
            }
        }
    }    
    
    protected abstract void clearItems();
    
    protected final void unregisterResponseReceiver() {
        if (responseReceiver != null) {
            unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
    }

    /**
     * Replaces the refresh item with an indeterminate progress layout, or defers the request until
     * the menu exists.
     */
    protected final void showProgress() {
        if (refreshItem != null) {
        	android.support.v4.view.MenuItemCompat.setActionView(refreshItem, R.layout.actionbar_indeterminate_progress);
        	refreshPending = false;
        }
        else refreshPending = true;
    }
    
    protected final void hideProgress() {
        if (refreshItem != null)
        	android.support.v4.view.MenuItemCompat.setActionView(refreshItem, null);
        // clearItems runs on every hide, including the one in onPause.
        clearItems();
        refreshPending = false;
    }	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		feedUrl = getFeedUrl();
		
	    // Matches this class's full name against the package name plus each entry in the array.
	    if (activityIndex == -1) {
	        String[] activityClasses = getResources().getStringArray(R.array.activity_000_classes);
	        String currentClass = this.getClass().getName();
	        String packageName = getPackageName() + '.';
	        for (int i = 0, count = activityClasses.length; i < count; i++){
	            String pageClass = packageName + activityClasses[i];
	            if (currentClass.equals(pageClass)) {
	                activityIndex = i;
	                break;
	            }
	        }
	    }
		
		// Requires a layout holding R.id.recycler to be in place already.
		recyclerView = findViewById(R.id.recycler);
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(YouTubeActivityBase.this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = createAdapter();
		if (adapter != null)
			recyclerView.setAdapter(adapter);
		
		registerStartReceiver();		
		
        // refreshFeed runs before initLoader, so channelId is set before onCreateLoader reads it;
        // no loader is started without a URL.
        refreshFeed(false);
        if (feedUrl != null && !feedUrl.equals(""))
        	getSupportLoaderManager().initLoader(1, null, this);
		
		LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdHelper.loadAds(this, adContainer); 
	}
		
	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {		
		final String items[] = new String[] { 
			BaseColumns._ID, 
			"title",
			"video_id",
			"description",
			"pubdate",
			"thumb"
		};
		
	    String selectionClause = "channel_id = ?";
	    String channelIdString = Long.toString(channelId);
	    String[] whereArgs = { channelIdString };
	    
	    // Only load items updated since the channel's stored refresh date, if there is one.
	    String periodDateString = null;
        // A stored date for this channel narrows the query. For channel 7, the clause becomes
        // channel_id = ? AND last_update >= ? with the arguments 7 and that date.
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev620520.app643511.YouTubeRefreshDates", Context.MODE_PRIVATE);
        if (prefs != null)
            periodDateString = prefs.getString(channelIdString, null);
        if (periodDateString != null) {
            selectionClause += " AND last_update >= ?";
            whereArgs = new String[] { channelIdString, periodDateString };
        }        
	    		
		return new android.support.v4.content.CursorLoader(this, 
				YouTubeContract.ItemColumns.CONTENT_URI, items, selectionClause, whereArgs, null);
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu theMenu) {
		getMenuInflater();
		// Keeps the refresh item for showProgress and hideProgress, then replays any request that
		// came earlier.
		refreshItem = theMenu.findItem(R.id.refresh);
		if (refreshPending)
		    showProgress();
		return super.onCreateOptionsMenu(theMenu);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object ocursor) {
		Cursor cursor = (Cursor)ocursor;
		// Only loader 1, created in onCreate, feeds the adapter.
		switch (loader.getId()) {		
		case 1: 
			adapter.changeCursor(cursor);
			break;
		}		
	}	
	
	@Override
	public void onLoaderReset(android.support.v4.content.Loader loader) {
		// A null cursor releases the adapter's reference to the old data.
		adapter.changeCursor(null);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem theItem) {
		boolean result = true;
		switch (theItem.getItemId()) {
		case R.id.refresh:
		    // A manual refresh forces a reload whatever the last update time.
		    refreshFeed(true);
			break;
		default:
			result = super.onOptionsItemSelected(theItem);
		}
		return result;
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        // The receivers are registered again in onResume, which calls registerStartReceiver and
        // refreshFeed.
        if (startReceiver != null) {
            unregisterReceiver(startReceiver);
            startReceiver = null;
        }
        unregisterResponseReceiver();
        hideProgress();        
        Intent intent = new Intent(YouTubeActivityBase.this, YouTubeService.class);
        stopService(intent);
    }	
    
    @Override
    protected void onResume() {
        super.onResume();
        registerStartReceiver();
        refreshFeed(false);        
    }	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}	
}
