// Part of the backend stand-in (see BackendServer): car insurance orders (baoxian/car), the user's
// list of them (private/baoxian), one in full (detail/baoxian) and its edit (update/baoxian), kept in
// the table insurance_orders with an int status (1 on creation).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import static backend.BackendServer.now;
import static backend.BackendServer.require;

class Insurance {

    /** The covers, sent only when chosen ("y", disanzhe 30/50/100). */
    static final String[] COVERS = {"jiaoqiang", "shangye", "disanzhe", "jidongche_sunshi", "bujimianpei", "chehuahen",
            "boli", "daoqiang", "cheshangrenyuan_zenren", "fadongji", "ziran", "sheshui", "siji", "zuowei"};
    /** The fields of an order as the app reads it (ProtectModel), besides the covers. */
    static final String[] MODEL = {"id", "order_id", "apply_mobile", "xingshizheng_image", "shenfenzheng_image",
            "created_at", "updated_at", "money"};

    static void register(BackendServer s) {
        s.on("baoxian/car", p -> {
            JsonObject user = s.auth(p);
            require(p, "apply_mobile", "xingshizheng_image", "shenfenzheng_image");
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (!e.getKey().equals("token")) {
                    o.addProperty(e.getKey(), e.getValue());
                }
            }
            String id = s.newId();
            o.addProperty("id", id);
            o.addProperty("order_id", id);
            o.addProperty("client_id", user.get("client_id").getAsString());
            o.addProperty("created_at", now());
            o.addProperty("updated_at", now());
            o.addProperty("status", 1);
            s.table("insurance_orders").add(o);
            return null;
        });
        s.on("private/baoxian", p -> {
            JsonObject user = s.auth(p);
            JsonArray rows = new JsonArray();
            JsonArray all = s.table("insurance_orders");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i).getAsJsonObject();
                if (o.get("client_id").getAsString().equals(user.get("client_id").getAsString())) {
                    rows.add(model(o));
                }
            }
            return BackendServer.page(rows, p);
        });
        s.on("detail/baoxian", p -> model(own(s, p)));
        s.on("update/baoxian", p -> {
            JsonObject o = own(s, p);
            require(p, "apply_mobile", "xingshizheng_image", "shenfenzheng_image");
            for (String f : new String[]{"apply_mobile", "xingshizheng_image", "shenfenzheng_image", "mobile", "lm_store_num"}) {
                if (p.containsKey(f)) {
                    o.addProperty(f, p.get(f));
                }
            }
            // The form sends the covers that are chosen now: one not sent has been unchecked.
            for (String f : COVERS) {
                if (p.containsKey(f)) {
                    o.addProperty(f, p.get(f));
                } else {
                    o.remove(f);
                }
            }
            o.addProperty("updated_at", now());
            return null;
        });
    }

    /** The signed-in user's order named by order_id; another's or an unknown one answers 201. */
    private static JsonObject own(BackendServer s, Map<String, String> p) {
        JsonObject user = s.auth(p);
        require(p, "order_id");
        JsonObject o = s.find("insurance_orders", "order_id", p.get("order_id"));
        if (o == null || !o.get("client_id").getAsString().equals(user.get("client_id").getAsString())) {
            throw new BackendServer.ApiError(201, "订单不存在");
        }
        return o;
    }

    /** The order as ProtectModel reads it, "" for what it lacks (covers not chosen, no fee yet). */
    private static JsonObject model(JsonObject o) {
        JsonObject m = new JsonObject();
        for (String[] fields : new String[][]{MODEL, COVERS}) {
            for (String f : fields) {
                m.addProperty(f, o.has(f) ? o.get(f).getAsString() : "");
            }
        }
        return m;
    }

}
