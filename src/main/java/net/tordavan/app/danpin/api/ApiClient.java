/*
 * Wraps every smart-home server call the app makes. Each public method checks or gathers its
 * inputs, builds form parameters (usually starting from the shared set returned by the app
 * context) and hands them, with an endpoint and a result bean class, to one of the private
 * transport helpers. The callback-based helpers send the request through the single FinalHttp
 * instance and log the URL, the password-masked parameters and the formatted JSON. They then turn
 * the body into a bean by reflectively invoking that class's static parse(String) and report it to
 * an ApiCallback tagged with the public method's name. The blocking variants return the parsed
 * bean directly and let network or parse exceptions reach the caller, while the music helper
 * forwards the raw body unparsed. Several methods return early without touching the callback when
 * input checks fail or no user id is stored.
 */
package net.tordavan.app.danpin.api;

import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.midian.fastdevelop.afinal.FinalHttp;
import com.midian.fastdevelop.afinal.http.AjaxCallBack;
import com.midian.fastdevelop.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpAddEquipmentResult;
import net.tordavan.app.danpin.bean.DpAddHardWareResult;
import net.tordavan.app.danpin.bean.DpAddTaskBean;
import net.tordavan.app.danpin.bean.DpAnFangList;
import net.tordavan.app.danpin.bean.DpAreaManageBean;
import net.tordavan.app.danpin.bean.DpCode;
import net.tordavan.app.danpin.bean.DpDistributionHardwareBean;
import net.tordavan.app.danpin.bean.DpEquipmentArea;
import net.tordavan.app.danpin.bean.DpEquipmentAreaBean;
import net.tordavan.app.danpin.bean.DpEquipmentCondition;
import net.tordavan.app.danpin.bean.DpEquipmentList;
import net.tordavan.app.danpin.bean.DpHaradWareVersion;
import net.tordavan.app.danpin.bean.DpHardWareBindInfo;
import net.tordavan.app.danpin.bean.DpHardWareList;
import net.tordavan.app.danpin.bean.DpHelpUrl;
import net.tordavan.app.danpin.bean.DpHost;
import net.tordavan.app.danpin.bean.DpHostHardwareBean;
import net.tordavan.app.danpin.bean.DpLinkSceneBean;
import net.tordavan.app.danpin.bean.DpPlot;
import net.tordavan.app.danpin.bean.DpProductList;
import net.tordavan.app.danpin.bean.DpQuipmentid;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpSceneListBean;
import net.tordavan.app.danpin.bean.DpShareEquipmentList;
import net.tordavan.app.danpin.bean.DpShareMemberBean;
import net.tordavan.app.danpin.bean.DpTaskListBean;
import net.tordavan.app.danpin.bean.DpTaskSingleBean;
import net.tordavan.app.danpin.bean.DpUpdatePlotResult;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.bean.DpUser;
import net.tordavan.app.danpin.bean.DpUserInfoBean;
import net.tordavan.app.danpin.bean.SceneBean;
import net.tordavan.app.danpin.bean.TaskConditionBean;
import net.tordavan.app.danpin.bean.UserCoderList;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.Func;
import net.tordavan.app.danpin.utils.JsonFormatTool;
import net.tordavan.app.danpin.utils.LogUtil;
import net.tordavan.app.danpin.utils.Md5Utils;

public class ApiClient {

    /**
     * Application context shared by all calls. It supplies the client key, the logged-in user's
     * id, name and account, the base parameter sets from getCAjaxParams and getAjaxParams, string
     * resources for validation toasts, and the device control map used for help links.
     */
    private DpAppContext ac;
    /**
     * One HTTP client, created with this ApiClient and used by every request it sends, both
     * blocking and callback-based.
     */
    private FinalHttp    httpUtils = new FinalHttp();

    public ApiClient( DpAppContext ac ) {
        // The context is stored as given, and nearly every API method reads from it, so a null
        // context fails on the first call.
        this.ac = ac;
    }

    // 日志输出前隐藏密码参数
    private static String hidePassword( String text ) {
        // Masks password values before parameters reach the log. The regex is unanchored, so it
        // matches every key ending in password= and covers the text up to the next '&' or the end.
        // Example: account=abc&wifi_password=x1&password=9f2 becomes
        // account=abc&wifi_password=***&password=***. A null input returns null.
        if (text == null)
            return null;
        return text.replaceAll( "(password=)[^&]*", "$1***" );
    }

    private DpResult getSync( String url, AjaxParams params, Class clazz ) throws Exception {

        // Waits on the calling thread for the response, and the body is cast to String before
        // anything is logged or parsed.
        String resp = (String)httpUtils.getSync( url, params );

        Log.i( "api", "\n" + url + "\n" );
        // Turns the masked query string into one "key = value" pair per line, so a=1&b=2 is logged
        // as "a = 1" and "b = 2" on separate lines.
        String paramsLog =
            "\n----params start-----\n" + hidePassword( params.getParamString() ).replace( "&", "\n" ).replace( "=", " = " ).replace( "&", "\n" )
                .replace( "=", " = " ) + "\n----params end-----\n";
        Log.i( "api", paramsLog );
        Log.i( "api", hidePassword( params.toString() ) );
        // Reflectively invokes the result class's public static parse(String); the first argument
        // of invoke is ignored for static methods. A class without such a method raises
        // NoSuchMethodException, and an exception inside parse arrives wrapped in
        // InvocationTargetException; both propagate to the caller of the blocking API method.
        return (DpResult)clazz.getMethod( "parse", String.class ).invoke( clazz, resp );
    }

