/*
 * Covers the help screens: `HelpCenterActivity` loads topics from the server and starts
 * `CommonProblemActivity` with the id of the tapped topic. That screen lists questions whose
 * answers open and close on tap. The help center also links to `OnlineServiceActivity`, where the
 * contact options start external intents, and to `ReadGuideActivity`, which loads an image. Each
 * follow-up screen is built from the intent the help center actually started.
 */
package com.example.fivesky.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HelpCenterActivityTest extends ServerTest {

    private static int answerVisibility(ListView list) {
        // Asks the adapter for a fresh view of row 0 instead of reading a child view, so the
        // visibility reflects the adapter's stored open/closed state.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.problem_listitem2_rl).getVisibility();
    }

    @Test
    public void topicShowsItsQuestionsAndATapOpensAndClosesTheAnswer() {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        ListView topics = help.findViewById(R.id.help_listview);
        waitUntil(() -> topics.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, help.findViewById(R.id.help_service_rl).getVisibility());
        topics.performItemClick(null, 1, 1);
        Intent intent = shadowOf(help).getNextStartedActivity();
        // Topic position 1 carries id "2".
        assertEquals("2", intent.getStringExtra("id"));

        CommonProblemActivity problems = Robolectric.buildActivity(CommonProblemActivity.class, intent).setup().get();
        ListView list = problems.findViewById(R.id.me_help_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("充值问题", ((TextView) problems.findViewById(R.id.textView1)).getText().toString());
        // The first tap opens the answer and a second tap on the same row closes it.
        list.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, answerVisibility(list));
        list.performItemClick(null, 0, 0);
        assertEquals(View.GONE, answerVisibility(list));
    }

    @Test
    public void onlineServiceOpensTheQqPageOrACall() {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        help.findViewById(R.id.help_service_rl).performClick();
        Intent intent = shadowOf(help).getNextStartedActivity();
        OnlineServiceActivity service = Robolectric.buildActivity(OnlineServiceActivity.class, intent).setup().get();

        service.findViewById(R.id.online_qq).performClick();
        // The contact option shows a toast and still starts a browser intent, so both are checked.
        assertEquals("请先安装最新版QQ", ShadowToast.getTextOfLatestToast());
        Intent qq = shadowOf(service).getNextStartedActivity();
        assertEquals("wpa.qq.com", qq.getData().getHost());
        service.findViewById(R.id.online_tel).performClick();
        Intent call = shadowOf(service).getNextStartedActivity();
        // The phone option starts `ACTION_CALL` with a `tel:` URI, which dials directly instead of
        // opening the dialer.
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
    }

    @Test
    public void listeningGuideShowsItsImage() {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        help.findViewById(R.id.help_service_listen).performClick();
        Intent intent = shadowOf(help).getNextStartedActivity();
        ReadGuideActivity guide = Robolectric.buildActivity(ReadGuideActivity.class, intent).setup().get();
        ImageView image = guide.findViewById(R.id.read_guide_img);
        // The guide image is loaded asynchronously, so the test passes once a drawable appears and
        // fails only by timing out.
        waitUntil(() -> image.getDrawable() != null);
    }
}
