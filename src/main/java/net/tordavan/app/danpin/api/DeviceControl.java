/*
 * Builds text command frames for devices reached through a gateway address (the ip or xid
 * argument), sends them over a shared TcpClient, and serves per-device-type lookup tables for
 * names, subtitles, help texts, icons, colors and values. Each table getter fills its HashMap on
 * first use and returns "" (or a fallback) for unknown keys. reSet discards three of those maps so
 * they are rebuilt from resources on the next call. Most device commands go through
 * operateSentIdCmd, which sends a login first and does nothing when isNotWifi is set; others build
 * "@wifi^...^end#" frames by hand. The *_socket-style methods call connect once when the socket
 * reports it needs a connection, and retry only if that clears the need.
 */
package net.tordavan.app.danpin.api;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.OperateCmd;
import net.tordavan.app.danpin.api.command.UserCmd;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.utils.DpKey;
import net.tordavan.app.danpin.utils.SystemChange;

public class DeviceControl {
	/**
	 * Connection used by every send in this class, obtained from TcpClient.getInstance(ac) in the
	 * constructor.
	 */
	TcpClient mTcpClient;
	/**
	 * Supplies resources, the package name, and the session fields (authorization_code, xid,
	 * user_id, access_token, account) that are read each time a command is built.
	 */
	DpAppContext ac;

	/**
	 * Lookup caches keyed by device type string, each null until its getter first runs; courseMap,
	 * defaultNameMap and subTitleMap are also set back to null by reSet.
	 */
	HashMap<String, String> courseMap = null;
	HashMap<String, String> courseUrlMap = null;
	HashMap<String, String> effectTipMap = null;
	HashMap<String, String> testValueMap = null;
	HashMap<String, String> defaultNameMap = null;
	HashMap<String, String> subTitleMap = null;
	HashMap<String,Integer> iconMap = null;
	HashMap<String,Integer> colorValueMap = null;
	HashMap<String,String> colorValueCmdMap = null;
	HashMap<String,String> closeValueMap = null;
	/**
	 * Set to System.currentTimeMillis() (stored as a double) by the no-argument socketLogin each
	 * time it actually sends a login.
	 */
	public double loginTime = 0;
	/**
	 * When true, both socketLogin overloads send nothing, and operateSentIdCmd and playerSentIdCmd
	 * return "", which their callers then pass to send.
	 */
	public boolean isNotWifi = false;

	/**
	 * Copies of the session values recorded by the login methods; ClearXid resets xid.
	 */
	String access_token = "";
	String xid = "";

	/**
	 * Calls connect right away, so constructing this object starts a connection attempt.
	 */
	public DeviceControl(DpAppContext ac) {
		this.ac =ac;
		mTcpClient = TcpClient.getInstance(ac);
		mTcpClient.connect();
	}
	/**
	 * Clears only this object's xid copy; ac.xid is not changed.
	 */
	public void ClearXid(){
		xid = "";
	}
	/**
	 * Returns the value stored for a device type, e.g. "switch" gives "00", "rgb" gives "0_0_0",
	 * "anfang-d" gives "off"; any key not in the table, including null, gives "".
	 */
	public String getCloseValueMap(String key){
		if (closeValueMap==null) {
			closeValueMap = new HashMap<String, String>();
			closeValueMap.put("switch", "00");
			closeValueMap.put("outmoto", "close");
			closeValueMap.put("inmoto", "0");
			closeValueMap.put("lockmoto", "0");
			closeValueMap.put("jack", "00");
			closeValueMap.put("rgb", "0_0_0");
			closeValueMap.put("valve", "00");
			closeValueMap.put("humit", "25.5_60.2");
			closeValueMap.put("humit-s", "25.5_60.2");
			closeValueMap.put("humit-t", "25.5_60.2");
			closeValueMap.put("air", "78.0");
			closeValueMap.put("light", "111");
			closeValueMap.put("dimming", "0");
			closeValueMap.put("water", "water-s");
			closeValueMap.put("status", "11");
			closeValueMap.put("dide", "0_0");
			closeValueMap.put("dide-rgb", "0_0_0");
			closeValueMap.put("danhuo", "00");
			closeValueMap.put("anfang-d", "off");
			closeValueMap.put("centralac-p", "off");
		}
		if (closeValueMap.containsKey(key)) {
			return closeValueMap.get(key);
		}
		return "";
	}
	/**
	 * Maps a color name to an underscore-joined triple in the same form getTestValueMap uses for
	 * "rgb"; "white" has no entry here, so it returns "".
	 */
	public String getColorValueCmdMap(String key){
		if (colorValueCmdMap==null) {
			colorValueCmdMap = new HashMap<String, String>();
			colorValueCmdMap.put("orange", "0_255_255");
			colorValueCmdMap.put("red", "0_255_0");
			colorValueCmdMap.put("purple", "255_255_0");
			colorValueCmdMap.put("green", "0_0_255");
			colorValueCmdMap.put("blue", "255_0_0");
			colorValueCmdMap.put("black", "0_0_0");
		}
		if (colorValueCmdMap.containsKey(key)) {
			return colorValueCmdMap.get(key);
		}
		return "";
	}
	/**
	 * Returns an ARGB int parsed with Color.parseColor. Unknown keys fall back to Color.WHITE,
	 * which equals the value stored for "white" (#ffffff parses to 0xFFFFFFFF), so the two cases
	 * cannot be told apart.
	 */
	public int getColorValueMap(String key){
		if (colorValueMap==null) {
			colorValueMap = new HashMap<String, Integer>();
			colorValueMap.put("orange", Color.parseColor("#ffff00"));
			colorValueMap.put("red", Color.parseColor("#fc625d"));
			colorValueMap.put("purple", Color.parseColor("#c553c5"));
			colorValueMap.put("green", Color.parseColor("#91d66e"));
			colorValueMap.put("blue", Color.parseColor("#4ab3f5"));
			colorValueMap.put("black", Color.parseColor("#000000"));
			colorValueMap.put("white", Color.parseColor("#ffffff"));
		}
		if (colorValueMap.containsKey(key)) {
			return colorValueMap.get(key);
		}
		return Color.WHITE;
	}
	/**
	 * Only these three resource-string maps are dropped; the effect-tip, course-URL, test, icon,
	 * color and close-value caches keep their first contents.
	 */
	public void reSet(){
		if (courseMap!=null) {
			this.courseMap.clear();
			this.courseMap = null;
		}
		if (defaultNameMap!=null) {
			this.defaultNameMap.clear();
			this.defaultNameMap = null;
		}
		if (subTitleMap!=null) {
			this.subTitleMap.clear();
			this.subTitleMap = null;
		}
	}
	/**
	 * Several types share one tip string: "switch", "outmoto" and "dimming" all return
	 * dialog_switch_course_tip, and the sensor types all return dialog_rgb_course_tip. Resource
	 * strings are read once, when the map is first built.
	 */
	public String getCourseMap(String key) {
		if (courseMap==null) {
			courseMap = new HashMap<String, String>();
			courseMap.put("switch", ac.getResources().getString(R.string.dialog_switch_course_tip));
			courseMap.put("outmoto", ac.getResources().getString(R.string.dialog_switch_course_tip));
			courseMap.put("inmoto", ac.getResources().getString(R.string.dialog_inmoto_course_tip));
			courseMap.put("lockmoto", ac.getResources().getString(R.string.dialog_inmoto_course_tip));
			courseMap.put("jack", ac.getResources().getString(R.string.dialog_inmoto_course_tip));
			courseMap.put("rgb", ac.getResources().getString(R.string.dialog_rgb_course_tip));
			courseMap.put("valve", ac.getResources().getString(R.string.dialog_inmoto_course_tip));
			
			courseMap.put("humit", ac.getResources().getString(R.string.dialog_rgb_course_tip));
			courseMap.put("humit-s", ac.getResources().getString(R.string.dialog_rgb_course_tip));
			courseMap.put("humit-t", ac.getResources().getString(R.string.dialog_rgb_course_tip));
			courseMap.put("air", ac.getResources().getString(R.string.dialog_rgb_course_tip));
			courseMap.put("light", ac.getResources().getString(R.string.dialog_rgb_course_tip));
			
			courseMap.put("dimming", ac.getResources().getString(R.string.dialog_switch_course_tip));
			courseMap.put("water", ac.getResources().getString(R.string.dialog_water_course_tip));
			courseMap.put("yuemas", ac.getResources().getString(R.string.dialog_lock_course_tip));
			courseMap.put("anfang", ac.getResources().getString(R.string.dialog_anfang_course_tip));
			courseMap.put("liangba", ac.getResources().getString(R.string.dialog_liangba_course_tip));
			
			courseMap.put("dide", ac.getResources().getString(R.string.dialog_dide_course_tip));
			
			courseMap.put("jdt", ac.getResources().getString(R.string.dialog_jdt_course_tip));
			courseMap.put("danhuo", ac.getResources().getString(R.string.dialog_danhuo_course_tip));
		}
		if (courseMap.containsKey(key)) {
			return courseMap.get(key);
		}
		return "";
	}

