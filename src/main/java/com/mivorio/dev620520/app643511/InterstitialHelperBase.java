/*
 * Base for interstitial helpers that hold one completion action per show call and run it at the
 * moment the subclass's RunWhen selects. show stores the action and calls attemptShow, and
 * subclasses report later outcomes through onClosed and onFailed. Each of these paths also calls
 * InterstitialState.reset. The static fields are shared by all helpers, and the nested receiver
 * fills them in.
 */
package com.mivorio.dev620520.app643511;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    private Runnable pendingAction;
    boolean ready = true;
    static Context appContext;
    static boolean awaitingAudioItem;
    static AudioItem pendingAudioItem;
    static AudioServiceReceiver receiver;

    /**
     * Runs the stored action at most once, because clearing it makes any later call from show,
     * onClosed or onFailed do nothing.
     */
    private void runPending() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract RunWhen getRunWhen();
    protected abstract boolean canShow(Activity activity);

    public final boolean show(Runnable completion) {
        final boolean result;
        pendingAction = completion;
        if (getRunWhen() == RunWhen.RUN_BEFORE_SHOWING) {
            runPending();
            InterstitialState.reset();
        }
        result = attemptShow();
        // A failed attempt runs the action at once for every RunWhen; with RUN_BEFORE_SHOWING it
        // was already cleared above, so nothing runs twice.
        if (!result || getRunWhen() == RunWhen.RUN_AFTER_SHOWING) {
            runPending();
            InterstitialState.reset();
        }
        return result;
    }

    protected void onPrepare(Activity activity) { }

    protected abstract boolean isLoaded();
    protected abstract boolean attemptShow();

    protected final void onClosed() {
        if (getRunWhen() == RunWhen.RUN_ON_CLOSED || getRunWhen() == RunWhen.RUN_ON_CLOSED_OR_FAILED) {
            runPending();
        }
        InterstitialState.reset();
    }

    protected final void onFailed() {
        if (getRunWhen() == RunWhen.RUN_ON_CLOSED_OR_FAILED) {
            runPending();
        }
        InterstitialState.reset();
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String action = intent.getStringExtra("");
                switch (AudioService.State.valueOf(action)) {
                    case Paused:
                        // An item is stored only while a request is waiting, and clearing the flag
                        // keeps just the first one.
                        if (awaitingAudioItem) {
                            pendingAudioItem = intent.getParcelableExtra("");
                            awaitingAudioItem = false;
                        }
                        break;
                }
            }
        }
    }
}
