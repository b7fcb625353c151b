/*
 * Tests a socket ResultObj against an expected command and, for most checks, splits its content on
 * '/' into the shared data array. getFirst, getMiddle and getLast then read parts 0, 1 and 2 of
 * whatever the latest split produced, so call them right after a check on the same instance.
 * isLogin and isOnline split nothing, and a method that returns false before splitting leaves data
 * from the previous call.
 */
package net.tordavan.app.danpin.api;

import android.text.TextUtils;
import android.util.Log;

import net.tordavan.app.danpin.api.command.ResultObj;

public class SocketResultUtil {

    /**
     * Starts as three null slots, so getFirst, getMiddle and getLast return null, not an empty
     * string, before any split.
     */
    String[] data = new String[3];

    public boolean check(ResultObj resultObj, String value1, String value2) {
        if ((resultObj != null)
                && (!TextUtils.isEmpty(resultObj.getContent()))
                && ("reply".equals(resultObj.getCommand()))) {
            // split drops trailing empty strings: "a/b/" gives ["a", "b"], so a missing third part
            // makes getLast return an empty string.
            data = resultObj.getContent().split("\\/");
            // Both expected values must be non-null. Content "a/b/c" with value1 "a" and value2
            // "b" gives true.
            return value1.equals(getFirst()) && value2.equals(getMiddle());
        }
        return false;
    }

    public boolean check(ResultObj resultObj, String value) {
        if ((resultObj != null)
                && (!TextUtils.isEmpty(resultObj.getContent()))
                && ("reply".equals(resultObj.getCommand()))) {
            data = resultObj.getContent().split("\\/");
            // Needs at least three parts, so "a/b" returns false even when b matches.
            if (data.length <= 2) {
                return false;
            }
            return value.equals(getMiddle());
        }
        return false;
    }

    /**
     * Returns true when the command is "online" and the content is non-empty; it never looks at
     * the split parts.
     */
    public boolean isOffLine(ResultObj resultObj) {
        if ((resultObj != null)
                && (!TextUtils.isEmpty(resultObj.getContent()))
                && ("online".equals(resultObj.getCommand()))) {
            data = resultObj.getContent().split("\\/");

            return true;
        }
        return false;
    }

    /**
     * Like check, but the expected command is the caller's val and only the first part is
     * compared.
     */
    public boolean checkTest(ResultObj resultObj, String value, String val) {
        if ((resultObj != null)
                && (!TextUtils.isEmpty(resultObj.getContent()))
                && (val.equals(resultObj.getCommand()))) {
            data = resultObj.getContent().split("\\/");
            return value.equals(getFirst());
        }
        return false;
    }

    public static SocketResultUtil mSocketResultUtil;


    /**
     * 校验指令名并拆分返回内容
     *
     */
    public boolean checkYueMa(ResultObj resultObj, String command) {
        if ((resultObj != null)
                && (!TextUtils.isEmpty(resultObj.getContent()))
                && (command.equals(resultObj.getCommand()))) {
            data = resultObj.getContent().split("\\/");
            return true;
        }
        return false;
    }

    public boolean checkYueMas(ResultObj resultObj, String value1, String value2, String value3) {
        if ((resultObj != null)
                && (!TextUtils.isEmpty(resultObj.getContent()))
                && ("reply".equals(resultObj.getCommand()))) {
            data = resultObj.getContent().split("\\/");
            int i = 0;
            for (String string : data) {
                Log.i("TAG","SocketResultUtil_data——checkYueMas"+ (i++) + "=============" + string);
            }
            // All three parts must match; with fewer than three parts, the empty string from
            // getLast fails any non-empty value3.
            return value1.equals(getFirst()) && value2.equals(getMiddle()) && value3.equals(getLast());
        }
        return false;
    }

    public boolean isLogin(ResultObj resultObj) {
        if ((resultObj != null)
                && (!TextUtils.isEmpty(resultObj.getContent())) && ("login".equals(resultObj.getCommand()))) {
            return true;
        }
        return false;
    }

    /**
     * Passes only when the content has no '/' apart from trailing ones: "a/" passes, while "a/b"
     * or "/a" split into two parts and return false.
     */
    public boolean checkOneResult(ResultObj resultObj, String check) {
        if ((resultObj != null)
                && (!TextUtils.isEmpty(resultObj.getContent()))
                && (check.equals(resultObj.getCommand()))) {
            data = resultObj.getContent().split("\\/");
            if (data == null || data.length != 1) {
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Same as checkOneResult, but the packet's XID must also equal xid.
     */
    public boolean checkOneResultForGateway(ResultObj resultObj, String xid, String check) {
        if ((resultObj != null)
                && (!TextUtils.isEmpty(resultObj.getContent()))
                && (check.equals(resultObj.getCommand())) && (xid.equals(resultObj.getXID()))) {
            data = resultObj.getContent().split("\\/");
            if (data == null || data.length != 1) {
                return false;
            }

            return true;
        }
        return false;
    }

    public String getFirst() {
        if (data == null || data.length == 0) {
            return "";
        }
        return data[0];
    }

    public String getMiddle() {
        if (data == null || data.length < 2) {
            return "";
        }
        return data[1];
    }

    public String getLast() {
        if (data == null || data.length < 3) {
            return "";
        }
        return data[2];
    }

    /**
     * True for any non-empty packet whose command is anything other than "online", the reverse of
     * isOffLine's command test.
     */
    public boolean isOnline(ResultObj resultObj) {
        if ((resultObj != null)
                && (!TextUtils.isEmpty(resultObj.getContent()))
                && !("online".equals(resultObj.getCommand()))) {
            return true;
        }
        return false;
    }
}
