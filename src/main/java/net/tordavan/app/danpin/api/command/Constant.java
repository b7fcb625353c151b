/*
 * Gathers the string tokens and small integer codes that name device types, actions, modes and
 * replies in command packets, plus mutable static fields holding process-wide state. The final
 * strings are compile-time constants, so Java inlines their values into any class that uses them,
 * and changing one means recompiling those classes. The non-final statics and the two collections
 * belong to the class, not to an instance, so a write from any caller is what every later reader
 * in the process sees.
 */
package net.tordavan.app.danpin.api.command;

import java.util.ArrayList;
import java.util.HashMap;

import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpHost;

/**
 * Declares only static members, all reached through the class name.
 */
public class Constant {
	public static final String TAG = "onResponse";
	
	/*************遥控器设置***************/
	/**有后台命令的遥控器模式**/
	public static final String LIGHT = "light";
	public static final String START_APP = "start_app";
	public static final String TV_REMOTE = "tv_remote";
	public static final String AIR_CONDITION_REMOTE = "air_condition_remote";
	public static final String JACK = "jack";
	public static final String BLURAY_REMOTE = "bluray_remote";
	public static final String PROJECTOR_REMOTE = "projector_remote";
	public static final String BOX_REMOTE = "box_remote";
	public static final String POWER_AMP_REMOTE = "power_amp_remote";		
	public static final String FRESH_AIR_REMOTE = "fresh_air_remote";		
	public static final String DVD_REMOTE = "dvd_remote";		
	public static final String CLEANER_REMOTE = "cleaner_remote";		
	/**wifi及网关的遥控器**/
	public static final String BACK_MUSIC_REMOTE = "back_music_remote";
	
	//调光灯
	public static final String DIMMING = "dimming";
	public static final String SWITCH = "switch"; 
	//开关
	public static final String SWITCH_OPEN = "FF";//开
	public static final String SWITCH_CLOSE = "00";//关
	public static final String OPEN = "open";
	public static final String CLOSE = "close";
	
	public static final String STOP = "stop";
	
	public static final String IR = "ir";
	public static final String AIR = "air";
	/**
	 * Starts at -1, which is below every valid zero-based index, so it can mark that no position
	 * has been stored yet.
	 */
	public static int CURRENT_POSTION = -1;
	
	/**遥控器相关**/
	public static final String REPLY = "reply";
	
	public static final String ERROR = "error";//数据异常
	
	public static String HARDERWARE_TYPE = "";//硬件传感器区别
	public static String SENSOR = "sensor";//硬件传感器区别
	
	//空调
	public static final String CENTRALAC = "centralac";			//运行设备
	public static final String CENTRALAC_C = "centralac-c";		//温度+
	public static final String CENTRALAC_D = "centralac-d";		//温度-
	public static final String CENTRALAC_S = "centralac-s";		//风扇+
	public static final String CENTRALAC_T = "centralac-t";		//风扇-
	public static final String CENTRALAC_E = "centralac-e";		//风扇
	public static final String CENTRALAC_COLD = "cold";			//制冷
	public static final String CENTRALAC_DEHUMI = "dehumi";		//除湿
	public static final String CENTRALAC_MEDIUM = "medium";		//中速风	
	public static final String CENTRALAC_HIGH = "high";			//强风
	public static final String CENTRALAC_U = "centralac-u";		//查询信息
	public static final String CENTRALAC_P = "centralac-p";		//温度
	public static final String CENTRALAC_L = "centralac-l";		//风速
	public static final String CENTRALAC_M = "centralac-m";		//模式
	public static final String CENTRALAC_LOW = "low";			//弱风
	public static final String CENTRALAC_SLIGHT = "slight";		//缓慢
	public static final String CENTRALAC_AUTO = "auto";			//自动
	/**
	 * Has the same value as AIR above, so an equals test against either constant matches the same
	 * received token.
	 */
	public static final String CENTRALAC_AIR = "air";			//自然风
	
	public static final String CENTRALAC_ON = "on";				//空调开
	public static final String CENTRALAC_OFF = "off";			//空调关
	public static final String CENTRALAC_QUERY = "query";		//红外继电查询返回
	
