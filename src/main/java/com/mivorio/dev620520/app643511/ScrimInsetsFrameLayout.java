/*
 * FrameLayout that paints a foreground drawable over the system window insets after its children
 * are drawn. The drawable comes from XML attributes, fitSystemWindows stores the insets and
 * enables drawing, and draw fills the four inset strips.
 */
package com.mivorio.dev620520.app643511;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout {
    private Drawable scrim;
    private Rect tempBounds = new Rect();
    private ScrimInsetsFrameLayout.InsetsCallback insetsCallback;
    private Rect lastInsets;

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readAttributes(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The TypedArray is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, defStyle, 0);
        if(a != null) {
            this.scrim = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
            a.recycle();
            // Drawing stays off until fitSystemWindows supplies insets.
            this.setWillNotDraw(true);
        }

    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        if(this.lastInsets != null && this.scrim != null) {
            int sc = canvas.save();
            // Cancels the scroll offset so the strips stay on the view's edges while its content
            // scrolls.
            canvas.translate(this.getScrollX(), this.getScrollY());
            // Top strip at full width: in a 1080x1920 view with top 63 and bottom 126, it covers y
            // 0 to 63, and the bottom strip covers y 1794 to 1920.
            this.tempBounds.set(0, 0, width, this.lastInsets.top);
            this.scrim.setBounds(this.tempBounds);
            this.scrim.draw(canvas);
            this.tempBounds.set(0, height - this.lastInsets.bottom, width, height);
            this.scrim.setBounds(this.tempBounds);
            this.scrim.draw(canvas);
            // The side strips run only between the top and bottom strips (y 63 to 1794 in that
            // example), so the corners are not painted twice.
            this.tempBounds.set(0, this.lastInsets.top, this.lastInsets.left, height - this.lastInsets.bottom);
            this.scrim.setBounds(this.tempBounds);
            this.scrim.draw(canvas);
            this.tempBounds.set(width - this.lastInsets.right, this.lastInsets.top, width, height - this.lastInsets.bottom);
            this.scrim.setBounds(this.tempBounds);
            this.scrim.draw(canvas);
            canvas.restoreToCount(sc);
        }
    }

    protected boolean fitSystemWindows(Rect insets) {
        // Copied so that later changes to the passed Rect leave the stored insets alone; returning
        // true consumes the insets.
        this.lastInsets = new Rect(insets);
        this.setWillNotDraw(this.scrim == null);
        android.support.v4.view.ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(this.scrim != null) {
            // Lets the drawable request redraws of this view; the callback is cleared on detach.
            this.scrim.setCallback(this);
        }

    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(this.scrim != null) {
            this.scrim.setCallback(null);
        }

    }

    public void setOnInsetsCallback(ScrimInsetsFrameLayout.InsetsCallback insetsCallback) {
        this.insetsCallback = insetsCallback;
    }

    public interface InsetsCallback {
    }
}
