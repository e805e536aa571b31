/*
 * Robolectric tests for CenterFragment. Each test sets up user state on the server through call,
 * hosts a fresh fragment and compares its views with that state. The first test covers the
 * nickname, the VIP expiry, the unread dot on the message entry and the activity each entry
 * starts. The second drives the avatar picker with a generated red PNG and checks the upload
 * against the server's head_portrait path. details reads the server's view of the user back with
 * the token that signIn returns.
 */
package com.galnero.discoveryou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galnero.discoveryou.ui.activity.AboutActivity;
import com.galnero.discoveryou.ui.activity.InfoEditActivity;
import com.galnero.discoveryou.ui.activity.NewsCenterActivity;
import com.galnero.discoveryou.ui.activity.VipPayActivity;
import com.galnero.discoveryou.ui.fragment.CenterFragment;
import com.galnero.discoveryou.ui.newactivity.UserInfoActivity;
import com.galnero.discoveryou.utils.SpfUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CenterFragmentTest extends AppTest {
    private static final String ME = "13800000001";

    /**
     * Returns the data object of /api/user/details for the token, so assertions can compare the
     * screen with what the server holds, such as vip_expire_time and head_portrait.
     */
    private JsonObject details(String token) {
        return call("/api/user/details", "token", token).getAsJsonObject("data");
    }

    @Test
    public void showsTheProfileVipStateAndUnreadDotAndOpensItsEntries() {
        String token = signIn(ME, "pw");
        // The name is set on the server before the fragment is hosted, so the first load must
        // already show it in both tv_nick and the super_nick entry.
        call("/front/user/updateName", "token", token, "name", "小明");
        FragmentActivity host = host(new CenterFragment()).get();
        assertEquals("小明", ((TextView) host.findViewById(R.id.tv_nick)).getText().toString());
        assertTrue(texts(host.findViewById(R.id.super_nick)).contains("小明"));
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_no_vip).getVisibility());
        // No friend application exists yet, so the message entry's text must have no ● dot.
        assertTrue(!texts(host.findViewById(R.id.super_msg)).contains("●"));

        // VIP status and an incoming application from 13800000002 are added only now, and a second
        // fragment is hosted so that its load sees them.
        server.makeVip(ME);
        call("/api/user/addfriend", "token", register("13800000002"), "nickname", ME, "phone", ME);
        host = host(new CenterFragment()).get();
        assertEquals(View.GONE, host.findViewById(R.id.tv_no_vip).getVisibility());
        // The expected text is the server's vip_expire_time string with 到期 appended, so the date
        // must be shown exactly as the server sends it.
        assertEquals(details(token).get("vip_expire_time").getAsString() + "到期",
            ((TextView) host.findViewById(R.id.tv_vip_date)).getText().toString());
        assertTrue(texts(host.findViewById(R.id.super_msg)).contains("●"));

        // entries and opened are parallel arrays: tapping entries[i] must start opened[i], and
        // both iv_set and super_nick lead to InfoEditActivity.
        int[] entries = {R.id.iv_set, R.id.super_nick, R.id.super_vip, R.id.super_about, R.id.super_msg};
        Class<?>[] opened = {InfoEditActivity.class, InfoEditActivity.class, VipPayActivity.class, AboutActivity.class, NewsCenterActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(host.findViewById(entries[i]));
            assertEquals(opened[i].getName(), nextStarted().getComponent().getClassName());
        }
        assertTrue(texts(Robolectric.setupActivity(AboutActivity.class)).contains("DiscoverYou 1.0"));

        // Share is expected to add a child fragment tagged share inside the host's first fragment,
        // and that fragment's view must contain the nickname.
        click(host.findViewById(R.id.super_share));
        Fragment center = host.getSupportFragmentManager().getFragments().get(0);
        assertTrue(texts(center.getChildFragmentManager().findFragmentByTag("share").requireView()).contains("小明"));
    }

    /** Picks a red picture from the gallery as the new avatar and waits for the upload's replies. */
    private File pickAvatar(FragmentActivity host) throws IOException {
        click(host.findViewById(R.id.iv_header_edit));
        // A one-element array lets the waitUntil lambda store the intent, because a lambda cannot
        // assign to a local variable.
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (pick[0] = shadowOf(host).getNextStartedActivityForResult()) != null);
        assertEquals(Intent.ACTION_PICK, pick[0].intent.getAction());

        // The pick result points at a 16×16 all-red PNG written to the cache dir, so its bytes and
        // its centre colour can be checked after the upload.
        File picked = new File(app.getCacheDir(), "gallery.png");
        Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();
        return picked;
    }

    /**
     * Native graphics mode gives real PNG encoding and real pixels, which the byte comparison and
     * the red-centre check both rely on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewAvatarIsPickedUploadedAndShownHereAndOnTheUserCentre() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA);
        String token = signIn(ME, "pw");
        FragmentActivity host = host(new CenterFragment()).get();
        ImageView header = host.findViewById(R.id.iv_header);
        Drawable before = header.getDrawable();
        File picked = pickAvatar(host);
        String avatar = details(token).get("head_portrait").getAsString();
        // head_portrait holds a file path here, and the stored file must match the picked PNG byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(avatar).toPath()));
        waitUntil(() -> header.getDrawable() != before);

        ImageView centre = Robolectric.setupActivity(UserInfoActivity.class).findViewById(R.id.iv_header);
        // UserInfoActivity, created after the upload, must show the new avatar as a BitmapDrawable
        // whose middle colour is red.
        waitUntil(() -> centre.getDrawable() instanceof BitmapDrawable && middle(((BitmapDrawable) centre.getDrawable()).getBitmap()) == Color.RED);

        // A refused upload (the session has run out) answers without data: the progress dialog still closes.
        SpfUtils.saveString("token", "expired");
        pickAvatar(host);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
