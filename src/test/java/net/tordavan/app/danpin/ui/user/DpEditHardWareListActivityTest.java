/*
 * Walks the gateway list opened from the user centre. The first row opens the shared settings
 * screen, a rename there must show up when the list is loaded again, and update opens the firmware
 * screen. Edit mode then unbinds the checked gateway after a confirm, and an empty
 * queryhardwarelist at the end proves the unbind reached the backend.
 */
package net.tordavan.app.danpin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.common.UpdateGateWayActivity;

import org.junit.Test;

public class DpEditHardWareListActivityTest extends JobTest {

    @Test
    public void gatewaysOpenTheirSettingsAndFirmwareAndUnbindTheCheckedOnes() {
        Account a = newAccount();
        String xid = newGatewayXid();
        bindGateway(a, xid, "gateway", "V1.0.0100", "Home");
        signIn(a);
        phone.tap("Me");
        phone.tap("mediaDevice");
        phone.waitSeconds(1);
        phone.item("list", 0);
        assertScreen(DpEditEquipmentActivty.class);
        phone.type("title_et", "Cottage");
        phone.tap("Save");
        phone.waitSeconds(1);
        assertScreen(DpEditHardWareListActivity.class);
        assertTrue("the list is loaded again", phone.shows("Cottage"));
        phone.tap("update");
        phone.waitSeconds(1);
        assertScreen(UpdateGateWayActivity.class);
        phone.back();

        phone.tap("Edit");
        // Unbind with nothing checked must not open a dialog. Checking row 0 first makes it ask,
        // and the dialog's right button confirms it.
        phone.tap("unbind_button");
        assertNull("nothing checked, nothing to confirm", phone.dialog());
        phone.item("list", 0);
        phone.tap("unbind_button");
        phone.tap("right");
        phone.waitSeconds(1);
        assertToast(R.string.remove_success);
        assertEquals(0, backend("queryhardwarelist", "user_id", a.userId, "access_token", a.token)
                .getAsJsonArray("content").size());
    }
}
