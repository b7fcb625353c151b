package net.tordavan.app.danpin.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for a number field that only accepts text whose number lies between min and max.
 */
public class InputFilterMinMax implements InputFilter {
    private final int min;
    private final int max;

    public InputFilterMinMax(String min, String max) {
        // Both must be number texts; anything else throws NumberFormatException here.
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    /**
     * Keeps the edit when the resulting text is a number in range, otherwise drops it.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would read after the edit: dest before dstart, the inserted part, then
        // dest after dend. Typing "0" after "5" gives "50".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        try {
            int value = Integer.parseInt(result);
            if (value >= min && value <= max) {
                // null accepts the edit as typed.
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number
        }
        // "" refuses the edit. Every intermediate text must itself be in range, so with min 10 a
        // lone first digit is refused, and an edit that would empty the field is refused too.
        return "";
    }
}
