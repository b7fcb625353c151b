/*
 * Binds one equipment item in a scene list to a row with a select marker, an on/off toggle and
 * three pickers for temperature, mode and speed, and keeps the item's status string in step with
 * them. initView stores the item and context, then initTypeAction resets the mode, speed and
 * temperature fields to their defaults and overwrites them from the underscore-separated status
 * when it has at least six fields. Each picker opens a bottom dialog whose choice updates one
 * field, and setStatusValue then rebuilds the whole status from the toggle state and the three
 * fields. The select marker flips the item's select flag and reports the row position to the
 * listener.
 */
package net.tordavan.app.danpin.adapter.scene_equipment_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpArrayDialog;

public class DpSceneCentralacHolder extends DpSceneBaseHolder implements View.OnClickListener{
    public ImageView select;
    public ImageView type_iv;
    public TextView title;
    public TextView other_title;
    private ToggleButton control;
    public ImageView player_mode;
    public ImageView player_set;
    public ImageView player_play;
    public TextView textView;
    public SeekBar seekBar;
    public TextView choose_control;
    public TextView choose_control_mode;
    public TextView choose_control_speed;
    /**
     * Receives the row position when the select marker is tapped; onClick calls it without a null
     * check, so setLinster must be called before that tap.
     */
    private OnItemCheckLinster linster;
    private DpEquipment equipment;
    /**
     * Set by initView and used for every label string and dialog, so no label or picker code may
     * run before the first bind.
     */
    private Context context;
    DpAppContext ac;
    /**
     * Current mode, speed and temperature as status tokens (cold, low and 26 by default);
     * initTypeAction resets them on every bind and setStatusValue writes them back out.
     */
    private String mode = "cold";
    private String  speed = "low";
    private String temperature = "26";
    boolean choose = false;
    /**
     * One backing list shared by all three picker dialogs; each chooser clears it before filling,
     * so it holds only the entries of the latest dialog.
     */
    private List<String> array_title = new ArrayList<>();
    private String  TAG = "DpSceneCentralacHolder:";
    public  DpSceneCentralacHolder(View parent){
        super(parent);
        select = (ImageView) parent.findViewById(R.id.link_select);
        type_iv = (ImageView) parent.findViewById(R.id.link_iv);
        title = (TextView) parent.findViewById(R.id.link_title);
        other_title = (TextView) parent.findViewById(R.id.link_othertitle);
        control =  (ToggleButton) parent.findViewById(R.id.link_control);

        choose_control =  (TextView) parent.findViewById(R.id.choose_control);
        choose_control.setOnClickListener(this);
        choose_control_mode =  (TextView) parent.findViewById(R.id.choose_control_mode);
        choose_control_mode.setOnClickListener(this);
        choose_control_speed =  (TextView) parent.findViewById(R.id.choose_control_speed);
        choose_control_speed.setOnClickListener(this);
    }

    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }

    /**
     *
     * @param selectable 是否可选择 true当前点击的状态  false 默认不选
     */
    @Override
    public void initView(DpEquipment equipment, final Context context, boolean selectable) {
        // The holder is reused for other rows, so every bind must redraw all state from this item;
        // the context is kept for the label lookups and dialogs that come later.
        this.equipment = equipment;
        this.context = context;
        ac= (DpAppContext) context.getApplicationContext();

        // When selection is not allowed, the marker shows unselected and the item's select flag is
        // cleared too, so no selection stays hidden on the item.
        if (selectable){
            if (equipment.isSelect()){
                select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
            }else {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            }
        }else {
            select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            equipment.setSelect(false);
        }
        control.setOnClickListener(this);
        select.setOnClickListener(this);

        // Only items with icon number 8 and a non-empty icon name load an uploaded icon by URL;
        // every other item looks up a bundled resource keyed by type and icon number, so icon
        // number 3 gives the key <type>_3. Both paths show the generic device drawable while
        // loading and on error.
        if (!TextUtils.isEmpty(equipment.getIco()) && "8".equals(equipment.getIco_num())) {
            Glide.with(context).load("http://app.example/file/" + equipment.getIco()).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        }else {
            Glide.with(context).load(ac.deviceControl.getResource(equipment.getType()+"_"+equipment.getIco_num())).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        }
        title.setText(equipment.getTitle());
        other_title.setText(equipment.getSubtitle());
        initTypeAction();
        super.initView(equipment, context,selectable);
    }

    private void initTypeAction() {
        mode = "cold";
        speed = "low";
        temperature = "26";
        choose_control.setText(temperature+"℃");
        changeValueToString("mode",mode);
        changeValueToString("speed",speed);
        // The toggle first mirrors the item's checked flag; a status that parses below then
        // overrides both the toggle and the flag.
        control.setChecked(equipment.isChecked());
        if (!TextUtils.isEmpty(equipment.getStatus_valve())){
            Log.i("onResponse","equipment.getStatus_valve():"+equipment.getStatus_valve());
            // Fields are positional: index 1 is on or off, 3 the temperature, 4 the mode and 5 the
            // speed, while index 2 and the last field are not read here. For example,
            // on_off_26_22_heat_high_auto turns the toggle off and shows 22℃, the heating label
            // and the high wind label.
            String[] str = equipment.getStatus_valve().split("_");
            // Fewer than six fields keeps the defaults set above for the toggle, labels and the
            // mode, speed and temperature fields.
            if (str.length>5){

                // Any value other than the exact token on counts as off.
                if (str[1].equals("on")){
                    control.setChecked(true);
                    equipment.setChecked(true);
                }else {
                    control.setChecked(false);
                    equipment.setChecked(false);
                }
                temperature = str[3];
                choose_control.setText(str[3]+"℃");

                mode = str[4];
                changeValueToString("mode",str[4]);
                speed = str[5];
                changeValueToString("speed",str[5]);

            }
        }else {
            // An empty status is replaced by the all-default string and parsed by a second call;
            // the recursion stops there because that string is non-empty and splits into seven
            // fields.
            equipment.setStatus_valve("on_on_26_26_cold_low_auto");
            initTypeAction();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.link_select:
                if (equipment.isSelect()){
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
                    equipment.setSelect(false);
                }else {
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
                    equipment.setSelect(true);
                }
                // The listener runs after the flag has flipped, so it sees the new select state
                // for this position.
                linster.onItemCheck(getPosition());
                LogUtils.i("lll","link_select="+ equipment.isSelect());
                break;
            case R.id.link_control:
                // The toggle is driven from the item's checked flag, and the status is then
                // rebuilt so that its on/off field follows the new state.
                if (equipment.isChecked()){
                    control.setChecked(false);
                    equipment.setChecked(false);

                }else {
                    control.setChecked(true);
                    equipment.setChecked(true);
                }
                setStatusValue();
                LogUtils.i("lll","link_control="+ equipment.isChecked());
                break;
            case R.id.choose_control_mode:
                chooseControlMode();
                break;
            case R.id.choose_control_speed:
                chooseControlSpeed();
                break;
            case R.id.choose_control:
                chooseControl();
                break;
            default:
                break;
        }
    }
    /**
     * Maps a picker's localized label back to a status token, storing it in mode when str is mode
     * and in speed otherwise. A label that matches none of the strings leaves the field unchanged;
     * the auto label gives auto in either case.
     */
    private void changeStringToValue(String str,String content){
        if (str.equals("mode")){
            if (content.equals(context.getString(R.string.centralac_refrigeration))){
                mode = "cold";
            }else if (content.equals(context.getString(R.string.centralac_heating))){
                mode = "heat";
            }else if (content.equals(context.getString(R.string.centralac_dehumidify))){
                mode = "dehumi";
            }else if (content.equals(context.getString(R.string.centralac_offer))){
                mode = "air";
            }else if (content.equals(context.getString(R.string.centralac_auto))){
                mode = "auto";
            }
        }else {
            if (content.equals(context.getString(R.string.centralac_lowwind))){
                speed = "low";
            }else if (content.equals(context.getString(R.string.centralac_midwind))){
                speed = "medium";
            }else if (content.equals(context.getString(R.string.centralac_highwind))){
                speed = "high";
            }else if (content.equals(context.getString(R.string.centralac_breeze))){
                speed = "slight";
            }else if (content.equals(context.getString(R.string.centralac_auto))){
                speed = "auto";
            }
        }
    }
    /**
     * Shows the localized label for a status token, the reverse of changeStringToValue. An unknown
     * token falls to default and leaves the previous label on screen.
     */
    private void changeValueToString(String str,String content){
        if (str.equals("mode")){
            switch (content) {
                case "cold":
                    choose_control_mode.setText(context.getString(R.string.centralac_refrigeration));
                    break;
                case "heat":
                    choose_control_mode.setText(context.getString(R.string.centralac_heating));
                    break;
                case "dehumi":
                    choose_control_mode.setText(context.getString(R.string.centralac_dehumidify));
                    break;
                case "air":
                    choose_control_mode.setText(context.getString(R.string.centralac_offer));
                    break;
                case "auto":
                    choose_control_mode.setText(context.getString(R.string.centralac_auto));
                    break;
                default:
                    break;
            }
        }else {
            switch (content) {
                case "low":
                    choose_control_speed.setText(context.getString(R.string.centralac_lowwind));
                    break;
                case "medium":
                    choose_control_speed.setText(context.getString(R.string.centralac_midwind));
                    break;
                case "high":
                    choose_control_speed.setText(context.getString(R.string.centralac_highwind));
                    break;
                case "slight":
                    choose_control_speed.setText(context.getString(R.string.centralac_breeze));
                    break;
                case "auto":
                    choose_control_speed.setText(context.getString(R.string.centralac_auto));
                    break;
                default:
                    break;
            }
        }
    }

    private void chooseControlMode() {
        // Entries are added in the same order as the indexes getListPosition returns for mode
        // tokens, which lets the dialog preselect the current mode.
        array_title.clear();
        array_title.add(context.getString(R.string.centralac_refrigeration));
        array_title.add(context.getString(R.string.centralac_heating));
        array_title.add(context.getString(R.string.centralac_dehumidify));
        array_title.add(context.getString(R.string.centralac_offer));
        array_title.add(context.getString(R.string.centralac_auto));
        DpArrayDialog d = new DpArrayDialog(context, array_title, R.style.bottom_dialog) {
            @Override
            public void getTitle(String title,int position) {
                // The label is taken straight from the choice, then the token is derived from that
                // same label and the status is rebuilt.
                choose_control_mode.setText(title);
                changeStringToValue("mode",title);
                setStatusValue( );
            }
        };
        d.show();
        // The index goes to setSelectId as a string after show; a token that getListPosition does
        // not know reaches it as -1.
        d.setSelectId(""+getListPosition(mode));

    }

    /**
     * Returns the picker index of a mode, speed or temperature token. Mode and speed share indexes
     * 0 to 4 because both lists have five entries in matching order; any other token is parsed as
     * a temperature, so 26 gives 10, the 26℃ entry, and a non-numeric token returns -1.
     */
    private int getListPosition(String status) {
        int listPosition=-1;

        switch (status) {
            case "cold":
            case "low":
                listPosition = 0;
                break;
            case "heat":
            case "medium":
                listPosition = 1;
                break;
            case "dehumi":
            case "high":
                listPosition = 2;
                break;
            case "air":
            case "slight":
                listPosition = 3;
                break;
            case "auto":
                listPosition = 4;
                break;
            default: {
                try {
                    // temperatures start at 16 in the list
                    listPosition = Integer.parseInt(status) - 16;

                } catch (NumberFormatException nfe) {
                }
            }
        }
        return listPosition;
    }

    private void chooseControlSpeed() {
        array_title.clear();
        // Same order as the speed indexes in getListPosition: low 0, medium 1, high 2, slight 3,
        // auto 4.
        array_title.add(context.getString(R.string.centralac_lowwind));
        array_title.add(context.getString(R.string.centralac_midwind));
        array_title.add(context.getString(R.string.centralac_highwind));
        array_title.add(context.getString(R.string.centralac_breeze));
        array_title.add(context.getString(R.string.centralac_auto));
        DpArrayDialog d = new DpArrayDialog(context, array_title, R.style.bottom_dialog) {
            @Override
            public void getTitle(String title,int position) {
                choose_control_speed.setText(title);
                changeStringToValue("speed",title);
                setStatusValue( );
            }
        };
        d.show();
        d.setSelectId(""+ getListPosition(speed));
    }

    /**
     * Rebuilds the full seven-field status, in which only the on/off field and the temperature,
     * mode and speed fields vary. With the toggle on, 22, heat and high it gives
     * on_on_26_22_heat_high_auto, which initTypeAction parses back into the same values.
     */
    private void setStatusValue() {
        if( equipment.isChecked()){
            equipment.setStatus_valve("on_on_26_"+temperature+"_"+mode+"_"+speed+"_auto");
        }else {
            equipment.setStatus_valve("on_off_26_"+temperature+"_"+mode+"_"+speed+"_auto");
        }
    }

    private void chooseControl() {
        array_title.clear();
        // Seventeen entries, 16℃ to 32℃, so each list index equals degrees minus 16.
        for (int i = 16; i <33 ; i++) {
            array_title.add(i+"℃");
        }

        DpArrayDialog d = new DpArrayDialog(context, array_title, R.style.bottom_dialog) {
            @Override
            public void getTitle(String title,int position) {
                choose_control.setText(title);
                // The degree sign is stripped so that the stored token is the bare number that the
                // status format and getListPosition expect.
                temperature = title.replace("℃","");
                setStatusValue( );
                Log.i("onResponse","equipment:"+equipment.getStatus_valve());

            }
        };
        d.show();
        d.setSelectId(""+getListPosition(temperature));
    }
    public interface OnItemCheckLinster{
        void onItemCheck(int position);
    }
}
