/*
 * Drives a lock from the home list through its temporary-password and clock screens. It adds a
 * lock to a new account's gateway, signs in, and sets a one-use code with the administrator
 * password. It then tries that code twice and sets the lock clock. The private unlock helper taps
 * iv_unlock, types the code into the dialog's input field, confirms, and waits a second for the
 * lock's answer.
 */
package net.tordavan.app.danpin.ui.devices;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.maoyan.DpEditMaoYanActivity;

import org.junit.Test;

public class DpTemporaryActivityTest extends JobTest {

    /**
     * Job 39: with the administrator password the lock takes a temporary password for one use
     * within ten minutes, which then opens it once; the lock clock is set the same way.
     */
    @Test
    public void aTemporaryPasswordOpensTheLockForItsUses() {
        Account a = newAccount();
        String xid = newGatewayXid();
        addDevice(a, bindGateway(a, xid), xid, "yuemas", "Front door", "1700000000000");
        signIn(a);
        phone.tap("Devices");
        phone.item("list", 0);
        phone.tap("ll_temporary");
        assertScreen(DpTemporaryActivity.class);
        phone.type("administrator_pw_et", "123456");
        phone.type("temporary_pw_et", "888888");
        phone.tap("temporary_timer_tips_tb");
        phone.type("temporary_timer_edit_et", "1");
        phone.tap("temporary_time_tips_tb");
        phone.tap("right_tv");
        phone.waitSeconds(1);
        assertToast(R.string.set_success);
        assertScreen(DpYueMaActivity.class);

        // The first try opens the lock and the same code a second time gets pppp_status_pwd_error,
        // which shows the code is spent after its single use.
        unlock("888888");
        assertToast(R.string.yuemas_open);
        unlock("888888");
        assertToast(R.string.pppp_status_pwd_error);

        // right_tv on the lock screen opens the settings screen, where time_set leads to the clock
        // screen; saving the clock returns to that settings screen, not to the lock screen.
        phone.tap("right_tv");
        phone.tap("time_set");
        assertScreen(DpDoorTimeActivity.class);
        phone.type("administrator_pw_et", "123456");
        phone.tap("right_tv");
        phone.waitSeconds(1);
        assertToast(R.string.set_success);
        assertScreen(DpEditMaoYanActivity.class);
    }

    private void unlock(String password) {
        phone.tap("iv_unlock");
        phone.type("input", password);
        phone.tap("right");
        phone.waitSeconds(1);
    }
}
