/*
 * Runs doInBackground on a shared pool thread and posts exactly one of onSuccess or onError to the
 * main looper.
 */
package com.prirero.android.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground off the main thread, then onSuccess or onError on the main thread.
 */
public abstract class AsyncTask<P, G, R> {

    /**
     * A cached pool reuses idle threads or starts new ones, so tasks run in parallel with no
     * ordering between them.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @SafeVarargs
    public final void execute(P... params) {
        EXECUTOR.execute(() -> {
            // Callbacks go to the main looper whatever thread called execute.
            Handler main = new Handler(Looper.getMainLooper());
            try {
                R result = doInBackground(params);
                main.post(() -> onSuccess(result));
            } catch (Throwable th) {
                main.post(() -> onError(th));
            }
        });
    }

    protected abstract R doInBackground(P... params) throws Exception;

    protected abstract void onSuccess(R result);

    protected abstract void onError(Throwable th);
}
