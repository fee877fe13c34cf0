package cn.com.draroro.ui.secondcar;

import android.content.Intent;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.ui.carbrand.CarBrandTwoMenuActivity;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class BuyCarActivityTest extends SecondCarFormTest {

    private static final String MOBILE = "13911112222";

    @Test
    public void buyRequestIsStoredAndScreenCloses() throws Exception {
        String clientId = signInClient(MOBILE).getClient_id();
        BuyCarActivity buy = open(startApp(), BuyCarActivity.class);
        type(buy, R.id.aabe_name, "王先生");
        type(buy, R.id.aabe_contact, "13700001111");
        click(buy, R.id.aab_select_carBrand);
        answer(buy, CarBrandTwoMenuActivity.class, 10005, new Intent().putExtra("result", "思域"));
        pickSpinner(buy.findViewById(R.id.aab_select_price), 3);
        pickCity(buy.findViewById(R.id.aabe_city), 2, 1);   // 广东 › 深圳市
        assertEquals("深圳市", ((TextView) buy.findViewById(R.id.aabe_city)).getText().toString());
        type(buy, R.id.aabe_color, "白色");
        click(buy, R.id.adb_add_buyer);
        waitFor(buy::isFinishing);
        JsonObject row = server.table("sec_buy_orders").get(0).getAsJsonObject();
        assertEquals(clientId, row.get("client_id").getAsString());
        assertEquals("王先生|13700001111|深圳市|思域|10|15|10-15万|白色|审核中",
                String.join("|", field(row, "name"), field(row, "apply_mobile"), field(row, "apply_city"), field(row, "brand"),
                        field(row, "budget_min"), field(row, "budget_max"), field(row, "budget_description"),
                        field(row, "color"), field(row, "status_tag")));
    }

    @Test
    public void missingFieldsAndExpiredSessionAreRefused() throws Exception {
        signInClient(MOBILE);
        BuyCarActivity buy = open(startApp(), BuyCarActivity.class);
        click(buy, R.id.adb_add_buyer);
        waitForToast("请输入姓名！");
        type(buy, R.id.aabe_name, "王先生");
        click(buy, R.id.adb_add_buyer);
        waitForToast("请输入联系方式！");
        type(buy, R.id.aabe_contact, "13700001111");
        click(buy, R.id.adb_add_buyer);
        waitForToast("请选择所在城市！");
        pickCity(buy.findViewById(R.id.aabe_city), 0, 0);   // 北京 › 北京市
        click(buy, R.id.adb_add_buyer);
        waitForToast("请输入购车预算！");
        // "不限品牌" keeps the brand unset.
        click(buy, R.id.aab_select_carBrand);
        answer(buy, CarBrandTwoMenuActivity.class, 10005, new Intent().putExtra("result", "不限品牌"));
        assertEquals("点击选择品牌车系", ((TextView) buy.findViewById(R.id.aab_select_carBrand)).getText().toString());
        pickSpinner(buy.findViewById(R.id.aab_select_price), 11);
        server.find("users", "mobile", MOBILE).addProperty("token", "signed-in-elsewhere");
        click(buy, R.id.adb_add_buyer);
        waitForToast("登录已失效，请重新登录");
        assertFalse(buy.isFinishing());
        assertEquals(0, server.table("sec_buy_orders").size());
    }

    static String field(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsString() : "-";
    }
}
