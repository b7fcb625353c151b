/*
 * Drives the all-devices list in the user centre from start to finish. Two switches are added
 * under one bound gateway. One row opens its settings screen and is renamed there, and then edit
 * mode deletes the other row after a confirm dialog. The result is checked both on screen and
 * against the backend's equipment list, so the rename and the delete must both have reached the
 * server.
 */
package net.tordavan.app.danpin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;

import org.junit.Test;

public class DpAllEquipmentListActivityTest extends JobTest {

    @Test
    public void allDevicesOpensADevicesSettingsAndDeletesTheCheckedOnes() {
        Account a = newAccount();
        String xid = newGatewayXid();
        String hw = bindGateway(a, xid);
        addDevice(a, hw, xid, "switch", "Hall light");
        addDevice(a, hw, xid, "switch", "Desk lamp");
        signIn(a);
        phone.tap("Me");
        phone.tap("smartDevice");
        phone.waitSeconds(1);
        // The list gets a second to load, and then its first entry is picked before any device row
        // is tapped.
        phone.item("expand_listview", 0);
        phone.tap("Hall light");
        assertScreen(DpEditEquipmentActivty.class);
        phone.type("title_et", "Porch light");
        phone.tap("Save");
        phone.waitSeconds(1);
        assertScreen(DpAllEquipmentListActivity.class);
        assertTrue("the row shows what the settings saved", phone.shows("Porch light"));

        phone.tap("Edit");
        phone.tap("Delete");
        // Delete with no row checked must not open a dialog. Only after Desk lamp is checked does
        // Delete ask, and the dialog's right button confirms it.
        assertNull("nothing checked, nothing to confirm", phone.dialog());
        phone.tap("Desk lamp");
        phone.tap("Delete");
        phone.tap("right");
        phone.waitSeconds(1);
        assertToast(R.string.remove_success);
        assertFalse(phone.shows("Desk lamp"));
        // The backend must then hold just one device, the renamed one, in the equipments of the
        // first entry of content.
        JsonArray left = backend("querymyequipmentalllist", "user_id", a.userId, "access_token", a.token)
                .getAsJsonArray("content").get(0).getAsJsonObject().getAsJsonArray("equipments");
        assertEquals(1, left.size());
        assertEquals("Porch light", left.get(0).getAsJsonObject().get("title").getAsString());
    }
}
