// Part of the backend stand-in (see BackendServer): new cars: the 新车 home, details, bookings, help-find requests, orders and their progress, banners.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import static backend.BackendServer.now;
import static backend.BackendServer.require;

class NewCars {

    static void register(BackendServer s) {
        s.on("sale_new_car/detail", p -> {
            JsonObject car = s.find("new_cars", "car_id", p.get("car_id"));
            if (car == null) {
                throw new BackendServer.ApiError(201, "车型不存在");
            }
            return car;
        });
        s.on("sale_new_car/help_find_car", p -> {
            require(p, "car_model", "name", "mobile");
            JsonObject row = new JsonObject();
            row.addProperty("id", s.newId());
            row.addProperty("car_model", p.get("car_model"));
            row.addProperty("name", p.get("name"));
            row.addProperty("mobile", p.get("mobile"));
            row.addProperty("created_at", now());
            s.table("help_find_car").add(row);
            return null;
        });
        s.on("buy/new_car", p -> {
            JsonObject user = s.auth(p);
            require(p, "name", "brand", "apply_mobile");
            JsonObject order = new JsonObject();
            order.addProperty("order_id", s.newId());
            order.addProperty("client_id", user.get("client_id").getAsString());
            order.addProperty("mobile", user.get("mobile").getAsString());
            order.addProperty("lm_store_num", p.get("lm_store_num"));
            order.addProperty("name", p.get("name"));
            order.addProperty("brand", p.get("brand"));
            order.addProperty("remark", p.get("remark"));
            order.addProperty("apply_mobile", p.get("apply_mobile"));
            order.addProperty("created_at", now());
            s.table("new_car_orders").add(order);
            JsonObject record = new JsonObject();
            record.addProperty("order_id", order.get("order_id").getAsString());
            record.addProperty("title", "预约已提交");
            record.addProperty("content", "购车顾问将尽快联系您（" + p.get("apply_mobile") + "）");
            record.addProperty("created_at", order.get("created_at").getAsString());
            s.table("new_car_records").add(record);
            return null;
        });
        s.on("private/new_car", p -> {
            String clientId = s.auth(p).get("client_id").getAsString();
            JsonArray mine = new JsonArray();
            JsonArray orders = s.table("new_car_orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (orders.get(i).getAsJsonObject().get("client_id").getAsString().equals(clientId)) {
                    mine.add(orders.get(i));
                }
            }
            return p.get("page_id") == null ? mine : BackendServer.page(mine, p);
        });
        s.on("new_car/new_car_record", p -> {
            require(p, "order_id");
            if (s.find("new_car_orders", "order_id", p.get("order_id")) == null) {
                throw new BackendServer.ApiError(201, "订单不存在");
            }
            JsonArray records = new JsonArray();
            for (JsonElement e : s.table("new_car_records")) {
                if (e.getAsJsonObject().get("order_id").getAsString().equals(p.get("order_id"))) {
                    records.add(e);
                }
            }
            return records;
        });
        s.on("util/banner_four", p -> {
            String type = p.getOrDefault("type", "none");   // CarProtectActivity asks with no type
            JsonObject banners = s.db.getAsJsonObject("banners");
            if (!banners.has(type)) {
                throw new BackendServer.ApiError(201, "没有该类广告");
            }
            return banners.get(type);
        });
    }

}
