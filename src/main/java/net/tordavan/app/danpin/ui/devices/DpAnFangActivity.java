/*
 * Lists the anfang equipment passed in the intent, fetches each item's status through ac.api and
 * sets its checked flag from anfang_status replies. Two buttons send anfang_update with state "1"
 * or "2" for the hardware of the "equipment" extra. When that update succeeds, every item is
 * checked or unchecked, an AnFangEvent is posted and a toast is shown. Socket packets containing
 * "anfang-u" and SingleAnFangEvent both trigger a fresh status request. Tapping an item opens its
 * log page in a web view, and both back paths finish with RESULT_OK.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.base.BaseListAdapter;
import net.tordavan.app.danpin.bean.DpAnFangBean;
import net.tordavan.app.danpin.bean.DpAnFangList;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.events.AnFangEvent;
import net.tordavan.app.danpin.events.SingleAnFangEvent;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.view.DpAreaEquipmentTpl;
import net.tordavan.app.danpin.widget.DpCircleImageButton;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DpAnFangActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
			private DpTopbarView topbar;
			private ListView listView;
			private BaseListAdapter<DpEquipment> adapter;
			private RelativeLayout linearLayout;
			private DpCircleImageButton button,button2,checkbox;
			private Bundle bundle = new Bundle();
			private int num = 0;
			DpEquipment res;
			private boolean flag = true;
			private int position = 0;
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.dp_anfang);
				registerSocketBroadCast();
				initView();
				// Needed so eventAreaAnFang receives SingleAnFangEvent; the matching unregister is
				// in onDestroy.
				org.greenrobot.eventbus.EventBus.getDefault().register(this);
				Log.i("tag", "ActivityName===" + DpAnFangActivity.class.toString());
			}
	
//防盗器的接收
			@Override
			protected void onSuccess(ResultObj obj) {
				super.onSuccess(obj);
				
				Log.i("xxx","DpAnFang接收onSuccess===" + obj.getPackatStr());
				
				// Asks for status with an empty equipment id and ac.hardware_id; the reply comes
				// back through onApiSuccess as "anfang_status".
				if(obj.getPackatStr().contains("anfang-u")){
					ac.api.anfang_status("", ac.hardware_id, this);
						return ;
				}
			}

			
			/**
			 * Filled by getAnFangList and then read by the adapter, refresh, onApiSuccess and
			 * onItemClick.
			 */
			ArrayList<DpEquipment> list = new ArrayList<DpEquipment>();
			private void initView() {
				res = (DpEquipment) getIntent().getSerializableExtra("equipment");
				topbar = (DpTopbarView) findViewById(R.id.topbar);
				listView = (ListView) findViewById(R.id.anfang_lv);
				linearLayout =(RelativeLayout) findViewById(R.id.anfang_swith);
				button = (DpCircleImageButton) findViewById(R.id.checkbox);
				button2 = (DpCircleImageButton) findViewById(R.id.checkbox2);
				button.setOnClickListener(this);
				button2.setOnClickListener(this);
				listView.setOnItemClickListener(this);
				// Must run before initAdapter and refresh, because both of them read the list it
				// fills.
				getAnFangList();
				topbar.setTitle(getString(R.string.anfang))
				           .setLeftImageButton(R.drawable.dp_ic_back_green,new View.OnClickListener() {
				        	
							@Override
							public void onClick(View v) {
								getResult();
							}
						})
					.setRightText(R.string.edit_equipment, editClickListener);
				initAdapter();				
				refresh();
			}
			
			public void getResult(){
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				Log.i("tag", "跳转了");
			}

			private void initAdapter() {
				if (listView == null) {
					return;
				}
				 adapter = new BaseListAdapter<DpEquipment>(listView, _activity, list,
						DpAreaEquipmentTpl.class, null);
				listView.setAdapter(adapter);
			}
			
			public void refresh(){
				if(list!=null){
					for (DpEquipment equipment : list) {
						// Sends one status request per item, and each reply is merged separately
						// in onApiSuccess.
						ac.api.anfang_status(equipment.getEquipment_id(), equipment.getHardWare().getHardware_id(), this);
					}
				}
			}

			/**
			 * //获取传过来的一堆list
			 */
			private void getAnFangList() {
				// A missing or non-numeric "size" makes parseInt throw NumberFormatException. With
				// "3", the loop reads extras "equipment0" to "equipment2".
				num = Integer.parseInt(getIntent().getStringExtra("size"));
				Log.i("tag", "num===" + num);
				for (int i = 0; i < num; i++) {
					DpEquipment equipment = (DpEquipment) getIntent().getSerializableExtra("equipment" + i);
					list.add(equipment);
					Log.i("tag", "anfanglist==" + i + "=====" + list.get(i).getEquipment_id());
				}
				Log.i("tag", "list.size()=======" + list.size());
				for (DpEquipment equipment : list) {
					Log.i("tag", "equipment===" + equipment.getEquipment_id());
				}
			}

			private View.OnClickListener editClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DpUIHelper.t(DpAnFangActivity.this, DpAnFangActivity.this.getString(R.string.Management_of_equipment));
				}
			};
			
			private String state;

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.checkbox:
						// state records which update was sent, so onApiSuccess knows whether to
						// check ("1") or uncheck ("2") every item.
						ac.api.anfang_update("", "", "1", res.getHardWare().getHardware_id(), ac.xid, this);
						state = "1";
					break;
				case R.id.checkbox2:
						ac.api.anfang_update("", "", "2", res.getHardWare().getHardware_id(), ac.xid, this);
						state = "2";
					break;
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Log.i("tag", "getEquipment_id()=====" + list.get(position).getEquipment_no());
				
				// Builds the URL as DpUrls.ANFANGLOG, then ac.xid, "&", the item's equipment_no,
				// "&" and ac.user_id.
				DpWebViewActivity.gotoActivity(_activity, getString(R.string.anfang), DpUrls.ANFANGLOG + ac.xid + "&"+ list.get(position).getEquipment_no() + "&" + ac.user_id);
				// Stores the tapped index in the field, which the parameter of the same name
				// otherwise hides.
				this.position = position;
			}
			
			@Subscribe
			public void eventAreaAnFang(SingleAnFangEvent event){
				ac.api.anfang_status("", ac.hardware_id, this);
			}
			
			@Override
			public void onApiSuccess(DpResult result, String act) {
				super.onApiSuccess(result, act);
				if(result == null){
					return ;
				}
				// Only an OK anfang_update reply acts on state. state is cleared inside the item
				// loop, so it stays set if the list is empty.
				if(result.isOK() && "anfang_update".equals(act)){
					Log.i("tag", "二级按下");
					Log.i("tag", "state=" + state);
					if("1".equals(state)){
						for (DpEquipment bean : list) {
							bean.setChecked(true);
							state = "";
						}
						EventBus.getDefault().post(new AnFangEvent(1, "all"));
						DpUIHelper.t(this, getString(R.string.bufang));
					}else if("2".equals(state)){
						for (DpEquipment bean : list) {
							bean.setChecked(false);
							state = "";
						}
						EventBus.getDefault().post(new AnFangEvent(2, "all"));
						DpUIHelper.t(this, getString(R.string.chefang));
					}
				}
				
				if(result.isOK() && "anfang_status".equals(act)){
					Log.i("tag", "获取成功2");
					// Assumes any "anfang_status" result is a DpAnFangList. Each bean is matched
					// to list items by equipment_id: open_status "1" checks the item, "2" unchecks
					// it, and any other value leaves it as it was.
					ArrayList<DpAnFangBean> beanList = ((DpAnFangList)result).getContent();
					if(beanList != null){
						for (DpAnFangBean bean : beanList) {
							
							Log.i("TAG", "AnFangBean========" + bean.toString());
							String bean_id = bean.getEquipment_id();
							for (DpEquipment equipment : list) {
								Log.i("tag", "equipment_id====" + equipment.getEquipment_id() + ","+"bean_id=====" +bean_id);
								if(equipment.getEquipment_id().equals(bean_id)){
									if("1".equals(bean.getOpen_status())){
										equipment.setChecked(true);
									}else if("2".equals(bean.getOpen_status())){
										equipment.setChecked(false);
									}
								}
							}
						}
						// The list is refreshed only when content is present, but
						// hideControlTipDlg runs for every OK status reply.
						adapter.notifyDataSetChanged();
					}
					hideControlTipDlg();
				}
			}
			
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// A repeat count of 0 means a held back key finishes only once. It returns the
				// same empty RESULT_OK as the topbar back button.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
					return true;
				}
				// Other keys return false directly without calling super.onKeyDown.
				return false;
			}
			
			@Override
			protected void onDestroy() {
				super.onDestroy();
				// Matches the register call in onCreate, so the destroyed activity no longer
				// receives events.
				org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
			}

}
