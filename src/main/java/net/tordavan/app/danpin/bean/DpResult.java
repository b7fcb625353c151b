/*
 * Base for the response types: holds the status and error code that every response shares, plus
 * the Gson instance used by every subclass parse method.
 */
package net.tordavan.app.danpin.bean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import net.tordavan.app.danpin.app.DpAppException;

public class DpResult extends DpBase {
    /**
     * Shared by all subclasses. One Gson instance can be reused across threads.
     */
    public static Gson gson = new Gson();
    /**
     * Starts as empty text, so a response with no status key makes both isOK and isfail return
     * false.
     */
    public String status = "";
    public String error_code = "";


    public DpResult() {
    }

    /**
     * Logs the current status under the tag api on every call. Only the exact, case-sensitive text
     * success counts.
     */
    public boolean isOK() {
        Log.i("api", "status===" + status);
        return "success".equals(status) ? true : false;
    }

    /**
     * Any status other than exactly error returns false, including success and empty text, so a
     * result can be neither OK nor failed.
     */
    public boolean isfail() {
        return "error".equals(status) ? true : false;
    }

    public static DpResult parse(String result) throws DpAppException {
        DpResult base = new DpResult();
        try {
            base = gson.fromJson(result, DpResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return base;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
}
