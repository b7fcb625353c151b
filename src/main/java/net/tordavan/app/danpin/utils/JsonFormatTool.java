package net.tordavan.app.danpin.utils;

/**
 * JSON pretty printing for ApiClient's logs; Func.formatJson with a four-space indent.
 */
public class JsonFormatTool {

    public static String formatJson(String json) {
        // Four spaces per nesting level.
        return Func.formatJson(json, "    ");
    }
}
