/*
 * Seeds the fake backend with second-hand order rows for the tests that share a package with it.
 * buy and sale build a row's common columns through row, add their own table's columns, and return
 * the same object the server table holds. Tests therefore read and change stored orders directly
 * with put and get, and setting can_edit here changes what the server sees on the next request.
 */
package cn.com.draroro.ui.secondcar;


import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static org.robolectric.Shadows.shadowOf;

/**
 * Rows of the second-hand order tables as sale/second_car and buy/second_car store them, and the
 * pull-to-refresh lists of the screens that show them.
 */
final class MyOrders {

    /**
     * The client's mobile number and id, matched with signInClient and with the client_id of the
     * seeded rows.
     */
    static final String CLIENT = "13900000003", CLIENT_ID = "3";

    /** A buy request of the client, created at the minute given. */
    static JsonObject buy(BackendServer s, String clientId, String name, String createdAt) {
        // The buy columns below are what the buy tests expect prefilled, for example budget 15 to
        // 20 and colour 白色.
        JsonObject r = row(s, "sec_buy_orders", clientId, createdAt);
        put(r, "name", name, "apply_mobile", "13911112222", "apply_city", "上海市", "brand", "宝马", "budget_min", "15",
                "budget_max", "20", "budget_description", "15-20万", "displacement", "2.0T", "color", "白色", "remark", "无事故",
                "lm_store_num", "LM1002", "mobile", CLIENT);
        return r;
    }

    /** A car of the client put up for sale, created at the minute given. */
    static JsonObject sale(BackendServer s, String clientId, String model, String createdAt) {
        // The sale columns below set the edit form's starting values, for example show_run_mileage
        // 6 and client_heart_price 12.5.
        JsonObject r = row(s, "sec_sale_orders", clientId, createdAt);
        put(r, "car_own_name", "张三", "car_model", model, "car_brand", "宝马", "third_brand_id", "31", "car_vin", "LBV123",
                "car_displacement", "2.0T", "apply_mobile", "13911112222", "car_city", "上海市", "car_paifang_biaozhun", "国五",
                "car_color", "黑色", "car_gearbox", "自动", "plate_public_private", "私牌", "ex_factory_date", "2015-03-05",
                "register_date", "2015-06", "car_check_expire", "2019-06-01", "force_insurance", "2019-07-01",
                "car_gaishu", "一手车", "run_mileage", "5.5", "show_run_mileage", "6", "car_images", "",
                "run_minpai_images", "", "guohu_num", "0", "client_heart_price", "12.5", "lm_store_num", "LM1002", "mobile", CLIENT);
        return r;
    }

    /**
     * Shared by buy and sale: an id from the server, status 审核中 with can_edit y, and one follow-up
     * record dated at createdAt.
     */
    private static JsonObject row(BackendServer s, String table, String clientId, String createdAt) {
        JsonObject r = new JsonObject();
        JsonObject record = new JsonObject();
        put(record, "genjin_name", "客服", "genjin_date", createdAt, "genjin_content", "已提交，等待审核");
        JsonArray genjin = new JsonArray();
        genjin.add(record);
        put(r, "order_id", s.newId(), "client_id", clientId, "created_at", createdAt, "status", "1", "status_tag", "审核中",
                "can_edit", "y", "deal_price", "", "failed_reason", "");
        r.add("genjin_data", genjin);
        // The row is added by reference, so later put calls on the returned object change the
        // stored order.
        s.table(table).add(r);
        return r;
    }

    /**
     * kv holds key and value pairs; an odd length runs past the end of the array.
     */
    static void put(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
    }

    static String get(JsonObject o, String key) {
        // A key that the row does not hold gives a null from Gson, and getAsString on it throws.
        return o.get(key).getAsString();
    }

    /**
     * Only static helpers, so no instances are made.
     */
    private MyOrders() {
    }
}
