/*
 * Exercises the post detail screen. Each test opens it with a post_id and waits for the title and
 * a given number of comment rows. It then comments, replies, votes, collects, shares and follows
 * links, checking the views and the post_comments and post_collections tables. The static say
 * helper is shared with the video post tests. The comments field is reassigned on every open call,
 * so each test's waits read the current screen's list.
 */
package cn.com.draroro.ui.find;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleDetActivityTest extends AppTest {

    /** Types into the comment dialog that shows and sends it; the dialog. */
    static Dialog say(String comment) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.input)).setText(comment);
        d.findViewById(R.id.ok).performClick();
        return d;
    }

    private RecyclerView comments;

    private ArticleDetActivity open(String postId, int rows) throws Exception {
        ArticleDetActivity a = Robolectric.buildActivity(ArticleDetActivity.class, new Intent().putExtra("post_id", postId)).setup().get();
        comments = a.findViewById(R.id.linear_recycler_comment);
        // Both parts are needed: the title shows the post loaded, and the row count shows its
        // comments did.
        waitFor(() -> !text(a, R.id.det_tz_title).isEmpty() && comments.getAdapter().getItemCount() == rows);
        return a;
    }

    private JsonObject lastComment() {
        JsonArray t = server.table("post_comments");
        // The newest comment is the last table entry. An empty table would make this index −1 and
        // throw.
        return t.get(t.size() - 1).getAsJsonObject();
    }

    @Test
    public void postShowsAndTakesACommentAReplyAVoteAndACollect() throws Exception {
        signInClient("13900000003");
        ArticleDetActivity a = open("1", 2);
        assertEquals("121", text(a, R.id.det_tz_eyecount));
        assertEquals("139****0003", text(a, R.id.det_tz_auther));
        assertTrue(text(a, R.id.text_html).contains("预算十万左右"));
        click(a, R.id.publish_comment_text);
        // The spaces around the text are trimmed before saving, as the next assertion shows.
        say("  写得好 ");
        waitFor(() -> comments.getAdapter().getItemCount() == 3);
        assertEquals("写得好", lastComment().get("comment").getAsString());
        // Lays the list out 1000 px tall so rows exist as children to click and read.
        layout(comments, 1000);
        // Child 1 is the comment by 138****0002, tapped to open the dialog in reply mode with that
        // user in the hint.
        click(comments.getChildAt(1));
        assertEquals("回复 138****0002 的评论", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).getHint().toString());
        say("谢谢");
        waitFor(() -> comments.getAdapter().getItemCount() == 4);
        // The reply is stored with refer_comment_id 2, the id of the tapped comment.
        assertEquals("2", lastComment().get("refer_comment_id").getAsString());
        layout(comments, 1000);
        assertEquals("原评论：138****0002", ((TextView) comments.getChildAt(0).findViewById(R.id.repeat_comment_user)).getText().toString());
        click(a, R.id.action_dianzan);
        waitFor(() -> "1".equals(text(a, R.id.text_zan_count)));
        // A second vote is refused with a toast instead of raising the count.
        click(a, R.id.action_dianzan);
        waitForToast("您已经点过赞了");
        click(a, R.id.scan_img_shoucang);
        waitFor(() -> server.table("post_collections").size() == 1);
    }

    @Test
    public void signedOutTapsGoToSignInAndAnEmptyCommentOrAnUnknownPostIsRefused() throws Exception {
        ArticleDetActivity a = open("3", 1);
        // Post 3 opens with a single row, and show_more then only toasts that there are no
        // comments.
        click(a, R.id.show_more);
        waitForToast("暂无评论");
        for (int id : new int[]{R.id.action_dianzan, R.id.scan_img_shoucang, R.id.publish_comment_text}) {
            click(a, id);
            // While signed out, each of the three taps opens LoginActivity instead of acting.
            assertEquals("LoginActivity", opened(a, null));
        }
        signInClient("13900000003");
        click(a, R.id.publish_comment_text);
        Dialog d = say("");
        // An empty comment keeps the dialog open with an error on the input and sends nothing, so
        // the table keeps its two comments.
        assertTrue(d.isShowing());
        assertEquals("请输入评论内容", ((EditText) d.findViewById(R.id.input)).getError().toString());
        assertEquals(2, server.table("post_comments").size());
        ArticleDetActivity gone = Robolectric.buildActivity(ArticleDetActivity.class, new Intent().putExtra("post_id", "99")).setup().get();
        waitForToast("帖子不存在");
        // For unknown post 99, these taps neither show a new toast nor start an activity. The
        // latest toast stays the not-found one.
        for (int id : new int[]{R.id.action_share_pyq, R.id.action_share_weixin, R.id.tz_auther_personal}) {
            click(gone, id);   // nothing to share or open
        }
        assertEquals("帖子不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void shareTheAuthorsPageAndAllComments() throws Exception {
        ArticleDetActivity a = open("1", 2);
        click(a.getRightImg());
        waitForToast("分享成功");
        click(a, R.id.tz_auther_personal);
        assertEquals("OtherPersonalCenterActivity 3", opened(a, "cheyou_client_id"));
        click(a, R.id.show_more);
        assertEquals("TzCommentListActivity 1", opened(a, "post_id"));
    }
}
