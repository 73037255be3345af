/*
 * WebView that acts as a nested scrolling child, so a parent can take part of each vertical drag.
 * onTouchEvent starts a nested scroll on down, offers each move to the parent before and after the
 * view's own share, and stops it on up, cancel or a pointer change. The NestedScrollingChild
 * methods only forward to one NestedScrollingChildHelper. Each event is handed on as a shifted
 * copy, so the WebView sees coordinates that ignore its own movement in the window.
 */
package com.mivorio.dev620520.app643511;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/** Web view which passes its vertical scrolling on to a nested scrolling parent. */
public class NestedScrollWebView extends WebView
        implements android.support.v4.view.NestedScrollingChild {
    @SuppressWarnings("unused") public static final String TAG = NestedScrollWebView.class.getSimpleName();

    /**
     * Running sum of the distance the parent consumed during the current gesture. It is added to
     * every event copy and reset on each down.
     */
    private int nestedOffsetY;
    /**
     * Y of the previous event, corrected for what the parent consumed, so that each move yields
     * only the new finger travel.
     */
    private int lastY;
    private final int[] consumed = new int[2];
    private final int[] offsetInWindow = new int[2];
    private android.support.v4.view.NestedScrollingChildHelper helper;

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    private void initHelper() {
        helper = new android.support.v4.view.NestedScrollingChildHelper(this);
        // Turned on at construction so that startNestedScroll on the first down can reach a
        // parent.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return helper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return helper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return helper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return helper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Works on a copy so the caller's event is left unchanged; the copy is recycled before
        // returning.
        MotionEvent trackedEvent = MotionEvent.obtain(ev);
        int actionMasked = android.support.v4.view.MotionEventCompat.getActionMasked(ev);
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int y = (int)ev.getY();
        trackedEvent.offsetLocation(0, nestedOffsetY);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(android.support.v4.view.ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(trackedEvent);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                result = super.onTouchEvent(trackedEvent);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: lastY 500 and y 480 give deltaY 20, a request
                // to scroll the content down by 20.
                int deltaY = lastY - y;
                if (dispatchNestedPreScroll(0, deltaY, offsetInWindow, consumed)) {
                    deltaY -= offsetInWindow[1];
                    trackedEvent.offsetLocation(0, consumed[1]);
                    nestedOffsetY += consumed[1];
                }
                int oldY = getScrollY();
                lastY = y - consumed[1];
                // The scroll position is clamped at zero, and the part the view cannot absorb goes
                // to the parent: oldY 10 and deltaY -30 give newScrollY 0, dyConsumed -10 and
                // dyUnconsumed -20.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, consumed)) {
                    lastY -= consumed[1];
                    trackedEvent.offsetLocation(0, consumed[1]);
                    nestedOffsetY += consumed[1];
                }
                result = super.onTouchEvent(trackedEvent);
                break;
        }
        trackedEvent.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        helper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return helper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        helper.stopNestedScroll();
    }
}
