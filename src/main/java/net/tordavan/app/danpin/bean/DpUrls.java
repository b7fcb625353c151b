/*
 * Gathers the request addresses used by the app as string constants built by concatenation: HOST
 * gives BASEURL, and most endpoints are BASEURL plus a path, while the portal.example pages have
 * their own base. Nothing here sends requests; the class only holds addresses and a few connection
 * settings.
 */
package net.tordavan.app.danpin.bean;

public class DpUrls extends DpBase {
	/**
	 * Every BASEURL-derived address starts with this value, so changing it moves all of them; the
	 * portal.example addresses below do not depend on it.
	 */
	public static final String HOST = "http://backend.example/";
	/**
	 * Worked example: LOGIN is HOST, then HOMEPRO/, then login, joined with no extra separator, so
	 * each piece must carry its own trailing slash.
	 */
	public static final String BASEURL = HOST + "HOMEPRO/";
	/**
	 * Ends in a slash, so a name appended to it forms a path under file/.
	 */
	public static final String BASEFILEURL = BASEURL + "file/";
	/**
	 * A bare path with no host; it differs from the queryequipmentlist path in QUERYEQUIPMENTLIST
	 * only by the final s.
	 */
	public static final String HOST_EQUIPMENTS = "queryequipmentlists";
	/**
	 * Rebuilds the BASEURL prefix from HOST by hand, so it equals BASEURL + HOST_EQUIPMENTS; if
	 * BASEURL's path changes, this line must change with it.
	 */
	public static final String HOST_EQUIPMENT = HOST + "HOMEPRO/"+HOST_EQUIPMENTS;
	/**
	 * Final fields with constant initializers like this one are compile-time constants, so Java
	 * copies their text into the classes that read them; changing one needs those classes
	 * recompiled.
	 */
	public static final String LOGIN = BASEURL + "login";
	public static final String REGISTER = BASEURL + "register";
	public static final String ADDEQUIPMENT = BASEURL + "addequipment";
	public static final String UPDATEEQUIPMENT = BASEURL + "updateequipment";
	public static final String QUERYEQUIPMENTLIST = BASEURL + "queryequipmentlist";
	public static final String QUERYMYEQUIPMENTALLLIST = BASEURL + "querymyequipmentalllist";
	public static final String QUERYSINGLEPRODUCTLIST = BASEURL + "querysingleproductlist";
	public static final String GETEQUIPMENTAREA = BASEURL + "querymyequipmentareainfo";
	public static final String ADDHARDWARE = BASEURL + "addhardware";

	//主机添加子设备
	public static final String QUERYEQUIPMENTID = BASEURL + "queryequipmentid";
	//添加设备的时候获取主机和属于该用户未添加的子设备列表
	public static final String QUERYDISTRIBUTIONHARDWARELIST = BASEURL + "queryadminhardwarelist";
	public static final String QUERYHOSTHARDWARELIST = BASEURL + "querycorrelationlist";

