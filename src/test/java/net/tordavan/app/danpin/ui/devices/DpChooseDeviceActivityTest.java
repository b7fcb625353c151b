/*
 * Checks the add-device chooser opened from the Devices tab's "+" button. An infrared TV remote is
 * added through a confirmation dialog and the equipment editor, then its own screen opens. On a
 * host-type gateway, saving first asks for the area and the TV screen opens exactly once. Without
 * a gateway, and with a gateway only shared to the user, adding is refused with a message.
 */
package net.tordavan.app.danpin.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class DpChooseDeviceActivityTest extends JobTest {

    @Test
    public void addsAnIrRemoteAfterTheTipAndOpensItsScreen() {
        Account a = newAccount();
        bindGateway(a, newGatewayXid());
        signIn(a);
        openChooser();
        // Lock motor only shows a tip toast; the test then goes on to the infrared remotes from
        // the same chooser.
        phone.tap("Lock motor");
        assertToast(R.string.host_lockmoto_tip);

        phone.tap("Infrared remotes");
        phone.tap("TV");
        // The confirmation dialog's text is checked before OK adds the remote and opens the editor
        // with TV as its title.
        assertEquals("Point the remote at the infrared device while learning its buttons. Add this remote?", text("message"));
        phone.tap("OK");
        phone.waitSeconds(1);
        assertScreen(DpEditEquipmentActivty.class);
        assertEquals("TV", text("title_et"));
        phone.tap("Save");
        phone.waitSeconds(1);
        assertScreen(DpTVActivity.class);
    }

    @Test
    public void onAHostTheRemotesScreenOpensOnceItsAreaIsSaved() {
        Account a = newAccount();
        // The xid is extended with A1111K and bound as a host at V1.0.0102, named Home host.
        bindGateway(a, newGatewayXid() + "A1111K", "host", "V1.0.0102", "Home host");
        signIn(a);
        openChooser();
        phone.tap("Infrared remotes");
        phone.tap("TV");
        phone.tap("OK");
        phone.waitSeconds(1);
        phone.tap("Save");
        phone.waitSeconds(1);
        assertTrue(ShadowToast.showedToast(string(R.string.area_save)));
        // Counting opens in the event log fails both when the TV screen is missing and when it
        // opens twice.
        assertEquals(1, Collections.frequency(phone.events(), "opened: DpTVActivity"));
    }

    @Test
    public void addingNeedsAGatewayThisUserAdministers() {
        Account a = newAccount();
        // A user with no gateway gets the add-a-gateway dialog, which the test dismisses before
        // trying again.
        signIn(a);
        openChooser();
        phone.tap("Smart switch");
        assertEquals("Add a gateway first", text("message"));
        phone.tap("Got it");
        phone.tap("Cancel");

        // a gateway another user bound and shared with this one
        Account owner = newAccount();
        // The owner binds a gateway and draws a share code. The second account joins through
        // sharingequipment, so it sees the gateway but does not administer it.
        String hardwareId = bindGateway(owner, newGatewayXid());
        String code = backend("updatecode", "user_id", owner.userId, "access_token", owner.token,
                "hardware_id", hardwareId).get("code").getAsString();
        backend("sharingequipment", "user_id", a.userId, "access_token", a.token, "code", code);
        openChooser();
        phone.tap("Smart switch");
        assertEquals("Only the gateway administrator can do this", text("message"));
    }

    /** The home's "+" (sign-in ends on the user centre); the chooser loads the user's gateways. */
    private void openChooser() {
        phone.tap("Devices");
        phone.tap("right_ib");
        // Waits for the user's gateways to load before the chooser is checked.
        phone.waitSeconds(1);
        assertScreen(DpChooseDeviceActivity.class);
    }
}
