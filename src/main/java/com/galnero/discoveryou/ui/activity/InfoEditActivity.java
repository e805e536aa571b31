/*
 * Lets the user change their display name. The trimmed input is checked for emptiness, then posted
 * with the stored token. Success toasts and closes the screen, a failure shows the server's msg,
 * and Finish hides the loading dialog either way.
 */
package com.galnero.discoveryou.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Edits the signed-in user's name.
 */
public class InfoEditActivity extends BaseActivity {
    private EditText etName;

    @Override
    protected int getContentResId() {
        return R.layout.activity_info_edit;
    }

    @Override
    protected void onUIReady() {
        initTitleBar("设置昵称");
        etName = findViewById(R.id.et_name);
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Trimming means a name made only of spaces counts as empty.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("昵称不能为空");
            return;
        }
        // The dialog is shown only after validation, so an empty name never leaves it open.
        showHD();
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("name", name);
        ApiService.POST_SERVICE(this, "https://app-server.example/front/user/updateName", map, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String msg) {
                // The screen closes without returning a result, so a screen showing the name has
                // to load it again to see the change.
                toast("修改成功");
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