	public static final String QUERYHARDWARELIST = BASEURL + "queryhardwarelist";// 主机列表
	public static final String UPDATEHARDWARE = BASEURL + "updatehardware";// 修改主机名称
	public static final String DELETEHARDWARE = BASEURL + "deletehardware";//删除主机
	/**
	 * Not final, so any code can reassign it and later readers see the new value; it also ends in
	 * a slash, unlike the final addresses around it.
	 */
	public static String ADDSCENE = BASEURL + "addscene/";// 添加场景
	public static final String ADDORUPDATESCENE = BASEURL + "scene/config/saveorupdate";// 添加或修改场景
	public static final String UPDATESCENE = BASEURL + "updatescene";// 修改场景名称
	public static final String QUERYUSERINFO = BASEURL + "queryuserinfo";// 个人信息
	public static final String QUERYSCENELIST = BASEURL + "queryscenelist";// 主机下场景列表
	public static final String QUERYSMARTSCENELIST = BASEURL + "queryscenelists";// 智能场景列表
	public static final String UPDATEPASSWORD = BASEURL + "updatepassword";// 修改密码
	public static final String VERIFYPASSWORD = BASEURL + "verifypassword";// 校验密码
	public static final String UPDATEUSERINFO = BASEURL + "updateuserinfo";// 修改个人资料
	public static final String SHARINGEQUIPMENT = BASEURL + "sharingequipment";// 多用户添加设备管理权限
	public static final String SENDCODE = BASEURL + "sendcode";// 发送验证码
	public static final String VALIDATECODE = BASEURL + "validatecode";// 验证验证码
	public static final String DELETEEQUIPMENT = BASEURL + "deleteequipment";// 删除设备
	public static final String ADDFEEDBACK = BASEURL + "addfeedback";// 意见反馈
	public static final String UPDATECODE = BASEURL + "updatecode";// 修改遥控器编号
	public static final String ADDREMOTEBUTTON = BASEURL + "addremotebutton"; // 添加遥控器按键
	public static final String SETBUTTONCODE = BASEURL + "setbuttoncode"; // 学习遥控器编码
	public static final String INVITEUSER = BASEURL + "inviteUser";// 邀请用户
	public static final String SETMANAGER = BASEURL + "updatehardwareadmin";// 设置管理员
	public static final String GETUSERINFOLIST = BASEURL + "querysmartlockusers";
	
	public static final String DELETESCENE = BASEURL + "deletesceneequipment";// 删除场景

	/**
	 * Repeats HOST's host name without scheme or path; the port below is not part of any address
	 * in this class.
	 */
	public final static String ip = "backend.example";
	public final static int port = 7799;
	/**
	 * Final and false, so any branch testing it is never taken at run time.
	 */
	public final static boolean isDebug = false;

	/**
	 * 条件
	 */

	public static final String CONFIGURETASKCONDITION = BASEURL + "addtaskequipmentcondition";//添加条件
	public static final String TASK_QUERYTASKLIST = BASEURL + "querytaskequipmentconditionlist";//查询条件列表
	public static final String UPDATECONFIGURETASKCONDITION = BASEURL + "updatetaskcondition";//修改条件

	public static final String QUERYHARDWAREBYXID = BASEURL + "queryhardwarebyxid";
	public static final String QUERYESCENEQUIPMENTCONDITIONLIST = BASEURL + "queryscenedetail";//查询场景设备条件列表

	// 用户登录
	public static final String THIRDUSERLOGIN = BASEURL + "thirduserlogin";
	public static String AREA_GET = BASEURL + "queryarealist";
	public static String AREA_POST = BASEURL + "saveorupdatearea";
	public static String AREA_DELETE = BASEURL + "deletearea";
	/**
	 * Holds the same address as AREA_GET, queryarealist; editing one leaves the other unchanged.
	 */
	public static String AREA_EQUIPMENT_GET = BASEURL + "queryarealist";
	// 分配设备
	public static String AREA_EQUIPMENT_ADD = BASEURL + "updatearea";
	public static String AREA_MANAGE = BASEURL + "queryarealists";
	// 场景列表查询
	public static String TASK_GET = BASEURL + "querytasklists";
	// 场景增
	public static String TASK_ADD = BASEURL + "addtask";
	// 场景改
	public static String TASK_UPDATE_SINGLE = BASEURL + "updatetask";
	// 场景删
	public static String TASK_DELETE = BASEURL + "deletetask";
	// 场景开关
	public static String TASK_UPDATE_SWITCH = BASEURL + "updatetaskswitch";
	// 情景查询
	public static String TASK_GET_SINGLE = BASEURL + "querysingletasklist";
	//返回任务列表
	public static String TASK_QUERYSINGLETASK = BASEURL+"querysingletaskconditionlist";

	/**
	 * 用户分享
	 */
	public static final String GET_SHARE_MEMBER= BASEURL +"queryhardwareshareusers";

