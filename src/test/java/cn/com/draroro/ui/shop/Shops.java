package cn.com.draroro.ui.shop;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;

import com.google.gson.JsonObject;

import static cn.com.draroro.AppTest.signed;

/** The signed-in client's address and orders as the shop's endpoints keep them. */
final class Shops {

    private Shops() {
    }

    static void address(BackendServer s) {
        s.call("goods/save_address", signed("receive_name", "王五", "receive_mobile", "13911112222",
                "receive_city", "上海市上海市黄浦区", "recevie_area", "人民大道200号"));
    }

    /** An order of the signed-in client (who has an address), its order_id. */
    static String order(BackendServer s, String goodsId, int count) {
        return s.call("goods/add_order", signed("goods_id", goodsId, "goods_count", "" + count))
                .getAsJsonObject("data").get("order_id").getAsString();
    }

    static JsonObject stored(BackendServer s, String orderId) {
        return s.find("shop_orders", "order_id", orderId);
    }

    /** The screen that buying count of goods 101 opens from the goods page, with its extras. */
    static Intent bought(Activity from, BackendServer s, Class<?> screen, String fromValue, int count) {
        String json = s.call("goods/look", signed("goods_id", "101")).get("data").toString();
        return new Intent(from, screen).putExtra("from", fromValue).putExtra("count", "" + count).putExtra("json", json);
    }

    /** The goods page as the list opens it. */
    static Intent goodsPage(Activity from, String goodsId) {
        return new Intent(from, ShopMainActivity.class).putExtra("order_id", goodsId);
    }
}
