/*
 * Sets a temporary time for a door device. The user enters an administrator password and picks a
 * date and time, and the confirm text in the top bar sends both to the equipment named in the
 * intent. The "type" extra chooses between two command families, and onSuccess reads the matching
 * "-l" reply, shows its outcome and closes the screen.
 */
package net.tordavan.app.danpin.ui.devices;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.ContainsEmojiEditText;
import net.tordavan.app.danpin.widget.CustomDatePicker;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpDoorTimeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.topbar)
    DpTopbarView topbar;
    @BindView(R.id.administrator_pw_et)
    ContainsEmojiEditText administratorPwEt;
    @BindView(R.id.temporary_time_tv)
    TextView temporaryTimeTv;
    CustomDatePicker customDatePicker;
    /**
     * Holds the picked time as "yyyy-MM-dd HH:mm" text, the same value shown in temporaryTimeTv.
     */
    String days;
    SimpleDateFormat format;
    Calendar ca, endca, startca;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_time_activity);
        ButterKnife.bind(this);
        initView();
        registerSocketBroadCast();
    }

    private void initView() {
        topbar.setTitle(getString(R.string.door_time))
                .setLeft_tv_gone()
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.ok), this);
        initDate();
    }

    @Override
    protected void onSuccess(ResultObj result) {
        super.onSuccess(result);
        Log.i("onResponse", "ac.resultUtil.getLast():" + ac.resultUtil.getLast());
        // Either reply kind is accepted whichever type was sent. Any matching reply closes the
        // screen, with a toast only for "error" or "success".
        if (ac.resultUtil.check(result, getIntent().getStringExtra("equipment_no"), "derwen-l") || ac.resultUtil.check(result, getIntent().getStringExtra("equipment_no"), "yuemas-l")) {
            if (ac.resultUtil.getLast().equals("error")) {
                DpUIHelper.t(this, getString(R.string.administrator_pw_error));
            } else if (ac.resultUtil.getLast().equals("success")) {
                DpUIHelper.t(this, getString(R.string.set_success));
            }
            finish();
        }
    }

    public void save() {
        // Requires the "type" extra; any value other than "derwen" selects the "yuemas" command.
        if (getIntent().getStringExtra("type").equals("derwen")) {
            type = "derwen-t";
        } else {
            type = "yuemas-t";
        }
        // Empty and too-short passwords get different tips, and six characters is the minimum
        // length that is sent.
        if (administratorPwEt.getText().toString().isEmpty()) {
            DpUIHelper.t(this, getString(R.string.temporary_administrator_tips));
        } else if (administratorPwEt.getText().toString().length() < 6) {
            DpUIHelper.t(this, getString(R.string.temporary_edit_tips));
        } else {
            showControlTip(getString(R.string.operation_error));
            ac.deviceControl.set_door_time(type, getIntent().getStringExtra("equipment_no"), administratorPwEt.getText().toString(),
                    temporaryTimeTv.getText().toString().replace("-", "").replace(":", "").replace(" ", ""));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    @OnClick(R.id.temporary_time_tv)
    public void onClick(View v) {
        // The top bar's confirm text also uses this listener. A click on right_tv saves, and the
        // time text opens the picker at the current value.
        switch (v.getId()) {
            case R.id.right_tv:
                save();
                break;
            case R.id.temporary_time_tv:
                customDatePicker.show(days);
                break;
        }

    }

    public void initDate() {
        ca = Calendar.getInstance();
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        endca = Calendar.getInstance();
        endca.add(Calendar.YEAR, 100);
        startca = Calendar.getInstance();
        startca.add(Calendar.YEAR, -1);
        // The picker range starts one year before now and ends at a fixed upper bound; each pick
        // updates both days and the label.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                days = time;
                temporaryTimeTv.setText(days);
            }
        }, format.format(startca.getTime()), "2099-12-31 23:59");
        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(true);
        // Starts with the current time, so the field holds a sendable value before any pick.
        days = format.format(ca.getTime());
        temporaryTimeTv.setText(days);
    }
}
