package net.tordavan.app.danpin.utils;

import android.text.TextUtils;

/**
 * File name helpers.
 */
public class FileUtils {

    /**
     * The extension of a file name without the dot, e.g. "a/b.png" gives "png"; "" when there is
     * none.
     */
    public static String getFileFormat(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // Comparing with the last slash keeps a dot in a directory name out of it, e.g. "a.b/c"
        // gives "" and "a/b." gives "".
        int slash = fileName.lastIndexOf('/');
        return dot > slash ? fileName.substring(dot + 1) : "";
    }
}
