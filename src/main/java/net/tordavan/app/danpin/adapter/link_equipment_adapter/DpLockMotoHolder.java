/*
 * Binds one motor device with a position slider to a list row and writes the user's choices back
 * into the same DpEquipment object. initView sets the select box and on/off control images from
 * the item's select and checked flags, loads the icon, then initTypeAction shows the percent held
 * in the item's remote string. Slider releases store the new percent as remote, select box taps
 * toggle select and report the row position, and control taps toggle checked. initView must run
 * before any tap or slide, and setLinster before any select box tap, since the handlers use those
 * fields without checks.
 */
package net.tordavan.app.danpin.adapter.link_equipment_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.LogUtils;

public class DpLockMotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView select;         //选择框
    public ImageView type_iv;        // 大图标
    public ImageView control;         //控制
    public TextView title;            //标题
    public TextView other_title;      //副标题
    public TextView textView;         //百分比
    private SeekBar seekBar;         //滑块

    /**
     * The bound item, changed in place by initView and by every handler, so the caller's data
     * holds the row's current state.
     */
    private DpEquipment equipment;
    String TAG = "DpLockMotoHolder:";
    private Context context;
    private OnItemCheckLinster linster;

    /**
     * Called after each select box tap with the holder's adapter position.
     */
    public interface OnItemCheckLinster {
        public void onItemCheck(int position);
    }

    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }

    public DpLockMotoHolder(View convertView) {
        super(convertView);
        select = (ImageView) convertView.findViewById(R.id.link_select);
        type_iv = (ImageView) convertView.findViewById(R.id.link_iv);
        control = (ImageView) convertView.findViewById(R.id.link_control);
        title = (TextView) convertView.findViewById(R.id.link_title);
        other_title = (TextView) convertView.findViewById(R.id.link_othertitle);
        textView = (TextView) convertView.findViewById(R.id.link_textview);
        seekBar = (SeekBar) convertView.findViewById(R.id.link_seekbar);
    }

    /**
     * With ischeck true the select flag is kept and checked is set to match it; with false both
     * flags are cleared. Example: select true and ischeck true give the pressed box, checked true
     * and the check image on the control.
     */
    public void initView(DpEquipment equipment, Context mContext, boolean ischeck) {
        this.equipment = equipment;
        this.context = mContext;
        DpAppContext ac = (DpAppContext) mContext.getApplicationContext();
        if (ischeck) {
            if (equipment.isSelect()) {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
                equipment.setChecked(true);
            } else {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
                equipment.setChecked(false);
            }
        } else {
            select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            equipment.setSelect(false);
            equipment.setChecked(false);
        }
        // Reads checked just after it was set above, so the control image always matches the flag.
        control.setBackgroundResource(equipment.isChecked() ? R.drawable.link_equipment_check : R.drawable.link_equipment_uncheck);
        select.setOnClickListener(this);       //选择框
        control.setOnClickListener(this);
        // A non-empty ico with ico_num exactly "8" is loaded from a fixed server path with ico
        // appended. Otherwise the image comes from a resource key of type, "_" and ico_num, so
        // type "A" with ico_num "2" gives "A_2". Both paths show the same placeholder and error
        // drawable.
        if (!TextUtils.isEmpty(equipment.getIco()) && "8".equals(equipment.getIco_num())) {
            Glide.with(mContext)
                    .load("http://app.example/HOMEPRO/file/" + equipment.getIco())
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device)
                    .into(type_iv);
        } else {
            Glide.with(mContext)
                    .load(ac.deviceControl.getResource(equipment.getType() + "_" + equipment.getIco_num()))
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device)
                    .into(type_iv);
        }
        title.setText(equipment.getTitle());
        other_title.setText(equipment.getSubtitle());
        initTypeAction();
    }
    /**
     * Remote is read as a whole number percent: "30" sets the bar to 30 and the label to the tip
     * text plus "30%". Text that is not a number is logged and replaced by "50", and an empty
     * remote also becomes "50".
     */
    private void initTypeAction() {
        if (!TextUtils.isEmpty(equipment.getRemote())) {
            try {
                // The change listener is attached only after this, so the label has to be set by
                // hand here.
                seekBar.setProgress(Integer.parseInt(equipment.getRemote()));
                textView.setText(this.context.getString(R.string.link_equipment_moto_tip2) + Integer.parseInt(equipment.getRemote()) + "%");
            } catch (NumberFormatException e) {
                LogUtils.d(TAG + e.getMessage());
                equipment.setRemote("50");
                seekBar.setProgress(50);
                textView.setText(this.context.getString(R.string.link_equipment_moto_tip2) + 50 + "%");
            }
        } else {
            equipment.setRemote("50");
            seekBar.setProgress(50);
            textView.setText(this.context.getString(R.string.link_equipment_moto_tip2) + 50 + "%");
        }
        // A new listener replaces the old one on each bind, so a reused holder writes only to its
        // current item. The label follows every change, but remote is written only when a drag
        // ends.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView.setText(context.getString(R.string.link_equipment_moto_tip2) + progress + "%");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stored as decimal text, the same form initTypeAction parses.
                equipment.setRemote(seekBar.getProgress() + "");
            }
        });
    }
    /**
     * A select box tap flips the select flag and its image, then notifies the listener, and leaves
     * checked as it is. A control tap flips checked and its image.
     */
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
                if (equipment.isChecked()) {
                    control.setBackgroundResource(R.drawable.link_equipment_uncheck);
                    equipment.setChecked(false);
                } else {
                    control.setBackgroundResource(R.drawable.link_equipment_check);
                    equipment.setChecked(true);
                }
                LogUtils.i("lll", "link_control=" + equipment.isChecked());
                break;
        }
    }
}
