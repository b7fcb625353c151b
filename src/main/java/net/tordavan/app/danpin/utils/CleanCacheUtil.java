/*
 * Measures and empties the app's internal and external cache directories by walking their trees
 * recursively. getTotalCacheSize adds the byte counts of both trees and turns the total into text
 * with one decimal. clearAllCache deletes each tree from the bottom up and keeps the two top
 * directories in place.
 */
package net.tordavan.app.danpin.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache directories (internal and external).
 */
public class CleanCacheUtil {

    /**
     * The size of both cache directories, formatted like "0KB", "12.5KB" or "3.2MB".
     */
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, and getFolderSize
        // counts a null directory as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContent(context.getCacheDir());
        deleteContent(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable directory, which then adds nothing to the total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes what a directory holds, keeping the directory itself.
     */
    private static void deleteContent(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied before they are deleted, because File.delete fails on a
                // non-empty directory. Failed deletes are ignored.
                deleteContent(child);
                child.delete();
            }
        }
    }

    private static String formatSize(long size) {
        double kb = size / 1024d;
        // Totals under 1024 bytes report "0KB". For example, 1536 bytes gives 1.5 and "1.5KB", and
        // 5242880 bytes gives 5120 KB, so 5.0 and "5.0MB". Locale.US keeps the decimal mark a dot.
        if (kb < 1) {
            return "0KB";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }
}
