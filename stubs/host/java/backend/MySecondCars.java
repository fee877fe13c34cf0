// Part of the backend stand-in (see BackendServer): the signed-in user's own second-hand orders:
// the lists of cars put up for sale and of buy requests, an order's detail and its edit (rows of
// sec_sale_orders and sec_buy_orders, which sale/second_car and buy/second_car create).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.str;
import static backend.BackendServer.require;

class MySecondCars {

    static final String SALE = "sec_sale_orders", BUY = "sec_buy_orders";

    static void register(BackendServer s) {
        // With mobile (the order list screen) both kinds come mixed, each row with its type.
        s.on("sec_car/sale_sec_car_list", p -> {
            boolean mixed = p.containsKey("mobile");
            JsonArray out = new JsonArray();
            for (JsonObject r : mine(s, p, true, mixed)) {
                boolean sale = s.table(SALE).contains(r);
                JsonObject o = sale ? saleItem(r) : item(r);
                if (!sale) {
                    String brand = str(r, "brand").isEmpty() ? "不限品牌" : str(r, "brand");
                    o.addProperty("sale_sec_car_model", "求购 " + brand + " " + str(r, "budget_description"));
                    o.addProperty("sale_sec_car_name", str(r, "name"));
                }
                if (mixed) {
                    o.addProperty("type", sale ? 2 : 1);
                }
                out.add(o);
            }
            return BackendServer.page(out, p);
        });
        s.on("sec_car/buy_sec_car_list", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : mine(s, p, false, true)) {
                JsonObject o = item(r);
                o.addProperty("buy_sec_car_name", str(r, "name"));
                o.addProperty("buy_sec_car_brand", str(r, "brand"));
                o.addProperty("buy_sec_car_budget", str(r, "budget_description"));
                out.add(o);
            }
            return BackendServer.page(out, p);
        });
        // buyer_data is the order's row: the buy form's keys (BuyerDetaileNew) or the car's (CarModel).
        s.on("detail/second_car_two", p -> {
            JsonObject row = own(s, p);
            JsonObject buyer = row.deepCopy();
            buyer.remove("genjin_data");
            JsonObject data = new JsonObject();
            data.add("buyer_data", buyer);
            data.add("genjin_data", row.has("genjin_data") ? row.get("genjin_data") : new JsonArray());
            return data;
        });
        s.on("update/second_car", p -> {
            JsonObject row = own(s, p);
            if (!"y".equals(str(row, "can_edit"))) {
                throw new BackendServer.ApiError(201, "订单已在处理中，不能修改");
            }
            if (s.table(SALE).contains(row)) {
                require(p, "car_own_name", "car_model", "register_date", "show_run_mileage");
            } else {
                require(p, "name", "apply_mobile", "apply_city", "budget_min");
            }
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (!e.getKey().equals("client_id") && !e.getKey().equals("token") && !e.getKey().equals("order_id")) {
                    row.addProperty(e.getKey(), e.getValue());
                }
            }
            return null;
        });
    }

    /** The user's rows of the asked tables, of the status "type" unless it is -1, newest first. */
    private static List<JsonObject> mine(BackendServer s, Map<String, String> p, boolean sale, boolean buy) {
        String me = s.auth(p).get("client_id").getAsString();
        String type = p.get("type") == null ? "-1" : p.get("type");
        List<JsonObject> rows = new ArrayList<>();
        for (String table : sale && buy ? new String[]{SALE, BUY} : new String[]{sale ? SALE : BUY}) {
            for (JsonElement e : s.table(table)) {
                JsonObject r = e.getAsJsonObject();
                if (me.equals(str(r, "client_id")) && (type.equals("-1") || type.equals(str(r, "status")))) {
                    rows.add(r);
                }
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "created_at"))
                .thenComparing(r -> Long.parseLong(str(r, "order_id"))).reversed());
        return rows;
    }

    /** The order of order_id in either table, if it is the signed-in user's. */
    private static JsonObject own(BackendServer s, Map<String, String> p) {
        String me = s.auth(p).get("client_id").getAsString();
        require(p, "order_id");
        JsonObject row = s.find(SALE, "order_id", p.get("order_id"));
        if (row == null) {
            row = s.find(BUY, "order_id", p.get("order_id"));
        }
        if (row == null || !me.equals(str(row, "client_id"))) {
            throw new BackendServer.ApiError(201, "订单不存在");
        }
        return row;
    }

    private static JsonObject item(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("order_id", str(r, "order_id"));
        o.addProperty("status", str(r, "status_tag"));
        o.addProperty("created_at", str(r, "created_at"));
        return o;
    }

    private static JsonObject saleItem(JsonObject r) {
        JsonObject o = item(r);
        o.addProperty("car_image", str(r, "car_images"));
        o.addProperty("sale_sec_car_model", str(r, "car_model"));
        o.addProperty("sale_sec_car_name", str(r, "car_own_name"));
        return o;
    }

}
