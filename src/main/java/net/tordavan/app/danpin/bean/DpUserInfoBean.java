/*
 * Parses the users registered on one smart lock into ContentBean entries of name and lock id, both
 * kept as strings. Each parse call builds a fresh bean, so a later answer never updates an earlier
 * result in place.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * The users of a smart lock (querysmartlockusers).
 */
public class DpUserInfoBean extends DpResult {
    private List<ContentBean> content = new ArrayList<ContentBean>();

    /**
     * Bad JSON or a mismatched type ends in DpAppException.json after the stack trace is printed.
     */
    public static DpUserInfoBean parse(String json) throws DpAppException {
        DpUserInfoBean result = new DpUserInfoBean();
        try {
            result = gson.fromJson(json, DpUserInfoBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return result;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * A lock user: the name and the id the lock knows them by.
     */
    public static class ContentBean {
        private String user_name;
        private String lock_id;

        public String getUser_name() {
            return user_name;
        }

        public String getLock_id() {
            return lock_id;
        }
    }
}