	/**
	 * Looks up a static field of R.drawable by name through reflection, e.g. "icon_switch" returns
	 * R.drawable.icon_switch. The argument to getInt is ignored for a static field. A name with no
	 * matching field returns dp_ic_c_smart_device instead of throwing.
	 */
	public int getResource(String fileName){
		try{
			Class drawable = R.drawable.class;
			java.lang.reflect.Field field = drawable.getField(fileName);
			int r_id = field.getInt(fileName);
			return r_id;
		}catch(NoSuchFieldException e){
			return R.drawable.dp_ic_c_smart_device;
		}catch(IllegalAccessException e){
			return R.drawable.dp_ic_c_smart_device;
		}
	}
	
	/**
	 * Returns a short key string per type; "humit", "air" and "light" share one value. "humit-s"
	 * and "humit-t" have no entry here and give "".
	 */
	public String getCourseUrlMap(String key) {
		if (courseUrlMap==null) {
			courseUrlMap = new HashMap<String, String>();
			courseUrlMap.put("switch", "kaiguan");
			courseUrlMap.put("outmoto", "chuanglian");
			courseUrlMap.put("inmoto", "kaihelian");
			courseUrlMap.put("lockmoto", "kaihelian");
			courseUrlMap.put("jack", "chazuo");
			courseUrlMap.put("rgb", "tiaoguang");
			courseUrlMap.put("valve", "jixieshou");
			
			courseUrlMap.put("humit", "shinei");
			courseUrlMap.put("air", "shinei");
			courseUrlMap.put("light", "shinei");
			
			courseUrlMap.put("dimming", "tiaose");
			courseUrlMap.put("water", "kongqi");

			courseUrlMap.put("gateway", "wangguan");
			courseUrlMap.put("ir", "wuxian");
		}
		if (courseUrlMap.containsKey(key)) {
			return courseUrlMap.get(key);
		}
		return "";
	}
	
