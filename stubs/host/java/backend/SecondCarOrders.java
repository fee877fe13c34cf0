// Part of the backend stand-in (see BackendServer): second-hand cars put up for sale
// (sale/second_car) and requests to buy one (buy/second_car), stored in sec_sale_orders and
// sec_buy_orders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static backend.BackendServer.require;

class SecondCarOrders {

    static final String[] SALE_FIELDS = {"car_own_name", "car_model", "car_brand", "third_brand_id", "car_vin",
            "car_displacement", "apply_mobile", "car_city", "car_paifang_biaozhun", "car_color", "car_gearbox",
            "plate_public_private", "ex_factory_date", "register_date", "car_check_expire", "force_insurance",
            "car_gaishu", "run_mileage", "show_run_mileage", "car_images", "run_minpai_images", "guohu_num",
            "client_heart_price", "lm_store_num", "mobile"};
    static final String[] BUY_FIELDS = {"name", "apply_mobile", "apply_city", "brand", "budget_min", "budget_max",
            "budget_description", "displacement", "color", "remark", "lm_store_num", "mobile"};

    static void register(BackendServer s) {
        s.on("sale/second_car", p -> {
            JsonObject user = s.auth(p);
            require(p, "car_own_name", "apply_mobile", "car_city", "car_model", "car_brand", "third_brand_id",
                    "register_date", "show_run_mileage");
            s.table("sec_sale_orders").add(order(s, user, p, SALE_FIELDS));
            return null;
        });
        s.on("buy/second_car", p -> {
            JsonObject user = s.auth(p);
            require(p, "name", "apply_mobile", "apply_city", "budget_min", "budget_max", "budget_description");
            s.table("sec_buy_orders").add(order(s, user, p, BUY_FIELDS));
            return null;
        });
    }

    /** The fields as sent, with the keys every order carries: id, owner, time, status, follow-ups. */
    private static JsonObject order(BackendServer s, JsonObject user, Map<String, String> p, String[] fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (p.containsKey(f)) {
                o.addProperty(f, p.get(f));
            }
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        o.addProperty("order_id", s.newId());
        o.addProperty("client_id", user.get("client_id").getAsString());
        o.addProperty("created_at", now);
        o.addProperty("status", "1");
        o.addProperty("status_tag", "审核中");
        o.addProperty("can_edit", "y");
        o.addProperty("deal_price", "");
        o.addProperty("failed_reason", "");
        JsonObject first = new JsonObject();
        first.addProperty("genjin_name", "系统");
        first.addProperty("genjin_date", now);
        first.addProperty("genjin_content", "已提交，等待审核");
        JsonArray genjin = new JsonArray();
        genjin.add(first);
        o.add("genjin_data", genjin);
        return o;
    }
}
