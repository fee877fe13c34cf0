// Part of the backend stand-in (see BackendServer): the shop. Goods (seeded table goods, with their
// stock), the client's delivery address (shop_addresses, one a client), the client's balance (the
// account of HomeTab), orders (shop_orders: goods money plus freight, less the balance used;
// unpaid while anything is left to pay), their cancel, and the reward for sharing a paid order to
// Moments (shop_shares, once an order, credited to the balance).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import static backend.BackendServer.require;
import static backend.BackendServer.money;
import static backend.BackendServer.str;

class Shop {

    static final String GOODS = "goods", ADDRESSES = "shop_addresses", ORDERS = "shop_orders",
            SHARES = "shop_shares";
    static final int UNPAID = 1, PAID = 2, CANCELLED = 3;
    private static final String[] STATUS = {"", "待付款", "已付款", "已取消"};
    private static final String[] LIST_FIELDS = {"goods_id", "goods_name", "goods_sec_name", "goods_price", "goods_thumb",
            "recomand_content"};
    private static final String[] ADDRESS_FIELDS = {"receive_name", "receive_mobile", "receive_city", "recevie_area"};

    static void register(BackendServer s) {
        s.on("goods/list", p -> {
            JsonArray rows = new JsonArray();
            for (com.google.gson.JsonElement e : s.table(GOODS)) {
                JsonObject g = new JsonObject();
                for (String f : LIST_FIELDS) {
                    g.addProperty(f, str(e.getAsJsonObject(), f));
                }
                rows.add(g);
            }
            return BackendServer.page(rows, p);
        });
        s.on("goods/look", p -> {
            JsonObject goods = goods(s, p.get("goods_id"));
            JsonObject out = new JsonObject();
            out.add("goods", goods);
            JsonObject address = p.containsKey("token") ? s.find(ADDRESSES, "client_id", id(s.auth(p))) : null;
            out.addProperty("address_flag", address == null ? -1 : 1);
            if (address != null) {
                JsonObject a = new JsonObject();
                for (String f : ADDRESS_FIELDS) {
                    a.addProperty(f, str(address, f));
                }
                out.add("address_data", a);
            }
            return out;
        });
        s.on("goods/save_address", p -> {
            String client = id(s.auth(p));
            require(p, ADDRESS_FIELDS);
            JsonObject a = s.find(ADDRESSES, "client_id", client);
            if (a == null) {
                a = new JsonObject();
                a.addProperty("client_id", client);
                s.table(ADDRESSES).add(a);
            }
            for (String f : ADDRESS_FIELDS) {
                a.addProperty(f, p.get(f));
            }
            return null;
        });
        s.on("client/yu_e", p -> {
            JsonObject out = new JsonObject();
            out.addProperty("yu_e", HomeTab.left(s, s.auth(p)));
            return out;
        });
        s.on("goods/add_order", p -> addOrder(s, p));
        s.on("goods/orders", p -> {
            String client = id(s.auth(p));
            JsonArray mine = new JsonArray();
            JsonArray all = s.table(ORDERS);
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i).getAsJsonObject();
                if (str(o, "client_id").equals(client)) {
                    mine.add(model(s, o));
                }
            }
            return mine;
        });
        s.on("goods/cancle_order", p -> {
            JsonObject o = own(s, p);
            if (o.get("status_tag").getAsInt() != UNPAID) {
                throw new BackendServer.ApiError(201, "该订单不能取消");
            }
            setStatus(o, CANCELLED);
            JsonObject goods = goods(s, str(o, "goods_id"));
            goods.addProperty("stock", goods.get("stock").getAsInt() + o.get("goods_count").getAsInt());
            HomeTab.book(s, str(o, "client_id"), o.get("diyong_money").getAsDouble(), "订单退款");
            return null;
        });
        s.on("fenxiang/call", p -> {
            JsonObject o = own(s, p);
            require(p, "goods_id", "fenxiang_type");
            if (o.get("status_tag").getAsInt() != PAID || !str(o, "goods_id").equals(p.get("goods_id"))) {
                throw new BackendServer.ApiError(201, "该订单不能分享返利");
            }
            if (s.find(SHARES, "order_id", str(o, "order_id")) != null) {
                throw new BackendServer.ApiError(201, "该订单已领取过分享返利");
            }
            double money = goods(s, p.get("goods_id")).get("fanli_money").getAsDouble();
            JsonObject share = new JsonObject();
            share.addProperty("order_id", str(o, "order_id"));
            share.addProperty("goods_id", p.get("goods_id"));
            share.addProperty("client_id", str(o, "client_id"));
            share.addProperty("lm_store_num", p.get("lm_store_num"));
            share.addProperty("fenxiang_type", p.get("fenxiang_type"));
            share.addProperty("money", money);
            share.addProperty("created_at", BackendServer.now());
            s.table(SHARES).add(share);
            HomeTab.book(s, str(o, "client_id"), money, "分享返利");
            return new JsonArray();   // no orders to add to the list
        });
    }

    /** Goods money and freight, less the balance (at most the whole); the stock goes down. */
    private static JsonObject addOrder(BackendServer s, Map<String, String> p) {
        JsonObject user = s.auth(p);
        String client = id(user);
        require(p, "goods_id", "goods_count");
        JsonObject goods = goods(s, p.get("goods_id"));
        int count;
        try {
            count = Integer.parseInt(p.get("goods_count"));
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1) {
            throw new BackendServer.ApiError(201, "购买数量不正确");
        }
        if (count > goods.get("stock").getAsInt()) {
            throw new BackendServer.ApiError(201, "库存不足");
        }
        if (s.find(ADDRESSES, "client_id", client) == null) {
            throw new BackendServer.ApiError(201, "请先填写收货地址");
        }
        double goodsMoney = goods.get("goods_price").getAsDouble() * count;
        double yunfei = goods.get("yunfei").getAsDouble();
        double diyong = Math.min(HomeTab.left(s, user), goodsMoney + yunfei);
        double pay = goodsMoney + yunfei - diyong;
        goods.addProperty("stock", goods.get("stock").getAsInt() - count);
        HomeTab.book(s, client, -diyong, "商城订单");
        JsonObject o = new JsonObject();
        o.addProperty("order_id", s.newId());
        o.addProperty("client_id", client);
        o.addProperty("goods_id", str(goods, "goods_id"));
        o.addProperty("goods_count", count);
        o.addProperty("goods_money", money(goodsMoney));
        o.addProperty("yunfei", money(yunfei));
        o.addProperty("diyong_money", money(diyong));
        o.addProperty("total_money", money(pay));
        o.addProperty("lm_store_num", p.get("lm_store_num"));
        o.add("address", s.find(ADDRESSES, "client_id", client).deepCopy());
        o.addProperty("created_at", BackendServer.now());
        setStatus(o, pay > 0 ? UNPAID : PAID);
        s.table(ORDERS).add(o);
        JsonObject out = new JsonObject();
        out.addProperty("order_id", str(o, "order_id"));
        out.addProperty("out_explore", str(goods, "out_explore"));
        out.addProperty("total_money", pay);
        return out;
    }

    /** The order as ShopOrderModel reads it: the share button only on a paid order. */
    private static JsonObject model(BackendServer s, JsonObject o) {
        JsonObject g = goods(s, str(o, "goods_id"));
        JsonObject m = new JsonObject();
        for (String f : new String[]{"order_id", "goods_id", "status", "status_tag", "total_money", "goods_count"}) {
            m.add(f, o.get(f));
        }
        m.addProperty("goods_name", str(g, "goods_name"));
        m.addProperty("goods_thumb", str(g, "goods_thumb"));
        m.addProperty("out_explore", str(g, "out_explore"));
        m.addProperty("fanli_button", o.get("status_tag").getAsInt() == PAID ? str(g, "fanli_button") : "");
        m.addProperty("fenxiang_link", str(g, "fx_url"));
        m.addProperty("fenxiang_first_title", str(g, "fx_title"));
        m.addProperty("fenxiang_second_title", str(g, "fx_des"));
        m.addProperty("fenxiang_image", str(g, "fx_img"));
        return m;
    }

    private static JsonObject goods(BackendServer s, String goodsId) {
        require(java.util.Collections.singletonMap("goods_id", goodsId), "goods_id");
        JsonObject g = s.find(GOODS, "goods_id", goodsId);
        if (g == null) {
            throw new BackendServer.ApiError(201, "商品不存在");
        }
        return g;
    }

    /** The signed-in client's order named by order_id; another's or an unknown one answers 201. */
    private static JsonObject own(BackendServer s, Map<String, String> p) {
        String client = id(s.auth(p));
        require(p, "order_id");
        JsonObject o = s.find(ORDERS, "order_id", p.get("order_id"));
        if (o == null || !str(o, "client_id").equals(client)) {
            throw new BackendServer.ApiError(201, "订单不存在");
        }
        return o;
    }

    private static void setStatus(JsonObject o, int tag) {
        o.addProperty("status_tag", tag);
        o.addProperty("status", STATUS[tag]);
    }

    private static String id(JsonObject user) {
        return str(user, "client_id");
    }
}
