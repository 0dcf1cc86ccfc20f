/*
 * Sends synchronous OkHttp requests to one url, with one fixed header map on every request. post
 * and delete both build through request() and send through execute(). execute turns a transport
 * IOException into a synthetic 503 response, so callers only need isSuccessful and must close
 * every response. Each call blocks the calling thread.
 */
package com.prirero.android.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Calls one url of a server. A request that does not reach the server gives an unsuccessful
 * response (503) instead of an exception.
 */
public class RemoteUrlLoader {

    /**
     * One client is shared by every loader, so its connection pool and threads are reused across
     * calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String url;
    private final Map<String, String> headers;

    public RemoteUrlLoader(String url) {
        this(url, Collections.emptyMap());
    }

    public RemoteUrlLoader(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /**
     * Posts the params as a JSON object.
     */
    public Response post(Map<String, String> params) throws JsonProcessingException {
        // The params map becomes a JSON object such as {"app_version":"1.0"}. A serialisation
        // failure is thrown before any request is made.
        String body = ObjectMapperFactory.getObjectMapper().writeValueAsString(params);
        return execute(request().post(RequestBody.create(body, JSON)).build());
    }

    public Response delete() {
        return execute(request().delete().build());
    }

    private Request.Builder request() {
        // The same header map goes on every request built by this loader.
        return new Request.Builder().url(url).headers(Headers.of(headers));
    }

    private Response execute(Request request) {
        try {
            return CLIENT.newCall(request).execute();
        } catch (IOException e) {
            // In the synthetic response, the message is the exception's message, or "null" through
            // String.valueOf when it has none. The body is empty rather than absent, so reading it
            // gives "".
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                    .code(503).message(String.valueOf(e.getMessage()))
                    .body(ResponseBody.create("", null)).build();
        }
    }
}
