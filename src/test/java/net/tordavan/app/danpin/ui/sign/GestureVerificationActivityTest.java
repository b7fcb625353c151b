package net.tordavan.app.danpin.ui.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.common.DpEditJDTActivity;
import net.tordavan.app.danpin.ui.common.DpLoginActivity;
import net.tordavan.app.danpin.ui.devices.DpJDTActivity;
import net.tordavan.app.danpin.utils.Md5Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GestureVerificationActivityTest extends JobTest {

    /**
     * Job 37: the controller's settings set a pattern (drawn twice alike), unlocking then asks for
     * it, and the settings change it and turn it off again.
     */
    @Test
    public void aPatternSetOnTheSettingsGuardsTheUnlock() {
        openController(newAccount());
        phone.tap("right_tv");
        assertScreen(DpEditJDTActivity.class);
        phone.tap("pattern_switch");
        assertScreen(GestureVerificationActivity.class);
        phone.tap("left_ib");
        assertEquals(string(R.string.no_open_pattern_password), text("message"));
        phone.back();

        draw("0124");
        assertEquals(string(R.string.enter_again_for_confirmation), text("tv_fragment_title"));
        draw("0125");
        assertEquals(string(R.string.pattern_password_no_match), text("tv_fragment_title"));
        // left before the first step comes back: the settings stay open
        phone.tap("left_ib");
        phone.tap("OK");
        phone.waitSeconds(1.2);
        assertScreen(DpEditJDTActivity.class);
        phone.tap("pattern_switch");
        draw("0124");
        draw("0125");
        // a second wrong one within the second: one way back to the first step
        draw("0125");
        assertEquals(string(R.string.pattern_password_no_match), text("tv_fragment_title"));
        phone.waitSeconds(1.2);
        assertEquals(string(R.string.enter_pattern_password), text("tv_fragment_title"));
        draw("0124");
        draw("0124");
        assertScreen(DpEditJDTActivity.class);
        assertTrue(phone.find("pattern_switch").isSelected());

        phone.back();
        assertScreen(DpJDTActivity.class);
        phone.tap("jdt_lock_iv");
        assertScreen(DpStartAppPatternActivity.class);
        draw("0124");
        phone.waitSeconds(1);
        assertScreen(DpJDTActivity.class);
        assertToast(R.string.jdt_lock_open);

        // change it (the old one first), then turn it off with the new one
        phone.tap("right_tv");
        phone.tap("tv_msg");
        assertEquals(string(R.string.enter_old_pattern_password), text("tv_fragment_title"));
        draw("0124");
        draw("2587");
        draw("2587");
        assertScreen(DpEditJDTActivity.class);
        phone.tap("pattern_switch");
        draw("2587");
        assertScreen(DpEditJDTActivity.class);
        assertFalse(phone.find("pattern_switch").isSelected());
    }

    /**
     * Wrong patterns count down from 5, then the pad locks for ten minutes (a right pattern is
     * ignored, and the screen says how long); "forgot" signs in again and sets a new pattern,
     * which opens once the time is over.
     */
    @Test
    public void wrongPatternsLockThePadUntilTheTimeIsOver() {
        Account a = newAccount();
        String no = openController(a);
        SignPwdConfigManager patterns = SignPwdConfigManager.getInstance(RuntimeEnvironment.getApplication());
        patterns.setGestureState(true, no);
        patterns.setPatternPassword(Md5Utils.md5("0124"), no);

        phone.tap("jdt_lock_iv");
        for (int left = 4; left >= 1; left--) {
            draw(left == 3 ? "01" : "0125");
            assertEquals(String.format(string(R.string.pattern_error_num_format), left), text("tv_title"));
        }
        draw("0125");
        assertEquals(string(R.string.pattern_error_max), text("tv_title"));
        draw("0124");
        assertScreen(DpStartAppPatternActivity.class);

        phone.back();
        phone.tap("jdt_lock_iv");
        String[] locked = string(R.string.pattern_error_minute_format).split("%1\\$d");
        assertTrue(text("tv_title").startsWith(locked[0]) && text("tv_title").endsWith(locked[1]));
        phone.tap("tv_msg");
        assertScreen(DpLoginActivity.class);
        phone.type("pwd", a.password);
        phone.tap("submit");
        phone.waitSeconds(1);
        assertScreen(GestureVerificationActivity.class);
        draw("2468");
        draw("2468");
        assertScreen(DpJDTActivity.class);

        // ten minutes later
        patterns.setErrorTimeout(System.currentTimeMillis() / 1000 - 1);
        phone.tap("jdt_lock_iv");
        assertEquals(string(R.string.enter_pattern_password), text("tv_title"));
        draw("2468");
        phone.waitSeconds(1);
        assertToast(R.string.jdt_lock_open);
    }

    /** Signs in with a door/window controller paired and opens it from the home list; its equipment_no. */
    private String openController(Account a) {
        String xid = newGatewayXid();
        String no = addDevice(a, bindGateway(a, xid), xid, "jdt", "Balcony door", "1_2");
        signIn(a);
        phone.tap("Devices");
        phone.item("list", 0);
        phone.waitSeconds(1);
        assertScreen(DpJDTActivity.class);
        return no;
    }

    /** Draws the pattern through the pad's cells (0 to 8, row by row from the top left). */
    private void draw(String cells) {
        float[] xy = new float[cells.length() * 2];
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '0';
            xy[2 * i] = (cell % 3 * 2 + 1) * 100 / 6f;
            xy[2 * i + 1] = (cell / 3 * 2 + 1) * 100 / 6f;
        }
        phone.drag("locus_pwd_view", xy);
    }
}
