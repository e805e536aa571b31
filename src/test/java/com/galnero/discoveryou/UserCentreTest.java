/*
 * Exercises the user centre reached from the home drawer, the share invitation, and the
 * emergency-contact and alert screen reached from the home screen. Each screen is built from the
 * intent the home screen started, then settled so its server calls finish. VIP shows up in two
 * places: the server's VIP state drives the centre's expiry text, while the stored vip flag
 * unlocks the emergency features here. Clearing the stored "open" value signs the user out for
 * entries that need a session.
 */
package com.galnero.discoveryou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnero.discoveryou.ui.activity.InfoEditActivity;
import com.galnero.discoveryou.ui.activity.LoginActivity;
import com.galnero.discoveryou.ui.activity.TrackActivity;
import com.galnero.discoveryou.ui.activity.VipPayActivity;
import com.galnero.discoveryou.ui.dialog.VipNoticeDialog;
import com.galnero.discoveryou.ui.fragment.ShareDialogFragment;
import com.galnero.discoveryou.ui.newactivity.AddFriendActivity;
import com.galnero.discoveryou.ui.newactivity.AppUseMethodActivity;
import com.galnero.discoveryou.ui.newactivity.HomeActivity;
import com.galnero.discoveryou.ui.newactivity.KeFuActivity;
import com.galnero.discoveryou.ui.newactivity.UserInfoActivity;
import com.galnero.discoveryou.ui.newactivity.WarningActivity;
import com.galnero.discoveryou.utils.SpfUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends AppTest {
    private static final String ME = "13800000001";

    /**
     * Each call consumes one started intent and builds a fresh centre, which loads the profile
     * from the server again.
     */
    private UserInfoActivity userCentre() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        click(home.findViewById(R.id.setting_rel));
        UserInfoActivity centre = Robolectric.buildActivity(UserInfoActivity.class, nextStarted()).setup().get();
        settle();
        return centre;
    }

    /**
     * Clicks the entry and checks the next started activity; nextStarted consumes it, so calls
     * must follow click order.
     */
    private void assertOpens(Activity screen, int entry, Class<? extends Activity> opened) {
        click(screen.findViewById(entry));
        assertEquals(opened.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void showsTheProfileAndVipStateAndOpensItsEntries() {
        signIn(ME, "pw");
        UserInfoActivity centre = userCentre();
        String shown = texts(centre);
        // A profile without a nickname shows the no-nickname text; the trailing newlines check
        // that each whole field matches.
        assertTrue(shown.contains("你还没有昵称\n") && shown.contains(ME + "\n"));
        // Not VIP yet: the join prompt is visible and the expiry date is hidden.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_no_vip).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.tv_vip_date).getVisibility());
        assertOpens(centre, R.id.super_kefufwu, KeFuActivity.class);
        assertOpens(centre, R.id.super_ohterposton, AddFriendActivity.class);
        assertOpens(centre, R.id.super_wdgj, TrackActivity.class);
        assertOpens(centre, R.id.super_userjc, AppUseMethodActivity.class);
        assertOpens(centre, R.id.send_rel, InfoEditActivity.class);
        assertOpens(centre, R.id.super_vip, VipPayActivity.class);
        assertOpens(centre, R.id.joinvip_img, VipPayActivity.class);

        // After the server makes me VIP and renames me, a fresh centre shows the server's endTime
        // followed by the expiry suffix.
        server.makeVip(ME);
        call("/front/user/updateName", "token", SpfUtils.getString("token"), "name", "小明");
        centre = userCentre();
        String expiry = call("/front/user/getUser", "token", SpfUtils.getString("token")).getAsJsonObject("data").get("endTime").getAsString();
        assertEquals(expiry + "到期", ((TextView) centre.findViewById(R.id.tv_vip_date)).getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.tv_no_vip).getVisibility());
        assertTrue(texts(centre).contains("小明\n"));

        // An empty "open" value counts as signed out, so every entry below must now lead to login.
        SpfUtils.saveString("open", "");
        for (int entry : new int[]{R.id.super_ohterposton, R.id.super_wdgj, R.id.super_vip, R.id.joinvip_img, R.id.super_share}) {
            assertOpens(centre, entry, LoginActivity.class);
        }
    }

    @Test
    public void shareSendsAnInvitationOnceTheProfileHasLoaded() {
        String token = signIn(ME, "pw");
        call("/front/user/updateName", "token", token, "name", "小明");
        // The centre is only created, not resumed, so the profile has not loaded and share must
        // refuse with its data-failure toast.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).create();
        UserInfoActivity centre = controller.get();
        click(centre.findViewById(R.id.super_share));
        assertEquals("数据获取失败！", ShadowToast.getTextOfLatestToast());

        // After resume the profile loads, and share opens a dialog showing my nickname.
        controller.start().resume().visible();
        settle();
        click(centre.findViewById(R.id.super_share));
        ShareDialogFragment share = (ShareDialogFragment) centre.getSupportFragmentManager().findFragmentByTag("share");
        assertEquals("小明", ((TextView) share.requireView().findViewById(R.id.tv_nick)).getText().toString());
        click(share.requireView().findViewById(R.id.bt_yes));
        // Confirming starts a chooser that wraps an ACTION_SEND whose text begins with my
        // nickname.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("小明邀请你一起使用"));
    }

    private WarningActivity warningFromHome() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        click(home.findViewById(R.id.home_onewarning_img));
        WarningActivity warning = Robolectric.buildActivity(WarningActivity.class, nextStarted()).setup().get();
        settle();
        return warning;
    }

    private static void addContact(WarningActivity warning, String phone) {
        // Opens the add dialog, types the number and confirms; this works only once the vip flag
        // is set, otherwise the latest dialog is the VIP notice.
        click(warning.findViewById(R.id.addxxr_btn));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_phone)).setText(phone);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes));
    }

    @Test
    public void emergencyContactsNeedVipHoldThreeAndDelete() {
        signIn(ME, "pw");
        WarningActivity warning = warningFromHome();
        // Without the vip flag, the add button opens the VIP notice instead of the add dialog.
        click(warning.findViewById(R.id.addxxr_btn));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipNoticeDialog);

        SpfUtils.putInt("vip", 1);
        addContact(warning, "12345");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // The add button stays visible while there are fewer than three contacts and is hidden
        // after the third is added.
        for (String phone : new String[]{"13900000001", "13900000002", "13900000003"}) {
            assertEquals(View.VISIBLE, warning.findViewById(R.id.addxxr_btn).getVisibility());
            addContact(warning, phone);
            assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        }
        RecyclerView list = warning.findViewById(R.id.warnng_recy);
        assertTrue(texts(list).contains("紧急联系人3\n13900000003"));
        assertEquals(View.GONE, warning.findViewById(R.id.addxxr_btn).getVisibility());
        // Deleting the middle contact leaves two rows and brings the add button back.
        click(row(list, "13900000002").findViewById(R.id.cotactn_delete));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(!texts(list).contains("13900000002"));
        assertEquals(View.VISIBLE, warning.findViewById(R.id.addxxr_btn).getVisibility());
    }

    @Test
    public void alertGoesToEachContactWithTheSavedPosition() {
        String token = signIn(ME, "pw");
        WarningActivity warning = warningFromHome();
        // Sending first needs VIP and then needs at least one contact.
        click(warning.findViewById(R.id.ljsend_img));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipNoticeDialog);
        SpfUtils.putInt("vip", 1);
        click(warning.findViewById(R.id.ljsend_img));
        assertEquals("请先添加联系人！", ShadowToast.getTextOfLatestToast());

        // Contacts are added directly on the server and a fresh screen loads them; the fix gives
        // the alert a position to send.
        call("/front/user/addJinjiUser", "token", token, "pho", "13900000001");
        call("/front/user/addJinjiUser", "token", token, "pho", "13900000002");
        warning = warningFromHome();
        fix(30.5, 114.4, "光谷广场", "武汉市洪山区珞喻路");
        click(warning.findViewById(R.id.ljsend_img));
        assertEquals("求助成功！", ShadowToast.getTextOfLatestToast());
        // The server records one alert per contact in order: index 1 is the second contact, and
        // element 2 of each alert holds the fix's address.
        List<String[]> alerts = server.alerts();
        assertEquals(2, alerts.size());
        assertEquals("13900000002", alerts.get(1)[1]);
        assertEquals("武汉市洪山区珞喻路", alerts.get(1)[2]);
    }
}
