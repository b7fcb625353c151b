/*
 * Adds a central air conditioner from the home's add menu. An empty IP is refused with
 * centralac_tips_2; an entered IP leads to DpAddCentralacNumberActivity, which demands a chosen
 * unit number. Item 1 reaches DpEditEquipmentActivty as number "02" together with the IP, and
 * saving returns to DpMain with the device listed.
 */
package net.tordavan.app.danpin.ui.addmedia;

import static org.junit.Assert.assertEquals;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;

public class DpAddCentralacActivityTest extends JobTest {

    @Test
    public void addsAnIndoorUnitTheGatewayFindsAtTheGivenIp() {
        Account a = newAccount();
        bindGateway(a, newGatewayXid());
        signIn(a);
        phone.tap("Devices");
        phone.tap("right_ib");
        phone.waitSeconds(1);
        phone.tap("Central air conditioner");
        phone.waitSeconds(1);
        assertScreen(DpAddCentralacActivity.class);
        phone.tap("next");
        phone.tap("next");
        assertToast(R.string.centralac_tips_2);
        phone.type("centralac_ip_et", "192.168.1.60");
        phone.tap("next");
        phone.waitSeconds(1);
        assertScreen(DpAddCentralacNumberActivity.class);

        phone.tap("right_tv");
        assertToast(R.string.centralac_select_number);
        // With nothing chosen, right_tv only shows centralac_select_number and stays on the number
        // screen.
        phone.item("recyclerView", 1);
        phone.tap("right_tv");
        phone.waitSeconds(1);
        assertScreen(DpEditEquipmentActivty.class);
        assertEquals("192.168.1.60", text("centralac_ip"));
        assertEquals("02", text("centralac_number"));
        phone.tap("Save");
        phone.waitSeconds(2);
        assertScreen(DpMain.class);
        phone.find("Central air conditioner");
    }
}
