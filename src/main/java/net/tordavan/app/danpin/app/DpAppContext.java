package net.tordavan.app.danpin.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.reflect.TypeToken;
import com.midian.fastdevelop.afinal.http.AjaxParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.ApiClient;
import net.tordavan.app.danpin.api.DeviceControl;
import net.tordavan.app.danpin.api.SocketResultUtil;
import net.tordavan.app.danpin.api.TcpReceiveBroadCast;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpHardWareList;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpUser;
import net.tordavan.app.danpin.maoyan.MaoyanService;
import net.tordavan.app.danpin.ui.addmedia.HardWareClient;
import net.tordavan.app.danpin.ui.addmedia.HardWareSocketInterface;
import net.tordavan.app.danpin.ui.common.DpLoginActivity;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.WifiAdmin;
import net.tordavan.app.danpin.widget.DpConfirmDialog;

/**
 * The Application: owns the HTTP client, the gateway socket control and its reply parser, keeps
 * the signed-in user, the current gateway and the settings (in DpAppConfig's SharedPreferences),
 * builds the common request parameters, handles the backend's error codes and runs the AP-mode
 * link to a gateway in hotspot mode.
 */
public class DpAppContext extends Application {
    private static final String ACCESS_TOKEN_ERROR = "access_token_error";
    private static final String LANGUAGE = "language";

    public ApiClient api;
    public DeviceControl deviceControl;
    public SocketResultUtil resultUtil;
    public ImageLoader imageLoader;

    // the signed-in user, loaded from the preferences on start
    public String user_id;
    public String access_token;
    public String authorization_code;
    public String account;
    public String password;
    public String name;
    public String portrait;
    public String device_token;
    public String invite_code;

    // the current gateway: its number (xid) and id are kept, the objects come with the list
    public String xid;
    public String hardware_id;
    public DpHardWare currentHardWare;
    /**
     * The user's gateways, empty until DpMain has loaded them.
     */
    public DpHardWareList hardWares = new DpHardWareList();
    private boolean isHost;

    /**
     * The main screen while it exists, so the language screen can close it before reopening it.
     */
    public DpMain mHome;
    /**
     * The sign-in prompt; the base activities dismiss it when they are destroyed.
     */
    public Dialog dialog;
    public boolean isHasNewVersion;
    /**
     * Set when the signed-in user or the gateway list changed; DpMain reloads on its next resume.
     */
    public boolean ischange;
    public int screen_width;
    public int screen_height;

    private SharedPreferences preferences;
    private HardWareClient apClient;
    private String apSsid;
    private String apPwd;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before loadUserInfo, which reads is_host through it. DpAppConfig opens
        // the same APP_CONFIG file, so both views share one store.
        preferences = getSharedPreferences(DpAppConfig.APP_CONFIG, MODE_PRIVATE);
        loadUserInfo();
        // the app starts in the system's language until the user picks another
        if (TextUtils.isEmpty(getProperty(LANGUAGE))) {
            setProperty(LANGUAGE, Locale.getDefault().toString());
        }
        applyLanguage(getLanguage());

        // The loader must be initialised before any screen asks for an image, so this comes before
        // imageLoader is used.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        imageLoader = ImageLoader.getInstance();
        api = new ApiClient(this);
        resultUtil = new SocketResultUtil();
        deviceControl = new DeviceControl(this);

