/*
 * Hands out one AsExecutor, created at class load, to every caller. AsExecutor has no fields.
 */
package com.prirero.android.appscripts.core;

/**
 * Gives the app script executor.
 */
public final class AsExecutorFactory {

    private static final AsExecutor EXECUTOR = new AsExecutor();

    private AsExecutorFactory() {
    }

    public static AsExecutor getAsExecutor() {
        return EXECUTOR;
    }
}
