/*
 * Parses a notice list in which each notice is itself a DpResult, carrying status and error_code
 * plus a delete flag. The list starts empty, so a response without content yields an empty list
 * rather than null.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import net.tordavan.app.danpin.app.DpAppException;

public class DpNoticeList extends DpResult {
    /**
     * Initialised here because Gson runs the no-argument constructor first, so an absent content
     * key keeps this empty list.
     */
    private ArrayList<DpNotice> content = new ArrayList<>();

    public static DpNoticeList parse(String response) throws DpAppException {
        DpNoticeList bean = new DpNoticeList();
        try {
            bean = gson.fromJson(response, DpNoticeList.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }

        return bean;
    }

    public void setContent(ArrayList<DpNotice> content) {
        this.content = content;
    }

    public ArrayList<DpNotice> getContent() {
        return content;
    }

    public static class DpNotice extends DpResult {
        /**
         * Filled only from a JSON key spelled isShowDelete, and false when that key is absent. The
         * setter can change it after parsing.
         */
        private boolean isShowDelete;

        /**
         * Parses a single notice on its own, with the same error handling as the list parse.
         */
        public static DpNotice parse(String response) throws DpAppException {
            DpNotice model = new DpNotice();
            try {
                model = gson.fromJson(response, DpNotice.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                throw DpAppException.json(e);
            }

            return model;
        }

        public boolean isShowDelete() {
            return isShowDelete;
        }

        public void setShowDelete(boolean showDelete) {
            isShowDelete = showDelete;
        }
    }
}
