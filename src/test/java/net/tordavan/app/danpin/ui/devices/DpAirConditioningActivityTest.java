/*
 * Checks the infrared air-conditioner remote: refusal before learning, learning a key and a
 * temperature, sending them, and saving a rearranged layout. The backend's equipment entry is read
 * back through equipment, which the player and TV tests also import along with NOT_PAIRED. The
 * steps depend on order. The codes the gateway receives follow the order in which keys were
 * learned, and the layout check reads key positions that the drag has just saved.
 */
package net.tordavan.app.danpin.ui.devices;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Job 32: the infrared air-conditioner remote, from its home row: a key not learned yet asks for
 * pairing; in learning mode its keys and temperatures learn codes that the remote then sends; its
 * keys can be rearranged and the layout is kept.
 */
public class DpAirConditioningActivityTest extends JobTest {
    /**
     * The exact toast text expected when a key without a learned code is tapped.
     */
    static final String NOT_PAIRED = "很抱歉，您还没对码，请对码再试！";

    @Test
    public void learnsKeysAndATemperatureThenSendsThemAndKeepsARearrangedLayout() {
        Account a = newAccount();
        String xid = newGatewayXid();
        String hardwareId = bindGateway(a, xid);
        String no = addDevice(a, hardwareId, xid, "ir", "Bedroom AC", "air_condition_remote");
        signIn(a);
        phone.tap("Devices");
        phone.item("list", 0);
        assertScreen(DpAirConditioningActivity.class);
        // Before any learning, tapping On must only produce the pairing toast.
        phone.tap("On");
        assertEquals(NOT_PAIRED, ShadowToast.getTextOfLatestToast());

        phone.tap(string(R.string.more));
        phone.tap(string(R.string.remote_study_mode));
        phone.tap("On");
        // In learning mode, "+" opens the temperature screen, where t27 is learned before leaving
        // and saving.
        phone.tap("+");
        assertScreen(DpAirConditioningTemperatureActivity.class);
        phone.tap("t27");
        phone.tap("left_ib");
        phone.tap(string(R.string.save));
        phone.waitSeconds(1);
        phone.tap("On");
        phone.tap("+");
        phone.waitSeconds(1);
        assertEquals("27", ((TextView) phone.find("temperature")).getText().toString());
        // The gateway received codes 1 and 2 in tap order: the code learned for On, then the one
        // learned for temperature 27.
        assertEquals(Arrays.asList("1", "2"), standIns().irSent(xid, no));

        phone.waitSeconds(1);
        phone.tap(string(R.string.more));
        phone.tap(string(R.string.edit_mode));
        // Drag points are percentages of the dragged view's size, so going from 50 to 160 moves
        // leftCustomButton1 by 110% of its width along its own row.
        phone.drag("leftCustomButton1", 50, 50, 160, 50);
        phone.tap(string(R.string.save));
        phone.waitSeconds(1);
        // After saving, the backend lists Fan speed first and Mode second, and its ninth entry
        // still holds the learned code 1.
        JsonArray keys = equipment(a, hardwareId, xid, no).getAsJsonArray("statuses");
        assertEquals("Fan speed", keys.get(0).getAsJsonObject().get("status_name").getAsString());
        assertEquals("Mode", keys.get(1).getAsJsonObject().get("status_name").getAsString());
        assertEquals("1", keys.get(8).getAsJsonObject().get("status_valve").getAsString());

        phone.tap(string(R.string.more));
        phone.tap(string(R.string.device_manage));
        assertScreen(DpEditEquipmentActivty.class);
    }

    /** The equipment as the home list gets it from the backend. */
    static JsonObject equipment(Account a, String hardwareId, String xid, String no) {
        for (JsonElement e : backend("queryequipmentlists", "user_id", a.userId, "access_token", a.token,
                "hardware_id", hardwareId, "hardware_no", xid).getAsJsonArray("content")) {
            if (no.equals(e.getAsJsonObject().get("equipment_no").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no equipment " + no);
    }
}
