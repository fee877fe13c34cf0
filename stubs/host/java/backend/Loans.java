// Part of the backend stand-in (see BackendServer): car loans (jingrong/car applications, the
// user's loan orders in table loan_orders) and the progress steps of a loan order and of an
// insurance order (table insurance_orders, whose rows the insurance endpoints create).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import static backend.BackendServer.require;

class Loans {

    static final String LOANS = "loan_orders", INSURANCE = "insurance_orders";

    // Step keys as ScheduleActivity draws them: the usual path and the one that ends early
    // (a loan refused at 4, an insurance order closed at 5).
    private static final int[] LOAN_PATH = {1, 2, 3, 5, 6, 7}, LOAN_END = {1, 2, 4};
    private static final String[] LOAN_TITLES = {"", "提交申请", "受理中", "审核通过", "审核未通过", "签订合同", "放款", "成交"};
    private static final int[] INS_PATH = {1, 2, 3, 4, 6, 7, 8, 9}, INS_END = {1, 2, 3, 4, 5};
    private static final String[] INS_TITLES = {"", "提交订单", "订单受理", "出具价格", "同意购买", "买家已付款",
            "买家已付款", "出具保单", "邮寄中", "完成"};

    static void register(BackendServer s) {
        s.on("jingrong/car", p -> {
            JsonObject user = s.auth(p);
            require(p, "name", "apply_mobile", "money", "month", "have_pawn");
            try {
                Double.parseDouble(p.get("money"));
            } catch (NumberFormatException e) {
                throw new BackendServer.ApiError(201, "贷款金额格式不正确");
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_id", s.newId());
            order.addProperty("client_id", user.get("client_id").getAsString());
            order.addProperty("mobile", user.get("mobile").getAsString());
            order.addProperty("name", p.get("name"));
            order.addProperty("apply_mobile", p.get("apply_mobile"));
            order.addProperty("money", p.get("money"));
            order.addProperty("month", p.get("month"));
            order.addProperty("have_pawn", p.get("have_pawn"));
            order.addProperty("have_pawn_type", "1");   // 车抵贷; "6" is a bill (票据)
            order.addProperty("remark", p.get("remark"));
            order.addProperty("status", 1);
            order.addProperty("huankuan_images", "");
            order.addProperty("created_at", BackendServer.now());
            s.table(LOANS).add(order);
            return null;
        });
        s.on("private/jingrong", p -> {
            String clientId = s.auth(p).get("client_id").getAsString();
            JsonArray mine = new JsonArray();
            JsonArray orders = s.table(LOANS);
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (orders.get(i).getAsJsonObject().get("client_id").getAsString().equals(clientId)) {
                    mine.add(orders.get(i));
                }
            }
            return BackendServer.page(mine, p);
        });
        s.on("jingrong/status_list_two", p -> schedule(s, LOANS, p.get("order_id"), LOAN_PATH, LOAN_END, LOAN_TITLES));
        s.on("baoxian/status_list", p -> schedule(s, INSURANCE, p.get("order_id"), INS_PATH, INS_END, INS_TITLES));
    }

    /** The steps of the order's path, those up to its status reached ("y"). */
    private static JsonObject schedule(BackendServer s, String table, String orderId, int[] path, int[] end, String[] titles) {
        JsonObject order = orderId == null ? null : s.find(table, "order_id", orderId);
        if (order == null) {
            throw new BackendServer.ApiError(201, "订单不存在");
        }
        int status = order.get("status").getAsInt();
        JsonArray steps = new JsonArray();
        for (int key : status == end[end.length - 1] ? end : path) {
            JsonObject step = new JsonObject();
            step.addProperty("key", key);
            step.addProperty("status", key <= status ? "y" : "n");
            step.addProperty("title", titles[key]);
            steps.add(step);
        }
        JsonObject data = new JsonObject();
        data.add("status_arr", steps);
        return data;
    }
}
