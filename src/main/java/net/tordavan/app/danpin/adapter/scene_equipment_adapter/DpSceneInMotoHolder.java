/*
 * Binds one motor row of a scene's equipment list, where a seek bar sets a percentage stored as
 * the equipment's valve and an image button toggles the equipment's checked flag. initView stores
 * the equipment and context, aligns the checked flag with the select flag, draws the icon and
 * titles, and calls initTypeAction to load the valve into the seek bar and attach its listener.
 * Taps and seek-bar callbacks read the equipment field when they fire, so they act on the item
 * bound last.
 */
package net.tordavan.app.danpin.adapter.scene_equipment_adapter;

import android.content.Context;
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

public class DpSceneInMotoHolder extends DpSceneBaseHolder implements View.OnClickListener {
    public ImageView select;
    public ImageView type_iv;
    public ImageView control;
    public TextView title;
    public TextView other_title;
    public TextView textView;
    private SeekBar seekBar;
    private DpEquipment equipment;
    private OnItemCheckLinster linster;
    private Context context;
    public DpSceneInMotoHolder(View view) {

        super(view);
        select = (ImageView) view.findViewById(R.id.link_select);
        type_iv = (ImageView) view.findViewById(R.id.link_iv);
        control = (ImageView) view.findViewById(R.id.link_control);
        title = (TextView) view.findViewById(R.id.link_title);
        other_title = (TextView) view.findViewById(R.id.link_othertitle);
        textView = (TextView) view.findViewById(R.id.link_textview);
        seekBar = (SeekBar) view.findViewById(R.id.link_seekbar);
    }

    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }

    @Override
    public void initView(final DpEquipment equipment, final Context context, final boolean isEdit) {
        this.equipment = equipment;
        this.context = context;

        DpAppContext ac = (DpAppContext) context.getApplicationContext();

        // In edit mode the checked flag is set to match the select flag; outside edit mode both
        // flags are cleared. The control drawable is then chosen from the resulting checked flag,
        // so a recycled row does not show the previous item's state.
        if (isEdit) {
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
        control.setBackgroundResource(equipment.isChecked() ? R.drawable.link_equipment_check : R.drawable.link_equipment_uncheck);

        select.setOnClickListener(this);
        control.setOnClickListener(this);
        // Uses the bundled resource keyed by type and icon number unless an icon name exists and
        // the icon number is "8"; in that case it loads the named file from the server. The
        // generic device drawable covers loading and errors.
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
        // A valve that is empty or not a number falls back to "50". In that case the seek bar and
        // its text show 50 as well.
        if (!TextUtils.isEmpty(equipment.getStatus_valve())) {
            try {
                // For example, a valve of "75" sets the progress to 75 and the label to the tip
                // text followed by "75%".
                seekBar.setProgress(Integer.parseInt(equipment.getStatus_valve()));
                textView.setText(context.getString(R.string.link_equipment_moto_tip2) + Integer.parseInt(equipment.getStatus_valve()) + "%");
            } catch (NumberFormatException n) {
                LogUtils.d(TAG + n.getMessage());
                equipment.setStatus_valve("50");
                seekBar.setProgress(50);
                textView.setText(context.getString(R.string.link_equipment_moto_tip2) + 50 + "%");
            }
        } else {
            equipment.setStatus_valve("50");
            seekBar.setProgress(50);
            textView.setText(context.getString(R.string.link_equipment_moto_tip2) + 50 + "%");
        }

        // The listener is replaced on each bind. The label follows every progress change, while
        // the valve is written only when a drag ends, so dragging from 30 to 60 stores "60" once.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textView.setText(context.getString(R.string.link_equipment_moto_tip2) + i + "%");
                LogUtils.d("Inmoto:" + getItemViewType());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stores the valve as the decimal text of the progress, the same form
                // initTypeAction parses back.
                equipment.setStatus_valve(seekBar.getProgress() + "");

            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.link_select:
                // Flips the select flag and its icon together, then reports the adapter position
                // to linster, which must already be set.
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
                // An ImageView does not flip itself on tap, so the handler inverts the checked
                // flag and swaps the drawable to match. The valve keeps the value the seek bar
                // set.
                if (equipment.isChecked()) {
                    control.setBackgroundResource(R.drawable.link_equipment_uncheck);
                    equipment.setChecked(false);
                } else {
                    control.setBackgroundResource(R.drawable.link_equipment_check);
                    equipment.setChecked(true);
                }
                LogUtils.i("lll", "link_control=" + equipment.isChecked());
                break;
            default:
                break;
        }
    }

    public interface OnItemCheckLinster {
        public void onItemCheck(int p);
    }
}
