/*
 * Drives the comment list for book 1 and the reply screen for a single comment against the test
 * book server. It covers paging, posting and replying. A post or reply needs a user name set on
 * the application and non-blank text, and each test opens a fresh activity after logging in. The
 * server's state after a post is read back by opening the list again and taking its first row.
 */
package com.example.fivesky.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.common.Data;
import com.example.fivesky.Lists;
import com.example.fivesky.LoadListView;
import com.example.fivesky.R;
import com.example.fivesky.ServerTest;
import com.example.fivesky.bean.BookDetailBean.BookCatalogBean.BookCommentsBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BookCommentActivityTest extends ServerTest {

    /**
     * Waits until the adapter holds the given number of comments plus the footer. Callers pass 10,
     * the first page for this book.
     */
    static BookCommentActivity open(int rows) {
        BookCommentActivity activity = Robolectric.buildActivity(BookCommentActivity.class,
                new Intent().putExtra("bookId", "1").putExtra("bookName", "宦海沉浮")).setup().get();
        LoadListView list = activity.findViewById(R.id.bookcomment_list);
        waitUntil(() -> list.getAdapter().getCount() == rows + 1); // rows and the footer
        return activity;
    }

    static BookCommentsBean comment(BookCommentActivity activity, int position) {
        LoadListView list = activity.findViewById(R.id.bookcomment_list);
        return (BookCommentsBean) list.getAdapter().getItem(position);
    }

    /** Scrolls the list to its end and lets it come to rest, as a user does. */
    static void scrollToEnd(LoadListView list) {
        // Calls the list's scroll callbacks directly, with every row visible and then an idle
        // state, to stand for a scroll that stops at the last row.
        list.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static void send(android.app.Activity activity, int edit, int button, String text) {
        ((EditText) activity.findViewById(edit)).setText(text);
        activity.findViewById(button).performClick();
    }

    static void login(String userName) {
        ((Data) RuntimeEnvironment.getApplication()).setUserName(userName);
    }

    @Test
    public void commentsPageAndPostingNeedsLoginAndText() {
        BookCommentActivity activity = open(10);
        // Comments come newest first: the top row is id 12. After the second page, index 11 holds
        // id 1, so twelve comments run from id 12 down to id 1.
        assertEquals(12, comment(activity, 0).getId());
        LoadListView list = activity.findViewById(R.id.bookcomment_list);
        Lists.scrollToEndWhileFailing(list, "/app/book/commentList/page", "网络不好");
        // After the failing attempt, this scroll loads the two remaining comments, for 13 rows
        // with the footer.
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getCount() == 13);
        assertEquals(1, comment(activity, 11).getId());
        // A third scroll finds nothing more to load and shows the all-loaded toast.
        scrollToEnd(list);
        assertEquals("数据全部加载完成", ShadowToast.getTextOfLatestToast());

        // With no user name set, the post is refused on the device and the login screen is
        // started.
        send(activity, R.id.bookcomment_et, R.id.bookcomment_bt, "好书");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A user name the server does not know gets its user-not-found toast, and the screen stays
        // open.
        login("nobody");
        activity = open(10);
        send(activity, R.id.bookcomment_et, R.id.bookcomment_bt, "好书");
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        login("13800001111");
        activity = open(10);
        // Text of only spaces counts as empty. Text with an inner space is posted as typed.
        send(activity, R.id.bookcomment_et, R.id.bookcomment_bt, "   ");
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        send(activity, R.id.bookcomment_et, R.id.bookcomment_bt, "一本 好书");
        BookCommentActivity posted = activity;
        waitUntil(posted::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Opening the list again shows the new comment first, with the seeded user's nickname.
        BookCommentsBean newest = comment(open(10), 0);
        assertEquals("一本 好书", newest.getCommentContent());
        assertEquals("书友一号", newest.getNikeName());
    }

    @Test
    public void tappedCommentShowsRepliesAndTakesNewReply() {
        BookCommentActivity comments = open(10);
        LoadListView list = comments.findViewById(R.id.bookcomment_list);
        // A null view is enough here: position 0 opens the reply screen for the first comment.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(comments).getNextStartedActivity();
        assertEquals(UserCommentActivity.class.getName(), intent.getComponent().getClassName());

        UserCommentActivity activity = Robolectric.buildActivity(UserCommentActivity.class, intent).setup().get();
        LinearLayout replies = activity.findViewById(R.id.usercomment_list);
        // The first comment starts with one seeded reply.
        assertEquals(1, replies.getChildCount());
        assertEquals("书友二号 :", ((TextView) replies.getChildAt(0).findViewById(R.id.comment_item_username)).getText().toString());
        assertEquals("同感！", ((TextView) replies.getChildAt(0).findViewById(R.id.comment_item_content)).getText().toString());

        send(activity, R.id.usercomment_et, R.id.usercomment_bt, "说得对");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login("13800001111");
        // Rebuilt from the same intent once the user name is set.
        activity = Robolectric.buildActivity(UserCommentActivity.class, intent).setup().get();
        send(activity, R.id.usercomment_et, R.id.usercomment_bt, " ");
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        send(activity, R.id.usercomment_et, R.id.usercomment_bt, "说得对");
        UserCommentActivity replying = activity;
        waitUntil(replying::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

        BookCommentsBean first = comment(open(10), 0);
        // The reply count comes back as the string 2, and the new reply sits at index 1, after the
        // seeded one.
        assertEquals("2", first.getReplySum());
        assertEquals("书友一号", first.getBookCommentReplys().get(1).getNikeName());
        assertEquals("说得对", first.getBookCommentReplys().get(1).getReplyContent());
    }
}
