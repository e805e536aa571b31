/*
 * Sends form POSTs through OkGo, tagged with the calling Context, and turns each answer into one
 * listener call. requestFailure fires for a non-200 code, an unparseable body or a network error;
 * otherwise requestSuccess gets either the whole JSON object or only its data object. Finish()
 * follows on each of these paths, so callers hide their loading dialog there.
 */
package com.galnero.discoveryou.common;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form fields to the server. Every answer is {"code":200,"msg":"...","data":...}; code 200
 * is success, any other code a failure with its msg.
 */
public class ApiService {
    private static final int SUCCESS = 200;

    /** Hands the whole answer to requestSuccess. */
    public static void POST_SERVICE(Context context, String url, Map<String, String> params, OnRequestDataListener listener) {
        post(context, url, params, listener, false);
    }

    /** Hands the answer's data object to requestSuccess. */
    public static void POST_SERVICE_DATA(Context context, String url, Map<String, String> params, OnRequestDataListener listener) {
        post(context, url, params, listener, true);
    }

    /**
     * dataOnly picks which object reaches requestSuccess; the code and msg checks are the same for
     * both.
     */
    private static void post(Context context, String url, Map<String, String> params, OnRequestDataListener listener, boolean dataOnly) {
        OkGo.<String>post(url).tag(context).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    // optInt yields 0 when "code" is missing, so such an answer counts as a
                    // failure.
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    if (code != SUCCESS) {
                        listener.requestFailure(code, msg);
                    } else if (dataOnly) {
                        // optJSONObject gives null when data is absent or not an object (for
                        // example an array), so a dataOnly success can hand null to the listener.
                        listener.requestSuccess(code, json.optJSONObject("data"), msg);
                    } else {
                        listener.requestSuccess(code, json, msg);
                    }
                } catch (JSONException e) {
                    // -1 marks failures found on the client rather than reported by the server;
                    // network errors below use the same value.
                    listener.requestFailure(-1, "数据解析失败");
                }
                // Reached after success, server failure and parse failure alike.
                listener.Finish();
            }

            @Override
            public void onError(Response<String> response) {
                listener.requestFailure(-1, "网络连接失败");
                listener.Finish();
            }
        });
    }
}
