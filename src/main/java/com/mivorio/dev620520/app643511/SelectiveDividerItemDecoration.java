/*
 * Lays out a linear RecyclerView list, vertical or horizontal, with gaps between items and
 * optional divider lines drawn in those gaps. getItemOffsets reserves room before each item for
 * the divider plus a fixed spacing, and adds extra edge spacing at the first counted item and at
 * the last one. onDraw then paints the theme's list divider into the gap it reserved. Both ask
 * isDividerEnabled, so a view holder that implements DividerPredicate decides for its own item,
 * and any other holder gets mDefaultEnabled.
 */
package com.mivorio.dev620520.app643511;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class SelectiveDividerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Implemented by a ViewHolder to switch its own divider on or off, and consulted for both the
	 * offsets and the drawing.
	 */
	public interface DividerPredicate {
		boolean hasDivider();
    }
    
	private Drawable mDivider;
    
	/**
	 * Fallback answer for view holders that do not implement DividerPredicate.
	 */
	private boolean mDefaultEnabled;

	private int mOrientation;

	/**
	 * When true, the leading edge spacing goes to position 1 instead of position 0; the
	 * constructor sets it to true.
	 */
	private boolean mSkipFirst;
	
	/**
	 * Gap in pixels added before each item that has a divider, read from the material_padding
	 * dimension.
	 */
	private int mSpacing;
	
	private int mEdgeSpacing;
	
	private boolean isDividerEnabled(View view, RecyclerView parent) {
		RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
		if (holder instanceof DividerPredicate) {
			return ((DividerPredicate) holder).hasDivider();
		}
		return mDefaultEnabled;
	}

	/**
	 * Takes the divider drawable from the theme's listDivider attribute and accepts only the two
	 * LinearLayoutManager orientation constants.
	 */
	public SelectiveDividerItemDecoration(Context context, AttributeSet attrs, int orientation) {
		final TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
			android.R.attr.listDivider
		});
		mDivider = a.getDrawable(0);
		a.recycle();
		if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
			throw new IllegalArgumentException("invalid orientation");
		}
		mOrientation = orientation;
		mSkipFirst = true;
		mSpacing = context.getResources().getDimensionPixelOffset(R.dimen.material_padding);
		mEdgeSpacing = mSpacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		final int itemPosition = parent.getChildLayoutPosition(view);

		int posOffset = mSkipFirst ? 1 : 0;
		
		int spacing = 0;
		int edgeSpacing = 0;
		// With mSkipFirst true, posOffset is 1, so position 1 gets the leading edge gap. The last
		// position gets a trailing gap, but only if it is not also that first counted position.
		if (itemPosition == posOffset) {
			edgeSpacing = mEdgeSpacing;	
		}
		else if (itemPosition == parent.getAdapter().getItemCount() - 1) {
			spacing = mEdgeSpacing;
		}
		
		// Position 0 never gets a divider. For example, with mSpacing 16 and a divider 2 px high,
		// the item at posOffset gets 16 + 16 = 32 px, and its top inset becomes 34.
		boolean hasDivider = itemPosition > 0 && isDividerEnabled(view, parent);
		if (hasDivider) {
			edgeSpacing += mSpacing;
			if (mOrientation == LinearLayoutManager.VERTICAL) {
				outRect.set(0, mDivider.getIntrinsicHeight(), 0, 0);
				outRect.set(0, edgeSpacing + mDivider.getIntrinsicHeight(), 0, spacing);
			} else {
				outRect.set(mDivider.getIntrinsicWidth(), 0, 0, 0);
				outRect.set(edgeSpacing + mDivider.getIntrinsicWidth(), 0, spacing, 0);
			}
		} else {
			if (mOrientation == LinearLayoutManager.VERTICAL) {
				// Without a divider, only the edge gaps are applied.
				outRect.set(0, edgeSpacing, 0, spacing);
			} else {
				outRect.set(edgeSpacing, 0, spacing, 0);
			}
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			final int left = parent.getPaddingLeft();
			final int right = parent.getWidth() - parent.getPaddingRight();
			final int childCount = parent.getChildCount();
			final int dividerHeight = mDivider.getIntrinsicHeight();
		    // Starts at child index 1, so the first visible child has no divider drawn above it.
		    for(int i = 1; i < childCount; i++) {
				View child = parent.getChildAt(i);
				if (isDividerEnabled(child, parent)) {
					final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
					// The rounded translation keeps the divider moving with items that are being
					// animated.
					final int offset = (int) (child.getTranslationY() + 0.5f);
					// The divider is drawn in the offset area, just above the child's margin.
					final int top = child.getTop() - layoutParams.topMargin - dividerHeight + offset;
					mDivider.setBounds(left, top, right, top + dividerHeight);
					mDivider.draw(c);
				}		        
		    }
		}
		else {
			final int top = parent.getPaddingTop();
			final int bottom = parent.getHeight() - parent.getPaddingBottom();
			final int childCount = parent.getChildCount();
			final int dividerWidth = mDivider.getIntrinsicWidth();
		    for(int i = 1; i < childCount; i++) {
				View child = parent.getChildAt(i);
				if (isDividerEnabled(child, parent)) {
					final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
					final int offset = (int) (child.getTranslationX() + 0.5f);
					// Mirrors the vertical case, placing the divider just left of the child's left
					// margin.
					final int left = child.getLeft() - layoutParams.leftMargin - dividerWidth + offset;
					mDivider.setBounds(left, top, left + dividerWidth, bottom);
					mDivider.draw(c);
				}		        
		    }
		}
	}
}
