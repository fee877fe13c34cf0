/*
 * Tests the personal tab of the main screen for a client, a store, staff and signed-out users.
 * personalTab starts the app, opens the tab and waits until the store name is filled, which marks
 * the profile as loaded. opens() taps an entry and returns the screen it started. The tests cover
 * the profile and counts, every entry's screen and role-specific entries. They also cover expired
 * and refused sign-ins, a profile that answers after logout, and logout from settings.
 */
package cn.com.draroro.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.ui.MainActivity;
import cn.com.draroro.ui.personal.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterFragmentTest extends AppTest {

    private static final String CLIENT = "13900000003";
    private MainActivity main;

    /** The app started signed in, on the 我的 tab once its page has loaded. */
    private View personalTab() throws Exception {
        main = startApp();
        click(main, R.id.tab_personal);
        // The root view is used so every lookup reaches the whole screen, not only the fragment.
        View tab = main.findViewById(R.id.personal_info_change).getRootView();
        // The store name is filled only once the profile has come, so while it is empty the tab is
        // still loading.
        waitFor(() -> text(tab, R.id.personal_store_name).length() > 0);
        return tab;
    }

    /** Taps the entry and answers the short name of the screen it opens. */
    private String opens(View tab, int id) {
        click(tab.findViewById(id));
        return opened(main, null);
    }

    @Test
    public void clientSeesProfileCountsAndEntriesThatOpenTheirScreens() throws Exception {
        signInClient(CLIENT);
        // Setting the nickname on the server's user row makes the tab show it in place of the
        // mobile number.
        server.find("users", "mobile", CLIENT).addProperty("nick_name", "车友小王");
        View tab = personalTab();
        assertEquals("车友小王", text(tab, R.id.personal_mobile));
        assertEquals("城西联盟店", text(tab, R.id.personal_store_name));
        assertEquals("推荐码:000003    " + CLIENT, text(tab, R.id.personal_store_code));
        // The three counts are fans, follows and posts, in that order.
        assertEquals("0 0 1", text(tab, R.id.per_fensi_count) + " " + text(tab, R.id.per_guanzhu_count) + " " + text(tab, R.id.per_article_count));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.personal_my_acaount).getVisibility());
        // A client has the account entry and no performance entry.
        assertEquals(View.GONE, tab.findViewById(R.id.personal_my_yeji).getVisibility());
        int[] ids = {R.id.personal_sec_car, R.id.personal_sec_buy, R.id.personal_second_car, R.id.personal_my_new_car, R.id.personal_my_car_ser,
                R.id.personal_my_mortaage, R.id.personal_my_baoxian, R.id.personal_my_acaount, R.id.personal_my_invite,
                R.id.per_fensi_click, R.id.per_guanzhu_click, R.id.per_article_click, R.id.personal_my_shoucang,
                R.id.personal_my_shop, R.id.personal_shop_goods};
        String[] screens = {"AllCarActivity", "AllBuyActivity", "SecondCarActivity", "NewCarOrderListActivity", "OrderBuyListActivity",
                "MortgageOrderListActivity", "ProtectOrderListActivity", "MyAccountActivity", "InviteActivity",
                "MyFansListActivity", "MyAttentionListActivity", "MyArticleListActivity", "MyAttentionArticleListActivity",
                "ShopOrderListActivity", "ShopGoodListActivity"};
        // ids and screens are parallel arrays of fifteen entries, and each tap's screen must match
        // the name at the same index.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i], opens(tab, ids[i]));
        }
        click(tab.findViewById(R.id.personal_info_change));
        Intent info = shadowOf(main).getNextStartedActivity();
        // The edit-profile intent carries the avatar address and the nickname to the edit screen.
        assertEquals("http://images.example/", info.getStringExtra("avatar"));
        assertEquals("车友小王", info.getStringExtra("nick"));
    }

    @Test
    public void aClientWithoutAStoreSeesItsNameAndCounts() throws Exception {
        signInClient("13900000099");   // signed up without a store's code
        // Following client 3 makes the follow count 1.
        server.call("post/focus", signed("cheyou_client_id", "3"));
        main = startApp();
        click(main, R.id.tab_personal);
        View tab = main.findViewById(R.id.personal_info_change).getRootView();
        // personalTab's wait for a store name would never end here. This test instead waits for
        // the mobile number, which the tab shows when there is no nickname.
        waitFor(() -> "13900000099".equals(text(tab, R.id.personal_mobile)));
        assertEquals("1", text(tab, R.id.per_guanzhu_count));
        assertEquals("", text(tab, R.id.personal_store_name));
    }

    @Test
    public void storeAndStaffSeeTheirOwnEntries() throws Exception {
        signIn(STORE, STORE_PWD);
        View tab = personalTab();
        // Stores and staff lose the account entry and reach different performance screens from the
        // same entry.
        assertEquals(View.GONE, tab.findViewById(R.id.personal_my_acaount).getVisibility());
        assertEquals("StoreYeJiNoYysActivity", opens(tab, R.id.personal_my_yeji));
        // The store's main screen is finished before staff sign in and a new one starts.
        main.finish();
        signIn(STAFF, STAFF_PWD);
        tab = personalTab();
        assertEquals(View.GONE, tab.findViewById(R.id.personal_my_acaount).getVisibility());
        assertEquals("StoreYeJiForEmpleActivity", opens(tab, R.id.personal_my_yeji));
    }

    @Test
    public void anExpiredSessionShowsTheServersMessage() throws Exception {
        signInClient(CLIENT);
        // Replacing the stored token makes the server reject the client's copy, so the tab shows
        // the server's expired-login message.
        server.find("users", "mobile", CLIENT).addProperty("token", "signed-in-elsewhere");
        main = startApp();
        click(main, R.id.tab_personal);
        waitForToast("登录已失效，请重新登录");
    }

    @Test
    public void aRefusedSignInLeavesTheTabAskingForSignIn() throws Exception {
        main = startApp();
        click(main, R.id.tab_personal);
        // Signed out, the tab starts sign-in, and follow obtains that login screen from main.
        LoginActivity login = (LoginActivity) host.StartApp.follow(main, 5000);
        type(login, R.id.al_edit_account, CLIENT);
        type(login, R.id.al_edit_password, "wrong");
        click(login, R.id.btn_login);
        // A wrong password is refused with the server's message.
        waitForToast("验证码错误");
        // Still signed out, the tab opens sign-in again.
        click(main, R.id.tab_personal);
        assertEquals("LoginActivity", opened(main, null));
    }

    @Test
    public void aProfileThatComesAfterALogoutShowsNothing() throws Exception {
        signInClient(CLIENT);
        main = startApp();
        PersonalCenterFragment page;
        synchronized (server) {   // the page's profile comes only after the logout
            click(main, R.id.tab_personal);
            // The tab's fragment is found by its tag tab3.
            page = (PersonalCenterFragment) main.getFragmentManager().findFragmentByTag("tab3");
            click(main.findViewById(R.id.img_top_right));
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            click(setting, R.id.setting_logout);
            // Clearing msg while the lock is held means the wait below sees only the late
            // profile's answer.
            page.msg = null;
        }
        waitFor(() -> page.msg != null);
        // The late profile is dropped, so the store name stays empty.
        assertEquals("", text(main, R.id.personal_store_name));
    }

    @Test
    public void logoutInSettingsReturnsToTheSignedOutHome() throws Exception {
        signInClient(CLIENT);
        View tab = personalTab();
        click(tab.findViewById(R.id.img_top_right));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
        click(setting, R.id.setting_logout);
        // The settings screen's result code and intent are handed back to main as the finished
        // activity's result.
        shadowOf(main).receiveResult(started.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        waitFor(() -> ((RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId() == R.id.tab_home);
        assertNull(App.userLoginInfo);
        // Idling lets the tab's removal finish, after which its views are gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findViewById(R.id.personal_info_change));
        // Clearing earlier starts makes opened() see only what the next tap starts.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.tab_personal);
        assertEquals("LoginActivity", opened(main, null));
        // The selection stays on home, since tapping the personal tab while signed out only opens
        // sign-in.
        assertEquals(R.id.tab_home, ((RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
    }
}
