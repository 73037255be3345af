/*
 * Tests that InterstitialHelperBase runs a show's completion exactly once, at the moment its
 * RunWhen picks, and runs it at once when the show fails. They also check that running the
 * completion clears the static audio fields and unregisters the broadcast receiver. A subclass
 * that always can show and is always loaded lets each test choose only the RunWhen and whether
 * attemptShow works. That subclass also records how many times the completion had run when
 * attemptShow was reached.
 */
package com.mivorio.dev620520.app643511;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /** An interstitial whose show works or fails as set, counting the completion's runs. */
    private static class Interstitial extends InterstitialHelperBase {
        private final RunWhen runWhen;
        private final boolean showWorks;
        int runs;
        /**
         * Stays -1 if attemptShow is never reached; otherwise it holds the count of completion
         * runs at that moment.
         */
        int runsBeforeShowing = -1;

        Interstitial(RunWhen runWhen, boolean showWorks) {
            this.runWhen = runWhen;
            this.showWorks = showWorks;
        }

        void show() {
            // show returns whether the interstitial was shown, so this assertion ties that result
            // to the showWorks flag.
            assertEquals(showWorks, show(() -> runs++));
        }

        @Override
        protected RunWhen getRunWhen() {
            return runWhen;
        }

        @Override
        protected boolean canShow(Activity activity) {
            return true;
        }

        @Override
        protected boolean isLoaded() {
            return true;
        }

        @Override
        protected boolean attemptShow() {
            // With RUN_BEFORE_SHOWING the completion has already run once here, giving 1; with
            // RUN_AFTER_SHOWING it has not yet, giving 0.
            runsBeforeShowing = runs;
            return showWorks;
        }
    }

    @After
    public void resetAudioState() {
        // Runs after every test, since the tests below set static fields of InterstitialHelperBase
        // directly.
        InterstitialState.reset();
    }

    @Test
    public void eachRunWhenRunsTheCompletionOnceAtItsOwnMoment() {
        Interstitial before = new Interstitial(RunWhen.RUN_BEFORE_SHOWING, true);
        before.show();
        before.onClosed();
        assertEquals(1, before.runsBeforeShowing);
        assertEquals(1, before.runs);

        Interstitial after = new Interstitial(RunWhen.RUN_AFTER_SHOWING, true);
        after.show();
        assertEquals(0, after.runsBeforeShowing);
        assertEquals(1, after.runs);
        after.onClosed();
        assertEquals(1, after.runs);

        Interstitial onClosed = new Interstitial(RunWhen.RUN_ON_CLOSED, true);
        onClosed.show();
        // RUN_ON_CLOSED ignores a failure; of the two closes that follow, only the first runs the
        // completion.
        onClosed.onFailed();
        assertEquals(0, onClosed.runs);
        onClosed.onClosed();
        onClosed.onClosed();
        assertEquals(1, onClosed.runs);

        Interstitial onClosedOrFailed = new Interstitial(RunWhen.RUN_ON_CLOSED_OR_FAILED, true);
        onClosedOrFailed.show();
        assertEquals(0, onClosedOrFailed.runs);
        // onFailed runs the completion here, and the close that follows does not run it again.
        onClosedOrFailed.onFailed();
        onClosedOrFailed.onClosed();
        assertEquals(1, onClosedOrFailed.runs);
    }

    @Test
    public void aShowThatFailsRunsTheCompletionAtOnce() {
        // RUN_ON_CLOSED would wait for a close, but a failed show runs the completion inside show,
        // and the later close adds nothing.
        Interstitial interstitial = new Interstitial(RunWhen.RUN_ON_CLOSED, false);
        interstitial.show();
        assertEquals(1, interstitial.runs);
        interstitial.onClosed();
        assertEquals(1, interstitial.runs);
    }

    @Test
    public void runningTheCompletionResetsTheAudioStateAndUnregistersTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        InterstitialHelperBase.appContext = app;
        InterstitialHelperBase.receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // Registering the receiver first means the final count of 0 shows that the completion
        // unregistered it.
        app.registerReceiver(InterstitialHelperBase.receiver, new IntentFilter(""));
        InterstitialHelperBase.awaitingAudioItem = true;
        InterstitialHelperBase.pendingAudioItem = new AudioItem();

        // RUN_AFTER_SHOWING runs the completion inside show, so its effects are visible right
        // after this call.
        new Interstitial(RunWhen.RUN_AFTER_SHOWING, true).show();
        assertFalse(InterstitialHelperBase.awaitingAudioItem);
        assertNull(InterstitialHelperBase.pendingAudioItem);
        assertNull(InterstitialHelperBase.receiver);
        assertEquals(0, Shadows.shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void audioServiceReceiverTakesTheFirstPausedBroadcastWhileAnItemIsAwaited() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        Application app = RuntimeEnvironment.getApplication();
        InterstitialHelperBase.awaitingAudioItem = true;

        // A Playing broadcast keeps the wait going; the Paused broadcast after it ends it.
        receiver.onReceive(app, new Intent("").putExtra("", AudioService.State.Playing.name()));
        assertTrue(InterstitialHelperBase.awaitingAudioItem);
        receiver.onReceive(app, new Intent("").putExtra("", AudioService.State.Paused.name()));
        assertFalse(InterstitialHelperBase.awaitingAudioItem);

        AudioItem first = new AudioItem();
        // Once the wait has ended, a further Paused broadcast leaves whatever pending item is set
        // untouched.
        InterstitialHelperBase.pendingAudioItem = first;
        receiver.onReceive(app, new Intent("").putExtra("", AudioService.State.Paused.name()));
        assertSame(first, InterstitialHelperBase.pendingAudioItem);
    }
}
