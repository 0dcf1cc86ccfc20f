package com.prirero.android.appscripts.core;

import com.prirero.android.concurrent.AsyncTask;
import com.prirero.android.utils.ObjectMapperFactory;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

import java.util.Map;

/**
 * Runs app scripts with Rhino, off the main thread.
 */
public class AsExecutor {

    /**
     * Runs the script with {@code data} bound to the given map. The script's last value comes back
     * on the main thread as plain maps, lists and values; an error, as the throwable.
     */
    public void runScript(String source, Map<String, Object> data, String path, OnScriptExecutedCallBack callBack) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) throws Exception {
                Context context = Context.enter();
                try {
                    context.setOptimizationLevel(-1);
                    Scriptable scope = context.initStandardObjects();
                    String json = ObjectMapperFactory.getObjectMapper().writeValueAsString(data);
                    scope.put("data", scope, NativeJSON.parse(context, scope, json, (c, s, t, args) -> args[1]));
                    Object result = context.evaluateString(scope, source, path, 1, null);
                    if (result == null || result instanceof Undefined) {
                        return null;
                    }
                    String resultJson = (String) NativeJSON.stringify(context, scope, result, null, null);
                    return ObjectMapperFactory.getObjectMapper().readValue(resultJson, Object.class);
                } finally {
                    Context.exit();
                }
            }

            @Override
            protected void onSuccess(Object result) {
                callBack.onSuccessResult(result);
            }

            @Override
            protected void onError(Throwable error) {
                callBack.onErrorResult(error);
            }
        }.execute();
    }
}
