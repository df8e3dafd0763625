/*
 * Tests the bookshelf fragment against the book server's collections. host sets the Data user and
 * adds the fragment to a bare FragmentActivity. collect adds collections for USER to
 * BookServer.state before the fragment loads, so each test's seed decides what the shelf shows.
 * The tests then page, refresh, tap and delete through the Lists helpers and wait for the adapter
 * count or a toast. Adapter counts include the footer row: eleven collections give 11 (ten books
 * plus footer) and then 12 after the next page.
 */
package com.example.fivesky.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.example.common.Data;
import com.example.fivesky.Lists;
import com.example.fivesky.LoadListView;
import com.example.fivesky.R;
import com.example.fivesky.ServerTest;
import com.example.fivesky.ui.BookDetailActivity;
import com.example.fivesky.ui.BookReadActivity;
import com.example.fivesky.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;
import bookserver.State;

public class MyBookShelfTest extends ServerTest {
    /**
     * Owner of every collection and read record these tests add.
     */
    static final String USER = "13800001111";

    /** Hosts the fragment as MainActivity's tab would, with the user logged in or not. */
    static FragmentActivity host(Fragment fragment, String user) {
        ((Data) RuntimeEnvironment.getApplication()).setUserName(user);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the fragment's creation, and so its first request, before host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    static String name(ListView list, int row) {
        // Reads the name the adapter renders for a row, which works for rows that are off screen
        // too.
        return Lists.text(list, row, R.id.my_bookshelf_bookname_tv);
    }

    static void collect(int... bookIds) {
        for (int id : bookIds) {
            State.Collection c = new State.Collection();
            // Ids are c plus the book id, so they stay distinct while each book is collected once.
            c.collectionId = "c" + id;
            c.userName = USER;
            c.bookId = String.valueOf(id);
            BookServer.state.collections.add(c);
        }
    }

    @Test
    public void loggedOutAsksToLogIn() {
        FragmentActivity activity = host(new MyBookShelf(), null);
        // With no user, the fragment shows the toast and opens LoginActivity as soon as it is
        // created.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyShelfShowsItsText() {
        FragmentActivity activity = host(new MyBookShelf(), USER);
        // An empty shelf shows the text view once the server's empty answer arrives.
        waitUntil(() -> activity.findViewById(R.id.my_bookshelf_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shelfListsPagesRefreshesAndOpensBooks() throws Exception {
        collect(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
        State.ReadRecord read = new State.ReadRecord();
        read.userName = USER;
        read.bookId = "11";
        read.chapterId = "1102";
        BookServer.state.readRecords.add(read);
        FragmentActivity activity = host(new MyBookShelf(), USER);
        LoadListView list = activity.findViewById(R.id.my_bookshelf_lv);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        // The newest collection, book 11, is row 0; its last-chapter text comes from the read
        // record, whose chapter is book 11's second one.
        assertEquals("凤临天下", name(list, 0));
        assertEquals("第2章 :" + BookServer.state.book("11").chapters.get(1).chapterTitle,
                Lists.text(list, 0, R.id.my_bookshelf_lastchapter_tv));

        // The failed scroll adds nothing; the next one brings the eleventh book, book 1, into row
        // 10.
        Lists.scrollToEndWhileFailing(list, "/app/myCollection/mybook", "网络不好");
        Lists.scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("宦海沉浮", name(list, 10));

        collect(12);
        Lists.pull(activity.findViewById(R.id.my_bookshelf_refresh_sl));
        // The refresh reloads only page one: book 12 is now first, and the count is back to ten
        // books plus the footer.
        waitUntil(() -> list.getAdapter().getCount() == 11 && name(list, 0).equals("星光之约"));

        // Tapping row 0 opens book 12's details; tapping row 1's last-chapter text opens the
        // reader at book 11's recorded chapter.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("bookId"));
        list.getChildAt(1).findViewById(R.id.my_bookshelf_lastchapter_tv).performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookReadActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("11", reader.getStringExtra("bookId"));
        assertEquals("1102", reader.getStringExtra("chapterId"));
    }

    @Test
    public void deleteIconRemovesTheBook() {
        collect(1, 2, 3);
        FragmentActivity activity = host(new MyBookShelf(), USER);
        LoadListView list = activity.findViewById(R.id.my_bookshelf_lv);
        // drawn lets layout run, so rows exist as child views before a delete icon is tapped.
        waitUntil(() -> Lists.drawn() && list.getChildCount() > 1);
        list.getChildAt(0).findViewById(R.id.my_bookshelf_delete_iv).performClick();
        // Deleting book 3 leaves two books plus the footer, with book 2 first.
        waitUntil(() -> list.getAdapter().getCount() == 3 && name(list, 0).equals("铁血边关"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, BookServer.state.collections.size());
    }

    @Test
    public void deletingAfterTwoPagesSkipsNoBookOfTheNext() {
        State.Book first = BookServer.state.book("1");
        // Nine more books, 13 to 21, share book 1's chapters, so the shelf has 21 books to page
        // through.
        for (int id = 13; id <= 21; id++) {
            State.Book book = new State.Book();
            book.bookId = String.valueOf(id);
            book.bookName = "书" + id;
            book.chapters = first.chapters;
            BookServer.state.books.add(book);
        }
        collect(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21);
        FragmentActivity activity = host(new MyBookShelf(), USER);
        LoadListView list = activity.findViewById(R.id.my_bookshelf_lv);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        Lists.scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getCount() == 21);
        list.getChildAt(0).findViewById(R.id.my_bookshelf_delete_iv).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Lists.scrollToEnd(list);
        // After book 21 is deleted, twenty books remain and pages one and two already show 20 down
        // to 2. The third load must therefore start at book 1 (row 19) rather than skip it by a
        // fixed offset, and a count of 21 means no row was repeated.
        waitUntil(() -> list.getAdapter().getCount() == 21 && name(list, 19).equals("宦海沉浮"));
    }
}