	/**
	 * Most types share dialog_rgb_effect_tip; only "switch", "dimming" and "outmoto" use the
	 * switch tip, and "water", "dide", "jdt" and "danhuo" have their own.
	 */
	public String getEffectTipMap(String key){
		if (effectTipMap==null) {
			effectTipMap = new HashMap<String, String>();
			effectTipMap.put("switch", ac.getResources().getString(R.string.dialog_switch_effect_tip));
			effectTipMap.put("dimming", ac.getResources().getString(R.string.dialog_switch_effect_tip));
			effectTipMap.put("outmoto", ac.getResources().getString(R.string.dialog_switch_effect_tip));
			effectTipMap.put("rgb", ac.getResources().getString(R.string.dialog_rgb_effect_tip));
			effectTipMap.put("inmoto", ac.getResources().getString(R.string.dialog_rgb_effect_tip));
			effectTipMap.put("lockmoto", ac.getResources().getString(R.string.dialog_rgb_effect_tip));
			effectTipMap.put("jack", ac.getResources().getString(R.string.dialog_rgb_effect_tip));
			effectTipMap.put("valve", ac.getResources().getString(R.string.dialog_rgb_effect_tip));
			
			effectTipMap.put("humit", ac.getResources().getString(R.string.dialog_rgb_effect_tip));
			effectTipMap.put("humit-s", ac.getResources().getString(R.string.dialog_rgb_effect_tip));
			effectTipMap.put("humit-t", ac.getResources().getString(R.string.dialog_rgb_effect_tip));
			effectTipMap.put("air", ac.getResources().getString(R.string.dialog_rgb_effect_tip));
			effectTipMap.put("light", ac.getResources().getString(R.string.dialog_rgb_effect_tip));
			
			effectTipMap.put("water", ac.getResources().getString(R.string.dialog_water_effect_tip));
			
			effectTipMap.put("liangba", ac.getResources().getString(R.string.dialog_rgb_effect_tip));
			
			effectTipMap.put("dide", ac.getResources().getString(R.string.dialog_dide_effect_tip));
			
			effectTipMap.put("jdt", ac.getResources().getString(R.string.dialog_jdt_effect_tip));
			effectTipMap.put("danhuo", ac.getResources().getString(R.string.dialog_danhuo_effect_tip));
		}
		if (effectTipMap.containsKey(key)) {
			return effectTipMap.get(key);
		}
		return "";
	}
	
	/**
	 * "humit", "air" and "light" are stored as "", so they return the same result as an unknown
	 * key. "switch", "jack", "valve" and "danhuo" use "FF", the value switchOpen and openJack
	 * send.
	 */
	public String getTestValueMap(String key) {
		if (testValueMap==null) {
			testValueMap = new HashMap<String, String>();
			testValueMap.put("switch", "FF");
			testValueMap.put("outmoto", "stop");
			
			testValueMap.put("inmoto", "100");
			testValueMap.put("lockmoto", "unlock");
			testValueMap.put("jack", "FF");
			testValueMap.put("rgb", "237_113_97");
			testValueMap.put("valve", "FF");
			testValueMap.put("humit", "");
			testValueMap.put("air", "");
			testValueMap.put("light", "");
			testValueMap.put("dimming", "100");
			testValueMap.put("water", "wash");
			testValueMap.put("status", "00");
			testValueMap.put("danhuo", "FF");
		}
		if (testValueMap.containsKey(key)) {
			return testValueMap.get(key);
		}
		return "";
	}
	
	/**
	 * Display names read from string resources. "yuema", "yuemas" and "derwen" share one name, and
	 * the remote-control keys use the same strings as getDefaultSubTitleMap.
	 */
	public String getDefaultNameMap(String key) {
		if (defaultNameMap==null) {
			defaultNameMap = new HashMap<String, String>();
			defaultNameMap.put("switch", ac.getResources().getString(R.string.intelligent_switch));
			defaultNameMap.put("outmoto", ac.getResources().getString(R.string.tv_intelligent_control1));
			defaultNameMap.put("inmoto", ac.getResources().getString(R.string.curtain_intelligent_control1));
			defaultNameMap.put("lockmoto", ac.getResources().getString(R.string.lock_intelligent_control1));
			defaultNameMap.put("jack", ac.getResources().getString(R.string.intelligent_outlet));
			defaultNameMap.put("rgb", ac.getResources().getString(R.string.toning_intelligent_lamp1));
			defaultNameMap.put("valve", ac.getResources().getString(R.string.mechanical_arm1));
			defaultNameMap.put("humit", ac.getResources().getString(R.string.indoor_sensor1));
			defaultNameMap.put("air", ac.getResources().getString(R.string.indoor_sensor1));
			defaultNameMap.put("light", ac.getResources().getString(R.string.indoor_sensor1));
			defaultNameMap.put("dimming", ac.getResources().getString(R.string.light_intelligent_switch1));
			defaultNameMap.put("water", ac.getResources().getString(R.string.water_purifier));
			defaultNameMap.put("air_condition_remote", ac.getResources().getString(R.string.air_condition));
			defaultNameMap.put("tv_remote", ac.getResources().getString(R.string.tv_title));
			defaultNameMap.put("box_remote", ac.getResources().getString(R.string.box_remote));
			defaultNameMap.put("dvd_remote", ac.getResources().getString(R.string.dvd_remote));
			defaultNameMap.put("bluray_remote", ac.getResources().getString(R.string.bluray_remote));
			defaultNameMap.put("projector_remote", ac.getResources().getString(R.string.projector_remote));
			defaultNameMap.put("power_amp_remote", ac.getResources().getString(R.string.power_amp_remote));
			defaultNameMap.put("fresh_air_remote", ac.getResources().getString(R.string.fresh_air_remote));
			defaultNameMap.put("cleaner_remote", ac.getResources().getString(R.string.cleaner_remote));
			defaultNameMap.put("back_music_remote", ac.getResources().getString(R.string.back_music_remote));
			defaultNameMap.put("yuemas", ac.getResources().getString(R.string.yuema_smart_door_one));
			defaultNameMap.put("yuema", ac.getResources().getString(R.string.yuema_smart_door_one));
			defaultNameMap.put("anfang", ac.getResources().getString(R.string.anfang));
			defaultNameMap.put("yikangmaoyan", ac.getResources().getString(R.string.yikang_maoyan));
			defaultNameMap.put("derwen", ac.getResources().getString(R.string.yuema_smart_door_one));
			defaultNameMap.put("liangba", ac.getResources().getString(R.string.liangba));
			defaultNameMap.put("smartlight", ac.getResources().getString(R.string.smartlight));
			defaultNameMap.put("juku_camera", ac.getResources().getString(R.string.juku_cctv));

			defaultNameMap.put("dide", ac.getResources().getString(R.string.dide));
			defaultNameMap.put("jdt", ac.getResources().getString(R.string.jdt));
			defaultNameMap.put("danhuo", ac.getResources().getString(R.string.danhuoxian));
			defaultNameMap.put("player", ac.getResources().getString(R.string.player));
			defaultNameMap.put("centralac", ac.getResources().getString(R.string.centralac_title));
		}
		if (defaultNameMap.containsKey(key)) {
			return defaultNameMap.get(key);
		}
		return "";
	}
	
