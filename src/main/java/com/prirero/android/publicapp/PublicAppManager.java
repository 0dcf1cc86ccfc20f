/*
 * Posts this device's id to the public app's activation-code path and returns the activationCode
 * field of the JSON answer.
 */
package com.prirero.android.publicapp;

import com.prirero.android.api.RemoteUrlLoader;
import com.prirero.android.utils.AndroidUDID;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.IOException;
import java.util.Collections;

import io.reactivex.Single;
import okhttp3.Response;

/**
 * Asks the public app's server for an activation code for this device.
 */
public class PublicAppManager {

    public static final String ACTIVATION_CODE_PATH = "/activation-code";

    public Single<String> getPublicActivationCode(String publicAppUrl) {
        // fromCallable defers the request until subscription; a non-success status or a thrown
        // IOException ends the Single with that error. The path is appended directly to
        // publicAppUrl, and the response is closed after reading.
        return Single.fromCallable(() -> {
            try (Response response = new RemoteUrlLoader(publicAppUrl + ACTIVATION_CODE_PATH)
                    .post(Collections.singletonMap("device_id", AndroidUDID.getUdid()))) {
                if (!response.isSuccessful()) {
                    throw new IOException("Public activation code: " + response.code());
                }
                return ObjectMapperFactory.getObjectMapper().readTree(response.body().bytes()).get("activationCode").asText();
            }
        });
    }
}
