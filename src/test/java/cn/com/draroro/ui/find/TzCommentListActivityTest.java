/*
 * Opens the comment list of a post by passing the post_id extra. The first test loads post 1's two
 * comments, pulls up to the end, then taps a comment signed out and again signed in. It checks
 * that the new reply refers to the tapped comment. The second test opens an unknown post id.
 */
package cn.com.draroro.ui.find;

import android.content.Intent;
import android.widget.ListView;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;
import cn.com.draroro.model.tiezi.TieZiDet;

import org.junit.Test;
import org.robolectric.Robolectric;

import static cn.com.draroro.ui.find.ArticleDetActivityTest.say;
import static org.junit.Assert.assertEquals;

public class TzCommentListActivityTest extends AppTest {

    private TzCommentListActivity open(String postId) {
        return Robolectric.buildActivity(TzCommentListActivity.class, new Intent().putExtra("post_id", postId)).setup().get();
    }

    @Test
    public void allCommentsShowAndATappedOneTakesAReply() throws Exception {
        TzCommentListActivity a = open("1");
        waitFor(() -> rows(a, R.id.tz_comment_listview).getCount() == 2);
        // Two comments are all post 1 has, so pulling up for more only toasts that none are left.
        pullUp(a, R.id.tz_comment_listview);
        waitForToast("没有更多评论了！");
        ListView list = list(a, R.id.tz_comment_listview);
        list.performItemClick(null, 2, 2);
        // Signed out, tapping a comment opens sign-in instead of a reply box.
        assertEquals("LoginActivity", opened(a, null));
        signInClient("13900000003");
        list.performItemClick(null, 2, 2);
        say("我也这么觉得");
        waitFor(() -> rows(a, R.id.tz_comment_listview).getCount() == 3);
        // The new reply comes first in the list and carries the id and text of the comment it
        // answers.
        TieZiDet.CommentDataBean reply = (TieZiDet.CommentDataBean) rows(a, R.id.tz_comment_listview).getItem(0);
        assertEquals("1", reply.getRefer_comment_id());
        assertEquals("预算十万可以看看英朗。", reply.getRefer_comment_data().getRefer_comment_content());
    }

    @Test
    public void anUnknownPostSaysSo() throws Exception {
        open("99");
        waitForToast("帖子不存在");
    }
}
