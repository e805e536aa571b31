package com.galnero.discoveryou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.galnero.discoveryou.ui.activity.LoginActivity;
import com.galnero.discoveryou.utils.SpfUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * Runs each test against a fresh server stand-in that the app reaches through server.url.
 */
public abstract class AppTest {
    /**
     * Direct calls go through their own client, outside OkGo, so settle() waits only for the app's
     * own calls.
     */
    private static final OkHttpClient OTHER_DEVICE = new OkHttpClient();
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = StubServer.start();
        // Set before the app is touched, so every call of this test reaches this test's fresh
        // server.
        System.setProperty("server.url", server.url());
        app = RuntimeEnvironment.getApplication();
        // The user has allowed location: an unanswered request would hold up AndPermission's queue.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The geocoder's answers are static and would otherwise carry over from the previous test.
        DeviceGeocoder.addresses.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the app's server calls finish and the main thread run what they post, until quiet. */
    protected static void settle() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // quiet is read before idling and checked again after. A callback run by idle() may start
        // a new call, and that must finish too.
        waitUntil(() -> {
            boolean quiet = calls.runningCallsCount() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            return quiet && calls.runningCallsCount() == 0;
        });
    }

    protected static void waitUntil(BooleanSupplier condition) {
        // At most 1000 rounds of 10 ms sleep, about 10 seconds plus the work done, before the test
        // fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep lets OkHttp's threads deliver answers between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** The next activity the app started (the system's permission requests aside), waiting for it. */
    protected Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            // Each read takes the intent off the queue. Permission requests are dropped, and
            // waiting continues for a real screen.
            next[0] = shadowOf(app).getNextStartedActivity();
            return next[0] != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction());
        });
        return next[0];
    }

    protected static void click(View view) {
        view.performClick();
        // Settling after the click means the click's server calls and their results are in place
        // when the test checks.
        settle();
    }

    /** The texts of every shown TextView under the view, one per line. */
    protected static String texts(View view) {
        // A hidden or gone view contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Buttons and EditTexts are TextViews too, so their texts are included.
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Signs in (or registers) through LoginActivity, as a user would; returns the saved token. */
    protected static String signIn(String phone, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The login's server answer is awaited inside click().
        click(login.findViewById(R.id.bt_login));
        // This is empty when sign-in failed, since SpfUtils gives "" for a missing key.
        return SpfUtils.getString("token");
    }

    /** Calls the server directly, as another device would; returns the whole answer. */
    protected JsonObject call(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // fields alternate name and value, so call(p, "token", t) sends token=t. An odd count
        // throws.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return call(path, form.build());
    }

    /** Posts the body to the server directly, as another device would; returns the whole answer. */
    protected JsonObject call(String path, RequestBody body) {
        Request request = new Request.Builder().url(server.url() + path).post(body).build();
        try (Response response = OTHER_DEVICE.newCall(request).execute()) {
            // The answer must be a JSON object, or parsing throws.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a user through the server's login path, as another device would; returns its token. */
    protected String register(String phone) {
        // Every user registered this way has the password "pw".
        return call("/front/user/login", "phone", phone, "password", "pw").getAsJsonObject("data").get("token").getAsString();
    }

    /** Makes two users friends through the server's application and agree paths. */
    protected void befriend(String token, String phone, String friendToken) {
        // The phone is also sent as the nickname.
        call("/api/user/addfriend", "token", token, "nickname", phone, "phone", phone);
        agreeLatest(friendToken);
    }

    /** The receiver agrees to its latest friend application. */
    protected void agreeLatest(String token) {
        JsonObject applies = call("/api/message/friendapply", "token", token);
        // The first entry is taken as the latest. An empty list throws.
        String id = applies.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        call("/api/message/friendapplyagree", "token", token, "friend_apply_id", id);
    }

    /** The markers the map shows. */
    protected static List<Marker> markers(MapView map) {
        List<Marker> markers = new ArrayList<>();
        // Markers are looked for among the children of the map's first child, each tagged with its
        // Marker.
        ViewGroup surface = (ViewGroup) map.getChildAt(0);
        for (int i = 0; i < surface.getChildCount(); i++) {
            if (surface.getChildAt(i).getTag() instanceof Marker) {
                markers.add((Marker) surface.getChildAt(i).getTag());
            }
        }
        return markers;
    }

    /** The shown row of the list whose texts contain the text. */
    protected static View row(RecyclerView list, String text) {
        // Only rows currently laid out are searched. A row scrolled out of view is reported as
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in:\n" + texts(list));
    }

    /** A pull to refresh: what the gesture hands the refresh listener. */
    protected static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The listener is called directly through the private field, so the spinner state is not
        // touched.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle();
    }

    /**
     * Hosts the fragment in a plain FragmentActivity, as the host program would; the user answers
     * its permission request with what the test granted.
     */
    protected static ActivityController<FragmentActivity> host(Fragment fragment) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Robolectric does not answer permission requests, so the answer is given here.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            String[] asked = request.requestedPermissions;
            int[] answers = new int[asked.length];
            for (int i = 0; i < asked.length; i++) {
                // Each answer is what the test granted, as checkSelfPermission reports it.
                answers[i] = activity.checkSelfPermission(asked[i]);
            }
            activity.onRequestPermissionsResult(request.requestCode, asked, answers);
        }
        settle();
        return controller;
    }

    /** The colour in the middle of a picture (a circle crop keeps it). */
    protected static int middle(Bitmap shown) {
        // The centre pixel survives a circle crop, so it shows the picture's colour.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** Uploads a picture of one colour and makes it the account's photo. */
    protected void setPicture(String token, int color) {
        // 8×8 is enough: with one colour, any pixel shows it.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        String filename = call("/api/upload/uploadimg", new MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("token", token)
            .addFormDataPart("file", "picture.png", RequestBody.create(png.toByteArray(), MediaType.get("image/png"))).build())
            .getAsJsonObject("data").get("filename").getAsString();
        call("/api/user/headportrait", "token", token, "head_portrait", filename);
    }

    /** A device fix, with what the geocoder knows of that place (nothing for a null name). */
    protected void fix(double lat, double lng, String poiName, String address) {
        Address place = new Address(Locale.CHINA);
        place.setFeatureName(poiName);
        place.setAddressLine(0, address);
        DeviceGeocoder.addresses.clear();
        // With a null name the geocoder answers with an empty list.
        if (poiName != null) {
            DeviceGeocoder.addresses.add(place);
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // Advances the clock 30 seconds first, so successive fixes are that far apart. The
        // elapsed-time stamp is set afterwards, so it matches the advanced clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        settle();
    }

    /** The device's geocoder: answers what the test's fix says of the place. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static final List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // A copy, so the app cannot change the test's list. maxResults is ignored.
            return new ArrayList<>(addresses);
        }
    }
}
