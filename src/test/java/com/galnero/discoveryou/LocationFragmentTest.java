/*
 * Hosts the location fragment in a plain activity. It checks my own fix and recentring, locating a
 * friend by phone with periodic refresh, picture markers, the offer to apply when the number is
 * not yet a friend, and picking a friend from the list. The @Before method builds the shared data:
 * the friend is registered, befriended from my signed-in account, given a red picture and made to
 * report one position under its entity id. The RxJava computation scheduler is replaced by a
 * TestScheduler, so refresh intervals fire only when a test moves the clock, and @After restores
 * the default handlers.
 */
package com.galnero.discoveryou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.galnero.discoveryou.ui.activity.AddResultActivity;
import com.galnero.discoveryou.ui.activity.ContactActivity;
import com.galnero.discoveryou.ui.activity.FriendListActivity;
import com.galnero.discoveryou.ui.activity.TrackActivity;
import com.galnero.discoveryou.ui.fragment.CommonDialogFragment;
import com.galnero.discoveryou.ui.fragment.LocationFragment;
import com.galnero.discoveryou.utils.SpfUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationFragmentTest extends AppTest {
    private static final String ME = "13800000001";
    private static final String FRIEND = "13800000002";
    /**
     * Virtual clock returned for every computation-scheduler request; work scheduled on it runs
     * only when advanceTimeBy moves time forward.
     */
    private final TestScheduler clock = new TestScheduler();
    private String friendToken;
    private String friendEntity;

    @Before
    public void signInWithAFriend() {
        // This must be installed before any fragment subscribes, otherwise its timers would use
        // the real computation scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        friendToken = register(FRIEND);
        befriend(signIn(ME, "pw"), FRIEND, friendToken);
        setPicture(friendToken, Color.RED);
        // The entity id comes from the friend's profile, and positions reported through addPoint
        // are recorded under it.
        friendEntity = call("/front/user/getUser", "token", friendToken).getAsJsonObject("data").get("entity").getAsString();
        report("武汉市江汉区发展大道");
    }

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }

    /**
     * Always reports 30.6, 114.3 with the same place name and changes only the address, so each
     * refresh can be seen in tv_address.
     */
    private void report(String address) {
        call("/front/trace/addPoint", "entity", friendEntity, "latitude", "30.6", "longitude", "114.3", "name", "汉口站",
            "address", address, "power", "80");
    }

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private static BaiduMap map(FragmentActivity host) {
        return ((MapView) host.findViewById(R.id.tracing_mapView)).getMap();
    }

    /**
     * Types a phone into the search field and taps the locate button.
     */
    private static void locate(FragmentActivity host, String phone) {
        ((EditText) host.findViewById(R.id.et_phone)).setText(phone);
        click(host.findViewById(R.id.tv_add));
    }

    @Test
    public void showsMyFixAndRecentresOnIt() {
        FragmentActivity host = host(new LocationFragment()).get();
        fix(30.5, 114.4, "光谷广场", "武汉市洪山区珞喻路");
        assertEquals("光谷广场", text(host, R.id.tv_address_name));
        assertEquals("武汉市洪山区珞喻路", text(host, R.id.tv_address));
        assertTrue(!text(host, R.id.tv_time).isEmpty());
        MapView mapView = host.findViewById(R.id.tracing_mapView);
        assertEquals(30.5, markers(mapView).get(0).getPosition().latitude, 1e-9);

        // The view of my marker moves on screen when the map moves, so its coordinates show
        // whether the map is centred on me.
        View mine = mapView.findViewWithTag(markers(mapView).get(0));
        float x = mine.getX(), y = mine.getY();
        // Moving the map to another coordinate shifts the marker view first. The recentre click
        // must then bring it back within half a pixel.
        map(host).setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9, 116.4)));
        assertTrue(mine.getX() != x || mine.getY() != y);
        click(host.findViewById(R.id.currentosition));
        assertEquals(x, mine.getX(), 0.5);
        assertEquals(y, mine.getY(), 0.5);
        // A fix without name or address shows the same fallback text in both fields.
        fix(30.6, 114.3, null, null);
        assertEquals("未获取到", text(host, R.id.tv_address_name));
        assertEquals("未获取到", text(host, R.id.tv_address));
    }

    @Test
    public void locatesAFriendAndRefreshesItWhileShown() {
        ActivityController<FragmentActivity> controller = host(new LocationFragment());
        FragmentActivity host = controller.get();
        // The phone-format check runs first, then the check that rejects my own number.
        locate(host, "12345");
        assertEquals("请检查手机号!", ShadowToast.getTextOfLatestToast());
        locate(host, ME);
        assertEquals("不能添加本手机号!", ShadowToast.getTextOfLatestToast());

        locate(host, FRIEND);
        assertEquals("汉口站", text(host, R.id.tv_address_name));
        assertEquals("武汉市江汉区发展大道", text(host, R.id.tv_address));
        // The friend's marker appears only after its picture has been handled, so the test polls
        // for it.
        waitUntil(() -> markers(host.findViewById(R.id.tracing_mapView)).size() == 1);
        assertEquals(30.6, markers(host.findViewById(R.id.tracing_mapView)).get(0).getPosition().latitude, 1e-9);

        // After 30 virtual seconds the fragment fetches again and shows the newly reported
        // address.
        report("武汉市江汉区新华路");
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        settle();
        assertEquals("武汉市江汉区新华路", text(host, R.id.tv_address));
        // While paused, a further minute of virtual time brings no update, so refreshing happens
        // only while the fragment is shown.
        controller.pause();
        report("武汉市武昌区中北路");
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        settle();
        assertEquals("武汉市江汉区新华路", text(host, R.id.tv_address));
    }

    /**
     * Native graphics gives bitmaps real pixels. With my own picture path saved, the friend's
     * marker must show the friend's red picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFriendsMarkerShowsTheirPictureOnceIHaveMine() {
        SpfUtils.saveString("upload_domain", "/uploads/mine.jpg");
        FragmentActivity host = host(new LocationFragment()).get();
        locate(host, FRIEND);
        MapView mapView = host.findViewById(R.id.tracing_mapView);
        waitUntil(() -> markers(mapView).size() == 1);
        assertEquals(Color.RED, middle(markers(mapView).get(0).getIcon().getBitmap()));
    }

    @Test
    public void notYetAFriendOffersTheApplication() {
        // A registered number that is not yet my friend leads to a confirmation dialog instead of
        // a position.
        String other = "13800000003";
        register(other);
        FragmentActivity host = host(new LocationFragment()).get();
        locate(host, other);
        // The dialog is a child of the hosted fragment and is looked up by its tag.
        CommonDialogFragment confirm = (CommonDialogFragment) host.getSupportFragmentManager().getFragments().get(0)
            .getChildFragmentManager().findFragmentByTag("addfirend");
        Spanned message = (Spanned) ((TextView) confirm.requireView().findViewById(R.id.tv_msg)).getText();
        // The first foreground-colour span in the message must cover exactly the typed number.
        ForegroundColorSpan highlight = message.getSpans(0, message.length(), ForegroundColorSpan.class)[0];
        assertEquals(other, message.subSequence(message.getSpanStart(highlight), message.getSpanEnd(highlight)).toString());
        click(confirm.requireView().findViewById(R.id.bt_no));
        // Cancelling dismisses the dialog; either state is accepted because removal may still be
        // pending.
        assertTrue(confirm.isRemoving() || !confirm.isAdded());

        locate(host, other);
        confirm = (CommonDialogFragment) host.getSupportFragmentManager().getFragments().get(0)
            .getChildFragmentManager().findFragmentByTag("addfirend");
        // Confirming opens the result screen and sends an application, and the other user's apply
        // list then shows my phone.
        click(confirm.requireView().findViewById(R.id.bt_yes));
        assertEquals(AddResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(ME, call("/api/message/friendapply", "token", register(other))
            .getAsJsonArray("data").get(0).getAsJsonObject().get("phone").getAsString());
    }

    @Test
    public void aPickedFriendIsLocatedAndTrackOpensForTheShownUser() {
        FragmentActivity host = host(new LocationFragment()).get();
        // The address-book button starts the contacts screen for a result.
        click(host.findViewById(R.id.tv_addressList));
        assertEquals(ContactActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(host.findViewById(R.id.tv_contactList));
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        // The friend list is built from the intent the fragment sent, so its result can be routed
        // back through receiveResult.
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class, pick.intent).setup().get();
        settle();
        click(((RecyclerView) friends.findViewById(R.id.mRecyclerView)).getChildAt(0));
        // Passing the list's result code and intent back to the host lets the fragment locate the
        // picked friend.
        shadowOf(host).receiveResult(pick.intent, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());
        assertEquals("武汉市江汉区发展大道", text(host, R.id.tv_address));

        // The track button passes the user_id of the user shown, which here must be the friend's
        // and not mine.
        click(host.findViewById(R.id.iv_track));
        Intent track = nextStarted();
        assertEquals(TrackActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(call("/front/user/getUser", "token", friendToken).getAsJsonObject("data").get("user_id").getAsString(),
            track.getStringExtra("user_id"));
    }
}
