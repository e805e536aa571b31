/*
 * Drives the home screen under Robolectric against the test server that AppTest holds. It checks
 * the drawer's signed-out and signed-in text, the location-services prompt, the markers drawn
 * after each fix, and the screen each entry starts. Users are created by signing in through the
 * shared helpers. settle() is called before most assertions so that pending work has finished. A
 * sign-in made after the home screen was created shows up only after that screen is paused and
 * resumed, which is why two tests keep a controller and cycle it.
 */
package com.galnero.discoveryou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.galnero.discoveryou.ui.activity.FriendActivity;
import com.galnero.discoveryou.ui.activity.InfoEditActivity;
import com.galnero.discoveryou.ui.activity.LoginActivity;
import com.galnero.discoveryou.ui.activity.TrackActivity;
import com.galnero.discoveryou.ui.activity.VipPayActivity;
import com.galnero.discoveryou.ui.newactivity.HomeActivity;
import com.galnero.discoveryou.utils.SpfUtils;
import com.galnero.discoveryou.utils.TimeUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {
    /**
     * Phone numbers of the two test users; a first sign-in with an unknown phone creates the
     * account, as signInRegistersANewPhoneAndChecksAKnownOne shows.
     */
    private static final String ME = "13800000001";
    private static final String FRIEND = "13800000002";

    /**
     * Reads a view's current text as a String; the cast fails if the id names a view that is not a
     * TextView.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static MapView map(HomeActivity home) {
        return home.findViewById(R.id.home_mapView);
    }

    @Test
    public void opensSignedOutOffersLocationServicesAndShowsTheDeviceFix() {
        // With location mode off, the home screen opens its dialog offering to turn location
        // services on, which is checked below.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        settle();
        assertEquals("未登录", text(home, R.id.nickame_name));
        assertEquals("您还未登陆", text(home, R.id.userphone));
        // The prompt is found through the most recently shown dialog, so this holds only if no
        // other dialog opened after it.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您未开启定位服务,是否去开启？"));

        // The fix's place name is shown wrapped in parentheses, while its address is shown as
        // given.
        fix(30.5, 114.3, "光谷广场", "湖北省武汉市洪山区珞喻路");
        assertEquals("(光谷广场)", text(home, R.id.adressname_tv));
        assertEquals("湖北省武汉市洪山区珞喻路", text(home, R.id.home_address));
        assertFalse(text(home, R.id.home_time).isEmpty());
        // Signed out, the device's own marker is the only one, and it has no extra info; the
        // friend tests rely on non-null extra info to tell friend markers apart.
        List<Marker> markers = markers(map(home));
        assertEquals(1, markers.size());
        assertEquals(30.5, markers.get(0).getPosition().latitude, 1e-9);
        assertNull(markers.get(0).getExtraInfo());
    }

    @Test
    public void everyEntryThatNeedsSignInOpensLoginWhenSignedOut() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Each id is a drawer or map entry that needs a session. With no sign-in, every one must
        // start LoginActivity, and nextStarted() consumes one started intent per click.
        int[] entries = {R.id.home_seting_rel, R.id.wgxdr_rel, R.id.quanzi_rel, R.id.setting_rel, R.id.onekeybj_rel,
            R.id.home_onewarning_img, R.id.home_track, R.id.home_addfriend_img};
        for (int entry : entries) {
            click(home.findViewById(entry));
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void signInRegistersANewPhoneAndChecksAKnownOne() {
        // Built before sign-in so that its signed-out view exists; the pause and resume further
        // down make it pick up the stored session.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        EditText phone = login.findViewById(R.id.et_phone);
        EditText password = login.findViewById(R.id.et_password);
        // A five-digit phone fails the phone-format check even though a password is present.
        phone.setText("12345");
        password.setText("secret");
        click(login.findViewById(R.id.bt_login));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText(ME);
        password.setText("");
        click(login.findViewById(R.id.bt_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        password.setText("secret");
        click(login.findViewById(R.id.bt_login));
        // A valid phone with a non-empty password registers the unknown account and closes the
        // login screen.
        assertTrue(login.isFinishing());

        controller.pause().resume();
        settle();
        assertEquals(ME, text(controller.get(), R.id.userphone));
        // A new account has no nickname, so the drawer shows the prompt to set one rather than the
        // signed-out text.
        assertEquals("快去设置个昵称吧！", text(controller.get(), R.id.nickame_name));

        // The same phone with a different password is refused and the login screen stays open,
        // which shows that the first sign-in stored its password.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) again.findViewById(R.id.et_phone)).setText(ME);
        ((EditText) again.findViewById(R.id.et_password)).setText("wrong");
        click(again.findViewById(R.id.bt_login));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void signInWithoutTheServerSaysSoAndStays() {
        // With the server stopped the request fails: the network-failure toast appears and the
        // stored "open" value stays empty, so no session is kept.
        server.stop();
        signIn(ME, "pw");
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpfUtils.getString("open"));
    }

    /** The friend reports its position from its own sign-in; then I sign in, befriend it and see it. */
    private HomeActivity homeWithFriend() {
        // The friend signs in first, and a home screen opened under its session uploads the fix at
        // 30.60, 114.30, which becomes the friend's last position.
        String friendToken = signIn(FRIEND, "pw");
        Robolectric.setupActivity(HomeActivity.class);
        settle();
        fix(30.60, 114.30, "汉口站", "武汉市江汉区发展大道");
        // Signing in as ME replaces the stored session, so the next home screen is mine; befriend
        // links the two accounts using both tokens.
        String token = signIn(ME, "pw");
        befriend(token, FRIEND, friendToken);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        settle();
        // My own fix comes last, so the returned screen has drawn both my marker and the friend's.
        fix(30.50, 114.40, "光谷广场", "武汉市洪山区珞喻路");
        return home;
    }

    private static Marker friendMarker(HomeActivity home) {
        // The friend's marker is the one carrying extra info; get() throws if no such marker has
        // been drawn.
        return markers(home.findViewById(R.id.home_mapView)).stream().filter(m -> m.getExtraInfo() != null).findFirst().get();
    }

    @Test
    public void signedInAFixDrawsMyAvatarAndEachFriendAtItsLastPosition() {
        HomeActivity home = homeWithFriend();
        List<Marker> markers = markers(map(home));
        // My marker is identified by null extra info at my latitude of 30.50, and exactly one
        // marker of each kind must exist.
        assertEquals(1, markers.stream().filter(m -> m.getExtraInfo() == null && m.getPosition().latitude == 30.50).count());
        assertEquals(1, markers.stream().filter(m -> m.getExtraInfo() != null).count());
        assertEquals(30.60, friendMarker(home).getPosition().latitude, 1e-9);
        assertEquals(114.30, friendMarker(home).getPosition().longitude, 1e-9);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMarkersShowMyAndMyFriendsPicturesOnceLoaded() {
        // Pictures are set on the server before either home screen loads. Red for the friend and
        // blue for me let each icon be identified by its middle pixel, which is real only under
        // the native graphics mode declared above.
        setPicture(signIn(FRIEND, "pw"), Color.RED);
        setPicture(signIn(ME, "pw"), Color.BLUE);
        HomeActivity home = homeWithFriend();
        Marker mine = markers(map(home)).stream().filter(m -> m.getExtraInfo() == null).findFirst().get();
        // Pictures load asynchronously, so the test polls until both icons show the uploaded
        // colours.
        waitUntil(() -> middle(friendMarker(home).getIcon().getBitmap()) == Color.RED && middle(mine.getIcon().getBitmap()) == Color.BLUE);
    }

    private static View markerView(HomeActivity home, Marker marker) {
        // Marker views on the map are tagged with their Marker, which is how a test finds one to
        // click.
        return map(home).findViewWithTag(marker);
    }

    @Test
    public void aFriendsMarkerNeedsVipThenOpensTheFriend() {
        HomeActivity home = homeWithFriend();
        // Without VIP, clicking the friend's marker opens a VIP notice, and that notice's confirm
        // button leads to the payment screen.
        click(markerView(home, friendMarker(home)));
        Dialog vip = ShadowDialog.getLatestDialog();
        click(vip.findViewById(R.id.bt_yes));
        assertEquals(VipPayActivity.class.getName(), nextStarted().getComponent().getClassName());

        // With the stored vip flag set to 1, the same click opens the friend's screen instead.
        SpfUtils.putInt("vip", 1);
        click(markerView(home, friendMarker(home)));
        Intent open = nextStarted();
        assertEquals(FriendActivity.class.getName(), open.getComponent().getClassName());
        // The friend screen is built from the exact intent the home screen sent. It must show the
        // friend's phone, last reported address and position.
        FriendActivity friend = Robolectric.buildActivity(FriendActivity.class, open).setup().get();
        assertTrue(texts(friend).contains(FRIEND));
        assertTrue(texts(friend).contains("武汉市江汉区发展大道"));
        assertEquals(30.60, markers(friend.findViewById(R.id.friend_mapView)).get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void settingsSavesANameThatTheDrawerShowsOnReturn() {
        signIn(ME, "pw");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        click(controller.get().findViewById(R.id.home_seting_rel));
        InfoEditActivity edit = Robolectric.buildActivity(InfoEditActivity.class, nextStarted()).setup().get();
        // Saving with an empty name is refused with a toast and keeps the editor open.
        click(edit.findViewById(R.id.bt_save));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.et_name)).setText("小明");
        click(edit.findViewById(R.id.bt_save));
        assertTrue(edit.isFinishing());
        // Resuming the home screen reloads the profile, so the saved name appears in the drawer.
        controller.pause().resume();
        settle();
        assertEquals("小明", text(controller.get(), R.id.nickame_name));
    }

    @Test
    public void trackListsMyStayPointsFromMyUploadedFixes() {
        signIn(ME, "pw");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        settle();
        // Two fixes at the same place and then one elsewhere must produce two stay points, as the
        // item count below expects. The repeated place lasts under a minute, which is why a
        // zero-minute duration is expected.
        fix(30.50, 114.40, "光谷广场", "武汉市洪山区珞喻路");
        fix(30.50, 114.40, "光谷广场", "武汉市洪山区珞喻路");
        fix(30.60, 114.30, "汉口站", "武汉市江汉区发展大道");
        click(home.findViewById(R.id.home_track));
        TrackActivity track = Robolectric.buildActivity(TrackActivity.class, nextStarted()).setup().get();
        settle();
        assertEquals(2, ((RecyclerView) track.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        String shown = texts(track);
        // In the joined view text, each address is followed by a newline, so the match checks
        // where the address field ends.
        assertTrue(shown.contains("武汉市洪山区珞喻路\n") && shown.contains("武汉市江汉区发展大道\n"));
        assertTrue(shown.contains("0分钟") && shown.contains(TimeUtils.getTodayTime()));
    }
}
