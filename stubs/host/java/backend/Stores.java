// Part of the backend stand-in (see BackendServer): the alliance's stores (table "mendian", each
// with its service packages "activitys" and its customers' "comments"), the nearby list and map,
// and the customers' service orders (table "mendian_orders"): quote, create (paid from the
// account balance first, HomeTab), list by state, detail, cancel and comment.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.require;
import static backend.BackendServer.str;

class Stores {

    static final String STORES = "mendian", ORDERS = "mendian_orders";
    /** The picture host the app shows uploaded comment photos from (ServerConstant.SERVER_QINIU_URL). */
    static final String IMG_HOST = "http://img.server.example/";
    private static final String[] SERVICES = {"", "汽车美容", "汽车保养", "汽车维修", "汽车年检", "汽车过户", "轮胎"};

    static void register(BackendServer s) {
        s.on("mendian/index_two", p -> {
            JsonArray rows = new JsonArray();
            Map<String, JsonObject> districts = new LinkedHashMap<>();
            JsonObject all = new JsonObject();
            all.addProperty("name", "全城");
            all.addProperty("adcode", "");
            all.addProperty("citycode", p.get("citycode"));
            districts.put("", all);
            for (JsonObject st : sorted(s, p, p.get("sort"))) {
                if (!str(st, "citycode").equals(p.get("citycode"))) {
                    continue;
                }
                districts.computeIfAbsent(str(st, "adcode"), a -> {
                    JsonObject d = new JsonObject();
                    d.addProperty("name", str(st, "district"));
                    d.addProperty("adcode", a);
                    d.addProperty("citycode", str(st, "citycode"));
                    return d;
                });
                boolean inDistrict = p.get("adcode") == null || p.get("adcode").isEmpty() || p.get("adcode").equals(str(st, "adcode"));
                if (inDistrict && offers(st, p.get("service_item"))) {
                    rows.add(row(st, p));
                }
            }
            JsonArray cities = new JsonArray();
            districts.values().forEach(cities::add);
            JsonObject data = new JsonObject();
            data.add("city_msg", cities);
            data.add("stores", BackendServer.page(rows, p));
            return data;
        });
        s.on("mendian/around_stores", p -> {
            require(p, "longitude", "latitude");
            JsonArray rows = new JsonArray();
            for (JsonObject st : sorted(s, p, "1")) {
                if (km(st, p) <= 50 && offers(st, p.get("service_item"))) {
                    rows.add(row(st, p));
                }
            }
            JsonObject data = new JsonObject();
            data.add("stores", rows);
            return data;
        });
        s.on("mendian/store_activity", p -> {
            JsonObject st = store(s, p.get("_id"));
            JsonObject store = row(st, p);
            for (String f : new String[]{"runtime", "store_feature", "store_desc", "store_device", "service_mobile"}) {
                store.add(f, st.get(f));
            }
            store.addProperty("longitude", str(st, "longitude"));
            store.addProperty("latitude", str(st, "latitude"));
            JsonObject data = new JsonObject();
            data.add("store", store);
            data.add("activitys", st.get("activitys"));
            JsonArray latest = new JsonArray();
            JsonArray comments = st.getAsJsonArray("comments");
            for (int i = 0; i < comments.size() && i < 3; i++) {
                latest.add(comments.get(i));
            }
            data.add("comments", latest);
            return data;
        });
        s.on("mendian/comment", p -> {
            JsonObject data = new JsonObject();
            data.add("comments", BackendServer.page(store(s, p.get("_id")).getAsJsonArray("comments"), p));
            return data;
        });
        s.on("mendian/xia_dan", p -> {
            JsonObject user = s.auth(p);
            JsonObject act = activity(s, p.get("activity_id"));
            JsonObject data = new JsonObject();
            data.add("activity_id", act.get("activity_id"));
            data.add("activity_name", act.get("activity_name"));
            data.addProperty("activity_price", new BigDecimal(str(act, "activity_price")));
            data.addProperty("account_remain_money", balance(s, user));
            return data;
        });
        s.on("mendian/service_order_create", p -> {
            JsonObject user = s.auth(p);
            require(p, "activity_id", "activity_count");
            JsonObject act = activity(s, p.get("activity_id"));
            int count = Integer.parseInt(p.get("activity_count"));
            BigDecimal sum = new BigDecimal(str(act, "activity_price")).multiply(BigDecimal.valueOf(count));
            BigDecimal diyong = sum.min(balance(s, user));
            BigDecimal total = sum.subtract(diyong);
            HomeTab.book(s, str(user, "client_id"), -diyong.doubleValue(), "门店订单");
            JsonObject order = new JsonObject();
            order.addProperty("activity_order_id", s.newId());
            order.add("client_id", user.get("client_id"));
            order.addProperty("store_id", act.get("store_id").getAsString());
            order.add("activity_id", act.get("activity_id"));
            order.add("activity_name", act.get("activity_name"));
            order.add("activity_price", act.get("activity_price"));
            order.addProperty("activity_count", String.valueOf(count));
            order.addProperty("activity_sum_money", sum.toPlainString());
            order.addProperty("diyong_money", diyong.toPlainString());
            order.addProperty("total_amount", total.toPlainString());
            boolean paid = total.signum() == 0;
            order.addProperty("status", paid ? "2" : "1");
            order.addProperty("status_tag", paid ? "待使用" : "待付款");
            order.addProperty("pay_status", paid ? "y" : "n");
            order.addProperty("service_status", "n");
            order.addProperty("comment_button_text", "评价");
            order.addProperty("comment_money_desc_first", "1. 评价满15字即可获得奖励");
            order.addProperty("comment_money_desc_two", "2. 上传照片奖励更多");
            order.addProperty("comment_money_desc_three", "3. 奖励发放到账户余额");
            order.addProperty("finish_commment_popup", "n");
            order.addProperty("comment_popup_image_url", "");
            order.addProperty("created_at", BackendServer.now());
            s.table(ORDERS).add(order);
            JsonObject data = new JsonObject();
            for (String f : new String[]{"activity_order_id", "activity_id", "activity_count", "activity_sum_money"}) {
                data.add(f, order.get(f));
            }
            data.addProperty("total_amount", total);
            return data;
        });
        s.on("mendian/my_activity_orders", p -> {
            String clientId = s.auth(p).get("client_id").getAsString();
            String type = String.valueOf(p.get("type"));
            JsonArray mine = new JsonArray();
            JsonArray orders = s.table(ORDERS);
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject();
                boolean unpaid = "1".equals(str(o, "status"));
                if (str(o, "client_id").equals(clientId) && ("-1".equals(type) || unpaid == "1".equals(type))) {
                    mine.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.add("orders", BackendServer.page(mine, p));
            return data;
        });
        s.on("mendian/mendian_order_detail", p -> {
            JsonObject order = order(s, p);
            JsonObject st = store(s, str(order, "store_id"));
            JsonObject store = new JsonObject();
            for (String f : new String[]{"lm_store_name", "lm_store_address", "store_images", "service_mobile"}) {
                store.add(f, st.get(f));
            }
            store.addProperty("longitude", str(st, "longitude"));
            store.addProperty("latitude", str(st, "latitude"));
            JsonObject data = new JsonObject();
            data.add("order", order);
            data.add("store", store);
            return data;
        });
        s.on("mendian/cancle_mendian_order", p -> {
            JsonObject user = s.auth(p);
            JsonObject order = order(s, p);
            if (!"1".equals(str(order, "status"))) {
                throw new BackendServer.ApiError(201, "该订单不能取消");
            }
            HomeTab.book(s, str(user, "client_id"), Double.parseDouble(str(order, "diyong_money")), "订单退款");
            s.table(ORDERS).remove(order);
            return null;
        });
        s.on("mendian/add_mendian_order_comment", p -> {
            JsonObject user = s.auth(p);
            JsonObject order = order(s, p);
            require(p, "comment", "star");
            if (!"y".equals(str(order, "service_status")) || "4".equals(str(order, "status"))) {
                throw new BackendServer.ApiError(201, "该订单不能评价");
            }
            StringBuilder images = new StringBuilder();
            for (String key : String.valueOf(p.get("comment_images")).split(";")) {
                if (!key.trim().isEmpty()) {
                    images.append(images.length() == 0 ? "" : ";").append(IMG_HOST).append(key.trim());
                }
            }
            String mobile = str(user, "mobile");
            JsonObject c = new JsonObject();
            c.add("avatar", user.get("avatar"));
            c.addProperty("mobile", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
            c.addProperty("created_at", BackendServer.now());
            c.addProperty("star", p.get("star"));
            c.addProperty("score", p.get("star"));
            c.addProperty("comment", p.get("comment"));
            c.addProperty("comment_images", images.toString());
            JsonArray comments = store(s, str(order, "store_id")).getAsJsonArray("comments");
            JsonArray updated = new JsonArray();
            updated.add(c);
            updated.addAll(comments);
            store(s, str(order, "store_id")).add("comments", updated);
            order.addProperty("status", "4");
            order.addProperty("status_tag", "已完结");
            return null;
        });
    }

    private static JsonObject store(BackendServer s, String id) {
        JsonObject st = id == null ? null : s.find(STORES, "_id", id);
        if (st == null) {
            throw new BackendServer.ApiError(201, "门店不存在");
        }
        return st;
    }

    /** The package and (as store_id) the store that sells it. */
    private static JsonObject activity(BackendServer s, String id) {
        for (JsonElement e : s.table(STORES)) {
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("activitys")) {
                if (str(a.getAsJsonObject(), "activity_id").equals(id)) {
                    JsonObject act = a.getAsJsonObject().deepCopy();
                    act.add("store_id", e.getAsJsonObject().get("_id"));
                    return act;
                }
            }
        }
        throw new BackendServer.ApiError(201, "套餐不存在");
    }

    /** The signed-in client's order named by activity_order_id. */
    private static JsonObject order(BackendServer s, Map<String, String> p) {
        String clientId = s.auth(p).get("client_id").getAsString();
        JsonObject o = s.find(ORDERS, "activity_order_id", String.valueOf(p.get("activity_order_id")));
        if (o == null || !str(o, "client_id").equals(clientId)) {
            throw new BackendServer.ApiError(201, "订单不存在");
        }
        return o;
    }

    private static BigDecimal balance(BackendServer s, JsonObject user) {
        return new BigDecimal(HomeTab.balance(s, user).get("account_money").getAsString());
    }

    /** Whether the store offers the service code: -1 all, 45 the 年检 or 过户 ones. */
    private static boolean offers(JsonObject st, String service) {
        if (service == null || service.isEmpty() || "-1".equals(service)) {
            return true;
        }
        for (JsonElement e : st.getAsJsonArray("service_item_arr")) {
            if (e.getAsString().equals(service) || "45".equals(service) && (e.getAsInt() == 4 || e.getAsInt() == 5)) {
                return true;
            }
        }
        return false;
    }

    /** The stores in order: 1 nearest first, 2 best score first, else as seeded. */
    private static List<JsonObject> sorted(BackendServer s, Map<String, String> p, String sort) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table(STORES)) {
            list.add(e.getAsJsonObject());
        }
        if ("1".equals(sort)) {
            list.sort(Comparator.comparingDouble(st -> km(st, p)));
        } else if ("2".equals(sort)) {
            list.sort(Comparator.comparing((JsonObject st) -> new BigDecimal(str(st, "store_score"))).reversed());
        }
        return list;
    }

    /** The distance in km from the request's longitude/latitude; unknown (MAX_VALUE) without them. */
    private static double km(JsonObject st, Map<String, String> p) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(p.get("latitude"))), lon1 = Math.toRadians(Double.parseDouble(p.get("longitude")));
            double lat2 = Math.toRadians(st.get("latitude").getAsDouble()), lon2 = Math.toRadians(st.get("longitude").getAsDouble());
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    /** A store as the lists and the map read it. */
    private static JsonObject row(JsonObject st, Map<String, String> p) {
        JsonObject r = new JsonObject();
        for (String f : new String[]{"_id", "lm_store_name", "lm_store_address", "store_type", "store_type_num", "store_level",
                "store_score", "store_star", "store_images", "service_item_arr"}) {
            r.add(f, st.get(f));
        }
        double km = km(st, p);
        r.addProperty("distance", km == Double.MAX_VALUE ? "" : String.format("%.1f", km));
        JsonObject loc = new JsonObject();
        loc.add("latitude", st.get("latitude"));
        loc.add("longitude", st.get("longitude"));
        r.add("location", loc);
        JsonArray names = new JsonArray();
        for (JsonElement e : st.getAsJsonArray("service_item_arr")) {
            names.add(SERVICES[e.getAsInt()]);
        }
        r.add("service_item", names);
        return r;
    }
}
