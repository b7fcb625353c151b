/*
 * Parses one page of the product catalogue into DpProduct entries. Because DpProduct itself
 * extends DpResult, each entry can stand as a row item of the list screens and adapters bound to
 * DpResult. The class holds no paging state: each parse returns only the entries of the answer it
 * was given.
 */
package net.tordavan.app.danpin.bean;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.app.DpAppException;

/**
 * A page of the product catalogue (querysingleproductlist).
 */
public class DpProductList extends DpResult {
    private List<DpProduct> content = new ArrayList<DpProduct>();

    public static DpProductList parse(String json) throws DpAppException {
        DpProductList result = new DpProductList();
        try {
            result = gson.fromJson(json, DpProductList.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw DpAppException.json(e);
        }
        return result;
    }

    public List<DpProduct> getContent() {
        return content;
    }

    /**
     * A product: name, picture file, short text and the page that shows it.
     */
    public static class DpProduct extends DpResult {
        private String name;
        private String pic;
        private String intro;
        private String url;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getIntro() {
            return intro;
        }

        public String getUrl() {
            return url;
        }
    }
}