	/**
	 * Several entries reuse the name string, e.g. every *_remote key except air_condition_remote
	 * and tv_remote, and "smartlight", "jdt", "danhuo", "player" and "centralac".
	 */
	public String getDefaultSubTitleMap(String key) {
		if (subTitleMap==null) {
			subTitleMap = new HashMap<String, String>();
			subTitleMap.put("switch", ac.getResources().getString(R.string.switch_subtitle));
			subTitleMap.put("outmoto", ac.getResources().getString(R.string.outmoto_subtitle));
			subTitleMap.put("inmoto", ac.getResources().getString(R.string.inmoto_subtitle));
			subTitleMap.put("lockmoto", ac.getResources().getString(R.string.lockmoto_subtitle));
			subTitleMap.put("jack", ac.getResources().getString(R.string.jack_subtitle));
			subTitleMap.put("rgb", ac.getResources().getString(R.string.rgb_subtitle));
			subTitleMap.put("valve", ac.getResources().getString(R.string.valve_subtitle));
			subTitleMap.put("humit", ac.getResources().getString(R.string.sensor_subtitle));
			subTitleMap.put("air", ac.getResources().getString(R.string.sensor_subtitle));
			subTitleMap.put("light", ac.getResources().getString(R.string.sensor_subtitle));
			subTitleMap.put("dimming", ac.getResources().getString(R.string.dimming_subtitle));
			subTitleMap.put("water", ac.getResources().getString(R.string.water_subtitle));
			subTitleMap.put("air_condition_remote", ac.getResources().getString(R.string.air_condition_subtitle));
			subTitleMap.put("tv_remote", ac.getResources().getString(R.string.tv_subtitle));
			subTitleMap.put("box_remote", ac.getResources().getString(R.string.box_remote));
			subTitleMap.put("dvd_remote", ac.getResources().getString(R.string.dvd_remote));
			subTitleMap.put("bluray_remote", ac.getResources().getString(R.string.bluray_remote));
			subTitleMap.put("projector_remote", ac.getResources().getString(R.string.projector_remote));
			subTitleMap.put("power_amp_remote", ac.getResources().getString(R.string.power_amp_remote));
			subTitleMap.put("fresh_air_remote", ac.getResources().getString(R.string.fresh_air_remote));
			subTitleMap.put("cleaner_remote", ac.getResources().getString(R.string.cleaner_remote));
			subTitleMap.put("back_music_remote", ac.getResources().getString(R.string.back_music_remote));
			subTitleMap.put("yuema", ac.getResources().getString(R.string.yuemas_lock2));
			subTitleMap.put("yuemas", ac.getResources().getString(R.string.yuemas_lock2));
			subTitleMap.put("anfang", ac.getResources().getString(R.string.anfang));
			subTitleMap.put("yikangmaoyan", ac.getResources().getString(R.string.yikang_maoyan2));
			subTitleMap.put("derwen", ac.getResources().getString(R.string.derwen_lock2));
			subTitleMap.put("liangba", ac.getResources().getString(R.string.liangba_title));
			subTitleMap.put("smartlight", ac.getResources().getString(R.string.smartlight));
			subTitleMap.put("juku_camera", ac.getResources().getString(R.string.ip_camera_));

			subTitleMap.put("dide", ac.getResources().getString(R.string.dide_title));
			subTitleMap.put("jdt", ac.getResources().getString(R.string.jdt));
			subTitleMap.put("danhuo", ac.getResources().getString(R.string.danhuoxian));
			subTitleMap.put("player", ac.getResources().getString(R.string.player));
			subTitleMap.put("centralac", ac.getResources().getString(R.string.centralac_title));
		}
		if (subTitleMap.containsKey(key)) {
			return subTitleMap.get(key);
		}
		return "";
	}
	
	/**
	 * Returns -1 for an unknown type, so callers must check before using the result as a drawable
	 * id. "lockmoto" reuses the inmoto icon and "dide" reuses the rgb icon.
	 */
	public int getIconMap(String key){
		if (iconMap==null) {
			iconMap = new HashMap<String, Integer>();
			iconMap.put("switch", R.drawable.icon_switch);
			iconMap.put("outmoto", R.drawable.icon_outmoto);
			iconMap.put("inmoto", R.drawable.icon_inmoto);
			iconMap.put("lockmoto", R.drawable.icon_inmoto);
			iconMap.put("jack", R.drawable.icon_jack);
			iconMap.put("rgb", R.drawable.icon_rgb);
			iconMap.put("valve", R.drawable.icon_valve);
			
			iconMap.put("humit", R.drawable.icon_sensor);
			iconMap.put("air", R.drawable.icon_sensor);
			iconMap.put("light", R.drawable.icon_sensor);
			
			iconMap.put("dimming", R.drawable.icon_dimming);
			iconMap.put("water", R.drawable.icon_water);
			iconMap.put("ir", R.drawable.icon_remote);

			iconMap.put("yuema", R.drawable.icon_switch);
			iconMap.put("yuemas", R.drawable.icon_switch);
			iconMap.put("anfang", R.drawable.anfang_1);
			iconMap.put("yikangmaoyan", R.drawable.yikangmaoyan_1);
			iconMap.put("derwen", R.drawable.icon_switch);
			iconMap.put("liangba", R.drawable.icon_switch);
			
			iconMap.put("dide", R.drawable.icon_rgb);
			
			iconMap.put("jdt", R.drawable.icon_switch);
			iconMap.put("danhuo", R.drawable.icon_switch);
			iconMap.put("player", R.drawable.player_1);
			
		}
		if (iconMap.containsKey(key)) {
			return iconMap.get(key);
		}
		return -1;
	}
	
