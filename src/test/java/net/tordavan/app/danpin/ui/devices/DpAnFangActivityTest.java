/*
 * Checks the security screen reached from the first device row with two sensors. It arms the whole
 * house, disarms it, then arms one sensor and opens a sensor's log. After each step, the app's row
 * switches and the open_status values the backend returns through armed() must agree. The test
 * sets account and hardwareId before armed() is first called.
 */
package net.tordavan.app.danpin.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Job 35: security, from its row in the all tab: arming and disarming the whole house, one
 * sensor on its own, and a sensor's log.
 */
public class DpAnFangActivityTest extends JobTest {
    /**
     * Set at the start of the test; armed() reads both to query the backend.
     */
    private Account account;
    private String hardwareId;

    /** Each security sensor's open_status (1 armed, 2 disarmed) as the backend keeps it. */
    private Map<String, String> armed() {
        // Keyed by equipment_id, so each sensor gives one entry and the assertions can count
        // values across both.
        Map<String, String> status = new HashMap<String, String>();
        for (JsonElement e : backend("anfangStatus", "user_id", account.userId, "access_token", account.token,
                "hardware_id", hardwareId).getAsJsonArray("content")) {
            status.put(e.getAsJsonObject().get("equipment_id").getAsString(), e.getAsJsonObject().get("open_status").getAsString());
        }
        return status;
    }

    /**
     * getChildAt counts only the list's current child views, so the requested row must be laid out
     * on screen.
     */
    private View sensorSwitch(int row) {
        return ((ListView) phone.find("anfang_lv")).getChildAt(row).findViewById(R.id.checkbox);
    }

    @Test
    public void armsAndDisarmsTheHouseAndOneSensorAndShowsItsLog() {
        account = newAccount();
        String xid = newGatewayXid();
        hardwareId = bindGateway(account, xid);
        addDevice(account, hardwareId, xid, "anfang", "Door sensor");
        addDevice(account, hardwareId, xid, "anfang", "Window sensor");
        signIn(account);
        phone.tap("Devices");
        phone.item("list", 0);
        assertScreen(DpAnFangActivity.class);
        assertEquals(2, ((ListView) phone.find("anfang_lv")).getAdapter().getCount());

        // After arming the whole house, no sensor in the backend reads 2 and both row switches are
        // selected.
        phone.tap("checkbox");
        phone.waitSeconds(1);
        assertToast(R.string.bufang);
        assertFalse(armed().containsValue("2"));
        assertTrue(sensorSwitch(0).isSelected() && sensorSwitch(1).isSelected());

        phone.tap("checkbox2");
        phone.waitSeconds(1);
        assertToast(R.string.chefang);
        assertFalse(armed().containsValue("1"));
        assertFalse(sensorSwitch(0).isSelected() || sensorSwitch(1).isSelected());

        // Clicking one row's switch arms only that sensor, so exactly one backend value is 1 and
        // the other row stays unselected.
        sensorSwitch(1).performClick();
        phone.waitSeconds(1);
        assertToast(R.string.bufang);
        assertTrue(sensorSwitch(1).isSelected());
        assertFalse(sensorSwitch(0).isSelected());
        assertEquals(1, Collections.frequency(armed().values(), "1"));

        // Tapping a sensor row opens its log in the web-view screen.
        phone.item("anfang_lv", 0);
        assertScreen(DpWebViewActivity.class);
    }
}
