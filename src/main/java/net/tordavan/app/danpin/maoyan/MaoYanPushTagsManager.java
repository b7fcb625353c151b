/*
 * Keeps push tags in step with the user's devices. Tags are stored per net id in
 * DpPushTagsDBHelper. After each change the full stored tag set is posted to a Handler, which
 * sends it through JPushInterface, and deletions also remove tags through PushManager. setTag
 * reconciles one net id's stored tags with a new list, and clearTagOfHardWareList drops tags of
 * net ids absent from a hardware list. A timed-out upload is retried after sixty seconds while the
 * network is connected. unInit discards the singleton and the static db helper, so getInstance
 * must run again before further use.
 */
package net.tordavan.app.danpin.maoyan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.android.pushservice.PushManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.jpush.ExampleUtil;

public class MaoYanPushTagsManager{
	private static MaoYanPushTagsManager instance;
	private Context mContext;
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
	/**
	 * This is static but assigned in the constructor, so after unInit it stays null until
	 * getInstance builds a new instance.
	 */
	private static DpPushTagsDBHelper db;
	
	/**
	 * The first context passed is kept; later calls ignore their argument.
	 */
	public static MaoYanPushTagsManager getInstance(Context context) {
		if (instance == null) {
			instance = new MaoYanPushTagsManager(context);
		}
		return instance;
	}
	public static void unInit() {
		instance = null;
		db = null;
	}
	private MaoYanPushTagsManager(Context context){
		db = new DpPushTagsDBHelper(context);
		mContext = context;
	}
	