	/**
	 * Resolves a drawable by a name built from type and value. Sensor types use "sensor_"+value
	 * (value "1" gives "sensor_1"), camera types go to the three-argument overload with isSelected
	 * false, and the rest use type+"_"+value ("switch","on" gives "switch_on"). getIdentifier
	 * returns 0 when no drawable has that name.
	 */
	public int getDeviceIconMap(String type,String value){
		Resources res = ac.getResources();
		String name = null;
		if ("humit".equals(type) || "light".equals(type) || "air".equals(type)) {
			name = "sensor_"+value;
			return res.getIdentifier(name, "drawable", ac.getPackageName());
		}
		if ("juku_camera".equals(type) || "juku_maoyan".equals(type)) {
			System.out.println("type::::::::::"+type);
			return getDeviceIconMap(type, value, false);
		}
		name = type + "_" + value;
		return res.getIdentifier(name, "drawable", ac.getPackageName());
	}
	
	/**
	 * The type argument is not used; the name always starts with "juku_camera" and has no
	 * separator before value, e.g. value "2" gives "juku_camera2_selected" or
	 * "juku_camera2_unselect".
	 */
	public int getDeviceIconMap(String type,String value,boolean isSelected){
		Resources res = ac.getResources();
		String name = null;
		if (isSelected) {
			name = "juku_camera"+value+"_selected";
		}else {
			name = "juku_camera"+value+"_unselect";
		}
		System.out.println("name:::::::"+name);
		return res.getIdentifier(name, "drawable", ac.getPackageName());
	}
	
	/**
	 * Delegates to the TcpClient; a false result is what every *_socket-style method below needs
	 * before it sends.
	 */
	public boolean socketNeedConnect(){
		return mTcpClient.isNeedConnected();
	}
	
	/**
	 * Returns silently if any of the four session fields is null or empty, or if isNotWifi is set.
	 * user_id is checked here but is not part of the login packet.
	 */
	public void socketLogin(){
		if (TextUtils.isEmpty(ac.authorization_code)
				||TextUtils.isEmpty(ac.xid)
				|| TextUtils.isEmpty(ac.user_id)
				|| TextUtils.isEmpty(ac.access_token)) {
			return;
		}
		
		if (isNotWifi) {
			return;
		}
		
		double now = System.currentTimeMillis();
		// Records the session values in effect for this login before sending it.
		xid = ac.xid;
		access_token = ac.access_token;
		loginTime = now;
		System.out.println("socketLogin2::::::::::"+ac.xid);
		mTcpClient.send(new UserCmd(ac.authorization_code,ac.xid,"login",ac.account,ac.access_token).getPackatStr());
	}
	
	/**
	 * Logs in for a given xid instead of ac.xid. Unlike the no-argument overload, it reports
	 * "not_wifi" through ac.handleErrorCode instead of returning silently, and it updates only the
	 * xid field, not access_token or loginTime.
	 */
	public void socketLogin(String xid){
		if (TextUtils.isEmpty(ac.authorization_code)
				|| TextUtils.isEmpty(xid)
				|| TextUtils.isEmpty(ac.user_id)
				|| TextUtils.isEmpty(ac.access_token)) {
			return;
		}
		if (isNotWifi) {
			ac.handleErrorCode(ac, "not_wifi");
			return;
		}
		this.xid = xid;
		mTcpClient.send(new UserCmd(ac.authorization_code,xid,"login",ac.account,ac.access_token).getPackatStr());
	}
	
	public void socketConnect(){
		mTcpClient.connect();
	}
	
	public void socketDisconect(){
		mTcpClient.disconnect();
	}
	
	/**
	 * Builds a packet addressed with ac.xid and the given command, with no login and no isNotWifi
	 * check; used for testid, senpid, delid and some sentid commands.
	 */
	private String operateCmd(String command,String deviceId,String sublabel,String value){
		return new OperateCmd(ac.authorization_code,ac.xid,command,deviceId,sublabel,value).getPackatStr();
	}
	
	/**
	 * Sends a login before building every "sentid" packet, so each device command through this
	 * helper is preceded by a login packet whenever the session fields are all present.
	 */
	private String operateSentIdCmd(String deviceId,String sublabel,String value){
		if (isNotWifi) {
			return "";
		}
		socketLogin();
		return new OperateCmd(ac.authorization_code,ac.xid,"sentid",deviceId,sublabel,value).getPackatStr();
	}
	/**
	 * Uses the caller's xid rather than ac.xid, fixes the sublabel to "player", and does not log
	 * in; player_contorl sends player_login itself beforehand.
	 */
	private String playerSentIdCmd(String xid,String deviceId,String value){
		if (isNotWifi) {
			return "";
		}
		return new OperateCmd(ac.authorization_code,xid,"sentid",deviceId,"player",value).getPackatStr();
	}

	/**
	 * With an empty or null id, "/" is appended to the sub-type, e.g. "switch" becomes "switch/",
	 * and id is passed through unchanged as the value.
	 */
	public void testDevice(String ip,String devicetype_sub_id,String id){
		String subID = devicetype_sub_id;
		if (TextUtils.isEmpty(id)) {
			subID += "/";
		}
		mTcpClient.send(operateCmd("testid", ip, subID, id));
	}
	/**
	 * operateCmd is called twice, once for the send and once for the log line; both build the same
	 * string from the same arguments.
	 */
	public void addAnFang(String ip,String devicetype_sub_id,String id){
		mTcpClient.send(operateCmd("testid", ip, devicetype_sub_id, id));
		Log.i("TAG", "添加安防==="+operateCmd("testid", ip, devicetype_sub_id, id));
	}
	/**
	 * Uses the "senpid" command where addAnFang uses "testid".
	 */
	public void addLiangBa(String ip,String devicetype_sub_id,String id){
		mTcpClient.send(operateCmd("senpid", ip, devicetype_sub_id, id));
		Log.i("TAG", "添加晾霸==="+operateCmd("senpid", ip, devicetype_sub_id, id));
	}
	
