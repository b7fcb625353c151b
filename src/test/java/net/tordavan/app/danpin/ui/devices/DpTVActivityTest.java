package net.tordavan.app.danpin.ui.devices;

import static net.tordavan.app.danpin.ui.devices.DpAirConditioningActivityTest.NOT_PAIRED;
import static net.tordavan.app.danpin.ui.devices.DpAirConditioningActivityTest.equipment;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.study.DpStudyModelFourActivity;
import net.tordavan.app.danpin.ui.study.DpStudyModelOneActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * Job 33: the TV remote and the other infrared remotes (projector, amplifier, box, DVD, Blu-ray on
 * one screen; fresh air, cleaner, background music on another), from their home rows: learning,
 * a key added to the layout, and the learning course.
 */
public class DpTVActivityTest extends JobTest {
    private Account account;
    private String xid;
    private String hardwareId;

    /** Signs in a new user whose gateway has an infrared remote of each kind given; returns their numbers. */
    private String[] remotes(String... kinds) {
        account = newAccount();
        xid = newGatewayXid();
        hardwareId = bindGateway(account, xid);
        String[] numbers = new String[kinds.length];
        for (int i = 0; i < kinds.length; i++) {
            // Tests open row r for kinds[r], so they rely on the list keeping this order.
            numbers[i] = addDevice(account, hardwareId, xid, "ir", kinds[i], kinds[i]);
        }
        signIn(account);
        phone.tap("Devices");
        return numbers;
    }

    /** Learns the key in learning mode and saves. */
    private void learn(String key) {
        phone.tap(string(R.string.more));
        phone.tap(string(R.string.remote_study_mode));
        phone.tap(key);
        // 1.5 seconds for the learning to finish before saving.
        phone.waitSeconds(1.5);
        phone.tap(string(R.string.save));
        phone.waitSeconds(1);
    }

    /** Drags one key by a finger onto another. */
    private void dragOnto(String from, String to) {
        View a = phone.find(from);
        View b = phone.find(to);
        int[] at = new int[2];
        int[] target = new int[2];
        a.getLocationOnScreen(at);
        b.getLocationOnScreen(target);
        // Given in percent of the dragged key's size: the drag starts at its centre (50, 50) and
        // ends at the target's centre. For a key 100 px wide at x 0 and a target 80 px wide at x
        // 300, x ends at 100 × (300 + 40) / 100 = 340.
        phone.drag(from, 50, 50, 100f * (target[0] - at[0] + b.getWidth() / 2) / a.getWidth(),
                100f * (target[1] - at[1] + b.getHeight() / 2) / a.getHeight());
    }

    @Test
    public void tvRemoteLearnsAKeyTakesANewKeyAndShowsTheCourse() {
        String no = remotes("tv_remote")[0];
        phone.item("list", 0);
        assertScreen(DpTVActivity.class);
        learn("power");
        phone.tap("power");
        phone.waitSeconds(1);
        // The learned key takes code "1", the lowest free one, and tapping it sends that code.
        assertEquals(Collections.singletonList("1"), standIns().irSent(xid, no));

        phone.tap(string(R.string.more));
        phone.tap(string(R.string.edit_mode));
        phone.touch("leftCustomButton3", 97, 3);
        dragOnto("customBtn1", "leftCustomButton3");
        phone.tap(string(R.string.save));
        phone.waitSeconds(1);
        // Read back from the backend, so the new key must have been saved, not just drawn.
        JsonObject key = equipment(account, hardwareId, xid, no).getAsJsonArray("statuses").get(2).getAsJsonObject();
        assertEquals(string(R.string.custom), key.get("status_name").getAsString());
        assertEquals("-1", key.get("status_valve").getAsString());

        phone.tap(string(R.string.more));
        phone.tap(string(R.string.remote_study_course));
        // The course has three steps before its fourth screen.
        for (int step = 0; step < 3; step++) {
            phone.tap(string(R.string.step_next));
        }
        assertScreen(DpStudyModelFourActivity.class);
        phone.tap(string(R.string.study_again));
        assertScreen(DpStudyModelOneActivity.class);
        phone.tap(string(R.string.screen_close));
        assertScreen(DpTVActivity.class);
    }

    /**
     * On each remote screen a key with no code asks for pairing and sends nothing; in learning
     * mode it takes the lowest code not in use, also after the screen is opened again, and a key
     * with a code sends it.
     */
    @Test
    public void keysSendOnlyLearnedCodesAndLearnTheLowestFreeOne() {
        String[] no = remotes("projector_remote", "fresh_air_remote");
        String[][] keys = {{"ok", "Input"}, {"power", "Timer"}};
        Class<?>[] screens = {DpTVModeActivity.class, DpCommonModeActivity.class};
        for (int r = 0; r < 2; r++) {
            phone.item("list", r);
            assertEquals(screens[r].getSimpleName(), phone.top().getClass().getSimpleName());
            phone.tap(keys[r][0]);
            assertEquals(NOT_PAIRED, ShadowToast.getTextOfLatestToast());
            phone.waitSeconds(1.5);
            learn(keys[r][0]);
            // Leaving and reopening the screen shows that the lowest free code is found again from
            // what was saved: the second key gets "2", not "1".
            phone.back();
            phone.waitSeconds(1);

            phone.item("list", r);
            learn(keys[r][1]);
            phone.tap(keys[r][0]);
            phone.tap(keys[r][1]);
            phone.waitSeconds(1.5);
            // "1" from the key learned before the reopen, "2" from the one learned after.
            assertEquals(Arrays.asList("1", "2"), standIns().irSent(xid, no[r]));
            phone.back();
            phone.waitSeconds(1);
        }
    }
}
