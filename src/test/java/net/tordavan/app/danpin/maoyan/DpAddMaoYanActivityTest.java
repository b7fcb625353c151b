/*
 * Walks the peephole add screen, which fills its network name from the Wi-Fi the phone reports.
 * The tests press step_btn through the Wi-Fi step, the QR code and the wait. The screen then shows
 * either the added tip (step 7) or the failure tip (step 6). Idling the main looper for 11 seconds
 * lets the door-bell cloud read the code and ask to add the peephole. So the outcome depends on
 * whether the typed name and password match the network the peephole joins. The last test bypasses
 * the peephole and sends the cloud's result straight to the screen as a broadcast.
 */
package net.tordavan.app.danpin.maoyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.TcpReceiveBroadCast;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class DpAddMaoYanActivityTest extends JobTest {

    /** From the home screen's "+" to the Wi-Fi step of the add screen. */
    private void openAddScreen() {
        // The "+" on the device tab lists device kinds; the peephole entry is found by its string
        // resource, so the tap follows the app's language.
        phone.tap("Devices");
        phone.tap("right_ib");
        phone.tap(string(R.string.yikang_maoyan));
        phone.waitSeconds(0.5);
        assertScreen(DpAddMaoYanActivity.class);
        // Leaves the intro step, so callers start on the Wi-Fi step with its name and password
        // fields.
        phone.tap("step_btn");
    }

    @Test
    public void aPeepholeReadsTheQrCodeIsAddedAndNamedOnTheSettingsScreen() {
        Account a = newAccount();
        String xid = newGatewayXid();
        bindGateway(a, xid);
        signIn(a);
        // The network is set before the add screen opens because the screen fills its name field
        // from it.
        phone.wifi("HomeWiFi");

        openAddScreen();
        assertEquals("HomeWiFi", ((TextView) phone.find("step2_SSID")).getText().toString());
        phone.type("step2_password", "12345678");
        // Two taps lead from the Wi-Fi step to the QR code step, where the code must already be
        // drawn.
        phone.tap("step_btn");
        phone.tap("step_btn");
        assertNotNull("the QR code for the peephole", ((ImageView) phone.find("step_iv")).getDrawable());
        phone.tap("step_btn");
        assertTrue(phone.shows(string(R.string.maoyan_step5_tip)));

        // The peephole reads the code, joins the Wi-Fi and asks to be added; the app accepts.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        phone.waitSeconds(0.5);
        assertTrue(phone.shows(string(R.string.maoyan_step7_tip)));
        // From the added step the button leads to the edit screen, where the peephole gets its
        // name; saving returns home with that name listed.
        phone.tap("step_btn");
        phone.waitSeconds(0.5);
        assertScreen(DpEditEquipmentActivty.class);
        phone.type("title_et", "Front door");
        phone.tap(string(R.string.save));
        phone.waitSeconds(1);
        assertScreen(DpMain.class);
        assertTrue(phone.shows("Front door"));
    }

    @Test
    public void theWiFiNameTypedOverTheDetectedOneGoesIntoTheQrCode() {
        Account a = newAccount();
        bindGateway(a, newGatewayXid());
        signIn(a);
        phone.wifi("GuestWiFi");
        openAddScreen();
        assertEquals("GuestWiFi", text("step2_SSID"));
        // The typed name must override the detected one: only HomeWiFi with this password is a
        // network the peephole joins, so reaching step 7 proves the typed name went into the code.
        phone.type("step2_SSID", "HomeWiFi");
        phone.type("step2_password", "12345678");
        phone.tap("step_btn");
        phone.tap("step_btn");
        phone.tap("step_btn");
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        phone.waitSeconds(0.5);
        assertTrue("the peephole joined the typed network", phone.shows(string(R.string.maoyan_step7_tip)));
    }

    @Test
    public void withAnotherWiFiPasswordNoPeepholeAsksToBeAddedAndTheAddFails() {
        Account a = newAccount();
        bindGateway(a, newGatewayXid());
        signIn(a);
        phone.wifi("HomeWiFi");
        openAddScreen();
        // Only the password differs, so the peephole never asks to be added and the wait ends on
        // the failure tip.
        phone.type("step2_password", "87654321");
        phone.tap("step_btn");
        phone.tap("step_btn");
        phone.tap("step_btn");
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        phone.waitSeconds(0.5);
        assertTrue(phone.shows(string(R.string.maoyan_step6_tip)));
    }

    @Test
    public void addResults4000And4407EndOnStep7AndTheOthersOnTheFailureStep() {
        Account a = newAccount();
        String xid = newGatewayXid();
        bindGateway(a, xid);
        signIn(a);
        phone.wifi("HomeWiFi");
        // 4000 and 4407 count as added and 4002 and 4412 as failures; each round starts from home,
        // so openAddScreen finds the device tab.
        for (int code : new int[]{4000, 4407, 4002, 4412}) {
            openAddScreen();
            phone.tap("step_btn");
            phone.tap("step_btn");
            phone.tap("step_btn");
            // The door-bell cloud's answer, as MaoyanService passes it on.
            Intent message = new Intent(TcpReceiveBroadCast.MY_RECEIVER_ACTION);
            // The same reqid is sent each round; the screen is expected to act on the method and
            // code alone.
            message.putExtra(TcpReceiveBroadCast.MY_MESSAGE, "{\"method\":\"on_addbdy_result\",\"reqid\":\"r1\",\"code\":" + code + "}");
            RuntimeEnvironment.getApplication().sendBroadcast(message);
            phone.waitSeconds(0.2);
            boolean added = code == 4000 || code == 4407;
            assertTrue("code " + code, phone.shows(string(added ? R.string.maoyan_step7_tip : R.string.maoyan_step6_tip)));
            // Two backs must reach home whichever tip was shown, or the next round's taps would
            // start on the wrong screen.
            phone.back();
            phone.back();
            assertScreen(DpMain.class);
        }
    }
}
