/*
 * Opens the goods list from the started app and checks its first page of ten rows, a pull-up that
 * loads the remaining two, and that tapping a row opens the goods page for that row's goods. Rows
 * are read through the adapter, filling a fresh view for position 0 to compare its title,
 * subtitle, price and banner text.
 */
package cn.com.draroro.ui.shop;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShopGoodListActivityTest extends AppTest {

    private static final int LIST = R.id.shop_good_listview;

    @Test
    public void listsGoodsByPagesAndOpensOne() throws Exception {
        ShopGoodListActivity shop = open(startApp(), ShopGoodListActivity.class);
        assertEquals("示例市集", ((TextView) shop.findViewById(R.id.tv_top_title)).getText().toString());
        waitFor(() -> rows(shop, LIST).getCount() == 10);
        View first = rows(shop, LIST).getView(0, null, list(shop, LIST));
        assertEquals("车载空气净化器", ((TextView) first.findViewById(R.id.shop_list_goodtitle)).getText().toString());
        assertEquals("负离子除甲醛，静音运行", ((TextView) first.findViewById(R.id.shop_list_goodsubtitle)).getText().toString());
        assertEquals("129.00元", ((TextView) first.findViewById(R.id.shop_list_goodprice)).getText().toString());
        assertEquals("车内好空气，限时特惠", ((TextView) first.findViewById(R.id.shop_list_bantitle)).getText().toString());

        pullUp(shop, LIST);
        waitFor(() -> rows(shop, LIST).getCount() == 12);

        list(shop, LIST).performItemClick(null, 12, 12);   // the last row, under the header
        Intent goods = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopMainActivity.class.getName(), goods.getComponent().getClassName());
        // The goods id travels in the extra named order_id, the same key Shops.goodsPage uses to
        // open that page.
        assertEquals("112", goods.getStringExtra("order_id"));
    }
}
