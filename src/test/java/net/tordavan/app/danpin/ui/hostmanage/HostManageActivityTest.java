/*
 * Tests the user centre's hardware screen, reached in both tests through Me and then hardwarehost.
 * The first test binds a host and one more gateway, attaches both to the host through the chooser,
 * and then deletes a row. The second test checks that the empty-selection delete check still
 * answers after an alarm notification, once tapped, brings the app back to this screen.
 */
package net.tordavan.app.danpin.ui.hostmanage;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;

import org.junit.Test;

import standin.Host;

/**
 * Job 49: a host's hardware in the user centre; the administrator's gateways offered to attach to
 * it, chosen all and saved; a row deleted in edit mode, and the delete's selection check.
 */
public class HostManageActivityTest extends JobTest {

    @Test
    public void hardwareIsChosenForAHostAndDeleted() {
        Account a = newAccount();
        String host = newGatewayXid() + "00111H";
        bindGateway(a, host, "host", "V1.0.0102", "Host");
        bindGateway(a, newGatewayXid());
        signIn(a);

        phone.tap("Me");
        phone.tap("hardwarehost");
        phone.waitSeconds(1);
        phone.find("Home");
        phone.tap("add_task_ll");
        phone.tap("Host");
        phone.waitSeconds(1);
        assertScreen(ChooseHostEquipmentActivity.class);
        // The account holds exactly two bindings, the host and the extra gateway, and the chooser
        // must list both.
        assertEquals(2, ((RecyclerView) phone.find("choose_equipment_rv")).getAdapter().getItemCount());
        phone.tap("all_choose");
        phone.tap("right_tv");
        assertScreen(HostManageActivity.class);

        // The first right_tv enters edit mode and the second starts the delete. With no row
        // checked, confirming shows scene_delete_tips2_1 and nothing is deleted.
        phone.tap("right_tv");
        phone.tap("right_tv");
        phone.tap("right");
        assertToast(R.string.scene_delete_tips2_1);
        phone.tapInRow("recyclerView", 1, "checkbox");
        phone.tap("right_tv");
        phone.tap("right");
        phone.waitSeconds(2);
        assertToast(R.string.delete_success);
    }

    @Test
    public void anEmptyDeleteLeavesTheScreenWorkingWhenAnAlarmLogsTheGatewayInAgain() {
        Account a = newAccount();
        bindGateway(a, newGatewayXid());
        signIn(a);

        phone.tap("Me");
        phone.tap("hardwarehost");
        phone.waitSeconds(1);
        phone.tap("right_tv");
        phone.tap("right_tv");
        phone.tap("right");
        assertToast(R.string.scene_delete_tips2_1);
        // the door-bell alarm's notification, tapped, logs the app in to the gateway again
        Host.push("{\"method\":\"YK_Alarm\",\"dev_sn\":\"DB1\",\"upload\":1,\"type\":2,\"content\":\"Motion at the door\"}");
        phone.settle();
        phone.tap("Motion at the door");
        phone.waitSeconds(1);
        assertScreen(HostManageActivity.class);
        // Once the app is back on the screen after the notification, a single right_tv before the
        // confirm is enough to get the same empty-selection message again.
        phone.tap("right_tv");
        phone.tap("right");
        assertToast(R.string.scene_delete_tips2_1);
    }
}
