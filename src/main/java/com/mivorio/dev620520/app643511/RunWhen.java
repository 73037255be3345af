package com.mivorio.dev620520.app643511;

/** When InterstitialHelperBase runs the caller's completion action. */
public enum RunWhen {
    RUN_BEFORE_SHOWING,
    RUN_AFTER_SHOWING,
    RUN_ON_CLOSED,
    RUN_ON_CLOSED_OR_FAILED
}