	/**
	 * Same arguments as addDiDe but with "senpid" instead of "testid".
	 */
	public void senpidDiDe(String ip,String devicetype_sub_id,String id){
		mTcpClient.send(operateCmd("senpid", ip, devicetype_sub_id, id));
		Log.i("TAG", "添加顶灯==="+operateCmd("senpid", ip, devicetype_sub_id, id));
	}
	public void addDiDe(String ip,String devicetype_sub_id,String id){
		mTcpClient.send(operateCmd("testid", ip, devicetype_sub_id, id));
		Log.i("TAG", "添加顶灯==="+operateCmd("testid", ip, devicetype_sub_id, id));
	}
	/**
	 * Hand-built frame with command "add" and payload "player", addressed to ip; no login is sent
	 * first.
	 */
	public void addPlayer(String ip){
		
		String cmd = "@wifi^JOY1YXYH^"+ip+"^add^1^1^player^end#";
		mTcpClient.send(cmd);
	}
	/**
	 * Same frame as addPlayer with payload "ok" in place of "player".
	 */
	public void toplayer(String ip){
		String cmd = "@wifi^JOY1YXYH^"+ip+"^add^1^1^ok^end#";
		mTcpClient.send(cmd);
		Log.i("kkk", "添加音乐播发器 ="+cmd);
	}
	
	/**
	 * Sends the given sub-type and color through operateSentIdCmd; the two-argument overload below
	 * fixes the sub-type to "rgb".
	 */
	public void changeColor(String ip,String devicetype_sub_id, String color) {
		mTcpClient.send(operateSentIdCmd(ip,devicetype_sub_id,color));
	}
	/**
	 * Uses operateCmd, so unlike open_lock no login is sent and isNotWifi is not checked.
	 */
	public void addLock(String ip,String devicetype_sub_id, String id) {
		String cmd = operateCmd("testid", ip, devicetype_sub_id, id);
		mTcpClient.send(cmd);
		Log.i("TAG", "添加锁==="+cmd);
	}

	/**
	 * Parameter order is ip, id, sub-type; the value is "unlock_" followed by
	 * DpKey(id).getMi_key().
	 */
	public void open_lock(String ip,String id, String devicetype_sub_id) {
		DpKey dp = new DpKey(id);
		String keys = "unlock_"+dp.getMi_key();
		String cmd = operateSentIdCmd(ip, devicetype_sub_id, keys);
		mTcpClient.send(cmd);
		Log.i("TAG", "开锁===="+cmd);
	}
	/**
	 * Sub-type is fixed to "yuemas", and operateCmd is used, so no login is sent and isNotWifi
	 * does not block the send.
	 */
	public void normally_open_lock(String ip, String id) {
		DpKey dp = new DpKey(id);
		String keys = "open_"+dp.getMi_key();
		String cmd = operateCmd("sentid", ip, "yuemas", keys);
		mTcpClient.send(cmd);
		Log.i("TAG", "常开锁===="+cmd);
	}
	/**
	 * Same as normally_open_lock with the "lock_" prefix.
	 */
	public void close_lock(String ip, String id) {
		DpKey dp = new DpKey(id);
		String keys = "lock_"+dp.getMi_key();
		String cmd = operateCmd("sentid", ip, "yuemas", keys);
		mTcpClient.send(cmd);
		Log.i("TAG", "关锁===="+cmd);
	}
	public void addLock_one_way(String ip,String devicetype_sub_id, String id) {
		mTcpClient.send(operateCmd("testid", ip, devicetype_sub_id, id));
	}
	/**
	 * An empty value with the fixed "liangba" sub-type.
	 */
	public void liangba_state(String ip) {
		mTcpClient.send(operateSentIdCmd(ip,"liangba",""));
	}
	public void liangba_contorl(String ip ,String devicetype_sub_id, String state) {
		mTcpClient.send(operateSentIdCmd(ip,devicetype_sub_id,state));
	}
	/**
	 * ymUnlock uses the "yuema" sub-type while ymlock below uses "two_way_lock".
	 */
	public void ymUnlock(String ip) {
		mTcpClient.send(operateSentIdCmd(ip,"yuema","unlock"));
	}
	public void ymlock(String ip) {
		mTcpClient.send(operateSentIdCmd(ip,"two_way_lock","lock"));
	}
	/**
	 * Appends "/" to AddID (e.g. "3" becomes "3/") and sends it as the sub-label with an empty
	 * value.
	 */
	public void senpidDevice(String ip,String AddID) {
		String data = AddID + "/";
		mTcpClient.send(operateCmd("senpid", ip, data, ""));
	}
	/**
	 * Sends "delid" with empty sub-label and value, so only ip is used to address the target.
	 */
	public void deleteDevice(String ip){
		mTcpClient.send(operateCmd("delid", ip,"",""));
	}
	
	/**
	 * "FF" here and "00" in switchClose match the test and close values stored for "switch".
	 */
	public void switchOpen(String devicetype_sub_id ,String ip){
		String openValue = "FF";
		mTcpClient.send(operateSentIdCmd(ip,devicetype_sub_id,openValue));
	}
	
	public void switchClose(String devicetype_sub_id ,String ip){
		String openValue = "00";
		mTcpClient.send(operateSentIdCmd(ip,devicetype_sub_id,openValue));
	}
	
