/*
 * Drives the ranking fragment against the test book server. A left list holds the ranking types,
 * and clicking one fills the right list with book names, which the tests compare as one
 * space-joined string. Both tests host the fragment, wait for the first type's books and switch
 * types by clicking rows. The second test also loads more, refreshes and opens a book.
 */
package com.example.fivesky.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.example.fivesky.Lists;
import com.example.fivesky.LoadListView;
import com.example.fivesky.R;
import com.example.fivesky.ServerTest;
import com.example.fivesky.ui.BookDetailActivity;

import org.junit.Test;

public class RankingTest extends ServerTest {

    /**
     * Joins the book names in adapter order. The last adapter row is the load-more footer, so the
     * loop stops one short of the count, and an empty list gives an empty string.
     */
    static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            names.append(Lists.text(list, i, R.id.rank_number_item_bookname)).append(' ');
        }
        return names.toString().trim();
    }

    /** Picks list type on the left and waits until the right shows the expected books. */
    static void show(FragmentActivity activity, int type, String expected) {
        ListView types = activity.findViewById(R.id.rank_type_lv);
        ListView books = activity.findViewById(R.id.rank_Number_lv);
        // Passes the type index as the clicked view's row, position and id alike, so the type list
        // must have that row laid out.
        types.performItemClick(types.getChildAt(type), type, type);
        // Loading runs off the click, so the names are polled until they match rather than read
        // once.
        waitUntil(() -> expected.equals(names(books)));
    }

    @Test
    public void fiveListsEachLoadTheirBooks() {
        MyBookShelfTest.collect(12, 9);
        FragmentActivity activity = MyBookShelfTest.host(new Ranking(), null);
        ListView types = activity.findViewById(R.id.rank_type_lv);
        // Polls for the drawn list and the default type's six books together, since either can
        // come last.
        waitUntil(() -> Lists.drawn() && "宦海沉浮 铁血边关 都市之巅 雾城疑案 回到大唐 长空利剑".equals(names(activity.findViewById(R.id.rank_Number_lv))));
        assertEquals(5, types.getAdapter().getCount());
        assertEquals("完本榜", Lists.text(types, 4, R.id.rank_type_bang_tv));
        show(activity, 1, "春风十里 总裁的契约 城南旧事 午夜书店 凤临天下 星光之约");
        show(activity, 4, "都市之巅 长空利剑 城南旧事 星光之约");
        show(activity, 2, "城南旧事 星光之约 宦海沉浮 铁血边关 都市之巅 雾城疑案 回到大唐 长空利剑 春风十里 总裁的契约");
    }

    @Test
    public void hitsListLoadsMoreRefreshesAndOpensABook() throws Exception {
        FragmentActivity activity = MyBookShelfTest.host(new Ranking(), null);
        LoadListView books = activity.findViewById(R.id.rank_Number_lv);
        waitUntil(() -> Lists.drawn() && books.getAdapter().getCount() == 7);
        // Type 3 has a first page of ten books, so its list holds 11 rows with the footer.
        show(activity, 3, "宦海沉浮 铁血边关 都市之巅 雾城疑案 回到大唐 长空利剑 春风十里 总裁的契约 城南旧事 午夜书店");
        // One failing load-more attempt on the hits endpoint must show the error toast first. The
        // plain scroll that follows takes the list from 11 rows to 13, twelve books plus the
        // footer, which puts the last book at index 11.
        Lists.scrollToEndWhileFailing(books, "/app/myranking/bookhitsList", "网络加载异常，请重试");
        Lists.scrollToEnd(books);
        waitUntil(() -> books.getAdapter().getCount() == 13);
        assertEquals("星光之约", Lists.text(books, 11, R.id.rank_number_item_bookname));

        // A pull-to-refresh goes back to the first page, so the count falls from 13 back to 11.
        Lists.pull(activity.findViewById(R.id.rank_refresh_sl));
        waitUntil(() -> books.getAdapter().getCount() == 11);

        // Position 2 opens the book whose id is 3, as the extra checked below shows.
        books.performItemClick(books.getChildAt(0), 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("bookId"));
    }
}
