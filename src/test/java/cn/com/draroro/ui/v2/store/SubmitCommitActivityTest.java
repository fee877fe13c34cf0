/*
 * Tests commenting on a served order. After the order is finished as the store, the client's
 * purchase list offers the comment button, whose intent opens SubmitCommitActivity. Submitting
 * waits for the upload manager to exist, then enforces a non-empty comment of at least 15
 * characters after trimming. An accepted comment with a photo and four stars is stored on the
 * store with the uploaded image's address, moves the order to status 4, and the list reloads. The
 * second test shows that an order opened with the popup extras shows its reward dialog and closes
 * only when that dialog is closed.
 */
package cn.com.draroro.ui.v2.store;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.ui.Insurances;
import cn.com.draroro.utils.ActivitySelfDialog;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubmitCommitActivityTest extends StoreOrders {

    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    @Test
    public void commentsAServedOrderWithStarsAndAPhoto() throws Exception {
        Insurances.gallery(gallery);
        signInClient("13900000003");
        String id = OrderBuyListActivityTest.order(server, "10101");   // paid from the seeded balance
        finished(id);   // the store served it
        OrderBuyListActivity orders = open(startApp(), OrderBuyListActivity.class);
        // The inner ListView of the pull-to-refresh list, used as the parent when building row
        // views.
        ListView list = orders.findViewById(R.id.store_service_order_listview).findViewById(android.R.id.list);
        waitFor(() -> rows(orders, R.id.store_service_order_listview).getCount() == 1);
        View row = rows(orders, R.id.store_service_order_listview).getView(0, null, list);
        // The comment button shows once the store has finished the order.
        assertEquals(View.VISIBLE, row.findViewById(R.id.service_order_comment).getVisibility());
        click(row.findViewById(R.id.service_order_comment));
        // Peek, not get, so the started intent stays queued and is only read here to open the
        // comment page.
        SubmitCommitActivity comment = open(orders, shadowOf(orders).peekNextStartedActivity());
        assertEquals("汽车美容基础套餐", ((TextView) comment.findViewById(R.id.service_order_title)).getText().toString());
        waitFor(() -> ReflectionHelpers.getField(comment, "uploadManager") != null);   // the Qiniu token came

        // An empty comment is refused first.
        click(comment, R.id.aul_pic_complete);
        waitForToast("请填写评论内容！");
        // With its spaces the text is 15 characters, without them 11; it is refused, so the length
        // rule counts the trimmed text.
        type(comment, R.id.edit_comment_content, "  洗得很干净，师傅很细心  ");
        click(comment, R.id.aul_pic_complete);
        waitForToast("评论内容不得少于15字！");

        RecyclerView grid = comment.findViewById(R.id.recycler_upload_car_pic);
        // After picking one photo the grid holds 2 items.
        Insurances.pick(comment, grid, 0);
        assertEquals(2, grid.getAdapter().getItemCount());
        // A 24-character comment and four stars; this submit succeeds and closes the page.
        type(comment, R.id.edit_comment_content, "洗得很干净，师傅很细心，等待区也很舒服，下次还来");
        ((RatingBar) comment.findViewById(R.id.rating_all_star)).setRating(4);
        click(comment, R.id.aul_pic_complete);
        waitFor(comment::isFinishing);

        // The comment is read back from store 101's first stored comment.
        JsonObject stored = server.find("mendian", "_id", "101").getAsJsonArray("comments").get(0).getAsJsonObject();
        assertEquals("洗得很干净，师傅很细心，等待区也很舒服，下次还来", stored.get("comment").getAsString());
        // The rating of 4 is stored as "4.0".
        assertEquals("4.0", stored.get("star").getAsString());
        String image = stored.get("comment_images").getAsString();
        assertTrue(image, image.matches("http://img\\.server\\.example/qiniu_cars/.+\\.jpg"));
        // The image address is the upload host plus a key; that key must exist among the server's
        // uploads, so the photo was uploaded before the comment was sent.
        assertTrue(server.find("uploads", "key", image.substring("http://img.server.example/".length())) != null);
        assertEquals("4", server.find("mendian_orders", "activity_order_id", id).get("status").getAsString());
        waitFor(() -> rows(orders, R.id.store_service_order_listview).getCount() == 1   // the list reloaded
                && "已完结".equals(((TextView) rows(orders, R.id.store_service_order_listview).getView(0, null, list)
                .findViewById(R.id.service_order_status_desc)).getText().toString()));
    }

    @Test
    public void aRewardedCommentShowsItsPopupBeforeClosing() throws Exception {
        signInClient("13900000003");
        String id = OrderBuyListActivityTest.order(server, "10101");
        finished(id);
        // Opened directly with the popup flag set and a reward image address; no photo is picked.
        SubmitCommitActivity comment = open(startApp(), new Intent(RuntimeEnvironment.getApplication(), SubmitCommitActivity.class)
                .putExtra("activity_order_id", id).putExtra("finish_commment_popup", "y")
                .putExtra("comment_popup_image_url", "http://img.server.example/reward.png"));
        waitFor(() -> ReflectionHelpers.getField(comment, "uploadManager") != null);
        type(comment, R.id.edit_comment_content, "洗得很干净，师傅很细心，等待区也很舒服，下次还来");
        click(comment, R.id.aul_pic_complete);
        // After submitting, the reward dialog appears with the image address in its content, its
        // confirm button hidden, and the page still open.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActivitySelfDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("http://img.server.example/reward.png", ((TextView) popup.findViewById(R.id.add_money_content)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.dialog_confirm).getVisibility());
        assertFalse(comment.isFinishing());
        // Only closing the dialog finishes the comment page.
        click(popup.findViewById(R.id.invite_close));
        assertTrue(comment.isFinishing());
    }
}
