/*
 * Checks that choosing the other gender in the bookstore header saves the choice, finishes
 * MainActivity and restarts it with the other look. The test taps the gender label, picks the girl
 * entry in the popup Robolectric reports last, then builds a new MainActivity from the started
 * intent and reads its title, header color and second tab.
 */
package com.example.fivesky.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.ServerTest;
import com.example.fivesky.guide.activity.GenderTools;
import com.example.fivesky.guide.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BookstoreTest extends ServerTest {

    @Test
    public void choosingTheOtherGenderRestartsMainInItsThemeAndTitles() {
        GenderTools.GENDER = "male";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView gender = main.findViewById(R.id.bookstore_spinner);
        assertEquals("男生", gender.getText().toString());
        gender.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bookstore_girl).performClick();
        // The choice is stored as a string under isMale in the sharedPreferences file.
        assertEquals("female", main.getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE).getString("isMale", null));
        assertTrue(main.isFinishing());

        // The new activity is built from the intent the finishing one started.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView title = again.findViewById(R.id.bookstore_spinner);
        assertEquals("女生", title.getText().toString());
        // The title's parent holds the header color; the cast fails if its background is not a
        // ColorDrawable.
        assertEquals(0xFFF87C8A, ((ColorDrawable) ((View) title.getParent()).getBackground()).getColor());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) again.findViewById(R.id.bookstore_tab)).getChildAt(0);
        // The tab strip's first child holds the tab views; tab 1 must show the female channel
        // title.
        assertEquals("言情", ((TextView) tabs.getChildAt(1)).getText().toString());
    }
}
