/*
 * Checks the buy-request form. A filled form is stored for the signed-in client and the screen
 * finishes. Empty fields and a session invalidated on the server are refused with toasts, and
 * nothing is stored.
 */
package cn.com.draroro.ui.secondcar;

import android.content.Intent;
import android.view.View;

import cn.com.draroro.R;
import cn.com.draroro.ui.carbrand.CarBrandTwoMenuActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class BuyCarActivityTest extends SecondCarFormTest {

    @Test
    public void buyRequestIsStoredAndScreenCloses() throws Exception {
        String clientId = signInClient(MOBILE).getClient_id();
        BuyCarActivity buy = open(startApp(), BuyCarActivity.class);
        fillBuy(buy, buy.getWindow().getDecorView());
        click(buy, R.id.adb_add_buyer);
        waitFor(buy::isFinishing);
        assertBuyStored(clientId);
    }

    @Test
    public void missingFieldsAndExpiredSessionAreRefused() throws Exception {
        signInClient(MOBILE);
        BuyCarActivity buy = open(startApp(), BuyCarActivity.class);
        View form = buy.getWindow().getDecorView();
        // Each tap reports only the next missing field, in the order name, contact, city, budget,
        // so the fields are filled one at a time between taps.
        click(buy, R.id.adb_add_buyer);
        waitForToast("请输入姓名！");
        type(buy, R.id.aabe_name, "王先生");
        click(buy, R.id.adb_add_buyer);
        waitForToast("请输入联系方式！");
        type(buy, R.id.aabe_contact, "13700001111");
        click(buy, R.id.adb_add_buyer);
        waitForToast("请选择所在城市！");
        pickCity(form, 0, 0);   // 北京 › 北京市
        click(buy, R.id.adb_add_buyer);
        waitForToast("请输入购车预算！");
        // "不限品牌" keeps the brand unset.
        click(buy, R.id.aab_select_carBrand);
        answer(buy, CarBrandTwoMenuActivity.class, 10005, new Intent().putExtra("result", "不限品牌"));
        assertEquals("点击选择品牌车系", text(form, R.id.aab_select_carBrand));
        pickSpinner(form, R.id.aab_select_price, 11);
        // Changing the user's token on the server leaves the app holding a stale token, so the
        // submit is rejected as a lost session.
        server.find("users", "mobile", MOBILE).addProperty("token", "signed-in-elsewhere");
        click(buy, R.id.adb_add_buyer);
        waitForToast("登录已失效，请重新登录");
        assertFalse(buy.isFinishing());
        // No row reaches sec_buy_orders after the refusal.
        assertEquals(0, server.table("sec_buy_orders").size());
    }
}
