package com.prirero.android.helpers;

import com.prirero.android.models.PrireRoEvent;
import com.prirero.android.utils.AndroidUDID;

import java.util.HashMap;
import java.util.Map;

public final class NetworkHelper {

    private NetworkHelper() {
    }

    /**
     * Headers that identify this device and its activation of the event to the event's server.
     */
    public static Map<String, String> getServerAuthHeaders(PrireRoEvent event) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Device-Id", AndroidUDID.getUdid());
        headers.put("X-Activation-Code", event.getActivationCode());
        return headers;
    }
}
