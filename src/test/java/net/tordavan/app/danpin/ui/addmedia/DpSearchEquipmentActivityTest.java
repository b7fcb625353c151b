package net.tordavan.app.danpin.ui.addmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DpSearchEquipmentActivityTest extends JobTest {

    @Test
    public void pairsASwitchThroughTheGatewayAndItShowsOnTheHome() {
        Account a = newAccount();
        bindGateway(a, newGatewayXid());
        signIn(a);
        openSearch();
        phone.tap("Guide");
        phone.waitSeconds(1);
        assertScreen(DpWebViewActivity.class);
        phone.back();
        pressTheTestButton();
        assertScreen(DpSearchEquipmentResultActivity.class);
        assertEquals("Smart switch", text("name"));
        phone.tap("Bind");
        phone.waitSeconds(1);
        assertScreen(DpEditEquipmentActivty.class);
        phone.type("title_et", "Hall light");
        phone.tap("Save");
        phone.waitSeconds(2);
        assertScreen(DpMain.class);
        phone.find("Hall light");
    }

    @Test
    public void noAnswerWhileTheGatewayIsUnpluggedOffersTryAgainAndBindingTwiceIsRefused() {
        Account a = newAccount();
        String xid = newGatewayXid();
        bindGateway(a, xid);
        signIn(a);
        // The unplugged gateway never answers the test press.
        standIns().unplug(xid);
        openSearch();
        pressTheTestButton();
        later(10); // the test press waits 10 s for the device
        assertEquals("No device found", text("title"));
        // The id asked for first, compared below to show that Try again asks for a new one.
        String firstNo = ((DpSearchEquipmentActivity) phone.top()).getIntent().getStringExtra("equipment_no");

        standIns().plugIn(xid);
        phone.tap("Try again");
        phone.waitSeconds(1);
        assertEquals("the tutorial shows again for a new id", "OK", text("right"));
        pressTheTestButton();
        assertScreen(DpSearchEquipmentResultActivity.class);
        assertNotEquals("id:" + firstNo, text("ID"));

        // a second tap before the first answer: the gateway has that device already
        phone.events();
        phone.tap("Bind");
        // The second tap goes out before the first answer, so the gateway already has the device.
        phone.tap("Bind");
        phone.waitSeconds(1);
        assertEquals("你已经添加过了，不能重复添加", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.events().contains("back to: DpMain"));
    }

    /** From the home's "+" (sign-in ends on the user centre): the switch tile; the tutorial shows. */
    private void openSearch() {
        phone.tap("Devices");
        phone.tap("right_ib");
        phone.waitSeconds(1);
        phone.tap("Smart switch");
        phone.waitSeconds(1);
        assertScreen(DpSearchEquipmentActivity.class);
    }

    /** OK on the tutorial (the switch is in pairing mode), then the test button once it shows. */
    private void pressTheTestButton() {
        phone.tap("OK");
        phone.waitSeconds(0.5);
        later(6); // the pairing frame goes out after 3 s, the test button shows 2 s later
        phone.waitSeconds(0.5);
        phone.tap("btn");
        phone.tap("OK");
        phone.waitSeconds(1);
    }

    /** The app's timers run this far ahead at once (the network keeps real time). */
    private void later(int seconds) {
        // Only the main looper's timers jump. Settling afterwards lets the work they started
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        phone.settle();
    }
}
