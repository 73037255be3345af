package com.mivorio.dev620520.app643511;

/**
 * Glide image loading library configuration.
 */

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(com.bumptech.glide.f_2 builder) {
        // Prefers 32-bit ARGB_8888 decoding, trading memory for full colour and alpha.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
