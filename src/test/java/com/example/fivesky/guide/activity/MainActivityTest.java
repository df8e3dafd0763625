/*
 * Checks the main screen's four tabs, its double-back exit and its start-up version check against
 * the test book server. Tab switches idle the main looper, so the fragment transaction has run
 * before the tag and fragment class are read. The update test changes the server's shared version
 * state between three launches. Each launch is checked for whether an update dialog appears.
 */
package com.example.fivesky.guide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.ServerTest;
import com.example.fivesky.fragment.Bookstore;
import com.example.fivesky.fragment.MeBook;
import com.example.fivesky.fragment.MyBookShelf;
import com.example.fivesky.fragment.Ranking;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

public class MainActivityTest extends ServerTest {

    @Test
    public void tabsShowAndSwitchAndStatusOneReturnsToTheFirst() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FragmentTabHost host = main.findViewById(R.id.main_tabHost_ft);
        String[] titles = {"精选", "书架", "排行", "账户"};
        Class<?>[] pages = {Bookstore.class, MyBookShelf.class, Ranking.class, MeBook.class};
        // Steps from the last tab down to the first. Each tab's tag must find a fragment of the
        // matching class.
        for (int i = 3; i >= 0; i--) {
            host.setCurrentTab(i);
            // Runs pending main-looper work so the tab's fragment transaction is committed before
            // the lookup.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], host.getCurrentTabTag());
            assertTrue(pages[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(titles[i])));
        }
        host.setCurrentTab(2);

        ((Data) main.getApplication()).setStatus(1);
        controller.pause().resume();
        assertEquals(0, host.getCurrentTab());
        host.setCurrentTab(2);
        controller.pause().resume();
        assertEquals(2, host.getCurrentTab());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows the hint toast. The immediate second press finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startOffersTheUpdateOnlyWhenTheServerHasANewerVersion() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears only after the server's version reply, so its arrival is polled for.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The server's default version must show 2.0 in the title view and its note verbatim in
        // the content view.
        assertTrue(((TextView) offer.findViewById(R.id.updata_laster_version_tv)).getText().toString().contains("2.0"));
        assertEquals(BookServer.state.version.note,
                ((TextView) offer.findViewById(R.id.updata_laster_content)).getText().toString());

        // Clears the recorded dialog so one from the first launch can't satisfy the checks that
        // follow.
        ShadowDialog.reset();
        BookServer.state.version.newVersionId = "1.0";
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No dialog is expected this time, so the private bean field is read by reflection to tell
        // when the version reply has arrived. The null-dialog check is made only after that.
        java.lang.reflect.Field answer = MainActivity.class.getDeclaredField("bean");
        answer.setAccessible(true);
        waitUntil(() -> {
            try {
                return answer.get(again) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertNull(ShadowDialog.getLatestDialog());

        // With no version on the server there is nothing to detect, so the test waits two seconds
        // of wall time before checking that no dialog appeared.
        BookServer.state.version = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        long later = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > later);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
