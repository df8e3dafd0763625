package com.example.fivesky;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

/** What a user does to the app's lists in the tests: scroll to the end, pull to refresh, read a row. */
public class Lists {

    /** Scrolls the list to its last row (the footer is not selectable) and lets it come to rest there, as a fling does. */
    public static void scrollToEnd(LoadListView list) {
        list.setSelection(list.getCount() - 2);
        ServerTest.waitUntil(() -> drawn() && list.getLastVisiblePosition() == list.getCount() - 1);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Scrolls to the end while the server stand-in fails the path, until the failure's toast shows; then the path answers again. */
    public static void scrollToEndWhileFailing(LoadListView list, String path, String toast) {
        BookServer.FAILING.put(path, 0);
        scrollToEnd(list);
        ServerTest.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        BookServer.FAILING.clear();
    }

    /** Lets the next frame come (the screen lays out its views); true, for use in waitUntil. */
    public static boolean drawn() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    /** Pulls the layout down past its trigger: the support layout calls its listener. */
    public static void pull(View layout) throws Exception {
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout) layout).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
    }

    /** The text a row shows in its view textId. */
    public static String text(ListView list, int row, int textId) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(textId)).getText().toString();
    }
}
