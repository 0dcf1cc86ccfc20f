/*
 * Reports the device's maker and model, OS release and default locale as plain strings.
 */
package com.prirero.android.helpers;

import android.os.Build;

import java.util.Locale;

public final class DeviceHelper {

    private DeviceHelper() {
    }

    public static String getDeviceLongName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Locale.toString form, for example "en_US".
     */
    public static String getSystemDefaultLocaleString() {
        return Locale.getDefault().toString();
    }
}
