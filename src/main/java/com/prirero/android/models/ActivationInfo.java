package com.prirero.android.models;

/**
 * How the app may be activated, as the identity server gives it.
 */
public class ActivationInfo {

    private boolean universalAppMode;
    private boolean publicApp;
    private String publicAppUrl;

    public boolean getUniversalAppMode() {
        return universalAppMode;
    }

    public boolean getPublicApp() {
        return publicApp;
    }

    public String getPublicAppUrl() {
        return publicAppUrl;
    }
}
