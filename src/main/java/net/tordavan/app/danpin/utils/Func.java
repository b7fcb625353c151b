package net.tordavan.app.danpin.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Small helpers: dp to pixels, JSON pretty printing for the logs and the phone number check.
 */
public class Func {
    /**
     * A mainland mobile number: 11 digits starting with 1 and then 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * dp in whole pixels of this screen.
     */
    public static int Dp2Px(Context context, int dp) {
        // Math.round rounds halves up: 3 dp at density 1.5 is 4.5, giving 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isMobileNO(String phone) {
        // The whole text must match, so spaces or a "+86" prefix fail; null is not a number.
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * Pretty prints JSON text, one member or element per line, indented by one indentUnit per
     * level. Text inside strings is kept as it is; whitespace between tokens is dropped.
     */
    public static String formatJson(String json, String indentUnit) {
        if (TextUtils.isEmpty(json)) {
            // Null and "" come back unchanged.
            return json;
        }
        StringBuilder sb = new StringBuilder();
        int level = 0;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                sb.append(c);
                // The escaped character is copied together with its backslash, so \" does not end
                // the string.
                if (c == '\\' && i + 1 < json.length()) {
                    sb.append(json.charAt(++i));
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            switch (c) {
                case '"':
                    inString = true;
                    sb.append(c);
                    break;
                case '{':
                case '[':
                    // "{}" becomes "{", a line holding one indent, and "}" at the outer level.
                    sb.append(c).append('\n');
                    indent(sb, indentUnit, ++level);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    // A level below zero indents nothing.
                    indent(sb, indentUnit, --level);
                    sb.append(c);
                    break;
                case ',':
                    sb.append(c).append('\n');
                    indent(sb, indentUnit, level);
                    break;
                case ':':
                    // Only colons outside strings get a space; those inside were copied above.
                    sb.append(": ");
                    break;
                default:
                    // Whitespace between tokens is dropped so text that is already formatted is
                    // not indented twice. With "  ", {"a":[1,2]} gives "a": [ one level in, with 1
                    // and 2 each on their own line two levels in.
                    if (!Character.isWhitespace(c)) {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    private static void indent(StringBuilder sb, String indentUnit, int level) {
        for (int i = 0; i < level; i++) {
            sb.append(indentUnit);
        }
    }
}
