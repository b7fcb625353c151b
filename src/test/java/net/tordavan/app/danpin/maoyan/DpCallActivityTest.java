/*
 * Drives a doorbell call end to end. A pushed YK_Call message for a bound doorbell's serial opens
 * DpCallActivity and starts CallService, and either call button stops that service. ring is called
 * twice in one test: the first call is answered into DpDoorBellActivity with the online toast, and
 * after returning to DpMain the second is hung up, landing back on DpMain.
 */
package net.tordavan.app.danpin.maoyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

public class DpCallActivityTest extends JobTest {

    /**
     * Builds the push from the serial returned by addDoorBell; settle lets the app process it
     * before the screen and the service event are checked.
     */
    private void ring(String serial) {
        Host.push("{\"method\":\"YK_Call\",\"dev_sn\":\"" + serial + "\",\"fid\":\"f1.jpg\",\"upload\":1,\"type\":1}");
        phone.settle();
        assertScreen(DpCallActivity.class);
        assertTrue("it rings", phone.events().contains("service started: CallService"));
    }

    @Test
    public void aRingOpensTheCallScreenWhichAnswersIntoTheVideoOrHangsUp() {
        Account a = newAccount();
        String xid = newGatewayXid();
        String hw = bindGateway(a, xid);
        String serial = addDoorBell(a, hw, xid, "Front door", "1700000000004");
        signIn(a);
        phone.tap("Devices");
        phone.waitSeconds(1);

        ring(serial);
        phone.tap("call_btn3");
        assertTrue("the ring stops", phone.events().contains("service stopped: CallService"));
        assertScreen(DpDoorBellActivity.class);
        assertEquals("the call is open", RuntimeEnvironment.getApplication().getString(R.string.maoyan_online),
                ShadowToast.getTextOfLatestToast());
        phone.tap("left_ib");
        assertScreen(DpMain.class);

        ring(serial);
        phone.tap("call_btn1");
        assertTrue(phone.events().contains("service stopped: CallService"));
        assertScreen(DpMain.class);
    }
}
