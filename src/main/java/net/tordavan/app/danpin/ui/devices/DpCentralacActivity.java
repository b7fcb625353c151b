/*
 * Shows and controls one central air-conditioning unit, identified by the equipment passed in the
 * launching intent. On creation it reads that equipment and sends two query commands through the
 * shared device-control channel. Replies arrive in onSuccess, which matches each one to a command
 * key for this equipment number. It then updates the views through setStatus, setMode and
 * setSpeed. Taps in onClick only send commands, so the mode and speed highlights change only when
 * a reply comes back. The power state lives in the switch image, which onClick reads to decide
 * whether to send on or off.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpCentralacActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.topbar)
    DpTopbarView topbar;
    @BindView(R.id.centralac_switch)
    ImageView centralacSwitch;
    @BindView(R.id.temperature_indoor_tv)
    TextView temperatureIndoorTv;
    @BindView(R.id.temperature_tv)
    TextView temperatureTv;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.small_icon)
    ImageView smallIcon;
    @BindView(R.id.small)
    TextView small;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.refrigeration)
    TextView refrigeration;
    @BindView(R.id.heating)
    TextView heating;
    @BindView(R.id.dehumidify)
    TextView dehumidify;
    @BindView(R.id.offer)
    TextView offer;
    @BindView(R.id.auto1)
    TextView auto1;
    @BindView(R.id.lowwind)
    TextView lowwind;
    @BindView(R.id.midwind)
    TextView midwind;
    @BindView(R.id.highwind)
    TextView highwind;
    @BindView(R.id.breeze)
    TextView breeze;
    @BindView(R.id.auto2)
    TextView auto2;
    @BindView(R.id.temperature_mask_increase)
    LinearLayout temperatureMaskIncrease;
    @BindView(R.id.temperature_mask_reduce)
    LinearLayout temperatureMaskReduce;
    @BindView(R.id.reduce)
    ImageView reduce;
    @BindView(R.id.increase)
    ImageView increase;
    @BindView(R.id.mode_mask)
    LinearLayout modeMask;
    @BindView(R.id.speed_mask)
    LinearLayout speedMask;
    /**
     * Equipment being controlled. Its equipment number keys every command sent and every reply
     * check, so it must be set before any query goes out. It is replaced when the edit screen
     * returns a result.
     */
    DpEquipment res;
    /**
     * Starts true and is cleared by the first centralac-u reply, so the remote comparison in
     * onSuccess runs at most once per activity instance.
     */
    private boolean compare = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_centralac);
        ButterKnife.bind(this);
        // initView must run before initDate because initDate dereferences res, which initView
        // assigns.
        initView();
        registerSocketBroadCast();
        initDate();
    }

    private void initDate() {
        // Requests the full state. The reply is the underscore-separated record parsed by the
        // first branch of onSuccess.
        ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac", "query");
        // Requests the remote setting. The reply is compared once against res.getRemote() in the
        // last branch of onSuccess.
        ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-u", "query");
    }

    private void initView() {
        // If the intent carries no "equipment" extra, res is null and the getTitle call below
        // throws NullPointerException.
        res = (DpEquipment) this.getIntent().getSerializableExtra("equipment");
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar
                .setTitle(res.getTitle())
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.edit_equipment), editClickListener);
        System.out.println("res:::::::" + res.getEquipment_no());
        System.out.println("type:::::::" + res.getType());
    }

    /**
     * Opens the edit screen with the current equipment and request code 1000, which
     * onActivityResult checks for.
     */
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
     * Tries the command keys in order and handles only the first that matches this equipment
     * number. For a match, getLast supplies that reply's payload.
     */
    @Override
    protected void onSuccess(ResultObj resultObj) {
        super.onSuccess(resultObj);
        if (ac.resultUtil.check(resultObj, res.getEquipment_no(), "centralac")) {
            Log.i("onResponse", ac.resultUtil.getLast());
            String allmessage[] = ac.resultUtil.getLast().split("_");
            // A full-state reply needs at least six fields, or it is ignored. For example,
            // "on_on_26_24_cold_low" splits into status "on", switch "on", indoor "26", target
            // "24", mode "cold" and speed "low".
            if (allmessage.length > 5) {
                setStatus(allmessage[0], R.id.status);
                setStatus(allmessage[1], R.id.centralac_switch);
                setStatus(allmessage[2], R.id.temperature_indoor_tv);
                setStatus(allmessage[3], R.id.temperature_tv);
                // Field 4 (the mode) drives both the summary label and icon and the mode button
                // highlight.
                setStatus(allmessage[4], R.id.small);
                setMode(allmessage[4]);
                setSpeed(allmessage[5]);
            }
        } else if (ac.resultUtil.check(resultObj, res.getEquipment_no(), "centralac-m")) {
            Log.i("onResponse", ac.resultUtil.getLast());
            setMode(ac.resultUtil.getLast());
            setStatus(ac.resultUtil.getLast(), R.id.small);
        } else if (ac.resultUtil.check(resultObj, res.getEquipment_no(), "centralac-s")) {
            Log.i("onResponse", ac.resultUtil.getLast());
            setSpeed(ac.resultUtil.getLast());
        } else if (ac.resultUtil.check(resultObj, res.getEquipment_no(), "centralac-e")) {
            Log.i("onResponse", ac.resultUtil.getLast());
            setStatus(ac.resultUtil.getLast(), R.id.temperature_indoor_tv);
        } else if (ac.resultUtil.check(resultObj, res.getEquipment_no(), "centralac-l")) {
            Log.i("onResponse", ac.resultUtil.getLast());
            setStatus(ac.resultUtil.getLast(), R.id.status);
        } else if (ac.resultUtil.check(resultObj, res.getEquipment_no(), "centralac-p")) {
            Log.i("onResponse", ac.resultUtil.getLast());
            setStatus(ac.resultUtil.getLast(), R.id.centralac_switch);
        } else if (ac.resultUtil.check(resultObj, res.getEquipment_no(), "centralac-t")) {
            Log.i("onResponse", ac.resultUtil.getLast());
            setStatus(ac.resultUtil.getLast(), R.id.temperature_tv);
        } else if (ac.resultUtil.check(resultObj, res.getEquipment_no(), "centralac-u")) {
            // Only the first centralac-u reply is examined. Later ones fall through with no
            // effect, including any reply to the update sent below.
            if (compare) {
                compare = false;
                Log.i("onResponse", ac.resultUtil.getLast());
                String allmessage[] = ac.resultUtil.getLast().split("_");
                String allRemote[] = res.getRemote().split("_");
                // Both strings need at least two underscore-separated fields. Otherwise nothing is
                // compared or sent.
                if (allmessage.length > 1 && allRemote.length > 1) {
                    Log.i("onResponse", "allmessage[0]:" + allmessage[0] + " allRemote[0]:" + allRemote[0] + " allmessage[1]:" + allmessage[1] + " allRemote[1]:" + allRemote[1] + " ");
                    // The empty statement means nothing happens when both leading fields match.
                    // For example, reply "a_b" against remote "a_c" differs in the second field,
                    // so the else branch pushes the stored remote string to the device.
                    if (allmessage[0].equals(allRemote[0]) && allmessage[1].equals(allRemote[1])) ;
                    else
                        ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-u", res.getRemote());
                }
            }
        }
    }

    @OnClick({R.id.auto1, R.id.auto2, R.id.breeze, R.id.centralac_switch, R.id.dehumidify, R.id.heating, R.id.highwind, R.id.increase, R.id.lowwind, R.id.midwind, R.id.offer, R.id.reduce, R.id.refrigeration})
    @Override
    public void onClick(View v) {
        // Every control other than the two temperature arrows shows the control tip at once. The
        // arrows show it only when the step stays in range and a command is actually sent.
        if (v.getId() != R.id.reduce && v.getId() != R.id.increase)
            showControlTip(getString(R.string.control_error));
        switch (v.getId()) {
            case R.id.auto1:
                ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-m", "auto");
                break;
            case R.id.auto2:
                ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-s", "auto");
                break;
            case R.id.breeze:
                ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-s", "slight");
                break;
            case R.id.centralac_switch:
                // The power state is inferred by comparing the switch image's current drawable
                // state with the "press" drawable. setStatus shows that image only after an "on"
                // report, so a match means the unit is on and "off" is sent.
                Drawable.ConstantState t1 = centralacSwitch.getDrawable().getCurrent().getConstantState();
                Drawable.ConstantState t2 = getDrawable(R.drawable.centralac_switch_press).getConstantState();
                Log.i("onResponse", "t1:" + t1 + " t2" + t2 + " " + t2.equals(t1));
                if (t1.equals(t2))
                    ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-p", "off");
                else
                    ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-p", "on");
                break;
            case R.id.dehumidify:
                ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-m", "dehumi");
                break;
            case R.id.heating:
                ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-m", "heat");
                break;
            case R.id.highwind:
                ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-s", "high");
                break;
            case R.id.increase:
                // Raises the target by one only while the shown value is below 32. For example, 31
                // sends "32", and 32 sends nothing. parseInt throws NumberFormatException if the
                // text is not a plain integer, for example before any reply has filled it in.
                if (Integer.parseInt(temperatureTv.getText().toString()) < 32) {
                    showControlTip(getString(R.string.control_error));
                    ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-t", "" + (Integer.parseInt(temperatureTv.getText().toString()) + 1));
                }
                break;
            case R.id.lowwind:
                ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-s", "low");
                break;
            case R.id.midwind:
                ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-s", "medium");
                break;
            case R.id.offer:
                ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-m", "air");
                break;
            case R.id.reduce:
                // Lowers the target by one only while the shown value is above 16. For example, 17
                // sends "16", and 16 sends nothing.
                if (Integer.parseInt(temperatureTv.getText().toString()) > 16) {
                    showControlTip(getString(R.string.control_error));
                    ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-t", "" + (Integer.parseInt(temperatureTv.getText().toString()) - 1));
                }
                break;
            case R.id.refrigeration:
                ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-m", "cold");
                break;
        }
    }

    /**
     * Maps a mode or speed word from the device to its localized label. Any unknown word yields an
     * empty string, which blanks the summary text.
     */
    private String getSmallName(String in) {
        String out = "";
        switch (in) {
            case "cold":
                out = getString(R.string.centralac_refrigeration);
                break;
            case "heat":
                out = getString(R.string.centralac_heating);
                break;
            case "dehumi":
                out = getString(R.string.centralac_dehumidify);
                break;
            case "air":
                out = getString(R.string.centralac_offer);
                break;
            case "auto":
                out = getString(R.string.centralac_auto);
                break;
            case "low":
                out = getString(R.string.centralac_lowwind);
                break;
            case "medium":
                out = getString(R.string.centralac_midwind);
                break;
            case "high":
                out = getString(R.string.centralac_highwind);
                break;
            case "slight":
                out = getString(R.string.centralac_breeze);
                break;
            default:
                break;
        }
        return out;
    }

    /**
     * Only the five mode words have summary icons. Any other value leaves the previous icon in
     * place.
     */
    private void setSmallIcon(String in) {
        switch (in) {
            case "cold":
                smallIcon.setImageResource(R.drawable.centralac_refrigeration2);
                break;
            case "heat":
                smallIcon.setImageResource(R.drawable.centralac_heating2);
                break;
            case "dehumi":
                smallIcon.setImageResource(R.drawable.centralac_dehumidify2);
                break;
            case "air":
                smallIcon.setImageResource(R.drawable.centralac_offer2);
                break;
            case "auto":
                smallIcon.setImageResource(R.drawable.centralac_auto2);
                break;
            default:
                break;
        }
    }

    /**
     * Returns all five mode buttons to the unselected look: white background, black text and the
     * "1" icon variants. setMode then highlights at most one of them.
     */
    private void setAllMode() {
        refrigeration.setBackground(getDrawable(R.color.dp_white));
        refrigeration.setTextColor(ContextCompat.getColor(this, R.color.dp_black));
        refrigeration.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_refrigeration1), null, null);
        heating.setBackground(getDrawable(R.color.dp_white));
        heating.setTextColor(ContextCompat.getColor(this, R.color.dp_black));
        heating.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_heating1), null, null);
        dehumidify.setBackground(getDrawable(R.color.dp_white));
        dehumidify.setTextColor(ContextCompat.getColor(this, R.color.dp_black));
        dehumidify.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_dehumidify1), null, null);
        offer.setBackground(getDrawable(R.color.dp_white));
        offer.setTextColor(ContextCompat.getColor(this, R.color.dp_black));
        offer.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_offer1), null, null);
        auto1.setBackground(getDrawable(R.color.dp_white));
        auto1.setTextColor(ContextCompat.getColor(this, R.color.dp_black));
        auto1.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_auto1), null, null);
    }

    /**
     * Shows or hides the mode, speed and both temperature overlays together. setStatus passes
     * VISIBLE when the switch reports off and GONE when it reports on.
     */
    private void setMask(int visibale) {
        modeMask.setVisibility(visibale);
        speedMask.setVisibility(visibale);
        temperatureMaskIncrease.setVisibility(visibale);
        temperatureMaskReduce.setVisibility(visibale);
    }

    /**
     * Resets every mode button first, so a reply always leaves exactly one highlighted, or none
     * for an unrecognised mode.
     */
    private void setMode(String in) {
        setAllMode();
        switch (in) {
            case "cold":
                refrigeration.setBackground(getDrawable(R.color.dp_gray_light));
                refrigeration.setTextColor(ContextCompat.getColor(this, R.color.dp_green));
                refrigeration.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_refrigeration), null, null);
                break;
            case "heat":
                heating.setBackground(getDrawable(R.color.dp_gray_light));
                heating.setTextColor(ContextCompat.getColor(this, R.color.dp_green));
                heating.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_heating), null, null);
                break;
            case "dehumi":
                dehumidify.setBackground(getDrawable(R.color.dp_gray_light));
                dehumidify.setTextColor(ContextCompat.getColor(this, R.color.dp_green));
                dehumidify.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_dehumidify), null, null);
                break;
            case "air":
                offer.setBackground(getDrawable(R.color.dp_gray_light));
                offer.setTextColor(ContextCompat.getColor(this, R.color.dp_green));
                offer.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_offer), null, null);
                break;
            case "auto":
                auto1.setBackground(getDrawable(R.color.dp_gray_light));
                auto1.setTextColor(ContextCompat.getColor(this, R.color.dp_green));
                auto1.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_auto), null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Returns all five speed buttons to the unselected look. auto2 shares the auto icons with the
     * mode row.
     */
    private void setAllSpeed() {
        lowwind.setBackground(getDrawable(R.color.dp_white));
        lowwind.setTextColor(ContextCompat.getColor(this, R.color.dp_black));
        lowwind.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_lowwind1), null, null);
        midwind.setBackground(getDrawable(R.color.dp_white));
        midwind.setTextColor(ContextCompat.getColor(this, R.color.dp_black));
        midwind.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_midwind1), null, null);
        highwind.setBackground(getDrawable(R.color.dp_white));
        highwind.setTextColor(ContextCompat.getColor(this, R.color.dp_black));
        highwind.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_highwind1), null, null);
        breeze.setBackground(getDrawable(R.color.dp_white));
        breeze.setTextColor(ContextCompat.getColor(this, R.color.dp_black));
        breeze.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_breeze1), null, null);
        auto2.setBackground(getDrawable(R.color.dp_white));
        auto2.setTextColor(ContextCompat.getColor(this, R.color.dp_black));
        auto2.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_auto1), null, null);
    }

    /**
     * Resets the speed row and then highlights the button for the reported speed. An unknown speed
     * leaves none highlighted.
     */
    private void setSpeed(String in) {
        setAllSpeed();
        switch (in) {
            case "low":
                lowwind.setBackground(getDrawable(R.color.dp_gray_light));
                lowwind.setTextColor(ContextCompat.getColor(this, R.color.dp_green));
                lowwind.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_lowwind), null, null);
                break;
            case "medium":
                midwind.setBackground(getDrawable(R.color.dp_gray_light));
                midwind.setTextColor(ContextCompat.getColor(this, R.color.dp_green));
                midwind.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_midwind), null, null);
                break;
            case "high":
                highwind.setBackground(getDrawable(R.color.dp_gray_light));
                highwind.setTextColor(ContextCompat.getColor(this, R.color.dp_green));
                highwind.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_highwind), null, null);
                break;
            case "slight":
                breeze.setBackground(getDrawable(R.color.dp_gray_light));
                breeze.setTextColor(ContextCompat.getColor(this, R.color.dp_green));
                breeze.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_breeze), null, null);
                break;
            case "auto":
                auto2.setBackground(getDrawable(R.color.dp_gray_light));
                auto2.setTextColor(ContextCompat.getColor(this, R.color.dp_green));
                auto2.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.centralac_auto), null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Routes a reply value to the view named by the id. For the status and switch ids, any value
     * other than exactly "on" is shown as off. Ids not listed here are ignored.
     */
    private void setStatus(String in, @IdRes int id) {
        switch (id) {
            case R.id.status:
                if (in.equals("on")) {
                    status.setText(getText(R.string.centralac_on));
                    status.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.dp_ic_water_filter_checked), null, null, null);
                } else {
                    status.setText(getText(R.string.centralac_off));
                    status.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.dp_ic_notice_read), null, null, null);
                }
                break;
            case R.id.centralac_switch:
                if (in.equals("on")) {
                    // This image is the one onClick compares against to decide the next power
                    // command, so it must stay in step with the reported state.
                    centralacSwitch.setImageResource(R.drawable.centralac_switch_press);
                    setMask(View.GONE);
                } else {
                    centralacSwitch.setImageResource(R.drawable.centralac_switch_unpress);
                    setMask(View.VISIBLE);
                }
                break;
            case R.id.temperature_indoor_tv:
                temperatureIndoorTv.setText(in);
                break;
            case R.id.temperature_tv:
                temperatureTv.setText(in);
                break;
            case R.id.small:
                small.setText(getSmallName(in));
                setSmallIcon(in);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the edit request replaces the equipment, so later replies are
        // matched against the returned equipment's number. compare is not reset, so the remote
        // comparison does not run again.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            res = (DpEquipment) data.getSerializableExtra("equipment");
            topbar.setTitle(res.getTitle());
        }
    }
}
