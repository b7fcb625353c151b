/*
 * Renders one device row in a list and turns taps on it into device commands. setBean takes a
 * DpEquipment and chooses the icon and texts, then initState works out the on/off button's
 * drawable, colour and selected state, and which colour, seek and motor-button areas show. It
 * decides all of this from the device type string and the bean's first status. Clicks and seek-bar
 * releases first pass a login check and then go to ac.deviceControl, and most actions also write
 * an entry through ac.api.operationLog and show a tip on the host activity. Colours picked for
 * dide rows are kept per equipment number in SaveColorUtil, so switching the light back on can
 * resend the last colour; rgb rows read and write their colour command through ac.getRGBColorCmd
 * and ac.setRGBColorCmd.
 */
package net.tordavan.app.danpin.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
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

import java.util.List;

/**
 * One instance listens to clicks and seek-bar changes for all of its own child views and uses
 * v.getId() to tell them apart. The view references are looked up once, while res and item are
 * replaced on each setBean call.
 */
public class DpEquipmentTpl extends BaseTpl
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "DpEquipmentTpl";
    private View drag_handle;
    private View arrow_right;
    private DpCircleImageButton checkBox;
    private SeekBar seekBar;
    private ImageView icon_iv,colorPlate_iv;
    private TextView title_tv, content_tv;
    /**
     * Last seek-bar position from onProgressChanged. onStopTrackingTouch sends this value, so it
     * holds whatever position was reported last before the finger lifts.
     */
    int progress;
    int red, green, blue;
    private DpEquipment res;
    private View moreArea, seekbarArea, outmotoArea, moreArea2;
    private View round_orange2, round_green2, round_blue2, round_red2, round_write;
    private View round_orange, round_green, round_red, round_purple, round_blue;
    /**
     * Status value of the first status on a dide row. Only initState writes it, and it is "" when
     * there is no status or the value is null.
     */
    private String colorUrl;
    /**
     * Per-equipment colour cache. onClick and switchOnOff write to it, and initState and
     * switchOnOff read from it.
     */
    private SaveColorUtil colorUtil;
    private TextView close, stop, open;
    /**
     * Top activity of the foremost task, captured once in init. setBean compares its class name to
     * decide how titles are shown, so that choice reflects whichever activity was on top when the
     * row was built.
     */
    private ComponentName activity;

    public DpEquipmentTpl(Context context) {
        super(context);
    }

    public DpEquipmentTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dp_item_equipment;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        colorUtil = SaveColorUtil.getInstance(context);

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for at most one task, and get(0) relies on at least one being
        // returned.
        List<RunningTaskInfo> forGroundActivity = manager.getRunningTasks(1);
        RunningTaskInfo currentActivity = forGroundActivity.get(0);
        activity = currentActivity.topActivity;

        // Binds the two colour panels and the motor buttons and sets this row as their click
        // listener. The checkbox, seek bar, icon and texts are bound separately in initView.
        moreArea2 = findViewById(R.id.moreArea2);
        round_red2 = findViewById(R.id.round_red2);
        round_blue2 = findViewById(R.id.round_blue2);
        round_green2 = findViewById(R.id.round_green2);
        round_orange2 = findViewById(R.id.round_orange2);
        round_write = findViewById(R.id.round_write);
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
        round_orange.setOnClickListener(this);
        round_green.setOnClickListener(this);
        round_red.setOnClickListener(this);
        round_purple.setOnClickListener(this);
        round_blue.setOnClickListener(this);
        close = (TextView) findViewById(R.id.close);
        stop = (TextView) findViewById(R.id.stop);
        open = (TextView) findViewById(R.id.open);
        // These are fresh lookups of the same ids as close, stop and open above, so the listeners
        // land on the same views that buttonState recolours.
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.stop).setOnClickListener(this);
        findViewById(R.id.open).setOnClickListener(this);
    }


    @Override
    public void setBean(DpResult bean, int position) {
        if (bean instanceof DpEquipment) {
            res = (DpEquipment) bean;

            // A bundled image is used unless the bean has an ico file name and ico_num is exactly
            // "8"; in that case the file is fetched remotely. For example, type "switch" with
            // ico_num "3" loads the resource named switch_3, and shows dp_ic_c_smart_device while
            // it loads or if it fails.
            if (TextUtils.isEmpty(res.getIco()) || !"8".equals(res.getIco_num())) {
                // The sensor types share the Constant.SENSOR name prefix and the two camera types
                // share the yikangmaoyan prefix, so several types draw from one image set.
                if (res.getType().equals("humit") || res.getType().equals("air") || res.getType().equals("light")) {
                    Glide.with((Activity) _activity).load(ac.deviceControl.getResource(Constant.SENSOR + "_" + res.getIco_num()))
                            .placeholder(R.drawable.dp_ic_c_smart_device)
                            .error(R.drawable.dp_ic_c_smart_device)
                            .into(icon_iv);
                } else if (res.getType().equals("juku_camera") || res.getType().equals("juku_maoyan")) {
                    Glide.with((Activity) _activity).load(ac.deviceControl.getResource("yikangmaoyan_" + res.getIco_num()))
                            .placeholder(R.drawable.dp_ic_c_smart_device)
                            .error(R.drawable.dp_ic_c_smart_device)
                            .into(icon_iv);
                } else {
                    Glide.with((Activity) _activity).load(ac.deviceControl.getResource(res.getType() + "_" + res.getIco_num()))
                            // 加载中显示的图片
                            .placeholder(R.drawable.dp_ic_c_smart_device)
                            // 失败显示的图片
                            .error(R.drawable.dp_ic_c_smart_device)
                            // 显示到imgeview中
                            .into(icon_iv);
                }
            } else {
                // For a remote icon, the ico value is appended to a fixed base path and loaded
                // through ac.imageLoader rather than Glide.
                ac.imageLoader.displayImage("http://files.example/HOMEPRO/file/" + res.getIco(), icon_iv);
                Log.i(TAG, "保存图片");
            }
            // Inside DpAnFangActivity every row shows its own title and subtitle. Elsewhere, an
            // anfang row shows the fixed anfang string in both text views and the anfang_1
            // drawable in place of the icon chosen above.
            if (activity.getClassName().equals("net.tordavan.app.danpin.ui.devices.DpAnFangActivity")){
                title_tv.setText(res.getTitle());
            	content_tv.setText(res.getSubtitle());
            }else{
                if ("anfang".equals(res.getType())){
                	title_tv.setText(_activity.getString(R.string.anfang));
                	content_tv.setText(_activity.getString(R.string.anfang));
                	icon_iv.setImageResource(R.drawable.anfang_1);
                }else{
                	title_tv.setText(res.getTitle());
                	content_tv.setText(res.getSubtitle());
                }
            }

            // Rows flagged by isDrap show the drag handle instead of the right arrow; exactly one
            // of the two is ever visible.
            if (res.isDrap()) {
                arrow_right.setVisibility(View.GONE);
                drag_handle.setVisibility(View.VISIBLE);
            } else {
                arrow_right.setVisibility(View.VISIBLE);
                drag_handle.setVisibility(View.GONE);
            }
            // initState runs last because it reads the res that was just assigned.
            initState();
        }
    }

    // Builds "#XXYYZZ" from the parts of the value in the order 1, 2, 0
    public int toColorEncoding(String colorMsg) {
        // split never returns null, so only the length check matters here; any value without
        // exactly three parts returns -1.
        String arr[] = colorMsg.split("_");
        if (arr != null && arr.length == 3) {
            int a = FDDataUtils.getInteger(arr[0]);
            int b = FDDataUtils.getInteger(arr[1]);
            int c = FDDataUtils.getInteger(arr[2]);

            StringBuffer sb = new StringBuffer();
            String br = Integer.toHexString(b);
            String cr = Integer.toHexString(c);
            String ar = Integer.toHexString(a);

            // Each hex part is padded to two digits. For example, "10_20_255" gives a=10, b=20 and
            // c=255, which become "14", "FF" and "0A", so the string is "#14FF0A".
            if (br.length() == 1) {
                br = "0" + br;
            }
            if (cr.length() == 1) {
                cr = "0" + cr;
            }
            if (ar.length() == 1) {
                ar = "0" + ar;
            }
            sb.append("#").append(br.toUpperCase()).append(cr.toUpperCase()).append(ar.toUpperCase());
            // A six-digit string parses to an opaque colour; the example above gives 0xFF14FF0A.
            return Color.parseColor(sb.toString());
        }
        // As an Android colour int, -1 is 0xFFFFFFFF, which is opaque white.
        return -1;
    }

    /**
     * This holds the first status of the row, or null when the bean has no statuses.
     */
    DpEquipmentStatus item = null;
    /**
     * View id of the last preset colour button in moreArea that was tapped. It is set only when
     * deviceControl.isNotWifi is false, and onClick ignores a repeat tap on that button while the
     * row is on.
     */
    int id = 0;

    /**
     * Rebuilds the button and area state from res and stores the first status in item. Later
     * blocks overwrite the background chosen by earlier ones, so the order of the blocks decides
     * the final colour.
     */
    public void initState() {
        if (res.getStatuses() != null && res.getStatuses().size() > 0) {
            item = res.getStatuses().get(0);
        } else {
            item = null;
        }
        // For anfang rows the drawable itself shows the state: bufang when checked, chefang when
        // not. Every other type uses the generic checkbox drawable.
        if ("anfang".equals(res.getType())) {
            if (res.isChecked()) {
                checkBox.setImageDrawable(getResources().getDrawable(R.drawable.dp_ic_device_bufang));
            } else {
                checkBox.setImageDrawable(getResources().getDrawable(R.drawable.dp_ic_device_chefang));
            }
        } else {
            checkBox.setImageDrawable(getResources().getDrawable(R.drawable.dp_ic_device_state_checkbox));
        }
        if (res.isChecked()) {
            checkBox.setSelected(true);
            // On an rgb row, the status colour takes priority. Only when the status is missing or
            // empty is the command stored under the equipment number used instead. The result is
            // written back under that number so the colour plate and a later switch-on read the
            // same value.
            if ("rgb".equals(res.getType())) {
                String colorCmd = "";
                if (item == null || TextUtils.isEmpty(item.getStatus_valve())) {
                    colorCmd = ac.getRGBColorCmd(res.getEquipment_no());
                } else {
                    colorCmd = item.getStatus_valve();
                }
                int colorValueInt = toColorEncoding(colorCmd);
                ac.setRGBColor(res.getEquipment_no(), colorValueInt);
                ac.setRGBColorCmd(res.getEquipment_no(), colorCmd);
                checkBox.setBackgroundColor(colorValueInt);
            } else if ("dide".equals(res.getType())) {
                // On a dide row, the background comes from the status value, with the cached
                // colour as a fallback.
                colorUrl = "";
                if (item != null && item.getStatus_valve() != null) colorUrl = item.getStatus_valve();
                String currColorValue = colorUtil.getColor(res.getEquipment_no());
                // If no colour is cached, the row shows white regardless of the status. This check
                // also ensures the cache read further down is never empty.
                if (TextUtils.isEmpty(currColorValue)) {
                    checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
                } else if (colorUrl.length() <= 1) {
                    checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
                } else if (colorUrl.split("_").length == 2) {
                    Log.i("test", "colorUrl==" + colorUtil);
                    String clv[] = colorUrl.split("_");
                    // Integer.valueOf throws NumberFormatException if a part is not a decimal
                    // number.
                    int r = Integer.valueOf(clv[0]);
                    int g = Integer.valueOf(clv[1]);
                    if (r == 0 && g == 255) {
                        checkBox.setBackgroundColor(Color.rgb(255, 255, 0));
                    } else if (r == 0 && g == 0) {
                        String value = colorUtil.getColor(res.getEquipment_no());
                        if (value.split("_").length == 2) {
                            checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
                        } else if (value.split("_").length == 3) {
                            int colorValueInt = toColorEncoding(value);
                            checkBox.setBackgroundColor(colorValueInt);
                        } else {
                            checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
                        }
                    } else {
                        checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
                    }
                } else if (colorUrl.split("_").length == 3) {
                    String clv[] = colorUrl.split("_");
                    int r = Integer.valueOf(clv[0]);
                    int g = Integer.valueOf(clv[1]);
                    int b = Integer.valueOf(clv[2]);
                    if (r == 0 && g == 0 && b == 0) {
                        checkBox.setSelected(false);
                    } else {
                        int colorValueInt = toColorEncoding(colorUrl);
                        checkBox.setBackgroundColor(colorValueInt);
                        Log.i("kkk", "顶灯颜色==" + colorValueInt);
                        Log.i("kkk", "顶灯颜色类型==" + colorUrl);
                    }
                }
            } else {
                checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
            }
        } else {
            // An unchecked row is always white and deselected, whatever its status says.
            checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
            checkBox.setSelected(false);
        }
        // Every type except rgb, smartlight and dide hides both colour panels and is forced back
        // to white, overriding anything the checked block set. rgb shows the five-colour panel,
        // while dide and smartlight show the second panel.
        if (!"rgb".equals(res.getType()) && !"smartlight".equals(res.getType()) && !"dide".equals(res.getType())) {
            moreArea.setVisibility(View.GONE);
            moreArea2.setVisibility(View.GONE);
            checkBox.setBackgroundColor(ac.deviceControl.getColorValueMap("white"));
        } else if ("rgb".equals(res.getType())) {
            moreArea.setVisibility(View.VISIBLE);
            moreArea2.setVisibility(View.GONE);

        } else if ("dide".equals(res.getType()) || "smartlight".equals(res.getType())) {
            moreArea2.setVisibility(View.VISIBLE);
            moreArea.setVisibility(View.GONE);

        }

        // Only dimming and the two motor types show the seek bar, and its position comes from the
        // bean's progress.
        if ("dimming".equals(res.getType()) || "inmoto".equals(res.getType()) || "lockmoto".equals(res.getType())) {
            seekbarArea.setVisibility(View.VISIBLE);
            seekBar.setProgress(res.getProgress());
        } else {
            seekbarArea.setVisibility(View.GONE);
        }

        // These display-only types hide the on/off button. The match is exact, so any other type
        // string, including an unknown one, shows the button.
        if ("yikangmaoyan".equals(res.getType()) || "juku_camera".equals(res.getType())
                || "water".equals(res.getType()) || "humit".equals(res.getType())
                || "air".equals(res.getType()) || "light".equals(res.getType())
                || "ir".equals(res.getType()) || "yuemas".equals(res.getType())
                || "juku_maoyan".equals(res.getType()) || "derwen".equals(res.getType())
                || "liangba".equals(res.getType()) || "jdt".equals(res.getType())
                || "player".equals(res.getType())) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }

        if ("outmoto".equals(res.getType())) {
            outmotoArea.setVisibility(View.VISIBLE);
            // If there is no status, the three motor labels keep the colours they already had.
            if(item != null){
            	buttonState(item.getStatus_valve());
            }
        } else {
            outmotoArea.setVisibility(View.GONE);
        }
    }

    /**
     * Colours the label matching status green and the other two grey. Any other value, including
     * null, changes nothing.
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

    @Override
    protected void initView() {
        // Binds the icon, texts, checkbox, seek bar and colour-plate button and points their
        // listeners at this row. setBean and initState use these fields directly, so they must be
        // bound before a bean is set.
        icon_iv = (ImageView) findViewById(R.id.icon);
        title_tv = (TextView) findViewById(R.id.title);
        content_tv = (TextView) findViewById(R.id.content);
        checkBox = (DpCircleImageButton) findViewById(R.id.checkbox);
        checkBox.setOnClickListener(this);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        colorPlate_iv=(ImageView) findViewById(R.id.colorPlate);
        colorPlate_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap needs the login check to pass first; when it returns false, nothing else runs.
        if (!ac.isRequireLoginWithDialog(_activity)) {
            return;
        }
        // Repeat-tap guard: while the checkbox is selected, tapping the preset recorded in id
        // again is ignored. For example, tapping orange twice on a lit row sends only one
        // changeColor.
        if (id == v.getId() && checkBox.isSelected()) {
            return;
        }
        switch (v.getId()) {
            // Shows the tip, then switchOnOff sends the opposite of the row's current checked
            // state.
            case R.id.checkbox:
                ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));
                switchOnOff();
                break;

            // The three motor buttons log their command name and then send the matching outmoto
            // command. The highlight only changes when a new status reaches initState.
            case R.id.close:
                operationLog("close");
                ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));
                ac.deviceControl.closeOutmoto(res.getEquipment_no());
                break;

            case R.id.open:
                operationLog("open");
                ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));
                ac.deviceControl.openOutmoto(res.getEquipment_no());
                break;

            case R.id.stop:
                operationLog("stop");
                ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));
                ac.deviceControl.stopOutmoto(res.getEquipment_no());
                break;
            // The five moreArea presets send the command looked up by colour name. They write no
            // operation log and nothing to the local colour cache.
            case R.id.round_orange:
                ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));
                if (!ac.deviceControl.isNotWifi) {
                    id = v.getId();
                }
                ac.deviceControl.changeColor(res.getEquipment_no(), ac.deviceControl.getColorValueCmdMap("orange"));
                break;
            case R.id.round_green:
                if (!ac.deviceControl.isNotWifi) {
                    id = v.getId();
                }
                ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));
                ac.deviceControl.changeColor(res.getEquipment_no(), ac.deviceControl.getColorValueCmdMap("green"));
                break;
            case R.id.round_red:
                if (!ac.deviceControl.isNotWifi) {
                    id = v.getId();
                }
                Log.i("kkk", "red");
                ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));
                ac.deviceControl.changeColor(res.getEquipment_no(), ac.deviceControl.getColorValueCmdMap("red"));
                break;
            case R.id.round_purple:
                if (!ac.deviceControl.isNotWifi) {
                    id = v.getId();
                }
                ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));
                ac.deviceControl.changeColor(res.getEquipment_no(), ac.deviceControl.getColorValueCmdMap("purple"));
                break;
            case R.id.round_blue:
                if (!ac.deviceControl.isNotWifi) {
                    id = v.getId();
                }
                ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));
                ac.deviceControl.changeColor(res.getEquipment_no(), ac.deviceControl.getColorValueCmdMap("blue"));
                break;

            // The moreArea2 presets send a dide-wy pair or a dide-rgb triple and cache the same
            // string. switchOnOff resends that value on the next switch-on, and initState uses it
            // in the "0_0" case.
            case R.id.round_orange2:
                ac.deviceControl.changeColor(res.getEquipment_no(), "dide-wy", "0_255");
                setColorToBtn("0_255", res.getEquipment_no());
                ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));
                break;
            case R.id.round_green2:
                ac.deviceControl.changeColor(res.getEquipment_no(), "dide-rgb", "0_0_255");
                setColorToBtn("0_0_255", res.getEquipment_no());
                ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));
                break;
            case R.id.round_red2:
                ac.deviceControl.changeColor(res.getEquipment_no(), "dide-rgb", "0_255_0");
                setColorToBtn("0_255_0", res.getEquipment_no());
                ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));
                break;

            case R.id.round_blue2:
                ac.deviceControl.changeColor(res.getEquipment_no(), "dide-rgb", "255_0_0");
                setColorToBtn("255_0_0", res.getEquipment_no());
                ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));
                break;
            case R.id.round_write:
                ac.deviceControl.changeColor(res.getEquipment_no(), "dide-wy", "255_0");
                setColorToBtn("255_0", res.getEquipment_no());
                ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));
                break;

            // Opens DpGeekerDimmingActivity for a result with request code 1001, passing the
            // stored int colour and the equipment number. No tip is shown and no command is sent
            // from here.
            case R.id.colorPlate:
                Bundle bundle = new Bundle();
                bundle.putInt("color", ac.getRGBColor(res.getEquipment_no()));
                bundle.putString("equipment_no", res.getEquipment_no());
                DpUIHelper.jumpForResult(_activity, DpGeekerDimmingActivity.class, bundle, 1001);
                break;
        }
    }

    /**
     * Writes one entry with the equipment number, title and command string. If the host is not a
     * BaseFragmentActivity, the entry is skipped without error.
     */
    private void operationLog(String command) {
        if (_activity instanceof BaseFragmentActivity) {
            ac.api.operationLog(res.getEquipment_no(), res.getTitle(), command, (BaseFragmentActivity) _activity);
        }
    }

    /**
     * 控制开关
     */
    private void switchOnOff() {
        // Checked means the device is on, so the first block sends each type's off command and the
        // second its on command; unlisted types do nothing. The log codes are "00"/"FF" for jack,
        // switch, danhuo, valve and anfang, and "0"/"100" for dimming and both motor types.
        String type = res.getType();

        if (res.isChecked()) {
            if ("jack".equals(type)) {
                operationLog("00");
                ac.deviceControl.closeJack(res.getEquipment_no());
            } else if ("rgb".equals(type)) {
                // For an rgb row the status is set to "0_0_0" before the command is sent, so the
                // next initState shows the light as off. The status is only set when the bean has
                // at least one.
                if (res.getStatuses() != null && !res.getStatuses().isEmpty()) {
                    res.getStatuses().get(0).setStatus_valve("0_0_0");
                }
                ac.deviceControl.changeColor(res.getEquipment_no(), "0_0_0");
            } else if ("dimming".equals(type)) {
                operationLog("0");
                ac.deviceControl.changeLight(res.getEquipment_no(), "0");
            } else if ("switch".equals(type) || "danhuo".equals(type)) {
                operationLog("00");
                ac.deviceControl.switchClose(res.getType(), res.getEquipment_no());

            } else if ("centralac".equals(type)) {
                operationLog("centralac-p");
                // Central air conditioning turns off through the socket call with ac.xid and the
                // "off" argument; switching it on sends "on".
                ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-p", "off");
            } else if ("lockmoto".equals(type)) {
                operationLog("0");
                // lockmoto and inmoto both use changeInmoto, so off means position "0" and on
                // means "100".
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
                // An anfang row sends no device command. It posts AnFangEvent to the default
                // EventBus with code 2 for off (1 for on below) and the target "all".
                EventBus.getDefault().post(new AnFangEvent(2, "all"));
            } else if ("dide".equals(type)) {
                // The current status colour is cached before the "0_0" off command so the next
                // switch-on can restore it. If there is no status, the cache keeps its previous
                // value.
                if (res.getStatuses() != null && !res.getStatuses().isEmpty()) {
                    setColorToBtn(res.getStatuses().get(0).getStatus_valve(), res.getEquipment_no());
                }
                ac.deviceControl.changeColor(res.getEquipment_no(), "dide-wy", "0_0");
            }

        } else {
            if ("jack".equals(type)) {
                operationLog("FF");
                ac.deviceControl.openJack(res.getEquipment_no());
            } else if ("rgb".equals(type)) {
                // Resends the command stored for the equipment number and copies it into the first
                // status, so the next initState paints the same colour.
                ac.deviceControl.changeColor(res.getEquipment_no(), ac.getRGBColorCmd(res.getEquipment_no()));
                if (res.getStatuses() != null && !res.getStatuses().isEmpty()) {
                    res.getStatuses().get(0).setStatus_valve(ac.getRGBColorCmd(res.getEquipment_no()));
                }
            } else if ("dimming".equals(type)) {
                operationLog("100");
                ac.deviceControl.changeLight(res.getEquipment_no(), "100");
            } else if ("switch".equals(type) || "danhuo".equals(type)) {
                operationLog("FF");
                ac.deviceControl.switchOpen(res.getType(), res.getEquipment_no());

            } else if ("centralac".equals(type)) {
                operationLog("centralac-p");
                ac.deviceControl.centralac_socket(ac.xid, res.getEquipment_no(), "centralac-p", "on");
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
                EventBus.getDefault().post(new AnFangEvent(1, "all"));
            } else if ("dide".equals(type)) {
                // The cached colour decides the command. If none is cached, "255_255" is used as a
                // dide-wy pair. One part is sent as dide-rgb with "_3" appended, two parts as
                // dide-wy and three as dide-rgb. For example, a cache of "0_0_255" sends dide-rgb
                // "0_0_255", and four or more parts send nothing.
                String value = colorUtil.getColor(res.getEquipment_no());
                Log.i("lb", "按下获取颜色==" + value);
                if (value == null) value = "255_255";
                String clv[] = value.split("_");
                if (clv.length == 1) {
                    ac.deviceControl.changeColor(res.getEquipment_no(), "dide-rgb", value + "_3");
                } else if (clv.length == 2) {
                    // Parsing and re-joining drop leading zeros, so "007_255" goes out as "7_255";
                    // a part that is not a number throws NumberFormatException.
                    int r = Integer.valueOf(clv[0]);
                    int g = Integer.valueOf(clv[1]);
                    ac.deviceControl.changeColor(res.getEquipment_no(), "dide-wy", r + "_" + g);
                } else if (clv.length == 3) {
                    int r = Integer.valueOf(clv[0]);
                    int g = Integer.valueOf(clv[1]);
                    int b = Integer.valueOf(clv[2]);
                    ac.deviceControl.changeColor(res.getEquipment_no(), "dide-rgb", r + "_" + g + "_" + b);
                }

            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only stores the position; nothing is sent while the user drags.
        this.progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends one command per release. After the login check, the stored progress is logged and
        // sent; for example, releasing at 40 on a dimming row calls changeLight with "40". The log
        // entry is written for any type, but a command goes out only for dimming, inmoto and
        // lockmoto.
        if (!ac.isRequireLoginWithDialog(_activity)) {
            return;
        }
        ((BaseFragmentActivity) _activity).showControlTip(_activity.getString(R.string.control_error));
        operationLog("" + progress);
        if ("dimming".equals(res.getType())) {
            ac.deviceControl.changeLight(res.getEquipment_no(), "" + progress);
        } else if ("inmoto".equals(res.getType())) {
            ac.deviceControl.changeInmoto(res.getEquipment_no(), "" + progress);
        } else if ("lockmoto".equals(res.getType())) {
            ac.deviceControl.changeInmoto(res.getEquipment_no(), "" + progress);
        }
    }

    private void setColorToBtn(String colorUrl, String device_no) {
        // setColor takes the colour string first and the device number second, so the two
        // arguments are passed in that order.
        colorUtil.setColor(colorUrl, device_no);
    }


    private void seekDimming() {
    }

}
