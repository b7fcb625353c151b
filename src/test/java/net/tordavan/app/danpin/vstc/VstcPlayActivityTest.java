/*
 * Opens the live view for a camera added directly to the backend and checks its controls. Snapshot
 * and recording must write files that the saved-files screen lists. Listen and talk give toasts,
 * the pager's next page holds the IR and flip buttons, and full screen hides the top bar.
 * openCamera and firstSaved are helpers shared by both tests, and state reads the status text that
 * each numbered connection status must produce.
 */
package net.tordavan.app.danpin.vstc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.Host;

/**
 * Job 43: the live view of an IP camera, opened from its home row, with the camera stand-in
 * streaming to it; and the rule that turns each connection status the camera reports into the
 * text on the picture.
 */
public class VstcPlayActivityTest extends JobTest {

    /** The connection status on the picture (an empty text takes no room, so it is not "shown"). */
    private String state() {
        return ((TextView) phone.top().findViewById(R.id.camera_state)).getText().toString();
    }

    /** Signs in a user whose gateway has a camera and opens its home row; returns the camera's id. */
    private String openCamera() {
        Account a = newAccount();
        String xid = newGatewayXid();
        String uid = "VSTC" + System.nanoTime() % 1000000 + "ABCDE";
        // bindGateway's hardware id goes straight into addDevice, so the camera row belongs to
        // this user's gateway.
        addDevice(a, bindGateway(a, xid), xid, "juku_camera", "Front door", "admin,888888," + uid);
        signIn(a);
        phone.tap("Devices");
        phone.item("list", 0);
        phone.waitSeconds(1);
        assertScreen(VstcPlayActivity.class);
        return uid;
    }

    /** The first (newest) file the saved-files screen lists. */
    private String firstSaved(int button) {
        // Each call expects exactly one file, so the single snapshot and the single recording must
        // each give one entry on their own list.
        phone.tap(string(button));
        assertScreen(VstcImageAndVideoListActivity.class);
        assertEquals(1, ((RecyclerView) phone.find("file_rv")).getAdapter().getItemCount());
        String name = text("name");
        phone.back();
        return name;
    }

    @Test
    public void liveViewSnapsRecordsListensTalksTurnsTheCameraAndGoesFullScreen() {
        openCamera();
        // With the camera online, the status text must be empty.
        assertEquals("online", "", state());
        phone.tap("btn_pic");
        phone.waitSeconds(1);
        phone.tap("btn_video");
        assertToast(R.string.ptz_takevideo_begin);
        phone.waitSeconds(1);
        phone.tap("btn_video");
        assertToast(R.string.ptz_takevideo_end);
        // The snapshot must be listed as .jpg and the recording as .mjpg.
        assertTrue(firstSaved(R.string.vstc_pictures).endsWith(".jpg"));
        assertTrue(firstSaved(R.string.vstc_videos).endsWith(".mjpg"));

        phone.tap("btn_audio");
        assertToast(R.string.vstc_start_linsten);
        phone.tap("btn_talk");
        assertToast(R.string.vstc_start_talk);
        // The left swipe on the picture is the turn gesture, and no result of it is asserted.
        phone.swipe("mysurfaceview", "left");

        // The controls' pager moves to its next page, where btn_ir and btn_vertical are.
        phone.swipe("vstc_pager", "left");
        phone.tap("btn_ir");
        assertTrue(phone.find("btn_ir").isSelected());
        phone.tap("btn_vertical");
        phone.tap("btnFullScreen");
        assertEquals(View.GONE, phone.top().findViewById(R.id.topbar).getVisibility());
        phone.tap("btnFullScreen");
        assertEquals(View.VISIBLE, phone.top().findViewById(R.id.topbar).getVisibility());

        // Leaving and reopening the live view reloads the camera's settings, and flip must come
        // back selected.
        phone.back();
        phone.item("list", 0);
        phone.waitSeconds(1);
        phone.swipe("vstc_pager", "left");
        assertTrue("the camera reports it is flipped", phone.find("btn_vertical").isSelected());
    }

    @Test
    public void eachConnectionStatusShowsItsTextAndSnapshotAndTalkNeedStorageAndTheMicrophone() {
        String uid = openCamera();
        // shown[s] is the text expected for status s, with 0 meaning an empty text. For example,
        // status 2 must clear the text and status 8 must show pppp_status_pwd_error.
        int[] shown = {R.string.pppp_status_connecting, R.string.pppp_status_initialing, 0,
                R.string.pppp_status_connect_failed, R.string.pppp_status_disconnect, R.string.pppp_status_invalid_id,
                R.string.device_not_on_line, R.string.pppp_status_connect_timeout, R.string.pppp_status_pwd_error};
        for (int status = 0; status < shown.length; status++) {
            // Each status is sent for this camera's id, and the phone settles before the text is
            // read.
            Host.camera(uid, status);
            phone.settle();
            assertEquals("status " + status, shown[status] == 0 ? "" : string(shown[status]), state());
        }

        // With external storage unmounted, a snapshot must fail with ptz_takepic_save_fail. With
        // RECORD_AUDIO denied, talk must ask for the microphone instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        phone.tap("btn_pic");
        assertToast(R.string.ptz_takepic_save_fail);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        phone.tap("btn_talk");
        assertToast(R.string.please_open_record_audio);
    }
}
