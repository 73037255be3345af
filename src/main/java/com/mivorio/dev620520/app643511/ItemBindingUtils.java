package com.mivorio.dev620520.app643511;

import android.database.Cursor;
import android.view.View;

/** Binds a list row's views to the cursor's current row. */
public abstract class ItemBindingUtils {
    public abstract void bindItem(View itemView, Cursor cursor);
}
