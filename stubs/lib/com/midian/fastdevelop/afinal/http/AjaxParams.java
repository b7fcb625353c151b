/*
 * Stand-in for the afinal HTTP helper (com.midian.fastdevelop.afinal): the request parameters.
 * Written from the app's callers (ApiClient), not from the library's code.
 */
package com.midian.fastdevelop.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text and file parameters of one request, kept in the order they were put. FinalHttp sends the
 * text parameters as a query string (GET) or a form (POST); a POST goes as multipart/form-data
 * when a file was put or setHasFile(true) was called.
 */
public class AjaxParams {

    /**
     * afinal's AjaxParams keeps its parameters in ConcurrentHashMaps, so their order there is not
     * put order; this stub keeps put order.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
    private boolean hasFile;

    /**
     * Adds or replaces a text parameter; a null key or value is left out.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    /**
     * Adds or replaces a file parameter, sent as a multipart part with the file's name.
     *
     * @throws FileNotFoundException when the file does not exist or cannot be read
     */
    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        if (key != null) {
            fileParams.put(key, file);
        }
    }

    /**
     * Asks for a multipart/form-data POST even when no file was put.
     */
    public void setHasFile(boolean hasFile) {
        this.hasFile = hasFile;
    }

    /**
     * @return whether a POST goes as multipart/form-data (used by FinalHttp)
     */
    public boolean isMultipart() {
        return hasFile || !fileParams.isEmpty();
    }

    /**
     * @return the text parameters in order (used by FinalHttp)
     */
    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    /**
     * @return the file parameters in order (used by FinalHttp)
     */
    public Map<String, File> getFileParams() {
        return fileParams;
    }

    /**
     * The text parameters URL-encoded (UTF-8) as "k1=v1&k2=v2"; "" when there are none, never
     * null.
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * All parameters for logs, unencoded: text parameters as k=v and files as k=FILE(path).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        for (Map.Entry<String, File> e : fileParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append("=FILE(").append(e.getValue().getPath()).append(')');
        }
        return sb.toString();
    }
}
