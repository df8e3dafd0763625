/*
 * Tests the three record screens (reading, recharge and consumption) against `BookServer.state`.
 * Each screen is opened through `open`, which sets the logged-in user first because the screens
 * query by that name. Reading records are made by calling the server's `readChapter` endpoint;
 * orders and consumptions are added to the state directly before the screen opens. Rows are read
 * through the `Lists` helpers, which also cover pull-to-refresh and scrolling to the end.
 */
package com.example.fivesky.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.common.Data;
import com.example.fivesky.Lists;
import com.example.fivesky.LoadListView;
import com.example.fivesky.R;
import com.example.fivesky.ServerTest;

import java.io.IOException;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;
import bookserver.State;

/** Reading, recharge and consumption records. */
public class RecordsTest extends ServerTest {
    static final String USER = "13800001111";

    /**
     * The user must be set before `setup`, because the screens read it while loading; a null user
     * gives the login toast.
     */
    static <T extends Activity> T open(Class<T> type, String user) {
        ((Data) RuntimeEnvironment.getApplication()).setUserName(user);
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Reads a chapter as the reader does: through the server's readChapter, which writes the reading record. */
    static void read(String user, String bookId, String chapterId) throws IOException {
        // The response body is not needed, only the request, so the stream is opened and closed at
        // once.
        new URL(BookServer.BASE + "/app/book/readChapter?userName=" + user + "&bookId=" + bookId + "&chapterId=" + chapterId)
                .openStream().close();
    }

    @Test
    public void readingRecordsShowTheBooksReadNewestFirstAndContinue() throws Exception {
        read(USER, "1", "101");
        read(USER, "3", "301");
        // Book 1 is read again last, so it moves to the top and shows its newer chapter, the
        // second.
        read(USER, "1", "102");
        // A record for another user, which must not appear in this list.
        read("13900002222", "5", "501");
        ReadRecordActivity activity = open(ReadRecordActivity.class, USER);
        LoadListView list = activity.findViewById(R.id.read_record_lv);
        waitUntil(() -> Lists.drawn() && list.getChildCount() == 3);
        assertEquals("宦海沉浮", Lists.text(list, 0, R.id.read_record_item_bookname_tv));
        // This column shows the chapter reached, here chapter 2 from the read of 102.
        assertEquals("第2章", Lists.text(list, 0, R.id.read_record_item_time_tv));
        assertEquals("都市之巅", Lists.text(list, 1, R.id.read_record_item_bookname_tv));

        list.getChildAt(0).findViewById(R.id.read_chapter_Num).performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookReadActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1", reader.getStringExtra("bookId"));
        assertEquals("102", reader.getStringExtra("chapterId"));
        // Continue reading passes way 1, so the reader resumes from the stored position in chapter
        // 102.
        assertEquals(1, reader.getIntExtra("way", 0));

        // A tap on a row outside the continue button opens the book's detail page instead of the
        // reader.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("bookId"));

        // A refresh that finds no record any more empties the shown list.
        BookServer.state.readRecords.clear();
        Lists.pull(activity.findViewById(R.id.read_record_refresh_sl));
        waitUntil(() -> "当前你还没有阅读记录".equals(ShadowToast.getTextOfLatestToast()) && Lists.drawn());
        // After the empty refresh only footer views remain, so no old rows are left on screen.
        assertEquals(list.getFooterViewsCount(), list.getChildCount());
    }

    @Test
    public void recordScreensSayWhenThereIsNothingOrNoLogin() {
        ReadRecordActivity reading = open(ReadRecordActivity.class, USER);
        // With no reading records yet, the screen shows its empty-state text and a toast.
        waitUntil(() -> reading.findViewById(R.id.reading_record_tv).getVisibility() == View.VISIBLE);
        assertEquals("当前你还没有阅读记录", ShadowToast.getTextOfLatestToast());
        RechargeRecordActivity recharge = open(RechargeRecordActivity.class, "13900002222");
        waitUntil(() -> recharge.findViewById(R.id.recode_text).getVisibility() == View.VISIBLE);
        // The recharge list is made `INVISIBLE` rather than `GONE` when there is nothing to show.
        assertEquals(View.INVISIBLE, recharge.findViewById(R.id.recode_listview).getVisibility());
        ConsumptionActivity consumption = open(ConsumptionActivity.class, USER);
        waitUntil(() -> consumption.findViewById(R.id.consumption_text).getVisibility() == View.VISIBLE);

        for (Class<? extends Activity> type : java.util.List.of(ReadRecordActivity.class, RechargeRecordActivity.class, ConsumptionActivity.class)) {
            // The toast is reset each time, so every screen must raise its own login prompt.
            ShadowToast.reset();
            open(type, null);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void rechargeRecordsPageThroughTheUsersPaidRechargesOnly() {
        for (int i = 1; i <= 11; i++) {
            State.Order o = new State.Order();
            // Order 11 belongs to another user and order 10 is unpaid, so neither may be listed;
            // the other nine belong to this user.
            o.userName = i == 11 ? "13900002222" : USER;
            o.meth = "90";
            o.rmbMoney = i;
            // Order i costs i and buys i * 100 coins, so row 3 shows order 6 as 6 and 600 coins.
            o.readBi = i * 100;
            o.time = "2026-12-" + (10 + i);
            o.paid = i != 10;
            BookServer.state.orders.add(o);
        }
        RechargeRecordActivity activity = open(RechargeRecordActivity.class, USER);
        LoadListView list = activity.findViewById(R.id.recode_listview);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        assertEquals("￥6", Lists.text(list, 3, R.id.record_item_money));
        assertEquals("600星币", Lists.text(list, 3, R.id.record_item_number));
        assertEquals("微信", Lists.text(list, 3, R.id.record_item_methon));
        assertEquals("2026-12-16", Lists.text(list, 3, R.id.record_item_time));
        // Row 9 is not one of the orders added here, so this checks records that were already in
        // the state.
        assertEquals("￥50", Lists.text(list, 9, R.id.record_item_money));
        assertEquals("支付宝", Lists.text(list, 9, R.id.record_item_methon));
        Lists.scrollToEnd(list);
        // Scrolling to the end loads the next page, which brings the list from 11 to 13 rows.
        waitUntil(() -> list.getAdapter().getCount() == 13);
        assertEquals("2026-09-12 20:15:00", Lists.text(list, 11, R.id.record_item_time));
    }

    @Test
    public void consumptionRecordsListTheBoughtChapters() {
        State.Consumption c = new State.Consumption();
        c.userName = USER;
        c.bookId = "2";
        c.chapterId = "203";
        c.amount = 10;
        c.time = "2024-02-01 10:00:00";
        BookServer.state.consumptions.add(c);
        ConsumptionActivity activity = open(ConsumptionActivity.class, USER);
        LoadListView list = activity.findViewById(R.id.consumption_listview);
        // The list counts this record plus one more, and the new record is shown first.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Chapter 203 is book 2's third chapter, index 2 in its chapter list, and its title is
        // read from the server state instead of being fixed here.
        assertEquals("第3章:" + BookServer.state.book("2").chapters.get(2).chapterTitle,
                Lists.text(list, 0, R.id.consumption_item_chapter));
        assertEquals("10星币", Lists.text(list, 0, R.id.consumption_item_number));
        assertEquals("《铁血边关》", Lists.text(list, 0, R.id.consumption_item_book));
        assertEquals("2024-02-01 10:00:00", Lists.text(list, 0, R.id.consumption_item_time));
    }
}
