package com.mivorio.dev620520.app643511;

/** The audio playback whose broadcasts InterstitialHelperBase.AudioServiceReceiver reads. */
public final class AudioService {
    /** The playback states that the audio broadcast names. */
    public enum State {
        Playing,
        Paused,
        Stopped
    }
}