	/**
	 * The light value goes out unchanged under the fixed "dimming" sub-type.
	 */
	public void changeLight(String ip,String light){
		mTcpClient.send(operateSentIdCmd(ip,"dimming",light));
	}
	
	public void changeColor(String ip,String color){
		mTcpClient.send(operateSentIdCmd(ip,"rgb",color));
	}
	
	/**
	 * openOutmoto, closeOutmoto and stopOutmoto differ only in the value: "open", "close" or
	 * "stop".
	 */
	public void openOutmoto(String ip){
		mTcpClient.send(operateSentIdCmd(ip,"outmoto","open"));
	}
	
	public void closeOutmoto(String ip){
		mTcpClient.send(operateSentIdCmd(ip,"outmoto","close"));
	}
	
	public void stopOutmoto(String ip){
		mTcpClient.send(operateSentIdCmd(ip,"outmoto","stop"));
	}
	
	/**
	 * The value is passed through unchanged; the test table uses "100" for inmoto and "unlock" for
	 * lockmoto.
	 */
	public void changeInmoto(String ip,String value){
		mTcpClient.send(operateSentIdCmd(ip,"inmoto",value));
	}
	
	public void changeLockmoto(String ip,String value){
		mTcpClient.send(operateSentIdCmd(ip,"lockmoto",value));
	}
	
	/**
	 * "FF" and "00" are the same open and closed values used for switches and valves.
	 */
	public void openJack(String ip){
		mTcpClient.send(operateSentIdCmd(ip,"jack","FF"));
	}
	
	public void closeJack(String ip){
		mTcpClient.send(operateSentIdCmd(ip,"jack","00"));
	}
	
	public void closeValve(String ip){
		mTcpClient.send(operateSentIdCmd(ip,"valve","00"));
	}
	
	public void openValve(String ip){
		mTcpClient.send(operateSentIdCmd(ip,"valve","FF"));
	}
	
	/**
	 * Query form: a sub-label ending in "/" with an empty value, also used by queryWater,
	 * querySensor, queryDeviceState and checkJDT_state.
	 */
	public void queryJackV(String ip){
		mTcpClient.send(operateSentIdCmd(ip, "jack-v/", ""));
	}
	
	public void queryJackW(String ip){
		mTcpClient.send(operateSentIdCmd(ip, "jack-w/", ""));
	}
	
	public void sendDownloadCmd(String ip){
		socketLogin(ip);
		String cmd = String.format("@wifi^JOY1YXYH^%s^dowdat^1^1^dat^end#", ip);
		mTcpClient.send(cmd);
	}
	
	/**
	 * Same sequence as sendDownloadCmd with the "upgrad" command.
	 */
	public void upDateGateWay(String ip){
		socketLogin(ip);
		String cmd = String.format("@wifi^JOY1YXYH^%s^upgrad^1^1^dat^end#", ip);
		mTcpClient.send(cmd);
	}
	
	public void changeIr(String ip,String value){
		mTcpClient.send(operateSentIdCmd(ip,"ir",value));
	}
	
	public void water(String ip){
		mTcpClient.send(operateSentIdCmd(ip,"water","wash"));
	}
	
	/**
	 * The same query frame as querySensor and queryDeviceState; only the method name differs.
	 */
	public void queryWater(String ip,String subTitle){
		mTcpClient.send(operateSentIdCmd(ip, subTitle+"/", ""));
	}
	
	public void querySensor(String ip,String subTitle){
		mTcpClient.send(operateSentIdCmd(ip, subTitle+"/", ""));
	}
	
	public void queryDeviceState(String ip,String subTitle){
		mTcpClient.send(operateSentIdCmd(ip, subTitle+"/", ""));
	}
	
	public void checkJDT_state(String ip,String subtitle){
		String cmd = operateSentIdCmd(ip, subtitle+"/", "");
		mTcpClient.send(cmd);
	}
	/**
	 * The state argument becomes the sub-label and subtitle becomes the value, the reverse of what
	 * the parameter names suggest; scene_contorl does the same.
	 */
	public void jdt_contorl(String ip,String state,String subtitle){
		mTcpClient.send(operateSentIdCmd(ip,state,subtitle));
	}
	public void scene_contorl(String ip,String state,String subtitle){
		mTcpClient.send(operateSentIdCmd(ip,state,subtitle));
	}
	/**
	 * ip is used both as the xid for player_login and as the xid of the command, state as the
	 * device id and subtitle as the value. The log line rebuilds the packet, which repeats the
	 * isNotWifi check.
	 */
	public void player_contorl(String ip,String state,String subtitle){
		player_login(ip);
		mTcpClient.send(playerSentIdCmd(ip,state,subtitle));
		Log.i("aaa", "contirl=="+playerSentIdCmd(ip,state,subtitle));
	}
	/**
	 * Hand-built query with no login; the payload is subtitle followed by "/player/state".
	 */
	public void player_state(String ip,String subtitle ){
		mTcpClient.send("@wifi^JOY1YXYH^"+ip+"^sentid^1^1^"+subtitle+"/player/state^end#");
		Log.i("aaa", "state==@wifi^JOY1YXYH^"+ip+"^sentid^1^1^"+subtitle+"/player/state^end#");
	}
	
	/**
	 * The payload is account and access_token joined by "/"; the log line replaces the token with
	 * "***".
	 */
	public void player_login(String xid){
		mTcpClient.send("@wifi^JOY1YXYH^"+xid+"^login^1^1^"+ac.account+"/"+ac.access_token+"^end#");
		Log.i("aaa", "login==@wifi^JOY1YXYH^"+xid+"^login^1^1^"+ac.account+"/***^end#");
	}
	
