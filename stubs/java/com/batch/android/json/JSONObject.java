/*
 * Stand-in for the Batch SDK's JSON classes (com.batch.android.json), which no registry serves
 * here; the work is handed on to org.json.
 */
package com.batch.android.json;

public class JSONObject {

    private final org.json.JSONObject json = new org.json.JSONObject();

    public JSONObject put(String name, Object value) throws JSONException {
        try {
            json.put(name, value instanceof JSONObject ? ((JSONObject) value).json : value);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
