/*
 * Drives the nearby-store list through its drop-down menu, with tabs for district, service and
 * sort, each with an option list, over a paged store list, plus relocation within and across
 * cities. open starts the screen for a city and a service, keeps the menu, and gives the list an
 * id so the shared list helpers can reach it. pick, tab and name read and steer the menu and rows
 * by their positions in the menu's view tree, so they depend on that layout.
 */
package cn.com.draroro.ui.v2.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.model.v2.NearByStoreModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NearbyStoreListActivityTest extends AppTest {

    private NearbyStoreListActivity stores;
    private ViewGroup menu;
    private int listId;

    private String name(int i) {
        return ((NearByStoreModel.StoresBean) rows(stores, listId).getItem(i)).getLm_store_name();
    }

    /** Opens menu tab i and picks the entry with the text. */
    private void pick(int tab, String text) {
        click(((ViewGroup) menu.getChildAt(0)).getChildAt(tab));
        // Child 1 of the menu holds the content; its third child keeps one option list per tab, in
        // tab order.
        ListView options = (ListView) ((ViewGroup) ((ViewGroup) menu.getChildAt(1)).getChildAt(2)).getChildAt(tab);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View v = options.getAdapter().getView(i, null, options);
            if (((TextView) v).getText().toString().equals(text)) {
                options.performItemClick(v, i, i);
                return;
            }
        }
        // Failing here names the missing option instead of leaving the menu open with nothing
        // picked.
        throw new AssertionError("no option " + text);
    }

    private String tab(int i) {
        return ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(i)).getText().toString();
    }

    private void open(int service) throws Exception {
        Activity main = startApp();
        stores = open(main, new Intent(main, NearbyStoreListActivity.class)
                .putExtra("service_item", service).putExtra("city_name", "上海市").putExtra("city_code", "021"));
        menu = stores.findViewById(R.id.dropDownMenu);
        // Child 0 of the content is the store list itself.
        View list = ((ViewGroup) menu.getChildAt(1)).getChildAt(0);
        listId = View.generateViewId();
        list.setId(listId);   // built in code without an id; the test's list helpers find it by one
    }

    @Test
    public void listsTheCitysStoresByServiceDistrictAndSortWithPagesAndOpensOne() throws Exception {
        open(1);
        assertEquals("上海市", tab(0));
        assertEquals("汽车美容", tab(1));
        // Service 1 lists seven stores; choosing 全部 widens it to a first page of ten, and a
        // pull-up loads the other two.
        waitFor(() -> rows(stores, listId).getCount() == 7);
        View first = rows(stores, listId).getView(0, null, list(stores, listId));
        assertEquals("城东联盟店", ((TextView) first.findViewById(R.id.item_v2_store_title)).getText().toString());
        assertEquals("0.0km", ((TextView) first.findViewById(R.id.item_v2_store_distance)).getText().toString());

        pick(1, "全部");
        waitFor(() -> rows(stores, listId).getCount() == 10);
        assertEquals("全部", tab(1));
        pullUp(stores, listId);
        waitFor(() -> rows(stores, listId).getCount() == 12);

        pick(0, "徐汇区");
        // The district filter keeps the service choice 全部 and leaves four stores; sorting by
        // nearness then reorders them.
        waitFor(() -> rows(stores, listId).getCount() == 4);
        assertEquals("徐汇区", tab(0));
        assertEquals("徐家汇汽修", name(1));
        pick(2, "附近优先");
        waitFor(() -> rows(stores, listId).getCount() == 4 && "龙华过户服务点".equals(name(1)));
        assertEquals("城西联盟店", name(0));

        // Position 1 is expected to open the first store, 城西联盟店 with id 102, just as the next test
        // compares position 1's page with row 0.
        list(stores, listId).performItemClick(null, 1, 1);
        Intent detail = shadowOf(stores).getNextStartedActivity();
        assertEquals(StoreActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("id"));

        click(stores, R.id.img_top_right);
        assertEquals(NearStoreMapViewActivity.class.getName(), shadowOf(stores).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutALocationFixTheCitysStoresAndAStoresPageShow() throws Exception {
        // With the location property cleared, the city's stores still list and a store page still
        // opens.
        System.clearProperty("location");
        open(1);
        waitFor(() -> rows(stores, listId).getCount() == 7);
        list(stores, listId).performItemClick(null, 1, 1);
        StoreActivityDetailActivity store = (StoreActivityDetailActivity) host.StartApp.follow(stores, 5000);
        waitFor(() -> name(0).equals(text(store, R.id.item_v2_store_title)));
    }

    @Test
    public void relocatingInTheSameCityShowsTheDistrictAndInAnotherAsksToSwitch() throws Exception {
        open(1);
        waitFor(() -> rows(stores, listId).getCount() == 7);
        click(stores, R.id.linear_re_start_loc);
        // Relocating inside the same city narrows the list to the located district, three stores.
        waitFor(() -> rows(stores, listId).getCount() == 3);
        assertEquals("黄浦区", tab(0));

        // A location in another city raises a dialog offering to switch; accepting it lists that
        // city's district store and shows the located address.
        System.setProperty("location", "39.9219,116.4436,北京市,010,110105,朝阳区,北京市朝阳区示例路1号");
        click(stores, R.id.linear_re_start_loc);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前定位城市是北京市是否切换城市", ((TextView) ask.findViewById(R.id.alert_msg)).getText().toString());
        click(ask.findViewById(R.id.alert_btn_pos));
        waitFor(() -> rows(stores, listId).getCount() == 1);
        assertEquals("朝阳区", tab(0));
        assertEquals("朝阳联盟店", name(0));
        assertEquals("北京市朝阳区示例路1号", ((TextView) stores.findViewById(R.id.txt_refresh_loc)).getText().toString());
    }
}
