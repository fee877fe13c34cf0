// Part of the backend stand-in (see BackendServer): the update check, SMS codes, sign-in and
// registration of clients (the 推荐码 field, lm_store_num, holds a store number or a client's
// tui_jian_ma: the new client joins that store or is that client's invite), and the store and
// staff sign-in.
package backend;

import com.google.gson.JsonObject;

import static backend.BackendServer.require;

class Accounts {

    static void register(BackendServer s) {
        s.on("util/lm_android_update", p -> s.db.get("app_version"));
        s.on("util/get_regist_login_code", p -> sms(s, p));
        s.on("util/get_regist_common_code", p -> sms(s, p));
        s.on("client/common_register_login", p -> {
            require(p, "mobile", "code");
            s.checkSms(p.get("mobile"), p.get("code"));
            JsonObject user = s.find("users", "mobile", p.get("mobile"));
            if (user == null) {
                user = newClient(s, p.get("mobile"), p.get("lm_store_num"));
            }
            return signIn(s, user);
        });
        s.on("both/common_register", p -> {
            require(p, "mobile", "code", "lm_store_num");
            if (s.find("stores", "lm_store_num", p.get("lm_store_num")) == null) {
                throw new BackendServer.ApiError(201, "门店编号不存在");
            }
            if (s.find("users", "mobile", p.get("mobile")) != null) {
                throw new BackendServer.ApiError(201, "该手机号已注册");
            }
            s.checkSms(p.get("mobile"), p.get("code"));
            return signIn(s, newClient(s, p.get("mobile"), p.get("lm_store_num")));
        });
        s.on("lm/login", p -> {
            require(p, "mobile", "lm_pwd");
            JsonObject user = s.find("users", "mobile", p.get("mobile"));
            if (user == null || !user.has("lm_pwd") || !user.get("lm_pwd").getAsString().equals(p.get("lm_pwd"))) {
                throw new BackendServer.ApiError(201, "账号或密码错误");
            }
            return signIn(s, user);
        });
    }

    private static Object sms(BackendServer s, java.util.Map<String, String> p) {
        require(p, "mobile");
        if (!p.get("mobile").matches("1\\d{10}")) {
            throw new BackendServer.ApiError(201, "手机号格式不正确");
        }
        s.sendSms(p.get("mobile"));
        return null;
    }

    private static JsonObject newClient(BackendServer s, String mobile, String storeNum) {
        JsonObject user = new JsonObject();
        user.addProperty("client_id", s.newId());
        user.addProperty("mobile", mobile);
        user.addProperty("role", "client");
        user.addProperty("avatar", "");
        JsonObject store = storeNum == null ? null : s.find("stores", "lm_store_num", storeNum);
        user.addProperty("lm_store_num", store == null ? "" : storeNum);
        user.addProperty("lm_store_name", store == null ? "" : store.get("lm_store_name").getAsString());
        user.addProperty("tui_jian_ma", mobile.substring(mobile.length() - 6));
        s.table("users").add(user);
        JsonObject parent = store == null && storeNum != null ? s.find("users", "tui_jian_ma", storeNum) : null;
        if (parent != null && "client".equals(parent.get("role").getAsString())) {
            HomeTab.invited(s, parent, user);   // the sign-in's 推荐码 field held a client's code
        }
        return user;
    }

    /** A new token for the user; the reply is the user without its password. */
    private static JsonObject signIn(BackendServer s, JsonObject user) {
        user.addProperty("token", s.newToken());
        JsonObject out = user.deepCopy();
        out.remove("lm_pwd");
        return out;
    }
}
