/*
 * Drives the app through a signed-in session to check that each user-centre web page and the
 * add-device help page open the web-view screen with the expected title and URL. Tapping the
 * dynamic-password entry before sign-in stays on the main screen, and its right button leads to
 * the login screen. After signing in, each page is opened, checked and left again through
 * assertPage before the next entry is tapped.
 */
package net.tordavan.app.danpin.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.ui.GuideActivity;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;

/**
 * Job 48: the user centre's web pages (dynamic password, timers, notifications) open behind the
 * sign-in, and the help page from the add-device screen.
 */
public class DpWebViewActivityTest extends JobTest {

    /**
     * Checks the top screen, its title text and the URL the web view last loaded, then presses
     * back so the caller is on the screen that opened the page; each following tap in the test
     * relies on that return.
     */
    private void assertPage(String title, String url) {
        assertScreen(DpWebViewActivity.class);
        assertEquals(title, ((TextView) phone.find("title_tv")).getText().toString());
        assertEquals(url, shadowOf((WebView) phone.find("webview")).getLastLoadedUrl());
        phone.back();
    }

    @Test
    public void theUserCentresPagesOpenOnceSignedInAndTheHelpPage() {
        Account a = newAccount();
        phone.launch();
        assertScreen(GuideActivity.class);
        phone.tap("skipBtn");
        phone.tap("Me");
        phone.tap("dynamicPassword");
        assertScreen(DpMain.class);
        phone.tap("right");
        assertScreen(DpLoginActivity.class);
        phone.type("phone", a.phone);
        phone.type("pwd", a.password);
        phone.tap("submit");
        phone.waitSeconds(1);

        phone.tap("Me");
        phone.tap("dynamicPassword");
        assertPage("Dynamic password", DpUrls.DynamicPassword);
        phone.tap("timer_task");
        assertPage("Scheduled tasks", DpUrls.TIMER_SET);
        phone.tap("push");
        assertPage("Notification settings", DpUrls.PUSH_SET);
        phone.tap("Devices");
        phone.tap("right_ib");
        phone.tap("Help");
        assertPage("Help", DpUrls.HELPURL);
    }
}
