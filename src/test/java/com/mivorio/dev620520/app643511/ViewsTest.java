/*
 * Builds the app's custom views and helpers inside a set-up Robolectric activity and checks what
 * each one does on its own. The cases covered are the id-based cursor diff, nested scrolling
 * handed to a parent, scrim painting over window insets, and divider offsets and drawing. The
 * remaining cases are a timed fade, tinting, texture-limit recording and Glide's decode format.
 * Private state that the views expose no other way, such as the divider drawable, the fade
 * animation and Glide's decode format, is read by reflection. JUnit makes a new instance for each
 * test, so each test gets its own activity.
 */
package com.mivorio.dev620520.app643511;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The app's views and helpers, made as its layouts and code make them. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Gives a one-attribute set, so a view's constructor parses the value as if it came from a
     * layout.
     */
    private static AttributeSet attribute(int attr, String value) {
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }

    @Test
    public void idCursorDiffCallbackComparesRowsById() {
        MatrixCursor oldRows = new MatrixCursor(new String[] { "title", "_id" });
        MatrixCursor newRows = new MatrixCursor(new String[] { "_id" });
        for (long id : new long[] { 1, 2, 3 })
            oldRows.addRow(new Object[] { "t", id });
        for (long id : new long[] { 2, 3 })
            newRows.addRow(new Object[] { id });
        // The id column is 1 in the old rows and 0 in the new. Old position 1 and new position 0
        // both hold id 2, so they match; old 0 (id 1) and new 0 (id 2) do not.
        IdCursorDiffCallback diff = new IdCursorDiffCallback(oldRows, newRows, 1, 0);

        assertEquals(3, diff.getOldListSize());
        assertEquals(2, diff.getNewListSize());
        assertTrue(diff.areItemsTheSame(1, 0));
        // Contents match by id alone: old position 2 and new position 1 share id 3, though the new
        // rows have no title column.
        assertTrue(diff.areContentsTheSame(2, 1));
        assertFalse(diff.areItemsTheSame(0, 0));
    }

    /** A parent that takes and scrolls by a third of each pre-scroll; records what it is handed. */
    private static class NestedParent extends FrameLayout {
        int preScrollDy;
        int dyConsumed;
        int dyUnconsumed;

        NestedParent(Activity activity) {
            super(activity);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            return true;
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            preScrollDy = dy;
            // Integer division: a pre-scroll of -30 gives -10 taken by the parent.
            consumed[1] = dy / 3;
            scrollBy(0, consumed[1]);
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            this.dyConsumed = dyConsumed;
            this.dyUnconsumed = dyUnconsumed;
        }
    }

    @Test
    public void nestedScrollWebViewHandsThePreScrollAndTheUnconsumedRestToItsParent() {
        NestedParent parent = new NestedParent(activity);
        NestedScrollWebView webView = new NestedScrollWebView(activity, null);
        parent.addView(webView);
        activity.setContentView(parent);
        // Leaves the view 10 px that it can still scroll back up.
        webView.scrollTo(0, 10);

        // ACTION_DOWN at y 500 sets the point that the next move's distance is measured from.
        webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        webView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 530, 0));
        // Down by 30: the parent takes 10 first; the view scrolls its last 10 and hands on the rest.
        assertEquals(-30, parent.preScrollDy);
        assertEquals(-10, parent.dyConsumed);
        assertEquals(-10, parent.dyUnconsumed);

        // The parent moved the view in the first move; the next event is still the caller's own.
        MotionEvent move = MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 0, 560, 0);
        webView.onTouchEvent(move);
        // onTouchEvent must hand the event back with its y still at 560, although the parent
        // scrolled between the two moves.
        assertEquals(560f, move.getY(), 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scrimInsetsLayoutsPaintTheScrimOverTheInsetsOnly() {
        AttributeSet attrs = attribute(R.attr.insetForeground, "#ff00ff00");
        for (ViewGroup layout : new ViewGroup[] { new ScrimInsetsFrameLayout(activity, attrs),
                new ScrimInsetsLinearLayout(activity, attrs), new ScrimInsetsRelativeLayout(activity, attrs) }) {
            layout.dispatchApplyWindowInsets(new WindowInsets.Builder()
                    .setSystemWindowInsets(Insets.of(10, 20, 30, 40)).build());
            layout.layout(0, 0, 200, 200);
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            layout.draw(new Canvas(bitmap));

            // Each point is the first pixel inside one band, for example y 19 for the top band and
            // y 160 for the bottom one.
            for (int[] scrimmed : new int[][] { { 100, 19 }, { 100, 160 }, { 9, 100 }, { 170, 100 } })
                assertEquals(Color.GREEN, bitmap.getPixel(scrimmed[0], scrimmed[1]));
            // Each point is the first pixel just past a band, and it must stay fully transparent
            // because nothing else is painted.
            for (int[] clear : new int[][] { { 100, 20 }, { 100, 159 }, { 10, 100 }, { 169, 100 } })
                assertEquals(0, bitmap.getPixel(clear[0], clear[1]));
        }
    }

    @Test
    public void scrollingTextViewStaysFocused() {
        ScrollingTextView text = new ScrollingTextView(activity, null);
        // Both losing window focus and clearing focus are tried; the view must still report that
        // it is focused.
        text.onWindowFocusChanged(false);
        text.clearFocus();
        assertTrue(text.isFocused());
    }

    /** Rows whose holder is a DividerPredicate at the positions given ask for a divider. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 2 gets a DividedRow holder, so it is the only row that asks for a
            // divider.
            return position == 2 ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(100, 10));
            if (viewType == 1)
                return new DividedRow(row);
            // ViewHolder is abstract, so an empty anonymous subclass stands for a row without a
            // divider.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    private static class DividedRow extends RecyclerView.ViewHolder implements SelectiveDividerItemDecoration.DividerPredicate {
        DividedRow(View row) {
            super(row);
        }

        @Override
        public boolean hasDivider() {
            return true;
        }
    }

    @Test
    public void selectiveDividerItemDecorationSpacesTheFirstAndLastItemsAndDividesWhereAsked() throws Exception {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows());
        activity.setContentView(list);
        // Measuring and laying out creates the four 10 px rows as children with real tops, which
        // both getItemOffsets and onDraw read.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 400);
        SelectiveDividerItemDecoration decoration = new SelectiveDividerItemDecoration(activity, null,
                LinearLayoutManager.VERTICAL);
        int padding = activity.getResources().getDimensionPixelOffset(R.dimen.material_padding);
        android.content.res.TypedArray theme = activity.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
        int divider = theme.getDrawable(0).getIntrinsicHeight();
        theme.recycle();

        // Position 0 gets no offset, positions 1 and 2 get the padding above them, and position 2
        // also gets the divider height. The last position gets the padding below it.
        Rect[] expected = { new Rect(0, 0, 0, 0), new Rect(0, padding, 0, 0),
                new Rect(0, padding + divider, 0, 0), new Rect(0, 0, 0, padding) };
        for (int position = 0; position < 4; position++) {
            Rect offsets = new Rect();
            // The state is passed as null; the decoration has only the child view and the list to
            // work from.
            decoration.getItemOffsets(offsets, list.getChildAt(position), list, null);
            assertEquals("position " + position, expected[position], offsets);
        }
        // The divider is drawn in the gap above the item that asks for one.
        decoration.onDraw(new Canvas(), list, null);
        Field field = SelectiveDividerItemDecoration.class.getDeclaredField("mDivider");
        field.setAccessible(true);
        int top = list.getChildAt(2).getTop();
        // The divider spans the list's full 100 px width and ends at the top of row 2, filling the
        // extra gap above that row.
        assertEquals(new Rect(0, top - divider, 100, top), ((Drawable) field.get(decoration)).getBounds());
    }

    @Test
    public void slidingPanelFadesForItsDurationAttributeThenGoes() throws Exception {
        // A panelDuration of 500 sets the fade length in milliseconds.
        SlidingPanel panel = new SlidingPanel(activity, attribute(R.attr.panelDuration, "500"));
        Field field = SlidingPanel.class.getDeclaredField("fadeAnimation");
        field.setAccessible(true);
        Animation fade = (Animation) field.get(panel);
        assertEquals(500, fade.getDuration());

        fade.setStartTime(0);
        // Driving the animation by hand with explicit times: at 499 ms the panel stays visible,
        // and it turns GONE only when time reaches the 500 ms end.
        fade.getTransformation(0, new Transformation());
        fade.getTransformation(499, new Transformation());
        assertEquals(View.VISIBLE, panel.getVisibility());
        fade.getTransformation(500, new Transformation());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void tintableImageViewTakesItsTintFromItsAttributeAndSetTintNullClearsIt() {
        TintableImageView image = new TintableImageView(activity, attribute(R.attr.tint, "#ffff0000"));
        // The tint attribute alone yields a SRC_IN colour filter in red.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), image.getColorFilter());

        image.setTint(ColorStateList.valueOf(Color.BLUE), PorterDuff.Mode.MULTIPLY);
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY), image.getColorFilter());
        // A null tint clears the filter, whatever mode is passed.
        image.setTint(null, PorterDuff.Mode.SRC_IN);
        assertNull(image.getColorFilter());
    }

    @Test
    public void maxTextureSizeLinearLayoutRecordsTheLimitsOfAnAcceleratedCanvasOnly() {
        // The limits are static, so they are reset first to make the unchanged value below
        // meaningful.
        TextureLimits.maxBitmapWidth = 0;
        MaxTextureSizeLinearLayout plainLayout = new MaxTextureSizeLinearLayout(activity, null);
        // A plain software Canvas reports no hardware acceleration, so no limits are recorded.
        plainLayout.onDraw(new Canvas());
        assertEquals(0, TextureLimits.maxBitmapWidth);
        assertTrue(plainLayout.willNotDraw());

        // This canvas claims acceleration and limits of 4096 by 2048, which onDraw must copy into
        // TextureLimits.
        new MaxTextureSizeLinearLayout(activity, null).onDraw(new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 4096;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 2048;
            }
        });
        assertEquals(4096, TextureLimits.maxBitmapWidth);
        assertEquals(2048, TextureLimits.maxBitmapHeight);
    }

    @Test
    public void glideDecodesThumbnailsAsArgb8888ThroughTheManifestModule() throws Exception {
        // getDecodeFormat is private, and Glide.get builds the singleton on first use, so the
        // format read here comes from the configuration applied at build time.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(activity)));
    }
}
