/*
 * Parses the firmware-version answer. Unlike the list beans, content here is a single object
 * holding the installed and the offered version names. If the answer omits content, getContent
 * returns the blank ContentBean from the initializer, and both of its versions are null.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * A gateway's firmware version and the newest one offered (hardwareVersion).
 */
public class DpHaradWareVersion extends DpResult {
    private ContentBean content = new ContentBean();

    /**
     * An array where the content object is expected fails inside Gson and comes back as
     * DpAppException.json.
     */
    public static DpHaradWareVersion parse(String json) throws DpAppException {
        DpHaradWareVersion result = new DpHaradWareVersion();
        try {
            result = gson.fromJson(json, DpHaradWareVersion.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return result;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * Version names whose last four characters are the build number.
     */
    public static class ContentBean {
        private String old_version;
        private String version;

        public String getOld_version() {
            return old_version;
        }

        public String getVersion() {
            return version;
        }
    }
}
