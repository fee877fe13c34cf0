package cn.com.draroro.ui.v2.store;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.ui.LoginActivity;

import org.junit.Test;

import static cn.com.draroro.ui.Insurances.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StoreActivityDetailActivityTest extends AppTest {

    private StoreActivityDetailActivity open(String id) throws Exception {
        Activity main = startApp();
        return open(main, new Intent(main, StoreActivityDetailActivity.class).putExtra("id", id));
    }

    @Test
    public void showsTheStoreWithItsPackagesAndCommentsAndBuysTheChosenOne() throws Exception {
        signInClient("13900000003");
        StoreActivityDetailActivity store = open("101");
        RecyclerView packages = store.findViewById(R.id.linear_recycler);
        waitFor(() -> packages.getAdapter().getItemCount() == 4);
        assertEquals("城东联盟店", text(store, R.id.item_v2_store_title));
        assertEquals("4.9", text(store, R.id.item_v2_store_grade));
        assertEquals("汽车美容基础套餐", text(store, R.id.service_name));
        assertEquals("￥99", text(store, R.id.need_pay_price));
        assertEquals(3, ((RecyclerView) store.findViewById(R.id.linear_recycler_comment)).getAdapter().getItemCount());

        tap(packages, 3);
        assertEquals("汽车保养尊享套餐", text(store, R.id.service_name));
        assertEquals("￥199", text(store, R.id.need_pay_price));
        assertEquals("￥298", text(store, R.id.original_price));
        click(store, R.id.service_pay);
        Intent pay = shadowOf(store).getNextStartedActivity();
        assertEquals(ActivityPayCheckActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("汽车保养尊享套餐", pay.getStringExtra("title"));
        assertEquals("10104", pay.getStringExtra("activity_id"));
        assertEquals("199", pay.getStringExtra("activity_sum_money"));

        click(store, R.id.service_kefu);
        assertEquals("tel:021-60000001", shadowOf(store).getNextStartedActivity().getData().toString());
        click(store, R.id.show_all_comment);
        Intent all = shadowOf(store).getNextStartedActivity();
        assertEquals(StoreInfoCommentActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("comment", all.getStringExtra("towhere"));
    }

    @Test
    public void buyingAsksToSignInAndAStoreWithoutPackagesSaysSo() throws Exception {
        StoreActivityDetailActivity store = open("101");
        RecyclerView packages = store.findViewById(R.id.linear_recycler);
        waitFor(() -> packages.getAdapter().getItemCount() == 4);
        click(store, R.id.service_pay);
        assertEquals(LoginActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());

        signInClient("13900000003");
        StoreActivityDetailActivity empty = open(store, new Intent(store, StoreActivityDetailActivity.class).putExtra("id", "113"));
        waitFor(() -> "朝阳联盟店".equals(text(empty, R.id.item_v2_store_title)));
        click(empty, R.id.service_pay);
        waitForToast("该商家暂无活动！");
        assertNull(shadowOf(empty).getNextStartedActivity());

        open(empty, new Intent(empty, StoreActivityDetailActivity.class).putExtra("id", "999"));
        waitForToast("门店不存在");
    }
}
