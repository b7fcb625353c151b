/*
 * Binds one on/off equipment row for several device types, selected by getType, which all share
 * one open/close radio pair. initView stores the equipment and both contexts, draws the marker,
 * icon and titles, then calls initTypeAction. initTypeAction labels the buttons by type, checks
 * the button that matches the stored status_valve or writes a per-type default, and attaches a
 * listener. changeValue turns a checked button into the type's value format: "FF"/"00" for switch,
 * anfang and danhuo; "open"/"close" for outmoto and jdt-j; "255_255_255"/"0_0_0" for rgb and dide.
 */
package net.tordavan.app.danpin.adapter.task_equipment_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;

public class DpTaskSwitchHolder extends DpTaskBaseHolder{
	
	public ImageView select;
	public ImageView type_iv;
	Context context;
	public TextView title;
	private DpEquipment equipment;
	/**
	 * Application context cast to DpAppContext, used for its deviceControl resource lookup.
	 */
	private DpAppContext ac;
	public TextView other_title;
	public boolean isCheck;
	RadioGroup radioGroupPublic;
	RadioButton open;
	RadioButton close;

	public DpTaskSwitchHolder(View itemView) {
		super(itemView);
		select = (ImageView)itemView.findViewById(R.id.link_select);
		type_iv = (ImageView)itemView.findViewById(R.id.link_iv);
		title = (TextView)itemView.findViewById(R.id.link_title);
		other_title = (TextView)itemView.findViewById(R.id.link_othertitle);
		radioGroupPublic = (RadioGroup)itemView.findViewById(R.id.radioGroupPublic);
		open = (RadioButton)itemView.findViewById(R.id.equipment_open);
		close = (RadioButton)itemView.findViewById(R.id.equipment_close);
	}
	
	public void initView(final DpEquipment equipment,Context context,boolean isLinkEquiAreaTask){
		this.equipment = equipment;
		ac = (DpAppContext)context.getApplicationContext();
		this.context = context;
		if(isLinkEquiAreaTask){
			if(equipment.isSelect()){
				select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
			}else{
				select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
			}
		}else{
			// Outside a linked-area task the select flag is cleared and the marker is drawn
			// unselected.
			select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
			equipment.setSelect(false);
		}
		
		//Glide-->使用Glide加载图片
		if(!TextUtils.isEmpty(equipment.getIco()) && "8".equals(equipment.getIco_num())){
			Glide.with(context).load("http://img.example/HOMEPRO/file/"+equipment.getIco()).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
		}else{
			Glide.with(context).load(ac.deviceControl.getResource(equipment.getType()+"_"+equipment.getIco_num())).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
		}
		title.setText(equipment.getTitle());
		other_title.setText(equipment.getSubtitle());
		initTypeAction(equipment);
		super.initView(equipment, context, isLinkEquiAreaTask);
	}

