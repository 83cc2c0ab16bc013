/*
 * Collects request fields by name, kept in insertion order.
 */
package com.alsavo.http;

import java.util.LinkedHashMap;

public class RequestParams {
    final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        // A null value is skipped, so any earlier value stays; a repeated key replaces the value
        // but keeps its first position.
        if (value != null) {
            fields.put(key, value);
        }
    }
}
