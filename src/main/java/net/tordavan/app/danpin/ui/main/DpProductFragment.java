/*
 * Shows a web shop page inside a WebView and keeps the WebView's cookies in step with the app's
 * login state. initView builds the top bar and sets up the WebView once, when the view is created.
 * Each onResume calls refresh, which either writes the user id and token cookies for the page URL
 * or removes every cookie, and then loads the page. The WebViewClient loads every followed link in
 * this same WebView. The top bar's back button steps back through the WebView history rather than
 * leaving the fragment.
 */
package net.tordavan.app.danpin.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpProductFragment extends BaseFragment {

    private WebView webview;
    /**
     * Assigned only here, so every refresh loads this same start page.
     */
    private String url = DpUrls.SHOPURL;

    private DpTopbarView topbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dp_activity_webview, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        topbar = (DpTopbarView) view.findViewById(R.id.topbar);
        topbar.setTitle(R.string.intelligent_bussiness).setLeftImageButton(R.drawable.dp_ic_back_green,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On the first page there is no history, so the button does nothing.
                        if (webview.canGoBack()) {
                            webview.goBack();
                        }
                    }
                });

        webview = (WebView) view.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);

        CookieManager.getInstance().setAcceptCookie(true);
        // Replaces the whole default user-agent string, so the server sees only this fixed value.
        webview.getSettings().setUserAgentString("joyrill.homepro");
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setAllowContentAccess(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setSupportMultipleWindows(true);
        // The webViewClient field is set by its initializer when the fragment is constructed, so
        // it is already non-null by the time onCreateView runs.
        webview.setWebViewClient(webViewClient);
        webview.setWebChromeClient(new WebChromeClient());
        webview.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reloads the start page and drops
        // whatever page the user had moved on to.
        refresh();
    }

    private void refresh() {
        // Cookies are written or removed before loadUrl, so the first request already carries the
        // current login state. removeAllCookie clears the cookies of every site in the app's
        // WebViews, not only the shop's.
        if (ac.isAccess()) {
            synCookies(_activity, url);
        } else {
            remoreCookies(_activity);
        }
        webview.loadUrl(url);
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("url::::::::" + url);
            if (url.contains("https://mapi.alipay.com/gateway.do?")) {
                CookieManager.getInstance().setAcceptCookie(true);
                view.loadUrl(url);
                return true;
            } else {
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Logs the failure and then falls back to the default handling.
            System.out.println("errorCode" + errorCode + "description" + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
    };

    /**
     * Both cookies use Max-Age 1209600 seconds (14 days), a leading-dot Domain so subdomains get
     * them too, and Path=/. createInstance has to come before CookieSyncManager.getInstance, which
     * throws if no instance exists; sync then flushes the cookies to storage.
     */
    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager instance = CookieManager.getInstance();

        instance.setCookie(url, "cookieUsersId=" + ac.user_id + ";Max-Age=1209600;Domain=.shop.example;Path=/");
        instance.setCookie(url, "cookieUsersToken=" + ac.access_token + ";Max-Age=1209600;Domain=.shop.example;Path=/");
        System.out.println("synCookies");
        CookieSyncManager.getInstance().sync();
    }

    public static void remoreCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Only prints the cookie string for the shop URL and returns nothing.
     */
    public static void getCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager instance = CookieManager.getInstance();
        String cookieStr = instance.getCookie(DpUrls.SHOPURL);
        System.out.println("getCookie::::::::::" + cookieStr);
    }


}
