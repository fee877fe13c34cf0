/*
 * Covers the video post screen for post 2. It checks the player URL and title, and commenting
 * through the shared say helper. It also votes, collects twice and shares, and opens the author's
 * page. Further tests reply while another comment is arriving, recreate the activity with the
 * comment dialog open, and send a blank comment, first signed out and then signed in.
 */
package cn.com.draroro.ui.find;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import cn.jzvd.JZVideoPlayerStandard;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static cn.com.draroro.ui.find.ArticleDetActivityTest.say;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ArticleVideoActivityTest extends AppTest {

    private ArticleVideoActivity open() throws Exception {
        ArticleVideoActivity a = Robolectric.buildActivity(ArticleVideoActivity.class, new Intent().putExtra("post_id", "2")).setup().get();
        // Only the title is awaited here. Each test waits for its own comment rows after that.
        waitFor(() -> !text(a, R.id.det_tz_title).isEmpty());
        return a;
    }

    @Test
    public void videoPostPlaysItsVideoAndTakesACommentAVoteAndACollect() throws Exception {
        signInClient("13900000003");
        ArticleVideoActivity a = open();
        assertEquals("http://video.example/forum/baoyang.mp4", a.<JZVideoPlayerStandard>findViewById(R.id.videoplayer).getCurrentUrl());
        assertEquals("一分钟看懂车辆保养", text(a, R.id.det_tz_title));
        RecyclerView comments = a.findViewById(R.id.linear_recycler_comment);
        click(a, R.id.publish_comment_text);
        say("学到了");
        waitForToast("成功");
        // Lays out the comment list 600 px tall so the new comment's row exists before its text is
        // read.
        layout(comments, 600);
        assertEquals("学到了", text(a, R.id.comment_content));
        click(a, R.id.action_dianzan);
        waitFor(() -> "1".equals(text(a, R.id.text_zan_count)));
        click(a, R.id.scan_img_shoucang);
        // Collecting twice: the second tap is refused with the toast below.
        click(a, R.id.scan_img_shoucang);
        waitForToast("您已经收藏过了");
        click(a, R.id.action_share_pyq);
        waitForToast("分享成功");
        click(a, R.id.tz_auther_personal);
        assertEquals("OtherPersonalCenterActivity 1", opened(a, "cheyou_client_id"));
    }

    @Test
    public void aReplyGoesToTheTappedCommentWhenAnotherLandsMeanwhile() throws Exception {
        signInClient("13900000003");
        // Adds 第一条 through the server before the screen opens, so the list starts with that single
        // comment.
        server.call("post/add_comment", signed("post_id", "2", "comment", "第一条"));
        ArticleVideoActivity a = open();
        RecyclerView comments = a.findViewById(R.id.linear_recycler_comment);
        layout(comments, 600);
        click(a, R.id.publish_comment_text);
        say("第二条");
        // Taps that row before 第二条 arrives. The reply must still refer to the tapped comment, not
        // to whatever sits at position 0 after the list refreshes.
        comments.getChildAt(0).performClick();   // 第一条, before 第二条 lands above it
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        say("回复");
        waitFor(() -> comments.getAdapter().getItemCount() == 3);
        JsonArray t = server.table("post_comments");
        // Table order is 第一条, 第二条, 回复, so the first comment is three from the end and the reply is
        // last.
        JsonObject first = t.get(t.size() - 3).getAsJsonObject(), reply = t.get(t.size() - 1).getAsJsonObject();
        assertEquals("第一条", first.get("comment").getAsString());
        assertEquals(first.get("comment_id").getAsString(), reply.get("refer_comment_id").getAsString());
    }

    @Test
    public void anOpenCommentDialogClosesOnRotationAndTheNextOneSends() throws Exception {
        signInClient("13900000003");
        ActivityController<ArticleVideoActivity> c = Robolectric.buildActivity(ArticleVideoActivity.class, new Intent().putExtra("post_id", "2")).setup();
        click(c.get(), R.id.publish_comment_text);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity as a rotation does. The dialog opened on the
        // old instance must not stay showing.
        ArticleVideoActivity a = c.recreate().get();
        waitFor(() -> !text(a, R.id.det_tz_title).isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(a, R.id.publish_comment_text);
        say("转屏以后");
        waitForToast("成功");
    }

    @Test
    public void aBlankCommentIsRefusedByTheServerAndSignedOutGoesToSignIn() throws Exception {
        ArticleVideoActivity a = open();
        click(a, R.id.action_dianzan);
        assertEquals("LoginActivity", opened(a, null));
        signInClient("13900000003");
        click(a, R.id.publish_comment_text);
        // A comment of only spaces is refused by the server with the missing comment toast. The
        // table keeps its two rows.
        say("   ");
        waitForToast("缺少参数 comment");
        assertEquals(2, server.table("post_comments").size());
    }
}
