/*
 * Checks ScheduleActivity's steps for a loan or an insurance order. The test seeds a row with a
 * status in the server table named by the "from" extra, then reads which steps are drawn in black
 * as reached. An unknown order id gives no rows and an order-not-found toast.
 */
package cn.com.draroro.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ScheduleActivityTest extends AppTest {

    /**
     * Adds a minimal row holding only the id and status to the named server table.
     */
    private void order(String table, String id, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("status", status);
        server.table(table).add(o);
    }

    /**
     * Waits until the group holds exactly the expected number of rows. With 0, it returns as soon
     * as the group is empty, so the callers wait for the toast separately.
     */
    private ViewGroup steps(String from, String orderId, int rows) throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class)
                .putExtra("from", from).putExtra("order_id", orderId);
        ViewGroup g = Robolectric.buildActivity(ScheduleActivity.class, i).setup().get().findViewById(R.id.schedule_view_group);
        waitFor(() -> g.getChildCount() == rows);
        return g;
    }

    /** The step's title, and whether it is drawn as reached (black text). */
    private static String step(ViewGroup g, int i) {
        TextView t = g.getChildAt(i).findViewById(R.id.item_schedule_txt);
        // Appends " y" when the text is black and " n" for any other colour.
        return t.getText() + (t.getCurrentTextColor() == t.getResources().getColor(R.color.black) ? " y" : " n");
    }

    @Test
    public void loanStepsUpToTheOrderStatusAreReached() throws Exception {
        // Status 3 yields six steps reached up to index 2. Status 4 yields three steps ending in
        // the not-approved step.
        order("loan_orders", "501", 3);
        order("loan_orders", "502", 4);
        ViewGroup g = steps("mortgage", "501", 6);
        assertEquals("审核通过 y", step(g, 2));
        assertEquals("签订合同 n", step(g, 3));
        assertEquals("成交 n", step(g, 5));
        g = steps("mortgage", "502", 3);
        assertEquals("审核未通过 y", step(g, 2));
        steps("mortgage", "999", 0);
        waitForToast("订单不存在");
    }

    @Test
    public void insuranceStepsAndUnknownOrder() throws Exception {
        order("insurance_orders", "601", 7);
        // Status 7 reaches steps 0 through 5, and step 6 is the first one not reached.
        ViewGroup g = steps("protect", "601", 8);
        assertEquals("提交订单 y", step(g, 0));
        assertEquals("出具保单 y", step(g, 5));
        assertEquals("邮寄中 n", step(g, 6));
        steps("protect", "602", 0);
        waitForToast("订单不存在");
    }
}
