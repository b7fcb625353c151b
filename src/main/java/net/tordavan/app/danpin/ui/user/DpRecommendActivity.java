/*
 * Shows the user's invite code and lets them copy it to the clipboard. The share link is built
 * once in initView from DpUrls.SHARE_URL followed by the code. Both the copy and share buttons are
 * hidden when the user has no code.
 */
package net.tordavan.app.danpin.ui.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpRecommendActivity extends BaseActivity implements View.OnClickListener {
    private DpTopbarView topbar;

    String share_url = "";

    TextView code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_recommend_awards);
        initView();
    }

    private void initView() {
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(R.string.recommend_title).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this));

        code = (TextView) findView(R.id.code);
        code.setText(ac.invite_code);
        share_url = DpUrls.SHARE_URL + ac.invite_code;

        findViewById(R.id.copy).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);

        // Hiding both buttons when there is no code means an empty value can never be copied.
        if (TextUtils.isEmpty(ac.invite_code)) {
            findViewById(R.id.copy).setVisibility(View.GONE);
            findViewById(R.id.share).setVisibility(View.GONE);
        }
    }

    /**
     * Puts the text on the system clipboard as plain text, with leading and trailing whitespace
     * trimmed.
     */
    public static void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * Returns the current clipboard text, trimmed the same way copy trims what it stores.
     */
    public static String paste(Context context) {
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return cmb.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy:
                // Copies the text shown in the view, which initView set to the invite code, then
                // confirms with a toast.
                copy(code.getText().toString(), _activity);
                DpUIHelper.t(_activity, getResources().getString(R.string.copy_success));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
