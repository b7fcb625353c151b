/*
 * Binds one equipment record to a list row and turns taps on that row into device commands.
 * setBean picks the icon and texts, then initState reads the record's first status entry to decide
 * the on/off button's icon, selection and background colour, and which of the colour, slider and
 * motor areas are shown. onClick, switchOnOff and onStopTrackingTouch send commands through
 * ac.deviceControl for the bound record and write operation logs. For dide lamps, the last chosen
 * colour is stored in SaveColorUtil under the equipment number, and initState and switchOnOff read
 * it back. The views found in init and initView must exist before setBean runs, because setBean
 * and initState use them without null checks.
 */
package net.tordavan.app.danpin.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentStatus;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.events.AnFangEvent;
import net.tordavan.app.danpin.ui.devices.DpGeekerDimmingActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.utils.SaveColorUtil;
import net.tordavan.app.danpin.widget.DpCircleImageButton;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备
 *
 */
public class DpAreaEquipmentTpl extends BaseTpl implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Tag for the bind log written in initState; the other log lines in this class pass their own
     * literal tags.
     */
    private static final String TAG = "DpEquipmentTpl";

    /**
     * Record bound by the last setBean call. It is null until a DpEquipment arrives, and
     * initState, onClick, switchOnOff and onStopTrackingTouch all dereference it.
     */
    private DpEquipment res;

    private ImageView icon_iv;
    private TextView title_tv;
    private TextView content_tv;
    private DpCircleImageButton checkBox;
    private SeekBar seekBar;
    private View seekbarArea;
    private View moreArea;
    private View moreArea2;
    private View round_orange;
    private View round_green;
    private View round_red;
    private View round_purple;
    private View round_blue;

    private View round_orange2;
    private View round_green2;
    private View round_red2;
    private View round_blue2;
    private View round_write;

    private View outmotoArea;
    private TextView close;
    private TextView stop;
    private TextView open;
    private ImageView colorPlate_iv;
    private View drag_handle;
    private View arrow_right;
    /**
     * Component of the task's top activity, read once in init and compared by class name in
     * setBean.
     */
    private ComponentName activity;
    /**
     * Shared store of dide colour strings, keyed by equipment number. setColorToBtn writes to it,
     * and initState and switchOnOff read from it.
     */
    private SaveColorUtil colorUtil;
    /**
     * Status value of a dide lamp as read by the last initState, or an empty string when the
     * record has no status value.
     */
    private String colorUrl;

    public DpAreaEquipmentTpl(Context context) {
        super(context);
    }

    public DpAreaEquipmentTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up the colour-circle, slider-area, motor and drag views and registers this row as
     * their click listener. Every id must be present in dp_item_equipment, or the
     * setOnClickListener calls fail on a null view.
     */
    @Override
    protected void init(Context context) {
        super.init(context);

        colorUtil = SaveColorUtil.getInstance(context);

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the first entry of the running-task list, so the list must not be empty here, and
        // keeps only its top activity for the title branch in setBean.
        activity = am.getRunningTasks(1).get(0).topActivity;

        moreArea2 = findViewById(R.id.moreArea2);
        round_red2 = findViewById(R.id.round_red2);
        round_blue2 = findViewById(R.id.round_blue2);
        round_green2 = findViewById(R.id.round_green2);
        round_orange2 = findViewById(R.id.round_orange2);
        round_write = findViewById(R.id.round_write);
        // The second row of colour circles (moreArea2) serves dide and smartlight lamps. Their
        // clicks send fixed wy or rgb strings in onClick.
        round_orange2.setOnClickListener(this);
        round_green2.setOnClickListener(this);
        round_blue2.setOnClickListener(this);
        round_red2.setOnClickListener(this);
        round_write.setOnClickListener(this);

        moreArea = findViewById(R.id.moreArea);
        seekbarArea = findViewById(R.id.seekbarArea);
        round_orange = findViewById(R.id.round_orange);
        round_green = findViewById(R.id.round_green);
        round_red = findViewById(R.id.round_red);
        round_purple = findViewById(R.id.round_purple);
        round_blue = findViewById(R.id.round_blue);
        outmotoArea = findViewById(R.id.outmotoArea);
        drag_handle = findViewById(R.id.drag_handle);
        arrow_right = findViewById(R.id.arrow_right);
        // The first row of circles (moreArea) serves rgb devices. Their clicks send named colours
        // taken from getColorValueCmdMap.
        round_orange.setOnClickListener(this);
        round_green.setOnClickListener(this);
        round_red.setOnClickListener(this);
        round_purple.setOnClickListener(this);
        round_blue.setOnClickListener(this);

        close = (TextView) findViewById(R.id.close);
        stop = (TextView) findViewById(R.id.stop);
        open = (TextView) findViewById(R.id.open);

        // Close, stop and open drive an outmoto device directly. buttonState colours them from the
        // device status.
        close.setOnClickListener(this);
        stop.setOnClickListener(this);
        open.setOnClickListener(this);
    }

    /**
     * Ignores any result that is not a DpEquipment, so the row then keeps showing the previous
     * record. After storing the record it fills icon, texts and drag mode, then calls initState
     * for everything that depends on status.
     */
    @Override
    public void setBean(DpResult o, int position) {
        if (o instanceof DpEquipment) {
            res = (DpEquipment) o;

            // A custom uploaded icon is used only when the record has an icon file name and its
            // icon number is exactly "8". Otherwise a drawable is looked up by a key built from a
            // prefix, an underscore and the icon number.
            if (!TextUtils.isEmpty(res.getIco()) && "8".equals(res.getIco_num())) {
                String url = "http://app.homeserver.example/HOMEPRO/file/" + res
                    .getIco();
                ac.imageLoader.displayImage(url, icon_iv);
            } else if (res.getType().equals("humit") || res.getType().equals(
                "air") || res.getType().equals("light")) {
                // Humit, air and light sensors share the Constant.SENSOR prefix. With icon number
                // "2" the key is Constant.SENSOR + "_2". Glide shows the default smart-device
                // drawable while loading and when the lookup fails.
                Glide.with((Activity) _activity)
                    .load(ac.deviceControl.getResource(
                        Constant.SENSOR + "_" + res.getIco_num()))
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device).into(icon_iv);
            } else if (res.getType().equals("juku_camera") || res.getType().equals(
                "juku_maoyan")) {
                // Both camera types share the "yikangmaoyan" prefix, so juku_camera with icon
                // number "1" loads "yikangmaoyan_1".
                Glide.with((Activity) _activity)
                    .load(ac.deviceControl.getResource("yikangmaoyan" + "_" + res.getIco_num()))
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device).into(icon_iv);
            } else {
                // Any other type uses its own name as the prefix, for example "switch" with icon
                // number "3" gives "switch_3". getType is compared with equals, so a record with a
                // null type throws in this chain.
                Glide.with((Activity) _activity)
                    .load(ac.deviceControl.getResource(res.getType() + "_" + res.getIco_num()))
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device).into(icon_iv);
            }

            if (activity.getClassName().equals("net.tordavan.app.danpin.ui.devices.DpAnFangActivity")) {
                title_tv.setText(res.getTitle());
                content_tv.setText(res.getSubtitle());
            } else {
                title_tv.setText(res.getTitle());
                content_tv.setText(res.getSubtitle());
            }

            // In drag mode the row shows the drag handle in place of the right arrow. Exactly one
            // of the two is visible in each case.
            if (res.isDrap()) {
                arrow_right.setVisibility(View.GONE);
                drag_handle.setVisibility(View.VISIBLE);
            } else {
                arrow_right.setVisibility(View.VISIBLE);
                drag_handle.setVisibility(View.GONE);
            }

            initState();
        }
    }

    /**
     * Turns an underscore-separated string of three decimal parts into an opaque Android colour.
     * The parts are reordered so the second becomes red, the third green and the first blue.
     * Example: "255_0_0" gives hex "00", "00" and "FF", so "#0000FF" is parsed as blue. Any count
     * other than three parts returns -1, which as an ARGB int is opaque white.
     */
    public int toColorEncoding(String colorValue) {
        int ints;

        String colorStr[] = colorValue.split("_");
        if (colorStr != null && colorStr.length == 3) {

            StringBuffer sBuffer = new StringBuffer();

            String rgb1 = Integer.toHexString((FDDataUtils.getInteger(colorStr[1])));
            String rgb2 = Integer.toHexString((FDDataUtils.getInteger(colorStr[2])));
            String rgb3 = Integer.toHexString((FDDataUtils.getInteger(colorStr[0])));

            // A part below 16 gives one hex digit and is padded to two, so "#RRGGBB" keeps six
            // digits. Parts are expected to lie in 0 to 255.
            String r1 = rgb1.length() == 1 ? "0" + rgb1 : rgb1;
            String r2 = rgb2.length() == 1 ? "0" + rgb2 : rgb2;
            String r3 = rgb3.length() == 1 ? "0" + rgb3 : rgb3;

            sBuffer.append("#").append(r1.toUpperCase()).append(r2.toUpperCase()).append(r3.toUpperCase());
            ints = Color.parseColor(sBuffer.toString());
        } else {
            ints = -1;
        }

        return ints;
    }

    /**
     * First status entry of the bound equipment, or null when the statuses list is null or
     * empty.
     */
    DpEquipmentStatus item = null;

    /**
     * Refreshes the row from the record's status. The first status entry is cached in item, and
     * switchOnOff relies on it later. Every area's visibility is set on both branches, so binding
     * a new record replaces the previous record's layout.
     */
    public void initState() {

        if (res.getStatuses() != null && res.getStatuses().size() > 0) {
            item = res.getStatuses().get(0);
        } else {
            item = null;
        }

        // Only anfang records swap the icon for the armed or disarmed drawable, depending on
        // isChecked. Every other type uses the generic state checkbox drawable.
        if ("anfang".equals(res.getType())) {
            if (res.isChecked()) {
                checkBox.setImageDrawable(getResources().getDrawable(R.drawable.dp_ic_device_bufang));
            } else {
                checkBox.setImageDrawable(getResources().getDrawable(R.drawable.dp_ic_device_chefang));
            }
        } else {
            checkBox.setImageDrawable(getResources().getDrawable(R.drawable.dp_ic_device_state_checkbox));
        }

        Log.i(TAG, "初始化设备：" + res.getTitle() + ",ischecked:" + res.isChecked());
        if (res.isChecked()) {
            checkBox.setSelected(true);
            // An rgb device's colour comes from its status value, or, when that is missing or
            // empty, from the command string ac keeps for the equipment number. The encoded colour
            // and the string are both written back to ac, so the colour plate in onClick opens
            // with the same colour.
            if ("rgb".equals(res.getType())) {
                String rgbColor = null;

                if (item == null || TextUtils.isEmpty(item
                                         .getStatus_valve())) {
                    rgbColor = ac.getRGBColorCmd(res.getEquipment_no());
                } else {
                    rgbColor = item.getStatus_valve();
                }
                int colorEncoding = toColorEncoding(rgbColor);
                ac.setRGBColor(res.getEquipment_no(), colorEncoding);
                ac.setRGBColorCmd(res.getEquipment_no(), rgbColor);

                checkBox.setBackgroundColor(colorEncoding);
            } else if ("dide".equals(res.getType())) {
                colorUrl = "";
                // A missing status entry or status value becomes an empty string here, so the
                // later checks never see null.
                colorUrl = item != null && item.getStatus_valve() != null ? item.getStatus_valve() : "";
                // A white background is used when the lamp reports no value, or when nothing has
                // been saved for it in SaveColorUtil yet, even if the lamp does report a colour.
                if (TextUtils.isEmpty(colorUrl) || TextUtils.isEmpty(colorUtil.getColor(res.getEquipment_no()))) {
                    checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
                } else {
                    if (colorUrl.length() == 1) {
                        checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
                    } else {
                        // Two parts are a wy pair. "0_255" is the value the orange2 circle sends
                        // and is shown as yellow. "0_0" falls back to the saved colour. Any other
                        // pair, such as the "255_0" sent by round_write, is shown as white.
                        if (colorUrl.split("_").length == 2) {
                            Log.i("test", "colorUrl==" + colorUtil);
                            String[] split = colorUrl.split("_");
                            // Integer.valueOf throws NumberFormatException if either part is not a
                            // plain decimal number.
                            int c0 = Integer.valueOf(split[0]);
                            int c1 = Integer.valueOf(split[1]);
                            if (c0 == 0 && c1 == 255) {
                                checkBox.setBackgroundColor(Color.rgb(255, 255, 0));
                            } else if (c0 == 0 && c1 == 0) {
                                String tidColor = colorUtil.getColor(res.getEquipment_no());
                                // With a "0_0" status, a saved three-part rgb string such as
                                // "0_255_0" is drawn through toColorEncoding. A saved two-part or
                                // other value is shown as white.
                                if (tidColor.split("_").length == 2) {
                                    checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
                                } else if (tidColor.split("_").length == 3) {
                                    int colorEncoding = toColorEncoding(tidColor);
                                    checkBox.setBackgroundColor(colorEncoding);
                                } else {
                                    checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
                                }

                            } else {
                                checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
                            }
                        } else if (colorUrl.split("_").length == 3) {
                            String[] split = colorUrl.split("_");
                            int s0 = Integer.valueOf(split[0]);
                            int s1 = Integer.valueOf(split[1]);
                            int s2 = Integer.valueOf(split[2]);

                            if (s0 == 0 && s1 == 0 && s2 == 0) {
                                checkBox.setSelected(false);
                            } else {
                                int colorEncoding = toColorEncoding(colorUrl);
                                checkBox.setBackgroundColor(colorEncoding);
                                Log.i("kkk", "顶灯颜色==" + colorEncoding);
                                Log.i("kkk", "顶灯颜色类型==" + colorUrl);
                            }
                        }
                    }
                }

            } else {
                checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
            }
        } else {
            checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
            checkBox.setSelected(false);
        }

        // rgb records show the first colour row, dide and smartlight show the second. Any other
        // type hides both and is forced back to a white background, overriding whatever colour was
        // chosen above.
        if (("rgb".equals(res.getType()) || "smartlight".equals(res.getType())) || "dide".equals(res.getType())) {
            if ("rgb".equals(res.getType())) {
                moreArea.setVisibility(View.VISIBLE);
                moreArea2.setVisibility(View.GONE);
            } else if ("dide".equals(res.getType()) || "smartlight".equals(res.getType())) {
                moreArea2.setVisibility(View.VISIBLE);
                moreArea.setVisibility(View.GONE);
            }
        } else {
            moreArea.setVisibility(View.GONE);
            moreArea2.setVisibility(View.GONE);
            checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
        }

        // Only dimming, inmoto and lockmoto get the slider. Its position is taken from the
        // record's progress value on each bind.
        if ("dimming".equals(res.getType()) || "inmoto".equals(res.getType()) || "lockmoto".equals(
            res.getType())) {
            seekbarArea.setVisibility(View.VISIBLE);

            seekBar.setProgress(res.getProgress());
        } else {
            seekbarArea.setVisibility(View.GONE);
        }

        // The on/off button is hidden for the listed types. Every other type, including any type
        // not named here, shows it.
        if (!"yikangmaoyan".equals(res.getType()) && !"juku_camera".equals(res.getType()) && !"water".equals(res.getType()) && !"humit".equals(res.getType()) && !"air".equals(
            res.getType()) && !"light".equals(res.getType()) && !"ir".equals(res.getType()) && !"yuemas".equals(
            res.getType()) && !"juku_maoyan".equals(res.getType()) && !"derwen".equals(res.getType()) && !"liangba".equals(
            res.getType()) && !"jdt".equals(res.getType()) && !"player".equals(res.getType())) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        if ("outmoto".equals(res.getType())) {
            outmotoArea.setVisibility(View.VISIBLE);
            // The motor buttons are coloured only when a status entry exists. Without one they
            // keep the colours they already had.
            if (item != null) {
                buttonState(item.getStatus_valve());
            }
        } else {
            outmotoArea.setVisibility(View.GONE);
        }
    }

    /**
     * Colours the button matching the status green and the other two gray. Any status other than
     * close, stop or open leaves all three colours unchanged.
     */
    private void buttonState(String status) {
        if ("close".equals(status)) {
            close.setTextColor(getResources().getColor(R.color.dp_green));
            stop.setTextColor(getResources().getColor(R.color.dp_gray));
            open.setTextColor(getResources().getColor(R.color.dp_gray));
        } else if ("stop".equals(status)) {
            stop.setTextColor(getResources().getColor(R.color.dp_green));
            close.setTextColor(getResources().getColor(R.color.dp_gray));
            open.setTextColor(getResources().getColor(R.color.dp_gray));
        } else if ("open".equals(status)) {
            open.setTextColor(getResources().getColor(R.color.dp_green));
            close.setTextColor(getResources().getColor(R.color.dp_gray));
            stop.setTextColor(getResources().getColor(R.color.dp_gray));
        }
    }

    /**
     * Finds the icon, texts, on/off button, slider and colour plate, and makes this row the
     * listener for the on/off button, the slider and the plate.
     */
    @Override
    protected void initView() {
        icon_iv = (ImageView) findViewById(R.id.icon);
        title_tv = (TextView) findViewById(R.id.title);
        content_tv = (TextView) findViewById(R.id.content);
        checkBox = (DpCircleImageButton) findViewById(R.id.checkbox);

        checkBox.setOnClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        colorPlate_iv = (ImageView) findViewById(R.id.colorPlate);
        colorPlate_iv.setOnClickListener(this);

    }

    int red;
    int green;
    int blue;

    /**
     * Last value reported by onProgressChanged. onStopTrackingTouch sends it as the target level.
     */
    int progress;
    /**
     * Id of the last colour circle in the first row tapped while ac.deviceControl.isNotWifi was
     * false. It starts at 0 and is only ever set by those circles.
     */
    int id = 0;

    /**
     * Does nothing unless ac confirms a login, which may show a dialog. A tap on the same
     * first-row circle as last time is ignored while the button is selected, so the same colour is
     * not sent twice.
     */
    @Override
    public void onClick(View v) {

        if (!ac.isRequireLoginWithDialog(_activity)) {
            return;
        } else {
            if (!(id == v.getId() && checkBox.isSelected())) {
                switch (v.getId()) {
                    // The tip is shown before the command goes out. The row's checked state is not
                    // changed here, so the button only updates once the record is bound again and
                    // initState runs.
                    case R.id.checkbox:
                        ((BaseFragmentActivity) _activity)
                            .showControlTip(_activity.getString(
                                R.string.control_error));
                        switchOnOff();
                        break;

                    case R.id.colorPlate:
                        // Opens the colour picker with the current encoded colour and the
                        // equipment number. Request code 1001 is the code Android returns with the
                        // picker's result.
                        Bundle args = new Bundle();
                        args.putInt("color", ac.getRGBColor(res.getEquipment_no()));
                        args.putString("equipment_no", res.getEquipment_no());
                        DpUIHelper.jumpForResult(_activity, DpGeekerDimmingActivity.class,
                            args, 1001);
                        break;

                    // The three motor commands log their action name first and leave the button
                    // colours to the next initState.
                    case R.id.close:
                        operationLog("close");
                        ((BaseFragmentActivity) _activity)
                            .showControlTip(_activity.getString(
                                R.string.control_error));
                        ac.deviceControl.closeOutmoto(res.getEquipment_no());
                        break;

                    case R.id.stop:
                        operationLog("stop");
                        ((BaseFragmentActivity) _activity)
                            .showControlTip(_activity.getString(
                                R.string.control_error));
                        ac.deviceControl.stopOutmoto(res.getEquipment_no());
                        break;

                    case R.id.open:
                        operationLog("open");
                        ((BaseFragmentActivity) _activity)
                            .showControlTip(_activity.getString(
                                R.string.control_error));
                        ac.deviceControl.openOutmoto(res.getEquipment_no());
                        break;

                    // Named colours come from getColorValueCmdMap. id is recorded only when
                    // isNotWifi is false, so the duplicate-tap guard applies only in that case.
                    case R.id.round_blue:
                        if (!ac.deviceControl.isNotWifi) {
                            id = v.getId();
                        }
                        ((BaseFragmentActivity) _activity)
                            .showControlTip(_activity.getString(
                                R.string.control_error));
                        ac.deviceControl.changeColor(res.getEquipment_no(),
                            ac.deviceControl
                                .getColorValueCmdMap("blue"));
                        break;

                    case R.id.round_green:
                        if (!ac.deviceControl.isNotWifi) {
                            id = v.getId();
                        }
                        ((BaseFragmentActivity) _activity)
                            .showControlTip(_activity.getString(
                                R.string.control_error));
                        ac.deviceControl.changeColor(res.getEquipment_no(),
                            ac.deviceControl
                                .getColorValueCmdMap("green"));
                        break;

                    case R.id.round_purple:
                        if (!ac.deviceControl.isNotWifi) {
                            id = v.getId();
                        }
                        ((BaseFragmentActivity) _activity)
                            .showControlTip(_activity.getString(
                                R.string.control_error));
                        ac.deviceControl.changeColor(res.getEquipment_no(),
                            ac.deviceControl
                                .getColorValueCmdMap("purple"));
                        break;

                    case R.id.round_red:
                        if (!ac.deviceControl.isNotWifi) {
                            id = v.getId();
                        }
                        Log.i("kkk", "red");
                        ((BaseFragmentActivity) _activity)
                            .showControlTip(_activity.getString(
                                R.string.control_error));
                        ac.deviceControl.changeColor(res.getEquipment_no(),
                            ac.deviceControl
                                .getColorValueCmdMap("red"));
                        break;

                    case R.id.round_orange:
                        ((BaseFragmentActivity) _activity)
                            .showControlTip(_activity.getString(
                                R.string.control_error));
                        if (!ac.deviceControl.isNotWifi) {
                            id = v.getId();
                        }
                        ac.deviceControl.changeColor(res.getEquipment_no(),
                            ac.deviceControl
                                .getColorValueCmdMap("orange"));
                        break;

                    // Each second-row circle sends a fixed string and saves it with setColorToBtn,
                    // so switching the lamp off and on can restore it. Example: "255_0_0" passes
                    // through toColorEncoding as "#0000FF".
                    case R.id.round_blue2:
                        ac.deviceControl.changeColor(res.getEquipment_no(),
                            "dide-rgb", "255_0_0");
                        setColorToBtn("255_0_0", res.getEquipment_no());
                        ((BaseFragmentActivity) _activity)
                            .showControlTip(_activity.getString(
                                R.string.control_error));
                        break;

                    case R.id.round_green2:
                        ac.deviceControl.changeColor(res.getEquipment_no(),
                            "dide-rgb", "0_0_255");
                        setColorToBtn("0_0_255", res.getEquipment_no());
                        ((BaseFragmentActivity) _activity)
                            .showControlTip(_activity.getString(
                                R.string.control_error));
                        break;

                    // The "0_255" wy pair sent here is the one initState draws as yellow.
                    case R.id.round_orange2:
                        ac.deviceControl.changeColor(res.getEquipment_no(),
                            "dide-wy", "0_255");
                        setColorToBtn("0_255", res.getEquipment_no());
                        ((BaseFragmentActivity) _activity)
                            .showControlTip(_activity.getString(
                                R.string.control_error));
                        break;

                    case R.id.round_red2:
                        ac.deviceControl.changeColor(res.getEquipment_no(),
                            "dide-rgb", "0_255_0");
                        setColorToBtn("0_255_0", res.getEquipment_no());
                        ((BaseFragmentActivity) _activity)
                            .showControlTip(_activity.getString(
                                R.string.control_error));
                        break;

                    case R.id.round_write:
                        ac.deviceControl.changeColor(res.getEquipment_no(),
                            "dide-wy", "255_0");
                        setColorToBtn("255_0", res.getEquipment_no());
                        ((BaseFragmentActivity) _activity)
                            .showControlTip(_activity.getString(
                                R.string.control_error));
                        break;
                }
            }
        }
    }

    /**
     * Writes an operation log only when the host is a BaseFragmentActivity. Otherwise the call
     * does nothing.
     */
    private void operationLog(String value) {
        if (_activity instanceof BaseFragmentActivity) {
            ac.api.operationLog(res.getEquipment_no(), res.getTitle(), value, (BaseFragmentActivity) _activity);
        }
    }

    /**
     * Sends the opposite of the record's current isChecked state: the first branch turns the
     * device off, the second turns it on. res itself is not toggled here.
     */
    private void switchOnOff() {
        String type = res.getType();
        if (res.isChecked()) {
            if ("jack".equals(type)) {
                operationLog("00");
                ac.deviceControl.closeJack(res.getEquipment_no());
            } else if ("rgb".equals(type)) {
                // Switching rgb off zeroes the cached status locally. The saved command string in
                // ac is kept, so the else branch can resend that colour when switching back on.
                // This path writes no operation log.
                if (item != null) {
                    item.setStatus_valve("0_0_0");
                }
                ac.deviceControl.changeColor(res.getEquipment_no(),
                    "0_0_0");
            } else if ("dimming".equals(type)) {
                operationLog("0");
                ac.deviceControl.changeLight(res.getEquipment_no(), "0");
            } else if ("centralac".equals(type)) {
                operationLog("centralac-p");
                ac.deviceControl.centralac_socket(ac.xid,
                    res.getEquipment_no(), "centralac-p", "off");
            } else if ("switch".equals(type) || "danhuo".equals(type)) {
                operationLog("00");
                ac.deviceControl.switchClose(res.getType(),
                    res.getEquipment_no());
            } else if ("lockmoto".equals(type)) {
                operationLog("0");
                ac.deviceControl.changeInmoto(res.getEquipment_no(), "0");
            } else if ("inmoto".equals(type)) {
                operationLog("0");
                ac.deviceControl.changeInmoto(res.getEquipment_no(), "0");
            } else if ("outmoto".equals(type)) {
                operationLog("close");
                ac.deviceControl.closeOutmoto(res.getEquipment_no());
            } else if ("valve".equals(type)) {
                operationLog("00");
                ac.deviceControl.closeValve(res.getEquipment_no());
            } else if ("anfang".equals(type)) {
                Log.i("tag", "关闭");
                operationLog("00");
                EventBus.getDefault().post(
                    new AnFangEvent(2, "single", res));
            } else if ("dide".equals(type)) {
                // Before a dide lamp is switched off, its current status value is saved as the
                // colour to restore. With no status entry, the previously saved value is kept.
                if (item != null) {
                    setColorToBtn(item.getStatus_valve(), res.getEquipment_no());
                }
                ac.deviceControl.changeColor(res.getEquipment_no(),
                    "dide-wy", "0_0");
            }
        } else {
            if ("jack".equals(type)) {
                operationLog("FF");
                ac.deviceControl.openJack(res.getEquipment_no());
            } else if ("rgb".equals(type)) {
                // Turning rgb on resends the colour string ac holds for the equipment and copies
                // it into the cached status, so initState shows that colour.
                ac.deviceControl.changeColor(res.getEquipment_no(),
                    ac.getRGBColorCmd(res.getEquipment_no()));
                if (item != null) {
                    item.setStatus_valve(ac.getRGBColorCmd(res.getEquipment_no()));
                }
            } else if ("dimming".equals(type)) {
                operationLog("100");
                ac.deviceControl.changeLight(res.getEquipment_no(), "100");
            } else if ("switch".equals(type) || "danhuo".equals(type)) {
                operationLog("FF");
                ac.deviceControl.switchOpen(res.getType(),
                    res.getEquipment_no());
            } else if ("centralac".equals(type)) {
                operationLog("centralac-p");
                ac.deviceControl.centralac_socket(ac.xid,
                    res.getEquipment_no(), "centralac-p", "on");
            } else if ("lockmoto".equals(type)) {
                operationLog("100");
                ac.deviceControl.changeInmoto(res.getEquipment_no(), "100");
            } else if ("inmoto".equals(type)) {
                operationLog("100");
                ac.deviceControl.changeInmoto(res.getEquipment_no(), "100");
            } else if ("outmoto".equals(type)) {
                operationLog("open");
                ac.deviceControl.openOutmoto(res.getEquipment_no());
            } else if ("valve".equals(type)) {
                operationLog("FF");
                ac.deviceControl.openValve(res.getEquipment_no());
            } else if ("anfang".equals(type)) {
                Log.i("tag", "打开");
                operationLog("FF");
                EventBus.getDefault().post(new AnFangEvent(1, "single", res));
            } else if ("dide".equals(type)) {
                // A dide lamp with nothing saved falls back to "255_255". The saved string's part
                // count then chooses the message. One part is sent as rgb with "_3" appended. Two
                // parts are sent as wy, so "0_255" is sent as "0_255". Three parts are sent as
                // rgb.
                String color = colorUtil.getColor(res.getEquipment_no());
                Log.i("lb", "按下获取颜色==" + color);
                if (color == null) {
                    color = "255_255";
                }

                String[] split = color.split("_");
                if (split.length == 1) {
                    ac.deviceControl.changeColor(res.getEquipment_no(),
                        "dide-rgb", color + "_3");
                } else if (split.length == 2) {
                    // Parsing and rejoining removes leading zeros, so "007_255" is sent as
                    // "7_255". A part that is not a number throws NumberFormatException before
                    // anything is sent.
                    int i = Integer.valueOf(split[0]);
                    int y = Integer.valueOf(split[1]);
                    ac.deviceControl.changeColor(res.getEquipment_no(),
                        "dide-wy", i + "_"
                            + y);
                } else if (split.length == 3) {
                    int red = Integer.valueOf(split[0]);
                    int green = Integer.valueOf(split[1]);
                    int blue = Integer.valueOf(split[2]);
                    ac.deviceControl.changeColor(res.getEquipment_no(),
                        "dide-rgb", red + "_"
                            + green + "_" + blue);
                }
            }
        }
    }

    private void seekDimming() {

    }

    /**
     * Only records the value. Nothing is sent while the thumb moves, so a drag produces at most
     * one command when it ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        this.progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Sends the final slider value once the touch ends, after the login check and the control tip.
     * Dimming uses changeLight, and both motor types use changeInmoto.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!ac.isRequireLoginWithDialog(_activity)) {
            return;
        } else {
            ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));

            // The value is logged before the type check, so a record of any other type logs it
            // without sending a command.
            operationLog(progress + "");

            if ("dimming".equals(res.getType())) {
                ac.deviceControl.changeLight(res.getEquipment_no(),
                    progress + "");
            } else if ("inmoto".equals(res.getType())) {
                ac.deviceControl.changeInmoto(res.getEquipment_no(),
                    progress + "");
            } else if ("lockmoto".equals(res.getType())) {
                ac.deviceControl.changeInmoto(res.getEquipment_no(),
                    progress + "");
            }
        }
    }

    /**
     * Saves the colour under the equipment number. Note the order: colour first, key second.
     */
    private void setColorToBtn(String color, String no) {
        colorUtil.setColor(color, no);
    }

    /**
     * This layout must contain every view id looked up in init and initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dp_item_equipment;
    }

}
