/*
 * Binds one RGB-type equipment row in a scene list and lets the user select it, switch it on or
 * off, pick one of five preset colours, or open a dimming screen for a custom colour. initView
 * stores the equipment and context in fields and then calls initTypeAction, so onClick relies on
 * initView having bound a row first. Most click handlers write their result straight into that
 * DpEquipment, whose status_valve string, in every value this class writes, is three "_"-separated
 * numbers, with "0_0_0" meaning off. Selection taps are reported by position to an
 * OnItemCheckLinster, and a colour-plate tap hands the position to an OnColorLinster before the
 * dimming screen is started for result with request code 1001.
 */
package net.tordavan.app.danpin.adapter.scene_equipment_adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.ui.devices.DpGeekerDimmingActivity;
import net.tordavan.app.danpin.ui.scene.SceneConfigureActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.utils.RGBchangeUtil;

public class DpSceneRGBHolder extends DpSceneBaseHolder implements View.OnClickListener {
    public TextView title;
    public TextView other_title;
    public ImageView round_red;
    public ImageView round_blue;
    public ImageView round_green;
    public ImageView round_orange;
    public ImageView round_purple;
    public ImageView control;
    public ImageView select;
    public boolean isCheck;
    public ImageView type_iv;
    /**
     * Kept from initView so the colour-plate click can cast it to SceneConfigureActivity, so the
     * context passed to initView must be that activity or the cast throws ClassCastException.
     */
    Context context;
    /**
     * The row currently bound; replaced on every initView because a holder is reused for different
     * rows.
     */
    private DpEquipment equipment;
    /**
     * Called on every select tap without a null check, so it must be set before the row can be
     * tapped.
     */
    private OnItemCheckLinster linster;
    /**
     * Must be set before the colour plate is tapped, since onClick calls it without a null check.
     */
    private OnColorLinster onColorLinster;
    public ImageView colorPlate_iv;


