/*
 * Binds one equipment item in a scene list to a row with a select marker, an on/off toggle and a
 * seek bar whose position is stored as the item's status string. initView mirrors the checked flag
 * into the toggle, loads the icon and calls initTypeAction. That method shows the stored
 * percentage, or writes 50 when the status is empty or not a number. The seek bar updates its
 * label while it is dragged and saves the value only when the drag ends, while the toggle and the
 * select marker change the item's flags directly.
 */
package net.tordavan.app.danpin.adapter.scene_equipment_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.LogUtils;

public class DpSceneDimmingHolder extends DpSceneBaseHolder implements View.OnClickListener {
    public ImageView select;
    public ImageView type_iv;
    public TextView title;
    public TextView other_title;
    private ToggleButton control;
    public TextView textView;
    private SeekBar seekBar;
    /**
     * Receives the row position when the select marker is tapped; onClick calls it without a null
     * check, so setLinster must be called first.
     */
    private OnItemCheckLinster linster;
    private DpEquipment equipment;
    /**
     * Kept after binding because the seek bar callbacks build their labels from it.
     */
    private Context context;

    public interface OnItemCheckLinster {
        void onItemCheck(int position);
    }

    public DpSceneDimmingHolder(View parent) {
        super(parent);
        select = (ImageView) parent.findViewById(R.id.link_select);
        type_iv = (ImageView) parent.findViewById(R.id.link_iv);
        control = (ToggleButton) parent.findViewById(R.id.link_control);
        title = (TextView) parent.findViewById(R.id.link_title);
        other_title = (TextView) parent.findViewById(R.id.link_othertitle);
        textView = (TextView) parent.findViewById(R.id.link_textview);
        seekBar = (SeekBar) parent.findViewById(R.id.link_seekbar);
    }

    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }


    @Override
    public void initView(DpEquipment equipment, final Context context,   boolean selectable) {
        this.equipment = equipment;
        this.context = context;
        DpAppContext ac = (DpAppContext) context.getApplicationContext();
        if (selectable) {
            if (equipment.isSelect()) {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
            } else {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            }
        } else {
            select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            // When selection is not allowed, the item's select flag is cleared along with the
            // marker.
            equipment.setSelect( false);
        }
        select.setOnClickListener(this);
        control.setOnClickListener(this);
        // The toggle shows only the stored checked flag; the status string plays no part in on/off
        // for this item.
        control.setChecked(equipment.isChecked());
        if (!TextUtils.isEmpty(equipment.getIco()) && "8".equals(equipment.getIco_num())) {
            Glide.with(context).load("http://app.example/file/" + equipment.getIco()).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        } else {
            Glide.with(context).load(ac.deviceControl.getResource(equipment.getType() + "_" + equipment.getIco_num())).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        }
        title.setText(equipment.getTitle());
        other_title.setText(equipment.getSubtitle());
        initTypeAction();
        super.initView(equipment, context,selectable);

    }

    private void initTypeAction() {
        if (!TextUtils.isEmpty(equipment.getStatus_valve())) {
            try {
                // The string is parsed once for the bar and once for the label; a non-number
                // throws on the first parse, before either is set. For example, 70 sets the bar to
                // 70 and the label to the tip text followed by 70%.
                seekBar.setProgress(Integer.parseInt(equipment.getStatus_valve()));
                textView.setText(context.getString(R.string.link_equipment_dimming_tip2) + Integer.parseInt(equipment.getStatus_valve()) + "%");
            } catch (NumberFormatException nfe) {
                // A non-numeric status is replaced by 50, and the seek bar and label show it.
                LogUtils.d(TAG + nfe.getMessage());
                equipment.setStatus_valve("50");
                seekBar.setProgress(50);
                textView.setText(context.getString(R.string.link_equipment_dimming_tip2) + 50 + "%");
            }
        } else {
            // An empty status defaults to 50, and the seek bar and label show it.
            equipment.setStatus_valve("50");
            seekBar.setProgress(50);
            textView.setText(context.getString(R.string.link_equipment_dimming_tip2) + 50 + "%");
        }
        // The callbacks read the holder's equipment field when they run, so after a rebind they
        // write to the newly bound item.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                textView.setText(context.getString(R.string.link_equipment_dimming_tip2) + progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The status is written only when the drag ends, so during a drag the label
                // changes but the item keeps its old value; the progress is stored as a plain
                // decimal string such as 35.
                equipment.setStatus_valve("" + seekBar.getProgress());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.link_select:
                if (equipment.isSelect()) {
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
                    equipment.setSelect(false);
                } else {
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
                    equipment.setSelect(true);
                }
                // Called after the flag flips, so the listener sees the new select state.
                linster.onItemCheck(getPosition());
                LogUtils.i("lll", "link_select=" + equipment.isSelect());
                break;
            case R.id.link_control:
                // the toggle has already flipped itself on click, so decide from the stored state
                if (equipment.isChecked()) {
                    control.setChecked(false);
                    equipment.setChecked(false);
                } else {
                    control.setChecked(true);
                    equipment.setChecked(true);
                }
                LogUtils.i("lll", "link_control=" + equipment.isChecked());
                break;
            default:
                break;
        }
    }
}
