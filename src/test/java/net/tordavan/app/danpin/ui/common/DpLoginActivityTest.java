/*
 * Covers sign-in by phone and password, its validation order, the remembered-accounts drop-down
 * and qq social sign-in. The checks run phone empty, phone format and password empty, then the
 * backend's password_error.
 */
package net.tordavan.app.danpin.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;

public class DpLoginActivityTest extends JobTest {

    @Test
    public void signInWithPhoneAndPasswordOpensTheMainScreenAsTheUser() {
        Account a = newAccount();
        signIn(a);
        assertToast(R.string.login_success);
        phone.tap("Me");
        assertEquals(a.phone, text("name"));
    }

    @Test
    public void signInChecksPhoneAndPasswordShowsTheBackendsRefusalAndKeepsTheLastFiveAccounts() {
        Account a = newAccount();
        openSignIn();
        phone.tap("submit");
        assertToast(R.string.phone_cannot_empty);
        phone.type("phone", "1234");
        phone.tap("submit");
        assertToast(R.string.phone_format_error);
        phone.type("phone", a.phone);
        phone.tap("submit");
        assertToast(R.string.password_cannot_empty);
        phone.type("pwd", "wrong1");
        phone.tap("submit");
        phone.waitSeconds(1);
        assertToast(R.string.password_error);
        assertScreen(DpLoginActivity.class);

        // Each number tried is kept for the drop-down of the next sign-in screen, five at most:
        // the oldest goes.
        phone.type("pwd", "other1");
        // Five new numbers are tried with other1; with the earlier a.phone that makes six, so a
        // five-entry list shows the oldest dropped.
        String[] tried = new String[5];
        for (int i = 0; i < tried.length; i++) {
            tried[i] = newPhoneNumber();
            phone.type("phone", tried[i]);
            phone.tap("submit");
            phone.waitSeconds(0.5);
        }
        // Back and the taps on brief and right reach a new sign-in screen, where account_iv opens
        // the drop-down.
        phone.back();
        phone.tap("brief");
        phone.tap("right");
        phone.tap("account_iv");
        ListView list = (ListView) phone.find("phone_list");
        assertEquals(5, list.getAdapter().getCount());
        // Entry 0 fills both fields with the first new number and the password typed with it.
        phone.item("phone_list", 0);
        assertEquals(tried[0], text("phone"));
        assertEquals("other1", text("pwd"));
    }

    @Test
    public void socialSignInTakesThePlatformsProfile() {
        openSignIn();
        phone.tap("qq");
        phone.waitSeconds(1);
        assertScreen(DpMain.class);
        assertToast(R.string.login_success);
        phone.tap("Me");
        // The profile name from the platform starts with qq_; on failure the message shows the
        // actual name.
        assertTrue(text("name"), text("name").startsWith("qq_"));
    }
}
