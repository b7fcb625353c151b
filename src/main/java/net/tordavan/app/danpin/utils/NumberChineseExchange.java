package net.tordavan.app.danpin.utils;

import android.content.Context;

import net.tordavan.app.danpin.R;

/**
 * Day numbers of a task's repeat days (1 Monday to 7 Sunday) as words. ToCH gives the Chinese
 * numeral; GetDate gives the weekday name in the app's language, from the context given to the
 * constructor.
 */
public class NumberChineseExchange {
    private static final String[] NUMERALS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final int[] WEEK_DAYS = {R.string.week_day_1, R.string.week_day_2, R.string.week_day_3,
            R.string.week_day_4, R.string.week_day_5, R.string.week_day_6, R.string.week_day_7};

    /**
     * Set only by the constructor; calling GetDate before any instance exists fails on a null
     * context.
     */
    private static Context context;

    public NumberChineseExchange(Context context) {
        // The application context keeps no activity alive in this static field.
        NumberChineseExchange.context = context.getApplicationContext();
    }

    /**
     * The Chinese numeral of a digit 0 to 9, e.g. 7 gives "七"; "" for other numbers.
     */
    public static String ToCH(int digit) {
        return digit >= 0 && digit < NUMERALS.length ? NUMERALS[digit] : "";
    }

    /**
     * The name of weekday 1 (Monday) to 7 (Sunday); "" for other numbers.
     */
    public static String GetDate(int day) {
        // Day 1 reads week_day_1 at index 0, and 7 reads week_day_7.
        return day >= 1 && day <= WEEK_DAYS.length ? context.getString(WEEK_DAYS[day - 1]) : "";
    }
}
