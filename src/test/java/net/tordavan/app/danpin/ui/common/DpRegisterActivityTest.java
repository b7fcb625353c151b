/*
 * Registers a new phone number with the SMS code, checks that it signs straight into DpMain, then
 * that the same credentials log in on the backend. The second test walks the validation order of
 * getValidCode and submit, ending with the backend refusing a wrong code.
 */
package net.tordavan.app.danpin.ui.common;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.Md5Utils;

import org.junit.Test;

public class DpRegisterActivityTest extends JobTest {

    @Test
    public void registerWithTheSmsCodeSignsInAndOpensTheMainScreen() {
        String number = newPhoneNumber();
        openSignIn();
        phone.tap("right_tv");
        assertScreen(DpRegisterActivity.class);
        phone.type("phone", number);
        phone.tap("getValidCode");
        phone.waitSeconds(1);
        phone.type("validCode", standIns().lastSmsCode(number));
        phone.type("pwd", "secret1");
        phone.type("pwd_again", "secret1");
        phone.tap("submit");
        phone.waitSeconds(1);

        assertScreen(DpMain.class);
        phone.tap("Me");
        assertEquals(number, ((TextView) phone.find("name")).getText().toString());
        // The call sends the MD5 digest of the password and is expected to succeed for the newly
        // stored account.
        backend("login", "account", number, "password", Md5Utils.md5("secret1"), "login_app", "1");
    }

    @Test
    public void registerChecksPhonePasswordsAndCodeAndShowsTheBackendsRefusal() {
        openSignIn();
        phone.tap("right_tv");
        // getValidCode checks the phone field alone: empty first, then format.
        phone.tap("getValidCode");
        assertToast(R.string.phone_cannot_empty);
        phone.type("phone", "1234");
        phone.tap("getValidCode");
        assertToast(R.string.phone_format_error);

        // Clearing the field makes submit meet the empty phone again, since submit runs its own
        // checks in the order phone, passwords, code.
        phone.type("phone", "");
        phone.tap("submit");
        assertToast(R.string.phone_cannot_empty);
        phone.type("phone", "1234");
        phone.tap("submit");
        assertToast(R.string.phone_format_error);
        phone.type("phone", newPhoneNumber());
        phone.tap("submit");
        assertToast(R.string.password_cannot_empty);
        phone.type("pwd", "secret1");
        phone.type("pwd_again", "secret2");
        phone.tap("submit");
        assertToast(R.string.two_time_password_not_same);
        phone.type("pwd_again", "secret1");
        phone.tap("submit");
        assertToast(R.string.verification_cannot_empty);

        // A code that was never sent passes the local checks, and the backend refuses it as
        // code_error.
        phone.type("validCode", "000000");
        phone.tap("submit");
        phone.waitSeconds(1);
        assertToast(R.string.core_error_code, "code_error");
        assertScreen(DpRegisterActivity.class);
    }
}
