package com.mivorio.dev620520.app643511;

/** The largest bitmap size that a hardware accelerated canvas of this device takes, once known. */
public final class TextureLimits {
    public static int maxBitmapWidth;
    public static int maxBitmapHeight;
}
