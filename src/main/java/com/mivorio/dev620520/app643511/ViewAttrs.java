package com.mivorio.dev620520.app643511;

/** The styleable attributes that the app's own views read, declared in res/values/attrs.xml. */
final class ViewAttrs {
    static final class Styleable {
        /** The fade duration, an integer of milliseconds. */
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        /** The tint, a colour or a colour state list. */
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
