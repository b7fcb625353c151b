package net.tordavan.app.danpin.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * Shows a web page (device logs, help and guides, the user centre's web settings, products) under
 * the top bar. The "title" extra is the top bar title and "url" the page to load.
 */
public class DpWebViewActivity extends BaseActivity {
    public static final String TITLE = "title";
    /**
     * Public so callers can build the bundle themselves; gotoActivity uses the same keys.
     */
    public static final String URL = "url";

    private DpTopbarView topbar;
    private WebView webview;

    /**
     * Opens the page url with title in the top bar.
     */
    public static void gotoActivity(Activity activity, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(URL, url);
        DpUIHelper.jump(activity, DpWebViewActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_web_page);
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(getIntent().getStringExtra(TITLE))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this));

        webview = (WebView) findViewById(R.id.webview);
        // The log and help pages are scripted.
        webview.getSettings().setJavaScriptEnabled(true);
        // DOM storage is on for pages that keep state in web storage.
        webview.getSettings().setDomStorageEnabled(true);
        // Links open in this page rather than in a browser.
        webview.setWebViewClient(new WebViewClient());
        // The "url" extra is loaded as given.
        webview.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity is torn down.
        webview.destroy();
        super.onDestroy();
    }
}
