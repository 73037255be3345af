/*
 * Provides a LinearLayout that loads a fade animation whose length comes from the panelDuration
 * attribute, 300 ms when that attribute is absent. The animation's listener sets the panel to GONE
 * when the fade ends. SavedState parcels one int after the base view state.
 */
package com.mivorio.dev620520.app643511;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class SlidingPanel extends LinearLayout {
	
	private int duration = 300;
	private boolean hidden = false;
	private Animation fadeAnimation = null;

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Load attributes
		final TypedArray a = context.obtainStyledAttributes(
				attrs, R.styleable.SlidingPanel, 0, 0);
		
		duration = a.getInt(R.styleable.SlidingPanel_panelDuration, 300);
		a.recycle();
		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
		fadeAnimation.setDuration(duration);
		// The listener is attached here, so each completed fade removes the panel from layout.
		fadeAnimation.setAnimationListener(hideListener);
	}
	
	/**
	 * A Parcelable object that holds the SlidingPanel state.
	 */
	static class SavedState extends BaseSavedState {
		/**
		 * Written after the superclass state and read back in the same order.
		 */
		int state;
		
		private SavedState(Parcel in) {
			super(in);
			// Must be read in the same order that writeToParcel writes it.
			state = in.readInt();
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(state);
		}
		
		/**
		 * The Parcelable framework uses this static field to rebuild the saved state.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR
		        = new Parcelable.Creator<SavedState>() {
		    public SavedState createFromParcel(Parcel in) {
		        return new SavedState(in);
		    }

		    public SavedState[] newArray(int size) {
		        return new SavedState[size];
		    }
		};
	}
	
    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// GONE also frees the panel's layout space, unlike INVISIBLE.
			setVisibility(View.GONE);
		}
	};	
}
