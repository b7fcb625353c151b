/*
 * Binds one light-level equipment row: the selection marker, icon, titles and a radio group of
 * four brightness bands. initView draws the shared parts and calls initTypeAction. initTypeAction
 * maps the stored status_valve band to a radio button and normalizes unknown or empty values to
 * "0_50". When the checked button changes, the new id and the equipment are passed to
 * TaskValueUtils.setValue, and the resulting value is logged.
 */
package net.tordavan.app.danpin.adapter.task_equipment_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.utils.TaskValueUtils;

public class DpTaskLightHolder extends DpTaskBaseHolder{
	
	public ImageView select;
	public ImageView type_iv;
	public TextView title;
	/**
	 * The equipment for the current bind, read by the radio listener when the user picks another
	 * band.
	 */
	private DpEquipment equipment;
	public TextView other_title;
	public boolean isCheck;
	RadioGroup timer_task_light_radio_group;

	public DpTaskLightHolder(View itemView) {
		super(itemView);
		select = (ImageView)itemView.findViewById(R.id.link_select);
		type_iv = (ImageView)itemView.findViewById(R.id.link_iv);
		title = (TextView)itemView.findViewById(R.id.link_title);
		other_title = (TextView)itemView.findViewById(R.id.link_othertitle);
		timer_task_light_radio_group =  (RadioGroup)itemView.findViewById(R.id.timer_task_light_radio_group);
	}
	
	public void initView(final DpEquipment equipment, Context context, boolean isLinkEquiAreaTask){
		this.equipment = equipment;
		DpAppContext dpAppContext = (DpAppContext)context.getApplicationContext();
		// Outside a linked-area task the marker is drawn unselected and the select flag is
		// cleared.
		if(isLinkEquiAreaTask){
			if(equipment.isSelect()){
				select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
			}else{
				select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
			}
		}else{
			select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
			equipment.setSelect(false);
		}
		
		//Glide-->使用Glide加载图片
		if(!TextUtils.isEmpty(equipment.getIco()) && "8".equals(equipment.getIco_num())){
			Glide.with(context).load("http://img.example/HOMEPRO/file/"+equipment.getIco()).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
		}else{
			Glide.with(context).load(dpAppContext.deviceControl.getResource("sensor_"+equipment.getIco_num())).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
		}
		title.setText(equipment.getTitle());
		other_title.setText(equipment.getSubtitle());
		initTypeAction();
		super.initView(equipment, context, isLinkEquiAreaTask);
	}
	
	private void initTypeAction() {
		equipment.setChecked(true);
		// Only these four exact strings are recognized. Any other value, such as "0_60", checks
		// the weak band and is rewritten to "0_50", so the stored value and the checked button
		// agree.
		if(!TextUtils.isEmpty(equipment.getStatus_valve())){
			switch (equipment.getStatus_valve()) {
				case "0_50":
					timer_task_light_radio_group.check(R.id.timer_task_beam_weak);
					break;
				case "51_200":
					timer_task_light_radio_group.check(R.id.timer_task_beam_lighting);
					break;
				case "201_1000":
					timer_task_light_radio_group.check(R.id.timer_task_beam_bright);
					break;
				case "1000_65535":
					timer_task_light_radio_group.check(R.id.timer_task_beam_blaze);
					break;
				default:
					timer_task_light_radio_group.check(R.id.timer_task_beam_weak);
					equipment.setStatus_valve("0_50");
					break;
			}
		}else{
			timer_task_light_radio_group.check(R.id.timer_task_beam_weak);
			equipment.setStatus_valve("0_50");
		}

		// Only the equipment held by this holder is updated; the mapping from button id to stored
		// value is done by TaskValueUtils.
		timer_task_light_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				TaskValueUtils.setValue(checkedId,equipment);
				LogUtils.d("timer_task_light_radio_group equipment.getStatus_valve():"+equipment.getStatus_valve());
			}
		});
	}


}
