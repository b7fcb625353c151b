/*
 * Stores gesture-lock settings in one private SharedPreferences file. Whether the gesture is on
 * and the pattern are kept per user by appending the user id to a key prefix; the error timeout
 * has a single key for all users.
 */
package net.tordavan.app.danpin.ui.sign;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * 配置数据管理类
 */

public class SignPwdConfigManager {

    private SharedPreferences preferences;

    private String CONFIG_NAME = "GestureConfig";

    /**
     * Keys are the prefix plus the user id; for example, user id "42" gives
     * "GestureConfig_state42".
     */
    private String state_key= CONFIG_NAME + "_state";
    private String pattern_key= CONFIG_NAME + "_pattern";
    private String error_timeout= CONFIG_NAME + "_timeout";

    private static SignPwdConfigManager instance;

    private SignPwdConfigManager(Context context) {
        preferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Lazy singleton: the context from the first call opens the preferences, and contexts passed
     * later are ignored.
     */
    public static SignPwdConfigManager getInstance(Context context){
        if (instance==null){
            instance=new SignPwdConfigManager(context);
        }
        return instance;
    }

    /**
     * 设置手势是否开启
     * @param state
     */
    public void setGestureState(boolean state, String userid){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(state_key+userid, state);
        // commit writes to disk before returning.
        editor.commit();
    }

    /**
     * 查看手势是否开启
     * @return
     */
    public boolean getGestureState(String userid){
        // A user with no stored value reads as off.
        return preferences.getBoolean(state_key+userid, false);
    }

    /**
     * 手势设置密码
     * @param password
     */
    public void setPatternPassword(String password, String userid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(pattern_key+userid, password);
        editor.commit();
    }

    /**
     * 手势获取密码
     * @return
     */
    public String getPatternPassword(String userid) {
        // A user with no stored pattern reads as the empty string.
        return preferences.getString(pattern_key+userid, "");
    }

    /**
     * 保存解锁超时
     * @param timeout
     */
    public void setErrorTimeout(long timeout){
        SharedPreferences.Editor editor = preferences.edit();
        // One value shared by every user, since no user id is appended.
        editor.putLong(error_timeout, timeout);
        editor.commit();
    }

    public long getErrorTimeout(){
        // Reads 0 when no timeout has been saved.
        return preferences.getLong(error_timeout, 0);
    }


}
