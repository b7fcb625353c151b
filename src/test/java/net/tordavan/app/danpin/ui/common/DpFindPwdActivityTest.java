/*
 * Drives password recovery through two screens: DpFindPwdActivity takes the phone number and SMS
 * code, then DpFindPwdSetPwdActivity takes the new password twice and returns to DpLoginActivity.
 * askCode fills the first screen with the code standIns recorded for that number. One test shows
 * the old password is rejected and the new one accepted; the other walks each validation toast in
 * order.
 */
package net.tordavan.app.danpin.ui.common;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;

import org.junit.Test;

public class DpFindPwdActivityTest extends JobTest {

    @Test
    public void recoverPasswordWithTheSmsCodeThenOnlyTheNewPasswordSignsIn() {
        Account a = newAccount();
        openSignIn();
        phone.tap("Forgot password");
        askCode(a.phone);
        phone.tap("submit");
        phone.waitSeconds(1);
        assertScreen(DpFindPwdSetPwdActivity.class);
        phone.type("pwd", "newpass2");
        phone.type("pwd_again", "newpass2");
        phone.tap("submit");
        phone.waitSeconds(1);

        assertScreen(DpLoginActivity.class);
        phone.type("phone", a.phone);
        phone.type("pwd", a.password);
        phone.tap("submit");
        phone.waitSeconds(1);
        assertToast(R.string.password_error);
        phone.type("pwd", "newpass2");
        phone.tap("submit");
        phone.waitSeconds(1);
        assertToast(R.string.login_success);
    }

    @Test
    public void recoverPasswordChecksPhoneCodeAndTheNewPasswords() {
        Account a = newAccount();
        openSignIn();
        phone.tap("Forgot password");
        phone.tap("submit");
        assertToast(R.string.phone_cannot_empty);
        phone.type("phone", "1234");
        phone.tap("submit");
        assertToast(R.string.phone_format_error);
        phone.type("phone", a.phone);
        phone.tap("submit");
        assertToast(R.string.verification_cannot_empty);
        // This code passes the local checks but the backend refuses it as code_error, keeping the
        // user on the first screen.
        phone.type("validCode", "000000");
        phone.tap("submit");
        phone.waitSeconds(1);
        assertToast(R.string.core_error_code, "code_error");
        assertScreen(DpFindPwdActivity.class);

        askCode(a.phone);
        phone.tap("submit");
        phone.waitSeconds(1);
        // Submitting the new screen with both password fields empty gives password_cannot_empty.
        phone.tap("submit");
        assertToast(R.string.password_cannot_empty);
        phone.type("pwd", "newpass2");
        phone.type("pwd_again", "newpass3");
        phone.tap("submit");
        assertToast(R.string.two_time_password_not_same);
        assertScreen(DpFindPwdSetPwdActivity.class);
    }

    /** On the first screen: the phone number, the code button, and the code the SMS brings. */
    private void askCode(String number) {
        assertScreen(DpFindPwdActivity.class);
        phone.type("phone", number);
        phone.tap("getValidCode");
        phone.waitSeconds(1);
        // Reads the code sent by getValidCode, so it must follow that tap and the wait.
        phone.type("validCode", standIns().lastSmsCode(number));
    }
}