        // push messages (notices, door-bell calls and alarms) come through both push services
        JPushInterface.init(this);
        PushManager.startWork(this, 0, getString(R.string.push_api_key));
        // the door-bell service logs in to the door-bell cloud when a screen names the account
        startService(new Intent(this, MaoyanService.class));
    }

    private void loadUserInfo() {
        user_id = getProperty("user_id");
        access_token = getProperty("access_token");
        authorization_code = getProperty("authorization_code");
        account = getProperty("account");
        password = getProperty("password");
        name = getProperty("name");
        portrait = getProperty("portrait");
        device_token = getProperty("device_token");
        invite_code = getProperty("invite_code");
        xid = getProperty("xid");
        hardware_id = getProperty("hardware_id");
        // is_host is the one user value kept as a boolean, so it is read directly rather than
        // through getProperty.
        isHost = preferences.getBoolean("is_host", false);
    }

    /**
     * Stores value ("" for null) under key and returns what was stored.
     */
    private String keep(String key, String value) {
        // Mapping null to "" keeps every field non-null, so a cleared value and a missing one both
        // pass TextUtils.isEmpty checks alike.
        String v = value == null ? "" : value;
        setProperty(key, v);
        return v;
    }

    // ---------------------------------------------------------------- settings

    /**
     * Returns "" when nothing is stored under the key.
     */
    public String getProperty(String key) {
        return DpAppConfig.getAppConfig(this).get(key);
    }

    public void setProperty(String key, String value) {
        DpAppConfig.getAppConfig(this).set(key, value);
    }

    /**
     * A list stored as JSON by setPropertyList; empty when nothing is stored.
     */
    public <T> ArrayList<T> getPropertyList(String key, Class<T> cls) {
        String json = getProperty(key);
        // An empty or missing value gives a fresh empty list, so callers can add to it without a
        // null check.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<T>();
        }
        // The element type is built at run time because generics are erased. Without it Gson would
        // fill the list with maps, not instances of cls.
        return DpResult.gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
    }

    public void setPropertyList(String key, List<?> list) {
        setProperty(key, DpResult.gson.toJson(list));
    }

    /**
     * Keeps an object (a remote's button layout) as JSON under key.
     */
    public void saveObject(Object object, String key) {
        setProperty(key, DpResult.gson.toJson(object));
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInteger(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * The chosen language; the system's one until the user picks another.
     */
    public Locale getLanguage() {
        // "zh_CN" splits to ["zh", "CN"] and "en" to ["en"]. An empty value splits to [""], which
        // falls back to the system language.
        String[] parts = getProperty(LANGUAGE).split("_");
        if (TextUtils.isEmpty(parts[0])) {
            return Locale.getDefault();
        }
        // Only the language and country parts are used; anything after a second "_" is ignored.
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /**
     * Saves a language given as Locale.toString() ("en", "zh_CN", "zh_TW") and switches the app's
     * resources to it.
     */
    public void setLanguage(String language) {
        setProperty(LANGUAGE, language);
        applyLanguage(getLanguage());
    }

    private void applyLanguage(Locale locale) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // This changes the application's shared Resources. Screens already open keep the text they
        // were built with until they are recreated.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The display order of the equipment list, saved by the home lists as ",id1,id2,...".
     */
    public List<String> getEquipment_ids() {
        List<String> ids = new ArrayList<String>();
        // A stored ",5,9" splits to ["", "5", "9"], and the empty parts are skipped. Nothing
        // stored gives an empty list.
        for (String id : getProperty("equipment_ids").split(",")) {
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    public void setEquipment_ids(String ids) {
        setProperty("equipment_ids", ids);
    }

    /**
     * The colour last shown for an RGB light, white until one is set.
     */
    public int getRGBColor(String equipmentNo) {
        // Each light has its own key, suffixed with its equipment number.
        return preferences.getInt("rgb_color_" + equipmentNo, Color.WHITE);
    }

    public void setRGBColor(String equipmentNo, int color) {
        preferences.edit().putInt("rgb_color_" + equipmentNo, color).apply();
    }

    /**
     * The last colour command ("b_r_g") sent to an RGB light, re-sent when it is switched on;
     * full white until one is set.
     */
    public String getRGBColorCmd(String equipmentNo) {
        return preferences.getString("rgb_cmd_" + equipmentNo, "255_255_255");
    }

    public void setRGBColorCmd(String equipmentNo, String colorCmd) {
        preferences.edit().putString("rgb_cmd_" + equipmentNo, colorCmd).apply();
    }

    /**
     * The temperature last set on an air conditioner remote, 26 until one is set.
     */
    public int getTemperature(String equipmentNo) {
        return preferences.getInt("temperature_" + equipmentNo, 26);
    }

    public void setTemperature(String equipmentNo, int temperature) {
        preferences.edit().putInt("temperature_" + equipmentNo, temperature).apply();
    }

    // ---------------------------------------------------------------- request parameters

    /**
     * The key that identifies this app to the backend.
     */
    public String getClientKey() {
        return getString(R.string.client_key);
    }

    /**
     * Parameters of a request that needs no user: the client key.
     */
    public AjaxParams getAjaxParams() {
        AjaxParams params = new AjaxParams();
        params.put("client_key", getClientKey());
        return params;
    }

    /**
     * Parameters of a signed-in request: the client key, user id and access token.
     */
    public AjaxParams getCAjaxParams() {
        AjaxParams params = getAjaxParams();
        // user_id and access_token come only from getProperty or keep, so they are never null.
        // When signed out they are sent as "".
        params.put("user_id", user_id);
        params.put("access_token", access_token);
        return params;
    }

    /**
     * The same parameters as getCAjaxParams, as a new map for the Retrofit Api; callers add to it.
     */
    public Map<String, Object> getCommandMap() {
        // A new map is built on every call, so keys one caller adds never reach another request.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", user_id);
        map.put("access_token", access_token);
        map.put("client_key", getClientKey());
        return map;
    }

    // ---------------------------------------------------------------- sign-in

    public boolean isAccess() {
        // Both values are needed. A user id without a token counts as signed out.
        return !TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(access_token);
    }

    /**
     * True when signed in; otherwise opens the sign-in screen.
     */
    public boolean isRequireLogin(Activity activity) {
        if (isAccess()) {
            return true;
        }
        DpUIHelper.t(activity, getString(R.string.core_login_tip));
        DpUIHelper.jump(activity, DpLoginActivity.class);
        return false;
    }

    /**
     * True when signed in; otherwise asks in a dialog whether to sign in.
     */
    public boolean isRequireLoginWithDialog(final Activity activity) {
        if (isAccess()) {
            return true;
        }
        // Any earlier prompt is dismissed first, so only one is shown. The field always holds the
        // latest one for the base activities to dismiss.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new DpConfirmDialog(activity, R.style.confirm_dialog).config(getString(R.string.warm_prompt),
                getString(R.string.core_login_tip), getString(R.string.login), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DpUIHelper.jump(activity, DpLoginActivity.class);
                    }
                });
        dialog.show();
        return false;
    }

    /**
     * The user centre's name for isRequireLoginWithDialog.
     */
    public boolean isRequireLoginDialog(Activity activity) {
        return isRequireLoginWithDialog(activity);
    }

    /**
     * Shows the message for a backend (or app) error code: the string resource named like the code,
     * or a general one naming the code. An empty code is no error. access_token_error means the
     * session is over, so the user is signed out.
     */
    public void handleErrorCode(Context context, String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        // The user is signed out before the message shows, so a screen reacting to the message
        // already sees the cleared session.
        if (ACCESS_TOKEN_ERROR.equals(errorCode)) {
            clearUserInfo();
        }
        // getIdentifier gives 0 when no string resource has the code's name, and the general
        // message is used then.
        int id = getResources().getIdentifier(errorCode, "string", getPackageName());
        DpUIHelper.t(context, id != 0 ? getString(id) : getString(R.string.core_error_code, errorCode));
    }

    /**
     * As handleErrorCode, and after access_token_error opens the sign-in screen.
     */
    public void handleErrorCodeToLogin(Context context, String errorCode) {
        handleErrorCode(context, errorCode);
        // handleErrorCode has already cleared the session; this only adds the jump to the sign-in
        // screen.
        if (ACCESS_TOKEN_ERROR.equals(errorCode)) {
            Intent intent = new Intent(context, DpLoginActivity.class);
            // Starting an activity from a context that is not an activity requires a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Keeps the session of a signed-in user (login, register or a password re-check).
     */
    public void verifyUserInfo(DpUser user) {
        // user and its content must not be null. Only the session fields are kept here, so a
        // password re-check leaves the name alone and does not set ischange.
        DpUser.ContentBean content = user.getContent();
        user_id = keep("user_id", content.getUser_id());
        access_token = keep("access_token", content.getAccess_token());
        authorization_code = keep("authorization_code", content.getAuthorization_code());
    }

    /**
     * Keeps a user who has just signed in or registered; the main screen reloads for them.
     */
    public void saveUserInfo(DpUser user) {
        verifyUserInfo(user);
        name = keep("name", user.getContent().getName());
        invite_code = keep("invite_code", user.getContent().getInvite_code());
        // The main screen reloads only after a real sign-in or registration, not after
        // verifyUserInfo alone.
        ischange = true;
    }

    /**
     * Keeps what the user centre's profile answer adds: the name and the invitation code.
     */
    public void saveUserInfoFromCenter(DpUser user) {
        // The name is always overwritten, even with "". An empty invitation code leaves the stored
        // one in place.
        name = keep("name", user.getContent().getName());
        if (!TextUtils.isEmpty(user.getContent().getInvite_code())) {
            invite_code = keep("invite_code", user.getContent().getInvite_code());
        }
    }

    /**
     * Signs the user out: forgets the session, the profile and the current gateway. The account
     * and password stay for the sign-in form.
     */
    public void clearUserInfo() {
        // account and password are left as they are, so the sign-in form can be prefilled.
        user_id = keep("user_id", "");
        access_token = keep("access_token", "");
        authorization_code = keep("authorization_code", "");
        name = keep("name", "");
        portrait = keep("portrait", "");
        invite_code = keep("invite_code", "");
        // The gateway is cleared with "" rather than null, and setIs_host(null) stores false.
        saveXID("");
        saveHardwareId("");
        currentHardWare = null;
        hardWares = new DpHardWareList();
        setIs_host(null);
        ischange = true;
    }

    public void saveAccount(String account) {
        this.account = keep("account", account);
    }

    public void savePassword(String password) {
        this.password = keep("password", password);
    }

    /**
     * The platform of a social sign-in ("2" WeChat, "3" QQ), or "" for a phone sign-in.
     */
    public void saveThirdLogin(String thirdLogin) {
        keep("third_login", thirdLogin);
    }

    /**
     * The push registration id sent with sign-in.
     */
    public void saveDeviceToken(String deviceToken) {
        device_token = keep("device_token", deviceToken);
    }

    // ---------------------------------------------------------------- current gateway

    public void saveXID(String xid) {
        this.xid = keep("xid", xid);
    }

    public void saveHardwareId(String hardwareId) {
        hardware_id = keep("hardware_id", hardwareId);
    }

    /**
     * Whether the current gateway is a host (hardware_type "host"); null means none.
     */
    public void setIs_host(DpHardWare hardWare) {
        // The type must be exactly "host" (case-sensitive); any other value, or no gateway, stores
        // false.
        isHost = hardWare != null && "host".equals(hardWare.getHardware_type());
        preferences.edit().putBoolean("is_host", isHost).apply();
    }

    public boolean is_host() {
        return isHost;
    }

    // ---------------------------------------------------------------- AP mode

    /**
     * Opens the TCP link to a gateway whose hotspot the phone has joined (the hotspot's gateway
     * address), to hand it the home Wi-Fi ssid and password. Each reply of the device reaches the
     * screens' onApSuccess as a TcpReceiveBroadCast broadcast. A live link for the same network is
     * kept.
     */
    public void connectAp(String ssid, String pwd) {
        // The link is reused only while it needs no reconnect and the network is the same.
        // TextUtils.equals counts two nulls as equal.
        if (apClient != null && !apClient.isNeedReconnect() && TextUtils.equals(ssid, apSsid)
                && TextUtils.equals(pwd, apPwd)) {
            return;
        }
        // The old link is closed before a new one replaces it, so at most one AP socket is open.
        closeAP();
        apSsid = ssid;
        apPwd = pwd;
        apClient = new HardWareClient(new WifiAdmin(this).getHostIp(), ssid, pwd, new HardWareSocketInterface() {
            @Override
            public void onResponse(String reply) {
                Intent intent = new Intent(TcpReceiveBroadCast.TCP_RECEIVER_ACTION);
                // Limiting the broadcast to this package keeps the device's replies inside the
                // app.
                intent.setPackage(getPackageName());
                intent.putExtra(TcpReceiveBroadCast.TCP_PACKAGE, reply);
                sendBroadcast(intent);
            }
        });
        apClient.start();
    }

    /**
     * Lets the link send the ssid and password, once it is connected.
     */
    public void sendAP() {
        // This does nothing before connectAp or after closeAP.
        if (apClient != null) {
            apClient.setSend(true);
        }
    }

    public void closeAP() {
        if (apClient != null) {
            apClient.close();
            apClient = null;
        }
    }
}
