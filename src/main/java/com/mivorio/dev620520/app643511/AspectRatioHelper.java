package com.mivorio.dev620520.app643511;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The list's adapter: a youtube_item row for each row of the cursor, its thumbnail sized to the
 * width:height ratio given, bound by the activity's ItemBindingUtils. A new cursor is diffed by _id.
 */
public class AspectRatioHelper extends RecyclerView.Adapter<AspectRatioHelper.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final MivorioActivity activity;
    private final int ratioWidth;
    private final int ratioHeight;
    private Cursor cursor;

    /** @param ratio width and height, as "16:9". */
    public AspectRatioHelper(MivorioActivity activity, String ratio) {
        this.activity = activity;
        String[] parts = ratio.split(":");
        ratioWidth = Integer.parseInt(parts[0]);
        ratioHeight = Integer.parseInt(parts[1]);
    }

    /** The loader owns the cursors and closes them. */
    public void changeCursor(Cursor newCursor) {
        Cursor oldCursor = cursor;
        cursor = newCursor;
        if (oldCursor != null && newCursor != null) {
            DiffUtil.calculateDiff(new IdCursorDiffCallback(oldCursor, newCursor,
                    oldCursor.getColumnIndexOrThrow(BaseColumns._ID),
                    newCursor.getColumnIndexOrThrow(BaseColumns._ID))).dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_item, parent, false);
        int width = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        itemView.findViewById(R.id.item_thumbnail).getLayoutParams().height = width * ratioHeight / ratioWidth;
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        cursor.moveToPosition(position);
        activity.getItemBindingUtils().bindItem(holder.itemView, cursor);
    }
}
