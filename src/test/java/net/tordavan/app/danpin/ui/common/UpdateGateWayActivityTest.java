/*
 * Checks a gateway's firmware update and its Wi-Fi change. Each test binds a new gateway reporting
 * V1.0.0100, signs in, and reaches the gateway through the user centre's media-device list. The
 * update screen must show V1.0.0102 as the new version and then as the current one. The Wi-Fi
 * change is checked twice. Once it succeeds and ends on the equipment editor. Once it fails: an
 * empty password is refused, and a wrong one keeps the gateway away until the app's timeout.
 */
package net.tordavan.app.danpin.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.user.DpResetWifiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Job 52: a gateway's firmware update and its Wi-Fi change by smart-config. */
public class UpdateGateWayActivityTest extends JobTest {

    @Test
    public void anOldGatewayIsUpdatedFromItsRowAndTakesANewWifiBySmartConfig() {
        Account a = newAccount();
        bindOldGateway(a);
        signIn(a);
        phone.tap("Me");
        phone.tap("mediaDevice");
        phone.waitSeconds(1);
        phone.tap("update");
        assertScreen(UpdateGateWayActivity.class);
        // The current version appears asynchronously, so the check polls for up to 5 seconds
        // instead of reading it once.
        assertTrue(waitUntil(5, () -> "V1.0.0100".equals(text("cur_version"))));
        assertEquals("V1.0.0102", text("new_version"));
        phone.tap("update");
        // Both conditions must hold at the same time. The earlier updating and success toasts are
        // then checked through showedToast, because the latest toast is the restart one.
        assertTrue(waitUntil(10, () -> ShadowToast.showedToast(string(R.string.tip_restart))
                && "V1.0.0102".equals(text("cur_version"))));
        assertTrue(ShadowToast.showedToast(string(R.string.tip_updateing)));
        assertTrue(ShadowToast.showedToast(string(R.string.tip_success)));
        assertEquals(string(R.string.is_new_version), text("tip"));

        // Two backs leave the update screen and the media-device list, so openWifiChange can start
        // again from the Me tab.
        phone.back();
        phone.back();
        openWifiChange();
        phone.type("ssid", "HomeWiFi");
        phone.type("pwd", "12345678");
        phone.tap(string(R.string.submit));
        assertTrue(waitUntil(10, () -> phone.top() instanceof DpEditEquipmentActivty));
        assertEquals(string(R.string.modify_device_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWifiChangeNeedsBothFieldsAndFailsWhenTheGatewayNeverComesBack() {
        Account a = newAccount();
        bindOldGateway(a);
        signIn(a);
        openWifiChange();
        phone.type("ssid", "HomeWiFi");
        phone.tap(string(R.string.submit));
        // With only the SSID filled, the toast is the field name "pwd" joined directly to the
        // can-not-empty string.
        assertEquals("pwd" + string(R.string.can_not_empty), ShadowToast.getTextOfLatestToast());
        phone.type("pwd", "wrong-password");
        phone.tap(string(R.string.submit));
        phone.waitSeconds(3); // with a wrong password the gateway cannot join (a right one joins after 2 s)
        ShadowLooper.idleMainLooper(58, TimeUnit.SECONDS); // then the app's clock runs to its timeout
        // Runs the work released by idling the looper, so that the failure toast and the return to
        // the Wi-Fi screen can be read.
        phone.settle();
        assertEquals(string(R.string.modify_fail), ShadowToast.getTextOfLatestToast());
        assertScreen(DpResetWifiActivity.class);
    }

    /** Binds a gateway as it left the factory, before the latest firmware. */
    private static void bindOldGateway(Account a) {
        // Each call takes a fresh xid, so every test gets its own gateway. The name Home is the
        // row openWifiChange taps, and V1.0.0100 is the version the update screen must first show
        // as current.
        bindGateway(a, newGatewayXid(), "gateway", "V1.0.0100", "Home");
    }

    /** The gateway's settings, "more": its firmware takes a new Wi-Fi by smart-config. */
    private void openWifiChange() {
        phone.tap("Me");
        phone.tap("mediaDevice");
        phone.waitSeconds(1);
        phone.tap("Home");
        phone.tap("right_tv");
        assertScreen(DpResetWifiActivity.class);
    }
}
