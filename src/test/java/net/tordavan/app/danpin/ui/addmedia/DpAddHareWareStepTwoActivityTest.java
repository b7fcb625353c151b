/*
 * Walks gateway pairing by QR code. openScanner reaches DpMipcaActivityCapture, and scan hands a
 * code to Host.scan and waits; the app then routes to Wi-Fi entry or shows why the code is
 * refused. The first test waits in real time for connect_success, names the gateway and checks the
 * binding on the backend. The second covers refused codes, empty fields and a wrong password that
 * runs the app's clock to connect_fail.
 */
package net.tordavan.app.danpin.ui.addmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.common.DpMipcaActivityCapture;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import com.google.gson.JsonObject;
import standin.Host;

/** Job 11: add a gateway by its QR code and smart-config. */
public class DpAddHareWareStepTwoActivityTest extends JobTest {

    @Test
    public void aScannedGatewayHearsTheWifiByQrSmartConfigAndIsBoundAndNamed() {
        Account a = newAccount();
        String xid = newGatewayXid();
        signIn(a);
        openScanner();
        scan(xid);
        assertScreen(DpAddHardWareConnectWifiActivity.class);
        phone.type("ssid", "HomeWiFi");
        phone.type("pwd", "12345678");
        phone.tap("Next");
        assertScreen(DpAddHareWareStepTwoActivity.class);
        // the gateway hears the Wi-Fi, joins it and reaches the relay
        assertTrue(waitUntil(10, () -> string(R.string.connect_success).equals(text("stateText"))));

        phone.tap("finish");
        assertTrue(waitUntil(5, () -> phone.top() instanceof DpEditEquipmentActivty));
        phone.type("title_et", "Hall gateway");
        phone.tap("Save");
        assertTrue(waitUntil(5, () -> phone.top() instanceof DpMain));
        JsonObject bound = backend("queryhardwarelist", "user_id", a.userId, "access_token", a.token)
                .getAsJsonArray("content").get(0).getAsJsonObject();
        // The bound record keeps the scanned code as hardware_no and the SSID typed on the Wi-Fi
        // screen as wifi_account.
        assertEquals(xid, bound.get("hardware_no").getAsString());
        assertEquals("HomeWiFi", bound.get("wifi_account").getAsString());
        phone.waitSeconds(2);
        // Tapping cancel only when a dialog is open keeps the test passing whether or not one is
        // shown.
        if (phone.dialog() != null) {
            phone.tap(string(R.string.cancel)); // the home may offer the new gateway's firmware update
        }
        // Opening the gateway title list shows the name saved on the edit screen.
        phone.tap("title_ll");
        assertEquals("Hall gateway", text("title"));
    }

    @Test
    public void codesThatCannotBeAddedAndAGatewayThatNeverJoinsAreTurnedAway() {
        Account a = newAccount();
        Account other = newAccount();
        String mine = newGatewayXid();
        // Two accounts bind one gateway each, so the scanner meets both a code bound by someone
        // else and one bound by this user.
        bindGateway(a, mine);
        String theirs = newGatewayXid();
        bindGateway(other, theirs);
        signIn(a);
        openScanner();

        // An empty read gives scan_fail, and Back returns to the step before the scanner, whose
        // next reopens it; a short code gives scan_error.
        scan("");
        assertEquals(string(R.string.scan_fail), ShadowToast.getTextOfLatestToast());
        phone.back();
        phone.tap("next");
        scan("2B0001");
        assertEquals(string(R.string.scan_error), ShadowToast.getTextOfLatestToast());
        // A code bound to another account shows have_binding; one bound to this account shows
        // user_have_binding, and OK leaves the scanner for DpAddHareWareStepOneActivity.
        scan(theirs);
        assertEquals(string(R.string.have_binding), text("message"));
        phone.tap("Got it");
        scan(mine);
        assertEquals(string(R.string.user_have_binding), text("message"));
        phone.tap("OK");
        assertScreen(DpAddHareWareStepOneActivity.class);

        phone.tap("next");
        // Empty Wi-Fi fields are refused in order: SSID first, with the field name put before
        // can_not_empty, then the password.
        scan(newGatewayXid());
        phone.tap("Next");
        assertEquals("ssid" + string(R.string.can_not_empty), ShadowToast.getTextOfLatestToast());
        phone.type("ssid", "HomeWiFi");
        phone.tap("Next");
        assertEquals(string(R.string.pwd_can_not_empty), ShadowToast.getTextOfLatestToast());
        assertScreen(DpAddHardWareConnectWifiActivity.class);
        phone.type("pwd", "wrong-password");
        phone.tap("Next");
        phone.waitSeconds(3); // a gateway given a wrong password never joins (a right one joins after 2 s)
        ShadowLooper.idleMainLooper(58, TimeUnit.SECONDS); // then the app's clock runs to its timeout
        phone.settle();
        assertEquals(string(R.string.connect_fail), text("stateText"));
    }

    /**
     * Shared route from the home's add menu to the scanner, through the Gateway tile and the step
     * before it.
     */
    private void openScanner() {
        phone.tap("Devices");
        phone.tap("right_ib");
        phone.tap("Gateway");
        phone.tap("next");
        assertScreen(DpMipcaActivityCapture.class);
    }

    /** The camera reads the code (the scanner must be scanning); the app's checks follow. */
    private void scan(String code) {
        assertTrue("the scanner is scanning", Host.scan(code));
        // The one-second wait lets the app's code checks run before the caller asserts on toasts
        // or screens.
        phone.waitSeconds(1);
    }
}
