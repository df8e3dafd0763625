/*
 * Tests the account tab: logging in from MainActivity, and what MeBook does for a logged-in user.
 * The login state lives in the LoginStatusInfo preferences and in the app's Data object. The tests
 * seed or read those values, host MeBook either in MainActivity's tab host or alone in a bare
 * FragmentActivity, and check its views and the intents it starts. Login and the coin refresh go
 * to the book server, so the tests wait on the main looper for their answers.
 */
package com.example.fivesky.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.ServerTest;
import com.example.fivesky.guide.activity.MainActivity;
import com.example.fivesky.ui.AboutUsActivity;
import com.example.fivesky.ui.ConsumptionActivity;
import com.example.fivesky.ui.HelpCenterActivity;
import com.example.fivesky.ui.LoginActivity;
import com.example.fivesky.ui.ReadRecordActivity;
import com.example.fivesky.ui.RechargeRecordActivity;
import com.example.fivesky.ui.SecurityActivity;
import com.example.fivesky.ui.TopUpActivity;
import com.example.fivesky.ui.UpdataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MeBookTest extends ServerTest {
    /**
     * Set by showMeBook; the fragment's started intents are read from it.
     */
    private FragmentActivity host;

    private static SharedPreferences prefs() {
        // The file the app reads, taken from the Robolectric application so tests can seed it
        // before any activity exists.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginStatusInfo", Context.MODE_PRIVATE);
    }

    private View showMeBook() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeBook meBook = new MeBook();
        // commitNow adds the fragment at once, so its view exists when getView is called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, meBook).commitNow();
        return meBook.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int vipIcon(View root) {
        // Reads which drawable resource the VIP image was made from, for comparing with R.drawable
        // ids.
        return shadowOf(((ImageView) root.findViewById(R.id.mebook_vip_iv)).getDrawable()).getCreatedFromResId();
    }

    /** A returning run (the splash leaves status 1): the login screen goes back to the tab that opened it. */
    @Test
    public void loginFromTheAccountTabRefusesAWrongPasswordThenComesBackThereLoggedIn() {
        ((Data) RuntimeEnvironment.getApplication()).setStatus(1);
        // Status 1 is set before MainActivity is built, so it starts as on a returning run.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentTabHost tabs = main.get().findViewById(R.id.main_tabHost_ft);
        // Selecting tab 1 without a user starts LoginActivity, which appears once the looper is
        // idled.
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent prompt = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), prompt.getComponent().getClassName());
        // Pausing and resuming around the login screen imitates it covering MainActivity; backing
        // out without logging in leaves tab 1 selected.
        main.pause();
        Robolectric.buildActivity(LoginActivity.class, prompt).setup().get().onBackPressed();
        main.resume();
        assertEquals(1, tabs.getCurrentTab());

        tabs.setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        View me = main.get().getSupportFragmentManager().findFragmentByTag("账户").getView();
        // With no stored user, MeBook shows its logged-out block.
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_login_fail).getVisibility());
        me.findViewById(R.id.mebook_login).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        main.pause();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_userName_ed)).setText("13800001111");
        ((EditText) login.findViewById(R.id.login_passWord_ed)).setText("654321");
        // A wrong password shows the error line and stores nothing.
        login.findViewById(R.id.login_bt).performClick();
        View danger = login.findViewById(R.id.login_danger_ll);
        waitUntil(() -> danger.getVisibility() == View.VISIBLE);
        assertEquals("用户名或密码错误", ((TextView) danger).getText().toString());
        assertFalse(prefs().getBoolean("loginStatus", false));

        ((EditText) login.findViewById(R.id.login_passWord_ed)).setText("123456");
        login.findViewById(R.id.login_bt).performClick();
        // The login screen finishing marks success; the wait covers the server round trip.
        waitUntil(login::isFinishing);
        main.resume();
        // Back on MainActivity, tab 3, the one that opened login, is still selected.
        assertEquals(3, tabs.getCurrentTab());
        assertTrue(prefs().getBoolean("loginStatus", false));
        // Login writes the user's fields into the preferences and the user name into Data.
        assertEquals("13800001111", prefs().getString("userName", null));
        assertEquals("书友一号", prefs().getString("nickName", null));
        assertEquals("100", prefs().getString("readBi", null));
        assertEquals("2", prefs().getString("vip", null));
        assertEquals("13800001111", ((Data) login.getApplication()).getUserName());
        // The view fetched before login updates on resume: logged-in block, name, coins with their
        // suffix, and the icon for VIP level 2.
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_login_success).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.ll_login_fail).getVisibility());
        assertEquals("书友一号", text(me, R.id.mebook_username_tv));
        assertEquals("100星币", text(me, R.id.mebook_xingbi_tv));
        assertEquals(R.drawable.vip2, vipIcon(me));
    }

    @Test
    public void loggedInMeBookRefreshesCoinsOpensRowsAndLogsOutAfterAsking() {
        // commit writes synchronously, so the fragment sees these values when it is created.
        prefs().edit().putBoolean("loginStatus", true).putString("userName", "13800001111")
                .putString("nickName", "书友一号").putString("readBi", "7").putString("vip", "0").commit();
        View me = showMeBook();
        TextView coins = me.findViewById(R.id.mebook_xingbi_tv);
        // The stored 7 shows first; the server's answer then replaces it with 100 and writes 100
        // and vip 2 back to the preferences.
        assertEquals("7星币", coins.getText().toString());
        waitUntil(() -> coins.getText().toString().equals("100星币"));
        assertEquals(R.drawable.vip2, vipIcon(me));
        assertEquals("100", prefs().getString("readBi", null));
        assertEquals("2", prefs().getString("vip", null));

        // Parallel arrays: row i must open screen i, and each click's intent is taken off the
        // queue in turn.
        int[] rows = {R.id.mebook_help_center, R.id.mebook_about_us, R.id.mebook_recharge_iv, R.id.mebook_recharge_record,
                R.id.mebook_read_record, R.id.mebook_consumption_record, R.id.mebook_security_center_rl, R.id.mebook_version_update};
        Class<?>[] screens = {HelpCenterActivity.class, AboutUsActivity.class, TopUpActivity.class, RechargeRecordActivity.class,
                ReadRecordActivity.class, ConsumptionActivity.class, SecurityActivity.class, UpdataActivity.class};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }

        View logout = me.findViewById(R.id.mebook_loginout_bt);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // The confirm dialog just shown; cancel only closes it and keeps the user logged in.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.loginout_cancel_bt).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("loginStatus", false));
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_login_success).getVisibility());

        logout.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // OK removes the keys instead of setting them false, clears Data's user name, swaps the
        // blocks and makes the logout button INVISIBLE.
        dialog.findViewById(R.id.loginout_ok_bt).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().contains("loginStatus"));
        assertFalse(prefs().contains("userName"));
        assertNull(((Data) host.getApplication()).getUserName());
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_login_fail).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.ll_login_success).getVisibility());
        assertEquals(View.INVISIBLE, logout.getVisibility());

        // Logged out: the records ask to log in and open nothing.
        for (int row : new int[] {R.id.mebook_recharge_record, R.id.mebook_read_record, R.id.mebook_consumption_record}) {
            // Each record row shows the login toast, and getNextStartedActivity returns null
            // because nothing was started.
            me.findViewById(row).performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }
}
