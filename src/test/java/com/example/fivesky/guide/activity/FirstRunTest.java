/*
 * Walks the first-run screens and the returning-user start against the test server, with the app's
 * shared preferences file carrying state between them. The first test checks that the welcome
 * screen marks the first run done and starts the guide. It also checks that the guide's enter
 * button shows only on its last page, and that choosing a gender stores it and starts the main
 * screen. The second test seeds those preferences and checks that welcome restores the stored
 * gender and goes straight to main.
 */
package com.example.fivesky.guide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class FirstRunTest extends ServerTest {
    private static final String MAIN = "com.example.fivesky.guide.activity.MainActivity";

    /**
     * Uses the same file name and mode the screens are expected to write to, so the assertions
     * read their values.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * The welcome screen starts its next activity after setup returns, so the intent is polled
     * for. The one-element array lets the lambda hand back the intent it found.
     */
    private static Intent nextStarted(ShadowActivity activity) {
        Intent[] started = new Intent[1];
        ServerTest.waitUntil(() -> (started[0] = activity.getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void firstRunGoesThroughGuideAndGenderChoice() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), nextStarted(shadowOf(welcome)).getComponent().getClassName());
        assertEquals("no", prefs().getString("first", null));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        View enter = guide.findViewById(R.id.butEnter);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, enter.getVisibility());
        // Index 2 is the last of the three pages, where the enter button becomes visible.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // The first dot jumps to page 0 and hides the button again. The third dot brings back the
        // last page so enter can be clicked.
        guide.findViewById(R.id.point1).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, enter.getVisibility());
        guide.findViewById(R.id.point3).performClick();
        enter.performClick();
        assertEquals(SelectGender.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        SelectGender select = Robolectric.buildActivity(SelectGender.class).setup().get();
        Button go = select.findViewById(R.id.enter_select);
        // Enter stays disabled until a gender radio button is checked.
        assertFalse(go.isEnabled());
        ((RadioButton) select.findViewById(R.id.radiao_female)).setChecked(true);
        assertTrue(go.isEnabled());
        go.performClick();
        assertEquals("female", prefs().getString("isMale", null));
        assertEquals(MAIN, shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
    }

    @Test
    public void returningRunRestoresGenderAndOpensMain() {
        prefs().edit().putString("first", "no").putString("isMale", "female").commit();
        // Sets the static to the other value, so the assertion below shows that welcome reloaded
        // it from the stored preference.
        GenderTools.GENDER = "male";
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("female", GenderTools.GENDER);
        assertEquals(MAIN, nextStarted(shadowOf(welcome)).getComponent().getClassName());
        assertEquals(1, ((Data) welcome.getApplication()).getStatus());
    }
}