    /**
     * Registers the listener that receives this row's position just before the colour screen is
     * started.
     */
    public void setColor(OnColorLinster onColorLinster) {
        this.onColorLinster=onColorLinster;
    }

    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }

    /**
     * Only the colour plate gets its click listener here; the other listeners are attached on each
     * bind in initView and initTypeAction.
     */
    public DpSceneRGBHolder(View itemView) {
        super(itemView);
        select = (ImageView) itemView.findViewById(R.id.link_select);
        type_iv = (ImageView) itemView.findViewById(R.id.link_iv);
        control = (ImageView) itemView.findViewById(R.id.link_control);
        title = (TextView) itemView.findViewById(R.id.link_title);
        other_title = (TextView) itemView.findViewById(R.id.link_othertitle);

        round_blue = (ImageView) itemView.findViewById(R.id.round_blue);
        round_green = (ImageView) itemView.findViewById(R.id.round_green);
        round_orange = (ImageView) itemView.findViewById(R.id.round_orange);
        round_red = (ImageView) itemView.findViewById(R.id.round_red);
        round_purple = (ImageView) itemView.findViewById(R.id.round_purple);
        colorPlate_iv = (ImageView) itemView.findViewById(R.id.colorPlate);
        colorPlate_iv.setOnClickListener(this);
    }

    /**
     * When showCheckBox is false the selection is cleared on the equipment itself, not only in the
     * view, so hiding the checkboxes leaves no row selected.
     */
    @Override
    public void initView(DpEquipment equipment, Context context, boolean showCheckBox) {
        this.equipment = equipment;
        DpAppContext appContext = (DpAppContext) context.getApplicationContext();
        this.context = context;
        if (showCheckBox) {
            if (equipment.isSelect()){
                select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
            }else{
                select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            }
        } else {
            select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            equipment.setSelect(false);
        }
        select.setOnClickListener(this);
        control.setOnClickListener(this);
        // A custom icon file name is loaded from the server only when ico_num is "8"; otherwise
        // deviceControl resolves type + "_" + ico_num, e.g. type "3" with ico_num "2" looks up
        // "3_2". The placeholder drawable covers loading and failure.
        if (!TextUtils.isEmpty(equipment.getIco()) && "8".equals(equipment.getIco_num())) {
            Glide.with(context).load("http://app.homeserver.example/HOMEPRO/file/" + equipment.getIco()).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        } else {
            Glide.with(context).load(appContext.deviceControl.getResource(equipment.getType() + "_" + equipment.getIco_num())).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        }
        title.setText(equipment.getTitle());
        other_title.setText(equipment.getSubtitle());
        initTypeAction();
        // The base class is bound last, after this class has set its fields and views.
        super.initView(equipment, context, showCheckBox);
    }

    // Builds a "#..." string from the hex codes of the characters of each "_"-separated part
    private String getColor(String s){
        String hexColor;
        String[] cuts=s.split("_");
        String[] hexCodes=new String[3];
        for (int j=0;j<cuts.length;j++){
            for (int i=0;i<cuts[j].length();i++){
                String hexCode=Integer.toHexString(cuts[j].charAt(i));
                hexCodes[j]=hexCodes[j]+hexCode;
            }
        }
        hexColor="#"+hexCodes[0]+hexCodes[1]+hexCodes[2];
        LogUtils.d("ss:"+hexColor);
        return "#"+hexCodes[0]+hexCodes[1]+hexCodes[2];
    }

    /**
     * Marks the row on unless status_valve is exactly "0_0_0"; any other non-empty value is turned
     * into a background colour by RGBchangeUtil.
     */
    private void initTypeAction() {
        round_blue.setOnClickListener(this);
        round_green.setOnClickListener(this);
        round_orange.setOnClickListener(this);
        round_red.setOnClickListener(this);
        round_purple.setOnClickListener(this);
        equipment.setChecked(true);
        // Cleared first because a reused holder may still show the off drawable from the row it
        // bound before.
        control.setImageDrawable(null);
        if (!TextUtils.isEmpty(equipment.getStatus_valve())) {

            switch (equipment.getStatus_valve()){
                case "0_0_0":
                    control.setImageResource(R.drawable.link_rgb_close);
                    equipment.setChecked(false);
                    break;

                default:
                    control.setBackgroundColor(RGBchangeUtil.toColorEncoding(equipment.getStatus_valve()));
                    break;
            }
        } else {
            // With no stored value, the row defaults to "255_0_0" and is shown as blue.
            equipment.setStatus_valve("255_0_0");
            control.setBackgroundColor(Color.parseColor("#0000FF"));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.link_select:
                if (equipment.isSelect()) {
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
                    equipment.setSelect(false);
                } else {
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
                    equipment.setSelect(true);
                }
                linster.onItemCheck(getPosition());
                LogUtils.i("lll", "link_select=" + equipment.isSelect());
                break;
            case R.id.link_control:
                // Turning on keeps any stored colour; only a stored "0_0_0" is replaced by the
                // default, and only then is the background repainted.
                if (equipment.isChecked()) {
                    control.setImageResource(R.drawable.link_rgb_close);
                    equipment.setChecked(false);
                    // Turning off overwrites the colour with "0_0_0". Turning on again replaces
                    // that value with the default "255_0_0".
                    equipment.setStatus_valve("0_0_0");
                } else {
                    control.setImageResource(R.drawable.rgb_switch_on);
                    equipment.setChecked(true);
                    if ("0_0_0".equals(equipment.getStatus_valve())) {
                        equipment.setStatus_valve("255_0_0");
                        control.setBackgroundColor(RGBchangeUtil.toColorEncoding(equipment.getStatus_valve()));
                    }
                }

                LogUtils.i("lll", "link_control=" + equipment.isChecked());
                break;
            // Each swatch writes a fixed status_valve and repaints the control background; it does
            // not touch the checked flag or the switch icon.
            case R.id.round_red:
                equipment.setStatus_valve("0_255_0");
                control.setBackgroundColor(RGBchangeUtil.toColorEncoding(equipment.getStatus_valve()));
                break;
            case R.id.round_blue:
                equipment.setStatus_valve("255_0_0");
                control.setBackgroundColor(RGBchangeUtil.toColorEncoding(equipment.getStatus_valve()));
                break;
            case R.id.round_green:
                equipment.setStatus_valve("0_0_255");
                control.setBackgroundColor(RGBchangeUtil.toColorEncoding(equipment.getStatus_valve()));
                break;
            case R.id.round_orange:
                equipment.setStatus_valve("0_255_255");
                control.setBackgroundColor(RGBchangeUtil.toColorEncoding(equipment.getStatus_valve()));
                break;
            case R.id.round_purple:
                equipment.setStatus_valve("255_255_0");
                control.setBackgroundColor(RGBchangeUtil.toColorEncoding(equipment.getStatus_valve()));
                break;
            // The position goes to onColorLinster before the screen starts, so the receiver knows
            // the row by the time the result for request 1001 returns; the current colour travels
            // as an int under "color" along with equipment_no.
            case R.id.colorPlate:
                onColorLinster.setRGBPosition(getPosition());
                Bundle bundle=new Bundle();
                bundle.putInt("color",RGBchangeUtil.toColorEncoding(equipment.getStatus_valve()));
                bundle.putString("equipment_no",equipment.getEquipment_no());
                DpUIHelper.jumpForResult((SceneConfigureActivity) context, DpGeekerDimmingActivity.class,bundle,1001);
                break;
        }
    }

    /**
     * Receives the holder position after a select tap has already flipped the equipment's select
     * flag.
     */
    public interface OnItemCheckLinster {
        void onItemCheck(int position);
    }

    /**
     * Receives the position of the row whose colour plate was tapped.
     */
    public interface OnColorLinster{
        void setRGBPosition(int position);
    }
}
