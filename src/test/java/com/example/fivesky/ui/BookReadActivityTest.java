/*
 * Exercises the reader screen at a 200x300dp size with native graphics, so text is really measured
 * and each chapter spans several pages. The `freshReader` method rebuilds the reader's static
 * singletons (`Config`, `PageFactory`, `Speech`) before each test. `open` then sets the user and
 * launches `BookReadActivity` with a book, chapter and `way` flag. `tap` feeds down/up touch pairs
 * at a fraction of the page width and drains the main looper. Assertions go through
 * `PageFactory`'s position and current text, pixels of the drawn page, dialogs, toasts and
 * `BookServer.state`, which records reads, charges and failed downloads.
 */
package com.example.fivesky.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.ServerTest;
import com.example.fivesky.bean.RecordBean;
import com.example.fivesky.reader.Config;
import com.example.fivesky.reader.PageFactory;
import com.example.fivesky.reader.PageWidget;
import com.example.fivesky.speech.ListenDialog;
import com.example.fivesky.speech.Speech;
import com.example.fivesky.util.DatabaseService;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

/** The reader on a small screen (three pages a chapter), with real text measuring. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w200dp-h300dp")
public class BookReadActivityTest extends ServerTest {
    /**
     * Two test accounts: `RICH` has enough coins to buy a paid chapter and `POOR` does not, as the
     * paid-chapter test shows.
     */
    private static final String RICH = "13800001111", POOR = "13900002222";

    /** The reader's singletons outlive a test's application: make them anew for this one. */
    @Before
    public void freshReader() throws Exception {
        // Any static field whose type is its own class is taken to be a singleton slot, and it is
        // cleared by reflection so that `getInstance` cannot return an object bound to an earlier
        // test's application.
        for (Class<?> type : new Class<?>[] {Config.class, PageFactory.class, Speech.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // `mTts` is not of type `Speech`, so the loop above misses it and it is cleared here by
        // name.
        Speech.mTts = null;
        // These run only after every slot is null, so each singleton is built fresh for this
        // test's application.
        Config.createConfig(RuntimeEnvironment.getApplication());
        PageFactory.createPageFactory(RuntimeEnvironment.getApplication());
        Speech.creatSpeech(RuntimeEnvironment.getApplication());
    }

    private static ActivityController<BookReadActivity> open(String user, String chapterId, int way) {
        ((Data) RuntimeEnvironment.getApplication()).setUserName(user);
        // The `way` extra is passed through unchanged; the tests use 0 to open the given chapter
        // and 1 to resume from a stored reading record.
        Intent intent = new Intent().putExtra("bookId", "1").putExtra("chapterId", chapterId).putExtra("way", way);
        return Robolectric.buildActivity(BookReadActivity.class, intent).setup();
    }

    private static PageFactory pages() {
        return PageFactory.getInstance();
    }

    private static void waitForChapter(int n) {
        // The chapter heading is matched in the current text, so this returns once that chapter is
        // loaded and shown.
        waitUntil(() -> pages().getChapterText().contains("第" + n + "章"));
    }

    /**
     * The fraction picks the zone: the tests use 0.9 for the next page, 0.1 for the previous page
     * and 0.5 for the menu or the listening dialog, always at y = 100.
     */
    private static void tap(Activity activity, float fraction) {
        PageWidget page = activity.findViewById(R.id.bookpage);
        long now = SystemClock.uptimeMillis();
        float x = page.getWidth() * fraction;
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        // Up comes 50 ms after down so the pair reads as a tap, and idling the main looper runs
        // the page turn before the caller reads the position.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog latestDialog() {
        // The dialog is waited for because it may appear only after the chapter or price check has
        // come back from the server.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void readsTurnsPagesAndChapters() {
        BookReadActivity reader = open(RICH, "101", 0).get();
        waitForChapter(1);
        assertEquals(0, pages().getPos());
        tap(reader, 0.9f);
        // Any forward turn must move the position past zero; the exact offset depends on text
        // measuring, so only its sign is checked.
        long second = pages().getPos();
        assertTrue(second > 0);
        tap(reader, 0.1f);
        assertEquals(0, pages().getPos());
        tap(reader, 0.1f);
        assertEquals("当前已经是第一页了！", ShadowToast.getTextOfLatestToast());
        for (int chapter = 2; chapter <= 3; chapter++) {
            // Taps forward until a tap leaves the position unchanged, which happens at the end of
            // a chapter, where the tap loads the next chapter instead of turning a page.
            for (long before = -1; before != pages().getPos(); ) {
                before = pages().getPos();
                tap(reader, 0.9f);
            }
            waitForChapter(chapter);
            if (chapter == 2) {
                // Back from the first page of a chapter opens the previous one at its last page.
                tap(reader, 0.1f);
                waitForChapter(1);
                // Going back lands on chapter 1's last page, which must lie beyond its second
                // page.
                assertTrue(pages().getPos() > second);
                tap(reader, 0.9f);
                waitForChapter(2);
            }
        }
        // No more than five taps are allowed to reach the end-of-book toast, so a reader that
        // never reports the last page fails here instead of looping.
        for (int i = 0; i < 5 && !"当前已经是最后一页了！".equals(ShadowToast.getTextOfLatestToast()); i++) {
            tap(reader, 0.9f);
        }
        assertEquals("当前已经是最后一页了！", ShadowToast.getTextOfLatestToast());
        // The server keeps a reading record for this book, and the book's last chapter, 103, is
        // expected in it.
        assertEquals("103", BookServer.state.readRecords.get(0).chapterId);
    }

    @Test
    public void aChapterFileThatFailsToDownloadIsTriedOnceMore() {
        String path = "/files/chapter/1/102.txt";
        // The path is registered with a count of 0, and the test then expects that count to reach
        // 2 for this chapter file.
        BookServer.FAILING.put(path, 0);
        open(RICH, "102", 0);
        waitUntil(() -> BookServer.FAILING.get(path) == 2);
        // A further second is allowed to pass so that a third download attempt would have time to
        // show up; the count must still be exactly 2.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(2, (int) BookServer.FAILING.get(path));
    }

    @Test
    public void paidChapterAsksToLogInOrTopUpOrCharges() {
        // A null user name is treated as logged out, so the paid chapter shows the login dialog.
        BookReadActivity reader = open(null, "103", 0).get();
        Dialog dialog = latestDialog();
        assertEquals("您尚未登录，请登录后继续阅读！", ((TextView) dialog.findViewById(R.id.gologin_dialog_content)).getText().toString());
        dialog.findViewById(R.id.gologin_ok_bt).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        // Going to log in leaves the reader open, while cancelling closes it.
        assertFalse(reader.isFinishing());

        reader = open(null, "103", 0).get();
        latestDialog().findViewById(R.id.gologin_cancel_bt).performClick();
        assertTrue(reader.isFinishing());

        reader = open(POOR, "103", 0).get();
        dialog = latestDialog();
        assertEquals("立即充值", ((TextView) dialog.findViewById(R.id.gologin_ok_bt)).getText().toString());
        dialog.findViewById(R.id.gologin_ok_bt).performClick();
        assertEquals(TopUpActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        // Choosing top-up must not charge `POOR`, whose balance stays at 5.
        assertEquals(5, BookServer.state.user(POOR).readBi);

        // Charged once: reading the bought chapter again costs nothing.
        for (int i = 0; i < 2; i++) {
            ActivityController<BookReadActivity> paid = open(RICH, "103", 0);
            waitForChapter(3);
            // Each reader is torn down before the next one opens, so the second open is a fresh
            // purchase check.
            paid.pause().stop().destroy();
        }
        // Two opens by `RICH` leave one consumption and a single deduction.
        assertEquals(90, BookServer.state.user(RICH).readBi);
        assertEquals(1, BookServer.state.consumptions.size());
    }

    @Test
    public void menuSwitchesNightSettingsPageModeDirectoryAndBack() {
        BookReadActivity reader = open(null, "101", 0).get();
        waitForChapter(1);
        PageWidget page = reader.findViewById(R.id.bookpage);
        View menu = reader.findViewById(R.id.rl_bottom);
        // A tap in the middle shows the bottom menu rather than turning the page.
        tap(reader, 0.5f);
        assertEquals(View.VISIBLE, menu.getVisibility());

        reader.findViewById(R.id.tv_setting).performClick();
        Dialog setting = latestDialog();
        String firstPage = pages().getChapterText();
        setting.findViewById(R.id.tv_add).performClick();
        assertEquals("22", ((TextView) setting.findViewById(R.id.tv_size)).getText().toString());
        // The larger size (22) fits fewer characters on the first page, so the current page text
        // gets shorter.
        assertTrue(pages().getChapterText().length() < firstPage.length());
        setting.findViewById(R.id.iv_bg_2).performClick();
        // Pixel (1, 1) lies in the page margin, so it shows the background color, not text.
        assertEquals(reader.getResources().getColor(R.color.read_bg_2), page.getCurPage().getPixel(1, 1));
        setting.getWindow().getDecorView().findViewWithTag("system").performClick();
        // The `system` option follows the device brightness. In the first check the test has not
        // written a setting yet and the window is at 0.5; after 51 is written, the window becomes
        // 51 / 255 = 0.2.
        assertEquals(0.5f, reader.getWindow().getAttributes().screenBrightness, 0.01f);
        Settings.System.putInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        setting.getWindow().getDecorView().findViewWithTag("system").performClick();
        assertEquals(0.2f, reader.getWindow().getAttributes().screenBrightness, 0.01f);
        // Back is sent straight to `onKeyDown` and, here, only closes the settings dialog.
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(setting.isShowing());

        tap(reader, 0.5f);
        reader.findViewById(R.id.tv_dayornight).performClick();
        // In night mode the button offers the way back to day mode, so its label switches.
        assertEquals("日间", ((TextView) reader.findViewById(R.id.tv_dayornight)).getText().toString());
        assertTrue(Config.getInstance().getDayOrNight());
        assertEquals(reader.getResources().getColor(R.color.reader_default_bg_black), page.getCurPage().getPixel(1, 1));

        reader.findViewById(R.id.tv_pagemode).performClick();
        latestDialog().findViewById(R.id.tv_none).performClick();
        assertEquals(Config.PAGE_MODE_NONE, Config.getInstance().getPageMode());
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        tap(reader, 0.5f);
        reader.findViewById(R.id.tv_directory).performClick();
        Intent directory = shadowOf(reader).getNextStartedActivity();
        assertEquals(MoreChapterActivity.class.getName(), directory.getComponent().getClassName());
        assertEquals("1", directory.getStringExtra("bookId"));

        // The first back hides the menu, and only the second one leaves the reader.
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(reader.isFinishing());
        // The downloaded chapter is cached as `bookId_chapterId.txt` in the app's files directory
        // while reading.
        File chapter = new File(reader.getFilesDir(), "1_101.txt");
        assertTrue(chapter.exists());
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(reader.isFinishing());
        // Leaving the reader deletes that cached chapter file.
        assertFalse(chapter.exists());

        // Kept: a new reader opens at night with the new font size.
        PageWidget again = open(null, "101", 0).get().findViewById(R.id.bookpage);
        waitForChapter(1);
        // Settings live in `Config`, which outlives the activity, so a new reader keeps the larger
        // font and the night background.
        assertTrue(pages().getChapterText().length() < firstPage.length());
        assertEquals(reader.getResources().getColor(R.color.reader_default_bg_black), again.getCurPage().getPixel(1, 1));
    }

    @Test
    public void eachTypefaceDrawsThePageDifferentlyAndIsKept() {
        BookReadActivity reader = open(null, "101", 0).get();
        waitForChapter(1);
        PageWidget page = reader.findViewById(R.id.bookpage);
        tap(reader, 0.5f);
        reader.findViewById(R.id.tv_setting).performClick();
        Dialog setting = latestDialog();
        int[] fonts = {R.id.tv_default, R.id.tv_qihei, R.id.tv_fzkatong, R.id.tv_bysong};
        List<Bitmap> drawn = new ArrayList<>();
        for (int font : fonts) {
            setting.findViewById(font).performClick();
            // The page bitmap is copied so that each stored image is a snapshot that later drawing
            // cannot change.
            Bitmap now = page.getCurPage().copy(Bitmap.Config.ARGB_8888, false);
            for (Bitmap before : drawn) {
                // Each typeface must give a page unlike every earlier one, which shows the font
                // setting really reaches the drawing.
                assertFalse(now.sameAs(before));
            }
            drawn.add(now);
        }
        PageWidget again = open(null, "101", 0).get().findViewById(R.id.bookpage);
        waitForChapter(1);
        // The reopened page must match the last font chosen, the fourth, so the choice is kept.
        assertTrue(again.getCurPage().sameAs(drawn.get(3)));
    }

    @Test
    public void leavingStoresThePositionAndWayOneReturnsToIt() {
        ActivityController<BookReadActivity> first = open(RICH, "101", 0);
        waitForChapter(1);
        tap(first.get(), 0.9f);
        long pos = pages().getPos();
        // Tearing the activity down is what stores the reading record for this user and book.
        first.pause().stop().destroy();
        RecordBean key = new RecordBean();
        key.setUserName(RICH);
        key.setBookId("1");
        // The record is looked up in the local database by user and book, and it holds the chapter
        // and the position inside it.
        RecordBean record = new DatabaseService(RuntimeEnvironment.getApplication(), 1).find(key);
        assertEquals("101", record.getChapterId());
        assertEquals(pos, record.getPos());

        // With way 1, the chapter 102 from the intent gives way to the stored record, so the
        // reader returns to chapter 1 at the saved position.
        open(RICH, "102", 1);
        waitForChapter(1);
        assertEquals(pos, pages().getPos());
    }

    @Test
    public void listensPageByPageIntoTheNextChapterPausesChangesVoiceAndStops() {
        BookReadActivity reader = open(null, "101", 0).get();
        waitForChapter(1);
        View listen = reader.findViewById(R.id.read_listen);
        // On first use the listen button is wrapped in a `FrameLayout` whose second child is a
        // badge.
        assertTrue(((FrameLayout) listen.getParent()).getChildAt(1) instanceof com.jauker.widget.BadgeView);
        tap(reader, 0.5f);
        listen.performClick();
        Speech speech = Speech.getInstance();
        assertTrue(speech.getIsListening());
        // The clock is moved on in 5-second steps so that speaking can turn pages until it crosses
        // into chapter 2.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return pages().getChapterText().contains("第2章");
        });
        assertTrue(speech.getIsListening());

        tap(reader, 0.5f);
        // While listening, a middle tap opens the listening dialog and pauses the reading.
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof ListenDialog);
        long pos = pages().getPos();
        // Sixty seconds pass with no page turn, which shows the pause holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(pos, pages().getPos());
        dialog.findViewById(R.id.xiaoyu).performClick();
        assertEquals("xiaoyu", Config.getInstance().getSpeaker());
        // Picking a speaker stores it in `Config` and resumes reading, so the position moves
        // within 15 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNotEquals(pos, pages().getPos());

        dialog.findViewById(R.id.stop_speak).performClick();
        assertFalse(speech.getIsListening());
        assertFalse(dialog.isShowing());
        assertEquals("停止朗读", ShadowToast.getTextOfLatestToast());

        BookReadActivity again = open(null, "101", 0).get();
        // A second reader no longer wraps the listen button, so the badge is shown only once.
        assertFalse(again.findViewById(R.id.read_listen).getParent() instanceof FrameLayout);
    }
}
