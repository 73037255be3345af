/*
 * Glide module that asks image decoders to prefer 32-bit ARGB_8888 bitmaps.
 */
package com.mivorio.dev620520.app643511;

/**
 * Glide image loading library configuration.
 */

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public final void applyOptions(android.content.Context context, com.bumptech.glide.GlideBuilder builder) {
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Left empty, so Glide keeps its built-in components.
     */
    @Override
    public void registerComponents(android.content.Context context, com.bumptech.glide.Glide glide) {
    }
}
