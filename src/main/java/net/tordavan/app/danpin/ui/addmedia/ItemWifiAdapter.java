/*
 * Binds Wi-Fi scan results to list rows. Each row shows the network name, a lock icon when its
 * capabilities mention WPA or WEP, a check mark when its SSID equals the one passed to the
 * constructor, and a signal icon chosen from its level. getType maps the same capabilities string
 * to a WifiAdmin cipher type for the caller. Rows are recycled through a Holder stored in each
 * view's tag.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.utils.WifiAdmin;

/**
 * @describe WIFI列表adapter
 */
public class ItemWifiAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this list with the caller's own list object, so later changes to
	 * that list appear after notifyDataSetChanged.
	 */
	private List<ScanResult> list = new ArrayList<>();
	private String ssid;
	private String type;

	public ItemWifiAdapter(Context context, List<ScanResult> list, String ssid) {
		this.context = context;
		this.list = list;
		this.ssid = ssid;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ScanResult getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		Holder holder;
		// Inflate and cache the child views only for a new row; a recycled row reuses its Holder
		// from the tag.
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.item_wifi, null);
			holder.item_check = (ImageView) view.findViewById(R.id.item_wifi_check);
			holder.item_rssi = (ImageView) view.findViewById(R.id.item_wifi_rssi);
			holder.item_lock = (ImageView) view.findViewById(R.id.item_wifi_lock);
			holder.item_ssid = (TextView) view.findViewById(R.id.item_wifi_ssid);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		type = list.get(i).capabilities;
		if (!TextUtils.isEmpty(type)) {
			if (type.contains("WPA") || type.contains("WEP")) {
				holder.item_lock.setVisibility(View.VISIBLE);
			} else {
				holder.item_lock.setVisibility(View.GONE);
			}
		}
		// ssid must not be null, since equals is called on it for every row.
		if (ssid.equals(getItem(i).SSID)) {
			holder.item_check.setImageResource(R.drawable.select);
			holder.item_check.setAlpha(100);
		} else {
			holder.item_check.setImageResource(0);
			holder.item_check.setAlpha(0);
		}
		holder.item_ssid.setText(list.get(i).SSID);
		// level is in dBm and normally negative: -58 becomes 58, which falls in the (50, 65] band
		// and picks wifi_level_3.
		int rssi = abs(list.get(i).level);
		if (rssi <= 50) {
			holder.item_rssi.setImageResource(R.drawable.wifi_level_4);
		} else if (rssi > 50 && (rssi <= 65)) {
			holder.item_rssi.setImageResource(R.drawable.wifi_level_3);
		} else if (rssi > 65 && (rssi <= 75)) {
			holder.item_rssi.setImageResource(R.drawable.wifi_level_2);
		} else if (rssi > 75 && (rssi <= 90)) {
			holder.item_rssi.setImageResource(R.drawable.wifi_level_1);
		} else
			holder.item_rssi.setImageResource(R.drawable.wifi_level_0);
		return view;
	}

	public WifiAdmin.WifiCipherType getType(int i) {
		String capabilities = list.get(i).capabilities;
		if (!TextUtils.isEmpty(capabilities)) {
			// WPA is tested before WEP, so a string naming both maps to WPA; null or empty
			// capabilities return null, which callers must handle.
			if (capabilities.contains("WPA")) {
				return WifiAdmin.WifiCipherType.WIFICIPHER_WPA;
			} else if (capabilities.contains("WEP")) {
				return WifiAdmin.WifiCipherType.WIFICIPHER_WEP;
			} else {
				return WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS;
			}
		}
		return null;
	}

	// 无分支求绝对值：负数时乘以 -1
	private int abs(int level) {
		// level >>> 31 is 1 for negatives and 0 otherwise, giving a factor of -1 or 1: -58 becomes
		// 58. Integer.MIN_VALUE overflows and stays negative, as with Math.abs.
		return level * (1 - ((level >>> 31) << 1));
	}

	class Holder {
		private ImageView item_check, item_rssi, item_lock;
		private TextView item_ssid;
	}
}
