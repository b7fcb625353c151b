package net.tordavan.app.danpin.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Paths of pictures picked from the gallery or the camera.
 */
public class ImageUtils {

    /**
     * The path of a file:// uri, or null for any other kind of uri.
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * The file path the media store keeps for a picture uri, or the uri's own path when the store
     * does not know it.
     */
    public static String getAbsoluteImagePath(Activity activity, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // The query may give a null cursor; then the uri's own path is returned.
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws when the provider has no DATA column; the
                    // column's value itself may be null.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                // The finally also runs on the early return, so the cursor is closed either way.
                cursor.close();
            }
        }
        return uri.getPath();
    }
}