	/**
	 * Sends only once the socket reports it no longer needs a connection. Otherwise it calls
	 * connect and calls itself again only if socketNeedConnect() then returns false; if not,
	 * nothing is sent.
	 */
	public void host_task(String ip,String type,String id,String time,String value){
		if (!socketNeedConnect()) {
			socketLogin();
			// Integer.parseInt throws NumberFormatException for a non-numeric or null id, and that
			// exception is not caught here.
			Integer index = Integer.parseInt(id);
			// Indexes below 16 (one hex digit) get seven leading zeros and larger ones get six,
			// placed before whatever SystemChange.InttoHex returns. For id "5" the prefix is "0000000".
			if (index < 16) {
				id = "0000000"+SystemChange.InttoHex(index);
			}else {
				id = "000000"+SystemChange.InttoHex(index);
			}
			// type fills the command slot and the payload is paddedId/time/value, e.g. id "20"
			// gives "000000" followed by InttoHex(20).
			mTcpClient.send("@wifi^JOY1YXYH^"+ip+"^"+type+"^1^1^"+id+"/"+time+"/"+value+"^end#");
		}else {
			socketConnect();
			if (!socketNeedConnect()) {
				// This retry runs only after socketNeedConnect returned false, so it takes the
				// send branch; otherwise the request is dropped.
				host_task(ip,type,id,time,value);
			}
		}
		
	}
	/**
	 * Same connect-once pattern as host_task, sending a "sync" frame whose payload is
	 * key2/timeFlag/stateto.
	 */
	public void equipment_socket(String ip,String key2,String timeFlag,String stateto) {
		if (!socketNeedConnect()) {
			socketLogin();
			mTcpClient.send("@wifi^JOY1YXYH^"+ip+"^sync^1^1^"+key2+"/"+timeFlag+"/"+stateto+"^end#");
		}else {
			socketConnect();
			if (!socketNeedConnect()) {
				equipment_socket(ip,key2,timeFlag,stateto);
			}
		}
		
	}
	
	/**
	 * sync_id and sync_cmd fill the two numeric slots, and the payload is "&"+device+"_"+sub+"&"
	 * followed by task/time/state; e.g. device "D", sub "switch", task "FF", time "0800", state
	 * "1" gives "&D_switch&FF/0800/1". The login uses ip as the xid.
	 */
	public void scene_socket(String ip, int sync_id, int sync_cmd, String devive_id,
			String sub_id, String task, String time, String state) {
		if (!socketNeedConnect()) {
			socketLogin(ip);
			mTcpClient.send("@wifi^JOY1YXYH^"+ip+"^scdat^"+sync_id+"^"+sync_cmd+"^&"+devive_id+"_"+sub_id+"&"+task+"/"+time+"/"+state+"^end#");
		}else {
			socketConnect();
			if (!socketNeedConnect()) {
				scene_socket(ip,sync_id,sync_cmd,devive_id,sub_id,task,time,state);
			}
		}
	}
	
	public void anfang_socket(String xid,String id,String data){//布防撤防
		if (!socketNeedConnect()) {
			socketLogin(xid);
			// The payload is id/anfang-d/data; "off" is the value getCloseValueMap stores for
			// "anfang-d".
			mTcpClient.send("@wifi^JOY1YXYH^"+xid+"^sentid^1^1^"+id+"/anfang-d/"+data+"^end#");
		}else {
			socketConnect();
			if (!socketNeedConnect()) {
				anfang_socket(xid,id,data);
			}
		}
	}
	
	/**
	 * Same connect-once-then-send pattern as the other *_socket methods.
	 */
	public void centralac_socket(String xid,String id, String state, String model) {
		if (!socketNeedConnect()) {
			socketLogin(xid);
			// Payload is id/state/model, sent as a sentid frame addressed to xid.
			mTcpClient.send("@wifi^JOY1YXYH^"+xid+"^sentid^1^1^"+id+"/"+state+"/"+model+"^end#");
		}else {
			socketConnect();
			if (!socketNeedConnect()) {
				centralac_socket(xid, id, state, model);
			}
		}
		
	}
	/**
	 * Always addresses ac.xid rather than a caller-supplied address. The payload is mode/key/
	 * followed by DpKey(id).getMi_key(), an underscore and time.
	 */
	public void set_door_time(String key ,String mode,String id,String time){
		if (!socketNeedConnect()) {
			socketLogin(ac.xid);
			DpKey dk = new DpKey(id);
			String keyid = dk.getMi_key();
			mTcpClient.send("@wifi^JOY1YXYH^"+ac.xid+"^sentid^1^1^"+mode+"/"+key+"/"+keyid+"_"+time+"^end#");
		}else {
			socketConnect();
			if (!socketNeedConnect()) {
				set_door_time(key,mode,id,time);
			}
		}
		
		
	}
	
	/**
	 * The value sent is subtype, the DpKey keys for startTime and endTime, and number, joined by
	 * underscores; type is the sub-label and ip is the target.
	 */
	public void add_temporary_pwd(String type ,String ip,String subtype, String startTime,String endTime,String number){
		if (!socketNeedConnect()) {
			socketLogin(ac.xid);
			DpKey dp_startTime = new DpKey(startTime);
			DpKey dp_endTime = new DpKey(endTime);
			String cmd = operateCmd("sentid", ip, type, subtype +"_"+
			dp_startTime.getMi_key()+"_"+dp_endTime.getMi_key()+"_"+number);
			mTcpClient.send(cmd);
			Log.i("TAG", "添加临时密码=========="+cmd);
		}else {
			socketConnect();
			if (!socketNeedConnect()) {
				add_temporary_pwd( type , ip, subtype, startTime, endTime, number);
			}
		}
			
		
	}
	
	/**
	 * Unlike open_lock, the id is appended directly after "unlock_" without going through DpKey;
	 * DeviceKey is the address passed to operateSentIdCmd.
	 */
	public void finger_open_lock(String DeviceKey,String id, String Type) {
		String keys = "unlock_"+id;
		String cmd = operateSentIdCmd(DeviceKey, Type, keys);
		mTcpClient.send(cmd);
		Log.i("TAG", "开锁===="+cmd);
	}
}
