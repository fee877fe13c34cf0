// Part of the backend stand-in (see BackendServer): the 首页 tab (its banner, posts, city list and
// daily check-in) and the accounts and invitations it leads to. A user has one account: its
// balance is what its records leave (records()), and what 我的账户, the 账单, the pay checks and
// the withdrawals show or take.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.BackendServer.money;
import static backend.BackendServer.str;

class HomeTab {

    static void register(BackendServer s) {
        s.on("util/banner_five", p -> {
            JsonObject banners = s.db.getAsJsonObject("banners_five");
            if (!banners.has(String.valueOf(p.get("type")))) {
                throw new BackendServer.ApiError(201, "没有该类广告");
            }
            JsonObject data = new JsonObject();
            data.add("images_data", banners.get(p.get("type")));
            return data;
        });
        s.on("post/home_post", p -> s.table("home_posts"));
        s.on("util/main_city", p -> s.table("main_cities"));
        s.on("client/qian_dao", p -> {
            JsonObject user = s.auth(p);
            String today = BackendServer.now().substring(0, 10);
            for (JsonElement e : s.table("qian_dao_days")) {
                JsonObject day = e.getAsJsonObject();
                if (str(day, "client_id").equals(str(user, "client_id")) && str(day, "date").equals(today)) {
                    throw new BackendServer.ApiError(201, "今天已经签到过了");
                }
            }
            JsonObject day = new JsonObject();
            day.addProperty("client_id", str(user, "client_id"));
            day.addProperty("date", today);
            s.table("qian_dao_days").add(day);
            String money = str(s.db.getAsJsonObject("qian_dao_money"), str(user, "role"));
            if ("lm_store".equals(str(user, "role"))) {
                Performance.reward(s, user, "qiandao", money);   // counts in the store's 签到红包 figure too
            } else {
                addRecord(s, str(user, "client_id"), "+", money, "签到红包");
            }
            JsonObject data = new JsonObject();
            data.addProperty("money", money);
            return data;
        });
        s.on("client/cheyou_my_account", p -> {
            JsonObject user = s.auth(p);
            JsonObject data = balance(s, user);
            data.add("records", BackendServer.page(records(s, user), p));
            return data;
        });
        s.on("lm/sheet", p -> BackendServer.page(records(s, s.auth(p)), p));
        s.on("lm/emp_sheet", p -> BackendServer.page(records(s, s.auth(p)), p));
        s.on("invite/invite_friend_msg", p -> {
            JsonObject user = s.auth(p);
            JsonObject data = s.db.getAsJsonObject("invite").deepCopy();
            data.addProperty("fx_web_url", str(data, "fx_web_url") + "?tui_jian_ma=" + str(user, "tui_jian_ma"));
            return data;
        });
        s.on("client/invite_friend_list", p -> {
            JsonObject user = s.auth(p);
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.table("invites")) {
                if (str(e.getAsJsonObject(), "parent_client_id").equals(str(user, "client_id"))) {
                    mine.add(e);
                }
            }
            return BackendServer.page(mine, p);
        });
    }

    /** The new user whom the client invited: a row of the client's invites, and the reward of the seed's rules. */
    static void invited(BackendServer s, JsonObject parent, JsonObject user) {
        String reward = str(s.db.getAsJsonObject("invite"), "invite_jiangli");
        String mobile = str(user, "mobile");
        JsonObject r = new JsonObject();
        r.addProperty("parent_client_id", str(parent, "client_id"));
        r.addProperty("avatar", str(user, "avatar"));
        r.addProperty("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
        r.addProperty("created_at", BackendServer.now());
        r.addProperty("parent_invite_jiangli", reward);
        s.table("invites").add(r);
        book(s, str(parent, "client_id"), Double.parseDouble(reward), "邀请奖励");
    }

    /** Books money in (tag "+") or out of the user's account. */
    static void addRecord(BackendServer s, String clientId, String tag, String money, String type) {
        JsonObject r = record(tag, money, BackendServer.now(), type);
        r.addProperty("client_id", clientId);
        s.table("account_records").add(r);
    }

    /** Books the amount (less than 0: out) in the user's account, unless it is 0. */
    static void book(BackendServer s, String clientId, double amount, String type) {
        if (amount != 0) {
            addRecord(s, clientId, amount > 0 ? "+" : "-", money(Math.abs(amount)), type);
        }
    }

    /** A row of an account as 我的账户 and the 账单 read it. */
    static JsonObject record(String tag, String money, String at, String type) {
        JsonObject r = new JsonObject();
        r.addProperty("tag", tag);
        r.addProperty("money", money);
        r.addProperty("created_at", at);
        r.addProperty("type", type);
        return r;
    }

    /**
     * The user's one account, newest first: its own records (check-in bonuses, invite and share
     * rewards, payments from the balance and their refunds) and what Performance books for it
     * (a store's or staff member's rewards, a store's income, withdrawals).
     */
    static JsonArray records(BackendServer s, JsonObject user) {
        List<JsonObject> rows = Performance.entries(s, user);
        JsonArray all = s.table("account_records");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (str(all.get(i).getAsJsonObject(), "client_id").equals(str(user, "client_id"))) {
                rows.add(all.get(i).getAsJsonObject());
            }
        }
        rows.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** The balance (account_money) that the records leave, and all that came in (account_all_money). */
    static JsonObject balance(BackendServer s, JsonObject user) {
        double in = 0, out = 0;
        for (JsonElement e : records(s, user)) {
            double m = Double.parseDouble(str(e.getAsJsonObject(), "money"));
            if (str(e.getAsJsonObject(), "tag").equals("+")) in += m; else out += m;
        }
        JsonObject data = new JsonObject();
        data.addProperty("account_all_money", money(in));
        data.addProperty("account_money", money(in - out));
        return data;
    }

    /** The balance as a number. */
    static double left(BackendServer s, JsonObject user) {
        return Double.parseDouble(balance(s, user).get("account_money").getAsString());
    }
}
