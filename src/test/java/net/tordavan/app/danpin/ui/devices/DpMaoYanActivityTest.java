/*
 * Checks the peephole screen for two door bells. The front bell shares its last argument with a
 * lock; the back bell has none. On the front bell, holding the talk key changes its label, a wrong
 * password is refused, and a right one unlocks, which the backend's device status confirms through
 * status. On the back bell there is no lock log, and the unlock key leads to device search
 * instead.
 */
package net.tordavan.app.danpin.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.maoyan.DpEditMaoYanActivity;
import net.tordavan.app.danpin.ui.addmedia.DpSearchEquipmentActivity;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DpMaoYanActivityTest extends JobTest {

    /**
     * Sends a single touch event with the given action, so the test can press and release
     * separately and check the label in between.
     */
    private void hold(String name, int action) {
        phone.find(name).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * Opens the unlock dialog, types the password and confirms. The wait lets the reply arrive as
     * a toast.
     */
    private void unlock(String password) {
        phone.tap("iv_unlock");
        phone.type("input", password);
        phone.tap("right");
        phone.waitSeconds(1);
    }

    /** The state the gateway relay's stand-in reports for the device (its list row's status). */
    private static String status(Account a, String equipmentNo) {
        // Walks every gateway's equipments and returns the first status value of the matching
        // number, or null when no gateway lists it.
        for (JsonElement hw : backend("querymyequipmentalllist", "user_id", a.userId, "access_token", a.token)
                .getAsJsonArray("content")) {
            for (JsonElement e : hw.getAsJsonObject().getAsJsonArray("equipments")) {
                JsonObject o = e.getAsJsonObject();
                if (equipmentNo.equals(o.get("equipment_no").getAsString())) {
                    return o.getAsJsonArray("statuses").get(0).getAsJsonObject().get("status_valve").getAsString();
                }
            }
        }
        return null;
    }

    @Test
    public void thePeepholeShowsItsCallTalksUnlocksItsLockAndWithoutOneOffersToBindOne() {
        Account a = newAccount();
        String xid = newGatewayXid();
        String hw = bindGateway(a, xid);
        // The front bell and the lock are added with the same last argument. The back bell's value
        // differs, and the second half of the test shows that bell's screen without a lock.
        addDoorBell(a, hw, xid, "Front door", "1700000000001");
        String lock = addDevice(a, hw, xid, "yuemas", "Door lock", "1700000000001");
        addDoorBell(a, hw, xid, "Back door", "1700000000002");
        signIn(a);
        phone.tap("Devices");

        phone.item("list", 0);
        assertScreen(DpMaoYanActivity.class);
        assertEquals("Front door", ((TextView) phone.find("title_tv")).getText().toString());
        assertEquals("the call is open", string(R.string.maoyan_online), ShadowToast.getTextOfLatestToast());

        hold("iv_talk", MotionEvent.ACTION_DOWN);
        assertTrue(phone.shows(string(R.string.yk_stop)));
        hold("iv_talk", MotionEvent.ACTION_UP);
        assertTrue(phone.shows(string(R.string.yk_speak)));

        // 999999 gives the password-error toast. 123456 opens the lock, after which the lock's
        // status in the backend reads unlock.
        unlock("999999");
        assertEquals(string(R.string.pppp_status_pwd_error), ShadowToast.getTextOfLatestToast());
        unlock("123456");
        assertEquals(string(R.string.yuemas_open), ShadowToast.getTextOfLatestToast());
        assertEquals("unlock", status(a, lock));

        phone.tap("right_tv");
        assertScreen(DpEditMaoYanActivity.class);
        phone.back();
        // Two backs leave the edit screen and the peephole and return to the main list.
        phone.back();
        assertScreen(DpMain.class);

        phone.item("list", 1);
        assertEquals("Back door", ((TextView) phone.find("title_tv")).getText().toString());
        // Without a lock, the back bell offers no lock log, and tapping unlock goes to device
        // search after half a second.
        assertFalse("no lock, so no lock log", phone.shows("ll_record"));
        phone.tap("iv_unlock");
        phone.waitSeconds(0.5);
        assertScreen(DpSearchEquipmentActivity.class);
    }
}
