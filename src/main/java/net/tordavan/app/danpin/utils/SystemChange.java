package net.tordavan.app.danpin.utils;

/**
 * Conversions between hex text, numbers and bit strings for the gateway's values.
 */
public class SystemChange {

    /**
     * Hex text to its bits, four per hex digit, e.g. "A3" gives "10100011".
     */
    public static String HextoBinary(String hex) {
        // Text must fit a positive long: up to 15 hex digits, or 16 up to 7FFFFFFFFFFFFFFF;
        // anything else throws NumberFormatException.
        String bits = Long.toBinaryString(Long.parseLong(hex, 16));
        // Puts back the leading zeros toBinaryString drops, e.g. "0F" gives "1111", padded to
        // "00001111".
        return addZeroForNum(bits, hex.length() * 4, true);
    }

    /**
     * Hex text to a number, e.g. "1F" gives 31.
     */
    public static int HextoInt(String hex) {
        // Non-hex text or values above 7FFFFFFF throw NumberFormatException.
        return Integer.parseInt(hex, 16);
    }

    /**
     * A number as upper-case hex without padding, e.g. 10 gives "A" and 31 gives "1F".
     */
    public static String InttoHex(Integer value) {
        // Negative values come out as eight digits, e.g. -1 gives "FFFFFFFF".
        return Integer.toHexString(value).toUpperCase();
    }

    /**
     * Pads str with '0' up to length, on the left when left is true and on the right otherwise;
     * longer text is returned as it is.
     */
    public static String addZeroForNum(String str, int length, boolean left) {
        StringBuilder sb = new StringBuilder(str);
        while (sb.length() < length) {
            if (left) {
                // One zero per pass, so the text is padded up to exactly length.
                sb.insert(0, '0');
            } else {
                sb.append('0');
            }
        }
        return sb.toString();
    }
}
