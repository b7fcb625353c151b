package net.tordavan.app.danpin.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * Edits one line of text, such as the profile name or signature. The "title" extra names the
 * field in the top bar and "content" is the current text; save returns RESULT_OK with the edited
 * text under "content", back returns nothing.
 */
public class DpCInputActivity extends BaseActivity {
    private DpTopbarView topbar;
    private EditText contentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_c_input);
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(getIntent().getStringExtra("title"))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                });

        contentEt = (EditText) findViewById(R.id.content_et);
        String content = getIntent().getStringExtra("content");
        // With no "content" extra the field starts empty. The caret is set at the end so typing
        // continues the existing text.
        if (content != null) {
            contentEt.setText(content);
            contentEt.setSelection(content.length());
        }
    }

    private void save() {
        Bundle bundle = new Bundle();
        // The text is trimmed, so whitespace-only input comes back as "" and still with RESULT_OK.
        bundle.putString("content", contentEt.getText().toString().trim());
        setResult(RESULT_OK, bundle);
        finish();
    }
}
