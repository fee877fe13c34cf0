/*
 * Exercises the goods page opened as the list opens it: the loaded goods' details, the count
 * stepper and buying to a saved address; the sign-in and address checks in front of buying and
 * sharing; and unknown goods. page starts the app and opens Shops.goodsPage for one goods id, and
 * next checks and consumes the next screen the page started. Sharing is steered by the
 * share.platform system property, which the @After method clears so one test's choice does not
 * reach the next.
 */
package cn.com.draroro.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.ui.LoginActivity;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopMainActivityTest extends AppTest {

    @After
    public void pickFirstShareTarget() {
        System.clearProperty("share.platform");
    }

    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Fails when no screen was started or it is of another class; taking the intent off the
        // queue lets the following call see the next one.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The goods page, opened as the list opens it. */
    private ShopMainActivity page(String goodsId) throws Exception {
        Activity main = startApp();
        return open(main, Shops.goodsPage(main, goodsId));
    }

    @Test
    public void showsTheGoodsAndBuysTheCountToTheSavedAddress() throws Exception {
        signInClient("13900000061");
        Shops.address(server);
        ShopMainActivity page = page("101");
        waitFor(() -> text(page, R.id.shop_main_title).trim().equals("车载空气净化器"));
        assertEquals("￥129.00", text(page, R.id.shop_main_price));
        assertEquals("负离子除甲醛  静音运行", text(page, R.id.shop_main_des));
        assertEquals("全国联保", text(page, R.id.shop_main_s3));
        // Service slots without an entry are hidden, here the fourth one for goods 101.
        assertEquals(View.GONE, page.findViewById(R.id.shop_main_s4).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.simpleExoPlayerView).getVisibility());   // the video
        ImageView detail = page.findViewById(R.id.shop_detail_view);
        waitFor(() -> detail.getDrawable() != null);   // the long detail image, downloaded

        for (int id : new int[]{R.id.shop_main_reduce, R.id.shop_main_add, R.id.shop_main_add, R.id.shop_main_reduce}) {
            click(page, id);   // never below 1: 1, 2, 3, 2
        }
        assertEquals("2", text(page, R.id.shop_main_count));
        click(page, R.id.shop_buy_now);
        // With a signed-in client who has an address, buying goes straight to the order screen
        // with from set to shopmain and the chosen count.
        OrderDetailActivity order = (OrderDetailActivity) host.StartApp.follow(page, 5000);
        assertEquals("shopmain", order.getIntent().getStringExtra("from"));
        assertEquals("王五", text(order, R.id.order_name));
        assertEquals("上海市上海市黄浦区人民大道200号", text(order, R.id.order_address));
        assertEquals("x2", text(order, R.id.order_count));
    }

    @Test
    public void buyingAndSharingNeedASignInAndAnAddress() throws Exception {
        ShopMainActivity page = page("104");
        waitFor(() -> text(page, R.id.shop_main_title).trim().equals("车载手机支架"));
        assertEquals(View.GONE, page.findViewById(R.id.shop_main_s1).getVisibility());   // no services
        assertEquals(View.GONE, page.findViewById(R.id.simpleExoPlayerView).getVisibility());
        // Signed out, buying toasts and leads to the login screen, and sharing leads there too.
        click(page, R.id.shop_buy_now);
        waitForToast("请登录后购买！");
        next(page, LoginActivity.class);
        click(page, R.id.img_top_right);
        next(page, LoginActivity.class);

        signInClient("13900000062");
        click(page, R.id.shop_buy_now);
        // The address check is not immediate, so the test waits for a started screen; with no
        // address the client is sent to the new-address form with from add and count 1.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent address = next(page, NewAddressActivity.class);
        assertEquals("add", address.getStringExtra("from"));
        assertEquals("1", address.getStringExtra("count"));

        // The property picks the share target, so sharing completes and toasts success.
        System.setProperty("share.platform", "WEIXIN_CIRCLE");
        click(page, R.id.img_top_right);
        waitForToast("分享成功");
        click(page, R.id.shop_contact_us);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void unknownGoodsAreToasted() throws Exception {
        ShopMainActivity page = page("999");
        waitForToast("商品不存在");
        assertTrue(text(page, R.id.shop_main_title).trim().isEmpty());
    }

    @Test
    public void aWholeNumberPriceIsShown() throws Exception {
        // A price stored as the whole number 25 is shown without decimals, unlike 129.00 for goods
        // 101.
        server.find("goods", "goods_id", "104").addProperty("goods_price", "25");
        ShopMainActivity page = page("104");
        waitFor(() -> text(page, R.id.shop_main_title).trim().equals("车载手机支架"));
        assertEquals("￥25", text(page, R.id.shop_main_price));
    }

    @Test
    public void sharingGoodsThatDidNotLoadOpensNothing() throws Exception {
        signInClient("13900000065");
        ShopMainActivity page = page("999");
        waitForToast("商品不存在");
        // Sharing goods that failed to load starts nothing, even with a client signed in.
        click(page, R.id.img_top_right);
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