	public static final String REGIS = "regis";
	/**
	 * Starts empty and can be overwritten by any caller; every reader sees the last value written
	 * anywhere in the process.
	 */
	public static String UID = "";

	public static final String LOGIN = "login";
	/**
	 * Integer codes for the pattern modes, counting up from 1.
	 */
	public static final int ENTER_PATTERN_TYPE = 1;
	public static final int OPEN_PATTERN_TYPE = 2;
	public static final int CHANGE_PATTERN_TYPE = 3;
	public static final int FORGET_PATTERN_TYPE = 4;
	public static final int LOGIN_PATTERN_TYPE = 4;
	public static final String EDIT_PATTREN = "edit_pattern";

	/**
	 * Consecutive codes from 100 to 103, all distinct from the pattern mode values above.
	 */
	public static final int MSG_AUTH_SUCCESS = 100;
	public static final int MSG_AUTH_FAILED = 101;
	public static final int MSG_AUTH_ERROR = 102;
	public static final int MSG_AUTH_HELP = 103;

	public static final String ADD = "add";
	public static final String FAIL = "fail";
	public static final String DELID = "delid";
	
	/**
	 * Base device tokens; the hyphenated forms below add a single letter to a base, as ANFANG_D
	 * does with "anfang".
	 */
	public static final String DERWEN = "derwen";
	public static final String ANFANG = "anfang";
	public static final String UPGRA = "upgrad";
	public static final String UPGRADING = "upgrading";
	public static final String ANFANG_D = "anfang-d";
	public static final String ANFANG_U = "anfang-u";
	
	public static final String JACK_V = "jack-v";
	public static final String JACK_W = "jack-w";
	
	/**
	 * Each water command is the base token followed by a hyphen and one character, either a letter
	 * or one of the digits 1 to 5.
	 */
	public static final String WATER = "water";
	public static final String WATER_A = "water-a";
	public static final String WATER_J = "water-j";
	public static final String WATER_H = "water-h";
	public static final String WATER_S = "water-s";
	public static final String WATER_R = "water-r";
	public static final String WATER_Y = "water-y";
	public static final String WATER_V = "water-v";
	public static final String WATER_1 = "water-1";
	public static final String WATER_2 = "water-2";
	public static final String WATER_3 = "water-3";
	public static final String WATER_4 = "water-4";
	public static final String WATER_5 = "water-5";
	public static final String WATER_C = "water-c";
	
	public static final String VALVE = "valve"; 						//发送指令
	public static final String STATUS = "status";	
	public static final String YUEMAS = "yuemas";						//门地址和状态查询
	public static final String YUEMAS_A = "yuemas-a";					//本止进黑
	public static final String YUEMAS_J = "yuemas-j";					//中止点进
	public static final String YUEMAS_L = "yuemas-l";					//信号灯控制
	public static final String YUEMAS_T = "yuemas-t";					//报警开启
	
	
	/**
	 * Uses the same "jdt" base that JDT holds further down, which JDT_J to JDT_T, JDT_P and JDT_B
	 * share as well.
	 */
	public static final String JDT_H = "jdt-h";							//回零位
	public static final String JDT_O = "jdt-o";							//开启状态上报
	public static final String JDT_B1 = "jdt-b1";
	public static final String JDT_B2 = "jdt-b2";
	
	public static final String DAT = "dat";								//  门地址和状态查询
	public static final String DOWDAT = "dowdat";						//  下载门地址为C#设备专用的名称
	public static final String SENDAT = "sendat";						//  应答
	public static final String SENTID = "sentid";						//  应答
	
	/**
	 * Mutable statics that start empty, so any class in the process can read or replace them.
	 */
	public static String ADDSTYLE = "";					//  采集器数据
	public static String AFEQUTMENT = "";				//  设备状态
	  
	public static final String DUST = "dust";

	/**
	 * Starts empty and is shared by the whole process in the same way as ADDSTYLE.
	 */
	public static String TANK_HARDWARE = "";

	public static final String DERWEN_J = "derwen-j";
	public static final String DERWEN_A = "derwen-a";
	public static final String DERWEN_L = "derwen-l";
	public static final String DERWEN_T = "derwen-t";
	
	public static final String JDT_J  = "jdt-j";
	public static final String JDT_A  = "jdt-a";
	public static final String JDT_L  = "jdt-l";
	public static final String JDT_T  = "jdt-t";
	
