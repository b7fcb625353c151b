/*
 * Binds one on/off switch row, the kind the adapter also uses for any equipment type it does not
 * map to another row. initView stores the DpEquipment, draws the select and device icons, and then
 * lets initTypeAction set the ToggleButton from remote, where only "FF" means on. onClick writes
 * the toggle's state back as checked plus "FF" or "00", and reports select taps to the adapter
 * through OnItemCheckLinster.
 */
package net.tordavan.app.danpin.adapter.link_equipment_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class DpSwitchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView select;
    public ImageView type_iv;
    public TextView title;
    public TextView other_title;
    /**
     * Declared as a ToggleButton, so link_control in holder_switch must be one, or the cast in the
     * constructor throws ClassCastException.
     */
    private ToggleButton control;
    /**
     * Rebound on every initView; both click listeners are set there, so onClick always works on
     * the current row's equipment.
     */
    private DpEquipment equipment;
    private OnItemCheckLinster linster;

    public DpSwitchHolder(View itemView) {
        super(itemView);
        select = (ImageView) itemView.findViewById(R.id.link_select);
        type_iv = (ImageView) itemView.findViewById(R.id.link_iv);
        control = (ToggleButton) itemView.findViewById(R.id.link_control);
        title = (TextView) itemView.findViewById(R.id.link_title);
        other_title = (TextView) itemView.findViewById(R.id.link_othertitle);
    }

    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }

    /**
     * Same selection rule as the RGB row: true shows the equipment's own select flag, while false
     * resets both the icon and that flag.
     */
    public void initView(DpEquipment dpEquipment, Context context, boolean isSelected) {
        equipment = dpEquipment;
        DpAppContext appContext = (DpAppContext) context.getApplicationContext();
        if (isSelected) {
            if (dpEquipment.isSelect()) {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
            } else {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            }
        } else {
            select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            dpEquipment.setSelect(false);
        }
        select.setOnClickListener(this);
        control.setOnClickListener(this);
        // The uploaded icon is used only when getIco() is non-empty and ico_num equals "8".
        // Otherwise deviceControl resolves type, '_' and ico_num, with the generic drawable as
        // placeholder and error image.
        if (!TextUtils.isEmpty(dpEquipment.getIco()) && "8".equals(dpEquipment.getIco_num())) {
            Glide.with(context).load("http://app.vendor.example/HOMEPRO/file/" + dpEquipment.getIco()).placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        } else {
            Glide.with(context).load(appContext.deviceControl.getResource(dpEquipment.getType() + '_' + dpEquipment.getIco_num())).placeholder
                    (R.drawable
                            .dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        }
        title.setText(dpEquipment.getTitle());
        other_title.setText(dpEquipment.getSubtitle());
        // Runs after equipment is assigned because initTypeAction reads that field.
        initTypeAction();
    }

    /**
     * Only "FF" shows the toggle as on; any other non-empty value shows it off. An empty remote
     * defaults to "00" and shows the toggle off.
     */
    private void initTypeAction() {
        if (!TextUtils.isEmpty(equipment.getRemote())) {
            if (equipment.getRemote().equals("FF")) {
                control.setChecked(true);
            } else {
                control.setChecked(false);
            }
        } else {
            control.setChecked(false);
            equipment.setRemote("00");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The ToggleButton has already flipped itself by the time onClick runs; its new state
            // drives equipment.isChecked() and remote. That flag can differ from remote when
            // the row is first bound.
            case R.id.link_control:
                // Besides the flag, remote is rewritten as "00" or "FF", the same strings
                // initTypeAction reads, so a rebind shows the state chosen here.
                if (!control.isChecked()) {
                    control.setChecked(false);
                    equipment.setChecked(false);
                    equipment.setRemote("00");
                } else {
                    control.setChecked(true);
                    equipment.setRemote("FF");
                    equipment.setChecked(true);
                }
                LogUtils.i("lll", "link_control=" + equipment.isChecked());
                break;
            // Flips the select flag and icon, then passes getPosition() to the adapter, which
            // forwards it with this row's view to its item listener.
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
            default:
                break;
        }
    }

    /**
     * Carries the adapter position of a select tap from this holder to the adapter.
     */
    public interface OnItemCheckLinster {
        public void onItemCheck(int position);
    }
}
