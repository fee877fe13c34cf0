/*
 * Tests the home tab of the main screen against the seeded server. homeTab starts the app, walks
 * up from the invite image to the swipe_layout that roots the tab, and waits for seven posts.
 * city() reads the city label and its tag, tapService flips the service pager and taps a grid
 * cell, and shown() finds a dialog owned by the current main screen. The tests cover which screen
 * each post and banner opens by link type, the bundled banner when the server has none, and the
 * collapsing header. They also cover the service grid, picking or switching the city, the daily
 * check-in reward for each role, and the invite banner.
 */
package cn.com.draroro.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.ui.MainActivity;
import cn.com.draroro.utils.ActivitySelfDialog;

import com.google.gson.JsonArray;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainPageFragmentTest extends AppTest {

    private MainActivity main;
    private View tab;

    /** The 首页 tab once its posts have come. */
    private RecyclerView homeTab() throws Exception {
        main = startApp();
        tab = main.findViewById(R.id.invite_img);
        // The walk starts from a view only the home tab has, so it reaches that tab's swipe_layout
        // even though other tabs hold views with the same ids.
        while (tab.getId() != R.id.swipe_layout) {
            tab = (View) tab.getParent();
        }
        RecyclerView posts = tab.findViewById(R.id.linear_recycler_mainrecomment);
        waitFor(() -> posts.getAdapter().getItemCount() == 7);
        // A 2000 px layout makes all seven rows exist as children, so any of them can be clicked.
        layout(posts, 2000);
        return posts;
    }

    private String city() {
        // The tag holds the city code, so a located start reads 上海市 021 and an unlocated one reads
        // 定位 null.
        return ((TextView) tab.findViewById(R.id.title_text_left)).getText() + " " + tab.findViewById(R.id.title_text_left).getTag();
    }

    private void tapService(int page, int position) {
        ((ViewPager) tab.findViewById(R.id.viewpager)).setCurrentItem(page);
        // The pager's child at the page index is taken as that page's grid.
        GridView grid = (GridView) ((ViewPager) tab.findViewById(R.id.viewpager)).getChildAt(page);
        grid.performItemClick(null, position, position);
        // Running the work the tap posted lets the started screen or the tab switch be checked
        // right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postsAndBannerOpenByTheirLinkType() throws Exception {
        RecyclerView posts = homeTab();
        assertEquals("上海市 021", city());
        // Each pair is the extra that opened() should read and the expected result. A null extra
        // compares only the screen name.
        String[][] postOpens = {{"post_id", "ArticleDetActivity 1"}, {"post_id", "ArticleVideoActivity 2"}, {null, "CarSourceActivity"},
                {null, "CarMortgageActivity"}, {"url", "ActivityWebActivity http://www.example/huodong"}, {"order_id", "MainCarSourceDetActivity 1001"}};
        for (int i = 0; i < postOpens.length; i++) {   // the seeded posts of link_type 1, 8, 3, 2, 7, 33
            // Rows 0 to 4 and then row 6 are clicked. Row 5 switches to the new-car tab, so it is
            // clicked last, after the banner checks.
            click(posts.getChildAt(i < 5 ? i : 6));
            assertEquals(postOpens[i][1], opened(main, postOpens[i][0]));
        }
        Banner banner = tab.findViewById(R.id.banner);
        String[][] bannerOpens = {{"car_id", "NewCarDetailActivity 1"}, {"id", "StoreActivityDetailActivity 101"}, {null, "InsuranceCreateActivity"}};
        // The banner's first child is its view pager.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        for (int i = 0; i < bannerOpens.length; i++) {   // the seeded banners of link_type 44, 66, 5
            // Moving without smooth scrolling shows the page at once, and the layout that follows
            // places its views.
            pages.setCurrentItem(i, false);
            layout(banner, 240);
            for (int c = 0; c < pages.getChildCount(); c++) {
                // The pager keeps neighbouring pages as children too, so the page whose left edge
                // equals the scroll offset is the one in view.
                if (pages.getChildAt(c).getLeft() == pages.getScrollX()) {
                    click(pages.getChildAt(c));
                }
            }
            assertEquals(bannerOpens[i][1], opened(main, bannerOpens[i][0]));
        }
        click(posts.getChildAt(5));   // link_type 4: the 新车 tab
        assertTrue(main.<RadioButton>findViewById(R.id.tab_newcar).isChecked());

        // Removing one home post and pulling down proves the refresh fetches again: seven rows
        // become six.
        server.table("home_posts").remove(0);
        pullDown(tab.findViewById(R.id.swipe_layout));
        waitFor(() -> posts.getAdapter().getItemCount() == 6);
    }

    @Test
    public void withoutServerBannersTheBundledPictureShowsAndATapOpensNothing() throws Exception {
        // With an empty home banner list the banner falls back to its single bundled picture.
        server.db.getAsJsonObject("banners_five").add("home", new JsonArray());
        homeTab();
        Banner banner = tab.findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);
        layout(banner, 240);
        click(pages.getChildAt(0));
        // A tap on that picture starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void collapsingTheHeaderShowsTheToolbarTitleAndStopsPullToRefresh() throws Exception {
        homeTab();
        AppBarLayout bar = tab.findViewById(R.id.main_abl_app_bar);
        layout(tab, 800);
        // Collapsing without animation and then laying out again lets the header's offset handling
        // run before the checks.
        bar.setExpanded(false, false);
        layout(tab, 800);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.main_tb_toolbar).getVisibility());
        assertEquals("首页", ((TextView) tab.findViewById(R.id.main_tv_toolbar_title)).getText().toString());
        // While collapsed, the swipe layout is disabled so pulling cannot start a refresh;
        // expanding enables it again.
        assertFalse(tab.isEnabled());
        bar.setExpanded(true, false);
        layout(tab, 800);
        assertEquals(View.GONE, tab.findViewById(R.id.main_tb_toolbar).getVisibility());
        assertTrue(tab.isEnabled());
    }

    @Test
    public void serviceGridOpensLoansCarsAndStoresOfTheCity() throws Exception {
        homeTab();
        // Page 0 cells 0, 2 and 3 open loans, car sources and nearby stores. Cell 3 passes
        // service_item 1 and the located city's name and code.
        tapService(0, 0);
        assertEquals("CarMortgageActivity", opened(main, null));
        tapService(0, 2);
        assertEquals("CarSourceActivity", opened(main, null));
        tapService(0, 3);
        Intent stores = shadowOf(main).getNextStartedActivity();
        assertEquals("NearbyStoreListActivity", stores.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(1, stores.getIntExtra("service_item", 0));
        assertEquals("上海市", stores.getStringExtra("city_name"));
        assertEquals("021", stores.getStringExtra("city_code"));
        // Page 1 cell 1 opens the store list with service_item 3.
        tapService(1, 1);
        Intent repair = shadowOf(main).getNextStartedActivity();
        assertEquals(3, repair.getIntExtra("service_item", 0));
        // Page 0 cell 1 switches to the new-car tab instead of starting a screen.
        tapService(0, 1);
        assertTrue(main.<RadioButton>findViewById(R.id.tab_newcar).isChecked());
    }

    @Test
    public void withoutALocationTheCityIsPickedFirst() throws Exception {
        // Clearing the location property leaves the app without a fix, so the city label reads 定位
        // and its tag stays null.
        System.clearProperty("location");
        homeTab();
        assertEquals("定位 null", city());
        // Without a city, cell 4 only toasts and starts the city picker for a result.
        tapService(0, 4);
        waitForToast("请选择城市!");
        // The picker is answered for request code 10011. The handler waits for its eight cities
        // and picks row 4, 杭州市.
        answer(main, 10011, picker -> {
            ListView cities = picker.findViewById(R.id.main_city_list);
            try {
                waitFor(() -> cities.getAdapter().getCount() == 8);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            cities.performItemClick(null, 4, 4);
        });
        assertEquals("杭州市 0571", city());
        tapService(0, 4);
        Intent stores = shadowOf(main).getNextStartedActivity();
        // With a city set, cell 4 opens the store list with service_item 2 and the picked city's
        // code.
        assertEquals(2, stores.getIntExtra("service_item", 0));
        assertEquals("0571", stores.getStringExtra("city_code"));
    }

    @Test
    public void aNewFixInAnotherCityAsksBeforeSwitching() throws Exception {
        homeTab();
        // The new fix is in 杭州市 with code 0571, a different city from the 上海市 the app started in.
        System.setProperty("location", "30.2741,120.1551,杭州市,0571,330106,西湖区,杭州市西湖区");
        com.amap.api.location.AMapLocationClient client = new com.amap.api.location.AMapLocationClient(main);
        // main is the listener, so the fix reaches it the way the location client delivers fixes.
        client.setLocationListener(main);
        client.startLocation();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = shown(Dialog.class);
        // The prompt shows, but the city stays as it was until its positive button is pressed.
        assertEquals("上海市 021", city());
        View switchTo = prompt.findViewById(R.id.alert_btn_pos);
        click(switchTo);
        assertEquals("杭州市 0571", city());
    }

    /** Signs in, starts the app and waits a second for the check-in's reward dialog. */
    private Dialog checkIn(String role) throws Exception {
        // Any role other than client or lm_store signs in as staff.
        if (role.equals("client")) signInClient("13900000091"); else if (role.equals("lm_store")) signIn(STORE, STORE_PWD); else signIn(STAFF, STAFF_PWD);
        homeTab();
        // Advancing a second lets the check-in that runs after start-up answer and show its
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> reward() != null);
        return reward();
    }

    /** The check-in's reward dialog on this main screen, when it shows. */
    private Dialog reward() {
        return shown(ActivitySelfDialog.class);
    }

    /** The dialog of the class that shows on this main screen (earlier tests' screens stay subscribed to events). */
    private Dialog shown(Class<? extends Dialog> c) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context owner = d.getContext();
            // Context wrappers are unwrapped until main or a plain context is reached, so a dialog
            // built on a wrapper of main still counts as main's.
            while (owner != main && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (c.isInstance(d) && owner == main && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void dailyCheckInRewardsOnceAndOpensTheAccountOfTheRole() throws Exception {
        Dialog reward = checkIn("client");
        // The client's reward is 0.50元, and the server logs it as a 签到红包 record.
        assertEquals("0.50元", ((TextView) reward.findViewById(R.id.add_money_content)).getText().toString());
        click(reward.findViewById(R.id.dialog_confirm));
        assertEquals("MyAccountActivity", opened(main, null));
        assertTrue(!reward.isShowing());
        assertEquals("签到红包", server.table("account_records").get(server.table("account_records").size() - 1).getAsJsonObject().get("type").getAsString());

        startApp();   // the same day again: the server answers 201 and no dialog shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A short real sleep gives the background check-in time to answer before the final idle
        // runs its callback.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reward());

        // A store signs in next, and its confirm opens its running record with from set to lmd.
        click(checkIn("lm_store").findViewById(R.id.dialog_confirm));
        Intent bill = shadowOf(main).getNextStartedActivity();
        assertEquals("LianMengDianRunningRecordActivity lmd", bill.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + bill.getStringExtra("from"));
        Activity records = open(main, bill);
        // The opened record screen loads ten rows.
        waitFor(() -> rows(records, R.id.running_listview).getCount() == 10);
        assertEquals("签到红包", text(row(records, R.id.running_listview, 0), R.id.irl_type));   // in the store's one account
        // The staff confirm opens the same record screen with from set to emp.
        click(checkIn("lm_yuan_gong").findViewById(R.id.dialog_confirm));
        assertEquals("LianMengDianRunningRecordActivity emp", opened(main, "from"));
    }

    @Test
    public void inviteBannerAsksForSignInFirst() throws Exception {
        homeTab();
        // Signed out, the invite image opens sign-in; once signed in it opens the invite screen.
        click(tab.findViewById(R.id.invite_img));
        assertEquals("LoginActivity", opened(main, null));
        signInClient("13900000092");
        click(tab.findViewById(R.id.invite_img));
        assertEquals("InviteActivity", opened(main, null));
        // Tapping the city label starts the city picker for a result.
        click(tab.findViewById(R.id.title_text_left));
        assertEquals("MainCitySelectActivity", shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }
}
