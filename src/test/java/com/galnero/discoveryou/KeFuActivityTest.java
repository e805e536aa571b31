/*
 * Checks the customer-service screen: three collapsible help sections whose arrow image follows
 * their state, the back button, and the phone line. The phone line asks for the call permission
 * through the permission library's bridge activity and dials only once that permission is granted.
 */
package com.galnero.discoveryou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.galnero.discoveryou.ui.newactivity.KeFuActivity;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KeFuActivityTest extends AppTest {

    @Test
    public void eachSectionExpandsAndCollapsesWithItsArrow() {
        KeFuActivity activity = Robolectric.setupActivity(KeFuActivity.class);
        assertTrue(texts(activity).contains("客服"));
        // Each row holds a section's header, body and arrow ids, in that order, matching indexes
        // 0, 1 and 2 used in the loop.
        int[][] sections = {
            {R.id.ysmgn_rel, R.id.ysmgn_rel_expand, R.id.ysmgn_jt_img},
            {R.id.rhhqdw_rel, R.id.rhhqdw_rel_expand, R.id.rhhqdw_jt_img},
            {R.id.sfxysq_rel, R.id.sfxysq_rel_expand, R.id.sfxysq_jt_img}};
        for (int[] section : sections) {
            View body = activity.findViewById(section[1]);
            ImageView arrow = activity.findViewById(section[2]);
            // Every body starts hidden. A header click shows it with the up arrow, and a second
            // click hides it again with the down arrow.
            assertEquals(View.GONE, body.getVisibility());
            click(activity.findViewById(section[0]));
            assertEquals(View.VISIBLE, body.getVisibility());
            // getCreatedFromResId tells which resource the arrow's drawable was loaded from.
            assertEquals(R.mipmap.up_jt, shadowOf(arrow.getDrawable()).getCreatedFromResId());
            click(activity.findViewById(section[0]));
            assertEquals(View.GONE, body.getVisibility());
            assertEquals(R.mipmap.down_jt, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        }
        click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneLineDialsOnceGrantedAndSaysSoWhenDenied() {
        KeFuActivity activity = Robolectric.setupActivity(KeFuActivity.class);
        View phone = activity.findViewById(R.id.tv_phone_kf);

        // Without the permission, the click starts the bridge activity that requests it instead of
        // dialling.
        click(phone);
        Intent request = nextStarted();
        assertEquals(BridgeActivity.class.getName(), request.getComponent().getClassName());
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, request).setup().get();
        // Reporting CALL_PHONE as denied leads to the permission toast; it arrives asynchronously,
        // hence the polling.
        bridge.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        waitUntil(() -> "请同意电话权限".equals(ShadowToast.getTextOfLatestToast()));

        // Once the permission is granted, the click skips the request and starts a dial intent for
        // the service number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(phone);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
