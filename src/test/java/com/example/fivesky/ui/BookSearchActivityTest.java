/*
 * Walks the search flow: the bookstore's search button on `MainActivity` opens
 * `BookSearchActivity`, which is built from that same intent. The box and the search button query
 * the test server, fill the result list and open book details. Keywords from the grid fill the box
 * and search at once.
 */
package com.example.fivesky.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.fivesky.R;
import com.example.fivesky.ServerTest;
import com.example.fivesky.bean.OffGridBean;
import com.example.fivesky.guide.activity.GenderTools;
import com.example.fivesky.guide.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BookSearchActivityTest extends ServerTest {

    @Test
    public void searchBoxListsMatchingBooksAndOpensThem() {
        // The gender is set before `MainActivity` is built, so the main screen starts in its male
        // catalogue instead of asking.
        GenderTools.GENDER = "male";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bookstore_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BookSearchActivity.class.getName(), intent.getComponent().getClassName());

        BookSearchActivity search = Robolectric.buildActivity(BookSearchActivity.class, intent).setup().get();
        EditText box = search.findViewById(R.id.booksearch_content_et);
        View go = search.findViewById(R.id.booksearch_search_iv);
        ListView list = search.findViewById(R.id.search_book_lv);
        go.performClick();
        // An empty box is refused locally with a toast.
        assertEquals("请输入要查询的书本", ShadowToast.getTextOfLatestToast());
        box.setText("城");
        go.performClick();
        // Results arrive asynchronously, so the test waits for the two books that match the
        // keyword.
        waitUntil(() -> list.getCount() == 2);
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second result is book 9.
        assertEquals("9", detail.getStringExtra("bookId"));

        box.setText("无此书");
        go.performClick();
        waitUntil(() -> "没有找到资源".equals(ShadowToast.getTextOfLatestToast()));
        // A search that finds nothing only shows a toast and leaves the previous two results in
        // the list.
        assertEquals(2, list.getCount());

        ((GridView) search.findViewById(R.id.bookserach_grid)).performItemClick(null, 5, 5);
        // Tapping keyword 5 in the grid writes that keyword into the box and runs the search,
        // which yields one book.
        assertEquals("总裁", box.getText().toString());
        waitUntil(() -> list.getCount() == 1);
        assertEquals("总裁的契约", ((OffGridBean.hitsBook) list.getItemAtPosition(0)).getBookName());
    }
}
