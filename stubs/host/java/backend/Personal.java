// Part of the backend stand-in (see BackendServer): the 我的 tab. The signed-in user's page with
// the counts of fans, follows and posts, the nick name, the avatar (a stored upload's key), the QR
// code's invite link, advice and complaints, and applications to open a store.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

import static backend.BackendServer.require;
import static backend.BackendServer.str;

class Personal {

    static void register(BackendServer s) {
        s.on("client/my_home_page", p -> {
            JsonObject user = s.auth(p);
            String id = str(user, "client_id");
            JsonObject data = new JsonObject();
            for (String f : new String[]{"client_id", "avatar", "tui_jian_ma", "mobile", "lm_store_name", "role"}) {
                data.addProperty(f, str(user, f));
            }
            data.addProperty("nick_name", nick(user));
            data.addProperty("fensi_num", String.valueOf(s.count("follows", "cheyou_client_id", id)));
            data.addProperty("guanzhu_num", String.valueOf(s.count("follows", "client_id", id)));
            data.addProperty("post_num", String.valueOf(s.count("posts", "client_id", id)));
            return data;
        });
        s.on("client/save_nick_name", p -> {
            JsonObject user = s.auth(p);
            require(p, "nick_name");
            user.addProperty("nick_name", p.get("nick_name"));
            return null;
        });
        s.on("client/save_avatar", p -> {
            JsonObject user = s.auth(p);
            require(p, "avatar");
            if (s.find("uploads", "key", p.get("avatar")) == null) {
                throw new BackendServer.ApiError(201, "头像未上传");
            }
            user.addProperty("avatar", p.get("avatar"));
            JsonObject data = new JsonObject();
            data.addProperty("avatar", p.get("avatar"));
            return data;
        });
        s.on("client/my_qrcode", p -> {
            JsonObject user = s.auth(p);
            JsonObject data = new JsonObject();
            data.addProperty("web_url", "http://server.example/invite?tui_jian_ma=" + str(user, "tui_jian_ma"));
            data.addProperty("avatar", str(user, "avatar"));
            data.addProperty("nick_name", nick(user));
            return data;
        });
        s.on("client/advice_complain", p -> keep(s, p, "advice_complaints", "name", "mobile", "desc"));
        s.on("client/kaidian", p -> keep(s, p, "store_applications", "name", "mobile", "city"));
    }

    /** The nick name the user chose, else the mobile. */
    private static String nick(JsonObject user) {
        return str(user, "nick_name").isEmpty() ? str(user, "mobile") : str(user, "nick_name");
    }

    /** Stores the form's required fields with the time, as a new row of the table; the mobile must be one. */
    private static Object keep(BackendServer s, Map<String, String> p, String table, String... fields) {
        require(p, fields);
        if (!p.get("mobile").trim().matches("1\\d{10}")) {
            throw new BackendServer.ApiError(201, "手机号格式不正确");
        }
        JsonObject row = new JsonObject();
        for (String f : fields) {
            row.addProperty(f, p.get(f));
        }
        row.addProperty("created_at", BackendServer.now());
        s.table(table).add(row);
        return null;
    }
}
