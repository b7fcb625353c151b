/*
 * Lets the user see nearby Wi‑Fi networks, toggle Wi‑Fi, and join a network, with networks whose
 * SSID contains "HOMEPRO" handled specially. onCreate reads the intent extras and binds views,
 * then scans, sorts HOMEPRO entries towards the top and fills the list. A connectivity receiver
 * refreshes the switch and current-network row after each change, and when the phone joins a
 * HOMEPRO network it calls ac.connectAp with the "ssid" and "pwd" extras. The reply reaches
 * onApSuccess, which parses an xid and either returns it to the caller or opens the next setup
 * step.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.WifiAdmin;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpScanWiFiActivity extends BaseActivity implements OnItemClickListener{

	private List<ScanResult> list = new ArrayList<ScanResult>();
	private DpTopbarView topbarView;
	private WifiAdmin wifiAdmin;
	private ListView listView;
	private ItemWifiAdapter adapter;
	private ImageView check;
	private LinearLayout wifi_ll;
	private ImageView current_rssi;
	private TextView current_ssid;
	/**
	 * SSID of the connected network as read by initWifi at the last scan; the list adapter
	 * receives it, and onApSuccess forwards it to the next step.
	 */
	private String ssid;
	private WifiDialog dialog = null;
	private String type;
	private String version;
	private String homepro;
	private String IP;
	private Socket socket=null;
	private HardWareClient client=null;
	private boolean show = false;
	/**
	 * Network name and password taken from the starting intent's "ssid" and "pwd" extras, later
	 * handed to ac.connectAp.
	 */
	private String id;
	private String pwd;
	/**
	 * From the "save" extra; when true, onApSuccess returns the xid to the caller instead of
	 * moving on to the next setup screen.
	 */
	private boolean save;
	private String xid;
	DpConfirmDialog dpConfirmDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanwifi_activty);
		// Views must be bound before starScan, because initWifi writes to check, current_ssid and
		// wifi_ll.
		initView();
		// Created before starScan, which reads Wi‑Fi state and scan results through it.
		wifiAdmin = new WifiAdmin(this);
		starScan();
		registerDateTransReceiver();
		registerSocketBroadCast();
	}
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	WifiReceiver mWifiReceiver = new WifiReceiver();
	private void registerDateTransReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(CONNECTIVITY_CHANGE_ACTION);
		// Paired with unregisterReceiver in onDestroy.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		this.registerReceiver(mWifiReceiver, filter);
	}
	
	class WifiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (TextUtils.equals(arg1.getAction(), CONNECTIVITY_CHANGE_ACTION)) {
				// Shows the switch as on only in the enabled state; enabling and disabling both
				// count as off.
				if (getWifiState()) { // 打开
					check.setImageResource(R.drawable.vstc_switch_n);
				} else {
					check.setImageResource(R.drawable.vstc_switch_p);
				}
				if(TextUtils.isEmpty(getssid())){
					// Hides the loading dialog that the switch click opened, once the change it
					// started has been broadcast.
					hideLoadingDlg();
					wifi_ll.setVisibility(View.GONE);
				}else{
					hideLoadingDlg();
					wifi_ll.setVisibility(View.VISIBLE);
					getWiFiRssi(current_rssi);
					current_ssid.setText(getssid());
					Log.i("aap","Bssid =="+wifiAdmin.getBSSID());
					// Case-insensitive check, so "HomePro_1" also triggers the request.
					if(getssid().toUpperCase().contains("HOMEPRO")){
						getHardWareId();
					}
				}
				return;
			}
		}
	}

	/**
	 * 查看手机wifi是否打开
	 */
	private boolean getWifiState() {
		WifiManager wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		if (WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()) {
			return true;
		} 
		return false;
	}
	
	@Override
	protected void onApSuccess(String dataCache) {
		super.onApSuccess(dataCache);
		Log.i("aap","收到=="+dataCache);
		// Expects three comma-separated parts; xid is the text after ':' in the first and version
		// the text after ':' in the third. For "k:123,m:x,v:2" this gives xid "123" and version
		// "2"; any other part count is ignored.
		String[] strs = dataCache.split(",");
		if(strs.length==3){
			String[] xids = strs[0].split(":");
			if(xids.length == 2){
				xid = xids[1];
				if(!TextUtils.isEmpty(xid)){
					if(save){
						Intent intent = new Intent();
						intent.putExtra("xid",xid);
						Log.i("aap","finish xid=="+xid);
						setResult(1000,intent);
						finish();
					}else{
						Bundle bundle = new Bundle();
						bundle.putString("ssid", ssid);
						bundle.putString("pwd", pwd);
						bundle.putString("xid", xid);
						bundle.putString("type", "ap");
						// Opens the next step with request code 1001 and passes this screen's ssid
						// and pwd fields along with the xid.
						DpUIHelper.jumpForResult(this, DpAddApStepTwoActivity.class, bundle, 1001);
						finish();
					}
				}
			}
			// Runs even after finish() above, since finish() only schedules closing and does not
			// return from this method.
			String[] versions = strs[2].split(":");
			if(versions.length == 2){
				version = versions[1];
			}
		}
	}
	private void getHardWareId(){
		IP = wifiAdmin.getHostIp();
		Log.i("aap","address =="+IP);
		ac.connectAp(id, pwd);
	}
	/**
	 * 获取已连接wifi的ssid
	 */
	private String getssid() {
		String ssid = "";
		WifiManager wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// 3 is WifiManager.WIFI_STATE_ENABLED; in any other state the SSID is reported as empty.
		if (3 != wifiManager.getWifiState()) {
			return "";
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info != null) {
			ssid = info.getSSID();
		}
		// getSSID wraps the name in double quotes, so "\"Home\"" becomes Home.
		return ssid.replaceAll("\"", "");
	}
	
	/**
	 * 扫描wifi
	 */
	private void  starScan(){
		// Updates ssid and the current-network row before the list is rebuilt; nothing is listed
		// while Wi‑Fi is off.
		initWifi();
		if (wifiAdmin.getWifiStatus()) {
			Log.i("aap","ssid =="+ssid);
			wifiAdmin.startScan();
			list = wifiAdmin.getWifiList();
			for (ScanResult result : list) {
				Log.i("sort","result_ssid =="+result.SSID);
			}
			// Sorts in place before the adapter gets the list, so HOMEPRO networks show near the
			// top.
			DateSort(list);
			for (ScanResult result : list) {
				Log.i("sort","result_ssid =="+result.SSID);
			}
			adapter = new ItemWifiAdapter(this, list,ssid);
			listView.setAdapter(adapter);
			
		}
	}
	/**
	 * 比较list排序
	 */
	private void DateSort(List<ScanResult> list){
		// For each i, scans j from i+1 while j < size-i and swaps the first HOMEPRO entry it finds
		// into slot i. Example with [A, B, HOMEPRO1, C]: at i=0, j=2 matches, giving [HOMEPRO1, B,
		// A, C]; at i=1, j=2 holds A, so nothing changes; at i=2 and later the range is empty.
		for (int i = 0; i < list.size(); i++) {
			for (int j = i; j < list.size()-i; j++) {
				if(j != i){
					if(list.get(j).SSID.toUpperCase().contains("HOMEPRO")){
						Log.i("sort","交换前：list["+i+"]=="+list.get(i).SSID+",list["+j+"]=="+list.get(j).SSID);
						Collections.swap(list, j, i);
						Log.i("sort","交换后：list["+i+"]=="+list.get(i).SSID+",list["+j+"]=="+list.get(j).SSID);
						break;
					}
				}
			}
		}
	}
	/**
	 * 初始化wifi
	 */
	private void initWifi() {
		// 3 is WIFI_STATE_ENABLED; with Wi‑Fi on but no network joined, only the row is hidden and
		// the switch image is left unchanged.
		if(wifiAdmin.getWifiState()==3){//wifi开启
			ssid = getssid();//获取当前链接的wifissid
			if(!TextUtils.isEmpty(ssid)){//已在链接中...
				check.setImageResource(R.drawable.vstc_switch_n);
				current_ssid.setText(ssid);
				getWiFiRssi(current_rssi);
				wifi_ll.setVisibility(View.VISIBLE);
			}else{//未链接中
				wifi_ll.setVisibility(View.GONE);
			}
		}else{
			check.setImageResource(R.drawable.vstc_switch_p);
			wifi_ll.setVisibility(View.GONE);
		}
	}
	/**
	 * 显示已连接wifi信号强度
	 */
	private void getWiFiRssi(View v){
		// The icon is always set on current_rssi; the parameter v is not read.
		int rssi = wifiAdmin.getRSSI();
		// Turns the negative dBm reading into a positive level, so smaller means stronger.
		// Example: -67 gives 67, which lies in 66–75 and selects wifi_level_2.
		int level = abs(rssi);
		
		if(level <= 50){//信号很强
			current_rssi.setImageResource(R.drawable.wifi_level_4);
		}else if(level>50 && level<=65){//信号强
			current_rssi.setImageResource(R.drawable.wifi_level_3);
		}else if(level>65 && level<=75){//信号中
			current_rssi.setImageResource(R.drawable.wifi_level_2);
		}else if(level>75 && level<=90){//信号弱
			current_rssi.setImageResource(R.drawable.wifi_level_1);
		}else{//信号很弱
			current_rssi.setImageResource(R.drawable.wifi_level_0);
		}
		Log.i("aap","获取信号强度 =="+rssi);
	}
   	/**
   	 * 初始化控件事件
   	 */
   	private void initView() {
   		pwd = getIntent().getStringExtra("pwd");
   		id = getIntent().getStringExtra("ssid");
   		type = getIntent().getStringExtra("type");
   		save = getIntent().getBooleanExtra("save", false);
		check = (ImageView) findViewById(R.id.wifi_check);
		current_rssi = (ImageView) findViewById(R.id.current_rssi);
		current_ssid = (TextView) findViewById(R.id.current_ssid);
		topbarView = (DpTopbarView) findViewById(R.id.topbar);
		listView = (ListView) findViewById(R.id.scan_wifi_list);
		wifi_ll = (LinearLayout) findViewById(R.id.current_wifi_ll);
		topbarView.setTitle(getString(R.string.wifi_title)).setBackgroundColor(getResources().getColor(R.color.dp_green));
		topbarView.setLeftImageButton(R.drawable.wifi_back,new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back arrow, hardware back key and onApSuccess with save set all end with result
				// 1000 and an "xid" extra, which stays null if no reply was parsed.
				Intent intent = new Intent();
				intent.putExtra("xid",xid);
				Log.i("aap","finish xid=="+xid);
				setResult(1000,intent);
				finish();
			}
		});
		topbarView.setRightText(R.string.wifi_scan,getResources().getColor(R.color.dp_white), new OnClickListener() {
			@Override
			public void onClick(View v) {
				starScan();
			}
		});
		listView.setOnItemClickListener(this);
		check.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays up until WifiReceiver sees the resulting connectivity change.
				showLoadingDlg();
				if (getWifiState()) {
					wifiAdmin.closeWifi();
				} else {
					wifiAdmin.openWifi();
				}
			}
		});
		dpConfirmDialog = new DpConfirmDialog(DpScanWiFiActivity.this,R.style.confirm_dialog);
   	}
   	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
			long arg3) {
   		final String ssid = adapter.getItem(position).SSID;
		// A non-null result means the system already holds a saved configuration for this SSID, so
		// no password is requested.
		final WifiConfiguration wifiConfiguration = wifiAdmin.IsExsits(ssid);
		dialog = new WifiDialog(this, R.style.confirm_dialog);
		dialog.init();
		dialog.config(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wifiConfiguration == null) {//未保存过该wifi密码
					// HOMEPRO networks are joined with an empty password and never show the
					// password input.
					if(ssid.toUpperCase().contains("HOMEPRO")){
						if(wifiAdmin.Connect(adapter.getItem(position).SSID, "", adapter.getType(position))){
							DpUIHelper.t(DpScanWiFiActivity.this,getString(R.string.wifi_connet_tip1));
							dialog.dismiss();
						}else{
							DpUIHelper.t(DpScanWiFiActivity.this,getString(R.string.wifi_connet_tip2));
						}
					}else{
						dialog.showInputDialog();
						// Replaces the first click handler; the second click reads the SSID and
						// password typed into the dialog.
						dialog.config(adapter.getItem(position).SSID,
								new OnClickListener() {
							@Override
							public void onClick(View v) {
								String ssid=dialog.getssid();
								String pwd=dialog.getpwd();
								if (wifiAdmin.Connect(ssid, pwd, adapter.getType(position))) {
									DpUIHelper.t(DpScanWiFiActivity.this,getString(R.string.wifi_connet_tip1));
									dialog.dismiss();
								}else{
									DpUIHelper.t(DpScanWiFiActivity.this,getString(R.string.wifi_connet_tip2));
								}
							}
						});
					}
				} else {
					// Wi‑Fi is turned on first; if openWifi returns false, the dialog stays open
					// with no message.
					if(wifiAdmin.openWifi()){
						if (wifiAdmin.Connect(wifiConfiguration)) {
							DpUIHelper.t(DpScanWiFiActivity.this,getString(R.string.wifi_connet_tip1));
							dialog.dismiss();
						}else{
							DpUIHelper.t(DpScanWiFiActivity.this,getString(R.string.wifi_connet_tip2));
						}
					}
				}
			}
		});
		dialog.show();
   	}
   	/**
   	 * 提示窗
   	 */
    private void showToast(Context context,String tip) {
    	Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
    }
   	@Override
	protected void onDestroy() {
		unregisterReceiver(mWifiReceiver);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down counts, so holding back does not finish the activity again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("xid",xid);
			Log.i("aap","finish xid=="+xid);
			setResult(1000,intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("app","跳转到这里 requestCode=="+requestCode+",resultCode ="+resultCode);
		// Result codes 1001 and 1002 come from the activity opened with request code 1001; 1002
		// shows a confirm dialog in which both buttons close this screen.
		if(requestCode == 1001&&resultCode == 1001){
			DpUIHelper.t_long(this,getString(R.string.have_binding));
		}else if(requestCode == 1001&&resultCode == 1002){
			dpConfirmDialog.config(
					getString(R.string.warm_prompt), getString(R.string.user_have_binding),
					getString(R.string.cancel),getString(R.string.ok), new OnClickListener() {
						@Override
						public void onClick(View v) {
							dpConfirmDialog.dismiss();
							finish();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							dpConfirmDialog.dismiss();
							finish();
						}
					});
			dpConfirmDialog.show();
		}
	}
	/**
	 * 取绝对值
	 */
	private int abs(int a) {
		// a>>>31 is 1 for negative a and 0 otherwise, so the factor is 1-2 = -1 or 1-0 = 1.
		// Example: -67 times -1 gives 67, and 40 times 1 stays 40.
		return a * (1 - (((a >>> 31) << 1)));
	}
}
