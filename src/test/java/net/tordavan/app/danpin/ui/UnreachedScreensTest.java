package net.tordavan.app.danpin.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.mvp.view.AllEquipmentMvpFragment;
import net.tordavan.app.danpin.ui.addArea.DpAddEquipmentActivity;
import net.tordavan.app.danpin.ui.addmedia.DpScanWiFiActivity;
import net.tordavan.app.danpin.ui.main.DpProductListFragment;
import net.tordavan.app.danpin.ui.main.DpSoundRecognizeActivity;
import net.tordavan.app.danpin.ui.user.DpEditEquipmentListActivity;
import net.tordavan.app.danpin.ui.user.DpInputInvitationCodeActivity;
import net.tordavan.app.danpin.ui.user.DpRecommendActivity;

import org.junit.Test;

/** The screens nothing in the app opens (README "What no job reaches") still open without error. */
public class UnreachedScreensTest extends JobTest {

    @Test
    public void screensNothingOpensStillOpenWithTheSignedInUsersData() {
        Account a = newAccount();
        String xid = newGatewayXid();
        addDevice(a, bindGateway(a, xid), xid, "switch", "Hall light");
        signIn(a);
        open(DpEditEquipmentListActivity.class);
        assertTrue("the signed-in user's device is listed", phone.shows("Hall light"));
        phone.back();
        open(DpInputInvitationCodeActivity.class);
        phone.back();
        open(DpRecommendActivity.class);
        phone.back();
        open(DpAddEquipmentActivity.class, "area_id", "1");
        phone.back();
        open(DpSoundRecognizeActivity.class);
        phone.back();
        phone.wifi("HomeWiFi");
        open(DpScanWiFiActivity.class, "ssid", "HomeWiFi", "pwd", "12345678", "type", "ap");
        phone.back();
        assertShown(new DpProductListFragment(1));
        assertShown(new AllEquipmentMvpFragment());
    }

    /** Opens the screen from the one in front, as a button there would. */
    private void open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(phone.top(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        phone.top().startActivity(intent);
        phone.waitSeconds(1);
        assertScreen(screen);
    }

    /** Shows the fragment in the main screen, over its pages. */
    private void assertShown(Fragment fragment) {
        ((FragmentActivity) phone.top()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        phone.waitSeconds(1);
        assertNotNull(fragment.getView());
    }
}
