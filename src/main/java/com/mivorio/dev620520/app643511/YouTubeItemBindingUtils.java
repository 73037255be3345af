/*
 * Fills one list row from the cursor's current row: three text columns go to their views, Glide
 * loads the thumb URL into the thumbnail, and a click on the row opens the video's watch page
 * built from video_id.
 */
package com.mivorio.dev620520.app643511;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** Binds a video row: title, date, description and thumbnail; a tap opens the video. */
public class YouTubeItemBindingUtils extends ItemBindingUtils {

    /**
     * Throws IllegalArgumentException when the column is missing from the cursor.
     */
    private static void setText(View itemView, int viewId, Cursor cursor, String column) {
        ((TextView) itemView.findViewById(viewId)).setText(cursor.getString(cursor.getColumnIndexOrThrow(column)));
    }

    @Override
    public void bindItem(View itemView, Cursor cursor) {
        setText(itemView, R.id.item_title, cursor, "title");
        setText(itemView, R.id.item_date, cursor, "pubdate");
        setText(itemView, R.id.item_description, cursor, "description");
        Glide.with(itemView.getContext())
                .load(cursor.getString(cursor.getColumnIndexOrThrow("thumb")))
                .into((ImageView) itemView.findViewById(R.id.item_thumbnail));
        // Read now and captured by the listener, because the adapter moves the shared cursor to
        // other rows after binding; each bind replaces the row's earlier listener.
        final Uri video = Uri.parse("https://www.youtube.com/watch?v="
                + cursor.getString(cursor.getColumnIndexOrThrow("video_id")));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, video));
            }
        });
    }
}
