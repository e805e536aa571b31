/*
 * Lists the device's phone contacts, sorted by display name, once READ_CONTACTS is granted. A tap
 * either returns the number to a caller that used startActivityForResult, or posts a friend
 * application for that contact. On a successful application it opens AddResultActivity and closes
 * this screen. The list starts empty and is filled only from the permission callback; on denial it
 * stays empty and a toast is shown.
 */
package com.galnero.discoveryou.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.bean.ContactBean;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.ui.adapter.ContactAdapter;
import com.galnero.discoveryou.utils.ActivityUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The device's contacts. A tap returns the number as "phone" when started for a result, else sends
 * that number a friend application.
 */
public class ContactActivity extends BaseActivity {
    private ContactAdapter contactAdapter;

    @Override
    protected int getContentResId() {
        return R.layout.activity_list;
    }

    @Override
    protected void onUIReady() {
        initTitleBar("通讯录");
        // null data: the adapter has no rows until setNewData.
        contactAdapter = initList(new ContactAdapter(null));
        contactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContactBean contact = contactAdapter.getData().get(position);
                // getCallingActivity() is non-null only when this screen was started for a result,
                // which is how one screen serves both picking and adding.
                if (getCallingActivity() != null) {
                    setResult(RESULT_OK, new Intent().putExtra("phone", contact.getNumber()));
                    finish();
                } else {
                    addFriend(contact);
                }
            }
        });
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                // Reads all contacts in one pass and replaces the adapter's rows.
                contactAdapter.setNewData(readContacts());
            }

            @Override
            public void permissionDenied(String[] permissions) {
                toast("请同意通讯录权限");
            }
        }, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Builds one ContactBean per phone row, so a contact with several numbers appears once per
     * number. The cursor is closed by try-with-resources, and a null cursor yields an empty list.
     */
    private List<ContactBean> readContacts() {
        List<ContactBean> contacts = new ArrayList<>();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Passing columns[0] as the sort order sorts rows by display name.
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, columns[0])) {
            while (cursor != null && cursor.moveToNext()) {
                // Digits only, without a leading 86 country code
                String number = cursor.getString(1).replaceAll("[^0-9]", "").replaceFirst("^86(\\d{11})$", "$1");
                // For example, "+86 131-2345-6789" becomes "8613123456789" and then "13123456789".
                // A number that is not 86 followed by exactly 11 digits keeps all its digits.
                contacts.add(new ContactBean(cursor.getString(0), number));
            }
        }
        return contacts;
    }

    /**
     * Sends the contact's name as the friend's nickname, along with the cleaned number and the
     * stored token. The answer's content is not read; only success or failure matters.
     */
    private void addFriend(ContactBean contact) {
        showHD();
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("nickname", contact.getName());
        map.put("phone", contact.getNumber());
        ApiService.POST_SERVICE(this, "https://app-server.example/api/user/addfriend", map, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String msg) {
                // Started before finish(), so the result screen takes this one's place.
                ActivityUtils.startActivity(AddResultActivity.class);
                finish();
            }

            @Override
            public void requestFailure(int code, String msg) {
                toast(msg);
            }

            @Override
            public void Finish() {
                // Finish also runs after success, dismissing the dialog on a screen that is
                // already finishing.
                dismissHD();
            }
        });
    }
}