	private void initTypeAction(DpEquipment equipment) {
		// Only "anfang" gets alarm/no-alarm labels; the other six listed types use open/close. An
		// unlisted type keeps whatever labels the buttons already had.
		switch (equipment.getType()) {
			case "switch":
				open.setText(context.getString(R.string.timer_task_open));
				close.setText(context.getString(R.string.timer_task_close));
				break;
			case "anfang":
				open.setText(context.getString(R.string.timer_task_alarm));
				close.setText(context.getString(R.string.timer_task_no_alarm));
				break;
			case "danhuo":
				open.setText(context.getString(R.string.timer_task_open));
				close.setText(context.getString(R.string.timer_task_close));
				break;
			case "outmoto":
				open.setText(context.getString(R.string.timer_task_open));
				close.setText(context.getString(R.string.timer_task_close));
				break;
			case "jdt-j":
				open.setText(context.getString(R.string.timer_task_open));
				close.setText(context.getString(R.string.timer_task_close));
				break;
			case "rgb":
				open.setText(context.getString(R.string.timer_task_open));
				close.setText(context.getString(R.string.timer_task_close));
				break;
			case "dide":
				open.setText(context.getString(R.string.timer_task_open));
				close.setText(context.getString(R.string.timer_task_close));
				break;
		}

		if(!TextUtils.isEmpty(equipment.getStatus_valve())){
			if(equipment.getType().equals("switch") || equipment.getType().equals("anfang") || equipment.getType().equals("danhuo") || equipment.getType().equals("outmoto") || equipment.getType().equals("jdt-j") || equipment.getType().equals("rgb") || equipment.getType().equals("dide")){
				// All six value spellings are accepted for every listed type, so an rgb row stored
				// as "FF" still shows open. A value matching none of them, or an unlisted type,
				// checks nothing here and leaves the group as it was.
				switch (equipment.getStatus_valve()) {
					case "FF":
					case "open":
					case "255_255_255":
						radioGroupPublic.check(R.id.equipment_open);
						break;
					case "00":
					case "close":
					case "0_0_0":
						radioGroupPublic.check(R.id.equipment_close);
						break;
				}
			}
		}else{
			// The type is first reduced to a key from 0 to 6, or -1 when unlisted, and the keys
			// are grouped by value format. With key -1, status_valve stays empty but open is still
			// checked.
			int key = 0;
			switch (equipment.getType()) {
				case "switch":
					key = 0;
					break;
				case "anfang":
					key = 1;
					break;
				case "danhuo":
					key = 2;
					break;
				case "outmoto":
					key = 3;
					break;
				case "jdt-j":
					key = 4;
					break;
				case "rgb":
					key = 5;
					break;
				case "dide":
					key = 6;
					break;
				default:
					key = -1;
					break;
			}
			switch (key) {
				case 0:
				case 1:
				case 2:
					equipment.setStatus_valve("FF");
					break;
				case 3:
				case 4:
					equipment.setStatus_valve("open");
					break;
				case 5:
				case 6:
					equipment.setStatus_valve("255_255_255");
					break;
			}
			// An empty value therefore defaults to open; for example, "outmoto" is stored as
			// "open".
			radioGroupPublic.check(R.id.equipment_open);
		}
		// Every later change of the checked button goes through changeValue.
		radioGroupPublic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				changeValue(checkedId);
			}
		});

	}

	/**
	 * Rewrites status_valve for the newly checked button, using the same type-to-key grouping as
	 * initTypeAction. For example, checking close on "rgb" gives key 5 and stores "0_0_0". An
	 * unlisted type, or any id other than the two buttons, leaves the value unchanged.
	 */
	private void changeValue(int checkedId) {
		if(checkedId == R.id.equipment_open){
			int key = 0;
			switch (equipment.getType()) {
				case "switch":
					key = 0;
					break;
				case "anfang":
					key = 1;
					break;
				case "danhuo":
					key = 2;
					break;
				case "outmoto":
					key = 3;
					break;
				case "jdt-j":
					key = 4;
					break;
				case "rgb":
					key = 5;
					break;
				case "dide":
					key = 6;
					break;
				default:
					key = -1;
					break;
			}
			switch (key) {
				case 0:
				case 1:
				case 2:
					equipment.setStatus_valve("FF");
					break;
				case 3:
				case 4:
					equipment.setStatus_valve("open");
					break;
				case 5:
				case 6:
					equipment.setStatus_valve("255_255_255");
					break;
			}

		}else if(checkedId == R.id.equipment_close){
			int key = 0;
			switch (equipment.getType()) {
				case "switch":
					key = 0;
					break;
				case "anfang":
					key = 1;
					break;
				case "danhuo":
					key = 2;
					break;
				case "outmoto":
					key = 3;
					break;
				case "jdt-j":
					key = 4;
					break;
				case "rgb":
					key = 5;
					break;
				case "dide":
					key = 6;
					break;
				default:
					key = -1;
					break;
			}
			switch (key) {
				case 0:
				case 1:
				case 2:
					equipment.setStatus_valve("00");
					break;
				case 3:
				case 4:
					equipment.setStatus_valve("close");
					break;
				case 5:
				case 6:
					equipment.setStatus_valve("0_0_0");
					break;
			}
		}
	}

}
