package net.tordavan.app.danpin.utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.bean.DpEquipment;

/**
 * Turns the band a user picks for a sensor condition of a task into the value range the gateway
 * compares with ("low_high").
 */
public class TaskValueUtils {

    /**
     * Sets the equipment's value for the checked band button of the light, air-quality or humidity
     * condition rows; other ids leave it unchanged.
     */
    public static void setValue(int checkedId, DpEquipment equipment) {
        // Stays null for ids outside these rows, so the equipment's earlier value is kept rather
        // than cleared.
        String value = null;
        if (checkedId == R.id.timer_task_beam_weak) {
            // Light bands are whole numbers: weak 0 to 50, lighting 51 to 200, bright 201 to 1000.
            value = "0_50";
        } else if (checkedId == R.id.timer_task_beam_lighting) {
            value = "51_200";
        } else if (checkedId == R.id.timer_task_beam_bright) {
            value = "201_1000";
        } else if (checkedId == R.id.timer_task_beam_blaze) {
            value = "1000_65535";
        } else if (checkedId == R.id.timer_task_air_good) {
            // Air-quality and humidity bounds carry one decimal; each band starts 0.1 above the
            // previous end, e.g. 3.1 after 3.0.
            value = "0.0_3.0";
        } else if (checkedId == R.id.timer_task_air_medium) {
            value = "3.1_10.0";
        } else if (checkedId == R.id.timer_task_air_bad) {
            value = "10.1_20.0";
        } else if (checkedId == R.id.timer_task_air_danger) {
            value = "20.1_100.0";
        } else if (checkedId == R.id.timer_task_humidity_dry) {
            value = "0.0_45.0";
        } else if (checkedId == R.id.timer_task_humidity_snug) {
            value = "45.1_65.0";
        } else if (checkedId == R.id.timer_task_humidity_wetness) {
            value = "65.1_80.0";
        } else if (checkedId == R.id.timer_task_humidity_damp) {
            value = "80.1_100.0";
        }
        if (value != null) {
            equipment.setStatus_valve(value);
        }
    }
}
