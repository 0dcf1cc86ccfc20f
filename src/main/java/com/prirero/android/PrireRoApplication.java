package com.prirero.android;

import android.app.Application;

import com.prirero.android.api.PrireRoDatabase;
import com.prirero.android.models.DeviceStatus;
import com.prirero.android.models.PrireRoEvent;
import com.prirero.android.pushtoken.PushTokenManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PrireRoApplication extends Application {

    private static PrireRoApplication instance;

    private PrireRoEvent activeEvent;
    /**
     * Navs already loaded, by id.
     */
    private final Map<String, Map<String, Object>> allNavs = new HashMap<>();
    /**
     * Handed in by the push host.
     */
    private String fcmRegistrationToken;

    public static PrireRoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PushTokenManager.getInstance().retryFailedPushToken();
    }

    /**
     * The app database: the user's "me" document and the app's own documents.
     */
    public PrireRoDatabase getAppDatabase() {
        return new PrireRoDatabase(new File(getFilesDir(), "app"));
    }

    public PrireRoEvent getActiveEvent() {
        return activeEvent;
    }

    /**
     * Making an event active registers its push token and sends the device status to its node.
     */
    public void setActiveEvent(PrireRoEvent activeEvent) {
        this.activeEvent = activeEvent;
        allNavs.clear();
        PushTokenManager.getInstance().createPushToken();
        DeviceStatus.INSTANCE.updateDeviceStatusDocument(this);
    }

    public Map<String, Map<String, Object>> getAllNavs() {
        return allNavs;
    }

    public String getFcmRegistrationToken() {
        return fcmRegistrationToken;
    }

    public void setFcmRegistrationToken(String fcmRegistrationToken) {
        this.fcmRegistrationToken = fcmRegistrationToken;
    }
}
