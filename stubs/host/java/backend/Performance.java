// Part of the backend stand-in (see BackendServer): the performance (业绩) of a store and of its
// staff. Table lm_rewards holds the deals that earned a reward, each of one kind, for a store
// (lm_store_num, reward money) and the staff member who brought it (emp_id, emp_money); a store's
// income (kind mendian) is its paid service orders (Stores); table lm_accounts the payout account
// of a store or staff member and a staff member's name; table lm_tixian the withdrawals. Figures
// and lists are summed from them, and each deal and withdrawal is a record of the user's one
// account (HomeTab); a month filter (search_date yyyy-MM) keeps the deals of that month, "-1" all.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.require;
import static backend.BackendServer.money;
import static backend.BackendServer.str;

class Performance {

    static final String REWARDS = "lm_rewards", ACCOUNTS = "lm_accounts", TIXIAN = "lm_tixian";

    /** The store's figures of lm/yeji: reply key, kind of deal, its name in the account. */
    private static final String[][] FIGURES = {
            {"provide_sale_sec_car_jiangli", "provide_sec_car", "提供二手车奖励"}, {"sale_sec_car_jiangli", "sec_car_deal", "二手车成交奖励"},
            {"provide_buy_sec_car_jiangli", "provide_buy", "提供二手车买家奖励"}, {"buy_sec_car_jiangli", "buy_deal", "二手车买家成交奖励"},
            {"provide_xingche_jiangli", "provide_new_car", "提供新车客户奖励"}, {"xingche_jiangli", "new_car", "新车成交奖励"},
            {"provide_daikuan_jiangli", "provide_daikuan", "提供贷款客户奖励"}, {"daikuan_jiangli", "jingrong", "金融业绩"},
            {"goods_jiangli", "goods", "电商订单奖励"}, {"mendian_shouru", "mendian", "门店订单收入"}, {"baoxian_jiangli", "baoxian", "保险订单奖励"},
            {"qiandao_hongbao_jiangli", "qiandao", "签到红包"}, {"invite_friend_jiangli", "invite", "邀请好友奖励"}};

    /** The reward lists: path, kind of deal, the key under which its caller reads the reward. */
    private static final String[][] LISTS = {
            {"lm/lm_provide_sec_car_jiangli", "provide_sec_car", "money"},
            {"lm/lm_provide_buy_jiangli", "provide_buy", "money"},
            {"lm/deal_sec_car_jinagli", "sec_car_deal", "sale_car_belong_jiangli"},
            {"lm/deal_buy_sec_car_jinagli", "buy_deal", "buy_car_belong_jiangli"},
            {"lm/deal_new_car_jiangli", "new_car", "client_jiangli"},
            {"lm/goods_jiangli", "goods", "client_jiangli"},
            {"lm/deal_baoxian_jiangli", "baoxian", "belong_client_jiangli"},
            {"lm/deal_mendian_shouru", "mendian", "activity_sum_money"}};

