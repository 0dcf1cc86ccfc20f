/*
 * Runs ActivationDataModel against a MockWebServer. The server answers /activation/info with an
 * info that enables the public app at the server's /public URL, and any other path with activation
 * code PUB-1. settings.json points idsServerUrl at the server. LiveData results are read through
 * value(), which observes and pumps the looper until a value arrives.
 */
package com.prirero.android.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.prirero.android.AppTest;
import com.prirero.android.models.ActivationInfo;
import com.prirero.android.models.resource.DataResource;
import com.prirero.android.publicapp.PublicAppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Activation as a screen runs it, against a local identity server and public app server.
 */
public class ActivationDataModelTest extends AppTest {

    private final MockWebServer server = new MockWebServer();
    private final ActivationDataModel model = new ActivationDataModel(new PublicAppManager());

    @Before
    public void setUpServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The public app request is matched only by exclusion: any path other than
                // /activation/info gets the code body.
                return new MockResponse().setBody(request.getPath().equals("/activation/info")
                        ? "{\"universalAppMode\": false, \"publicApp\": true, \"publicAppUrl\": \"" + server.url("/public") + "\"}"
                        : "{\"activationCode\": \"PUB-1\"}");
            }
        });
        server.start();
        // The trailing slash of the server's root URL is stripped before it is written as
        // idsServerUrl.
        write("app/settings.json", "{\"idsServerUrl\": \"" + server.url("/").toString().replaceAll("/$", "") + "\"}");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static Object value(LiveData<?> liveData) throws InterruptedException {
        Object[] value = new Object[1];
        // The observer is never removed, and a later emission overwrites the slot. value() returns
        // whatever non-null item is held when waitFor sees it.
        liveData.observeForever(item -> value[0] = item);
        waitFor(() -> value[0] != null);
        return value[0];
    }

    private static ActivationInfo info(Object resource) {
        // Assumes a Success; an Error resource fails here with ClassCastException.
        return (ActivationInfo) ((DataResource.Success<?>) resource).getData();
    }

    @Test
    public void activationCodeMatchesTheUsersEvents() throws Exception {
        // Against the example data, the test expects "demo" to match and "abc" not to.
        assertEquals(new DataResource.Success<>(true), value(model.activatePublicAppViaCode("demo")));
        assertEquals(new DataResource.Success<>(false), value(model.activatePublicAppViaCode("abc")));
    }

    @Test
    public void publicAppGivesACodeOnlyToUsersWithout() throws Exception {
        // Info is loaded online first, so the model has the public app URL from the dispatcher
        // before it asks for a code.
        value(model.loadActivationInfoOnline());
        assertEquals(new DataResource.Success<>("PUB-1"), value(model.activateViaPublicApp()));

        // Once me.json holds the user's own activation code, the same call must yield an Error
        // instead of PUB-1.
        write("app/me.json", "{\"activationCode\": \"OWN\", \"events\": {}}");
        assertTrue(value(model.activateViaPublicApp()) instanceof DataResource.Error);
    }

    @Test
    public void activationInfoLoadedOnlineIsKeptForOffline() throws Exception {
        // A fresh model with no stored info falls back to defaults: publicApp false, no URL and no
        // public app activation.
        ActivationInfo defaults = info(value(model.loadActivationInfoOffline()));
        assertFalse(defaults.getPublicApp());
        assertNull(defaults.getPublicAppUrl());
        assertFalse(model.getCanActivateWithPublicApp().getValue());

        // Separate model instances are used, so the offline result can only come from what the
        // online load stored, not from one model's memory.
        ActivationInfo online = info(value(new ActivationDataModel(new PublicAppManager()).loadActivationInfoOnline()));
        assertTrue(online.getPublicApp());
        ActivationDataModel offlineModel = new ActivationDataModel(new PublicAppManager());
        assertEquals(online.getPublicAppUrl(), info(value(offlineModel.loadActivationInfoOffline())).getPublicAppUrl());
        assertTrue(offlineModel.getCanActivateWithPublicApp().getValue());
    }
}
