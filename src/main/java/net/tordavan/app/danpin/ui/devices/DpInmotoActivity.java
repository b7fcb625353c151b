/*
 * Controls a motorised device described by a DpEquipment extra. The open, stop and close buttons,
 * a 0-100 seek bar and voice commands all end in operationValue or operationStop, which log the
 * action through the API and send it through deviceControl. Socket replies arrive in onSuccess,
 * which moves the button highlight and the seek bar via buttonState. An edit screen started with
 * request code 1000 hands back a changed equipment, whose title then refreshes the top bar.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentStatus;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * 智能电机
 */
public class DpInmotoActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    private DpTopbarView topbar;
    /**
     * Set from the equipment extra in initView and replaced after editing. Most methods
     * dereference it, so the extra must be present.
     */
    DpEquipment res;
    DpEquipmentStatus mDpEquipmentStatus;
    private TextView percent_tv;
    private CheckBox close;
    private CheckBox stop;
    private CheckBox open;
    private SeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_inmoto);
        initView();
        registerSocketBroadCast();
        voiceControlInit();
    }

    /**
     * 语音处理
     */
    @Override
    public String resutlDeal(String value) {
        // Keywords are tested in order, so text holding both the open and the close character is
        // treated as open. Unmatched text returns an empty reply and sends nothing.
        if (TextUtils.isEmpty(value))
            return "";
        if (value.contains("开")) {
            operationValue(100 + "");
            return "打开";
        } else if (value.contains("关")) {
            operationValue("0");
            return "关闭";
        } else if (value.contains("停")) {
            operationStop();
            return "暂停";
        }
        return "";
    }


    @SuppressWarnings({"ResourceType", "ResourceType"})
    private void initView() {
        res = (DpEquipment) getIntent().getSerializableExtra("equipment");
        // Only the first status is kept, and only as a marker that the device has reported state.
        // Without one, the buttons and seek bar keep their layout defaults.
        if (res.getStatuses() != null && res.getStatuses().size() > 0) {
            mDpEquipmentStatus = res.getStatuses().get(0);
        }
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(res.getTitle())
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.edit_equipment), editClickListener);
        close = (CheckBox) findViewById(R.id.close);
        close.setOnCheckedChangeListener(this);
        stop = (CheckBox) findViewById(R.id.stop);
        stop.setOnCheckedChangeListener(this);
        open = (CheckBox) findViewById(R.id.open);
        open.setOnCheckedChangeListener(this);
        percent_tv = (TextView) findViewById(R.id.percent);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        if (mDpEquipmentStatus != null) {
            if (res.isChecked()) {
                buttonState("open");
            } else {
                buttonState("close");
            }
            // Overrides the 0 or 100 that buttonState has just set with the stored progress.
            seekBar.setProgress(res.getProgress());
        }
    }

    private View.OnClickListener editClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "equipment");
            bundle.putSerializable("equipment", res);
            DpUIHelper.jumpForResult(_activity, DpEditEquipmentActivty.class, bundle, 1000);
        }
    };

    /**
     * percent is a string such as "0", "100" or the seek bar value. The tip is shown before the
     * command is logged and sent.
     */
    private void operationValue(String percent) {
        showControlTip(getString(R.string.control_error));
        ac.api.operationLog(res.getEquipment_no(), res.getTitle(), percent, this);
        ac.deviceControl.changeInmoto(res.getEquipment_no(), percent);
    }

    private void operationStop() {
        showControlTip(getString(R.string.control_error));
        ac.api.operationLog(res.getEquipment_no(), res.getTitle(), "stop", this);
        ac.deviceControl.stopOutmoto(res.getEquipment_no());
    }

    @Override
    protected void onSuccess(ResultObj obj) {
        super.onSuccess(obj);
        // Reacts only when resultUtil.check matches this equipment number with type outmoto. The
        // last reported value is then treated as a button state name.
        if (ac.resultUtil.check(obj, res.getEquipment_no(), "outmoto")) {
            this.buttonState(ac.resultUtil.getLast());
        }
    }

    /**
     * Uses the selected state, not the checked state, so highlighting a button never fires
     * onCheckedChanged and sends no command. Close also zeroes the bar, open fills it, and stop
     * leaves it as it is. Any other value changes nothing.
     */
    private void buttonState(String stat) {

        if ("close".equals(stat)) {
            close.setSelected(true);
            stop.setSelected(false);
            open.setSelected(false);
            seekBar.setProgress(0);
        } else if ("stop".equals(stat)) {
            stop.setSelected(true);
            close.setSelected(false);
            open.setSelected(false);
        } else if ("open".equals(stat)) {
            open.setSelected(true);
            close.setSelected(false);
            stop.setSelected(false);
            seekBar.setProgress(100);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for setProgress calls from code as well as for drags, so the percent label stays in
        // step with buttonState updates.
        percent_tv.setText(progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Commands go out only when a drag ends. setProgress from code does not reach here, so
        // state reported by the device is not echoed back to it.
        operationValue(seekBar.getProgress() + "");

    }

    public void onHelp(View view) {
        // The help page address is DpUrls.BASEUSELOG followed by the equipment number, an
        // ampersand and the current hardware number.
        DpWebViewActivity.gotoActivity(_activity, getString(R.string.use_log), DpUrls.BASEUSELOG + res.getEquipment_no() + "&" + ac.currentHardWare.getHardware_no());
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is not read, so every toggle of a button, on or off, sends that button's
        // command.
        switch (buttonView.getId()) {
            case R.id.open:
                operationValue("100");
                break;
            case R.id.stop:
                operationStop();
                break;
            case R.id.close:
                operationValue("0");
                break;
        }
    }

    /**
     * 智能电机修改名字后返回刷新界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Request code 1000 pairs with editClickListener. The returned equipment replaces res
            // entirely.
            res = (DpEquipment) data.getSerializableExtra("equipment");
            topbar.setTitle(res.getTitle());
        }
    }
}
