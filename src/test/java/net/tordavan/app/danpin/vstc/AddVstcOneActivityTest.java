/*
 * Tests adding an IP camera through the "+" chooser. openChooser builds the starting state and
 * keeps the account and the gateway's hardware id in fields, so the checks can query the backend
 * later. soundPlays advances the main looper past the sound's timer. The first test follows the
 * successful path through both add screens and the naming screen, and the second test checks the
 * refusals along the way.
 */
package net.tordavan.app.danpin.vstc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.JsonObject;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.devices.DpChooseDeviceActivity;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Job 18: an IP camera is added from the home "+" screen: the phone's Wi-Fi is sent to it by
 * sound, then its id, user and password bind it to the gateway and it is named.
 */
public class AddVstcOneActivityTest extends JobTest {
    /**
     * Set by openChooser, which both tests call first.
     */
    private Account account;
    private String hardwareId;

    /** A signed-in user with a gateway, on a phone on the home Wi-Fi, at the "+" screen. */
    private void openChooser() {
        account = newAccount();
        String xid = newGatewayXid();
        hardwareId = bindGateway(account, xid);
        signIn(account);
        // The phone joins a named Wi-Fi before the chooser opens, because the first add screen
        // must show that SSID in its ssid field.
        phone.wifi("HomeWiFi");
        phone.tap("Devices");
        phone.tap("right_ib");
    }

    /** The sound plays for 8.5 s before the result shows (a timer: no network to wait for). */
    private void soundPlays() {
        // Nine seconds of looper time passes the 8.5 s timer with half a second to spare, without
        // any real waiting.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(9));
        phone.settle();
    }

    @Test
    public void aCameraHearsTheWifiThenIsBoundAndNamed() {
        openChooser();
        phone.tap(string(R.string.juku_cctv));
        phone.waitSeconds(1);
        assertScreen(AddVstcOneActivity.class);
        phone.tap(string(R.string.step_next));
        assertEquals("HomeWiFi", text("ssid"));
        phone.type("pwd", "12345678");
        phone.tap(string(R.string.vstc_send_wifi));
        // The sending text must be on screen while the sound plays.
        phone.find(string(R.string.vstc_sending));
        soundPlays();
        // Sending again is tried once, so the second round must also run through to its result.
        phone.tap(string(R.string.vstc_send_again));
        phone.tap(string(R.string.vstc_send_wifi));
        soundPlays();
        phone.tap(string(R.string.step_next));

        assertScreen(AddVstcTwoActivity.class);
        // The id puts up to six digits from nanoTime between fixed letters, so repeated runs bind
        // different cameras. For example, 123456 gives VSTC123456ABCDE.
        String uid = "VSTC" + System.nanoTime() % 1000000 + "ABCDE";
        phone.type("vstc_uid_et", uid);
        phone.type("vstc_user_et", "admin");
        phone.type("vstc_pwd_et", "888888");
        phone.tap(string(R.string.device_bind));
        phone.waitSeconds(1);
        assertScreen(DpEditVstcActivity.class);
        assertEquals(uid, text("vstc_device_ID"));
        phone.type("title_et", "Front door");
        phone.tap(string(R.string.submit));
        phone.waitSeconds(1);

        assertScreen(DpMain.class);
        assertEquals("Front door", text("title"));
        // The backend must keep the camera under the gateway's hardware id, with type juku_camera.
        JsonObject camera = backend("queryequipmentlist", "user_id", account.userId, "access_token", account.token,
                "hardware_id", hardwareId).getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals("juku_camera", camera.get("type").getAsString());
        // remote must join user, password and id with commas, in that order.
        assertEquals("admin,888888," + uid, camera.get("remote").getAsString());
    }

    @Test
    public void addingNeedsLocationThePasswordAndTheCamerasIdUserAndPassword() {
        openChooser();
        // With location denied, choosing the camera gives please_open_gps and stays on the
        // chooser. Once location is granted, the same tap goes on to the add screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        phone.tap(string(R.string.juku_cctv));
        assertToast(R.string.please_open_gps);
        assertScreen(DpChooseDeviceActivity.class);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        phone.tap(string(R.string.juku_cctv));
        phone.waitSeconds(1);
        phone.tap(string(R.string.step_next));
        // Sending with the password empty must leave the pwd field on screen to be filled.
        phone.tap(string(R.string.vstc_send_wifi));
        phone.find("pwd");
        phone.type("pwd", "12345678");
        phone.tap(string(R.string.vstc_send_wifi));
        soundPlays();
        phone.tap(string(R.string.step_next));

        // Only the id is filled, so binding with an empty user and password must give
        // vstc_add_empty and stay on the second screen.
        phone.type("vstc_uid_et", "VSTC000001ABCDE");
        phone.tap(string(R.string.device_bind));
        assertToast(R.string.vstc_add_empty);
        assertScreen(AddVstcTwoActivity.class);
    }
}