    static void register(BackendServer s) {
        s.on("lm/yeji", p -> {
            JsonObject user = s.auth(p);
            JsonObject data = HomeTab.balance(s, user);
            for (String[] f : FIGURES) {
                data.addProperty(f[0], money(sum(deals(s, user, f[1], p.get("search_date")), "money")));
            }
            data.addProperty("lm_store_name", str(user, "lm_store_name"));
            data.addProperty("zhifubao_count", str(account(s, user), "zhifubao_count"));
            return data;
        });
        s.on("lm/emp_yeji", p -> {
            JsonObject user = s.auth(p);
            JsonObject data = HomeTab.balance(s, user);
            data.addProperty("jingrong_jiangli", money(sum(deals(s, user, "jingrong", p.get("search_date")), "emp_money")));
            data.addProperty("lm_emp_name", str(account(s, user), "lm_emp_name"));
            return data;
        });
        s.on("lm/emp_tixian_prefix", p -> HomeTab.balance(s, s.auth(p)));
        for (String[] l : LISTS) {
            s.on(l[0], p -> {
                JsonArray rows = new JsonArray();
                for (JsonObject d : deals(s, s.auth(p), l[1], p.get("search_date"))) {
                    rows.add(row(d, l[2]));
                }
                return BackendServer.page(rows, p);
            });
        }
        // The store's finance performance (its members' loans) and the staff member's.
        s.on("lm/deal_jingrong_jiangli", p -> members(s, s.auth(p), p));
        s.on("lm_emp/jingrong_jiangli_list", p -> members(s, s.auth(p), p));
        s.on("lm_cheyou/from_lm_jingrong_list", p -> loans(s, p));
        s.on("lm_cheyou/jingrong_list", p -> loans(s, p));
        s.on("lm/tixian", p -> {
            JsonObject user = s.auth(p);
            require(p, "count", "money");
            double money;
            try {
                // Rounded to cents first, so an amount that rounds to 0.00 is refused as 0 is.
                money = Math.round(Double.parseDouble(p.get("money")) * 100) / 100.0;
            } catch (NumberFormatException e) {
                throw new BackendServer.ApiError(201, "提现金额不正确");
            }
            if (money <= 0) {
                throw new BackendServer.ApiError(201, "提现金额不正确");
            }
            if (money > HomeTab.left(s, user)) {
                throw new BackendServer.ApiError(201, "提现金额大于账户余额");
            }
            JsonObject t = new JsonObject();
            t.addProperty("tixian_id", s.newId());
            t.addProperty("client_id", str(user, "client_id"));
            t.addProperty("person_type", p.getOrDefault("type", ""));
            t.addProperty("count", p.get("count"));
            t.addProperty("money", money(money));
            t.addProperty("status", "审核中");
            t.addProperty("created_at", BackendServer.now());
            s.table(TIXIAN).add(t);
            account(s, user).addProperty("zhifubao_count", p.get("count"));
            return null;
        });
        s.on("lm/tixian_list", p -> {
            String clientId = str(s.auth(p), "client_id");
            JsonArray mine = new JsonArray();
            JsonArray all = s.table(TIXIAN);
            for (int i = all.size() - 1; i >= 0; i--) {
                if (str(all.get(i).getAsJsonObject(), "client_id").equals(clientId)) {
                    mine.add(all.get(i));
                }
            }
            return BackendServer.page(mine, p);
        });
    }

