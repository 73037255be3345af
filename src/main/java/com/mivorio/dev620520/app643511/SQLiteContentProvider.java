/*
 * Abstract ContentProvider base whose only member is a per-thread Boolean.
 */
package com.mivorio.dev620520.app643511;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider  extends ContentProvider {
  private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}