	public static final String YK_MAOYAN  = "yikangmaoyan";
	public static final String JUKU_CAMERA = "juku_camera";
	public static final String JUKU_MAOYAN = "juku_maoyan";
	public static final String GATEWAY = "gateway";
	
	/**
	 * A flag kept as text that starts at "false"; because it is a String, it has to be tested with
	 * equals and not with ! or ==.
	 */
	public static String DELETE = "false";
	
	/**
	 * final fixes only the reference; the list starts empty, and any caller can still add to it or
	 * clear it.
	 */
	public static final ArrayList<DpEquipment> anFanglistTemp = new ArrayList<DpEquipment>();

	/**
	 * Null until some caller assigns it, so a reader has to check for null before using it.
	 */
	public static DpEquipment BIND_EQUIPMENT_NO;//寻找发送过来软件返回过来的设备编号

	public static final String WASH = "wash";
	public static final String DANHUO = "danhuo";
	public static final String FULL = "full";
	
	/**
	 * A plain shared int that starts at 0.
	 */
	public static int PUSH_ID = 0;
	public static final String SENPID = "senpid";
	public static final String TESTID = "testid";

	public static boolean ISINAREA = false;//客户软件是否连接设备
	
	/**
	 * Non-final and empty at start, so it can be both filled and replaced by another map; HashMap
	 * also allows one null key and null values.
	 */
	public static HashMap<String, String> maoyanMap = new HashMap<String, String>();
	public static final String yk_appkey="YOUR_YK_APP_KEY";
	public static final String yk_keyid="YOUR_YK_KEY_ID";
	/**
	 * Starts empty and is shared by the process like TANK_HARDWARE.
	 */
	public static String MAOYAN_HARDWARE = "";
	

	public static final String PLAYER = "player";

	public static final  String UNLOCK="unlock";
	public static final  String LOCK="lock";

	/**
	 * A base token and three suffixed forms that follow the same hyphen pattern as WATER and
	 * DERWEN.
	 */
	public static final String HUMIT = "humit";
	public static final String HUMIT_H = "humit-h";
	public static final String HUMIT_S = "humit-s";
	public static final String HUMIT_T = "humit-t";

	/**
	 * Null until some caller assigns a host; it is a single shared value, like BIND_EQUIPMENT_NO.
	 */
	public static DpHost HOST;

	public static final String JDT="jdt";//手动开关锁

	public static final String LIANGBA_L = "liangba-l";//中央空调
	public static final String LIANGBA = "liangba";//	空调
	public static final String LIANGBA_M = "liangba-m";//开启
	public static final String LIANGBA_W = "liangba-w";
	public static final String LIANGBA_X = "liangba-x";

	public static final String INMOTO = "inmoto";
	public static final String OUTMOTO = "outmoto";
	public static final String LOCKMOTO = "lockmoto";
	public static final String UNLOCK_44 = "unlock_44";
	public static final String LOCK_44 = "lock_44";

	public static final String CENTRALAC_HEAT = "heat";

	public static final String SUCCESS = "success";

	/**
	 * Lowercase colour words, matched like the other tokens by exact string equality, so case
	 * matters.
	 */
	public static final String  BLACK = "black";
	public static final String BLUE = "blue";
	public static final String RED = "red";
	public static final String GREEN = "green";
	public static final String WHITE = "white";
	public static final String PURPLE = "purple";
	public static final String ORANGE = "orange";

	public static final String LOCK_ONE_WAY = "yuema";
	public static final String LOCK_TWO_WAY = "two_way_lock";

	public static final String DIDE = "dide";
	public static final String OK = "ok";
	public static final String SCENE = "scene";

	public static final String SMARTLIGHT = "smartlight";

	public static final String RGB = "rgb";

	/**
	 * Empty at start and mutable, with one shared value for the whole process.
	 */
	public static String FLAG = "";

	public static final String JDT_P = "jdt-p";
	public static final String JDT_B = "jdt-b";
	public static final String DIDE_WY = "dide-wy";
	/**
	 * Its value is the DIDE base, a hyphen and the RGB word defined above.
	 */
	public static final String DIDE_RGB = "dide-rgb";
};
