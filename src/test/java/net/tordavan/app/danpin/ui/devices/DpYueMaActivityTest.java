package net.tordavan.app.danpin.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.maoyan.DpEditMaoYanActivity;

import org.junit.Test;

import standin.Host;

public class DpYueMaActivityTest extends JobTest {

    /**
     * Job 38: the lock opens for its password (factory 123456) typed in the dialog, says so when
     * it is opened at the door, and, once fingerprint unlock is on, opens for the finger.
     */
    @Test
    public void theLockOpensForItsPasswordOrAFinger() {
        String no = openLock(newAccount());
        unlock("123456");
        assertToast(R.string.yuemas_open);

        // The door itself reports a card opening, and the app must show the open toast without any
        // tap.
        assertTrue(Host.door(no, "card", "0003"));
        phone.waitSeconds(1);
        assertToast(R.string.yuemas_open);

        phone.tap("right_tv");
        assertScreen(DpEditMaoYanActivity.class);
        // Turning fingerprint unlock on asks for the lock password first.
        phone.tap("fingerprint_unlock_tb");
        phone.type("input", "123456");
        phone.tap("right");
        assertTrue(((CompoundButton) phone.find("fingerprint_unlock_tb")).isChecked());
        phone.back();
        assertScreen(DpYueMaActivity.class);
        // With fingerprint unlock on, the unlock button shows the finger prompt instead of the
        // password dialog.
        phone.tap("iv_unlock");
        assertEquals(string(R.string.finger_dialog_touch), ((TextView) phone.find("finger_message")).getText().toString());
        phone.finger();
        phone.waitSeconds(1);
        assertToast(R.string.yuemas_open);
    }

    /**
     * The lock's answers and the screens' checks: a wrong password is refused; the temporary
     * password and the lock clock need the administrator password, of 6 digits or more.
     */
    @Test
    public void wrongPasswordsAreRefused() {
        openLock(newAccount());
        // Not the factory password.
        unlock("654321");
        assertToast(R.string.pppp_status_pwd_error);

        phone.tap("ll_temporary");
        assertScreen(DpTemporaryActivity.class);
        // The checks come in order: an empty administrator password gives the first tip, a 5-digit
        // one the second, and a wrong 6-digit one reaches the lock and is refused.
        phone.tap("right_tv");
        assertToast(R.string.temporary_administrator_tips);
        phone.type("administrator_pw_et", "12345");
        phone.type("temporary_pw_et", "888888");
        phone.tap("right_tv");
        assertToast(R.string.temporary_edit_tips);
        phone.type("administrator_pw_et", "654321");
        phone.tap("right_tv");
        phone.waitSeconds(1);
        assertToast(R.string.set_error);
        // A refused temporary password still returns to the lock screen.
        assertScreen(DpYueMaActivity.class);

        phone.tap("right_tv");
        phone.tap("time_set");
        assertScreen(DpDoorTimeActivity.class);
        phone.tap("right_tv");
        assertToast(R.string.temporary_administrator_tips);
        phone.type("administrator_pw_et", "12345");
        phone.tap("right_tv");
        assertToast(R.string.temporary_edit_tips);
        phone.type("administrator_pw_et", "654321");
        phone.tap("right_tv");
        phone.waitSeconds(1);
        // The clock screen has its own message for a wrong password, and it returns to the edit
        // screen.
        assertToast(R.string.administrator_pw_error);
        assertScreen(DpEditMaoYanActivity.class);
    }

    /** Signs in with a smart lock paired and opens it from the home list; its equipment_no. */
    private String openLock(Account a) {
        String xid = newGatewayXid();
        String no = addDevice(a, bindGateway(a, xid), xid, "yuemas", "Front door", "1700000000000");
        signIn(a);
        phone.tap("Devices");
        phone.item("list", 0);
        assertScreen(DpYueMaActivity.class);
        return no;
    }

    private void unlock(String password) {
        phone.tap("iv_unlock");
        phone.type("input", password);
        phone.tap("right");
        phone.waitSeconds(1);
    }
}
