/*
 * Keeps an in-memory snapshot of online devices, indexed both by bid and by uid, and turns raw
 * JSON arrays into beans. getMaoYanByEvent stores a pending bid and asks the ICVSS instance for
 * the device list. When saveMaoYanOnline later gets an online list containing that bid, it fires
 * event 4113 with the device's uid and clears the pending bid. The manager is a lazily created
 * singleton, and its cache lasts as long as the manager does.
 */
package net.tordavan.app.danpin.maoyan;

import android.text.TextUtils;
import android.util.Log;

import com.brivaro.icvss.api.ICVSSUserInstance;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.common.IMaoYanDevEvent;
import com.smart.common.event.EventCenter;

import java.util.ArrayList;
import java.util.HashMap;

import net.tordavan.app.danpin.app.DpAppException;

public class MaoYanManager {
	private static MaoYanManager instance;
	private CacheLayer cacheLayer;
	private ICVSSUserInstance icvss;
	private String bid;
	public static MaoYanManager getInstance() {
		if (instance == null) {
			instance = new MaoYanManager();
		}
		return instance;
	}

	
	private MaoYanManager() {
		cacheLayer = new CacheLayer();
		cacheLayer.init();
		icvss = ICVSSUserModule.getInstance(null).getIcvss();
	}
	// 删除设备
	public void delMaoYanDev(String dev_sn){
		icvss.brivaroDelDevice(dev_sn);
		Log.i("kkk", "delDev=="+dev_sn);
	}
	/**
	 * Each raw array is wrapped in an object so the list parsers can read it. The whole online
	 * cache is replaced before the device list is parsed and returned, and any parse failure is
	 * logged and yields null.
	 */
	public ArrayList<MaoYanDevBean> saveMaoYanOnline(String onlines, String bdylist){
		try {
			String onlines2 = "{\"onlines\":"+onlines+"}";
			Log.e("zzz", "onlines2 : " + onlines2);
			final MaoYanOnlineList  mymaoyanOnlineList = MaoYanOnlineList.parse(onlines2);
			cacheLayer.saveMaoYanOnline(mymaoyanOnlineList);
			Log.e("zzz", "bid : " + bid);
			if(!TextUtils.isEmpty(bid)){
				Log.e("zzz", "maoyan : " + getMaoYan(bid).getUid());
			}
			// The pending bid from getMaoYanByEvent is reported once it appears in the online
			// list, and then cleared.
			if (!TextUtils.isEmpty(bid) && cacheLayer.map.get(bid) != null) {
				EventCenter.notifyEvent(IMaoYanDevEvent.class, 4113, getMaoYan(bid).getUid());
				bid = "";
			}
			String bdylist2 = "{\"bdylist\":"+bdylist+"}";
			Log.e("zzz", "bdylist : " + bdylist2);
			MaoYanDevList  devList = MaoYanDevList.parse(bdylist2);
			for (MaoYanDevBean maoyanBean : devList.getDevList()) {
				Log.i("zzz", "MaoYan_bid : "+maoyanBean.getBid());
				Log.i("zzz", "MaoYan_name : "+maoyanBean.getName());
			}
			return  devList.getDevList();
		} catch (DpAppException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
		
	}
	
	public MaoYanOnlineBean getMaoYan(String bid) {
		return cacheLayer.getMaoYan(bid);
	}
	
	public MaoYanOnlineBean getMaoYanByUid(String uid) {
		return cacheLayer.getMaoYanOfUid(uid);
	}
	
	public void getMaoYanByEvent(String bid) {
		// Only one pending bid is kept, so a second call before the list arrives replaces the
		// first.
		this.bid = bid;
		icvss.brivaroGetDeviceList();
	}
	public void clearCache() {
		cacheLayer.uninit();
	}
	/**
	 * map is keyed by bid and snMap by uid. Both hold the same beans and are cleared and rebuilt
	 * together.
	 */
	class CacheLayer {
		private HashMap<String, MaoYanOnlineBean> map;
		private HashMap<String, MaoYanOnlineBean> snMap;
		
		public void init() {
			map = new HashMap<String, MaoYanOnlineBean>();
			snMap = new HashMap<String, MaoYanOnlineBean>();
		}
		public void uninit() {
			if(map != null) {
				map.clear();
			}
			if(snMap != null) {
				snMap.clear();
			}
		}
		public void saveMaoYanOnline(final MaoYanOnlineList onlineList) {
			// Clearing first makes devices missing from the new list disappear; when two beans
			// share a bid or uid, the later one in list order wins.
			map.clear();
			snMap.clear();
			for (MaoYanOnlineBean maoyanBeen : onlineList.getOnlines()) {
				map.put(maoyanBeen.getBid(), maoyanBeen);
				snMap.put(maoyanBeen.getUid(), maoyanBeen);
			}
		}
		/**
		 * An unknown bid returns a fresh empty bean rather than null, so callers can chain
		 * getters; getMaoYanOfUid returns null instead.
		 */
		public MaoYanOnlineBean getMaoYan(String bid) {
			if(map.get(bid) == null) {
				return new MaoYanOnlineBean();
			}
			return map.get(bid);
		}
		public MaoYanOnlineBean getMaoYanOfUid(String uid) {
			return snMap.get(uid);
		}
	}
}
