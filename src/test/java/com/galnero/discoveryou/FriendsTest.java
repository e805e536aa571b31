/*
 * Robolectric tests for adding and managing friends. They cover adding by number, adding from the
 * phone's contacts through the Contacts provider below, and answering applications in the news
 * centre. They also cover the friend list with each friend's last position, the refusal to answer
 * one's own or a settled application, and TongxunluAdapter's section letters and filter. Users and
 * applications are set up through register, signIn and call, and results are read back the same
 * way. Several paths are tried first without, then with, the vip flag that SpfUtils.putInt sets to
 * 1.
 */
package com.galnero.discoveryou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnero.discoveryou.bean.ContactBean;
import com.galnero.discoveryou.ui.activity.AddResultActivity;
import com.galnero.discoveryou.ui.activity.ContactActivity;
import com.galnero.discoveryou.ui.activity.FriendActivity;
import com.galnero.discoveryou.ui.activity.NewsCenterActivity;
import com.galnero.discoveryou.ui.adapter.TongxunluAdapter;
import com.galnero.discoveryou.ui.dialog.VipNoticeDialog;
import com.galnero.discoveryou.ui.fragment.CommonDialogFragment;
import com.galnero.discoveryou.ui.newactivity.AddFriendActivity;
import com.galnero.discoveryou.ui.newactivity.HomeActivity;
import com.galnero.discoveryou.ui.newactivity.MyFriendListActivity;
import com.galnero.discoveryou.ui.newactivity.UserInfoActivity;
import com.galnero.discoveryou.utils.SpfUtils;
import com.galnero.discoveryou.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends AppTest {
    private static final String ME = "13800000001";
    private static final String FRIEND = "13800000002";
    private static final String OTHER = "13800000003";

    /** Types the number in the add-friend screen, taps its row and confirms. */
    private static void addByNumber(AddFriendActivity add, String phone) {
        ((EditText) add.findViewById(R.id.addpy_edt)).setText(phone);
        click(add.findViewById(R.id.layout_addxhy));
        // The confirmation is the CommonDialogFragment tagged add, and its text must include the
        // number before bt_yes is tapped. Callers set vip to 1 first; without it the same tap
        // shows a VipNoticeDialog, as the first test checks.
        CommonDialogFragment confirm = (CommonDialogFragment) add.getSupportFragmentManager().findFragmentByTag("add");
        assertTrue(texts(confirm.getDialog().getWindow().getDecorView()).contains(phone));
        click(confirm.getDialog().findViewById(R.id.bt_yes));
    }

    @Test
    public void addAFriendByNumberNeedsVipAndShowsTheServersRefusals() {
        signIn(ME, "pw");
        register(FRIEND);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        click(home.findViewById(R.id.home_addfriend_img));
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, nextStarted()).setup().get();
        settle();
        ((EditText) add.findViewById(R.id.addpy_edt)).setText(FRIEND);
        // Typing a number shows the result row layout_addxhy with that number in xhyadd_phone.
        assertEquals(View.VISIBLE, add.findViewById(R.id.layout_addxhy).getVisibility());
        assertEquals(FRIEND, ((TextView) add.findViewById(R.id.xhyadd_phone)).getText().toString());
        click(add.findViewById(R.id.layout_addxhy));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipNoticeDialog);

        SpfUtils.putInt("vip", 1);
        // Each pair holds a number and the toast its refusal must give: a too-short number, an
        // unregistered number, and my own number.
        String[][] refused = {{"12345", "输入的手机号不正确！"}, {"13900000000", "该手机号未注册"}, {ME, "不能添加自己为好友"}};
        for (String[] number : refused) {
            addByNumber(add, number[0]);
            assertEquals(number[1], ShadowToast.getTextOfLatestToast());
        }
        addByNumber(add, FRIEND);
        assertEquals(AddResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(add.isFinishing());

        // A second application to the same person, sent from a fresh screen, is refused as a
        // duplicate.
        AddFriendActivity again = Robolectric.setupActivity(AddFriendActivity.class);
        addByNumber(again, FRIEND);
        assertEquals("好友申请已存在，请等待处理", ShadowToast.getTextOfLatestToast());
    }

    /** The phone's contacts. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns the requested columns, or only _id when none are given. It adds the single
            // row 小红 / +86 138 0000 0002 only when exactly two columns are asked for. The write
            // methods change nothing, and getType returns null.
            MatrixCursor cursor = new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
            if (projection != null && projection.length == 2) {
                cursor.addRow(new Object[]{"小红", "+86 138 0000 0002"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void addFromTheContactsSendsTheApplicationOrReturnsTheNumber() {
        // Registering the provider under ContactsContract.AUTHORITY sends contact queries made
        // through the app's resolver to it, and READ_CONTACTS is granted before the list loads.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        String token = signIn(ME, "pw");
        String friendToken = register(FRIEND);
        SpfUtils.putInt("vip", 1);
        AddFriendActivity add = Robolectric.setupActivity(AddFriendActivity.class);
        click(add.findViewById(R.id.addriendto_TXL_REL));
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, nextStarted()).setup().get();
        RecyclerView list = contacts.findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getChildCount() == 1);
        // The row shows the number without the +86 prefix and the spaces: +86 138 0000 0002
        // becomes 13800000002, which equals FRIEND.
        assertTrue(texts(list).contains("小红\n手机号码：13800000002"));
        click(list.getChildAt(0));
        assertEquals(AddResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Opened normally, a tap sends a friend application, and that application appears first in
        // FRIEND's list with ME's phone.
        assertEquals(ME, call("/api/message/friendapply", "token", friendToken)
            .getAsJsonArray("data").get(0).getAsJsonObject().get("phone").getAsString());

        // With a calling activity set, a tap must return RESULT_OK with the number in the phone
        // extra. The server must still hold only one application, so no second one was sent.
        ContactActivity pick = Robolectric.setupActivity(ContactActivity.class);
        shadowOf(pick).setCallingActivity(new ComponentName(app, HomeActivity.class));
        RecyclerView picks = pick.findViewById(R.id.mRecyclerView);
        waitUntil(() -> picks.getChildCount() == 1);
        click(picks.getChildAt(0));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(FRIEND, shadowOf(pick).getResultIntent().getStringExtra("phone"));
        assertEquals(1, call("/api/message/friendapply", "token", token).getAsJsonArray("data").size());
    }

    /**
     * Opens a fresh news centre and returns its list after settle, so each call shows the
     * applications as they are on the server at that moment.
     */
    private static RecyclerView newsCentre() {
        NewsCenterActivity news = Robolectric.setupActivity(NewsCenterActivity.class);
        settle();
        return news.findViewById(R.id.mRecyclerView);
    }

    /**
     * Text of a row's tv_status, which shows the application's state and also acts as the agree
     * button.
     */
    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void newsCentreAgreesRefusesAndRemindsFromMyFriendsList() {
        String friendToken = register(FRIEND);
        String otherToken = register(OTHER);
        String token = signIn(ME, "pw");
        // Two incoming applications to ME, one from FRIEND and one from OTHER.
        call("/api/user/addfriend", "token", friendToken, "nickname", ME, "phone", ME);
        call("/api/user/addfriend", "token", otherToken, "nickname", ME, "phone", ME);
        MyFriendListActivity friends = Robolectric.setupActivity(MyFriendListActivity.class);
        click(friends.findViewById(R.id.send_rel));
        assertEquals(NewsCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
        RecyclerView list = newsCentre();
        assertEquals("同意", status(row(list, FRIEND)));
        assertEquals("同意", status(row(list, OTHER)));
        // Tapping the status agrees (同意 becomes 已同意), and right_refuse ignores the application
        // (已忽略).
        click(row(list, FRIEND).findViewById(R.id.tv_status));
        assertEquals("已同意", status(row(list, FRIEND)));
        click(row(list, OTHER).findViewById(R.id.right_refuse));
        assertEquals("已忽略", status(row(list, OTHER)));
        // Only the agreed application creates a friendship, so FRIEND's list holds exactly one
        // entry.
        assertEquals(1, call("/front/userFriend/getFriendList", "token", friendToken).getAsJsonArray("data").size());

        String third = "13800000004";
        String thirdToken = register(third);
        // An outgoing application from ME shows 提醒他 until the other side agrees; after that, a new
        // news centre shows 已同意.
        call("/api/user/addfriend", "token", token, "nickname", third, "phone", third);
        Robolectric.setupActivity(UserInfoActivity.class);
        settle();
        assertEquals("提醒他", status(row(newsCentre(), third)));
        agreeLatest(thirdToken);
        assertEquals("已同意", status(row(newsCentre(), third)));
    }

    @Test
    public void myFriendsListShowsEachFriendsLastAddressAndMyOwnRow() throws Exception {
        String friendToken = register(FRIEND);
        String otherToken = register(OTHER);
        String token = signIn(ME, "pw");
        befriend(token, FRIEND, friendToken);
        // The friend's entity from getUser keys the trace point, which gives that friend a last
        // address.
        String entity = call("/front/user/getUser", "token", friendToken).getAsJsonObject("data").get("entity").getAsString();
        call("/front/trace/addPoint", "entity", entity, "latitude", "30.6", "longitude", "114.3", "name", "汉口站",
            "address", "武汉市江汉区发展大道", "power", "80");
        MyFriendListActivity friends = Robolectric.setupActivity(MyFriendListActivity.class);
        settle();
        // My own row follows the location fix given after the screen opened, showing the fix's
        // address and today's date.
        fix(30.5, 114.4, "光谷广场", "武汉市洪山区珞喻路");
        assertEquals("武汉市洪山区珞喻路", ((TextView) friends.findViewById(R.id.ourmy_location)).getText().toString());
        assertEquals(TimeUtils.getTodayTime(), ((TextView) friends.findViewById(R.id.ourmy_time)).getText().toString());
        // A fix with no name and no address is expected to show 未知未知.
        fix(30.6, 114.3, null, null);
        assertEquals("未知未知", ((TextView) friends.findViewById(R.id.ourmy_location)).getText().toString());
        RecyclerView list = friends.findViewById(R.id.mRecycler);
        assertTrue(texts(row(list, FRIEND)).contains("武汉市江汉区发展大道"));

        // OTHER becomes a friend after the first load and has no trace point, so after a pull its
        // row shows 未获取到位置.
        befriend(token, OTHER, otherToken);
        pull(friends.findViewById(R.id.mSwipeRefresh));
        assertTrue(texts(row(list, OTHER)).contains("未获取到位置"));
        // A friend's row opens FriendActivity only with vip set; without it, a VipNoticeDialog
        // appears. My own row leads to AddFriendActivity.
        click(row(list, FRIEND));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipNoticeDialog);
        SpfUtils.putInt("vip", 1);
        click(row(list, FRIEND));
        assertEquals(FriendActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(friends.findViewById(R.id.ourmyselef_part_rel));
        assertEquals(AddFriendActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A newly signed-in user with no friends must see the refresh layout hidden.
        signIn("13800000009", "pw");
        MyFriendListActivity none = Robolectric.setupActivity(MyFriendListActivity.class);
        settle();
        assertEquals(View.GONE, none.findViewById(R.id.mSwipeRefresh).getVisibility());
    }

    @Test
    public void noAgreeOrRefuseIsSentForMyOwnOrASettledApplication() {
        register(FRIEND);
        String otherToken = register(OTHER);
        String token = signIn(ME, "pw");
        // FRIEND's row is ME's own outgoing application. agreeLatest with ME's token is expected
        // to settle OTHER's incoming one, so neither row may be answered.
        call("/api/user/addfriend", "token", token, "nickname", FRIEND, "phone", FRIEND);
        call("/api/user/addfriend", "token", otherToken, "nickname", ME, "phone", ME);
        agreeLatest(token);
        RecyclerView list = newsCentre();
        // Clears earlier dialogs so the null check below only sees dialogs opened by these taps.
        ShadowDialog.reset();
        for (String phone : new String[]{FRIEND, OTHER}) {
            click(row(list, phone).findViewById(R.id.tv_status));
            click(row(list, phone).findViewById(R.id.right_refuse));
            // Both buttons on both rows must give the toast 13131 and open no dialog.
            assertEquals("13131", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addressBookRowsShowTheirSectionLetterAndAShorterQueryBringsContactsBack() {
        // Three contacts whose pinyinFirst letters are l, z and z.
        List<ContactBean> contacts = new Gson().fromJson("[{name:'李五',number:'1',pinyin:'liwu',pinyinFirst:'l'},"
            + "{name:'张三',number:'2',pinyin:'zhangsan',pinyinFirst:'z'},{name:'赵四',number:'3',pinyin:'zhaosi',pinyinFirst:'z'}]",
            new TypeToken<List<ContactBean>>() {}.getType());
        TongxunluAdapter addressBook = new TongxunluAdapter(app);
        addressBook.setAdapterDatas(contacts);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) addressBook;
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        TextView letter = row.itemView.findViewById(R.id.tv_index);
        // Position 1 is the first contact under z, so its index shows an upper-case Z. Position 2
        // shares that letter with the row above, so the second bind of the same holder must hide
        // the index.
        adapter.onBindViewHolder(row, 1);
        assertEquals("Z", letter.getText().toString());
        adapter.onBindViewHolder(row, 2);
        assertEquals(View.GONE, letter.getVisibility());

        // Filter results arrive asynchronously, so the test waits: zh matches zhangsan and zhaosi,
        // and an empty query brings all three back.
        addressBook.getFilter().filter("zh");
        waitUntil(() -> addressBook.getItemCount() == 2);
        addressBook.getFilter().filter("");
        waitUntil(() -> addressBook.getItemCount() == 3);
        // Filtering must not shrink the list that was passed to setAdapterDatas.
        assertEquals(3, contacts.size());
    }
}
