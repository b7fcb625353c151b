/*
 * Follows the app's handling of pushes from arrival to the screen they open, with a door-bell
 * paired and no screen on top. A call push only rings until its notification is tapped and then
 * opens the call screen. An alarm push opens the alarm list. A notice push lights the user
 * centre's dot and opens the notice screen. An alarm-type notice must use the app's alarm tone.
 * The steps share one signed-in session and run in this order, so each push meets the screens the
 * previous step left.
 */
package net.tordavan.app.danpin.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.maoyan.DpCallActivity;
import net.tordavan.app.danpin.maoyan.DpMaoYanAlarmActivity;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.ui.setting.DpNoticeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.Host;

public class MyReceiverTest extends JobTest {

    /** The person taps the push's notifications, the one of each push service, in turn. */
    private void tapBoth(String text) {
        // Settling first lets both notifications be posted before the first tap; the half-second
        // wait lets the screen they open come up.
        phone.settle();
        phone.tap(text);
        phone.tap(text);
        phone.waitSeconds(0.5);
    }

    @Test
    public void aCallOpensTheCallScreenAnAlarmItsPicturesAndANoticeIsKeptAndShown() {
        Account a = newAccount();
        String xid = newGatewayXid();
        String hw = bindGateway(a, xid);
        String serial = addDoorBell(a, hw, xid, "Front door", "1700000000005");
        signIn(a);
        // Opening the device tab and waiting lets the device list load before the two backs leave
        // the app, so the pushes arrive in the background.
        phone.tap("Devices");
        phone.waitSeconds(1);
        phone.back();
        phone.back();
        assertNull("the app has left the screen", phone.top());
        // The call's notification is tapped by the app's name, since the call push carries no text
        // of its own.
        String app = RuntimeEnvironment.getApplication().getString(R.string.app_name);

        // dev_sn is the serial addDoorBell returned, so the app can match this push to the
        // door-bell paired above.
        Host.push("{\"method\":\"YK_Call\",\"dev_sn\":\"" + serial + "\",\"fid\":\"f1.jpg\",\"upload\":1,\"type\":1}");
        phone.settle();
        assertNull("in the background a call only rings", phone.top());
        tapBoth(app);
        assertScreen(DpCallActivity.class);
        phone.back();

        Host.push("{\"method\":\"YK_Alarm\",\"dev_sn\":\"" + serial + "\",\"upload\":1,\"type\":2,\"content\":\"Motion at the door\"}");
        tapBoth("Motion at the door");
        assertScreen(DpMaoYanAlarmActivity.class);
        // The earlier call counts as a ring, so the list holds two rows, not just this alarm.
        assertEquals("the ring and the alarm", 2, ((ListView) phone.find("list")).getAdapter().getCount());
        phone.tap("left_ib");
        assertScreen(DpMain.class);

        Host.push("{\"type\":\"notice\",\"title\":\"Gateway news\",\"content\":\"Firmware 1.2 is out\",\"time\":\"2024-05-01 08:00:00\"}");
        phone.tap("Me");
        assertTrue("the user centre's red dot", phone.shows("red_tip_message"));
        tapBoth("Gateway news");
        assertScreen(DpNoticeActivity.class);
        assertTrue(phone.shows("Firmware 1.2 is out"));

        Host.push("{\"type\":\"alarm\",\"title\":\"Smoke\",\"content\":\"Smoke in the kitchen\",\"time\":\"2024-05-01 09:00:00\"}");
        phone.settle();
        Context c = RuntimeEnvironment.getApplication();
        int sounds = 0;
        // Each notification that has a sound and carries the alarm's text has its sound URI's last
        // segment parsed as a resource id, then resolved back to a type and name.
        for (Notification n : Shadows.shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (n.sound != null && "Smoke in the kitchen".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                sounds++;
                int id = Integer.parseInt(n.sound.getLastPathSegment());
                assertEquals("an alarm notice rings the alarm tone", "raw/alarm",
                        c.getResources().getResourceTypeName(id) + "/" + c.getResources().getResourceEntryName(id));
            }
        }
        // Without this, a run in which no notification had a sound would pass the loop above with
        // nothing checked.
        assertTrue("the alarm notice has its own sound", sounds > 0);
    }
}
