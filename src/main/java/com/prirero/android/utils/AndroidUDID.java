/*
 * Gives a random UUID made on the first call and stored under "udid" in the "device" preferences,
 * so later calls return the same value.
 */
package com.prirero.android.utils;

import android.content.SharedPreferences;

import com.prirero.android.PrireRoApplication;

import java.util.UUID;

/**
 * Identifier of this installation: made once and kept in the preferences.
 */
public final class AndroidUDID {

    private AndroidUDID() {
    }

    /**
     * Synchronized so two first calls cannot each make and store a different id.
     */
    public static synchronized String getUdid() {
        SharedPreferences preferences = PrireRoApplication.getInstance().getSharedPreferences("device", 0);
        String udid = preferences.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            preferences.edit().putString("udid", udid).apply();
        }
        return udid;
    }
}