	//门锁添加用户
	public static String YUEMASUSERS_ADD = BASEURL+ "add_yuemasUsers" ;
	//门锁修改用户
	public static String YUEMASUSERS_UPDAT = BASEURL+ "update_yuemasUsers" ;
	//门锁删除用户
	public static String YUEMASUSERS_DELECT = BASEURL+ "delete_yuemasUsers" ;
	//门锁查看用户
	public static String YUEMASUSERS_GET = BASEURL+ "get_yuemasUsers" ;
	
	//门锁日志
	public static String YUEMASLOG = BASEURL+ "lockLogs/";
	//门锁 分页 和警铃日志
	public static String YUEMASWARM = BASEURL+ "lockWarn/";
	
	//门锁 分页 和警铃日志
	public static String JDTWARM = BASEURL+ "lockWarn/";
	//门锁日志
	public static String JDTLOG = BASEURL+ "opLog/";

	public static String PLAYER_GET = BASEURL + "getplayerinfo";
	//智能场景列表
	public static String SMART_SCENE = "http://portal.example/IF_WEB/web/sceneshowLists";
	/**
	 * Like SMART_SCENE above, this and the next two pages spell out the portal host in full
	 * instead of using WEIXINBASEURL, so changing that base does not move them.
	 */
	public static String PUSH_SET = "http://portal.example/IF_WEB/web/equipmentshowPushEquipment";
	/**
	 * Ends at equipmentId=, so text appended to it becomes the value of that query parameter.
	 */
	public static String SCENE_SET = "http://portal.example/IF_WEB/web/sceneshowDetails?equipmentId=";
	public static String TIMER_SET = "http://portal.example/IF_WEB/web/scheduleshowLists";
	public static String SCENE_DELETE = BASEURL + "deletescene";
	
	/**
	 * Base for the portal pages that follow; it ends in a slash, so a path added without a leading
	 * slash, as in DynamicPassword, yields a single separator.
	 */
	public static String WEIXINBASEURL = "http://portal.example/";
	public static String DynamicPassword = WEIXINBASEURL + "IF_WEB/web/person/dynamicpwds.jsp";
	//商店URL
	public static String SHOPURL = WEIXINBASEURL + "web/indexshow";
	//待付款Url
	public static String WAIT_FOR_PAY = WEIXINBASEURL + "web/ordershowList?type=3";
	/**
	 * 待收货
	 */
	public static String WAIT_FOR_RECEIVE = WEIXINBASEURL + "web/ordershowList?type=2";
	/**
	 * 我的订单
	 */
	public static String MY_ORDER = WEIXINBASEURL + "web/ordershowList?type=1";
	/**
	 * 场所详情
	 */
	public static String MARKET_INFO =  WEIXINBASEURL + "web/usersgomarketMes";
	/**
	 * 邀请用户二维码
	 */
	public static String SHARE_HWCODE = WEIXINBASEURL + "web/hardwareshareCode?timestamp=";

	/**
	 * 邀请用户URL
	 */
	public static String SHARE_URL = WEIXINBASEURL + "/web/usersshareInvite?inviteCode=";
	/**
	 * Final, unlike its neighbours, so it is inlined into callers while the plain static strings
	 * around it are read at run time.
	 */
	public static final String SAVE_OP_LOG = BASEURL + "save_op_log";
	/**
	 * LIANGBALOG, BASEUSELOG and ANFANGLOG end in a slash like the other log addresses, so a value
	 * appended to them lands as the next path segment.
	 */
	public static String LIANGBALOG = BASEURL + "opLogIndex/";

	public static String BASEUSELOG = BASEURL + "opLogShow/";
	public static String ANFANGLOG = BASEURL + "anfangLog/";
	public static String ANFANG_STATUS = BASEURL + "anfangStatus";//修改安防状态
	public static String ANFANG_UPDATE =  BASEURL + "updateAnfang";
	public static String HELPURL = BASEURL + "deviceLinks";
	public static String BASECOURSEURL = BASEURL + "getSysconfig";
	public static String HARDWAREVERSION = BASEURL + "hardwareVersion";
}
