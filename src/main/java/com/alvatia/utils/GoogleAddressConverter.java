/*
 * Reads a JSON answer with a "status" field and a "results" array, such as
 * HttpConfig.getJSONfromURL returns.
 */
package com.alvatia.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the address line out of a reverse geocoding answer.
 */
public class GoogleAddressConverter {

    /**
     * The formatted address of the first result when the status is "OK", else null.
     */
    public String getAddress(JSONObject answer) {
        // The status is compared ignoring case, and a missing status fails the check.
        if (answer == null || !"OK".equalsIgnoreCase(answer.optString("status"))) {
            return null;
        }
        JSONArray results = answer.optJSONArray("results");
        // optJSONObject gives null for an empty array, so zero results return null instead of
        // throwing.
        JSONObject first = results == null ? null : results.optJSONObject(0);
        // The null fallback makes a missing field return null instead of optString's empty
        // default.
        return first == null ? null : first.optString("formatted_address", null);
    }
}
