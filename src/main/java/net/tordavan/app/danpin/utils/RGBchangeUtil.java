package net.tordavan.app.danpin.utils;

import android.graphics.Color;

/**
 * Colour of an RGB light's value.
 */
public class RGBchangeUtil {

    /**
     * The colour of a gateway RGB value "b_r_g" (blue, red, green, 0 to 255), e.g. "0_255_0" is
     * red; any other text gives white.
     */
    public static int toColorEncoding(String value) {
        String[] parts = value.split("_");
        // Any value that does not split into exactly three parts falls back to white.
        if (parts.length != 3) {
            return Color.WHITE;
        }
        // Parts come as blue, red, green, so red is parts[1], green parts[2] and blue parts[0].
        return Color.rgb(FDDataUtils.getInteger(parts[1]), FDDataUtils.getInteger(parts[2]),
                FDDataUtils.getInteger(parts[0]));
    }
}
