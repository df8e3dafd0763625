/*
 * Opens the about screen, waits for its text to arrive from the test server, and expects it
 * without tags and with its leading and trailing spaces kept.
 */
package com.example.fivesky.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsActivityTest extends ServerTest {

    @Test
    public void showsTheAboutTextWithoutTags() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView about = activity.findViewById(R.id.about_us);
        waitUntil(() -> about.getText().length() > 0);
        assertEquals(" 书城是一款网络小说阅读应用。  我们的口号是 \" 好书天天读 \" 。 ", about.getText().toString());
    }
}
