/*
 * Walks the user centre's task screens: a task built from a time, a device condition and a device
 * to run, then switched off and deleted; the hex number used when switching the sixteenth task;
 * and the order of validation tips on the task and time pages. tasks() reads the result back from
 * querytasklists, and newTask() is the shared path to a new task's condition page. Each test binds
 * one gateway before signIn.
 */
package net.tordavan.app.danpin.ui.task;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;

import org.junit.Test;

import java.util.Collections;

/**
 * Job 47: a task added to a gateway, given a time and a device condition and a device to run,
 * switched off and deleted from the user centre's task tree; and the time rules of its conditions.
 */
public class DpTaskManageActivityTest extends JobTest {

    /**
     * Every test binds one gateway, so content[0] is its entry, and its "task" array holds that
     * gateway's tasks in order.
     */
    private static JsonArray tasks(Account a) {
        return backend("querytasklists", "user_id", a.userId, "access_token", a.token)
                .getAsJsonArray("content").get(0).getAsJsonObject().getAsJsonArray("task");
    }

    /** From the user centre to the conditions of a new task of the account's only gateway. */
    private void newTask(String title) {
        phone.tap("Me");
        phone.tap("timer");
        phone.waitSeconds(1);
        phone.tap("add_task");
        // The gateway is picked by its shown title "Home". The typed title is taken by right_tv,
        // which must open DpConfigureTaskActivity.
        phone.tap("Home");
        phone.type("title_et", title);
        phone.tap("right_tv");
        phone.waitSeconds(2);
        assertScreen(DpConfigureTaskActivity.class);
    }

    @Test
    public void aTaskIsAddedWithATimeAConditionAndADeviceToRunThenSwitchedOffAndDeleted() {
        Account a = newAccount();
        String xid = newGatewayXid();
        addDevice(a, bindGateway(a, xid), xid, "switch", "Lamp");
        signIn(a);

        newTask("Morning");
        phone.tap("time_ll");
        phone.type("timePicker", "7:30");
        phone.tap("right_tv");
        phone.tap("equipment_ll");
        phone.waitSeconds(1);
        phone.tap("link_select");
        phone.tap("right_tv");
        phone.tap("link_ll");
        phone.waitSeconds(1);
        // The swipe moves to the next page of vp_content before a device to run is selected.
        phone.swipe("vp_content", "left");
        phone.tap("link_select");
        phone.tap("link_control");
        phone.tap("right_tv");
        phone.find("linkage_title");
        phone.tap("right_tv");
        phone.waitSeconds(2);
        assertToast(R.string.timer_task_configure_success);
        JsonObject task = tasks(a).get(0).getAsJsonObject();
        assertEquals("Morning", task.get("title").getAsString());
        JsonObject saved = backend("querytaskequipmentconditionlist", "user_id", a.userId, "access_token", a.token,
                "task_id", task.get("task_id").getAsString()).getAsJsonArray("content").get(0).getAsJsonObject();
        // The saved time joins start, end and days: "0730_0730_1234567" is 07:30 to 07:30 on days
        // 1 to 7. It is followed by the condition count 1 and the action value "FF".
        assertEquals("at 7:30 every day, when the lamp is on, the lamp is switched on",
                "0730_0730_1234567/1/FF", saved.get("time").getAsString() + "/"
                        + saved.getAsJsonArray("condition").size() + "/" + saved.get("statusValue").getAsString());

        // The task sits at position 1 of the tree, as the sixteenth sits at 16 in the next test,
        // so position 0 is the gateway's own entry.
        phone.tapInRow("rv_department", 1, "mTogBtn");
        phone.waitSeconds(2);
        assertToast(R.string.timer_task_close_success);
        assertEquals("0", tasks(a).get(0).getAsJsonObject().get("isOpen").getAsString());
        // right_tv switches the tree to edit mode; the row's checkbox and the confirming "right"
        // then delete the checked task.
        phone.tap("right_tv");
        phone.tapInRow("rv_department", 1, "checkbox");
        phone.tap("right_tv");
        phone.tap("right");
        phone.waitSeconds(2);
        assertEquals(0, tasks(a).size());
    }

    @Test
    public void theSixteenthTaskIsSwitchedOffUnderItsEightDigitHexNumber() {
        Account a = newAccount();
        String xid = newGatewayXid();
        bindGateway(a, xid);
        // Sixteen tasks get the numbers 1 to 16 in order.
        for (int i = 1; i <= 16; i++) {
            backend("addtask", "user_id", a.userId, "access_token", a.token, "hardware_no", xid, "title", "Task " + i);
        }
        signIn(a);
        phone.tap("Me");
        phone.tap("timer");
        phone.waitSeconds(1);
        phone.tapInRow("rv_department", 16, "mTogBtn");
        phone.waitSeconds(2);
        // Task 16 is switched as 16 in eight-digit hex, "00000010", and it must be the only switch
        // sent.
        assertEquals(Collections.singletonMap("00000010", "off"), standIns().taskSwitches(xid));
    }

    /**
     * The tips come in a fixed order: no condition, no linked device, no day, equal times, end
     * before start. The pickers keep their values between submits.
     */
    @Test
    public void aTimeNeedsADayAPeriodTwoTimesInOrderAndATaskAConditionAndSomethingToRun() {
        Account a = newAccount();
        String xid = newGatewayXid();
        addDevice(a, bindGateway(a, xid), xid, "switch", "Lamp");
        signIn(a);

        newTask("Evening");
        // Saving before any time or condition is set must give the
        // timer_task_configure_tips_selected toast.
        phone.tap("right_tv");
        assertToast(R.string.timer_task_configure_tips_selected);
        phone.tap("link_ll");
        phone.waitSeconds(1);
        phone.tap("right_tv");
        assertToast(R.string.link_equipment_tip);
        phone.back();

        phone.tap("time_ll");
        phone.tap("timer_every");
        phone.tap("right_tv");
        assertToast(R.string.timer_task_time_select_tips);
        phone.swipe("vp_content", "left");
        phone.tap("timer_one");
        phone.type("timePicker", "8:00");
        phone.type("timePickerTwo", "8:00");
        phone.tap("right_tv");
        // Start and end both 8:00 are refused as equal. The end 7:59, earlier than the start, is
        // refused with a different tip, and 18:00 is accepted.
        assertToast(R.string.timer_task_time_different);
        phone.type("timePickerTwo", "7:59");
        phone.tap("right_tv");
        assertToast(R.string.timer_task_time_and_error);
        phone.type("timePickerTwo", "18:00");
        phone.tap("right_tv");
        assertEquals("8:00-18:00", ((TextView) phone.find("time_text")).getText().toString());
    }
}
