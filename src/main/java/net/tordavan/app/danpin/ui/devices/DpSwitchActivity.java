/*
 * Shows one device passed in the "equipment" intent extra and lets the user switch it on or off,
 * sending commands that depend on its type: "jack", "switch", "danhuo" or "valve". A tap logs the
 * operation and sends an open or close command, while the button's selected state changes only
 * when onSuccess receives a matching reply. For "jack" devices it also queries voltage and power
 * and shows them in a row that is otherwise hidden. Text given to resutlDeal triggers the same
 * commands, and returning from the edit screen replaces the held equipment and its title.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpSwitchActivity extends BaseActivity implements
        OnClickListener {

    private Button checkBox;
    /**
     * Every command, log entry and reply check uses this object's equipment number and type, so it
     * must be set before any of them run.
     */
    DpEquipment res;
    LinearLayout jack_ll;
    TextView voltage;
    TextView electric_current;

    private DpTopbarView topbar;
    /**
     * The request code 1000 must match the check in onActivityResult, or the edited equipment is
     * ignored.
     */
    private OnClickListener editClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "equipment");
            bundle.putSerializable("equipment", res);
            DpUIHelper.jumpForResult(_activity,
                    DpEditEquipmentActivty.class, bundle, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_switch);
        // initView reads the "equipment" extra and calls res.getTitle() at once, so starting this
        // screen without that extra throws a NullPointerException here.
        initView();
        registerSocketBroadCast();
        voiceControlInit();
    }

    private void initView() {
        res = (DpEquipment) getIntent().getSerializableExtra("equipment");
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(res.getTitle()).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this)).setRightText(getString(R.string.edit_equipment), editClickListener);

        System.out.println("res:::::::"+res.getEquipment_no());
        System.out.println("type:::::::"+res.getType());
        jack_ll = (LinearLayout) findViewById(R.id.jack_ll);
        voltage = (TextView) findViewById(R.id.voltage);
        electric_current = (TextView) findViewById(R.id.electric_current);

        // Only "jack" devices show the voltage and power row; any other type hides it and sends no
        // queries.
        if ("jack".equals(res.getType())) {
            jack_ll.setVisibility(View.VISIBLE);
            queryJackParam();
        } else {
            jack_ll.setVisibility(View.GONE);
        }
        checkBox = (Button) findViewById(R.id.checkbox);
        // The initial state comes from the passed equipment; after this, only onSuccess replies
        // change it.
        checkBox.setSelected(res.isChecked());
        checkBox.setOnClickListener(this);
    }

    private void queryJackParam() {
        showControlTip(getString(R.string.query_error));
        // 查询电压
        ac.deviceControl.queryJackV(res.getEquipment_no());

        // 查询电流
        jack_ll.postDelayed(new Runnable() {
            @Override
            public void run() {
                ac.deviceControl.queryJackW(res.getEquipment_no());
            }
        }, 1000);
    }

    @Override
    protected void onSuccess(ResultObj result) {
        super.onSuccess(result);
        // Each branch reads getLast only after a check against this device's number and a key. For
        // "switch" and "danhuo", a value of "FF" selects the button and any other value clears it.
        if (ac.resultUtil.check(result, res.getEquipment_no(), "switch")) {
            checkBox.setSelected("FF".equals(ac.resultUtil.getLast()));
        } else if (ac.resultUtil.check(result, res.getEquipment_no(), "jack-v")) {
            // Shows the reported value with its unit, so a value of 220 is shown as "220 V".
            voltage.setText(ac.resultUtil.getLast() + " V");
        } else if (ac.resultUtil.check(result, res.getEquipment_no(), "jack-w")) {
            electric_current.setText(ac.resultUtil.getLast() + " W");
        } else if (ac.resultUtil.check(result, res.getEquipment_no(), "danhuo")) {
            checkBox.setSelected("FF".equals(ac.resultUtil.getLast()));
        }
    }

    @Override
    public String resutlDeal(String message) {
        // Null or empty text sends no command and returns "".
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        // "开" is tested before "关", so text containing both opens the device. An unknown type
        // sends nothing but still returns the action text.
        if (message.contains("开")) {
            if ("jack".equals(res.getType())) {
                ac.deviceControl.openJack(res.getEquipment_no());
            } else if ("switch".equals(res.getType())
                    || "danhuo".equals(res.getType())) {
                ac.deviceControl.switchOpen(res.getType(), res.getEquipment_no());
            } else if ("valve".equals(res.getType())) {
                ac.deviceControl.openValve(res.getEquipment_no());
            }
            return "打开";
        } else if (message.contains("关")) {
            if ("jack".equals(res.getType())) {
                ac.deviceControl.closeJack(res.getEquipment_no());
            } else if ("switch".equals(res.getType())
                    || "danhuo".equals(res.getType())) {
                ac.deviceControl
                        .switchClose(res.getType(), res.getEquipment_no());
            } else if ("valve".equals(res.getType())) {
                ac.deviceControl.closeValve(res.getEquipment_no());
            }
            return "关闭";
        }
        return "";
    }

    public void onHelp(View view) {
        // The log URL is BASEUSELOG, then the equipment number, then "&" and the current hardware
        // number. The same string is logged and then opened under the use_log title.
        LogUtils.d(DpUrls.BASEUSELOG + res.getEquipment_no() + "&" + ac.currentHardWare.getHardware_no());
        DpWebViewActivity.gotoActivity(_activity, getString(R.string.use_log), DpUrls.BASEUSELOG + res.getEquipment_no() + "&" + ac.currentHardWare.getHardware_no());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 1000 swaps in the edited equipment, and later
        // commands use it. Only the title is refreshed; the button and the jack row keep their
        // current state.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            res = (DpEquipment) data.getSerializableExtra("equipment");
            topbar.setTitle(res.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        showControlTip(getString(R.string.control_error));
        // A selected button means the device is on, so it is closed and logged as "00"; otherwise
        // it is opened and logged as "FF". The button is not toggled here and waits for the
        // device's reply.
        if (checkBox.isSelected()) {
            ac.api.operationLog(res.getEquipment_no(), res.getTitle(), "00", this);
            if ("jack".equals(res.getType())) {
                ac.deviceControl.closeJack(res.getEquipment_no());
            } else if ("switch".equals(res.getType())
                    || "danhuo".equals(res.getType())) {
                ac.deviceControl
                        .switchClose(res.getType(), res.getEquipment_no());
            } else if ("valve".equals(res.getType())) {
                ac.deviceControl.closeValve(res.getEquipment_no());
            }
        } else {
            ac.api.operationLog(res.getEquipment_no(), res.getTitle(), "FF", this);
            if ("jack".equals(res.getType())) {
                ac.deviceControl.openJack(res.getEquipment_no());
            } else if ("switch".equals(res.getType())
                    || "danhuo".equals(res.getType())) {
                ac.deviceControl.switchOpen(res.getType(), res.getEquipment_no());
            } else if ("valve".equals(res.getType())) {
                ac.deviceControl.openValve(res.getEquipment_no());
            }
        }
    }
}
