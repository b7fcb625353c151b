/*
 * Binds one humidity-range equipment row in a task list: the selection marker, icon, titles and a
 * pair of min/max steppers. initView stores the equipment and context, draws the shared row parts,
 * then calls initTypeAction. initTypeAction reads the stored range from status_valve as "min_max",
 * shows it and wires four click listeners. Each successful stepper click rewrites status_valve
 * from the two text views, so the equipment carries the range the row last showed. The base
 * holder's initView runs last.
 */
package net.tordavan.app.danpin.adapter.task_equipment_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;

public class DpTaskHumit_tHolder extends DpTaskBaseHolder{

	/**
	 * Kept in a field because initTypeAction and the click listeners read string resources after
	 * initView returns.
	 */
	Context context;
	public ImageView select;
	public ImageView type_iv;
	public TextView title;
	/**
	 * The equipment for the current bind, replaced on each initView and changed in place by the
	 * stepper listeners.
	 */
	private DpEquipment equipment;
	public TextView other_title;
	public boolean isCheck;
	public TextView min_reduce;
	public TextView min_increase;
	public TextView min_text;
	public TextView max_reduce;
	public TextView max_increase;
	public TextView max_text;

	public DpTaskHumit_tHolder(View itemView) {
		super(itemView);
		select = (ImageView)itemView.findViewById(R.id.link_select);
		type_iv = (ImageView)itemView.findViewById(R.id.link_iv);
		title = (TextView)itemView.findViewById(R.id.link_title);
		other_title = (TextView)itemView.findViewById(R.id.link_othertitle);
		min_reduce =  (TextView)itemView.findViewById(R.id.timer_task_humidity_reduce);
		min_increase = (TextView)itemView.findViewById(R.id.timer_task_humidity_increase);
		min_text =  (TextView)itemView.findViewById(R.id.timer_task_humidity_min);
		max_reduce =  (TextView)itemView.findViewById(R.id.timer_task_humidity_reduce_max);
		max_increase = (TextView)itemView.findViewById(R.id.timer_task_humidity_increase_max);
		max_text =  (TextView)itemView.findViewById(R.id.timer_task_humidity_max);
		
	}
	
	public void initView(final DpEquipment equipment,Context context,boolean isLinkEquiAreaTask){
		this.equipment = equipment;
		this.context = context;
		DpAppContext dpAppContext = (DpAppContext)context.getApplicationContext();
		// In a linked-area task the marker mirrors the equipment's select flag; otherwise the
		// marker is drawn unselected and the flag is cleared, so the equipment does not stay
		// selected outside that mode.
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
		// Must run after the equipment and context fields are set, because initTypeAction reads
		// both.
		initTypeAction();
		super.initView(equipment, context, isLinkEquiAreaTask);
	}

	private void initTypeAction() {
		// Marks the equipment as checked on every bind, whatever its stored value.
		equipment.setChecked(true);
		if(!TextUtils.isEmpty(equipment.getStatus_valve())){
			// A value such as "30_60" splits into min 30 and max 60. A value without "_", or an
			// empty one, is replaced by the default pair from string resources and written back,
			// so the equipment holds the same text the row shows.
			if(equipment.getStatus_valve().contains("_")){
				String[] ss = equipment.getStatus_valve().split("_");
				min_text.setText(ss[0]);
				max_text.setText(ss[1]);
			}else{
				min_text.setText(context.getString(R.string.timer_task_humidity_min));
				max_text.setText(context.getString(R.string.timer_task_humidity_max));
				equipment.setStatus_valve(context.getString(R.string.timer_task_humidity_min)+"_"+context.getString(R.string.timer_task_humidity_max));
			}
		}else{
			min_text.setText(context.getString(R.string.timer_task_humidity_min));
			max_text.setText(context.getString(R.string.timer_task_humidity_max));
			equipment.setStatus_valve(context.getString(R.string.timer_task_humidity_min)+"_"+context.getString(R.string.timer_task_humidity_max));
		}

		// Each stepper parses the current text and moves it by one. Min only decrements while
		// above -40, so it bottoms out at -40, and max stops at 80. Min may rise only while below
		// max, and max may fall only while above min, so min never passes max. With "30_30", both
		// min-increase and max-reduce do nothing.
		min_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer a = Integer.parseInt(min_text.getText().toString());
				if(a > -40){
					a = a -1 ;
					min_text.setText(""+a);
				// Rebuilds the whole "min_max" value from both views, so the other bound is kept
				// as it is displayed.
				equipment.setStatus_valve(min_text.getText().toString()+"_"+max_text.getText().toString());
				}
			}
		});
		min_increase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer a = Integer.parseInt(min_text.getText().toString());
				Integer b = Integer.parseInt(max_text.getText().toString());
				if(a < b){
					a = a +1 ;
					min_text.setText(""+a);
				equipment.setStatus_valve(min_text.getText().toString()+"_"+max_text.getText().toString());
				}
			}
		});
		max_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer a = Integer.parseInt(max_text.getText().toString());
				Integer b = Integer.parseInt(min_text.getText().toString());
				if(a > b){
					a = a -1 ;
					max_text.setText(""+a);
					equipment.setStatus_valve(min_text.getText().toString()+"_"+max_text.getText().toString());
				}
			}
		});
		max_increase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer a = Integer.parseInt(max_text.getText().toString());
				if(a < 80){
					a = a +1 ;
					max_text.setText(""+a);
					equipment.setStatus_valve(min_text.getText().toString()+"_"+max_text.getText().toString());
				}
			}
		});

	}


}
