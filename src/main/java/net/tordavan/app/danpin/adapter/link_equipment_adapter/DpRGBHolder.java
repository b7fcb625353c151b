/*
 * Binds one RGB-light row in the linked-equipment list and writes the user's choices back into the
 * bound DpEquipment, the same object the adapter holds in its list. initView has to run first. It
 * stores the equipment, draws the select icon, loads the device icon and calls initTypeAction,
 * which paints the control from the remote colour string. Later taps go through onClick, which
 * edits select, checked and remote on that object. Select taps are also reported to the adapter
 * through OnItemCheckLinster.
 */
package net.tordavan.app.danpin.adapter.link_equipment_adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.LogUtils;

/**
 * RGB灯
 */
public class DpRGBHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView select;
    public ImageView type_iv;
    public ImageView control;
    public TextView title;
    public TextView other_title;
    //控制圆点
    public ImageView round_blue, round_green, round_orange, round_red, round_write;
    //是否已经选中
    public boolean isCheck;
    /**
     * Replaced on every initView call, because a recycled holder is rebound to other rows; every
     * click listener is attached during initView, so onClick reads the current row's equipment.
     */
    private DpEquipment equipment;
    /**
     * Receives the adapter position on select taps; the adapter installs it in onCreateViewHolder,
     * before any bind.
     */
    private OnItemCheckLinster linster;

    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }

    /**
     * Looks up the child views once per holder; the inflated layout must contain every id used
     * here, including the five colour dots.
     */
    public DpRGBHolder(View itemView) {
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
        round_write = (ImageView) itemView.findViewById(R.id.round_write);
    }

    /**
     * isSelected is the adapter's choice for this row. When it is true, the icon mirrors the
     * equipment's own select flag. When it is false, the flag is also cleared, so a row the
     * adapter no longer picks cannot stay marked in the data.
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
        // The uploaded icon is used only when getIco() is non-empty and ico_num is exactly "8".
        // Otherwise deviceControl resolves a key made of type, an underscore and ico_num; for
        // example, type "rgb" with ico_num "3" gives "rgb_3". Both paths show the generic
        // smart-device drawable while loading and on error.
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
        // Must come after equipment is assigned, because initTypeAction reads that field.
        initTypeAction();
    }

    private void initTypeAction() {
        // The colour-dot listeners are reattached on every bind; setOnClickListener replaces the
        // previous listener, so rebinding does not stack handlers.
        round_red.setOnClickListener(this);
        round_blue.setOnClickListener(this);
        round_green.setOnClickListener(this);
        round_orange.setOnClickListener(this);
        round_write.setOnClickListener(this);
        // The remote string must match one of the exact keys below; any other value leaves the
        // control's colour as it was from its last binding.
        control.setImageDrawable(null);
        // The image was cleared just before this, so a recycled row does not keep the off image;
        // only "0_0_0" puts it back. Each colour case pairs a remote string with the same
        // background that onClick writes for the matching dot, so a rebind shows the colour last
        // picked.
        if (!TextUtils.isEmpty(equipment.getRemote())) {
            switch (equipment.getRemote()) {
                case "0_255_0":
                    control.setBackgroundColor(Color.parseColor("#00FF00"));
                    break;
                case "0_0_255":
                    control.setBackgroundColor(Color.parseColor("#0000FF"));
                    break;
                case "255_0_0":
                    control.setBackgroundColor(Color.parseColor("#FF0000"));
                    break;
                case "255_255_0":
                    control.setBackgroundColor(Color.parseColor("#FFFF00"));
                    break;
                case "255_255_255":
                    control.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    break;
                // The off value shows the closed image and sets no background, so the background
                // from an earlier binding stays under it.
                case "0_0_0":
                    control.setImageResource(R.drawable.link_rgb_close);
                    break;
                default:
                    break;
            }
        } else {
            // An empty remote is filled with the red default, so the equipment carries a concrete
            // colour even if no dot is ever tapped.
            equipment.setRemote("255_0_0");
            control.setBackgroundColor(Color.parseColor("#FF0000"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Turning off writes "0_0_0" into remote. Turning on replaces an off value with the
            // default "255_0_0"; it does not restore the colour from before the light was turned off.
            case R.id.link_control:
                if (equipment.isChecked()) {
                    control.setImageResource(R.drawable.link_rgb_close);
                    equipment.setChecked(false);
                    equipment.setRemote("0_0_0");
                } else {
                    control.setImageResource(R.drawable.rgb_switch_on);
                    equipment.setChecked(true);
                    if ("0_0_0".equals(equipment.getRemote())) {
                        equipment.setRemote("255_0_0");
                    }
                }
                LogUtils.i("lll", "link_control=" + equipment.isChecked());
                break;
            // Flips the equipment's select flag and icon, then passes getPosition() to the
            // adapter, which forwards it with this row's view to its item listener; this holder
            // does not touch other rows.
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
            // Each colour dot writes remote and the background together and leaves isChecked and
            // the control image unchanged.
            case R.id.round_blue:
                equipment.setRemote("0_0_255");
                control.setBackgroundColor(Color.parseColor("#0000FF"));
                break;
            case R.id.round_green:
                equipment.setRemote("0_255_0");
                control.setBackgroundColor(Color.parseColor("#00FF00"));
                break;
            case R.id.round_orange:
                equipment.setRemote("255_255_0");
                control.setBackgroundColor(Color.parseColor("#FFFF00"));
                break;
            case R.id.round_red:
                equipment.setRemote("255_0_0");
                control.setBackgroundColor(Color.parseColor("#FF0000"));
                break;
            case R.id.round_write:
                equipment.setRemote("255_255_255");
                control.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            default:
                break;
        }
    }

    /**
     * Carries the adapter position of a select tap from the holder to the adapter.
     */
    public interface OnItemCheckLinster {
        public void onItemCheck(int position);
    }
}
