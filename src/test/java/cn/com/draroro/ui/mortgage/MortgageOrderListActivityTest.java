/*
 * Seeds loan orders through the server's jingrong/car call, then checks the client's order list.
 * The list shows newest first in pages of ten, opens the progress screen from a row, shows the
 * repayment plan button by order status, retries a failed page load, and toasts when empty or when
 * the sign-in is stale. apply returns the last JsonObject in loan_orders. Tests change that
 * object's status or images in place before opening the list, and the assertions depend on the
 * list reading the edited values.
 */
package cn.com.draroro.ui.mortgage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.ui.PhotoviewRepayActivity;
import cn.com.draroro.ui.ScheduleActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MortgageOrderListActivityTest extends AppTest {

    /**
     * Two image addresses joined by a semicolon. The grid below shows one cell for each, and the
     * viewer counts them as 2.
     */
    private static final String PLAN = "http://images.example/seed/banner.png;http://images.example/seed/car.png";

    /** Applies for a loan through the server as the form does; answers the stored order. */
    private JsonObject apply(String name) {
        // Sends the same fields the form sends, so list rows can be checked against these values.
        server.call("jingrong/car", signed("name", name, "apply_mobile", "13911116666", "money", "12.5", "month", "12", "have_pawn", "有抵押物"));
        JsonArray orders = server.table("loan_orders");
        // The newest order is the last element of the table.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private MortgageOrderListActivity openList(int count) throws InterruptedException {
        MortgageOrderListActivity a = Robolectric.buildActivity(MortgageOrderListActivity.class).setup().get();
        // Waits until the adapter holds exactly count rows. Zero serves the empty cases.
        waitFor(() -> rows(a, R.id.mortgage_listview).getCount() == count);
        return a;
    }

    @Test
    public void listsMyOrdersNewestFirstPagedWithTheirProgress() throws Exception {
        signInClient("13900000022");
        String first = apply("客户1").get("order_id").getAsString();
        // Twelve orders in all: ten fill the first page and the pull-up brings the other two.
        for (int i = 2; i <= 11; i++) {
            apply("客户" + i);
        }
        JsonObject newest = apply("客户12");
        // The status is set before the list loads. At this status the repayment plan button is
        // hidden.
        newest.addProperty("status", 3);
        MortgageOrderListActivity a = openList(10);
        View top = row(a, R.id.mortgage_listview, 0);
        assertEquals("订单编号: " + newest.get("order_id").getAsString(), text(top, R.id.mor_order_id));
        assertEquals("客户姓名: 客户12", text(top, R.id.im_name));
        assertEquals("产品种类: 有抵押物", text(top, R.id.im_mor_type));
        assertEquals("贷款金额: 12.50万", text(top, R.id.im_money_pre) + text(top, R.id.im_money));
        assertEquals("贷款周期: 12个月", text(top, R.id.item_mor_zhouqi) + text(top, R.id.im_use_time));
        assertEquals(View.GONE, top.findViewById(R.id.mor_replan).getVisibility());

        pullUp(a, R.id.mortgage_listview);
        waitFor(() -> rows(a, R.id.mortgage_listview).getCount() == 12);
        // Row 11 is the oldest order, which shows that newest-first holds across both pages.
        assertEquals("客户姓名: 客户1", text(row(a, R.id.mortgage_listview, 11), R.id.im_name));
        assertEquals("订单编号: " + first, text(row(a, R.id.mortgage_listview, 11), R.id.mor_order_id));

        click(top.findViewById(R.id.mor_showsch));
        Intent sch = shadowOf(a).getNextStartedActivity();
        assertEquals("mortgage", sch.getStringExtra("from"));
        assertEquals(newest.get("order_id").getAsString(), sch.getStringExtra("order_id"));
        ScheduleActivity steps = open(a, sch);
        ViewGroup g = steps.findViewById(R.id.schedule_view_group);
        // The progress screen adds six step views to the group, and child 2 is the approved step.
        waitFor(() -> g.getChildCount() == 6);
        assertEquals("审核通过", text(g.getChildAt(2), R.id.item_schedule_txt));
    }

    @Test
    public void repaymentPlanOfALoanedOrderOpensItsImages() throws Exception {
        signInClient("13900000023");
        // Status 8 for the first order and 7 for the second both show the plan button. Only the
        // second has images, so tapping the first only toasts that there is no plan.
        apply("客户1").addProperty("status", 8);
        JsonObject loaned = apply("客户2");
        loaned.addProperty("status", 7);
        loaned.addProperty("huankuan_images", PLAN);
        MortgageOrderListActivity a = openList(2);
        View noPlan = row(a, R.id.mortgage_listview, 1);
        assertEquals(View.VISIBLE, noPlan.findViewById(R.id.mor_replan).getVisibility());
        click(noPlan.findViewById(R.id.mor_replan));
        waitForToast("暂无还款计划!");

        click(row(a, R.id.mortgage_listview, 0).findViewById(R.id.mor_replan));
        Intent plan = shadowOf(a).getNextStartedActivity();
        assertEquals(PLAN, plan.getStringExtra("photo_list"));
        MorRepayPlanActivity grid = open(a, plan);
        RecyclerView cells = grid.findViewById(R.id.grid_recycler);
        // One grid cell per image. Tapping the second cell sends index 1, which the viewer shows
        // as 2/2.
        waitFor(() -> cells.getChildCount() == 2);
        click(cells.getChildAt(1));
        Intent viewer = shadowOf(grid).getNextStartedActivity();
        assertEquals(PhotoviewRepayActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("photo_index", -1));
        PhotoviewRepayActivity photo = open(grid, viewer);
        assertEquals("2/2", text(photo.getWindow().getDecorView(), R.id.photoview_index));
    }

    @Test
    public void aPullUpThatCannotReachTheServerAsksForTheSamePageAgain() throws Exception {
        signInClient("13900000025");
        for (int i = 1; i <= 12; i++) {
            apply("客户" + i);
        }
        MortgageOrderListActivity a = openList(10);
        // Pointing server.url at an address with no server makes the next page request fail. The
        // real url is restored only after refreshing stops. The second pull-up must then bring the
        // two missing rows, which shows page two was asked for again rather than skipped.
        System.setProperty("server.url", "http://127.0.0.1:1/api/");
        pullUp(a, R.id.mortgage_listview);
        waitFor(() -> !((PullToRefreshListView) a.findViewById(R.id.mortgage_listview)).isRefreshing());
        System.setProperty("server.url", server.url());
        pullUp(a, R.id.mortgage_listview);
        waitFor(() -> rows(a, R.id.mortgage_listview).getCount() == 12);
    }

    @Test
    public void noOrdersAndAStaleSignInAreToasted() throws Exception {
        UserLoginInfo old = signInClient("13900000024");
        // With no orders the list stays at zero rows and toasts that there are no loan orders.
        openList(0);
        waitForToast("没有金服订单！");
        signInClient("13900000024");
        // The first login, restored after a second sign-in, makes the list toast that the login
        // has expired.
        App.userLoginInfo = old;
        openList(0);
        waitForToast("登录已失效，请重新登录");
    }
}
