/*
 * Drives the bookstore tabs of MainActivity against the book server and checks what each part
 * shows and which activity a tap opens. Helpers set the gender before building MainActivity, read
 * the next started intent, tap rows and imitate pulls and scrolls. The tests then edit
 * BookServer.state (notices, collections) or make a path fail, and check that the screens fetch
 * again. Counts such as three hot rows depend on ServerTest resetting the server state before each
 * test.
 */
package com.example.fivesky.bookstore.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.common.Data;
import com.example.fivesky.Lists;
import com.example.fivesky.LoadListView;
import com.example.fivesky.R;
import com.example.fivesky.ServerTest;
import com.example.fivesky.bean.OffGridBean;
import com.example.fivesky.guide.activity.GenderTools;
import com.example.fivesky.guide.activity.MainActivity;
import com.example.fivesky.ui.BookDetailActivity;
import com.example.fivesky.ui.LibraryActivity;
import com.example.fivesky.ui.NoticeActivity;
import com.example.fivesky.ui.TypeMoreActivity;
import com.example.view.MarqueeView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;
import bookserver.State;

public class StorePagesTest extends ServerTest {

    /**
     * GenderTools.GENDER is static, so it must be set before setup runs onCreate.
     */
    static MainActivity main(String gender) {
        GenderTools.GENDER = gender;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The next activity a started, checked to be of that type. */
    static Intent started(Activity a, Class<?> type) {
        // Takes the intent off Robolectric's queue, so each call checks the next one; a tap that
        // started nothing gives null and getComponent throws.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps row position of the list and returns the "bookId" of the BookDetailActivity it opens. */
    static String tapBook(Activity a, AdapterView<?> list, int position) {
        // With a null view, performItemClick calls the OnItemClickListener directly with position
        // as both position and id.
        list.performItemClick(null, position, position);
        return started(a, BookDetailActivity.class).getStringExtra("bookId");
    }

    static int rows(ListView list) {
        // Footer rows such as the loading footer are not books, so they are left out.
        return list.getCount() - list.getFooterViewsCount();
    }

    static String bookId(ListView list, int position) {
        // Only book rows hold an OffGridBean.hitsBook; a footer position fails the cast.
        return ((OffGridBean.hitsBook) list.getItemAtPosition(position)).getBookId();
    }

    /** The pull-to-refresh gesture's end: the layout's refresh listener is told. */
    static void pull(View layout) throws Exception {
        // The support layout keeps its listener in the private mListener field. Unlike Lists.pull,
        // this does not turn the spinner on, so isRefreshing stays as it was.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The list scrolled to rest on its last row. */
    static void scrollToEnd(LoadListView list) {
        // Reports the last item as visible (first 0, visible count equal to total) without laying
        // out or moving the list; the idle state that follows lets LoadListView decide to load the
        // next page.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void selectPageFillsEveryPartAndOpensTheBooks() throws Exception {
        MainActivity main = main("male");
        ListView hot = main.findViewById(R.id.select_hot_lv);
        AdapterView<?> recommend = main.findViewById(R.id.select_recommend_grid), newGrid = main.findViewById(R.id.select_newbook_grid);
        ListView tuijian = main.findViewById(R.id.select_tuijian_list), lately = main.findViewById(R.id.select_lately_list);
        MarqueeView marquee = main.findViewById(R.id.mv_bar1);
        ViewPager banner = main.findViewById(R.id.pager_banner);
        // Waits until the answers are shown: three hot rows and at least one banner page.
        waitUntil(() -> hot.getCount() == 3 && banner.getChildCount() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.select_scrollview).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.select_notice_ll).getVisibility());
        assertEquals("新书上架通知", ((TextView) marquee.getChildAt(0)).getText().toString());
        // Joined into one string so a single assert compares all five counts and a failure shows
        // them all.
        assertEquals("3 3 6 2 6", banner.getAdapter().getCount() + " " + recommend.getCount() + " " + newGrid.getCount()
                + " " + tuijian.getCount() + " " + lately.getCount());
        // The new-book grid shows one row, the first four books; the list under it goes on from the fifth.
        assertEquals(4, newGrid.getChildCount());

        // The first banner page opens book 1; each tap below reads one book id from the next
        // started intent.
        banner.getChildAt(0).performClick();
        assertEquals("1", started(main, BookDetailActivity.class).getStringExtra("bookId"));
        assertEquals("2", tapBook(main, hot, 1));
        assertEquals("4", tapBook(main, recommend, 0));
        assertEquals("6", tapBook(main, newGrid, 0));
        assertEquals("2", tapBook(main, tuijian, 0));
        // Position 5 of the lately list holds book 1 in the seed data.
        assertEquals("1", tapBook(main, lately, 5));

        // Three seconds of looper time let the banner's auto-scroll timer move from page 0 to page
        // 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());

        // A third notice is added to the server state; after the pull the marquee goes from two
        // children to three.
        State.Notice notice = new State.Notice();
        notice.noticeId = "3";
        notice.title = "维护通知";
        BookServer.state.notices.add(notice);
        pull(main.findViewById(R.id.select_refresh_sl));
        waitUntil(() -> marquee.getChildCount() == 3);
        // The counts match the first load instead of doubling, so a refresh replaces the rows.
        assertEquals("3 3 6 6", hot.getCount() + " " + recommend.getCount() + " " + newGrid.getCount() + " " + lately.getCount());
    }

    @Test
    public void femaleIndexWithoutNoticesHidesTheMarquee() throws Exception {
        MainActivity main = main("female");
        ListView hot = main.findViewById(R.id.select_hot_lv);
        View notices = main.findViewById(R.id.select_notice_ll);
        // Waiting on the notice bar as well makes sure the first load finished before the notices
        // are cleared.
        waitUntil(() -> hot.getCount() == 3 && notices.getVisibility() == View.VISIBLE);
        // The female index puts book 7 first, which the male index does not.
        assertEquals("7", bookId(hot, 0));
        BookServer.state.notices.clear();
        pull(main.findViewById(R.id.select_refresh_sl));
        // With no notices the whole bar is GONE, not just empty.
        waitUntil(() -> notices.getVisibility() == View.GONE);
    }

    @Test
    public void marqueeTitleOpensTheNoticeWithoutHtml() {
        MainActivity main = main("male");
        MarqueeView marquee = main.findViewById(R.id.mv_bar1);
        // The two seed notices; child 1 is the second one.
        waitUntil(() -> marquee.getChildCount() == 2);
        marquee.getChildAt(1).performClick();
        // The started intent goes to a new NoticeActivity, which fetches the notice by the id it
        // carries.
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, started(main, NoticeActivity.class)).setup().get();
        TextView content = notice.findViewById(R.id.notice_content);
        waitUntil(() -> content.length() > 0);
        assertEquals("充值优惠活动", ((TextView) notice.findViewById(R.id.notice_title)).getText().toString());
        assertEquals("2026-12-05", ((TextView) notice.findViewById(R.id.notice_time)).getText().toString());
        // Expects plain text with the quotes kept and no markup.
        assertEquals("充值满50元赠送\"星币\"。", content.getText().toString());

        // Notice 9 is not in the seed data, so the screen shows its not-found title.
        Intent gone = new Intent().putExtra("noticeId", "9");
        NoticeActivity missing = Robolectric.buildActivity(NoticeActivity.class, gone).setup().get();
        TextView title = missing.findViewById(R.id.notice_title);
        waitUntil(() -> title.length() > 0);
        assertEquals("该消息通知不存在！", title.getText().toString());
        // The two buttons set the app's shared Data status, first to 1, then the return button
        // back to 0.
        Data data = (Data) missing.getApplication();
        missing.findViewById(R.id.about_imageButton1).performClick();
        assertEquals(1, data.getStatus());
        missing.findViewById(R.id.about_return).performClick();
        assertEquals(0, data.getStatus());
    }

