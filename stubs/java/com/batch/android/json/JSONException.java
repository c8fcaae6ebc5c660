/*
 * Stand-in for the Batch SDK's JSON classes (com.batch.android.json), which no registry serves
 * here; the work is handed on to org.json.
 */
package com.batch.android.json;

public class JSONException extends Exception {

    public JSONException(String message) {
        super(message);
    }
}
