package net.tordavan.app.danpin.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.tordavan.app.danpin.R;

/**
 * Bottom sheet for picking a date and time between a start and an end ("yyyy-MM-dd HH:mm").
 * Each wheel only offers values that keep the result inside that range, e.g. in the start year
 * the months begin at the start month. OK hands the result to the ResultHandler as
 * "yyyy-MM-dd HH:mm", or "yyyy-MM-dd" when the time wheels are hidden.
 */
public class CustomDatePicker {

    /**
     * Parse pattern for the constructor's bounds and for show(); getResult writes the same layout.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Indexes into start, end, value, min and wheels. They must run from year down to minute,
     * because fillFrom and sameAs treat a lower index as the more significant field.
     */
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;

    /**
     * Smallest and largest value of each field when the range does not limit it (the day's
     * largest depends on the month).
     */
    private static final int[] NATURAL_MIN = {0, 1, 1, 0, 0};
    /**
     * The year entries are never read: sameAs(bound, -1) is always true, so the year wheel always
     * runs from the start year to the end year.
     */
    private static final int[] NATURAL_MAX = {0, 12, 31, 23, 59};

    private final ResultHandler handler;
    private final int[] start;
    private final int[] end;
    /**
     * The values now on the wheels, year to minute (month counted from 1).
     */
    private final int[] value;
    /**
     * Value at position 0 of each wheel, so wheel position p stands for min + p.
     */
    private final int[] min = new int[5];
    private final CycleWheelView[] wheels = new CycleWheelView[5];
    private final Dialog dialog;
    private final View timePart;
    private boolean specificTime = true;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.handler = handler;
        start = parse(startDate);
        end = parse(endDate);
        // A copy, so moving the wheels never changes the start bound.
        value = start.clone();

        dialog = new Dialog(context, R.style.bottom_dialog);
        View view = View.inflate(context, R.layout.dp_dialog_date_picker, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        wheels[YEAR] = (CycleWheelView) view.findViewById(R.id.year_wheel);
        wheels[MONTH] = (CycleWheelView) view.findViewById(R.id.month_wheel);
        wheels[DAY] = (CycleWheelView) view.findViewById(R.id.day_wheel);
        wheels[HOUR] = (CycleWheelView) view.findViewById(R.id.hour_wheel);
        wheels[MINUTE] = (CycleWheelView) view.findViewById(R.id.minute_wheel);
        timePart = view.findViewById(R.id.time_part);
        for (int i = 0; i < wheels.length; i++) {
            final int field = i;
            wheels[i].setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    // Wheel positions are offsets from min, e.g. with months starting at 3,
                    // position 2 is May.
                    value[field] = min[field] + position;
                    // Every field below depends on this one, e.g. picking February cuts the day
                    // wheel to 28 or 29.
                    fillFrom(field + 1);
                }
            });
        }

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.handle(getResult());
                dialog.dismiss();
            }
        });
        fillFrom(YEAR);
    }

    /**
     * Opens the picker at the given time ("yyyy-MM-dd HH:mm"), moved into the range if it lies
     * outside.
     */
    public void show(String time) {
        // Copied into the existing array, because the wheel listeners hold on to value; fillFrom
        // then clamps it into the range.
        System.arraycopy(parse(time), 0, value, 0, value.length);
        fillFrom(YEAR);
        dialog.show();
    }

    /**
     * Shows or hides the hour and minute wheels.
     */
    public void showSpecificTime(boolean show) {
        specificTime = show;
        timePart.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Lets every wheel run round endlessly (after the last value comes the first again).
     */
    public void setIsLoop(boolean isLoop) {
        for (CycleWheelView wheel : wheels) {
            wheel.setCycleEnable(isLoop);
        }
    }

    private String getResult() {
        if (specificTime) {
            // Locale.US keeps the digits ASCII whatever the device language.
            return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
                    value[YEAR], value[MONTH], value[DAY], value[HOUR], value[MINUTE]);
        }
        return String.format(Locale.US, "%04d-%02d-%02d", value[YEAR], value[MONTH], value[DAY]);
    }

    /**
     * Refills the wheels from the given field down to the minute. Each field's range is cut by
     * the start (end) only while all fields above it equal the start (end); a value that falls
     * out of its new range is moved to the nearest end of it.
     */
    private void fillFrom(int field) {
        for (int f = field; f < wheels.length; f++) {
            // Start 2020-03-15: in 2020 months begin at 3, and in March 2020 days begin at 15. The
            // end must not lie before the start, or some wheel gets an empty range.
            int low = sameAs(start, f - 1) ? start[f] : NATURAL_MIN[f];
            int high = sameAs(end, f - 1) ? end[f] : naturalMax(f);
            // Clamping: day 31 becomes 30 when the month changes to April.
            value[f] = Math.max(low, Math.min(value[f], high));
            min[f] = low;
            List<String> labels = new ArrayList<String>();
            for (int v = low; v <= high; v++) {
                labels.add(String.format(Locale.US, f == YEAR ? "%04d" : "%02d", v));
            }
            wheels[f].setLabels(labels);
            // setSelection does not call the listener, so refilling never loops back into
            // fillFrom.
            wheels[f].setSelection(value[f] - low);
        }
    }

    /**
     * True when the fields from year down to lastField all equal those of the bound (always
     * true for lastField -1).
     */
    private boolean sameAs(int[] bound, int lastField) {
        for (int f = 0; f <= lastField; f++) {
            if (value[f] != bound[f]) {
                return false;
            }
        }
        return true;
    }

    private int naturalMax(int field) {
        if (field != DAY) {
            return NATURAL_MAX[field];
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months count from 0. clear() drops the current time, so only year and month
        // decide the length.
        calendar.set(value[YEAR], value[MONTH] - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Splits "yyyy-MM-dd HH:mm" into year, month (from 1), day, hour and minute.
     */
    private static int[] parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            // Turned into an unchecked exception, so a malformed bound fails at construction.
            throw new IllegalArgumentException("Time must be " + FORMAT + ": " + time, e);
        }
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)};
    }

    /**
     * Receives the picked time when OK is tapped.
     */
    public interface ResultHandler {
        void handle(String time);
    }
}
