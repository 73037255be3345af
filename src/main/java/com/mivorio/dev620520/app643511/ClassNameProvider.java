/*
 * Supplies an array of class names looked up through an Android Context.
 */
package com.mivorio.dev620520.app643511;

import android.content.Context;

public interface ClassNameProvider {
    String[] getClassNamesArray(Context context);
}
