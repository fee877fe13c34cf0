/*
 * Opens ProtectDetailActivity with an order id and checks what it shows once the order loads. The
 * test checks the cover labels, the extra-cover rows, the photo viewer intents with their list and
 * index, and the edit intent carrying the loaded ProtectModel. A second test signs in as another
 * user and expects the page to stay blank, with the edit button starting nothing.
 */
package cn.com.draroro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.model.ProtectModel;

import org.junit.Test;

import static cn.com.draroro.ui.Insurances.IDS;
import static cn.com.draroro.ui.Insurances.LICENCE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ProtectDetailActivityTest extends AppTest {

    /**
     * Starts the app first, so the detail opens on top of the main page.
     */
    private ProtectDetailActivity openDetail(String orderId) throws Exception {
        Activity main = startApp();
        return open(main, new Intent(main, ProtectDetailActivity.class).putExtra("order_id", orderId));
    }

    @Test
    public void showsCoversMobileAndPhotosAndOpensThemAndTheEdit() throws Exception {
        signInClient("13900000031");
        // Chosen covers read "已选" and unchosen ones read empty. disanzhe 100 is shown with the 万
        // unit.
        String id = Insurances.order(server, "jiaoqiang", "y", "disanzhe", "100", "bujimianpei", "y", "boli", "y");
        ProtectDetailActivity detail = openDetail(id);
        assertEquals("保险详情", text(detail, R.id.tv_top_title));
        waitFor(() -> text(detail, R.id.new_add_mobile).equals("13911112222"));
        assertEquals("已选", text(detail, R.id.jiaoqiangxian));
        assertEquals("", text(detail, R.id.shangyexian_new));
        assertEquals("已选100万", text(detail, R.id.base_disanfang));
        assertEquals("", text(detail, R.id.base_jidongche));
        assertEquals("已选", text(detail, R.id.base_buji));
        ViewGroup rows = detail.findViewById(R.id.viewGroup);
        // The extra covers fill viewGroup with nine rows. Row 1 is the glass cover chosen here,
        // and row 2 is not chosen.
        assertEquals(9, rows.getChildCount());
        assertEquals("玻璃单独破碎险", ((TextView) rows.getChildAt(1).findViewById(R.id.protect_name)).getText().toString());
        assertEquals("已选", ((TextView) rows.getChildAt(1).findViewById(R.id.protect_status)).getText().toString());
        assertEquals("", ((TextView) rows.getChildAt(2).findViewById(R.id.protect_status)).getText().toString());

        // Tapping the second ID image opens the viewer with the whole ID list and index 1, the
        // image that was tapped.
        click(detail, R.id.sfz_img2);
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoviewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(IDS, viewer.getStringExtra("photo_list"));
        assertEquals(1, viewer.getIntExtra("photo_index", -1));
        click(detail, R.id.driver_img);
        assertEquals(LICENCE, shadowOf(detail).getNextStartedActivity().getStringExtra("photo_list"));

        assertEquals("修改", text(detail, R.id.title_text_right));
        click(detail, R.id.title_text_right);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(ModifyInsuranceActivity.class.getName(), edit.getComponent().getClassName());
        // The edit receives the model the detail loaded, matched here by its order id.
        assertEquals(id, ((ProtectModel) edit.getSerializableExtra("model")).getOrder_id());
    }

    @Test
    public void anotherUsersOrderShowsNothingToEdit() throws Exception {
        signInClient("13900000031");
        String id = Insurances.order(server, "jiaoqiang", "y");
        signInClient("13900000032");
        ProtectDetailActivity detail = openDetail(id);
        // No view changes that waitFor could watch for, so this idles the main looper 50 times
        // with 10 ms sleeps to let the reply arrive.
        for (int i = 0; i < 50; i++) {   // the reply (订单不存在) comes and changes nothing
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("", text(detail, R.id.new_add_mobile));
        assertEquals("", text(detail, R.id.jiaoqiangxian));
        click(detail, R.id.title_text_right);
        // With no order loaded, the edit button starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
