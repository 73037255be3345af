/*
 * Gives DiffUtil the id columns of two cursors, copying them into long arrays in the constructor
 * so the diff never reads the cursors again. Items are matched by id alone at their positions.
 */
package com.mivorio.dev620520.app643511;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;

public final class IdCursorDiffCallback extends DiffUtil.Callback {

    private final long[] oldIds;
    private final long[] newIds;

    public IdCursorDiffCallback(Cursor oldIdCursor, Cursor newIdCursor, int oldIdPos, int newIdPos) {
        oldIds = new long[oldIdCursor.getCount()];
        newIds = new long[newIdCursor.getCount()];

        int index;
        // Reads every row from the first. Both cursors are left past their last row when the
        // constructor returns.
        oldIdCursor.moveToFirst();
        for (index = 0; !oldIdCursor.isAfterLast(); oldIdCursor.moveToNext(), index++) {
            oldIds[index] = oldIdCursor.getLong(oldIdPos);
        }

        newIdCursor.moveToFirst();
        for (index = 0; !newIdCursor.isAfterLast(); newIdCursor.moveToNext(), index++) {
            newIds[index] = newIdCursor.getLong(newIdPos);
        }
    }

    @Override
    public int getOldListSize() {
        return oldIds != null ? oldIds.length : 0;
    }

    @Override
    public int getNewListSize() {
        return newIds != null ? newIds.length : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return newIds[newItemPosition] == oldIds[oldItemPosition];
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Compares ids only, so a row whose id is unchanged is reported unchanged even if its
        // other columns differ.
        return newIds[newItemPosition] == oldIds[oldItemPosition];
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
