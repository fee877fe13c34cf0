/*
 * Checks StoreYeJiNoYysActivity for a signed-in store. The page shows its balance and one reward
 * figure per business, either for all time or for a picked month. Each figure opens a reward list,
 * started with "search_date" set to the month or to "-1" for all time. The tests also cover paging
 * through a reward list and a withdrawal that runs from form validation through the stored request
 * to the new balance, the bill and the withdrawal records. Another test checks that an expired
 * sign-in leaves the records list empty.
 */
package cn.com.draroro.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.ui.mortgage.LmEmpJingRongYeJiActivity;
import cn.com.draroro.ui.personal.ApplyGoodsActivity;
import cn.com.draroro.ui.personal.ApplyNewCarActivity;
import cn.com.draroro.ui.personal.ApplySecBuyActivity;
import cn.com.draroro.ui.personal.ApplySecBuyCjActivity;
import cn.com.draroro.ui.personal.ApplySecCarActivity;
import cn.com.draroro.ui.personal.ApplySecCarCjActivity;
import cn.com.draroro.ui.v2.store.StoreBaoXianYeJiActivity;
import cn.com.draroro.ui.v2.store.OrderBuyListActivityTest;
import cn.com.draroro.ui.v2.store.StoreOrderListYeJiActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreYeJiNoYysActivityTest extends YeJiTest {

    /**
     * Returns only after the all-time balance of 4187.00 has loaded, so every caller starts from a
     * filled page.
     */
    private StoreYeJiNoYysActivity openPage() throws InterruptedException {
        StoreYeJiNoYysActivity a = Robolectric.buildActivity(StoreYeJiNoYysActivity.class,
                new Intent(App.context, StoreYeJiNoYysActivity.class)).setup().get();
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.account_total_left).equals("4187.00元"));
        return a;
    }

    @Test
    public void figuresOfAllTimeAndOfAMonthWithTheListBehindAFigure() throws Exception {
        signIn(STORE, STORE_PWD);
        StoreYeJiNoYysActivity a = openPage();
        // The deal is added after the page loaded, so it shows only once the page reloads for this
        // month.
        String month = dealThisMonth("new_car", "88.00");
        View page = a.getWindow().getDecorView();
        assertEquals("店铺：城东联盟店", text(page, R.id.amsg_top_saler));
        assertEquals("4187.00元", text(page, R.id.account_left));
        assertEquals("1000.00元", text(page, R.id.yeji_trade_newcar));
        assertEquals("1000.00元", text(page, R.id.yeji_trade_dk));
        assertEquals("800.00元", text(page, R.id.yeji_trade_car));

        pickThisMonth(a);
        assertEquals(month, text(page, R.id.ams_selected_cal));
        waitFor(() -> text(page, R.id.yeji_trade_newcar).equals("88.00元"));
        assertEquals("0.00元", text(page, R.id.yeji_trade_car));
        // 4275.00 is the earlier 4187.00 plus the new 88.00 deal.
        assertEquals("4275.00元", text(page, R.id.account_left));

        click(a, R.id.apply_newcar_jl);
        Intent list = shadowOf(a).getNextStartedActivity();
        // The list is started with the picked month's label as its search date.
        assertEquals(month, list.getStringExtra("search_date"));
        ApplyNewCarActivity cars = open(a, list);
        waitFor(() -> rows(cars, LIST).getCount() == 1);
        View row = rows(cars, LIST).getView(0, null, list(cars, LIST));
        assertEquals("奖励: 88.00元", text(row, R.id.ips_jiangli));
        assertEquals("车型: 丰田 凯美瑞", text(row, R.id.ips_name));

        click(a, R.id.amsg_all_click);
        // Back to all time: 1000.00 plus the 88.00 deal gives 1088.00.
        waitFor(() -> text(page, R.id.yeji_trade_newcar).equals("1088.00元"));
        click(a, R.id.apply_seccar_jl);
        // "-1" is the search date for all time.
        assertEquals("-1", shadowOf(a).getNextStartedActivity().getStringExtra("search_date"));
    }

    @Test
    public void eachFigureOpensItsRewardList() throws Exception {
        signIn(STORE, STORE_PWD);
        StoreYeJiNoYysActivity a = openPage();
        // Keeps the store's login so the client can sign in and place an order, then restores it
        // before any figure is opened.
        UserLoginInfo store = App.userLoginInfo;
        signInClient("13900000003");
        OrderBuyListActivityTest.order(server, "10101");   // a package of the store paid from the seeded balance
        App.userLoginInfo = store;
        // Each entry holds the figure's button, the list activity it opens, a view id in that
        // list's first row, and the text that view is expected to show.
        Object[][] entries = {
                {R.id.apply_seccar_jl, ApplySecCarActivity.class, R.id.ips_jiangli, "奖励: 200.00元"},
                {R.id.apply_seccar_order_jl, ApplySecCarCjActivity.class, R.id.ips_name, "车型：本田 雅阁 2019款"},
                {R.id.apply_secbuy_jl, ApplySecBuyActivity.class, R.id.ips_orderid, "买家编号: B3001"},
                {R.id.apply_secbuy_order_jl, ApplySecBuyCjActivity.class, R.id.ips_jiangli, "奖励: 500.00元"},
                {R.id.apply_dianshang_jl, ApplyGoodsActivity.class, R.id.ips_orderid, "商品: 行车记录仪"},
                {R.id.apply_mendian_jl, StoreOrderListYeJiActivity.class, R.id.service_order_price, "￥99"},
                {R.id.apply_baoxian_jl, StoreBaoXianYeJiActivity.class, R.id.ip_jiangli, "奖励: 225.00元"}};
        // Every list here is opened for all time and must load at least one row.
        for (Object[] e : entries) {
            click(a, (Integer) e[0]);
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), intent.getComponent().getClassName());
            assertEquals("-1", intent.getStringExtra("search_date"));
            Activity list = open(a, intent);
            waitFor(() -> rows(list, LIST).getCount() > 0);
            View row = rows(list, LIST).getView(0, null, list(list, LIST));
            assertEquals(e[3], text(row, (Integer) e[2]));
        }
        click(a, R.id.apply_daikuan_jl);
        Intent loans = shadowOf(a).getNextStartedActivity();
        assertEquals(LmEmpJingRongYeJiActivity.class.getName(), loans.getComponent().getClassName());
        // The loan list is started with from "lmd", the store's view, rather than "emp" as on the
        // staff page.
        assertEquals("lmd", loans.getStringExtra("from"));
        click(a, R.id.account_left);
        assertEquals("lmd", shadowOf(a).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void aRewardListPagesOnEachPullUp() throws Exception {
        signIn(STORE, STORE_PWD);
        for (int i = 0; i < 11; i++) {
            // Adds eleven goods deals of 10.00 up to 110.00: "1" + i + ".00" gives "10.00" for i =
            // 0 and "110.00" for i = 10.
            dealThisMonth("goods", "1" + i + ".00");
        }
        Intent intent = new Intent(App.context, ApplyGoodsActivity.class).putExtra("search_date", "-1");
        ApplyGoodsActivity a = Robolectric.buildActivity(ApplyGoodsActivity.class, intent).setup().get();
        // The first page holds 10 rows, and the first pull-up is expected to bring the list to 12.
        waitFor(() -> rows(a, LIST).getCount() == 10);
        pullUp(a, LIST);
        waitFor(() -> rows(a, LIST).getCount() == 12);
        pullUp(a, LIST);
        waitForToast("没有更多数据了");
        assertEquals(12, rows(a, LIST).getCount());
    }

    @Test
    public void withdrawFromTheStoreAccountThenSeeItInTheRecords() throws Exception {
        signIn(STORE, STORE_PWD);
        StoreYeJiNoYysActivity page = openPage();
        click(page, R.id.tixian_click);
        Intent form = shadowOf(page).getNextStartedActivityForResult().intent;
        // The form receives the balance without its unit, and shows it with 元 along with the
        // account stored for the store.
        assertEquals("4187.00", form.getStringExtra("account"));
        TiXianAddActivity t = Robolectric.buildActivity(TiXianAddActivity.class, form).setup().get();
        assertEquals("4187.00元", text(t.getWindow().getDecorView(), R.id.tx_left_txt));
        assertEquals("lm1001@alipay.example", text(t.getWindow().getDecorView(), R.id.tx_pay_account));

        // The checks run in order: empty account, empty amount, then an amount over the balance.
        // 4187.01 is one cent above 4187.00.
        type(t, R.id.tx_pay_account, "");
        click(t, R.id.tx_submit);
        waitForToast("请输入支付宝账号!");
        type(t, R.id.tx_pay_account, "shop@alipay.example");
        click(t, R.id.tx_submit);
        waitForToast("请输入提现金额!");
        type(t, R.id.tx_input_money, "4187.01");
        click(t, R.id.tx_submit);
        waitForToast("提现金额大于账户余额!");
        type(t, R.id.tx_input_money, "300");
        click(t, R.id.tx_submit);
        waitFor(t::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        // The request is stored with two decimals, and the account number is kept in the "count"
        // field.
        JsonObject stored = server.table("lm_tixian").get(0).getAsJsonObject();
        assertEquals("300.00", stored.get("money").getAsString());
        assertEquals("shop@alipay.example", stored.get("count").getAsString());

        // Returning RESULT_OK to the page reloads its balance: 4187.00 minus 300.00 gives 3887.00.
        shadowOf(page).receiveResult(form, Activity.RESULT_OK, new Intent());
        waitFor(() -> text(page.getWindow().getDecorView(), R.id.account_left).equals("3887.00元"));
        click(page, R.id.account_left);   // 账单: the withdrawal is a record of the same account
        LianMengDianRunningRecordActivity bill = open(page, shadowOf(page).getNextStartedActivity());
        waitFor(() -> rows(bill, R.id.running_listview).getCount() == 10);
        // The withdrawal is the newest entry, so it is row 0 of the first page of ten.
        assertEquals("-300.00", text(row(bill, R.id.running_listview, 0), R.id.irl_account));
        assertEquals("提现", text(row(bill, R.id.running_listview, 0), R.id.irl_type));

        // The finished form's views still respond, so its title button opens the withdrawal
        // records.
        click(t, R.id.title_text_right);   // 提现明细
        TiXianActivity records = open(t, shadowOf(t).getNextStartedActivity());
        waitFor(() -> rows(records, R.id.tixian_listview).getCount() == 1);
        View row = rows(records, R.id.tixian_listview).getView(0, null, list(records, R.id.tixian_listview));
        assertEquals("审核中", text(row, R.id.irz_status));
        // The new request has one row, still awaiting review.
        assertEquals("提现金额：300.00元", text(row, R.id.irz_use_date));
        assertEquals("提现类型：支付宝", text(row, R.id.irz_use_description));
    }

    @Test
    public void aStaleSignInLeavesTheWithdrawalRecordsEmptyWithItsMessage() throws Exception {
        UserLoginInfo stale = signIn(STORE, STORE_PWD);
        signIn(STORE, STORE_PWD);
        App.userLoginInfo = stale;
        TiXianActivity a = Robolectric.buildActivity(TiXianActivity.class).setup().get();
        waitForToast("登录已失效，请重新登录");
        assertEquals(0, rows(a, R.id.tixian_listview).getCount());
        // With an expired login the list stays empty but is still shown, alongside the toast.
        assertTrue(a.findViewById(R.id.tixian_listview).isShown());
    }
}
