/*
 * Binds one door-lock row of a scene's equipment list and turns taps on it into changes to the
 * bound DpEquipment. initView stores the equipment and context in fields, copies the checked flag
 * onto the toggle, loads the icon and titles, then passes on to the base holder. The click handler
 * reads those fields later, so initView must run before any tap. The select icon, the toggle and
 * the choose_control text each write a different part of the equipment: its select flag, its
 * checked flag together with an on/off valve, or an unlock valve derived from a typed password.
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
import net.tordavan.app.danpin.utils.DpKey;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpConfirmDialog;

public class DpSceneDoorHolder extends DpSceneBaseHolder implements View.OnClickListener {
    public ImageView select;
    public ImageView type_iv;
    private ToggleButton control;
    public TextView title;
    public TextView other_title;
    public TextView choose_control;
    Context context;
    public boolean selected = false;
    private DpEquipment equipment;
    /**
     * Receives the adapter position after each select toggle; it must be set through setLinster
     * before the select icon is tapped, because the handler calls it without a null check.
     */
    private OnItemCheckLinster linster;

    /**
     * Holds the last password typed into the unlock dialog; it stays in the field after the dialog
     * closes.
     */
    private String pwd;
    boolean choose = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public DpSceneDoorHolder(View itemView) {
        super(itemView);
        select = (ImageView) itemView.findViewById(R.id.link_select);
        type_iv = (ImageView) itemView.findViewById(R.id.link_iv);
        control = (ToggleButton) itemView.findViewById(R.id.link_control);
        title = (TextView) itemView.findViewById(R.id.link_title);
        other_title = (TextView) itemView.findViewById(R.id.link_othertitle);
        choose_control = (TextView) itemView.findViewById(R.id.choose_control);
        choose_control.setOnClickListener(this);
    }

    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }

    @Override
    public void initView(DpEquipment equipment, Context context, boolean isEdit) {
        this.equipment = equipment;
        this.context = context;
        DpAppContext ac = (DpAppContext) context.getApplicationContext();
        // Mirrors the equipment's checked flag onto the toggle, so a recycled row does not keep the
        // previous item's toggle state.
        if (equipment.isChecked()) {
            control.setChecked(true);
        } else {
            control.setChecked(false);
        }
        select.setOnClickListener(this);
        control.setOnClickListener(this);
        // Chooses the icon source. A bundled resource keyed by type and icon number is used unless
        // an icon name is present and the icon number is exactly "8"; in that case the named file
        // is loaded from the server. For example, type "door" with icon number "3" looks up
        // "door_3". Both paths show the generic device drawable while loading and on error.
        if (TextUtils.isEmpty(equipment.getIco()) || !"8".equals(equipment.getIco_num())) {
            Glide.with(context)
                    .load(ac.deviceControl.getResource(equipment.getType() + "_" + equipment.getIco_num()))
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device)
                    .into(type_iv);
        }else{
            Glide.with(context)
                    .load("http://files.example/HOMEPRO/file/" + equipment.getIco())
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device)
                    .into(type_iv);
        }
        title.setText(equipment.getTitle());
        other_title.setText(equipment.getSubtitle());
        initTypeAction();
        super.initView(equipment, context, isEdit);
    }

    private void initTypeAction() {

    }

    /**
     * Opens a confirm dialog with its text input turned on through toggleInput(true). On OK, the
     * typed password is kept in pwd and wrapped in a DpKey, and the valve becomes "unlock_"
     * followed by that key's getMi_key() value; then the dialog closes. Only this OK handler
     * writes the valve.
     */
    private void chooseControl() {
        final DpConfirmDialog dialog = new DpConfirmDialog(context, R.style
                .confirm_dialog);
        dialog.toggleInput(true);
        dialog.config2(context.getString(R.string.yuemas_inputpwd), context.getString(R
                .string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pwd = dialog.getInput();

                DpKey key = new DpKey(pwd);
                equipment.setStatus_valve("unlock_" + key.getMi_key());
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Flips the select flag and its icon together, then reports the row's adapter position
            // to linster.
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
                // The toggle has already flipped itself on tap, and the valve follows its new
                // state: "FF" when on, "00" when off.
                if (!control.isChecked()) {
                    control.setChecked(false);
                    equipment.setChecked(false);
                    equipment.setStatus_valve("00");
                } else {
                    control.setChecked(true);
                    equipment.setChecked(true);
                    equipment.setStatus_valve("FF");
                }
                LogUtils.i("lll", "link_control=" + equipment.isChecked());
                break;
            case R.id.choose_control:

                choose = true;
                chooseControl();
                break;
            default:
                break;
        }


    }

    public interface OnItemCheckLinster {
        public void onItemCheck(int p);
    }
}
