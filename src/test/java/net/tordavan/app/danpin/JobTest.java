package net.tordavan.app.danpin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.console.Phone;
import standin.server.StandIns;

/**
 * Base of the job tests: the app runs under Robolectric as the start command runs it, with the
 * stand-ins of stubs/ in-process (one set for the whole run; each test makes its own accounts) and
 * a {@link Phone} doing the phone's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    private static StandIns standIns;
    protected Phone phone;

    @Before
    public void startStandInsAndPhone() {
        if (standIns == null) {
            standIns = StandIns.start(0);
        }
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(standIns.port()));
        phone = new Phone();
    }

    protected static StandIns standIns() {
        return standIns;
    }

    protected void assertScreen(Class<? extends Activity> expected) {
        Activity top = phone.top();
        assertEquals(expected.getSimpleName(), top == null ? "none" : top.getClass().getSimpleName());
    }
}
