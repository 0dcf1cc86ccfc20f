/*
 * Checks push token registration and deletion, device status and event purging against a
 * MockWebServer. The server records each request under "METHOD path" and answers every request
 * with the current status and token id tok-1. setUp writes me.json with one event, demo, whose
 * nodeUrl is the server, loads it through MeDoc and sets an FCM token. Tests activate the event or
 * call PushTokenManager, then poll a PushTokenStorage until the expected state appears.
 */
package com.prirero.android.pushtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prirero.android.AppTest;
import com.prirero.android.PrireRoActivity;
import com.prirero.android.eventlist.handler.EventListHandler;
import com.prirero.android.models.MeDoc;
import com.prirero.android.models.PrireRoEvent;
import com.prirero.android.utils.ObjectMapperFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Push tokens, device status and purging an event, against a local event server.
 */
public class EventServerTest extends AppTest {

    private static final String EVENT_PATH = "/api/events/demo";

    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher runs on server threads while the test reads, hence the concurrent map. A
     * repeated request key overwrites the earlier request.
     */
    private final Map<String, RecordedRequest> requests = new ConcurrentHashMap<>();
    /**
     * Read on server threads; changing it mid-test switches the response code for later requests
     * only.
     */
    private volatile int status = 200;
    private PrireRoEvent event;
    private PushTokenStorage storage;

    @Before
    public void setUpServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.put(request.getMethod() + " " + request.getPath(), request);
                // Every path gets the same body, so a registration always yields the id tok-1.
                return new MockResponse().setResponseCode(status).setBody("{\"id\": \"tok-1\"}");
            }
        });
        server.start();
        write("app/me.json", "{\"events\": {\"demo\": {\"eventId\": \"demo\", \"activationCode\": \"DEMO\", \"nodeUrl\": \""
                + server.url("/").toString().replaceAll("/$", "") + "\"}}}");
        // blockingGet() waits on the calling thread until MeDoc is loaded.
        event = MeDoc.get().blockingGet().getEvents().get("demo");
        storage = new PushTokenStorage();
        app.setFcmRegistrationToken("fcm-1");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private Map<?, ?> body(String request) throws Exception {
        return ObjectMapperFactory.getObjectMapper().readValue(requests.get(request).getBody().readUtf8(), Map.class);
    }

    @Test
    public void activeEventRegistersItsPushTokenOnceAndDeletesIt() throws Exception {
        app.setActiveEvent(event);
        // Registration sends the FCM token and platform in the JSON body and the event's
        // activation code as a header, and stores the id from the response.
        waitFor(() -> "tok-1".equals(storage.getRequestPushTokenInPreferences(event)));
        Map<?, ?> params = body("POST " + EVENT_PATH + "/push/register");
        assertEquals("fcm-1", params.get("token"));
        assertEquals("android", params.get("platform"));
        assertEquals("DEMO", requests.get("POST " + EVENT_PATH + "/push/register").getHeader("X-Activation-Code"));

        requests.clear();
        // A token is already stored, so no register request is expected. Absence cannot be waited
        // for, so a real 300 ms sleep gives background work time.
        PushTokenManager.getInstance().createPushToken();
        Thread.sleep(300);
        assertFalse(requests.containsKey("POST " + EVENT_PATH + "/push/register"));

        PushTokenManager.getInstance().deletePushToken(event);
        // Deletion puts the stored id in the path and clears it from storage.
        waitFor(() -> storage.getRequestPushTokenInPreferences(event) == null);
        assertTrue(requests.containsKey("DELETE " + EVENT_PATH + "/push/tok-1"));
    }

    @Test
    public void activeEventPostsTheDeviceStatus() throws Exception {
        app.setActiveEvent(event);
        waitFor(() -> requests.containsKey("POST " + EVENT_PATH + "/log/app/status"));
        Map<?, ?> params = body("POST " + EVENT_PATH + "/log/app/status");
        assertEquals("android", params.get("platform"));
        // Only the presence of these keys is checked, not their values.
        assertTrue(params.keySet().containsAll(java.util.List.of("device", "device_id", "app_version", "os_version", "system_locale")));
    }

    @Test
    public void failedCreationIsRetried() throws Exception {
        status = 500;
        app.setActiveEvent(event);
        // A 500 on registration leaves a retry mark. After the switch to 200, a retry stores the
        // token and clears the mark.
        waitFor(() -> storage.hasRetry(event));

        status = 200;
        PushTokenManager.getInstance().retryFailedPushToken();
        waitFor(() -> storage.has(event) && !storage.hasRetry(event));
    }

    @Test
    public void failedDeletionIsRetried() throws Exception {
        PushToken token = new PushToken();
        token.setId("tok-1");
        // Storing a token directly gives deletion an id without a register call.
        storage.store(event, token);
        status = 500;
        PushTokenManager.getInstance().deletePushToken(event);
        waitFor(() -> !storage.getAllDeleteRetryEndPoints().isEmpty());
        // A failed delete keeps the token and records a retry endpoint; a retry that succeeds
        // clears both.
        assertTrue(storage.has(event));

        status = 200;
        PushTokenManager.getInstance().retryFailedPushToken();
        waitFor(() -> storage.getAllDeleteRetryEndPoints().isEmpty() && !storage.has(event));
    }

    @Test
    public void purgingTheActiveEventRemovesItAndDeletesItsToken() throws Exception {
        app.setActiveEvent(event);
        waitFor(() -> storage.has(event));
        PrireRoEvent[] purged = new PrireRoEvent[1];

        // The callback receives the purged event. Afterwards its folder is deleted, me.json has no
        // events, the active event is cleared and the activity is started again.
        new EventListHandler(e -> purged[0] = e).purgeEvent(event);
        waitFor(() -> purged[0] == event && requests.containsKey("DELETE " + EVENT_PATH + "/push/tok-1"));
        assertFalse(event.getEventDatabase().getFolder().exists());
        assertTrue(MeDoc.get().blockingGet().getEvents().isEmpty());
        assertNull(app.getActiveEvent());
        // Reads the intent the app started through the Robolectric shadow.
        assertEquals(PrireRoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Storage is cleared separately from the DELETE request, so it gets its own wait.
        waitFor(() -> !storage.has(event));
    }
}
