package com.mivorio.dev620520.app643511;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView tinted through a colour filter. The colour is picked from a ColorStateList by the
 * current drawable state.
 */
public class TintableImageView extends ImageView {
	
	private ColorStateList tintList;
	private PorterDuff.Mode tintMode;

	public TintableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The mode is set before the attributes are read, so applyTint always has one.
		tintMode = PorterDuff.Mode.SRC_IN;
		initFromAttributes(context, attrs, 0);
	}

	public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		tintMode = PorterDuff.Mode.SRC_IN;
		initFromAttributes(context, attrs, defStyle);
	}
	
	/**
	 * Apply the tint to the view.
	 */
	private void applyTint() {
		// A colour of 0 is used when no state in the list matches.
		if (tintList != null)
			setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
	}	

	/**
	 * Loads custom attributes during view initialization.
	 * @param context the associated context.
	 * @param attrs XML attributes for the view.
	 * @param defStyle the default style applied to the view.
	 */
	private void initFromAttributes(Context context, AttributeSet attrs, int defStyle) {		
		try {
			if (context != null) {
				TintTypedArray a = TintTypedArray.obtainStyledAttributes(
						context, attrs,	R.styleable.TintableImageView, defStyle, 0);
				// A referenced resource is resolved by id first. Otherwise the attribute is read
				// directly as a colour state list.
				int resId = a.getResourceId(R.styleable.TintableImageView_tint, 0); 
				if (resId != 0)					
					tintList = android.support.v7.content.res.AppCompatResources.getColorStateList(context, resId);
				else
					tintList = a.getColorStateList(R.styleable.TintableImageView_tint);
				a.recycle();
				applyTint();
			}
		} catch (Resources.NotFoundException e) {
			// A missing tint resource leaves the view untinted.
		}
	}	
	
	/**
	 * Set the color filter to the specified value.
	 * @param colors filter color.
	 * @param mode filter mode.
	 */
    public final void setTint(ColorStateList colors, PorterDuff.Mode mode) {
    	tintList = colors;
    	tintMode = mode;
    	
    	// Passing a null list removes the filter instead of applying one.
    	if (tintList != null) {    		
            super.setColorFilter(tintList.getColorForState(getDrawableState(), 0), mode);
            invalidate();
        } else {
            super.clearColorFilter();
        }
    }

    /**
     * Update the drawable tint state.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only stateful lists change colour with the view state, so other lists are not
        // re-applied.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }
}
