/*
 * Checks the shop tab's web view in two phases. Signed out, the tab loads the shop address and
 * leaves the cookie store empty. Signed in, the store holds the user's id and token, and the token
 * is proved valid with a queryuserinfo backend call. The test then puts pages into the view's
 * history to check the title bar's back button.
 */
package net.tordavan.app.danpin.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.bean.DpUrls;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The shop tab (DpMain tab 1): the shop's web page with the signed-in user's cookies. */
public class DpProductFragmentTest extends JobTest {

    @Test
    public void theShopPageGetsTheSignedInCookiesAndItsBackButtonGoesBackInThePage() {
        CookieManager cookies = CookieManager.getInstance();
        // A cookie is set first so that the later hasCookies check shows the shop tab removes it
        // when nobody is signed in.
        cookies.setCookie(DpUrls.SHOPURL, "cookieUsersId=someone; Domain=.shop.example; Path=/");
        phone.launch();
        phone.tap("skipBtn");
        phone.tap("Shop");
        WebView web = (WebView) phone.find("webview");
        assertEquals(DpUrls.SHOPURL, web.getUrl());
        assertFalse("signed out: no cookies", cookies.hasCookies());

        Account a = newAccount();
        signIn(a);
        phone.tap("Shop");
        String sent = cookies.getCookie(DpUrls.SHOPURL);
        // The whole cookie string must match, id first and token second, each made of word
        // characters only.
        Matcher m = Pattern.compile("cookieUsersId=(\\w+); cookieUsersToken=(\\w+)").matcher(sent);
        assertTrue(sent, m.matches());
        assertEquals(a.userId, m.group(1));
        backend("queryuserinfo", "user_id", a.userId, "access_token", m.group(2));

        // Robolectric's web view loads nothing: the pages a person opens go into its history here.
        String order = DpUrls.WEIXINBASEURL + "web/ordershowList?type=1";
        shadowOf(web).pushEntryToHistory(DpUrls.SHOPURL);
        // The client's override hook is called directly, as a tapped link would call it, and
        // afterwards the view's url must be the order page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, order);
        assertEquals("a link opens in the shop's own view", order, web.getUrl());
        shadowOf(web).pushEntryToHistory(order);
        phone.tap("left_ib");
        assertEquals(DpUrls.SHOPURL, web.getUrl());
        phone.tap("left_ib");
        assertEquals("no page before the shop: the button does nothing", DpUrls.SHOPURL, web.getUrl());
        assertEquals(DpMain.class, phone.top().getClass());
    }
}
