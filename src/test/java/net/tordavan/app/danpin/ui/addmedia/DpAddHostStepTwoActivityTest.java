/*
 * Adds a smart host by QR code. A code of the accepted form opens DpAddHostStepTwoActivity, which
 * reaches connect_success without any Wi-Fi entry; finishing and saving binds it with
 * hardware_type host. Codes of any other form stay on the scanner with the player_tip2 message.
 * The helpers reach the scanner through the Host tile and a "Next" button.
 */
package net.tordavan.app.danpin.ui.addmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.common.DpMipcaActivityCapture;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;

import standin.Host;

/** Job 13: add a smart host by its QR code. */
public class DpAddHostStepTwoActivityTest extends JobTest {

    @Test
    public void aScannedHostOnTheNetworkIsBoundAsAHost() {
        Account a = newAccount();
        signIn(a);
        openScanner();
        scan("A1B2C3D4E5F6A7B8111H");
        assertScreen(DpAddHostStepTwoActivity.class);
        phone.tap("Got it");
        assertTrue(waitUntil(5, () -> phone.top().getString(R.string.connect_success).equals(text("stateText"))));
        phone.tap("finish");
        assertTrue(waitUntil(5, () -> phone.top() instanceof DpEditEquipmentActivty));
        phone.tap("Save");
        assertTrue(waitUntil(5, () -> phone.top() instanceof DpMain));
        JsonObject bound = backend("queryhardwarelist", "user_id", a.userId, "access_token", a.token)
                .getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals("A1B2C3D4E5F6A7B8111H", bound.get("hardware_no").getAsString());
        assertEquals("host", bound.get("hardware_type").getAsString());
    }

    @Test
    public void onlyTwentyCharacterCodesEndingIn111AndACapitalAreHosts() {
        signIn(newAccount());
        openScanner();
        // Each code breaks one rule: a digit as the last character, 112 in place of 111, and a
        // length of fourteen.
        for (String code : new String[]{"A1B2C3D4E5F6A7B81119", "A1B2C3D4E5F6A7B8112H", "1A2B3C4D5E6F70"}) {
            scan(code);
            // The code is the assertion message, so a failure names the code that was let through.
            assertEquals(code, phone.top().getString(R.string.player_tip2), text("message"));
            phone.tap("Got it");
        }
        assertScreen(DpMipcaActivityCapture.class);
    }

    private void openScanner() {
        phone.tap("Devices");
        phone.tap("right_ib");
        phone.tap("Host");
        phone.tap("Next");
        assertScreen(DpMipcaActivityCapture.class);
    }

    /** The camera reads the code (the scanner must be scanning); the app's checks follow. */
    private void scan(String code) {
        assertTrue("the scanner is scanning", Host.scan(code));
        phone.waitSeconds(1);
    }
}
