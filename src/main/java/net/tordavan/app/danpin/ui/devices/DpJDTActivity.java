/*
 * Shows and controls one device of the "jdt" kind, passed in the "equipment" intent extra: door,
 * alarm, window, lock, two user-labelled custom switches, and temperature, humidity and light
 * readings. Commands and status queries go out through deviceControl calls tagged with a code such
 * as "jdt-a" or "jdt-b1". Every reply comes back through onSuccess, where resultUtil is checked
 * against this equipment number and each code to update the matching views. On start a chain of
 * status queries runs, each reply sending the next one, capped by the shared count field.
 * Long-pressing a custom button renames it and saves both labels as the equipment's remote string
 * through updateEquipment; onApiSuccess then stores the new string, and leaving with back returns
 * remote and the equipment number to the caller.
 */
package net.tordavan.app.danpin.ui.devices;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileNotFoundException;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentStatus;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.ui.common.DpEditJDTActivity;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.ui.sign.DpStartAppPatternActivity;
import net.tordavan.app.danpin.ui.sign.SignPwdConfigManager;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * Implements OnClickListener so one onClick switch serves the two log buttons, the relieve, lock
 * and window images and short presses of both custom buttons; long presses on the custom buttons
 * have their own listeners.
 */
public class DpJDTActivity extends BaseFragmentActivity implements OnClickListener {
    /**
     * Equipment read from the intent in initView; every command, query and log call uses its
     * equipment number, and remote and status edits are made on this object so getResult and the
     * edit screen see them.
     */
    DpEquipment res;
    private DpTopbarView topbar;
    private TextView lock_tv, relieve_tv, temperture, light, humidity;
    private ImageView door, alarm, lock, relieve, window_open, window_stop, window_close;
    private Button control_log, alarm_log, btn_custom1, btn_custom2;
    /**
     * Reused by editClickListener on every edit click, so its keys are overwritten rather than
     * rebuilt; the lock path in onClick builds its own Bundle instead.
     */
    private Bundle bundle = new Bundle();
    String door_state_value, alarm_state_value, light_value, humidity_value, temperture_value, window_state,
            door_control_value;
    /**
     * Counts handled replies across the startup query chain and the jdt-p reply; it is never
     * reset, so once it passes the caps in onSuccess, later replies send no follow-up query.
     */
    int count = 0;
    String hardware_no;
    private TextView door_state, alarm_state;
    /**
     * Last known state of custom switch 1: "00" is off, anything else is on. It starts as off, is
     * set from the jdt-b status reply and the jdt-b1 toggle reply, and decides which value the
     * next click sends.
     */
    private String custom1_value = "00";
    private String custom2_value = "00";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_jdt);
        // initView must run first: it sets res, which check_state reads, and it calls
        // registerSocketBroadCast before the first query goes out.
        initView();
        check_state();
    }

    /**
     * Starts the status chain with the alarm query; onSuccess then moves through jdt-a, jdt-j,
     * jdt-t, jdt-h, jdt-l and jdt-b. The tip dialog shown here is hidden by whichever reply block
     * handles the answer.
     */
    private void check_state() {
        if (res != null) {
            ac.deviceControl.checkJDT_state(res.getEquipment_no(), "jdt-a");
            showControlTip(getString(R.string.net_error));
        }
    }

    /**
     * Reads the equipment, binds views and listeners, sets the custom labels from remote, wires
     * the topbar back and edit actions, and paints the window buttons from the stored status.
     */
    private void initView() {
        res = (DpEquipment) getIntent().getSerializableExtra("equipment");
        hardware_no = res.getEquipment_no();
        topbar = (DpTopbarView) this.findViewById(R.id.topbar);
        lock_tv = (TextView) this.findViewById(R.id.jdt_lock_tv);
        relieve_tv = (TextView) this.findViewById(R.id.jdt_relieve_tv);
        temperture = (TextView) this.findViewById(R.id.jdt_temperture);
        light = (TextView) this.findViewById(R.id.jdt_light);
        humidity = (TextView) this.findViewById(R.id.jdt_humidity);
        door_state = (TextView) this.findViewById(R.id.jdt_door_tv);
        alarm_state = (TextView) this.findViewById(R.id.jdt_alarm_tv);
        door = (ImageView) this.findViewById(R.id.jdt_door_iv);
        alarm = (ImageView) this.findViewById(R.id.jdt_alarm_iv);
        lock = (ImageView) this.findViewById(R.id.jdt_lock_iv);
        relieve = (ImageView) this.findViewById(R.id.jdt_relieve_iv);
        window_open = (ImageView) this.findViewById(R.id.jdt_window_open);
        window_stop = (ImageView) this.findViewById(R.id.jdt_window_stop);
        window_close = (ImageView) this.findViewById(R.id.jdt_window_close);
        control_log = (Button) this.findViewById(R.id.jdt_control_log);
        alarm_log = (Button) this.findViewById(R.id.jdt_alarm_log);
        btn_custom1 = (Button) this.findViewById(R.id.jdt_btn_custom1);
        btn_custom2 = (Button) this.findViewById(R.id.jdt_btn_custom2);
        btn_custom1.setOnClickListener(this);
        btn_custom2.setOnClickListener(this);
        Log.i("KKK", "res.getRemote():" + res.getRemote());
        // remote holds both custom labels joined by "_": "Fan_Light" sets button 1 to "Fan" and
        // button 2 to "Light". With no "_", the layout's own labels stay.
        if (!TextUtils.isEmpty(res.getRemote())) {
            String[] strs = res.getRemote().split("_");
            if (strs.length > 1) {
                btn_custom1.setText(strs[0]);
                btn_custom2.setText(strs[1]);
            }
        }

        btn_custom1.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Log.i("kkk", "长按事件1");
                // The dialog's own input field takes the new label; an empty entry shows an error
                // toast and leaves the dialog open.
                final DpConfirmDialog dialog = new DpConfirmDialog(DpJDTActivity.this, R.style.confirm_dialog);
                final EditText input = (EditText) dialog.findViewById(R.id.input);
                input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                input.setHint(getString(R.string.jdt_custom_edit));
                Log.i("kkk", "getRemote()==" + res.getRemote());
                dialog.toggleInput(true);
                dialog.config(getString(R.string.warm_prompt), new OnClickListener() {
                    public void onClick(View v) {
                        String in = input.getText().toString();
                        if (TextUtils.isEmpty(in)) {
                            DpUIHelper.t(_activity, getString(R.string.jdt_edit_erorr));
                            return;
                        } else {
                            // Rebuilds remote as the new label plus the kept second label. With
                            // remote "Fan_Light" and input "Pump", the result is "Pump_Light".
                            // When remote has no second label, the second button's current text is
                            // kept instead.
                            if (!TextUtils.isEmpty(res.getRemote()) && res.getRemote().split("_").length > 1) {
                                // This index is read only when remote contains a "_" separator,
                                // as written by these handlers.
                                String old = res.getRemote().split("_")[1];
                                input_remote = in + "_" + old;
                            } else {
                                input_remote = in + "_" + btn_custom2.getText().toString();
                            }
                            try {
                                ac.api.updateEquipment(res.getEquipment_id(), "", res.getTitle(), res.getSubtitle(),
                                        res.getIco_num(), res.getIco(), input_remote, "false", DpJDTActivity.this);
                                showControlTip(getString(R.string.control_error));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // The label is shown and the dialog closed right after the request is
                            // sent, before any reply; res.setRemote waits for onApiSuccess, which
                            // reads input_remote.
                            btn_custom1.setText(in);
                            dialog.dismiss();
                        }
                    }
                }).show();
                return true;
            }
        });
        btn_custom2.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Log.i("kkk", "长按事件2");
                final DpConfirmDialog dialog = new DpConfirmDialog(DpJDTActivity.this, R.style.confirm_dialog);
                final EditText input = (EditText) dialog.findViewById(R.id.input);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                dialog.toggleInput(true);
                input.setHint(getString(R.string.jdt_custom_edit));
                Log.i("kkk", "getRemote()==" + res.getRemote());
                dialog.config(getString(R.string.warm_prompt), new OnClickListener() {
                    public void onClick(View v) {
                        String in = input.getText().toString();
                        if (TextUtils.isEmpty(in)) {
                            DpUIHelper.t(_activity, getString(R.string.jdt_edit_erorr));
                            return;
                        } else {
                            // Keeps the first label from remote split at "_". With remote
                            // "Fan_Light" and input "Pump", the result is "Fan_Pump"; with remote
                            // "Fan" it is also "Fan_Pump". With an empty remote, button 1's
                            // current text is used.
                            if (!TextUtils.isEmpty(res.getRemote())) {
                                String old = res.getRemote().split("_")[0];
                                input_remote = old + "_" + in;
                            } else {
                                input_remote = btn_custom1.getText().toString() + "_" + in;
                            }
                            try {
                                ac.api.updateEquipment(res.getEquipment_id(), "", res.getTitle(), res.getSubtitle(),
                                        res.getIco_num(), res.getIco(), input_remote, "false", DpJDTActivity.this);
                                showControlTip(getString(R.string.control_error));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            btn_custom2.setText(in);
                            dialog.dismiss();
                        }
                    }
                }).show();
                return true;
            }
        });
        control_log.setOnClickListener(this);
        alarm_log.setOnClickListener(this);
        lock.setOnClickListener(this);
        relieve.setOnClickListener(this);
        window_close.setOnClickListener(this);
        window_stop.setOnClickListener(this);
        window_open.setOnClickListener(this);
        // Both the topbar back icon and the hardware back key end in getResult, so the caller
        // receives the remote as it stands at that moment.
        topbar.setTitle(res.getTitle())
                .setLeftImageButton(R.drawable.dp_ic_back_green, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getResult();
                    }
                }).setRightText(getString(R.string.edit_equipment), editClickListener);

        registerSocketBroadCast();
        window_init_state();
    }

    /**
     * Opens DpEditJDTActivity with the type, the hardware number and the current res object in the
     * shared bundle.
     */
    private OnClickListener editClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("kkk", "jump");
            bundle.putString("type", "equipment");
            bundle.putString("hardware_no", hardware_no);
            bundle.putSerializable("equipment", res);
            DpUIHelper.jump(_activity, DpEditJDTActivity.class, bundle);
        }
    };

    /**
     * Hands remote and equipment_no back with RESULT_OK and finishes; remote includes a label edit
     * only after onApiSuccess has stored it.
     */
    @SuppressLint("NewApi")
    public void getResult() {
        Intent intent = new Intent();
        intent.putExtra("remote", res.getRemote());
        intent.putExtra("equipment_no", res.getEquipment_no());
        this.setResult(Activity.RESULT_OK, intent);
        DpJDTActivity.this.finish();
        Log.i("tag", "跳转了");
    }

    /**
     * Reads the valve status of the first status entry, so getStatuses must not be empty. "up",
     * "stop" and "down" each give their own button the plain drawable and the other two the _press
     * drawable; any other non-empty value sets all three to _press, and a null or empty status
     * leaves the backgrounds unchanged.
     */
    private void window_init_state() {
        window_state = ((DpEquipmentStatus) res.getStatuses().get(0)).getStatus_valve();
        Log.i("kkk", "window_state==" + window_state);
        if (!TextUtils.isEmpty(window_state)) {
            if (window_state.equals("up")) {
                window_open.setBackgroundResource(R.drawable.jdt_window_open);
                window_stop.setBackgroundResource(R.drawable.jdt_window_stop_press);
                window_close.setBackgroundResource(R.drawable.jdt_window_close_press);
            } else if (window_state.equals("stop")) {
                window_open.setBackgroundResource(R.drawable.jdt_window_open_press);
                window_stop.setBackgroundResource(R.drawable.jdt_window_stop);
                window_close.setBackgroundResource(R.drawable.jdt_window_close_press);
            } else if (window_state.equals("down")) {
                window_open.setBackgroundResource(R.drawable.jdt_window_open_press);
                window_stop.setBackgroundResource(R.drawable.jdt_window_stop_press);
                window_close.setBackgroundResource(R.drawable.jdt_window_close);
            } else {
                window_open.setBackgroundResource(R.drawable.jdt_window_open_press);
                window_stop.setBackgroundResource(R.drawable.jdt_window_stop_press);
                window_close.setBackgroundResource(R.drawable.jdt_window_close_press);
            }
        }
    }

    /**
     * Every reply passes through all the blocks below, and each block runs only when
     * resultUtil.check accepts the reply for this equipment number and that block's code, reading
     * the value from getLast. Each handled block first hides the tip dialog shown when the request
     * went out.
     */
    @Override
    protected void onSuccess(ResultObj resObj) {
        super.onSuccess(resObj);
        if (ac.resultUtil.check(resObj, res.getEquipment_no(), "jdt-o")) {
            hideControlTipDlg();
            Log.i("kkk", "jdt-o====" + ac.resultUtil.getLast());
            door_control_value = ac.resultUtil.getLast();
            // Only "unlock" changes the view; any other value just closes the tip.
            if (door_control_value.equals("unlock")) {
                lock_tv.setText(getString(R.string.jdt_lock_open));
                DpUIHelper.t(this, getString(R.string.jdt_lock_open));
            }
        }

        if (ac.resultUtil.check(resObj, res.getEquipment_no(), "jdt-j")) {
            hideControlTipDlg();
            Log.i("kkk", "jdt-j====" + ac.resultUtil.getLast());
            door_state_value = ac.resultUtil.getLast();
            // Values other than "open" and "close" leave the door image and text as they were.
            if (door_state_value.equals("open")) {
                door.setBackgroundResource(R.drawable.jdt_door_open);
                door_state.setText(getString(R.string.jdt_door_open));
                door_state.setTextColor(getResources().getColor(R.color.dp_green));
            }
            if (door_state_value.equals("close")) {
                door.setBackgroundResource(R.drawable.jdt_door_close);
                door_state.setText(getString(R.string.jdt_door_close));
                door_state.setTextColor(getResources().getColor(R.color.dp_gray));
            }
            // Second step of a full chain: count goes from 1 to 2, still within 5, so the
            // temperature query follows.
            count++;
            if (count <= 5) {
                ac.deviceControl.checkJDT_state(res.getEquipment_no(), "jdt-t");
                showControlTip(getString(R.string.net_error));
            }
        }

        if (ac.resultUtil.check(resObj, res.getEquipment_no(), "jdt-a")) {
            hideControlTipDlg();
            Log.i("kkk", "jdt-a===" + ac.resultUtil.getLast());
            alarm_state_value = ac.resultUtil.getLast();
            if (alarm_state_value.equals("alarm")) {
                relieve.setBackgroundResource(R.drawable.jdt_relieve);
                alarm.setBackgroundResource(R.drawable.jdt_alarm_open);
                alarm_state.setTextColor(getResources().getColor(R.color.dp_red));
            }
            // "none" is shown the same as "cancel": inactive relieve image, closed alarm image,
            // gray text.
            if (alarm_state_value.equals("cancel") || alarm_state_value.equals("none")) {
                relieve.setBackgroundResource(R.drawable.jdt_unrelieve);
                alarm.setBackgroundResource(R.drawable.jdt_alarm_close);
                alarm_state.setTextColor(getResources().getColor(R.color.dp_gray));
            }
            // First step of the chain: count goes from 0 to 1, so the door query is sent next.
            count++;
            if (count <= 5) {
                ac.deviceControl.checkJDT_state(res.getEquipment_no(), "jdt-j");
                showControlTip(getString(R.string.net_error));
            }
        }

        // Window reply: the value is written into the first status entry before window_init_state
        // runs, because that method reads from res and not from the reply.
        if (ac.resultUtil.check(resObj, res.getEquipment_no(), "jdt")) {
            hideControlTipDlg();
            Log.i("kkk", "jdt===" + ac.resultUtil.getLast());
            window_state = ac.resultUtil.getLast();
            ((DpEquipmentStatus) res.getStatuses().get(0)).setStatus_valve(window_state);
            window_init_state();
        }
        if (ac.resultUtil.check(resObj, res.getEquipment_no(), "jdt-t")) {
            hideControlTipDlg();
            Log.i("kkk", "jdt-t=====" + ac.resultUtil.getLast());
            temperture_value = ac.resultUtil.getLast();
            temperture.setText(temperture_value + "°C");
            // In a full chain count becomes 3 here, and the humidity query follows.
            count++;
            if (count <= 5) {
                ac.deviceControl.checkJDT_state(res.getEquipment_no(), "jdt-h");
                showControlTip(getString(R.string.net_error));
            }
        }

        if (ac.resultUtil.check(resObj, res.getEquipment_no(), "jdt-h")) {
            hideControlTipDlg();
            Log.i("kkk", "jdt-h====" + ac.resultUtil.getLast());
            humidity_value = ac.resultUtil.getLast();
            humidity.setText(humidity_value + "%Rh");
            // count becomes 4, then the light query is sent.
            count++;
            if (count <= 5) {
                ac.deviceControl.checkJDT_state(res.getEquipment_no(), "jdt-l");
                showControlTip(getString(R.string.net_error));
            }
        }

        if (ac.resultUtil.check(resObj, res.getEquipment_no(), "jdt-l")) {
            hideControlTipDlg();
            Log.i("kkk", "jdt-l===" + ac.resultUtil.getLast());
            light_value = ac.resultUtil.getLast();
            light.setText(light_value + "lux");
            // count is 5 after this step in a full chain. The cap here is 6, one above the earlier
            // steps, so with one extra count from a jdt-p reply (a 1, j 2, p 3, t 4, h 5, l 6) the
            // chain still reaches jdt-b.
            count++;
            if (count <= 6) {
                ac.deviceControl.checkJDT_state(res.getEquipment_no(), "jdt-b");
                showControlTip(getString(R.string.net_error));
            }
        }

        if (ac.resultUtil.check(resObj, res.getEquipment_no(), "jdt-b")) {
            hideControlTipDlg();
            Log.i("kkk", "jdt-b===" + ac.resultUtil.getLast());
            // The reply holds both switch states around "_": "00_FF" shows button 1 off (gray,
            // jdt_custom_bg) and button 2 on (green, jdt_btn). Any half other than "00" counts as
            // on.
            String[] strs = ac.resultUtil.getLast().split("_");
            custom1_value = strs[0];
            custom2_value = strs[1];

            if (custom1_value.equals("00")) {
                btn_custom1.setTextColor(getResources().getColor(R.color.dp_gray));
                btn_custom1.setBackground(getResources().getDrawable(R.drawable.jdt_custom_bg));
            } else {
                btn_custom1.setTextColor(getResources().getColor(R.color.dp_green));
                btn_custom1.setBackground(getResources().getDrawable(R.drawable.jdt_btn));
            }

            if (custom2_value.equals("00")) {
                btn_custom2.setTextColor(getResources().getColor(R.color.dp_gray));
                btn_custom2.setBackground(getResources().getDrawable(R.drawable.jdt_custom_bg));
            } else {
                btn_custom2.setTextColor(getResources().getColor(R.color.dp_green));
                btn_custom2.setBackground(getResources().getDrawable(R.drawable.jdt_btn));
            }

            // Last step of the chain; no further query is sent.
            count++;
        }

        // Result of a custom button 1 toggle. The toast uses the button's current label. Any
        // reply other than "00" is stored as "FF", so the next click sends "00".
        if (ac.resultUtil.check(resObj, res.getEquipment_no(), "jdt-b1")) {
            hideControlTipDlg();
            Log.i("kkk", "jdt-b1===" + ac.resultUtil.getLast());
            if (ac.resultUtil.getLast().equals("00")) {
                DpUIHelper.t(_activity, btn_custom1.getText().toString() + getString(R.string.close));
                btn_custom1.setTextColor(getResources().getColor(R.color.dp_gray));
                btn_custom1.setBackground(getResources().getDrawable(R.drawable.jdt_custom_bg));
                custom1_value = "00";

            } else {
                DpUIHelper.t(_activity, btn_custom1.getText().toString() + getString(R.string.open));
                btn_custom1.setTextColor(getResources().getColor(R.color.dp_green));
                btn_custom1.setBackground(getResources().getDrawable(R.drawable.jdt_btn));
                custom1_value = "FF";
            }
            Log.i("KKK", "custom1_value==" + custom1_value);
        }

        // Same handling as jdt-b1, for the second button and custom2_value.
        if (ac.resultUtil.check(resObj, res.getEquipment_no(), "jdt-b2")) {
            hideControlTipDlg();
            Log.i("kkk", "jdt-b2===" + ac.resultUtil.getLast());
            if (ac.resultUtil.getLast().equals("00")) {
                DpUIHelper.t(_activity, btn_custom2.getText().toString() + getString(R.string.close));
                btn_custom2.setTextColor(getResources().getColor(R.color.dp_gray));
                btn_custom2.setBackground(getResources().getDrawable(R.drawable.jdt_custom_bg));
                custom2_value = "00";
            } else {
                DpUIHelper.t(_activity, btn_custom2.getText().toString() + getString(R.string.open));
                btn_custom2.setTextColor(getResources().getColor(R.color.dp_green));
                btn_custom2.setBackground(getResources().getDrawable(R.drawable.jdt_btn));
                custom2_value = "FF";
            }
            Log.i("KKK", "custom2_value==" + custom2_value);
        }

        // Shows the alarm state without reading the reply value, and adds to count without sending
        // a query.
        if (ac.resultUtil.check(resObj, res.getEquipment_no(), "jdt-p")) {
            hideControlTipDlg();
            Log.i("kkk", "jdt-p===" + ac.resultUtil.getLast());
            relieve.setBackgroundResource(R.drawable.jdt_relieve);
            alarm.setBackgroundResource(R.drawable.jdt_alarm_open);
            alarm_state.setTextColor(getResources().getColor(R.color.dp_red));
            count++;
        }
    }

    /**
     * Short clicks: the log buttons open web pages; each other view sends one device command,
     * records it with operationLog and shows the tip dialog until the matching reply in onSuccess
     * hides it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.jdt_control_log:
            // Both log pages get their parameters appended to a DpUrls base, joined by "&"; the
            // alarm log also includes the hardware number of currentHardWare.
            DpWebViewActivity.gotoActivity(_activity, getString(R.string.jdt_control_log), DpUrls.JDTLOG
                    + res.getEquipment_no() + "&" + ac.user_id);
            break;
        case R.id.jdt_alarm_log:
            DpWebViewActivity.gotoActivity(_activity, getString(R.string.jdt_alarm_log), DpUrls.JDTWARM
                    + ac.currentHardWare.getHardware_no() + "&" + res.getEquipment_no() + "&" + ac.user_id);
            break;
        case R.id.jdt_relieve_iv:
            ac.deviceControl.jdt_contorl(res.getEquipment_no(), "jdt-a", "cancel");
            ac.api.operationLog(res.getEquipment_no(), getString(R.string.jdt_log_relieve), "cancel", this);
            showControlTip(getString(R.string.control_error));
            break;
        case R.id.jdt_btn_custom1:
            // Toggles by the stored state, not the button's look: "00" sends "FF", anything else
            // sends "00". custom1_value changes only when the jdt-b1 reply arrives, so a second
            // click before then sends the same value again. The log call passes the state before
            // the toggle.
            if (custom1_value.equals("00")) {
                ac.deviceControl.jdt_contorl(res.getEquipment_no(), "jdt-b1", "FF");
                ac.api.operationLog(res.getEquipment_no(), custom1_value, "FF", this);
                showControlTip(getString(R.string.control_error));
            } else {
                ac.deviceControl.jdt_contorl(res.getEquipment_no(), "jdt-b1", "00");
                ac.api.operationLog(res.getEquipment_no(), custom1_value, "00", this);
                showControlTip(getString(R.string.control_error));
            }
            break;
        case R.id.jdt_btn_custom2:
            if (custom2_value.equals("00")) {
                ac.deviceControl.jdt_contorl(res.getEquipment_no(), "jdt-b2", "FF");
                ac.api.operationLog(res.getEquipment_no(), custom2_value, "FF", this);
                showControlTip(getString(R.string.control_error));
            } else {
                ac.deviceControl.jdt_contorl(res.getEquipment_no(), "jdt-b2", "00");
                ac.api.operationLog(res.getEquipment_no(), custom2_value, "00", this);
                showControlTip(getString(R.string.control_error));
            }
            break;
        case R.id.jdt_lock_iv:
            // With a gesture set for this equipment, unlocking goes through
            // DpStartAppPatternActivity, which gets res in a new Bundle, and no command is sent
            // from here. Otherwise "unlock" is sent directly and its reply is handled under jdt-o.
            if (SignPwdConfigManager.getInstance(_activity).getGestureState(res.getEquipment_no())) {

                Bundle bundle = new Bundle();
                bundle.putString("type", "equipment");
                bundle.putSerializable("equipment", res);
                DpUIHelper.jump(_activity, DpStartAppPatternActivity.class, bundle);

            } else {
                ac.deviceControl.jdt_contorl(res.getEquipment_no(), "jdt-o", "unlock");
                ac.api.operationLog(res.getEquipment_no(), getString(R.string.jdt_log_unlock), "unlock", this);
                showControlTip(getString(R.string.control_error));
            }
            break;
        case R.id.jdt_window_open:
            // The three window buttons share the "jdt" code with the values "up", "stop" and
            // "down"; the reply repaints them through window_init_state.
            ac.deviceControl.jdt_contorl(res.getEquipment_no(), "jdt", "up");
            ac.api.operationLog(res.getEquipment_no(), getString(R.string.jdt_log_up), "up", this);
            showControlTip(getString(R.string.control_error));
            break;
        case R.id.jdt_window_stop:
            ac.deviceControl.jdt_contorl(res.getEquipment_no(), "jdt", "stop");
            ac.api.operationLog(res.getEquipment_no(), getString(R.string.jdt_log_stop), "stop", this);
            showControlTip(getString(R.string.control_error));
            break;
        case R.id.jdt_window_close:
            ac.deviceControl.jdt_contorl(res.getEquipment_no(), "jdt", "down");
            ac.api.operationLog(res.getEquipment_no(), getString(R.string.jdt_log_down), "down", this);
            showControlTip(getString(R.string.control_error));
            break;
        }
    }

    /**
     * Only the updateEquipment reply is handled here: it stores input_remote into res, which
     * getResult and later label edits read.
     */
    @Override
    public void onApiSuccess(DpResult result, String method) {
        super.onApiSuccess(result, method);
        if ("updateEquipment".equals(method)) {
            hideControlTipDlg();
            DpUIHelper.t(_activity, getString(R.string.modify_device_success));
            res.setRemote(input_remote);
        }
    }

    /**
     * Remote string built by the most recent confirmed label edit. Both long-press handlers write
     * it and onApiSuccess reads it, so if a second edit is confirmed before the first reply, the
     * later string is the one stored.
     */
    private String input_remote;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event is handled, returning true so it is not passed on; held
        // repeats and all other keys return false without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            getResult();
            return true;
        } else {
            return false;
        }
    }

}
