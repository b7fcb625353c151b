/*
 * Binds one equipment item in a scene list to a row with a select marker, an on/off control and
 * five color buttons, and stores the chosen color as a fixed status code on the item. initView
 * keeps the item, loads its icon and calls initTypeAction. That method marks the item on, paints
 * the control's background for known codes, treats 0_0 as off and fills in the blue code when the
 * status is empty. After that, taps flip the select flag, switch the control on or off, or write a
 * new color code with its matching background.
 */
package net.tordavan.app.danpin.adapter.scene_equipment_adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.LogUtils;

public class DpSceneDideHolder extends DpSceneBaseHolder implements View.OnClickListener{
    public ImageView select;
    public ImageView type_iv;
    public TextView title;
    public TextView other_title;
    public ImageView control;
    /**
     * Receives the row position when the select marker is tapped; it is called without a null
     * check, so setLinster has to come first.
     */
    private OnItemCheckLinster linster;
    private DpEquipment equipment;
    public boolean isCheck;

    public ImageView round_red;
    public ImageView round_orange;
    public ImageView round_green;
    public ImageView round_blue;
    public ImageView round_write;

    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }

    public  DpSceneDideHolder(View parent){
        super(parent);
        select = (ImageView) parent.findViewById(R.id.link_select);
        type_iv = (ImageView) parent.findViewById(R.id.link_iv);
        control =  (ImageView) parent.findViewById(R.id.link_control);
        title = (TextView) parent.findViewById(R.id.link_title);
        other_title = (TextView) parent.findViewById(R.id.link_othertitle);


        round_blue =  (ImageView) parent.findViewById(R.id.round_blue);
        round_green =  (ImageView) parent.findViewById(R.id.round_green);
        round_orange =  (ImageView) parent.findViewById(R.id.round_orange);
        round_red =  (ImageView) parent.findViewById(R.id.round_red);
        round_write =  (ImageView) parent.findViewById(R.id.round_write);
    }

    @Override
    public void initView(DpEquipment equipment, final Context context, boolean selectable) {
        this.equipment = equipment;
        DpAppContext ac= (DpAppContext) context.getApplicationContext();
        if (selectable){
            if (equipment.isSelect()){
                select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
            }else {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            }
        }else {
            // When selection is not allowed, the item's select flag is cleared as well as the
            // marker.
            select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            equipment.setSelect(false);
        }
        select.setOnClickListener(this);
        control.setOnClickListener(this);

        if (!TextUtils.isEmpty(equipment.getIco()) && "8".equals(equipment.getIco_num())) {
            Glide.with(context).load("http://app.example/file/" + equipment.getIco()).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        }else {
            // The resource key uses the fixed prefix dide rather than the item's type, so icon
            // number 2 gives dide_2.
            Glide.with(context).load(ac.deviceControl.getResource("dide" + "_" + equipment.getIco_num())).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        }
        title.setText(equipment.getTitle());
        other_title.setText(equipment.getSubtitle());
        initTypeAction();
        super.initView(equipment, context,selectable);
    }

    private void initTypeAction() {
        // The color buttons get their listeners on each bind, together with the item that the taps
        // will change.
        round_red.setOnClickListener(this);
        round_blue.setOnClickListener(this);
        round_green.setOnClickListener(this);
        round_orange.setOnClickListener(this);
        round_write.setOnClickListener(this);
        // The item starts as on with the on image, and only the 0_0 code below switches it to off.
        // An unknown non-empty code leaves it on and keeps whatever background the view already
        // had.
        equipment.setChecked(true);
        control.setImageResource(R.drawable.rgb_switch_on);
        if (!TextUtils.isEmpty(equipment.getStatus_valve())){

            // Each code maps to the same background color that the matching color button in
            // onClick writes, so a saved choice redraws as that color.
            switch (equipment.getStatus_valve()) {
                case "255_0_0":
                    control.setBackgroundColor(Color.parseColor("#0000FF"));
                    break;
                case "0_255_0":
                    control.setBackgroundColor(Color.parseColor("#FF0000"));

                    break;
                case "0_0_255":
                    control.setBackgroundColor(Color.parseColor("#00FF00"));
                    break;
                case "255_0":
                    control.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    break;
                case "0_255":
                    control.setBackgroundColor(Color.parseColor("#FFFF00"));

                    break;
                case "0_0":
                    control.setImageResource(R.drawable.link_rgb_close);
                    equipment.setChecked(false);
                    break;
                default:
                    break;
            }
        }else {
            // The default status displays blue in the switch above, and blue is drawn here.
            equipment.setStatus_valve("255_0_0");
            control.setBackgroundColor(Color.parseColor("#0000FF"));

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
                linster.onItemCheck(getPosition());

                LogUtils.i("lll","link_select="+ equipment.isSelect());
                break;
            case R.id.link_control:
                // Turning off overwrites the color status with "0_0"; turning on again replaces
                // that off value with the default blue status.
                if (equipment.isChecked()){
                    control.setImageResource(R.drawable.link_rgb_close);
                    equipment.setChecked(false);
                    equipment.setStatus_valve("0_0");
                }else {
                    control.setImageResource(R.drawable.rgb_switch_on);
                    equipment.setChecked(true);
                    // Only the off code is replaced with blue; a color tapped while the control
                    // was off has already replaced 0_0, so that color stays in force.
                    if ("0_0".equals(equipment.getStatus_valve())) {
                        equipment.setStatus_valve("255_0_0");
                        control.setBackgroundColor(Color.parseColor("#0000FF"));
                    }
                }
                LogUtils.i("lll","link_control="+ equipment.isChecked());
                break;
            // The color buttons work whether the control is on or off: they replace the status
            // code and repaint, but leave the checked flag and the switch image as they are.
            case R.id.round_red:
                equipment.setStatus_valve("0_255_0");
                control.setBackgroundColor(Color.parseColor("#FF0000"));
                break;
            case R.id.round_orange:
                equipment.setStatus_valve("0_255");
                control.setBackgroundColor(Color.parseColor("#FFFF00"));
                break;
            case R.id.round_green:
                equipment.setStatus_valve("0_0_255");
                control.setBackgroundColor(Color.parseColor("#00FF00"));
                break;
            case R.id.round_blue:
                equipment.setStatus_valve("255_0_0");
                control.setBackgroundColor(Color.parseColor("#0000FF"));
                break;
            case R.id.round_write:
                equipment.setStatus_valve("255_0");
                control.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            default:
                break;
        }
    }
    public interface OnItemCheckLinster{
        void onItemCheck(int position);
    }
}
