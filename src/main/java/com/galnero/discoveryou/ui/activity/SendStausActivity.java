/*
 * Lets the user write a post and sends it, with the position string kept in SpfUtils, to the
 * server's addQuanzi path. onUIReady wires the send button to send(), which checks the text, shows
 * the progress indicator and posts token, content and position. On success it toasts, sets the
 * result and closes the screen; on failure it toasts the server message and leaves the text for
 * another try; Finish hides the indicator.
 */
package com.galnero.discoveryou.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.utils.SpfUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts to the circle, with the saved position; returns result code 1001 once posted.
 */
public class SendStausActivity extends BaseActivity {
    private EditText etContent;

    @Override
    protected int getContentResId() {
        return R.layout.activity_send_status;
    }

    @Override
    protected void onUIReady() {
        initTitleBar("发布动态");
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // Trimmed so that text of only spaces counts as empty and is refused before any request is
        // made.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请输入内容");
            return;
        }
        showHD();
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("content", content);
        // Reads the position saved under the "location" key; with none saved SpfUtils gives an
        // empty string, which is sent as it is.
        map.put("weizhi", SpfUtils.getString("location"));
        ApiService.POST_SERVICE(this, "https://app-server.example/front/user/addQuanzi", map, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String msg) {
                toast("发布成功");
                // setResult comes before finish so the calling screen receives the code when this
                // one closes.
                setResult(1001);
                finish();
            }

            @Override
            public void requestFailure(int code, String msg) {
                toast(msg);
            }

            @Override
            public void Finish() {
                dismissHD();
            }
        });
    }
}
