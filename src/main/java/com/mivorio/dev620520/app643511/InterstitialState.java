package com.mivorio.dev620520.app643511;

/** The audio state that InterstitialHelperBase keeps while an interstitial is shown. */
final class InterstitialState {
    /** Puts that state back to its start, unregistering the audio receiver where one is set. */
    static void reset() {
        InterstitialHelperBase.awaitingAudioItem = false;
        InterstitialHelperBase.pendingAudioItem = null;
        if (InterstitialHelperBase.receiver != null) {
            InterstitialHelperBase.appContext.unregisterReceiver(InterstitialHelperBase.receiver);
            InterstitialHelperBase.receiver = null;
        }
    }
}
