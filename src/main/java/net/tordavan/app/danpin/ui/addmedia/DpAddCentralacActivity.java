/*
 * Runs a two-step form on one screen. The first press of next hides the picture, shows the IP
 * input row and retitles the screen. The second press checks that field and forwards the typed IP,
 * together with the equipment_no extra received from the caller, to DpAddCentralacNumberActivity.
 * Cancel closes the screen. The visibility of centralacIv is the only marker of which step is
 * shown, so no separate state field exists.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;

/**
 * @desc 加入中央空调
 */
public class DpAddCentralacActivity extends BaseActivity {

    @BindView(R.id.centralac_title)
    TextView centralacTitle;
    @BindView(R.id.centralac_tips_1)
    TextView centralacTips1;
    @BindView(R.id.centralac_ip_et)
    EditText centralacIpEt;
    @BindView(R.id.centralac_ip_ll)
    LinearLayout centralacIpLl;
    @BindView(R.id.centralac_iv)
    ImageView centralacIv;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.next)
    Button next;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_add_centralac);
        // Must follow setContentView, because the bound views are looked up in the layout that
        // call installs; without the bind call every @BindView field stays null and next() fails
        // on its first access.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.cancel, R.id.next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.next:
                next();
                break;
        }
    }

    private void next() {
        // A visible image means the first step is still showing. INVISIBLE, unlike GONE, keeps the
        // image's space in the layout, so the screen does not shift when it is hidden.
        if (centralacIv.getVisibility() == View.VISIBLE) {
            centralacIpLl.setVisibility(View.VISIBLE);
            centralacIv.setVisibility(View.INVISIBLE);
            centralacTitle.setText("IP");
            centralacTips1.setText(getString(R.string.centralac_tips_2));

        } else {
            // TextUtils.isEmpty only tests for null or zero length, so a field holding just spaces
            // counts as filled. An empty field passes the tip text to DpUIHelper.t and stays on
            // this step.
            if (TextUtils.isEmpty(centralacIpEt.getText().toString())) {
                DpUIHelper.t(this, getString(R.string.centralac_tips_2));
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("ip", centralacIpEt.getText().toString());
                bundle.putString("equipment_no", getIntent().getStringExtra("equipment_no"));
                DpUIHelper.jump(this, DpAddCentralacNumberActivity.class, bundle);
            }
        }
    }
}