    @Test
    public void categoryPageListsItsChannelAndMorePagesOn() {
        MainActivity main = main("male");
        ((ViewPager) main.findViewById(R.id.bookstore_viewpager)).setCurrentItem(2);
        // The category page is built only after the pager moves, so the test waits for its list to
        // exist.
        waitUntil(() -> main.findViewById(R.id.romance_lv) != null);
        View page = null;
        // Keeps the last War fragment found; if there is none, page stays null and the next
        // findViewById throws.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().findFragmentByTag("精选").getChildFragmentManager().getFragments()) {
            page = f instanceof War ? f.getView() : page;
        }
        ListView hot = page.findViewById(R.id.romance_lv);
        AdapterView<?> grid = page.findViewById(R.id.romance_gv);
        waitUntil(() -> hot.getCount() == 2);
        assertEquals("军事强推", ((TextView) page.findViewById(R.id.off_qt_tv)).getText().toString());
        assertEquals("军事热门", ((TextView) page.findViewById(R.id.off_remen_tv)).getText().toString());
        assertEquals("6", tapBook(main, grid, 0));
        assertEquals("2", tapBook(main, hot, 0));

        page.findViewById(R.id.qiangtui_more).performClick();
        Intent intent = started(main, TypeMoreActivity.class);
        assertEquals("军事强推", intent.getStringExtra("title"));
        // The button hands over a complete request address whose query carries sex, type and sort,
        // and TypeMoreActivity loads from it.
        assertEquals("https://app.bookstore.example:8443/appbg/bookTypeList?sex=1&type=2&sort=4", intent.getStringExtra("url"));
        TypeMoreActivity more = Robolectric.buildActivity(TypeMoreActivity.class, intent).setup().get();
        LoadListView list = more.findViewById(R.id.type_more_lv);
        // The first page holds one book.
        waitUntil(() -> rows(list) == 1);
        assertEquals("军事强推", ((TextView) more.findViewById(R.id.type_text)).getText().toString());
        assertEquals("6", bookId(list, 0));
        // While the path fails, the scroll shows the network toast and adds no row; the scroll
        // after the failure is cleared loads page two.
        Lists.scrollToEndWhileFailing(list, "/appbg/bookTypeList", "网络不好");
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 2);
        assertEquals("2", tapBook(more, list, 1));
        // A scroll past the last page only shows the all-loaded toast and keeps two rows.
        scrollToEnd(list);
        assertEquals("数据全部加载完成", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(list));
    }

    /** Chooses row position of the filter menu that the header opens. */
    static void choose(LibraryActivity library, int header, int position) {
        library.findViewById(header).performClick();
        // The header opens a PopupWindow; Robolectric's latest popup is read back and a row of its
        // list is tapped to set the filter.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) menu.getContentView().findViewById(R.id.popwin_supplier_list_lv)).performItemClick(null, position, position);
    }

    @Test
    public void classifyOpensTheLibraryWhichPagesFiltersAndRefreshes() throws Exception {
        MainActivity main = main("male");
        ((ViewPager) main.findViewById(R.id.bookstore_viewpager)).setCurrentItem(6);
        // Page 6 holds the classify grid, which exists only once the pager builds it.
        waitUntil(() -> main.findViewById(R.id.classify_gv) != null);
        AdapterView<?> categories = main.findViewById(R.id.classify_gv);
        waitUntil(() -> categories.getCount() == 8);
        // The second category opens LibraryActivity with its name and an order key, checked
        // together in one string.
        categories.performItemClick(null, 1, 1);
        Intent intent = started(main, LibraryActivity.class);
        assertEquals("军事 2", intent.getStringExtra("type") + " " + intent.getStringExtra("typeOrderby"));

        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
        LoadListView list = library.findViewById(R.id.library_item_lv);
        waitUntil(() -> rows(list) == 1);
        assertEquals("军事", ((TextView) library.findViewById(R.id.textView1)).getText().toString());
        // The library pages through a different path than TypeMoreActivity, so that path is the
        // one made to fail.
        Lists.scrollToEndWhileFailing(list, "/app/all/index", "网络不好");
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 2);
        assertEquals("2 6", bookId(list, 0) + " " + bookId(list, 1));
        assertEquals("6", tapBook(library, list, 1));
        // The refresh shows a random page; once it shows the first, the list goes on from there.
        SwipeRefreshLayout refresh = library.findViewById(R.id.library_item_refresh);
        // Lists.pull turns the spinner on, so waiting for it to go off means the pull finished
        // before the top book is read. Pulls repeat until the random page is the first one, whose
        // top book is 2.
        do {
            Lists.pull(refresh);
            waitUntil(() -> !refresh.isRefreshing());
        } while (!"2".equals(bookId(list, 0)));
        // After the refresh the list holds one page again, and scrolling still loads page two.
        assertEquals(1, rows(list));
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 2);

        // Adds a collection of book 6, then chooses row 3 of the activity filter; book 6 moving to
        // the top shows the list was fetched again with that choice.
        State.Collection collection = new State.Collection();
        collection.bookId = "6";
        BookServer.state.collections.add(collection);
        choose(library, R.id.supplier_list_activity, 3);
        waitUntil(() -> "6".equals(bookId(list, 0)));
        assertEquals("收藏", ((TextView) library.findViewById(R.id.supplier_list_activity_tv)).getText().toString());
        // Sort row 1 puts book 2 first; product row 2 matches no book, so the list empties.
        choose(library, R.id.supplier_list_sort, 1);
        waitUntil(() -> "2".equals(bookId(list, 0)));
        choose(library, R.id.supplier_list_product, 2);
        waitUntil(() -> rows(list) == 0);
    }
}
