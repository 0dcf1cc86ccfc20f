package com.prirero.android.appscripts.core;

/**
 * Gives the app script executor.
 */
public final class o {

    private static final AsExecutor EXECUTOR = new AsExecutor();

    private o() {
    }

    public static AsExecutor a() {
        return EXECUTOR;
    }
}
