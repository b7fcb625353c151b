/*
 * Checks the peephole's alarm records. Alarms made on the door-bell cloud before sign-in load in
 * pages, newest first. One opens full size after its picture is saved to shared storage. A fetch
 * made off line ends with a toast and no dialog. Clearing empties the list, and a second clear
 * reports there is nothing left.
 */
package net.tordavan.app.danpin.maoyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brivaro.icvss.api.ICVSSUserInstance;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.maoyan.https.HttpsClient;
import net.tordavan.app.danpin.ui.devices.DpMaoYanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class DpMaoYanAlarmActivityTest extends JobTest {

    /**
     * Clearing goes through the title bar's more menu and a confirmation; on an empty list the
     * same taps show a different toast.
     */
    private void clearRecords() {
        phone.tap(string(R.string.more));
        phone.tap("change_code");
        phone.tap("right");
    }

    @Test
    public void alarmPicturesArePagedInNewestFirstShownFullSizeAndCleared() {
        Account a = newAccount();
        String xid = newGatewayXid();
        String hw = bindGateway(a, xid);
        String serial = addDoorBell(a, hw, xid, "Front door", "1700000000003");
        // Twelve alarms are more than one page of ten, so the list must fetch a second page to
        // reach twelve rows.
        for (int i = 0; i < 12; i++) {
            ICVSSUserInstance.deviceEvent(serial, "YK_Alarm", null, 2);
        }
        signIn(a);
        phone.tap("Devices");
        phone.item("list", 0);
        assertScreen(DpMaoYanActivity.class);

        phone.tap("ll_maoyan_alarm");
        phone.waitSeconds(0.5);
        assertScreen(DpMaoYanAlarmActivity.class);
        ListAdapter rows = ((ListView) phone.find("list")).getAdapter();
        assertEquals("both pages of ten", 12, rows.getCount());
        MaoYanAlarmBean newest = (MaoYanAlarmBean) rows.getItem(0);
        // Only the first row is compared with the last one, which is enough to tell newest-first
        // from oldest-first.
        assertTrue(newest.getTime() > ((MaoYanAlarmBean) rows.getItem(11)).getTime());

        phone.item("list", 0);
        phone.waitSeconds(1);
        assertScreen(DpShowMaoYanAlarmActivity.class);
        // The file is named by the alarm's first fid, in the public Homepro/Alarm folder.
        File picture = new File(Environment.getExternalStoragePublicDirectory("Homepro/Alarm"), newest.getFid().get(0));
        assertTrue("fetched from the door-bell cloud's file server", picture.isFile() && picture.length() > 0);
        assertNotNull(((BitmapDrawable) ((ImageView) phone.find("iv_pic")).getDrawable()).getBitmap());

        // The next alarm shows its own picture only, not every file of the alarm folder.
        phone.back();
        phone.item("list", 1);
        phone.waitSeconds(1);
        assertEquals(1, ((ViewPager) phone.find("show_image_pager")).getAdapter().getCount());

        // With the phone off line the picture can't be fetched: the wait ends and the user is told.
        phone.back();
        offline(() -> {
            // Closing idle pooled connections forces the next fetch to open a new one, which the
            // changed proxy port then refuses; a connection kept alive from the earlier fetch
            // could still succeed.
            HttpsClient.getHttpClient().getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
            phone.item("list", 2);
            phone.waitSeconds(1);
        });
        assertNull("the loading dialog", phone.dialog());
        assertToast(R.string.net_error);

        phone.back();
        clearRecords();
        // rows is the adapter taken earlier, so this count shows that the same adapter was
        // emptied.
        assertEquals(0, rows.getCount());
        assertEquals(string(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        clearRecords();
        assertEquals(string(R.string.no_photo_record), ShadowToast.getTextOfLatestToast());
    }
}