	/**
	 * For each bid, reads its serial from ConfigManager, deletes the device and removes that
	 * serial's stored tag. The remaining tags are then resent, and the collected serials are
	 * removed from PushManager. A bid without a stored serial is still deleted as a device but
	 * changes no tag.
	 */
	public void delMaoYanTags(Context context, ArrayList<String> bids){
		ArrayList<String> dev_sns = new ArrayList<String>();
		for (String bid : bids) {
			String dev_sn = ConfigManager.getInstance(context).getMaoYanSn(bid);
			MaoYanManager.getInstance().delMaoYanDev(bid);
			Log.i("jpush", "dev_sn =="+dev_sn);
			Log.i("jpush", "bid =="+bid);
			if(!TextUtils.isEmpty(dev_sn)){
				db.deleteTag(dev_sn);
				dev_sns.add(dev_sn);
			}
		}
		updateTags();
		PushManager.delTags(context, dev_sns);
	}
	/**
	 * 删除 moyan 按dev_sn(net_id)
	 * @param is_op 为 "1" 时同时删除设备
	 */
	private void delMaoYanOfDevSn(Context context, ArrayList<String> dev_sns, String is_op){
		for (String dev_sn : dev_sns) {
			String dev_id;
			if("1".equals(is_op)){
				dev_id = ConfigManager.getInstance(context).getMaoYanDevID(dev_sn);
				if(!TextUtils.isEmpty(dev_id)){
					try {
						MaoYanManager.getInstance().delMaoYanDev(dev_id);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
			// The tag row is deleted whatever is_op says; only device deletion depends on it.
			db.deleteTag(dev_sn);
		}
		updateTags();
		PushManager.delTags(context, dev_sns);
	}
	public void delMaoYanOfHardWare(Context context, ArrayList<DpHardWare> hardwares){
		ArrayList<String> dev_sns = new ArrayList<String>();
		for (DpHardWare dpHardWare : hardwares) {
			String dev_sn = dpHardWare.getHardware_no();
			// Each hardware's tags come from its own database query and are removed by its own
			// delMaoYanOfDevSn call, which resends the tag set each time.
			dev_sns = db.queryTagsOfNetId(dev_sn);
			delMaoYanOfDevSn(context,dev_sns, dpHardWare.getIs_op());
		}
	}
	/**
	 * 删除与 hardwares 不匹配的 标签
	 */
	public void clearTagOfHardWareList(Context context, ArrayList<DpHardWare> hardwares) {
		// Example: with net ids A and B stored and a hardware list holding only A, B's tags are
		// removed with is_op "0", so no device is deleted.
		ArrayList<String> dev_sns_own = db.getNetIdArray();
		ArrayList<String> dev_sns_new = new ArrayList<String>();
		for(DpHardWare hw : hardwares){
			dev_sns_new.add(hw.getHardware_no());
		}
		for(String dev_sn : dev_sns_own){
			if(!dev_sns_new.contains(dev_sn)){
				delMaoYanOfDevSn(context,db.queryTagsOfNetId(dev_sn), "0");
			}
		}
	}
	public void clearTagOfNetId(Context context,String net_id){
		ArrayList<String> tags = db.queryTagsOfNetId(net_id);
		// A net id without stored tags changes nothing and triggers no resend.
		if(tags.size()>0){
			PushManager.delTags(context, tags);
			db.deleteNetID(net_id);
			updateTags();
		}
	}
	/**
	 * Reads every stored tag into an ordered set that drops duplicates, then posts it as one
	 * message. The first tag that fails isValidTagAndAlias ends the call with nothing sent.
	 */
	private void updateTags(){
		ArrayList<String> list = db.getAllTags();
        Set<String> tagSet = new LinkedHashSet<String>();
        for(String tagItem : list){
			if (!ExampleUtil.isValidTagAndAlias(tagItem)) {
                return;
            }
			Log.i("jpush", " tagItem : " +tagItem);	            	
            tagSet.add(tagItem);
		}
		jHandler.sendMessage(jHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	}
	/**
	 * Works like updateTags on a caller-supplied list, without touching the database.
	 */
	public void setTags(ArrayList<String> list) {
        Set<String> tagSet = new LinkedHashSet<String>();
        for(String tagItem : list){
			if (!ExampleUtil.isValidTagAndAlias(tagItem)) {
                return;
            }
			Log.i("jpush", " tagItem : " +tagItem);	            	
            tagSet.add(tagItem);
		}
		jHandler.sendMessage(jHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	}
	public void setTag(ArrayList<String> origiTags,String net_id) {
		//数据库中的标签
		ArrayList<String> list = db.queryTagsOfNetId(net_id);
		//需要删除的标签
		ArrayList<String> deleteTags = new ArrayList<String>();
		for(String tag : list){
			Log.e("zzz.jpush", "query tag : "+tag);
		}

		boolean isUpdate = false;
		Log.e("zzz.jpush", "net_id = "+net_id);
		Log.e("zzz.jpush", "tags.size() = "+origiTags.size());
		Log.e("zzz.jpush", "list.size() = "+list.size());
		for(int i=0;i<origiTags.size();i++){
			Log.i("zzz.jpush", "tags["+i+"]=="+origiTags.get(i));
		}
		for(int i=0;i<list.size();i++){
			Log.i("zzz.jpush", "list["+i+"]=="+list.get(i));
		}
		// Looping to the longer length lets one pass check both directions. Example: stored [a,b]
		// and new [b,c]. At i=0, b is already stored and a is deleted. At i=1, c is inserted and b
		// is kept, leaving [b,c].
		int size = origiTags.size() > list.size() ? origiTags.size() : list.size();
		/***
		 * 比较数据库中查询到的标签，和当前设置上的标签。添加没有的，删除多余的
		 */
		for (int i = 0; i < size; i++) {
			if(i < origiTags.size()){
				if(!list.contains(origiTags.get(i))){
					Log.e("zzz.jpush", "updat_sn_tag = "+origiTags.get(i));
					db.insertOrUpdateUser(origiTags.get(i), net_id);
					isUpdate = true;
				}
			}
			if(i < list.size()){
				if(!origiTags.contains(list.get(i))){
					Log.e("zzz.jpush", "delete_sn_tag = "+list.get(i));
					db.deleteTag(list.get(i));
					deleteTags.add(list.get(i));
					isUpdate = true;
				}
			}
		}
		ArrayList<String> tmp = db.getAllTags();
		for(String t : tmp){
            Log.i("zzz.jpush", "tag = "+t);
		}
		Log.e("zzz.jpush", "isUpdate = "+isUpdate);
		// Tags are resent only when a row was inserted or deleted.
		if(isUpdate){
			updateTags();
		}
	}
	 /**
	  * Code 0 means success and 6002 a timeout. On a timeout the same tag set is reposted after 60
	  * seconds if the network is connected, and otherwise only logged. Any other code is only
	  * logged.
	  */
	 private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
           if(code==0){
        	   Log.i("zzz.jpush", "Set tag and alias success");
           }else if(code==6002){
	           	  Log.i("zzz.jpush", "Failed to set alias and tags due to timeout. Try again after 60s.");
	           	if (ExampleUtil.isConnected(mContext)) {
	                jHandler.sendMessageDelayed(jHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
	            } else {
	               Log.i("zzz.jpush", "No network");
	            }
           }else{
        	   Log.e("zzz.jpush", "Failed with errorCode = " + code);
           }
        }
    };
    
    /**
     * Follows the same retry rule as the tags callback but reposts the alias string.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
           if(code==0){
        	   Log.i("zzz.jpush", "Set tag and alias success");
           }else if(code==6002){
	           	  Log.i("zzz.jpush", "Failed to set alias and tags due to timeout. Try again after 60s.");
	           	if (ExampleUtil.isConnected(mContext)) {
	                jHandler.sendMessageDelayed(jHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
	            } else {
	               Log.i("zzz.jpush", "No network");
	            }
           }else{
        	   Log.e("zzz.jpush", "Failed with errorCode = " + code);
           }
        }
    };

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that built the
     * manager. Each message's obj must match its what: a String for MSG_SET_ALIAS, a Set of tags
     * for MSG_SET_TAGS.
     */
    private final Handler jHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_SET_ALIAS:
                Log.d("zzz.jpush", "Set alias in handler.");
                JPushInterface.setAliasAndTags(mContext, (String) msg.obj, null, mAliasCallback);
                break;
            case MSG_SET_TAGS:
                Log.d("zzz.jpush", "Set tags in handler.");
                JPushInterface.setAliasAndTags(mContext, null, (Set<String>) msg.obj, mTagsCallback);
                break;
            default:
            	Log.i("zzz.jpush", "Unhandled msg - " + msg.what);
            }
        }
    };
}