    /**
     * The deals of the kind that count for the user, newest first: a staff member's own, else those
     * of the user's store; of the month when search_date is one.
     */
    private static List<JsonObject> deals(BackendServer s, JsonObject user, String kind, String month) {
        boolean staff = "lm_yuan_gong".equals(str(user, "role"));
        boolean all = month == null || !month.matches("\\d{4}-\\d{2}");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : "mendian".equals(kind) ? storeIncome(s) : s.table(REWARDS)) {
            JsonObject d = e.getAsJsonObject();
            boolean mine = staff ? str(d, "emp_id").equals(str(user, "client_id"))
                    : str(d, "lm_store_num").equals(str(user, "lm_store_num"));
            if (mine && str(d, "kind").equals(kind) && (all || str(d, "deal_date").startsWith(month))) {
                out.add(d);
            }
        }
        out.sort((a, b) -> str(b, "deal_date").compareTo(str(a, "deal_date")));
        return out;
    }

    /** A deal as the lists read it: its reward under the key its caller reads, its aliases. */
    private static JsonObject row(JsonObject d, String rewardKey) {
        JsonObject r = d.deepCopy();
        r.addProperty(rewardKey, str(d, "money"));
        r.addProperty("client_jiangli", str(d, "money"));
        r.addProperty("client_emp_jiangli", str(d, "emp_money"));
        r.addProperty("created_at", str(d, "deal_date"));
        r.addProperty("updated_at", str(d, "deal_date"));
        r.addProperty("deal_order_id", str(d, "order_id"));
        r.addProperty("activity_order_id", str(d, "order_id"));
        r.addProperty("jing_rong_order_id", str(d, "order_id"));
        return r;
    }

    /** Members with loans: how many, credit and loans in all, and per member one row (paged). */
    private static JsonObject members(BackendServer s, JsonObject user, Map<String, String> p) {
        String reward = "lm_yuan_gong".equals(str(user, "role")) ? "emp_money" : "money";
        Map<String, JsonObject> byMember = new LinkedHashMap<>();
        for (JsonObject d : deals(s, user, "jingrong", null)) {
            JsonObject m = byMember.get(str(d, "cheyou_id"));
            if (m == null) {
                m = new JsonObject();
                m.addProperty("cheyou_id", str(d, "cheyou_id"));
                m.addProperty("mobile", str(d, "mobile"));
                m.addProperty("guishu_name", str(d, "belong_client_emp_name"));
                byMember.put(str(d, "cheyou_id"), m);
            }
            add(m, "shouxin_money", str(d, "shouxin_money"));
            add(m, "use_money", str(d, "loan_money"));
            add(m, "jiangli", str(d, reward));
        }
        JsonArray arr = new JsonArray();
        double credit = 0, loaned = 0;
        for (JsonObject m : byMember.values()) {
            credit += Double.parseDouble(m.get("shouxin_money").getAsString());
            loaned += Double.parseDouble(m.get("use_money").getAsString());
            arr.add(m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cheyou_zongshu", String.valueOf(byMember.size()));
        data.addProperty("shouxin_zong_money", money(credit));
        data.addProperty("fangkuan_zong_money", money(loaned));
        data.add("arr", BackendServer.page(arr, p));
        return data;
    }

    /** One member's loans (cheyou_id) among those that count for the user. */
    private static JsonArray loans(BackendServer s, Map<String, String> p) {
        JsonObject user = s.auth(p);
        require(p, "cheyou_id");
        JsonArray out = new JsonArray();
        for (JsonObject d : deals(s, user, "jingrong", null)) {
            if (str(d, "cheyou_id").equals(p.get("cheyou_id"))) {
                out.add(row(d, "client_jiangli"));
            }
        }
        return out;
    }

    /**
     * What this part books in the user's account: each deal that earned the user a reward (a
     * staff member's emp_money, a store's money, a store's income from its paid service orders),
     * and each withdrawal.
     */
    static List<JsonObject> entries(BackendServer s, JsonObject user) {
        String reward = "lm_yuan_gong".equals(str(user, "role")) ? "emp_money" : "money";
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; !"client".equals(str(user, "role")) && i < FIGURES.length; i++) {
            for (JsonObject d : deals(s, user, FIGURES[i][1], null)) {
                if (!str(d, reward).isEmpty() && Double.parseDouble(str(d, reward)) > 0) {
                    out.add(HomeTab.record("+", str(d, reward), str(d, "deal_date"), FIGURES[i][2]));
                }
            }
        }
        for (JsonElement e : s.table(TIXIAN)) {
            if (str(e.getAsJsonObject(), "client_id").equals(str(user, "client_id"))) {
                out.add(HomeTab.record("-", str(e.getAsJsonObject(), "money"), str(e.getAsJsonObject(), "created_at"), "提现"));
            }
        }
        return out;
    }

    /** A reward of the kind that the store earned now, as a deal of its own. */
    static void reward(BackendServer s, JsonObject store, String kind, String money) {
        JsonObject d = new JsonObject();
        d.addProperty("reward_id", s.newId());
        d.addProperty("kind", kind);
        d.addProperty("lm_store_num", str(store, "lm_store_num"));
        d.addProperty("emp_id", "");
        d.addProperty("order_id", "");
        d.addProperty("money", money);
        d.addProperty("deal_date", BackendServer.now());
        s.table(REWARDS).add(d);
    }

    /** A store's paid service orders (table mendian_orders) as deals of kind "mendian": its income. */
    private static JsonArray storeIncome(BackendServer s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table(Stores.ORDERS)) {
            JsonObject o = e.getAsJsonObject();
            JsonObject st = s.find(Stores.STORES, "_id", str(o, "store_id"));
            if ("y".equals(str(o, "pay_status")) && st != null) {
                JsonObject d = new JsonObject();
                d.addProperty("kind", "mendian");
                d.addProperty("lm_store_num", str(st, "lm_store_num"));
                d.addProperty("order_id", str(o, "activity_order_id"));
                for (String f : new String[]{"activity_name", "activity_count", "activity_sum_money"}) {
                    d.addProperty(f, str(o, f));
                }
                d.addProperty("status_tag", StoreOrders.tag(o));
                d.addProperty("money", str(o, "activity_sum_money"));
                d.addProperty("deal_date", str(o, "created_at"));
                out.add(d);
            }
        }
        return out;
    }

    /** The user's row in lm_accounts (made when missing). */
    private static JsonObject account(BackendServer s, JsonObject user) {
        JsonObject a = s.find(ACCOUNTS, "client_id", str(user, "client_id"));
        if (a == null) {
            a = new JsonObject();
            a.addProperty("client_id", str(user, "client_id"));
            s.table(ACCOUNTS).add(a);
        }
        return a;
    }

    private static double sum(List<JsonObject> deals, String field) {
        double total = 0;
        for (JsonObject d : deals) {
            total += str(d, field).isEmpty() ? 0 : Double.parseDouble(str(d, field));
        }
        return total;
    }

    private static void add(JsonObject o, String field, String amount) {
        double before = o.has(field) ? Double.parseDouble(o.get(field).getAsString()) : 0;
        o.addProperty(field, money(before + (amount.isEmpty() ? 0 : Double.parseDouble(amount))));
    }
}
