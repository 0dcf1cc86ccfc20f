/*
 * Builds an event's API url by concatenation: node "N" and event "e1" give "N/api/events/e1".
 */
package com.prirero.android.api;

public final class PrireRoApi {

    private PrireRoApi() {
    }

    public static String getNodeApiEventUrl(String nodeUrl, String eventId) {
        return nodeUrl + "/api/events/" + eventId;
    }
}
