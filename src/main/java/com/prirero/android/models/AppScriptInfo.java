package com.prirero.android.models;

import java.io.Serializable;
import java.util.Map;

/**
 * An app script of the active event and the params it is run with.
 */
public class AppScriptInfo implements Serializable {

    private String jsPath;
    private Map<String, Object> params;

    public String getJsPath() {
        return jsPath;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
