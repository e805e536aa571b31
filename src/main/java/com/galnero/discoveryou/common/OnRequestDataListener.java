package com.galnero.discoveryou.common;

import org.json.JSONObject;

/**
 * Answer of one server request: success or failure, then Finish() either way.
 */
public interface OnRequestDataListener {
    /**
     * Under POST_SERVICE_DATA, json is the data object and may be null.
     */
    void requestSuccess(int code, JSONObject json, String msg);

    void requestFailure(int code, String msg);

    /**
     * Always called last, after either outcome; hide progress here.
     */
    void Finish();
}
