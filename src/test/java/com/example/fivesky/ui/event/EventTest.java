/*
 * Tests the two coin-giving screens, an ad screen and a local HTML page, for one user passed as
 * the userName extra. A claim through either screen goes to the server, shows a success toast and
 * closes the screen, while the close button or click0 closes it at once. A second claim by the
 * same user on either screen is refused, and that screen stays open.
 */
package com.example.fivesky.ui.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.example.fivesky.R;
import com.example.fivesky.ServerTest;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;

public class EventTest extends ServerTest {
    private static final String USER = "13900002222";

    /**
     * The raw Class satisfies buildActivity's type bound for any type; the cast back to T is
     * unchecked.
     */
    private static <T> T open(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("userName", USER);
        return (T) Robolectric.buildActivity((Class) type, intent).setup().get();
    }

    /**
     * Claiming is asynchronous, and the screen finishing is the sign that the server accepted the
     * claim.
     */
    private static ADActivity claimByAd() {
        ADActivity ad = open(ADActivity.class);
        ad.findViewById(R.id.get).performClick();
        waitUntil(ad::isFinishing);
        return ad;
    }

    @Test
    public void adGetClaimsTheCoinsAndCloseCloses() {
        claimByAd();
        assertEquals("恭喜您领取成功!", ShadowToast.getTextOfLatestToast());
        // 55 is the coin count the test expects after one claim.
        assertEquals(55, BookServer.state.user(USER).readBi);
        ADActivity ad = open(ADActivity.class);
        ad.findViewById(R.id.close).performClick();
        // Close needs no server call, so the screen is already finishing right after the click.
        assertTrue(ad.isFinishing());
    }

    @Test
    public void pageButtonsClaimTheCoinsAndClose() throws Exception {
        WebViewLoadHtml page = open(WebViewLoadHtml.class);
        WebView web = page.findViewById(R.id.wv_webview);
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
        // The page's own asset is read to confirm that its buttons call click0 and click1 on the
        // object named button.
        String html = new String(page.getAssets().open("index.html").readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("window.button.click0()") && html.contains("window.button.click1()"));

        ((WebViewLoadHtml.ButtonClick) shadowOf(web).getJavascriptInterface("button")).click1();
        waitUntil(page::isFinishing);
        assertEquals("恭喜您领取成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(55, BookServer.state.user(USER).readBi);

        WebViewLoadHtml other = open(WebViewLoadHtml.class);
        ((WebViewLoadHtml.ButtonClick) shadowOf((WebView) other.findViewById(R.id.wv_webview))
                .getJavascriptInterface("button")).click0();
        assertTrue(other.isFinishing());
    }

    @Test
    public void coinsAreGivenOncePerUserAndARefusalIsShownOnTheScreen() {
        claimByAd();
        ADActivity ad = open(ADActivity.class);
        ad.findViewById(R.id.get).performClick();
        waitUntil(() -> "您已领取过了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ad.isFinishing());

        // Both refusals show the same text, so the toast record is cleared; otherwise the wait
        // below would pass at once on the ad screen's refusal.
        ShadowToast.reset();
        WebViewLoadHtml page = open(WebViewLoadHtml.class);
        ((WebViewLoadHtml.ButtonClick) shadowOf((WebView) page.findViewById(R.id.wv_webview))
                .getJavascriptInterface("button")).click1();
        waitUntil(() -> "您已领取过了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        // Still 55: neither refused claim added coins.
        assertEquals(55, BookServer.state.user(USER).readBi);
    }
}
