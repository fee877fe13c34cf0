package cn.com.draroro.ui.v2.store;

import cn.com.draroro.AppTest;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the tests of the store's order management share: a customer's paid orders at the store. */
public abstract class StoreOrders extends AppTest {

    protected UserLoginInfo client;

    /** n packages of 城东联盟店 bought by a client and paid from the balance; their ids, oldest first. */
    protected List<String> buy(int n) {
        client = signInClient("13900000051");
        balance(10000);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Map<String, String> p = new HashMap<>();
            p.put("client_id", client.getClient_id());
            p.put("token", client.getToken());
            p.put("activity_id", "10101");
            p.put("activity_count", "1");
            ids.add(server.call("mendian/service_order_create", p).getAsJsonObject("data").get("activity_order_id").getAsString());
        }
        return ids;
    }

    /** The store finishes the order, as its order page does; the signed-in user stays. */
    protected void finished(String id) {
        UserLoginInfo me = App.userLoginInfo;
        if (server.find("users", "mobile", STORE).get("token").getAsString().isEmpty()) {
            signIn(STORE, STORE_PWD);
            App.userLoginInfo = me;
        }
        Map<String, String> p = new HashMap<>();
        p.put("client_id", "1");
        p.put("token", server.find("users", "mobile", STORE).get("token").getAsString());
        p.put("activity_order_id", id);
        p.put("service_finished_desc", "已服务");
        server.call("mendian/finish_mendian_order", p);
    }
}
