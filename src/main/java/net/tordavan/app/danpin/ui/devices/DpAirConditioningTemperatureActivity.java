/*
 * Shows seventeen temperature buttons, t16 to t32, each bound by position to a DpDragableBean from
 * the "temperatures" intent extra. Tapping a button whose command is still "-1" gives it the
 * lowest IR value not yet a key in useIRVualeMap and records it there. The tap then writes the
 * updated list and map back into the result intent and sends the bean's command through
 * ac.deviceControl.changeIr. Each tap also shows a loading dialog that a Handler hides one second
 * later.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpDragableBean;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpDragableButton;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpAirConditioningTemperatureActivity extends BaseActivity implements View.OnClickListener{

	private String TAG = "DpAirConditioningTemperatureActivity";
	private ArrayList<DpDragableBean> temperatures;
	private DpTopbarView topbar;
	/**
	 * Replaced in initView by the intent extra; keys are IR values as strings and values are the
	 * button index as a string, so assigning "3" to button 5 stores "3" -> "5".
	 */
	private HashMap<String,String> useIRVualeMap = new HashMap<String,String>();
	List<DpDragableButton> buttons;
	Handler mHandler = new Handler();
	String equipment_no;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_kongtiao_temperature);
		Log.i(TAG, "====onCreate======");
		initView();
		registerSocketBroadCast();
	}
	
	private void initView() {
		temperatures = (ArrayList<DpDragableBean>) getIntent().getSerializableExtra("temperatures");
		useIRVualeMap = (HashMap<String,String>)getIntent().getSerializableExtra("useIRVualeMap");
		equipment_no = getIntent().getStringExtra("equipment_no");
		topbar =(DpTopbarView) findViewById(R.id.topbar);
		topbar.setMode(2)
		           .setTitle(getString(R.string.temperature_code))
		           .setLeftImageButton(R.drawable.dp_ic_back_green,DpUIHelper.finish(this));
		
		buttons = new ArrayList<DpDragableButton>();
		buttons.add((DpDragableButton)findViewById(R.id.t16));
		buttons.add((DpDragableButton)findViewById(R.id.t17));
		buttons.add((DpDragableButton)findViewById(R.id.t18));
		buttons.add((DpDragableButton)findViewById(R.id.t19));
		buttons.add((DpDragableButton)findViewById(R.id.t20));
		buttons.add((DpDragableButton)findViewById(R.id.t21));
		buttons.add((DpDragableButton)findViewById(R.id.t22));
		buttons.add((DpDragableButton)findViewById(R.id.t23));
		buttons.add((DpDragableButton)findViewById(R.id.t24));
		buttons.add((DpDragableButton)findViewById(R.id.t25));
		buttons.add((DpDragableButton)findViewById(R.id.t26));
		buttons.add((DpDragableButton)findViewById(R.id.t27));
		buttons.add((DpDragableButton)findViewById(R.id.t28));
		buttons.add((DpDragableButton)findViewById(R.id.t29));
		buttons.add((DpDragableButton)findViewById(R.id.t30));
		buttons.add((DpDragableButton)findViewById(R.id.t31));
		buttons.add((DpDragableButton)findViewById(R.id.t32));

		// Button index i pairs with temperatures index i, so the list needs at least seventeen
		// entries or get throws IndexOutOfBoundsException.
		for (int i = 0; i <buttons.size(); i++) {
			DpDragableButton db = buttons.get(i);
			DpDragableBean equipment = temperatures.get(i);
			db.setBean(equipment);
			// Fixes each bean as a non-editable, non-draggable, non-deletable cell before render()
			// draws it.
			equipment.setIsDotRectShow(true);
			equipment.setIsDeleteShow(false);
			equipment.setIsEidtable(false);
			equipment.setIsDraggable(false);
			equipment.setBgType(1000);
			db.render();
			db.setOnClickListener(this);
		}
	}
	
	 Runnable run = new Runnable() {
			
			@Override
			public void run() {
				hideLoadingDlg();
			}
		}; 
		public void showLoading(){
			// Cancelling the pending hide first means rapid taps restart the one-second timer
			// instead of an earlier tap's hide closing the dialog too soon.
			mHandler.removeCallbacks(run);
			showLoadingDlg();
			mHandler.postDelayed(run, 1000);
		}
	@Override
	public void onClick(View v) {
		showLoading();
		DpDragableButton db =(DpDragableButton) v;
		DpDragableBean equipment = db.getBean();
		for (int i = 0; i < buttons.size(); i++) {
			if(buttons.get(i).getId() == v.getId()){
				// "-1" marks a temperature without an IR value; with keys "1" and "2" already in
				// the map, generateIRValue returns "3".
				if("-1".equals(temperatures.get(i).getCommand())){
					String temp = generateIRValue();
					temperatures.get(i).setCommand(temp);
					useIRVualeMap.put(temp,i +"");
				}
				break;
			}
		}
		
		// Reuses the launching intent as the result, and setResult runs on every tap, so the
		// caller receives the state after the latest tap.
		Intent intent = getIntent();
		intent.putExtra("temperatures", temperatures);
		intent.putExtra("useIRVualeMap", useIRVualeMap);
		setResult(RESULT_OK, intent);
		ac.deviceControl.changeIr(equipment_no, equipment.getCommand());
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending hide so it does not run after the activity is destroyed.
		mHandler.removeCallbacks(run);
	}

	// first IR value between 1 and 254 that is not yet in use
	private String generateIRValue() {
		// Returns an empty string when every value from 1 to 254 is already a key.
		String curVal = "";
		for(int i = 1; i < 255;i++){
			if(!useIRVualeMap.containsKey(i  + "")){
				curVal += i ;
				break;
			}
		}
		return curVal;
	}
	
}
