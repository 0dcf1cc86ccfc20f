/*
 * Returns BuildConfig.SEM_VERSION, the version sent to the identity server.
 */
package com.prirero.android.helpers;

import com.prirero.android.BuildConfig;

public final class AppHelper {

    private AppHelper() {
    }

    public static String getAppVersion() {
        return BuildConfig.SEM_VERSION;
    }
}
