/*
 * Drives the book detail screen and its chapter directory under Robolectric against the test book
 * server, clicking real views and checking the intents each click starts. `open` builds a
 * `BookDetailActivity` for a book id and blocks until the title view has text, so every assertion
 * after it sees loaded server data. `assertStarted` and `chapterAt` keep the intent and adapter
 * checks short. The bookshelf test reads and depends on `BookServer.state`, so it counts on the
 * collections list starting empty for each test.
 */
package com.example.fivesky.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

public class BookDetailActivityTest extends ServerTest {

    /**
     * Setup alone is not enough, because the detail arrives asynchronously; waiting for a
     * non-empty title is the signal that the whole book has been bound.
     */
    static BookDetailActivity open(String bookId) {
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent().putExtra("bookId", bookId)).setup().get();
        TextView name = activity.findViewById(R.id.bookdetail_name);
        waitUntil(() -> name.getText().length() > 0);
        return activity;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A null `chapterId` asserts that the extra is absent, because `getStringExtra` returns null
     * for a missing key.
     */
    static void assertStarted(Intent intent, Class<?> cls, String bookId, String chapterId) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(bookId, intent.getStringExtra("bookId"));
        assertEquals(chapterId, intent.getStringExtra("chapterId"));
    }

    @Test
    public void detailShowsBookOpensReaderAndRecommendedBook() {
        BookDetailActivity activity = open("1");
        assertEquals("宦海沉浮", text(activity, R.id.bookdetail_name));
        assertEquals("作者：林青山", text(activity, R.id.bookdetail_author));
        assertEquals("状态：连载", text(activity, R.id.bookdetail_status));
        assertEquals("点击：1.2万", text(activity, R.id.bookdetail_hitnums));
        assertEquals("最新章节：第3章 风起", text(activity, R.id.bookdetail_chapter));
        ListView comments = activity.findViewById(R.id.bookdetail_comment_list);
        assertEquals(3, comments.getAdapter().getCount());
        // A positive layout height shows the comment list was given an explicit size from its
        // rows, not left at zero.
        assertTrue(comments.getLayoutParams().height > 0);

        activity.findViewById(R.id.bookdetail_startread_bt).performClick();
        // Start reading goes to the book's first chapter, 101 for book 1.
        assertStarted(shadowOf(activity).getNextStartedActivity(), BookReadActivity.class, "1", "101");
        activity.findViewById(R.id.bookdetail_morechapter_list).performClick();
        assertStarted(shadowOf(activity).getNextStartedActivity(), MoreChapterActivity.class, "1", null);
        activity.findViewById(R.id.bookdetail_comment_more_linear).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookCommentActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("宦海沉浮", more.getStringExtra("bookName"));

        GridView grid = activity.findViewById(R.id.bookdetail_tuijian_grid);
        assertEquals(4, grid.getAdapter().getCount());
        // The grid is as tall as one cell, so the four recommendations sit in a single row.
        assertEquals(grid.getHeight(), grid.getChildAt(0).getHeight());
        // Position 1, the second recommendation, is expected to open book 3.
        grid.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertStarted(detail, BookDetailActivity.class, "3", null);
    }

    @Test
    public void addToBookshelfNeedsLoginAndKeepsOneEntry() {
        BookDetailActivity activity = open("2");
        activity.findViewById(R.id.bookdetail_takein_bt).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The refused tap must not reach the server, so no collection row exists yet.
        assertTrue(BookServer.state.collections.isEmpty());

        ((Data) RuntimeEnvironment.getApplication()).setUserName("13900002222");
        // The activity is reopened after logging in so that the new screen reads the user name set
        // above.
        activity = open("2");
        activity.findViewById(R.id.bookdetail_takein_bt).performClick();
        waitUntil(() -> "加入书架成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, BookServer.state.collections.size());
        assertEquals("13900002222", BookServer.state.collections.get(0).userName);
        assertEquals("2", BookServer.state.collections.get(0).bookId);
        // A second tap on the same book is answered with a message instead of a second row, and it
        // starts no activity.
        activity.findViewById(R.id.bookdetail_takein_bt).performClick();
        waitUntil(() -> "已在书架中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, BookServer.state.collections.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void directoryListsReversesAndOpensTappedChapter() {
        MoreChapterActivity activity = Robolectric.buildActivity(MoreChapterActivity.class,
                new Intent().putExtra("bookId", "4")).setup().get();
        ListView list = activity.findViewById(R.id.morechapter_list);
        // The directory loads asynchronously, so the three chapters of book 4 are awaited before
        // any row is read.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("第1章 初见", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("401", chapterAt(list, 0));
        // The `dx` button puts the chapters in reverse order, so the first row becomes 403.
        activity.findViewById(R.id.morechapter_dx_rb).performClick();
        assertEquals("403", chapterAt(list, 0));
        // Clicking `dx` again must not flip the order back: it sets the order, it does not toggle
        // it.
        activity.findViewById(R.id.morechapter_dx_rb).performClick();
        assertEquals("403", chapterAt(list, 0));
        activity.findViewById(R.id.morechapter_zx_rb).performClick();
        // After `zx` and then `dx` the list reads 403, 402, 401, so position 1 is chapter 402.
        activity.findViewById(R.id.morechapter_dx_rb).performClick();
        list.performItemClick(null, 1, 1);
        assertStarted(shadowOf(activity).getNextStartedActivity(), BookReadActivity.class, "4", "402");
        // Choosing a chapter both opens the reader and closes the directory.
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the chapter id from the adapter's item, not from the row text, so the check does not
     * depend on how titles are shown.
     */
    static String chapterAt(ListView list, int position) {
        return ((com.example.fivesky.bean.BookDetailBean.BookCatalogBean.BookChapterBasesBean) list.getAdapter()
                .getItem(position)).getChapterId();
    }
}
