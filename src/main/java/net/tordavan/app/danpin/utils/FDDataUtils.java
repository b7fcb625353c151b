package net.tordavan.app.danpin.utils;

/**
 * Number parsing of the texts that come from the backend and the gateway; text that is not a
 * number gives 0.
 */
public class FDDataUtils {

    public static int getInteger(String value) {
        // A null value fails in trim and is caught like bad text, so null, "12.5" and numbers past
        // the int range all give 0.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float getFloat(String value) {
        // Float.parseFloat also accepts forms like "1e3" and "NaN".
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static double getDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0d;
        }
    }
}
