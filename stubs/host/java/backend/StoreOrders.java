// Part of the backend stand-in (see BackendServer): a store's side of the customers' service orders
// (the rows of table "mendian_orders" that the stores' endpoints create, each sold by the store
// "store_id" of table "mendian"): the paid orders of the signed-in store by state, one in full and
// its completion with a note. An order comes by its id (come_from "app") or by the text of the QR
// code that the customer's order page shows (come_from "scan"), matched against the code that
// page makes of each order id. Who finishes it is named by lm_accounts (a staff member's name),
// else by the store's name.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import static backend.BackendServer.require;
import static backend.BackendServer.str;

class StoreOrders {

    /** What the customer's order page puts for each digit of its code ("0" and "7" stay). */
    private static final String DIGITS = "0123456789", CODE = "0g*fd@p7!w";

    static void register(BackendServer s) {
        s.on("mendian/manage_mendian_orders", p -> {
            String store = store(s, p);
            String type = String.valueOf(p.get("type"));
            JsonArray rows = new JsonArray();
            JsonArray orders = s.table(Stores.ORDERS);
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject();
                boolean done = "y".equals(str(o, "service_status"));
                if (sold(s, o, store) && ("-1".equals(type) || "1".equals(type) && !done || "2".equals(type) && done)) {
                    JsonObject r = new JsonObject();
                    for (String f : new String[]{"activity_order_id", "activity_name", "activity_count", "total_amount", "service_status"}) {
                        r.addProperty(f, str(o, f));
                    }
                    r.addProperty("service_status_tag", tag(o));
                    rows.add(r);
                }
            }
            JsonObject data = new JsonObject();
            data.add("orders", BackendServer.page(rows, p));
            return data;
        });
        s.on("mendian/manage_mendian_order_detail", p -> {
            JsonObject o = order(s, p, store(s, p));
            JsonObject r = new JsonObject();
            for (String f : new String[]{"activity_order_id", "activity_name", "activity_price", "activity_count", "activity_sum_money",
                    "total_amount", "service_status", "service_finished_datetime", "service_finished_desc", "service_finished_emp_name", "created_at"}) {
                r.addProperty(f, str(o, f));
            }
            r.addProperty("service_status_tag", tag(o));
            r.addProperty("lm_store_id", str(o, "store_id"));
            r.addProperty("belong_store_name", str(s.find(Stores.STORES, "_id", str(o, "store_id")), "lm_store_name"));
            JsonObject client = s.find("users", "client_id", str(o, "client_id"));
            r.addProperty("cheyou_client_mobile", client == null ? "" : str(client, "mobile"));
            JsonObject data = new JsonObject();
            data.add("orders", r);
            return data;
        });
        s.on("mendian/finish_mendian_order", p -> {
            JsonObject user = s.auth(p);
            require(p, "service_finished_desc");
            JsonObject o = order(s, p, str(user, "lm_store_num"));
            if ("y".equals(str(o, "service_status"))) {
                throw new BackendServer.ApiError(201, "该订单已完成");
            }
            o.addProperty("service_status", "y");
            o.addProperty("service_finished_datetime", BackendServer.now());
            o.addProperty("service_finished_desc", p.get("service_finished_desc").trim());
            JsonObject staff = s.find(Performance.ACCOUNTS, "client_id", str(user, "client_id"));
            boolean named = staff != null && !str(staff, "lm_emp_name").isEmpty();
            o.addProperty("service_finished_emp_name", named ? str(staff, "lm_emp_name") : str(user, "lm_store_name"));
            o.addProperty("status_tag", "待评价");   // status stays 2: the customer's list offers 评价
            return null;
        });
    }

    /** The signed-in store or staff account's store, which must be the one asked for. */
    private static String store(BackendServer s, Map<String, String> p) {
        String store = str(s.auth(p), "lm_store_num");
        if (store.isEmpty() || !store.equals(p.get("lm_store_num"))) {
            throw new BackendServer.ApiError(201, "无权查看该门店的订单");
        }
        return store;
    }

    /** Whether the order is paid and sold by the store. */
    private static boolean sold(BackendServer s, JsonObject o, String store) {
        JsonObject st = s.find(Stores.STORES, "_id", str(o, "store_id"));
        return "y".equals(str(o, "pay_status")) && st != null && store.equals(str(st, "lm_store_num"));
    }

    static String tag(JsonObject o) {
        return "y".equals(str(o, "service_status")) ? "已完成" : "未完成";
    }

    /** The store's order that activity_order_id names: its id, or the scanned code of it. */
    private static JsonObject order(BackendServer s, Map<String, String> p, String store) {
        String id = String.valueOf(p.get("activity_order_id"));
        boolean scan = "scan".equals(p.get("come_from"));
        for (com.google.gson.JsonElement e : s.table(Stores.ORDERS)) {
            JsonObject o = e.getAsJsonObject();
            String own = str(o, "activity_order_id");
            if (scan ? id.length() == own.length() + 5 && id.endsWith(code(own)) : id.equals(own)) {
                if (!sold(s, o, store)) {
                    throw new BackendServer.ApiError(201, "该订单不是本门店的已付款订单");
                }
                return o;
            }
        }
        throw new BackendServer.ApiError(201, "订单不存在");
    }

    /** The order id as the customer's order page writes it into its code. */
    private static String code(String id) {
        StringBuilder b = new StringBuilder();
        for (char c : id.toCharArray()) {
            int d = DIGITS.indexOf(c);
            b.append(d < 0 ? c : CODE.charAt(d));
        }
        return b.toString();
    }
}
