/*
 * Binds one switch-type equipment row: a select marker and an on/off ToggleButton whose state is
 * mirrored in the equipment's status_valve, "FF" for on and "00" for off. initView stores the
 * equipment, loads the icon and texts and syncs the toggle from status_valve. onClick then flips
 * either the select flag, reporting the position to OnItemCheckLinster, or the on/off state, so
 * initView must run before any click.
 */
package net.tordavan.app.danpin.adapter.scene_equipment_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.LogUtils;

public class DpSceneSwitchHolder extends DpSceneBaseHolder implements View.OnClickListener {
    public TextView title;
    public TextView other_title;
    private ToggleButton control;
    public ImageView select;
    public ImageView type_iv;
    /**
     * The row currently bound; replaced on each initView because a holder is reused.
     */
    private DpEquipment equipment;
    /**
     * Called on every select tap without a null check, so it must be set before the row can be
     * tapped.
     */
    private OnItemCheckLinster linster;

    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }

    /**
     * Click listeners are attached in initView, not here, so a holder is not clickable until
     * bound.
     */
    public DpSceneSwitchHolder(View itemView) {
        super(itemView);
        select = (ImageView) itemView.findViewById(R.id.link_select);
        type_iv = (ImageView) itemView.findViewById(R.id.link_iv);
        control = (ToggleButton) itemView.findViewById(R.id.link_control);
        title = (TextView) itemView.findViewById(R.id.link_title);
        other_title = (TextView) itemView.findViewById(R.id.link_othertitle);
    }

    /**
     * Same binding rule as the other holder: with showCheckBox false the equipment's select flag
     * is cleared as well as the marker.
     */
    @Override
    public void initView(DpEquipment equipment, Context context, boolean showCheckBox) {
        this.equipment = equipment;
        DpAppContext appContext = (DpAppContext) context.getApplicationContext();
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
        // A server file is loaded only when the icon name is non-empty and ico_num is "8";
        // otherwise the resource for type + "_" + ico_num is used.
        if (!TextUtils.isEmpty(equipment.getIco()) && "8".equals(equipment.getIco_num())) {
            Glide.with(context).load("http://app.homeserver.example/HOMEPRO/file/" + equipment.getIco()).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        } else {
            Glide.with(context).load(appContext.deviceControl.getResource(equipment.getType() + "_" + equipment.getIco_num())).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        }
        title.setText(equipment.getTitle());
        other_title.setText(equipment.getSubtitle());
        initTypeAction();
        super.initView(equipment, context, showCheckBox);
    }

    /**
     * Only an exact "FF" shows on; any other non-empty value, such as "ff" or "01", shows off and
     * is left unchanged. Just the toggle is set here; the equipment's checked flag stays as it was
     * until the switch is tapped.
     */
    private void initTypeAction() {
        if (!TextUtils.isEmpty(equipment.getStatus_valve())) {
            if (equipment.getStatus_valve().equals("FF")) {
                control.setChecked(true);
            } else {
                control.setChecked(false);
            }
        } else {
            // An empty value is stored as "00", and the toggle is shown as off to match it.
            equipment.setStatus_valve("00");
            control.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.link_select:
                // Flips the select flag and marker together, then reports the position.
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
                // The new state is read from status_valve, not from the toggle. The toggle, the
                // flag and status_valve are then set to match it.
                if ("FF".equals(equipment.getStatus_valve())) {
                    control.setChecked(false);
                    equipment.setChecked(false);
                    equipment.setStatus_valve("00");
                } else {
                    control.setChecked(true);
                    equipment.setStatus_valve("FF");
                    equipment.setChecked(true);
                }

                LogUtils.i("lll", "link_control=" + equipment.isChecked());
                break;
        }
    }


    /**
     * Receives the holder position after a select tap has flipped the equipment's select flag.
     */
    public interface OnItemCheckLinster {
        void onItemCheck(int position);
    }

}
