/*
 * Opens the controller from its home row and reads the state shown: door, temperature, humidity
 * and light. It then sends a window command, a custom relay key, a rename, an unlock and a log
 * request, and checks each reply on screen.
 */
package net.tordavan.app.danpin.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DpJDTActivityTest extends JobTest {

    /** Job 36: the status chain fills the screen; window, relay, rename, unlock and log reach the device and back. */
    @Test
    public void theControllerShowsItsStateAndTakesCommands() {
        Account a = newAccount();
        String xid = newGatewayXid();
        addDevice(a, bindGateway(a, xid), xid, "jdt", "Balcony door", "1_2");
        signIn(a);
        phone.tap("Devices");
        phone.item("list", 0);
        // Two seconds let the reported state reach the screen before its four readings are
        // compared.
        phone.waitSeconds(2);
        assertScreen(DpJDTActivity.class);
        assertEquals("Door closed", text("jdt_door_tv"));
        assertEquals("24°C", text("jdt_temperture"));
        assertEquals("50%Rh", text("jdt_humidity"));
        assertEquals("300lux", text("jdt_light"));

        phone.tap("jdt_window_open");
        phone.waitSeconds(1);
        // After the window command, the button's background must be the open drawable, read from
        // the resource it was created from.
        assertEquals(R.drawable.jdt_window_open, shadowOf(phone.find("jdt_window_open").getBackground()).getCreatedFromResId());

        phone.tap("jdt_btn_custom1");
        phone.waitSeconds(1);
        // Custom key 1's toast joins the number 1 and the open string.
        assertEquals("1" + string(R.string.open), ShadowToast.getTextOfLatestToast());

        // A long tap opens rename. Confirming with an empty name is refused with an error toast,
        // then Fan is saved and shown on the button.
        phone.longTap("jdt_btn_custom2");
        phone.tap("right");
        assertToast(R.string.jdt_edit_erorr);
        phone.type("input", "Fan");
        phone.tap("right");
        phone.waitSeconds(1);
        assertToast(R.string.modify_device_success);
        assertEquals("Fan", text("jdt_btn_custom2"));

        phone.tap("jdt_lock_iv");
        phone.waitSeconds(1);
        assertEquals(string(R.string.jdt_lock_open), text("jdt_lock_tv"));

        phone.tap("jdt_control_log");
        assertScreen(DpWebViewActivity.class);
    }
}
