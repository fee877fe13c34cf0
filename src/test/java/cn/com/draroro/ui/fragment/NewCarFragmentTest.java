/*
 * Tests the new-car tab of the main screen. newCarTab starts the app, switches to the tab, walks
 * up from its hotline button to the tab's swipe_layout and waits for six picked cars. next() takes
 * the next started intent, and assertOpens checks its screen name and, when an extra is named,
 * that extra's string value. The tests cover the picked and new-car lists and the banner, the
 * brand and price grids, search, hotline and links, pull-to-refresh, and switching tabs through
 * EventBus events.
 */
package cn.com.draroro.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.MainActivity;

import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewCarFragmentTest extends AppTest {

    private MainActivity main;

    private View newCarTab() throws Exception {
        main = startApp();
        click(main, R.id.tab_newcar);
        View tab = main.findViewById(R.id.kefu_phone);   // the 首页 tab has a swipe_layout too
        while (tab.getId() != R.id.swipe_layout) {
            tab = (View) tab.getParent();
        }
        RecyclerView jx = tab.findViewById(R.id.linear_recycler_jingxuan);
        // Six picked cars in the seeded table mark the first load as done.
        waitFor(() -> jx.getAdapter().getItemCount() == 6);
        return tab;
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertOpens(String activity, String extra, String value) {
        Intent i = next();
        // Stripping everything up to the last dot of the short class name leaves the bare screen
        // name.
        assertEquals(activity, i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        if (extra != null) {
            assertEquals(value, i.getStringExtra(extra));
        }
    }

    @Test
    public void tabShowsPicksNewCarsAndBannerThatOpenTheDetail() throws Exception {
        View tab = newCarTab();
        RecyclerView xp = tab.findViewById(R.id.linear_recycler_xinpin);
        assertEquals(6, xp.getAdapter().getItemCount());
        // Measuring 480 px wide with an unspecified height lets the list lay out every row, so
        // child 0 is the first new car.
        xp.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        xp.layout(0, 0, 480, xp.getMeasuredHeight());
        click(xp.getChildAt(0));
        // The first new car opens the detail of car 7.
        assertOpens("NewCarDetailActivity", "car_id", "7");
        Banner banner = tab.findViewById(R.id.banner);
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 480, 240);
        // The first child of the banner's pager is its first page, which links to car 1.
        click(((android.view.ViewGroup) banner.getChildAt(0)).getChildAt(0));
        assertOpens("NewCarDetailActivity", "car_id", "1");
    }

    @Test
    public void gridsSearchHotlineAndLinksOpenTheirScreens() throws Exception {
        View tab = newCarTab();
        GridView brands = tab.findViewById(R.id.brand_gridview);
        // Brand cell 1 opens the list filtered by brand, with brand_id 5.
        brands.performItemClick(null, 1, 1);
        Intent brand = next();
        assertEquals("brand", brand.getStringExtra("type"));
        assertEquals("5", brand.getStringExtra("brand_id"));
        GridView prices = tab.findViewById(R.id.price_gridview);
        // Price cell 2 carries the range 2 to 3 as string extras.
        prices.performItemClick(null, 2, 2);
        Intent pay = next();
        assertEquals("2", pay.getStringExtra("min"));
        assertEquals("3", pay.getStringExtra("max"));
        click(tab.findViewById(R.id.title_text_left_top));
        assertOpens("SearchNewCarActivity", "from", "newcarfrag");
        click(tab.findViewById(R.id.kefu_phone));
        // The hotline starts a dial intent with a fixed number rather than placing a call.
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        click(tab.findViewById(R.id.text_help_find));
        assertOpens("NewCarHelpFindActivity", null, null);
        click(tab.findViewById(R.id.newcar_buy));   // signed out: the sign-in first
        assertOpens("LoginActivity", null, null);
        // After sign-in the same button opens the purchase screen.
        signInClient("13900000051");
        click(tab.findViewById(R.id.newcar_buy));
        assertOpens("NewCarActivity", null, null);
        click(tab.findViewById(R.id.text_watch_more));
        assertOpens("NewCarListV2Activity", "type", "normal");
    }

    @Test
    public void pullDownReloadsTheTab() throws Exception {
        View tab = newCarTab();
        // Marking the eighth seeded car as picked makes the refresh return seven picks.
        JsonObject car = server.table("new_cars").get(7).getAsJsonObject();
        car.addProperty("jingxuan", true);
        pullDown(tab.findViewById(R.id.swipe_layout));
        RecyclerView jx = tab.findViewById(R.id.linear_recycler_jingxuan);
        waitFor(() -> jx.getAdapter().getItemCount() == 7);
    }

    @Test
    public void otherScreensCanSwitchToTheNewCarTab() throws Exception {
        main = startApp();
        // An ExchangeEvent with 90010 checks the new-car tab, and one with Status.CHANGE checks
        // the home tab, without any tap.
        EventBus.getDefault().post(new Status.ExchangeEvent(90010));
        assertTrue(main.<android.widget.RadioButton>findViewById(R.id.tab_newcar).isChecked());
        EventBus.getDefault().post(new Status.ExchangeEvent(Status.CHANGE));
        assertTrue(main.<android.widget.RadioButton>findViewById(R.id.tab_home).isChecked());
    }
}
