package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * A nav document. Fields that this type does not declare are kept, so that the doc can be read
 * again as the type of its nav.
 */
public class NavDoc {

    @JsonProperty("_id")
    private String id;
    private String nav;
    private String title;
    private final Map<String, Object> otherFields = new HashMap<>();

    public String getId() {
        return id;
    }

    public String getNav() {
        return nav;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @JsonAnyGetter
    Map<String, Object> getOtherFields() {
        return otherFields;
    }

    @JsonAnySetter
    void setOtherField(String name, Object value) {
        otherFields.put(name, value);
    }
}
