package com.mivorio.dev620520.app643511;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView which always reports itself as focused; focus and window focus changes are only passed on when focus is gained.
 */
public class ScrollingTextView extends TextView  {

  public ScrollingTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean isFocused() {
    // Always true so TextView behaviour that needs focus, such as marquee scrolling, keeps
    // running.
    return true;
  }

  @Override
  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    // Loss of focus is not passed on, so the view never acts as unfocused.
    if (focused)
      super.onFocusChanged(focused, direction, previouslyFocusedRect);
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    if (hasWindowFocus)
      super.onWindowFocusChanged(hasWindowFocus);
  }
}
