/*
 * Adds the host's music player by scanning codes. The user binds a host, then opens the add menu
 * from Devices and picks Music player. Each scan goes through the scan helper, which first asserts
 * the capture screen, feeds the code, and then asserts the scan-result screen. The three scans run
 * in order, and each outcome depends on the host's plug state at that moment.
 */
package net.tordavan.app.danpin.ui.devices.player;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.common.DpMipcaActivityCapture;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;

import standin.Host;

/**
 * The player here is the one built into the user's host: its code is the host's own id, which the
 * scan result accepts only while the app is on that host.
 */
public class DpPlayerAddActivityTest extends JobTest {

    @Test
    public void addsThePlayerOfTheHostByItsCode() {
        Account a = newAccount();
        // The host's id is a fresh gateway id with a fixed suffix appended; it is bound with the
        // device type host.
        String host = newGatewayXid() + "AB111H";
        bindGateway(a, host, "host", "V1.0.0102", "Host");
        signIn(a);
        phone.tap("Devices");
        phone.tap("right_ib");
        phone.waitSeconds(1);
        phone.tap("Music player");
        phone.waitSeconds(1);
        assertScreen(DpPlayerAddActivity.class);
        phone.tap("Next");

        // A code other than the host's id is refused with player_tip2. Unplugging the host before
        // the next scan gives the offline message, and plugging it back in lets the third scan
        // reach the ready-to-add text.
        scan("PL0000000001");
        assertToast(R.string.player_tip2);
        phone.tap("finish");
        standIns().unplug(host);
        scan(host);
        assertToast(R.string.yk_not_online);
        phone.tap("finish");
        standIns().plugIn(host);
        scan(host);
        assertEquals("The player is ready to be added", ((TextView) phone.find("bind")).getText().toString());

        phone.tap("btn_add");
        phone.waitSeconds(1);
        assertScreen(DpEditEquipmentActivty.class);
        phone.tap("Save");
        phone.waitSeconds(2);
        assertScreen(DpMain.class);
        phone.find("Music player");
    }

    private void scan(String code) {
        assertScreen(DpMipcaActivityCapture.class);
        Host.scan(code);
        phone.waitSeconds(1);
        assertScreen(DpPlayerScanResutlActvity.class);
    }
}