    private void getmusic( final ApiMusicCalback callback, final String url, final AjaxParams params ) {
        // Unlike get, this path has no tag and no result class: the callback receives the raw
        // response string and does its own parsing.
        httpUtils.get( url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                callback.onApiStart();
            }

            @Override
            public void onLoading( long count, long current ) {
                callback.onApiLoading( count, current );
            }

            @Override
            public void onSuccess( String t, String strMsg ) {

                // Logs the URL, the masked parameters and the body passed through two different
                // JSON formatters before forwarding the body unchanged.
                Log.e( "api", "联网成功！！！get====\n" + url + "\n");
                String s = "联网成功！！！get============\n" + "----params start-----\n" + hidePassword( params.getParamString() ).replace( "&", "\n" ).replace( "=", " = " ) + "\n----params end-----\n";
                Log.e( "api", s );
                LogUtil.e( "api", "获取json ====res start===" + strMsg + "\n" + Func.formatJson( t, " " ) + "\n===res end===\n" );
                Log.e( "api", "获取json ====res start===" + strMsg + "\n" + JsonFormatTool.formatJson( t ) + "\n===res end===\n" );

                callback.onApiSuccess( t );
            }

            @Override
            public void onFailure( Throwable t, int errorNo, String strMsg, String strErrorMsg ) {
                callback.onApiFailure( t, errorNo, strMsg );
            }


        } );

    }

    private void get( final ApiCallback callback, final String url, final AjaxParams params, final Class clazz, final String tag ) {

        // Core callback-based GET used by most query methods. Each callback event carries tag,
        // which callers set to the public method's name via getMethodName, so one ApiCallback can
        // tell which request an event belongs to, for example tag "getTasklist".
        httpUtils.get( url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                callback.onApiStart( tag );
            }

            @Override
            public void onLoading( long count, long current ) {
                callback.onApiLoading( count, current, tag );
            }

            @Override
            public void onSuccess( String t, String strMsg ) {

                Log.e( "api", "联网成功！！！get====\n" + url + "\n");
                String s = "联网成功！！！get============\n" + "----params start-----\n" + hidePassword( params.getParamString() ).replace( "&", "\n" ).replace( "=", " = " ) + "\n----params end-----\n";
                Log.e( "api", s );
                Log.e( "api","获取json ====res start===" + strMsg + "\n" + JsonFormatTool.formatJson( t ) + "\n===res end===\n" );
                LogUtil.e( "api", "获取json ====res start===" + strMsg + "\n" + Func.formatJson( t, " " ) + "\n===res end===\n" );            //调用公共格式化json
                // reslt starts as null and stays null when parsing fails.
                DpResult reslt = null;
                try {
                    // Reflective static parse(String) on the requested bean class, for example
                    // DpUser.parse(body) for login.
                    reslt = (DpResult)clazz.getMethod( "parse", String.class ).invoke( clazz, t );
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure the callback first gets onParseError and then still
                    // receives onApiSuccess with a null result, so success handlers must check for
                    // null.
                    callback.onParseError( tag );
                }

                callback.onApiSuccess( reslt, tag );

            }

            @Override
            public void onFailure( Throwable t, int errorNo, String strMsg, String strErrorMsg ) {
                // Transport errors go only to onApiFailure; no parse is attempted and onApiSuccess
                // is not called.
                callback.onApiFailure( t, errorNo, strMsg, tag );
            }


        } );
    }

    private void getSync( final ApiCallback callback, final String url, final AjaxParams params, final Class clazz, final String tag ) {
        // Despite its name, this overload sends a callback-based request through httpUtils.get and
        // follows the same start, loading, success-with-parse and failure sequence as get,
        // including onParseError followed by onApiSuccess with null.
        httpUtils.get( url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                callback.onApiStart( tag );
            }

            @Override
            public void onLoading( long count, long current ) {
                callback.onApiLoading( count, current, tag );
            }

            @Override
            public void onSuccess( String t, String strMsg ) {

                Log.e( "api", "联网成功！！！get====\n" + url + "\n");
                String s = "联网成功！！！get============\n" + "----params start-----\n" + hidePassword( params.getParamString() ).replace( "&", "\n" ).replace( "=", " = " ) + "\n----params end-----\n";
                Log.e( "api", s );
                Log.e( "api","获取json ====res start===" + strMsg + "\n" + JsonFormatTool.formatJson( t ) + "\n===res end===\n" );
                LogUtil.e( "api", "获取json ====res start===" + strMsg + "\n" + Func.formatJson( t, " " ) + "\n===res end===\n" );
                DpResult reslt = null;
                try {
                    reslt = (DpResult)clazz.getMethod( "parse", String.class ).invoke( clazz, t );
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onParseError( tag );
                }

                callback.onApiSuccess( reslt, tag );

            }

            @Override
            public void onFailure( Throwable t, int errorNo, String strMsg, String strErrorMsg ) {
                callback.onApiFailure( t, errorNo, strMsg, tag );
            }


        } );
    }


    private DpResult postSync( String url, AjaxParams params, Class clazz ) throws Exception {

        // Blocking POST counterpart of getSync: it waits for the body on the calling thread, logs
        // it and parses it reflectively; exceptions from the request, the cast or parse propagate
        // to the caller.
        String resp = (String)httpUtils.postSync( url, params );
        Log.i( "api", "\n" + url + "\n" );
        String s = "\n----params start-----\n" + hidePassword( params.getParamString() ).replace( "&", "\n" ).replace( "=", " = " ) + "\n----params end-----\n";
        Log.i( "api", s );
        Log.i( "api", hidePassword( params.toString() ) );
        LogUtil.e( "api", "\n===res start===\n" + Func.formatJson( resp, "\n" ) + "\n===res end===\n" );
        Log.e( "api","获取json ====res start===\n" + JsonFormatTool.formatJson( resp ) + "\n===res end===\n" );
        return (DpResult)clazz.getMethod( "parse", String.class ).invoke( clazz, resp );

    }

    private void post( final ApiCallback callback, final String url, final AjaxParams params, final Class clazz, final String tag ) {
        // Core callback-based POST used by the create, update and delete methods; it follows the
        // same tagged callback sequence as get.
        httpUtils.post( url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                // The URL and masked parameters are logged here when the request starts, in
                // addition to the fuller log written on success.
                callback.onApiStart( tag );

                Log.e( "api", "\n" + url + "\n" );
                Log.e( "api", hidePassword( params.toString() ) );
            }

            @Override
            public void onLoading( long count, long current ) {
                callback.onApiLoading( count, current, tag );
            }

            @Override
            public void onSuccess( String t, String strMsg ) {

                Log.e( "api", "联网成功！！！post====\n" + url + "\n");
                String s =  "联网成功！！！post============\n" + "----params start-----\n" + hidePassword( params.getParamString() ).replace( "&", "\n" ).replace( "=", " = " ) + "\n----params end-----\n";
                Log.e( "api", s );
                Log.e( "api", "获取json ====res start===" + strMsg + "\n" + JsonFormatTool.formatJson( t ) + "\n===res end===\n" );
                LogUtil.e( "api", "获取json ====res start===" + strMsg + "\n" + Func.formatJson( t, " " ) + "\n===res end===\n" );
                DpResult reslt = null;
                try {
                    reslt = (DpResult)clazz.getMethod( "parse", String.class ).invoke( clazz, t );
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in get, a parse failure triggers onParseError and then onApiSuccess with
                    // a null result.
                    callback.onParseError( tag );
                }

                callback.onApiSuccess( reslt, tag );

            }

            @Override
            public void onFailure( Throwable t, int errorNo, String strMsg, String strErrorMsg ) {
                // Failure is logged and forwarded with the tag; nothing is parsed.
                Log.i( "api", "联网失败！！！============" );
                callback.onApiFailure( t, errorNo, strMsg, tag );
            }
        }, "" );

    }


    /**
     * 取调用 getStackTrace 的方法名，作为请求的 tag
     */
    public static String getMethodName( final StackTraceElement[] ste ) {

        // Finds the frame right after the first getStackTrace frame. Callers pass
        // Thread.currentThread().getStackTrace(), whose array lists Thread.getStackTrace and then
        // the method that called it, so inside login the result is "login". Overloads such as the
        // two getHardwarelist methods therefore share one tag. If no getStackTrace frame exists,
        // or it is the last frame, the result is the empty string.
        String methodName = "";
        boolean flag = false;
        for (StackTraceElement st : ste) {
            if (flag){
                methodName = st.getMethodName();
                break;
            }

            if ("getStackTrace".equals(st.getMethodName())){
                flag = true;
            }
        }
        return methodName;
    }


    /*............................................................... API................................................................................*/



    /*............................................................... 登录/注册接口................................................................................*/
    /**
     * 登录
     */
    public void login( String account, String password, String device_token, ApiCallback callback ) {
        // Each failed check shows a toast and returns without calling the callback, so the UI gets
        // no start, success or failure event. The checks run in this order: empty account, account
        // format via Func.isMobileNO, empty password.
        if (TextUtils.isEmpty( account )) {
            //手机号码不能为空

            DpUIHelper.t( ac, ac.getResources().getString( R.string.phone_cannot_empty ) );
            return;
        }
        if (!Func.isMobileNO( account )) {
            //手机号格式有误
            DpUIHelper.t( ac, ac.getResources().getString( R.string.phone_format_error ) );
            return;
        }

        if (TextUtils.isEmpty( password )) {
            //密码不能为空
            DpUIHelper.t( ac, ac.getResources().getString( R.string.password_cannot_empty ) );
            return;
        }

        AjaxParams params = new AjaxParams();
        params.put( "login_app", "1" );
        params.put( "account", account );
        // The server receives the MD5 digest from Md5Utils rather than the typed password;
        // register, updatePassword and verifyPassword hash the same way, so all four must stay in
        // step.
        params.put( "password", Md5Utils.md5( password ) );
        params.put( "device_token", device_token );
        // Login builds on a bare AjaxParams with client_key added here, not on
        // ac.getCAjaxParams(), as do thirdLogin, register, sendCode, validateCode, updatePassword,
        // getQuipmentid, getSingleproductlist and getDeviceHelpUrl.
        params.put( "client_key", ac.getClientKey() );

        get( callback, "http://api.smarthome.example/HOMEPRO/login", params, DpUser.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }


    /**
     * 第三方登陆
     */
    public void thirdLogin( String thirdparty_id, String nickname, String headportrait, String user_from, String sex, ApiCallback callback ) {
        // The JPush registration id is saved into the context before the parameters are built;
        // device_token below is then read from the ac.device_token field.
        ac.saveDeviceToken( JPushInterface.getRegistrationID( ac ) );
        AjaxParams params = new AjaxParams();
        params.put( "login_app", "1" );
        params.put( "thirdparty_id", thirdparty_id );
        params.put( "nickname", nickname );
        params.put( "headportrait", headportrait );
        params.put( "user_from", user_from );
        // Maps the gender to the server's codes: "男" or "1" becomes "1", and any other value,
        // including "女", "0" or an empty string, becomes "2". A null sex throws
        // NullPointerException before any request is sent.
        if (sex.equals( "男" ) || sex.equals( "1" )) {
            params.put( "sex", "1" );
        } else {
            params.put( "sex", "2" );
        }
        params.put( "client_key", ac.getClientKey() );
        params.put( "device_token", ac.device_token );
        // Third-party login is posted, unlike the GET used by login, and parses into the same
        // DpUser bean.
        post( callback, "http://api.smarthome.example/HOMEPRO/thirduserlogin", params, DpUser.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 注册
     *
     * @param account
     * @param password
     * @param repassword
     * @param code
     * @param device_token
     * @param filePath
     * @param name
     * @param sex
     * @param inviteCode
     * @param callback
     * @throws java.io.FileNotFoundException
     */
    public void register( String account, String password, String repassword, String code, String device_token, String filePath, String name, String sex, String inviteCode,
                          ApiCallback callback ) throws FileNotFoundException {

        // Checks run in this order: empty account, account format, empty password, password equal
        // to repassword, empty code. The first failure shows a toast and returns with no callback
        // event.
        if (TextUtils.isEmpty( account )) {
            DpUIHelper.t( ac, ac.getResources().getString( R.string.phone_cannot_empty ) );
            return;
        } else {
            if (!Func.isMobileNO( account )) {
                //手机号格式有误
                DpUIHelper.t( ac, ac.getResources().getString( R.string.phone_format_error ) );
                return;
            }
        }

        if (TextUtils.isEmpty( password )) {
            DpUIHelper.t( ac, ac.getResources().getString( R.string.password_cannot_empty ) );
            return;
        } else {
            // equals compares the raw strings, so "abc" and "abc " count as different passwords.
            if (!password.equals( repassword )) {
                DpUIHelper.t( ac, ac.getResources().getString( R.string.two_time_password_not_same ) );
                return;
            }
        }

        if (TextUtils.isEmpty( code )) {
            DpUIHelper.t( ac, ac.getResources().getString( R.string.verification_cannot_empty ) );
            return;
        }

        AjaxParams params = new AjaxParams();
        params.put( "account", account );
        // Only the MD5 digest of the password is sent; repassword serves solely for the local
        // match above.
        params.put( "password", Md5Utils.md5( password ) );
        params.put( "device_token", device_token );
        params.put( "code", code );
        params.put( "login_app", "1" );

        // The avatar is optional: with an empty path or a file that does not exist, no
        // headportrait part is sent and registration goes ahead. put(String, File) is what
        // declares FileNotFoundException, which this method passes on.
        if (!TextUtils.isEmpty( filePath )) {
            File file = new File( filePath );
            if (file.exists())
                params.put( "headportrait", file );
        }

        // name, sex and invite_code are sent only when non-empty, so the server sees them as
        // absent rather than blank.
        if (!TextUtils.isEmpty( name ))
            params.put( "name", name );

        if (!TextUtils.isEmpty( sex ))
            params.put( "sex", sex );

        if (!TextUtils.isEmpty( inviteCode ))
            params.put( "invite_code", inviteCode );

        params.put( "client_key", ac.getClientKey() );

        post( callback, "http://api.smarthome.example/HOMEPRO/register", params, DpUser.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 发送验证码
     * 根据语言版本传参
     */
    public void sendCode( String phone, ApiCallback callback ) {

        AjaxParams params = new AjaxParams();
        params.put( "phone", phone );
        // Chooses the SMS language from the stored "language" property. Only an exact match with
        // Locale.ENGLISH.toString(), which is "en", selects English; "zh", "en_US" or any other
        // value selects Chinese. If getProperty returns null, equals throws NullPointerException.
        // The phone number is not checked here, unlike in validateCode.
        if (!ac.getProperty( "language" ).equals( Locale.ENGLISH.toString() )) {
            params.put( "language", "Chinese" );
        } else {
            params.put( "language", "English" );
        }

        params.put( "login_app", "1" );
        params.put( "client_key", ac.getClientKey() );

        get( callback, "http://api.smarthome.example/HOMEPRO/sendcode", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /**
     * 验证手机验证码
     *
     * @param phone
     * @param code
     * @param callback
     */
    public void validateCode( String phone, String code, ApiCallback callback ) {

        // Same phone checks as login, then a non-empty code; any failure shows a toast and returns
        // without calling the callback.
        if (TextUtils.isEmpty( phone )) {
            //手机号码不能为空
            DpUIHelper.t( ac, ac.getResources().getString( R.string.phone_cannot_empty ) );
            return;
        }

        if (!Func.isMobileNO( phone )) {
            //手机号格式有误
            DpUIHelper.t( ac, ac.getResources().getString( R.string.phone_format_error ) );
            return;
        }

        if (TextUtils.isEmpty( code )) {
            DpUIHelper.t( ac, ac.getResources().getString( R.string.verification_cannot_empty ) );
            return;
        }

        AjaxParams params = new AjaxParams();
        params.put( "login_app", "1" );
        params.put( "phone", phone );
        params.put( "code", code );
        params.put( "client_key", ac.getClientKey() );

        get( callback, "http://api.smarthome.example/HOMEPRO/validatecode", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /**
     * 修改密码
     *
     * @param password
     * @param confirmpassword
     * @param phone
     * @param code
     * @param callback
     */
    public void updatePassword( String password, String confirmpassword, String phone, String code, ApiCallback callback ) {

        // Only the password pair is checked locally; phone and code go to the server unchecked,
        // and an empty confirmpassword fails the match against a non-empty password.
        if (TextUtils.isEmpty( password )) {
            DpUIHelper.t( ac, ac.getResources().getString( R.string.password_cannot_empty ) );
            return;
        }

        if (!password.equals( confirmpassword )) {
            DpUIHelper.t( ac, ac.getResources().getString( R.string.two_time_password_not_same ) );
            return;
        }

        AjaxParams params = new AjaxParams();
        params.put( "phone", phone );
        params.put( "password", Md5Utils.md5( password ) );
        params.put( "code", code );
        params.put( "client_key", ac.getClientKey() );

        post( callback, "http://api.smarthome.example/HOMEPRO/updatepassword", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /**
     * 邀请好友
     *
     * @param invite_code
     * @param callback
     */
    public void inviteUser( String invite_code, ApiCallback callback ) {

        // Starts from the context's common parameter set, which the logged-in calls below build
        // on; only the invite code is added.
        AjaxParams params = ac.getCAjaxParams();
        params.put( "invite_code", invite_code );

        post( callback, "http://api.smarthome.example/HOMEPRO/inviteUser", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /**
     * 查询用户信息
     *
     * @param callback
     */
    public void getInfo( ApiCallback callback ) {

        // No extra parameters: the user is identified entirely by the common set from
        // getCAjaxParams, and the reply parses into DpUser, as for login.
        AjaxParams params = ac.getCAjaxParams();

        get( callback, "http://api.smarthome.example/HOMEPRO/queryuserinfo", params, DpUser.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /**
     * 修改用户信息
     *
     * @param name
     * @param sex
     * @param birthday
     * @param signature
     * @param filePath
     * @param callback
     */
    public void updateInfo( String name, String sex, String birthday, String signature, String filePath, ApiCallback callback ) {

        // name, sex, birthday and signature are put unconditionally, unlike the optional fields in
        // register.
        AjaxParams params = ac.getCAjaxParams();
        params.put( "name", name );
        params.put( "sex", sex );
        params.put( "birthday", birthday );
        params.put( "signature", signature );
        if (!TextUtils.isEmpty( filePath ))
            try {
                // The multipart flag is set before the file is attached. If the file is missing, a
                // toast is shown but the flag stays on, and the profile update is still posted
                // without a picture.
                params.setHasFile( true );
                params.put( "headportrait", new File( filePath ) );
            } catch (FileNotFoundException e) {
                DpUIHelper.t( ac, ac.getResources().getString( R.string.pic_is_not_exist ) );
                e.printStackTrace();
            }

        post( callback, "http://api.smarthome.example/HOMEPRO/updateuserinfo", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /**
     * 获取主机设备
     *
     * @return
     * @throws Exception
     */
    public DpHardWareList getHardwarelist() throws Exception {

        // Blocking variant: returns the parsed DpHardWareList directly, and any network or parse
        // error is thrown to the caller instead of reaching a callback.
        AjaxParams params = ac.getCAjaxParams();

        String url = "http://api.smarthome.example/HOMEPRO/queryhardwarelist";
        return (DpHardWareList)getSync( url, params, DpHardWareList.class );

    }

    public void getHardwarelist( ApiCallback callback ) {
        // With no stored user id this returns silently and the callback receives no event at all;
        // the area, task, smart scene and host-list methods below use the same guard.
        if (TextUtils.isEmpty( ac.user_id ))
            return;

        AjaxParams params = ac.getCAjaxParams();

        get( callback, "http://api.smarthome.example/HOMEPRO/queryhardwarelist", params, DpHardWareList.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /**
     * 添加/绑定主机设备
     *
     * @param hardware_no
     * @param wifi_account
     * @param wifi_password
     * @param version
     * @param title
     * @param subtitle
     * @param icoNum
     * @param icoPath
     * @param ip
     * @param callback
     * @throws java.io.FileNotFoundException
     */
    public void addHareWare( String hardware_no, String wifi_account, String wifi_password, String version, String title, String subtitle, String icoNum, String icoPath, String ip, ApiCallback callback ) throws FileNotFoundException {

        AjaxParams params = ac.getCAjaxParams();
        // hardware_no, version, title and subtitle are always put; the WiFi credentials, ico_num
        // and ip are put only when non-empty.
        params.put( "hardware_no", hardware_no );

        if (!TextUtils.isEmpty( wifi_account ))
            params.put( "wifi_account", wifi_account );

        if (!TextUtils.isEmpty( wifi_password ))
            params.put( "wifi_password", wifi_password );

        params.put( "version", version );
        params.put( "title", title );
        params.put( "subtitle", subtitle );

        if (!TextUtils.isEmpty( icoNum ))
            params.put( "ico_num", icoNum );

        // Both branches set the multipart flag, so the request is always marked as carrying a
        // file. The ico part is attached only when icoPath names an existing file; otherwise only
        // ico_num, if given, describes the icon.
        if (!TextUtils.isEmpty( icoPath )) {
            params.setHasFile( true );
            File file = new File( icoPath );
            if (file.exists())
                params.put( "ico", file );
        } else {
            params.setHasFile( true );
        }

        if (!TextUtils.isEmpty( ip ))
            params.put( "ip", ip );

        // The reply parses into DpAddHardWareResult rather than the plain DpResult used by most
        // updates.
        post( callback, "http://api.smarthome.example/HOMEPRO/addhardware", params, DpAddHardWareResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 添加/绑定主机设备（增加type）
     *
     * @param hardware_no
     * @param wifi_account
     * @param wifi_password
     * @param version
     * @param title
     * @param subtitle
     * @param icoNum
     * @param icoPath
     * @param ip
     * @param hardware_type
     * @param callback
     * @throws java.io.FileNotFoundException
     */
    public void addHost( String hardware_no, String wifi_account, String wifi_password, String version, String title, String subtitle, String icoNum, String icoPath, String ip, String hardware_type, ApiCallback callback ) throws FileNotFoundException {

        // Same request as addHareWare to the same endpoint, with one extra type field taken from
        // hardware_type.
        AjaxParams params = ac.getCAjaxParams();
        params.put( "hardware_no", hardware_no );

        if (!TextUtils.isEmpty( wifi_account ))
            params.put( "wifi_account", wifi_account );

        if (!TextUtils.isEmpty( wifi_password ))
            params.put( "wifi_password", wifi_password );

        params.put( "version", version );
        params.put( "title", title );
        params.put( "type", hardware_type );
        params.put( "subtitle", subtitle );

        if (!TextUtils.isEmpty( icoNum ))
            params.put( "ico_num", icoNum );

        if (!TextUtils.isEmpty( icoPath )) {
            params.setHasFile( true );
            File file = new File( icoPath );
            if (file.exists())
                params.put( "ico", file );
        } else {
            params.setHasFile( true );
        }

        if (!TextUtils.isEmpty( ip ))
            params.put( "ip", ip );

        post( callback, "http://api.smarthome.example/HOMEPRO/addhardware", params, DpAddHardWareResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 修改智能主机备注
     * modify
     *
     * @param hardware_id
     * @param wifi_account
     * @param wifi_password
     * @param title
     * @param subtitle
     * @param ico_num
     * @param ico_path
     * @param ip
     * @param callback
     * @throws java.io.FileNotFoundException
     */
    public void modifyHareWare( String hardware_id, String wifi_account, String wifi_password, String title, String subtitle, String ico_num, String ico_path, String ip, ApiCallback callback ) throws FileNotFoundException {

        AjaxParams params = ac.getCAjaxParams();
        // Addresses the host by hardware_id, not by hardware_no as when adding it.
        params.put( "hardware_id", hardware_id );

        if (!TextUtils.isEmpty( wifi_account ))
            params.put( "wifi_account", wifi_account );

        if (!TextUtils.isEmpty( wifi_password ))
            params.put( "wifi_password", wifi_password );

        params.put( "title", title );
        params.put( "subtitle", subtitle );

        if (!TextUtils.isEmpty( ico_num ))
            params.put( "ico_num", ico_num );
        // A new icon file is uploaded only when the path contains the segment zhuoju/pic and the
        // file exists. Any other path is ignored, and only ico_num, if present, is sent. The
        // multipart flag is set either way.
        if (!TextUtils.isEmpty( ico_path ) && ico_path.contains( "zhuoju/pic" )) {
            params.setHasFile( true );
            File file = new File( ico_path );
            if (file.exists())
                params.put( "ico", file );
        } else {
            params.setHasFile( true );
        }

        if (!TextUtils.isEmpty( ip ))
            params.put( "ip", ip );

        post( callback, "http://api.smarthome.example/HOMEPRO/updatehardware", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /**
     * 删除主机设备
     *
     * @param hardware_ids
     * @param callback
     */
    public void deleteHardware( String hardware_ids, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();
        // hardware_ids is sent as one string exactly as the caller built it; its separator is not
        // checked here.
        params.put( "hardware_ids", hardware_ids );

        post( callback, "http://api.smarthome.example/HOMEPRO/deletehardware", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 返回主机信息，用于初始化wifi模块
     *
     * @param hardware_no
     * @param callback
     */
    public void getHardwarebyxid( String hardware_no, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();

        // Looks the host up by its hardware number and parses the answer into DpHardWareBindInfo.
        params.put( "hardware_no", hardware_no );

        get( callback, "http://api.smarthome.example/HOMEPRO/queryhardwarebyxid", params, DpHardWareBindInfo.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 修改/完成对码
     *
     * @throws Exception
     */
    public void updateCode( String hardware_id, String hardware_no, ApiCallback apicallback ) throws Exception {

        AjaxParams params = ac.getCAjaxParams();

        params.put( "hardware_id", hardware_id );
        // Sends both the host id and the host number; the reply parses into DpCode.
        params.put( "hardware_no", hardware_no );

        post( apicallback, "http://api.smarthome.example/HOMEPRO/updatecode", params, DpCode.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }


    /**
     * 获取主机下子设备
     *
     * @param hardware_id
     * @return
     * @throws Exception
     */
    public DpEquipmentList getEquipmentlist( String hardware_id ) throws Exception {

        // Blocking form of getEquipmentlist: the parsed DpEquipmentList is returned and errors are
        // thrown.
        AjaxParams params = ac.getCAjaxParams();
        params.put( "hardware_id", hardware_id );

        String url = "http://api.smarthome.example/HOMEPRO/queryequipmentlist";

        return (DpEquipmentList)getSync( url, params, DpEquipmentList.class );

    }

    public void getEquipmentlist( String hardware_id, ApiCallback callback ) {

        // The same queryequipmentlist endpoint is also called by getAreaEquipment and
        // getEquipmentCondition, each parsing the identical reply into a different bean class, so
        // a change to this endpoint's reply affects all three.
        AjaxParams params = ac.getCAjaxParams();
        params.put( "hardware_id", hardware_id );

        get( callback, "http://api.smarthome.example/HOMEPRO/queryequipmentlist", params, DpEquipmentList.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /**
     * 获取主机下子设备
     *
     * @param hardware_id
     * @param hardware_no
     * @param callback
     */
    public void getHostEquipmentlist( String hardware_id, String hardware_no, ApiCallback callback ) {

        // Takes both the host id and the host number and calls the plural queryequipmentlists
        // endpoint, parsing into DpHost instead of DpEquipmentList.
        AjaxParams params = ac.getCAjaxParams();
        params.put( "hardware_id", hardware_id );
        params.put( "hardware_no", hardware_no );

        get( callback, "http://api.smarthome.example/HOMEPRO/queryequipmentlists", params, DpHost.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }


    /**
     * 工号昵称列表
     *
     * @param equipment_no
     * @param hardware_no
     * @param callback
     */
    public void getUserCoderlist( String equipment_no, String hardware_no, ApiCallback callback ) {

        // This method and the three lock-user methods below address a lock by equipment_no plus
        // hardware_no and post to URLs held in DpUrls; only this one parses a list, into
        // UserCoderList.
        AjaxParams params = ac.getCAjaxParams();
        params.put( "equipment_no", equipment_no );
        params.put( "hardware_no", hardware_no );


        post( callback, DpUrls.YUEMASUSERS_GET, params, UserCoderList.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 工号昵称列修改
     *
     * @param lock_id
     * @param user_name
     * @param equipment_no
     * @param hardware_no
     * @param callback
     */
    public void updateUserCoder( String lock_id, String user_name, String equipment_no, String hardware_no, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();
        params.put( "lock_id", lock_id );
        params.put( "user_name", user_name );
        params.put( "equipment_no", equipment_no );
        params.put( "hardware_no", hardware_no );


        post( callback, DpUrls.YUEMASUSERS_UPDAT, params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 工号昵称列删除
     *
     * @param lock_id
     * @param equipment_no
     * @param hardware_no
     * @param callback
     */
    public void delectUserCoder( String lock_id, String equipment_no, String hardware_no, ApiCallback callback ) {

        // Deletion identifies the entry by lock_id, so no user_name is sent.
        AjaxParams params = ac.getCAjaxParams();
        params.put( "lock_id", lock_id );
        params.put( "equipment_no", equipment_no );
        params.put( "hardware_no", hardware_no );


        post( callback, DpUrls.YUEMASUSERS_DELECT, params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 工号昵称列添加
     *
     * @param lock_id
     * @param user_name
     * @param equipment_no
     * @param hardware_no
     * @param callback
     */
    public void addUserCoder( String lock_id, String user_name, String equipment_no, String hardware_no, ApiCallback callback ) {

        // Adding sends the same four fields as updateUserCoder, but to the add URL.
        AjaxParams params = ac.getCAjaxParams();
        params.put( "lock_id", lock_id );
        params.put( "user_name", user_name );
        params.put( "equipment_no", equipment_no );
        params.put( "hardware_no", hardware_no );


        post( callback, DpUrls.YUEMASUSERS_ADD, params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 添加子设备
     *
     * @param hardware_id
     * @param areaId
     * @param hardware_no
     * @param equipment_no
     * @param title
     * @param subtitle
     * @param ico_num
     * @param ico_path
     * @param type
     * @param remote
     * @param callback
     * @throws java.io.FileNotFoundException
     */
    public void addEquipment( String hardware_id, String areaId, String hardware_no, String equipment_no, String title, String subtitle, String ico_num, String ico_path, String type, String remote, ApiCallback callback ) throws FileNotFoundException {

        AjaxParams params = ac.getCAjaxParams();
        // areaId is compared with equals, so null throws NullPointerException, while an empty
        // string leaves area_id out.
        if (!areaId.equals( "" ))
            params.put( "area_id", areaId );

        params.put( "hardware_id", hardware_id );
        params.put( "hardware_no", hardware_no );
        params.put( "equipment_no", equipment_no );
        params.put( "title", title );
        params.put( "subtitle", subtitle );

        if (!TextUtils.isEmpty( ico_num ))
            params.put( "ico_num", ico_num );

        // As in addHareWare, the multipart flag is set in both branches and the icon file is
        // attached only if it exists.
        if (!TextUtils.isEmpty( ico_path )) {
            params.setHasFile( true );
            File file = new File( ico_path );
            if (file.exists())
                params.put( "ico", file );
        } else {
            params.setHasFile( true );
        }
        // type is always put, while remote is added only when non-empty; the reply parses into
        // DpAddEquipmentResult.
        params.put( "type", type );

        if (!TextUtils.isEmpty( remote ))
            params.put( "remote", remote );

        post( callback, "http://api.smarthome.example/HOMEPRO/addequipment", params, DpAddEquipmentResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 修改子设备 modify
     *
     * @param equipment_id
     * @param areaId
     * @param title
     * @param subtitle
     * @param ico_num
     * @param ico_path
     * @param remote
     * @param isNew
     * @param callback
     * @throws java.io.FileNotFoundException
     */
    public void updateEquipment( String equipment_id, String areaId, String title, String subtitle, String ico_num, String ico_path, String remote, String isNew, ApiCallback callback ) throws FileNotFoundException {

        AjaxParams params = ac.getCAjaxParams();
        // The multipart flag is set here and again in both branches below, so this request is
        // always multipart.
        params.setHasFile( true );
        params.put( "equipment_id", equipment_id );
        // is_new is sent only when isNew is exactly "true", with that value; "false", "TRUE" or an
        // empty string leave it out, and null throws NullPointerException.
        if (isNew.equals( "true" ))
            params.put( "is_new",isNew );

        // Every field after this point is optional and sent only when non-empty, unlike
        // addEquipment, where title and subtitle are always put.
        if (!TextUtils.isEmpty( areaId ))
            params.put( "area_id", areaId );

        if (!TextUtils.isEmpty( title ))
            params.put( "title", title );

        if (!TextUtils.isEmpty( subtitle ))
            params.put( "subtitle", subtitle );

        if (!TextUtils.isEmpty( ico_num ))
            params.put( "ico_num", ico_num );

        if (!TextUtils.isEmpty( remote ))
            params.put( "remote", remote );

        // Same zhuoju/pic rule as modifyHareWare: only an existing file on such a path is uploaded
        // as ico.
        if (!TextUtils.isEmpty( ico_path )&&  ico_path.contains( "zhuoju/pic" )) {
            params.setHasFile( true );
            File file = new File( ico_path );
            if (file.exists())
                params.put( "ico", file );
        } else {
            params.setHasFile( true );
        }

        post( callback, "http://api.smarthome.example/HOMEPRO/updateequipment", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 添加场景
     *
     * @param hardware_id
     * @param areaId
     * @param hardware_no
     * @param title
     * @param subtitle
     * @param ico_num
     * @param callback
     * @throws java.io.FileNotFoundException
     */
    public void addScene( String hardware_id, String areaId, String hardware_no, String title, String subtitle, String ico_num, ApiCallback callback ) throws FileNotFoundException {

        AjaxParams params = ac.getCAjaxParams();
        // hardware_id, hardware_no, title, subtitle and ico_num are always put; no icon file is
        // uploaded for scenes.
        params.put( "hardware_id", hardware_id );
        params.put( "hardware_no", hardware_no );
        params.put( "title", title );
        params.put( "subtitle", subtitle );

        params.put( "ico_num", ico_num );

        // Same null and empty handling of areaId as addEquipment; the reply parses into SceneBean.
        if (!areaId.equals( "" ))
            params.put( "area_id", areaId );

        post( callback, DpUrls.ADDSCENE, params, SceneBean.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 删除子设备
     *
     * @param equipment_ids
     * @param callback
     */
    public void deleteEquipment( String equipment_ids, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();
        // equipment_ids is one caller-built string, sent as it is.
        params.put( "equipment_ids", equipment_ids );

        post( callback, "http://api.smarthome.example/HOMEPRO/deleteequipment", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 验证密码
     *
     * @param password
     * @param callback
     */
    public void verifyPassword( String password, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();
        // The password is checked by its digest, matching how login and register send it.
        params.put( "password", Md5Utils.md5( password ) );

        post( callback, "http://api.smarthome.example/HOMEPRO/verifypassword", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /**
     * 分享设备生成二维码
     *
     * @param code
     * @param expiretime
     * @param callback
     */
    public void sharingequipment( String code, String expiretime, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();
        // code and expiretime are passed through unchanged; the reply parses into
        // DpShareEquipmentList.
        params.put( "code", code );
        params.put( "expiretime", expiretime );

        post( callback, "http://api.smarthome.example/HOMEPRO/sharingequipment", params, DpShareEquipmentList.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /**
     * 获取我的设备主机列表和子设备列表
     *
     * @return
     * @throws Exception
     */
    public DpHardWareList getMyEquipmentlist() throws Exception {

        // Blocking call for hosts together with their sub-devices, parsed into DpHardWareList like
        // getHardwarelist even though the endpoint differs.
        AjaxParams params = ac.getCAjaxParams();

        String url = "http://api.smarthome.example/HOMEPRO/querymyequipmentalllist";

        return (DpHardWareList)getSync( url, params, DpHardWareList.class );

    }

    public void getMyEquipmentlist( ApiCallback callback ) {

        // Callback form of the same query; unlike getHardwarelist(callback) it has no user id
        // guard.
        AjaxParams params = ac.getCAjaxParams();

        get( callback, "http://api.smarthome.example/HOMEPRO/querymyequipmentalllist", params, DpHardWareList.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /*
     * 查询遥控器品牌
     * */
    public void getQuipmentid( ApiCallback callback ) {

        // Only client_key is sent, so this brand query needs no login state from the context.
        AjaxParams params = new AjaxParams();
        params.put( "client_key", ac.getClientKey() );

        get( callback, "http://api.smarthome.example/HOMEPRO/queryequipmentid", params, DpQuipmentid.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }


    /*
     * 添加遥控子设备
     * */
    public void addremotebutton( String hardware_no, String equipment_no, String buttons, ApiCallback callback ) {
        // Building and posting are wrapped in a catch-all: an exception here is printed and
        // swallowed, and the callback receives nothing.
        try {
            AjaxParams params = ac.getCAjaxParams();
            params.put( "hardware_no", hardware_no );
            params.put( "equipment_no", equipment_no );
            params.put( "buttons", buttons );

            post( callback, "http://api.smarthome.example/HOMEPRO/addremotebutton", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * 设置遥控器按钮对码
     * */
    public void setButtoncode( String equipment_no, String position, String status_valve, ApiCallback callback ) {

        // position and status_valve are passed as strings exactly as given.
        AjaxParams params = ac.getCAjaxParams();
        params.put( "equipment_no", equipment_no );
        params.put( "position", position );
        params.put( "status_valve", status_valve );

        post( callback, "http://api.smarthome.example/HOMEPRO/setbuttoncode", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }


    /**
     * 查询单品列表
     *
     * @param type
     * @param current_page:当前页
     * @param page_size:      每页项目数
     */
    public DpProductList getSingleproductlist( String type, String current_page, String page_size ) throws Exception {

        // Blocking and independent of login state: the paging values are strings, for example
        // current_page "1" with page_size "20", and errors are thrown to the caller.
        AjaxParams params = new AjaxParams();
        params.put( "client_key", ac.getClientKey() );
        params.put( "type", type );
        params.put( "current_page", current_page );
        params.put( "page_size", page_size );

        String url = "http://api.smarthome.example/HOMEPRO/querysingleproductlist";

        return (DpProductList)getSync( url, params, DpProductList.class );

    }


    /**
     * 意见反馈
     *
     * @param content
     * @param callback
     */
    public void addfeedback( String content, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();
        params.put( "content", content );

        post( callback, "http://api.smarthome.example/HOMEPRO/addfeedback", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /**
     * 保存操作日志
     *
     * @param equipment_no
     * @param status_name
     * @param status_value
     * @param callback
     */
    public void operationLog( String equipment_no, String status_name, String status_value, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();

        params.put( "equipment_no", equipment_no );
        // Uses the display name if set and falls back to the account: name "" with account "abc"
        // sends user_name "abc".
        params.put( "user_name", TextUtils.isEmpty( ac.name ) ? ac.account : ac.name );
        params.put( "status_name", status_name );
        params.put( "status_value", status_value );

        post( callback, "http://api.smarthome.example/HOMEPRO/save_op_log", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 主机固件升级
     *
     * @param hardwarenum
     * @param callback
     */
    public void getHardwareVersion( String hardwarenum, ApiCallback callback ) {

        // Builds on ac.getAjaxParams() instead of getCAjaxParams(), and the host number goes under
        // the camel-case key hardwareNo rather than hardware_no.
        AjaxParams params = ac.getAjaxParams();
        params.put( "hardwareNo", hardwarenum );

        get( callback, DpUrls.HARDWAREVERSION, params, DpHaradWareVersion.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 获取帮助文档的地址
     *
     * @param code
     * @param callback
     */
    public void getDeviceHelpUrl( String code, ApiCallback callback ) {

        AjaxParams params = new AjaxParams();

        // The caller's code is first mapped through the device control's course URL map, and the
        // server receives the mapped value.
        params.put( "code", ac.deviceControl.getCourseUrlMap( code ) );
        params.put( "client_key", ac.getClientKey() );

        get( callback, DpUrls.BASECOURSEURL, params, DpHelpUrl.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }


    /**
     * 安防上报
     *
     * @param equipment_no
     */
    public void anfang_update( String equipment_no, String equipment_id, String status, String hardware_id, String hardware_no, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();

        // String.isEmpty is called directly, so a null equipment_no or hardware_no throws
        // NullPointerException, while empty values are left out; status is always sent.
        if (!equipment_no.isEmpty())
            params.put( "equipment_no", equipment_no );

        params.put( "status", status );

        if (!hardware_no.isEmpty())
            params.put( "hardware_no", hardware_no );
        Log.e( "api", "hardware_id --- " + hardware_id );
        Log.e( "api", "params --- " + params.toString() );
        post( callback, DpUrls.ANFANG_UPDATE, params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    public void anfang_status( String equipment_id, String hardware_id, ApiCallback callback ) {

        // Queries by equipment id and host id and parses into DpAnFangList.
        AjaxParams params = ac.getCAjaxParams();
        params.put( "equipment_id", equipment_id );
        params.put( "hardware_id", hardware_id );

        get( callback, DpUrls.ANFANG_STATUS, params, DpAnFangList.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 获取音乐播放状态
     */
    public void player_getstate( String device_no, ApiMusicCalback calback ) {

        // Goes through getmusic, so the ApiMusicCalback receives the raw response string with no
        // tag and no bean parsing.
        AjaxParams params = ac.getCAjaxParams();

        params.put( "device_no", device_no );

        getmusic( calback, DpUrls.PLAYER_GET, params );
    }


    /**
     * 查询区域设备
     *
     * @param hardware_no
     * @param hardware_id
     * @param callback
     */
    public void getArea( String hardware_no, String hardware_id, ApiCallback callback ) {
        AjaxParams params = ac.getCAjaxParams();
        params.put( "hardware_id", hardware_id );
        // The reply parses into DpPlot.
        params.put( "hardware_no", hardware_no );

        get( callback, DpUrls.AREA_GET, params, DpPlot.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 新建区域
     *
     * @param hardware_no
     * @param hardware_id
     * @param area_name
     * @param parentId    为空时不传 parent_id
     * @param arrayId     为空时不传 area_id
     * @param callback
     */
    public void saveArea( String hardware_no, String hardware_id, String area_name, String parentId, String arrayId, ApiCallback callback ) {
        AjaxParams params = ac.getCAjaxParams();
        params.put( "hardware_id", hardware_id );
        params.put( "hardware_no", hardware_no );
        params.put( "area_name", area_name );
        // parent_id and area_id are left out for empty strings, and null for either throws
        // NullPointerException from equals; the reply parses into DpUpdatePlotResult.
        if (!parentId.equals( "" ))
            params.put( "parent_id", parentId );
        if (!arrayId.equals( "" ))
            params.put( "area_id", arrayId );

        post( callback, DpUrls.AREA_POST, params, DpUpdatePlotResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /*
     * 查询主机下设备（用于添加到区域）
     * */

    public void getAreaEquipment( String hardware_id, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();
        // Same endpoint and parameters as getEquipmentlist, but the reply parses into
        // DpEquipmentArea.
        params.put( "hardware_id", hardware_id );

        get( callback, "http://api.smarthome.example/HOMEPRO/queryequipmentlist", params, DpEquipmentArea.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /*
     * 添加设备到指定的分区或者房间
     * */

    public void addEquipmentArea( String area_id, String hardware_no, String equipment_ids, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();
        params.put( "area_id", area_id );
        params.put( "hardware_no", hardware_no );
        // equipment_ids carries the caller's list as one string.
        params.put( "equipment_ids", equipment_ids );

        post( callback, DpUrls.AREA_EQUIPMENT_ADD, params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /*
     * 设备管理
     * */

    public void getAreaManagelist( ApiCallback callback ) {
        // Returns silently, with no callback event, when no user id is stored.
        if (TextUtils.isEmpty( ac.user_id ))
            return;

        AjaxParams params = ac.getCAjaxParams();

        get( callback, DpUrls.AREA_MANAGE, params, DpAreaManageBean.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 删除分区或房间
     *
     * @param area_ids
     * @param hardware_no
     * @param callback
     */
    public void deleteArea( String area_ids, String hardware_no, ApiCallback callback ) {
        if (TextUtils.isEmpty( ac.user_id ))
            return;

        AjaxParams params = ac.getCAjaxParams();
        params.put( "area_ids", area_ids );
        params.put( "hardware_no", hardware_no );

        post( callback, DpUrls.AREA_DELETE, params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 查询任务列表
     *
     * @param callback
     */
    public void getTasklist( ApiCallback callback ) {
        if (TextUtils.isEmpty( ac.user_id ))
            return;

        AjaxParams params = ac.getCAjaxParams();

        get( callback, DpUrls.TASK_GET, params, DpTaskListBean.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 添加任务
     *
     * @param hardware_no
     * @param title
     * @param subtitle
     * @param ico_path
     * @param isOpen
     * @param isPush
     * @param callback
     */
    public void addTask( String hardware_no, String title, String subtitle, String ico_path, String isOpen, String isPush, ApiCallback callback ) {
        if (TextUtils.isEmpty( ac.user_id ))
            return;

        // Sends title, subtitle, isPush and hardware_no as a multipart request; the reply parses
        // into DpAddTaskBean.
        AjaxParams params = ac.getCAjaxParams();
        params.put( "title", title );
        params.put( "subtitle", subtitle );
        params.setHasFile( true );
        params.put( "isPush", isPush );
        params.put( "hardware_no", hardware_no );
        post( callback, DpUrls.TASK_ADD, params, DpAddTaskBean.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 删除任务
     *
     * @param task_ids
     * @param hardware_no
     * @param callback
     */
    public void deleteTask( String task_ids, String hardware_no, ApiCallback callback ) {
        if (TextUtils.isEmpty( ac.user_id ))
            return;

        AjaxParams params = ac.getCAjaxParams();
        params.put( "task_ids", task_ids );
        params.put( "hardware_no", hardware_no );

        post( callback, DpUrls.TASK_DELETE, params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }




    /*
     * 联动场景
     * */

    public void getSceneList( String hardware_id, ApiCallback callback ) {

        // Parses the linked scenes of one host into DpLinkSceneBean.
        AjaxParams params = ac.getCAjaxParams();
        params.put( "hardware_id", hardware_id );

        get( callback, "http://api.smarthome.example/HOMEPRO/queryscenelist", params, DpLinkSceneBean.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 查询任务条件
     *
     * @param task_id
     * @param hardware_no
     * @param callback
     */
    public void getTaskCondition( String task_id, String hardware_no, ApiCallback callback ) {
        // Guarded by the user id like the other task methods; the reply parses into
        // TaskConditionBean.
        if (TextUtils.isEmpty( ac.user_id ))
            return;

        AjaxParams params = ac.getCAjaxParams();
        params.put( "task_id", task_id );
        params.put( "hardware_no", hardware_no );

        get( callback, "http://api.smarthome.example/HOMEPRO/querytaskequipmentconditionlist", params, TaskConditionBean.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 查询单个任务(用于任务修改页面)
     *
     * @param task_id
     * @param hardware_no
     * @param callback
     */
    public void getTaskSingle( String task_id, String hardware_no, ApiCallback callback ) {
        if (TextUtils.isEmpty( ac.user_id ))
            return;

        AjaxParams params = ac.getCAjaxParams();
        params.put( "task_id", task_id );
        params.put( "hardware_no", hardware_no );

        get( callback, DpUrls.TASK_GET_SINGLE, params, DpTaskSingleBean.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }


    /**
     * 修改任务
     *
     * @param task_id
     * @param title
     * @param subtitle
     * @param ico_path
     * @param isOpen
     * @param isPush
     * @param time
     * @param code
     * @param callback
     */
    public void updateTask( String task_id, String title, String subtitle, String ico_path, String isOpen, String isPush, String time, String code, ApiCallback callback ) {
        if (TextUtils.isEmpty( ac.user_id ))
            return;

        // Sends task_id, title, subtitle, isOpen, isPush and code as multipart; the reply is a
        // plain DpResult.
        AjaxParams params = ac.getCAjaxParams();
        params.put( "task_id", task_id );
        params.put( "title", title );
        params.put( "subtitle", subtitle );
        params.setHasFile( true );
        params.put( "isOpen", isOpen );
        params.put( "isPush", isPush );
        params.put( "code", code );

        post( callback, DpUrls.TASK_UPDATE_SINGLE, params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 修改任务开关状态
     *
     * @param task_id
     * @param isOpen
     * @param callback
     */
    public void updateTaskSwitch( String task_id, String isOpen, ApiCallback callback ) {
        if (TextUtils.isEmpty( ac.user_id ))
            return;

        AjaxParams params = ac.getCAjaxParams();
        // Sends just task_id and isOpen.
        params.put( "task_id", task_id );
        params.put( "isOpen", isOpen );

        post( callback, DpUrls.TASK_UPDATE_SWITCH, params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 查询设备列表(用于任务条件)
     *
     * @param hardware_id
     * @param callback
     */
    public void getEquipmentCondition( String hardware_id, ApiCallback callback ) {

        // Third reader of queryequipmentlist, parsed into DpEquipmentCondition.
        AjaxParams params = ac.getCAjaxParams();
        params.put( "hardware_id", hardware_id );

        get( callback, "http://api.smarthome.example/HOMEPRO/queryequipmentlist", params, DpEquipmentCondition.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 设置任务
     * 新增任务触发条件
     *
     * @param task_id
     * @param equipment_no   触发任务的设备
     * @param type           触发动作名称
     * @param value          触发动作值
     * @param equipment_nos  触发设备
     * @param types          触发动作名称
     * @param values         触发动作值
     * @param tips           小tip
     * @param equipment_msgs 小图标
     * @param callback
     */
    public void configureTaskCondition( String task_id, String equipment_no, String type, String value, String equipment_nos, String types, String values, String tips, String equipment_msgs, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();
        // The single trigger goes in equipment_no, type and value, the plural fields carry the
        // caller-built lists, and equipment_msgs is sent under the key pic.
        params.put( "task_id", task_id );
        params.put( "equipment_no", equipment_no );
        params.put( "type", type );
        params.put( "value", value );
        // Because toString is called on it, a null equipment_nos throws NullPointerException
        // before any request is sent.
        params.put( "equipment_nos", equipment_nos.toString() );
        params.setHasFile( true );
        params.put( "types", types );
        params.put( "values", values );
        params.put( "tips", tips );
        params.put( "pic", equipment_msgs );

        post( callback, "http://api.smarthome.example/HOMEPRO/addtaskequipmentcondition", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 修改任务条件
     *
     * @param task_id
     * @param equipment_no
     * @param type
     * @param value
     * @param equipment_nos
     * @param types
     * @param values
     * @param tips
     * @param equipment_msgs
     * @param callback
     */
    public void updateConfigureTaskCondition( String task_id, String equipment_no, String type, String value, String equipment_nos, String types, String values, String tips, String equipment_msgs, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();
        // Same fields, in the same order, as configureTaskCondition, posted to the update endpoint
        // instead.
        params.put( "task_id", task_id );
        params.put( "equipment_no", equipment_no );
        params.put( "type", type );
        params.put( "value", value );
        params.put( "equipment_nos", equipment_nos.toString() );
        params.setHasFile( true );
        params.put( "types", types );
        params.put( "values", values );
        params.put( "tips", tips );
        params.put( "pic", equipment_msgs );

        post( callback, "http://api.smarthome.example/HOMEPRO/updatetaskcondition", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }


    /**
     * 查询区域设备
     *
     * @param hardware_no
     * @param equipment_no 子设备ID
     * @param callback
     */
    public void getEquipmentArea( String hardware_no, String equipment_no, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();
        // A null hardware_no or equipment_no throws NullPointerException from toString; the reply
        // parses into DpEquipmentAreaBean.
        params.put( "hardware_no", hardware_no.toString() );
        params.put( "equipment_no", equipment_no.toString() );

        get( callback, "http://api.smarthome.example/HOMEPRO/querymyequipmentareainfo", params, DpEquipmentAreaBean.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 查询用户信息列表
     *
     * @param hardware_no
     * @param equipment_no
     * @param callback
     */
    public void getUserInfoList( String hardware_no, String equipment_no, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();
        // Same null rule as getEquipmentArea; the reply parses into DpUserInfoBean.
        params.put( "hardware_no", hardware_no.toString() );
        params.put( "equipment_no", equipment_no.toString() );

        get( callback, "http://api.smarthome.example/HOMEPRO/querysmartlockusers", params, DpUserInfoBean.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 查询主机操作员和观察员列表
     *
     * @param hardware_no
     * @param callback
     */
    public void getShareMember( String hardware_no, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();
        // Lists the operators and observers of one host, parsed into DpShareMemberBean.
        params.put( "hardware_no", hardware_no.toString() );

        get( callback, "http://api.smarthome.example/HOMEPRO/queryhardwareshareusers", params, DpShareMemberBean.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 查询用户的场景信息（智能场景列表）
     *
     * @param callback
     */
    public void getSmartSceneList( ApiCallback callback ) {

        // With no user id, no request is sent and no callback event fires.
        if (TextUtils.isEmpty( ac.user_id ))
            return;

        AjaxParams params = ac.getCAjaxParams();

        get( callback, "http://api.smarthome.example/HOMEPRO/queryscenelists", params, DpSceneListBean.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /**
     * 删除场景（智能场景列表内删除）
     *
     * @param scene_ids
     * @param hardware_no
     * @param callback
     */
    public void deleteScene( String scene_ids, String hardware_no, ApiCallback callback ) {

        if (TextUtils.isEmpty( ac.user_id ))
            return;

        AjaxParams params = ac.getCAjaxParams();
        // scene_ids is a caller-built string sent as it is.
        params.put( "scene_ids", scene_ids );
        params.put( "hardware_no", hardware_no );

        post( callback, DpUrls.SCENE_DELETE, params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }


    /**
     * 查询设备列表+条件
     *
     * @param hardware_id
     * @param scene_num
     * @param callback
     */
    public void getSceneEquipmentConditionlist( String hardware_id, String scene_num, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();

        // The scene detail reply parses into DpEquipmentList, the same bean as the sub-device
        // list.
        params.put( "hardware_id", hardware_id );
        params.put( "scene_num", scene_num );

        get( callback, "http://api.smarthome.example/HOMEPRO/queryscenedetail", params, DpEquipmentList.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 保存、修改场景设备信息及场景条件
     *
     * @param jsonString
     * @param callback
     */
    public void addSceneEquipmentlist( String jsonString, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();

        // The whole scene, with its devices and conditions, travels as one pre-built JSON string
        // in the sceneJson form field; it is not checked here.
        params.put( "sceneJson", jsonString );

        post( callback, "http://api.smarthome.example/HOMEPRO/scene/config/saveorupdate", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 删除场景中加入的触发设备或动作
     *
     * @param scene_num
     * @param callback
     */
    public void deleteSceneEquipmentlist( String scene_num, ApiCallback callback ) {
        AjaxParams params = ac.getCAjaxParams();
        // The scene number is sent under the key scene_ids.
        params.put( "scene_ids", scene_num );

        post( callback, "http://api.smarthome.example/HOMEPRO/deletesceneequipment", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }


    /**
     * 修改主机管理员
     *
     * @param hardware_no
     * @param user_id2
     * @param hardware_id1
     * @param hardware_id2
     * @param callback
     */
    public void setDeciveManager( String hardware_no, String user_id2, String hardware_id1, String hardware_id2, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();

        params.put( "hardware_no", hardware_no );
        // user_id1 is always the current user's stored id; only the target user and both host ids
        // come from the caller.
        params.put( "user_id1", ac.user_id );
        params.put( "user_id2", user_id2 );
        params.put( "hardware_id1", hardware_id1 );
        params.put( "hardware_id2", hardware_id2 );

        post( callback, "http://api.smarthome.example/HOMEPRO/updatehardwareadmin", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }

    /**
     * 更新场景图标的位置信息
     *
     * @param scene_num
     * @param position
     * @param callback
     */
    public void updateScenePosition( String scene_num, String position, ApiCallback callback ) {

        AjaxParams params = ac.getCAjaxParams();

        // scene_num is sent under equipment_ids and position under positions.
        params.put( "equipment_ids", scene_num );
        params.put( "positions", position );

        post( callback, "http://api.smarthome.example/HOMEPRO/updatescene", params, DpResult.class, getMethodName( Thread.currentThread().getStackTrace() ) );
    }

    /**
     * 查询用户的设备主机列表(设备列表->关联设备)
     *
     * @param callback
     */
    public void getHostHardwareList( ApiCallback callback ) {
        if (TextUtils.isEmpty( ac.user_id ))
            return;

        // The reply parses into DpHostHardwareBean.
        AjaxParams params = ac.getCAjaxParams();

        get( callback, "http://api.smarthome.example/HOMEPRO/querycorrelationlist", params, DpHostHardwareBean.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }


    /**
     * 获取可分配的设备主机列表(主机列表->设置设备管理员)
     *
     * @param callback
     */
    public void getDistributionHardwareList( ApiCallback callback ) {
        if (TextUtils.isEmpty( ac.user_id ))
            return;

        // The reply parses into DpDistributionHardwareBean; like getHostHardwareList, the call is
        // skipped when no user id is stored.
        AjaxParams params = ac.getCAjaxParams();

        get( callback, "http://api.smarthome.example/HOMEPRO/queryadminhardwarelist", params, DpDistributionHardwareBean.class, getMethodName( Thread.currentThread().getStackTrace() ) );

    }


}
