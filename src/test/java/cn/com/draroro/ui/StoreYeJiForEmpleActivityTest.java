/*
 * Checks StoreYeJiForEmpleActivity for a signed-in staff member. The page shows the staff name,
 * the balance, and the loan figure for all time or for a picked month. The test follows the loan
 * figure to the member list and then the loan detail, and opens the withdrawal form and its
 * running record. YeJiTest supplies the logins and the helpers that add a deal this month and pick
 * this month. Other tests cover a "." amount refused on the withdrawal form and an expired sign-in
 * sent back to LoginActivity.
 */
package cn.com.draroro.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.ui.mortgage.JingRongYeJiDetailActivity;
import cn.com.draroro.ui.mortgage.LmEmpJingRongYeJiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreYeJiForEmpleActivityTest extends YeJiTest {

    private StoreYeJiForEmpleActivity openPage() {
        return Robolectric.buildActivity(StoreYeJiForEmpleActivity.class,
                new Intent(App.context, StoreYeJiForEmpleActivity.class)).setup().get();
    }

    @Test
    public void staffFiguresTheirMembersLoansAMonthAndTheirBalanceToWithdraw() throws Exception {
        signIn(STAFF, STAFF_PWD);
        StoreYeJiForEmpleActivity a = openPage();
        View page = a.getWindow().getDecorView();
        waitFor(() -> text(page, R.id.amsg_top_saler).equals("店员：王小明"));
        // Before any deal is added, the balance and the all-time loan figure are both 160.00.
        assertEquals("160.00元", text(page, R.id.account_left));
        assertEquals("160.00元", text(page, R.id.yeji_trade_dk));

        // The member list is started with from "emp", which is the staff view.
        click(a, R.id.apply_daikuan_jl);
        Intent finance = shadowOf(a).getNextStartedActivity();
        assertEquals("emp", finance.getStringExtra("from"));
        LmEmpJingRongYeJiActivity members = open(a, finance);
        int list = R.id.emp_yeji_listview;
        waitFor(() -> rows(members, list).getCount() == 1);
        assertEquals("1人", text(members.getWindow().getDecorView(), R.id.lm_yeji_zongshu));
        assertEquals("11.00万", text(members.getWindow().getDecorView(), R.id.lm_yeji_fkze));
        View row = rows(members, list).getView(0, null, list(members, list));
        assertEquals("车友归属:王小明", text(row, R.id.item_jey_guishu));
        assertEquals("160.00元", text(row, R.id.item_jey_jiangli));
        // Position 0 is the list header, so position 1 is the only member row.
        list(members, list).performItemClick(null, 1, 1);   // the first row, under the header
        JingRongYeJiDetailActivity loans = open(members, shadowOf(members).getNextStartedActivity());
        assertEquals("31", loans.getIntent().getStringExtra("cheyou_id"));
        ViewGroup g = loans.findViewById(R.id.jr_det_view_group);
        waitFor(() -> g.getChildCount() == 2);
        assertEquals("产品种类:信用贷", text(g.getChildAt(0), R.id.item_jey_guishu));
        assertEquals("40.00元", text(g.getChildAt(0), R.id.item_jey_jiangli));

        // Adds a 50.00 loan deal this month. Once this month is picked, the loan figure shows only
        // that deal.
        String month = dealThisMonth("jingrong", "50.00");
        pickThisMonth(a);
        waitFor(() -> text(page, R.id.yeji_trade_dk).equals("50.00元"));
        assertEquals(month, text(page, R.id.ams_selected_cal));

        click(a, R.id.tixian_click);
        // The form is built from the intent that was started for result, so it gets the same
        // extras.
        TiXianAddActivity t = Robolectric.buildActivity(TiXianAddActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        // 210.00 is the 160.00 balance plus the 50.00 deal.
        try { waitFor(() -> text(t.getWindow().getDecorView(), R.id.tx_left_txt).equals("210.00元")); } finally { System.out.println("DBG[" + text(t.getWindow().getDecorView(), R.id.tx_left_txt) + "]"); }
        click(t, R.id.tx_zong_e_linear);
        Intent record = shadowOf(t).getNextStartedActivity();
        assertEquals(LianMengDianRunningRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("emp", record.getStringExtra("from"));
    }

    @Test
    public void aWithdrawalOfOnlyADecimalPointIsRefused() throws Exception {
        signIn(STAFF, STAFF_PWD);
        TiXianAddActivity t = Robolectric.buildActivity(TiXianAddActivity.class).setup().get();
        type(t, R.id.tx_pay_account, "wang@example.com");
        type(t, R.id.tx_input_money, ".");
        click(t, R.id.tx_submit);
        // The toast is read right after the click without waiting, so the refusal must happen
        // inside the click handler.
        assertEquals("请输入正确的提现金额!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStaleSignInGoesBackToTheSignIn() throws Exception {
        UserLoginInfo stale = signIn(STAFF, STAFF_PWD);
        signIn(STAFF, STAFF_PWD);
        App.userLoginInfo = stale;
        StoreYeJiForEmpleActivity a = openPage();
        // An expired login closes the page, shows the toast, and starts LoginActivity.
        waitFor(a::isFinishing);
        assertEquals("登录已失效，请重新登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
