/*
 * Both tests enter the home network, reach the hotspot screen and then move the phone onto the
 * gateway's hotspot. The screen is expected to hand the home Wi-Fi to the gateway and read back
 * its id and firmware. The first test binds that gateway, checks that the backend lists it, and
 * later sends a Wi-Fi again from the gateway's settings. The second test checks the hotspot
 * screen's toasts for missing input and the error shown when the gateway is given a wrong
 * password.
 */
package net.tordavan.app.danpin.ui.addmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 12: add a gateway in AP mode (the phone on the gateway's hotspot), and change its Wi-Fi the
 * same way from its settings (job 52).
 */
public class DpAddApStepTwoActivityTest extends JobTest {

    /**
     * The name of the gateway's hotspot; the screens wait until phone.wifi reports it.
     */
    private static final String HOTSPOT = "HOMEPRO_E6F7";

    @Test
    public void aGatewayOnItsHotspotTakesTheHomeWifiIsBoundAndLaterChangesItsWifiTheSameWay() {
        Account a = newAccount();
        signIn(a);
        openHotspotScreen(false);
        phone.wifi(HOTSPOT);
        // Polls for up to ten seconds, since the screen sees the hotspot and the gateway's answer
        // only as time passes.
        assertTrue(waitUntil(10, () -> phone.top() instanceof DpAddApStepTwoActivity
                && string(R.string.connect_success).equals(text("stateText"))));
        // The firmware version comes from the gateway over its hotspot, not from anything the user
        // typed.
        assertEquals("V2.0.0300", phone.top().getIntent().getStringExtra("version"));
        phone.tap("finish");
        assertScreen(DpEditEquipmentActivty.class);
        phone.tap("Save");
        phone.waitSeconds(1);
        assertScreen(DpMain.class);
        JsonObject bound = backend("queryhardwarelist", "user_id", a.userId, "access_token", a.token)
                .getAsJsonArray("content").get(0).getAsJsonObject();
        // The bound id is the one the gateway reported; the new account has this gateway alone, so
        // it is the list's first entry.
        assertEquals("01A2B3C4D5E6F7", bound.get("hardware_no").getAsString());

        // later (the gateway has restarted on the home Wi-Fi): its settings, "more" (its firmware
        // takes a new Wi-Fi in AP mode)
        phone.waitSeconds(2);
        phone.tap("Me");
        phone.tap("mediaDevice");
        phone.waitSeconds(1);
        phone.tap("Gateway");
        phone.tap("right_tv");
        assertScreen(HardWareConfigActivity.class);
        openHotspotScreen(true);
        phone.wifi(HOTSPOT);
        assertTrue(waitUntil(10, () -> phone.top() instanceof DpMain));
        assertTrue(ShadowToast.showedToast(string(R.string.modify_device_success)));
    }

    @Test
    public void theHotspotScreenWaitsForTheHotspotAndTheGatewayIdAndShowsTheGatewaysError() {
        Account a = newAccount();
        signIn(a);
        openHotspotScreen(false);
        phone.tap("ap_next");
        // With no hotspot name the next button only shows one toast; with the name typed but no
        // gateway id read, it shows another.
        assertEquals(string(R.string.wifi_ap_tip4), ShadowToast.getTextOfLatestToast());
        phone.type("ssid_et", HOTSPOT);
        phone.tap("ap_next");
        assertEquals(string(R.string.wifi_ap_tip5), ShadowToast.getTextOfLatestToast());

        // Going back to the Wi-Fi step to enter a wrong password makes the gateway fail to join
        // the home network and report it.
        phone.back();
        phone.type("pwd", "wrong-password");
        phone.tap("Next");
        phone.wifi(HOTSPOT);
        assertTrue(waitUntil(10, () -> ShadowToast.showedToast(string(R.string.wifi_ap_tip10))));
        assertScreen(DpAddApStepTwoActivity.class);
        assertEquals(string(R.string.connect_fail_tip1), text("tip"));
    }

    /** Add a gateway in hotspot mode (or, saving, the settings' next step): the home Wi-Fi, then the hotspot screen. */
    private void openHotspotScreen(boolean save) {
        // With save set the test is already on the gateway's settings, one tap from the Wi-Fi
        // step; otherwise the add path goes through the device tab, the gateway kind and the AP
        // check box.
        if (save) {
            phone.tap("next");
        } else {
            phone.tap("Devices");
            phone.tap("right_ib");
            phone.tap("Gateway");
            phone.tap("ap_check");
            phone.tap("next");
        }
        assertScreen(DpAddHardWareConnectWifiActivity.class);
        phone.type("ssid", "HomeWiFi");
        phone.type("pwd", "12345678");
        phone.tap("Next");
        assertScreen(DpAddHardWareConnectApActivity.class);
    }
}
