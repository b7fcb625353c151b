/*
 * Binds a list row for a device in a scene whose value is a percentage on a SeekBar. initView sets
 * the selection and checked marks, icon and titles, then initTypeAction shows status_valve on the
 * bar and in its label. The bound DpEquipment holds all the row's state: taps on select and
 * control toggle its flags, and releasing the bar writes the new value back as status_valve.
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

public class DpSceneLockMotoHolder extends DpSceneBaseHolder implements View.OnClickListener {

    private Context     context;
    public  ImageView   select;
    public  ImageView   type_iv;
    /**
     * Toggles the equipment's checked flag, separately from selection.
     */
    public  ImageView   control;
    public  TextView    title,other_title;

    private SeekBar     seekBar;
    public  TextView    textView;
    private DpEquipment equipment;


    private OnItemCheckLinster linster;



    public DpSceneLockMotoHolder(View itemView) {
        super(itemView);
        select = (ImageView) itemView.findViewById(R.id.link_select);
        type_iv = (ImageView) itemView.findViewById(R.id.link_iv);
        control = (ImageView) itemView.findViewById(R.id.link_control);
        title = (TextView) itemView.findViewById(R.id.link_title);
        other_title = (TextView) itemView.findViewById(R.id.link_othertitle);
        textView  = (TextView) itemView.findViewById(R.id.link_textview);
        seekBar = (SeekBar) itemView.findViewById(R.id.link_seekbar);
    }

    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }

    @Override
    public void initView(DpEquipment equipment, final Context context, boolean isAction) {
        this.equipment = equipment;
        this.context = context;
        DpAppContext ac = (DpAppContext) context.getApplicationContext();
        if(isAction){
            if(equipment.isSelect()){
                select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
                equipment.setChecked(true);
            }else{
                select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
                equipment.setChecked(false);

            }
        }else {
            select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            equipment.setSelect(false);
            equipment.setChecked(false);

        }
        control.setBackgroundResource(equipment.isChecked() ? R.drawable.link_equipment_check : R.drawable.link_equipment_uncheck);

        select.setOnClickListener(this);
        control.setOnClickListener(this);

        if(!TextUtils.isEmpty(equipment.getIco()) && "8".equals(equipment.getIco_num())){
            Glide.with(context)
                    .load("http://app.example/HOMEPRO/file/" + equipment.getIco())
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device)
                    .into(type_iv);
        }else{
            Glide.with(context)
                    .load(ac.deviceControl.getResource(equipment.getType()+"_"+equipment.getIco_num()))
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device)
                    .into(type_iv);
        }

        title.setText(equipment.getTitle());
        other_title.setText(equipment.getSubtitle());
        initTypeAction();
        super.initView(equipment,context,isAction);

    }



    private void initTypeAction() {
        // A non-numeric or empty status is reset to "50". In that case the bar and label are
        // set to that value too, because the view is recycled.
        if (!TextUtils.isEmpty(equipment.getStatus_valve())) {
            try{
                // The status is parsed twice, once for the bar and once for the label; "70" sets
                // progress 70 and the label tip plus "70%".
                seekBar.setProgress(Integer.parseInt(equipment.getStatus_valve()));
                textView.setText(context.getString(R.string.link_equipment_moto_tip2) + Integer.parseInt(equipment.getStatus_valve())+"%");
            }catch (NumberFormatException e) {
                LogUtils.d(TAG+e.getMessage());
                equipment.setStatus_valve("50");
                seekBar.setProgress(50);
                textView.setText(context.getString(R.string.link_equipment_moto_tip2) + 50 + "%");
            }

        }else{
            equipment.setStatus_valve("50");
            seekBar.setProgress(50);
            textView.setText(context.getString(R.string.link_equipment_moto_tip2) + 50 + "%");
        }

        // The label follows every progress change, including the setProgress calls above.
        // status_valve is written only when a touch ends, so values set by code are not saved
        // again here.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView.setText(context.getString(R.string.link_equipment_moto_tip2) + progress+"%");
                LogUtils.d("lockmoto:"+getItemViewType());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
               // Stored as a decimal string, the same format initTypeAction parses.
               equipment.setStatus_valve(seekBar.getProgress()+"");

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.link_select:
                if(equipment.isSelect()){
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
                    equipment.setSelect(false);
                }else{
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
                    equipment.setSelect(true);
                }
                linster.onItemCheck(getPosition());
                LogUtils.i("lll","link_select="+equipment.isSelect());
                break;
            case R.id.link_control:
                if(equipment.isChecked()){
                    control.setBackgroundResource(R.drawable.link_equipment_uncheck);
                    equipment.setChecked(false);
                }else {
                    control.setBackgroundResource(R.drawable.link_equipment_check);
                    equipment.setChecked(true);
                }
                LogUtils.i("lll","link_control="+equipment.isChecked());
                break;
        }
    }


    /**
     * Receives the adapter position after a row's selection has been toggled.
     */
    public  interface OnItemCheckLinster {
        public void onItemCheck(int position);
    }
}
