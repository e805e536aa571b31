/*
 * Robolectric tests for the friend circle. They cover the feed of my posts and my friends' posts,
 * likes, photo rows in FriendCircleAdapter, posting with the saved position, deleting from my own
 * posts, and the login redirect when signed out. Each test seeds users, friendships and posts on
 * the server through register, signIn, befriend and call. It then opens the screen and compares
 * the views' text with that data. myPosts reads my post list back from the server, so like and
 * delete results are checked on both the screen and the server.
 */
package com.galnero.discoveryou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnero.discoveryou.entiys.FriendCircleEntity;
import com.galnero.discoveryou.ui.activity.LoginActivity;
import com.galnero.discoveryou.ui.activity.SendStausActivity;
import com.galnero.discoveryou.ui.adapter.FriendCircleAdapter;
import com.galnero.discoveryou.ui.newactivity.FriendCircleActivity;
import com.galnero.discoveryou.ui.newactivity.HomeActivity;
import com.galnero.discoveryou.ui.newactivity.MySendStatusActivity;
import com.galnero.discoveryou.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CircleTest extends AppTest {
    private static final String ME = "13800000001";
    private static final String FRIEND = "13800000002";

    /**
     * Opens the circle the way a user does, from the home screen's quanzi_rel entry, and builds
     * the activity from the intent that tap started. The controller is returned so a test can
     * pause and resume the same activity.
     */
    private ActivityController<FriendCircleActivity> circleFromHome() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        click(home.findViewById(R.id.quanzi_rel));
        return Robolectric.buildActivity(FriendCircleActivity.class, nextStarted()).setup();
    }

    private FriendCircleActivity openCircle() {
        return circleFromHome().get();
    }

    /**
     * Returns the data array of getQuanziList for the token; tests read id and dianStatus from its
     * first element.
     */
    private JsonArray myPosts(String token) {
        return call("/front/user/getQuanziList", "token", token).getAsJsonArray("data");
    }

    @Test
    public void showsMyAndMyFriendsPostsNewestFirstOrTheEmptyView() throws Exception {
        String friendToken = register(FRIEND);
        String strangerToken = register("13800000003");
        String token = signIn(ME, "pw");
        befriend(token, FRIEND, friendToken);
        FriendCircleActivity circle = openCircle();
        settle();
        // Nothing has been posted yet, so the empty view must show.
        assertEquals(View.VISIBLE, circle.findViewById(R.id.pyqlist_null_ll).getVisibility());

        // These posts are added after the screen opened, so only the pull to refresh below can
        // bring them in. The stranger was never befriended, and their post must stay hidden.
        call("/front/user/addQuanzi", "token", friendToken, "content", "朋友的动态", "weizhi", "汉口站");
        call("/front/user/addQuanzi", "token", strangerToken, "content", "路人的动态", "weizhi", "别处");
        call("/front/user/addQuanzi", "token", token, "content", "我的动态", "weizhi", "光谷广场");
        pull(circle.findViewById(R.id.pyqSwipeRefresh));
        assertEquals(View.GONE, circle.findViewById(R.id.pyqlist_null_ll).getVisibility());
        String shown = texts((View) circle.findViewById(R.id.pyqRecycler));
        // Row text is joined by line breaks: the poster's phone, the content, the place, then
        // today's date from TimeUtils.
        assertTrue(shown.indexOf(ME + "\n我的动态\n光谷广场\n" + TimeUtils.getTodayTime()) >= 0);
        // My post was added last yet must appear before the friend's, which means the list runs
        // newest first.
        assertTrue(shown.indexOf(FRIEND + "\n朋友的动态\n汉口站\n") > shown.indexOf("我的动态"));
        assertTrue(!shown.contains("路人的动态"));
    }

    @Test
    public void likeShowsTheLikersAndASecondTapUnlikes() {
        String token = signIn(ME, "pw");
        call("/front/user/addQuanzi", "token", token, "content", "我的动态", "weizhi", "光谷广场");
        String post = myPosts(token).get(0).getAsJsonObject().get("id").getAsString();
        // Three friends, 13900000000 to 13900000002, each get a name and like the post before the
        // screen opens, giving three likes from others.
        String[] names = {"甲", "乙", "丙"};
        for (int i = 0; i < names.length; i++) {
            String friendToken = register("1390000000" + i);
            befriend(token, "1390000000" + i, friendToken);
            call("/front/user/updateName", "token", friendToken, "name", names[i]);
            call("/front/user/addDianzan", "token", friendToken, "id", post);
        }
        FriendCircleActivity circle = openCircle();
        settle();
        RecyclerView list = circle.findViewById(R.id.pyqRecycler);
        // My tap adds a fourth like. The row is looked up again after each tap rather than reused,
        // because a refresh may bind the post to another view.
        click(row(list, "我的动态").findViewById(R.id.friend_dianzan_img));
        View row = row(list, "我的动态");
        assertEquals(R.drawable.dianzan_on, shadowOf(((ImageView) row.findViewById(R.id.friend_dianzan_img)).getDrawable()).getCreatedFromResId());
        // With four likers the text lists the first three names and adds "..."; after the unlike,
        // three likers give the same names without the dots.
        assertEquals("甲、乙、丙...等4人点赞", ((TextView) row.findViewById(R.id.friden_dianzan_tv)).getText().toString());
        // dianStatus on the server records my own like: "1" after the tap and "0" after the second
        // tap.
        assertEquals("1", myPosts(token).get(0).getAsJsonObject().get("dianStatus").getAsString());

        click(row.findViewById(R.id.friend_dianzan_img));
        row = row(list, "我的动态");
        assertEquals(R.drawable.dianzan_off, shadowOf(((ImageView) row.findViewById(R.id.friend_dianzan_img)).getDrawable()).getCreatedFromResId());
        assertEquals("甲、乙、丙等3人点赞", ((TextView) row.findViewById(R.id.friden_dianzan_tv)).getText().toString());
        assertEquals("0", myPosts(token).get(0).getAsJsonObject().get("dianStatus").getAsString());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aRecycledRowOfAPostWithoutPhotosShowsNoOtherPostsPhotos() {
        // Binds one holder first to a post with two comma-separated photo paths, then to a post
        // with an empty photoUrl, as recycling does. The nested image_recy first gets an adapter
        // with two items and must then have no adapter, so the first post's photos cannot linger.
        // The raw cast lets the test call the generic onCreateViewHolder and onBindViewHolder
        // directly.
        FriendCircleAdapter circle = new FriendCircleAdapter(app);
        circle.setAdapterDatas(new Gson().fromJson("[{\"photoUrl\":\"/a.jpg,/b.jpg\"},{\"photoUrl\":\"\"}]",
            new TypeToken<List<FriendCircleEntity.FriendCircleBean>>() {}.getType()));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) circle;
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        RecyclerView photos = row.itemView.findViewById(R.id.image_recy);
        adapter.onBindViewHolder(row, 0);
        assertEquals(2, photos.getAdapter().getItemCount());
        adapter.onBindViewHolder(row, 1);
        assertNull(photos.getAdapter());
    }

    @Test
    public void postsWithTheSavedPositionToTheCircleAndMyPosts() {
        signIn(ME, "pw");
        ActivityController<FriendCircleActivity> controller = circleFromHome();
        FriendCircleActivity circle = controller.get();
        // The position is fixed before composing. The row text checked below expects the post to
        // carry the address, not the place name.
        fix(30.5, 114.4, "光谷广场", "武汉市洪山区珞喻路");
        click(circle.findViewById(R.id.send_rel));
        SendStausActivity send = Robolectric.buildActivity(SendStausActivity.class, nextStarted()).setup().get();
        // Sending with no content must only raise the 请输入内容 toast.
        click(send.findViewById(R.id.bt_send));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.et_content)).setText("今天天气不错");
        click(send.findViewById(R.id.bt_send));
        assertTrue(send.isFinishing());
        assertEquals(1001, shadowOf(send).getResultCode());

        // Pausing and resuming the same circle activity is expected to reload the feed with the
        // new post.
        controller.pause().resume();
        settle();
        assertTrue(texts((View) circle.findViewById(R.id.pyqRecycler)).contains("今天天气不错\n武汉市洪山区珞喻路\n"));
        // The header opens MySendStatusActivity, and that list must contain the same post.
        click(circle.findViewById(R.id.pyqhdear_header));
        MySendStatusActivity mine = Robolectric.buildActivity(MySendStatusActivity.class, nextStarted()).setup().get();
        settle();
        assertTrue(texts((View) mine.findViewById(R.id.mysendstatus_recy)).contains("今天天气不错"));
    }

    @Test
    public void myPostsDeleteTheirOwnAndReloadAfterPosting() {
        String friendToken = register(FRIEND);
        String token = signIn(ME, "pw");
        befriend(token, FRIEND, friendToken);
        call("/front/user/addQuanzi", "token", friendToken, "content", "朋友的动态", "weizhi", "汉口站");
        call("/front/user/addQuanzi", "token", token, "content", "第一条", "weizhi", "光谷广场");
        call("/front/user/addQuanzi", "token", token, "content", "第二条", "weizhi", "光谷广场");
        MySendStatusActivity mine = Robolectric.setupActivity(MySendStatusActivity.class);
        settle();
        RecyclerView list = mine.findViewById(R.id.mysendstatus_recy);
        // The friend's post is not counted: my posts list holds only my two.
        assertEquals(2, list.getAdapter().getItemCount());
        for (String post : new String[]{"第一条", "第二条"}) {
            View row = row(list, post);
            // On my own rows the like icon is hidden and the delete icon is shown.
            assertEquals(View.GONE, row.findViewById(R.id.friend_dianzan_img).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.delete_status_img).getVisibility());
        }
        click(row(list, "第二条").findViewById(R.id.delete_status_img));
        // Each delete is checked on the server, and the empty view stays hidden while one post
        // remains.
        assertEquals(1, myPosts(token).size());
        assertEquals(View.GONE, mine.findViewById(R.id.pyqmy_null_ll).getVisibility());
        click(row(list, "第一条").findViewById(R.id.delete_status_img));
        assertEquals(0, myPosts(token).size());
        // After the last delete, both the server and the adapter are empty and the empty view
        // shows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.pyqmy_null_ll).getVisibility());

        click(mine.findViewById(R.id.send_rel));
        // The composer is started for result here, so its result code is fed back to this screen
        // by hand, with no data, to trigger the reload.
        Intent compose = shadowOf(mine).getNextStartedActivityForResult().intent;
        SendStausActivity send = Robolectric.buildActivity(SendStausActivity.class, compose).setup().get();
        ((EditText) send.findViewById(R.id.et_content)).setText("第三条");
        click(send.findViewById(R.id.bt_send));
        shadowOf(mine).receiveResult(compose, shadowOf(send).getResultCode(), null);
        settle();
        assertEquals(View.GONE, mine.findViewById(R.id.pyqmy_null_ll).getVisibility());
        assertTrue(texts((View) list).contains("第三条"));
    }

    @Test
    public void signedOutTheHeaderAndSendOpenLogin() {
        // With no signIn call, both the header and the send entry must start LoginActivity.
        FriendCircleActivity circle = Robolectric.setupActivity(FriendCircleActivity.class);
        for (int entry : new int[]{R.id.pyqhdear_header, R.id.send_rel}) {
            click(circle.findViewById(entry));
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }
}
