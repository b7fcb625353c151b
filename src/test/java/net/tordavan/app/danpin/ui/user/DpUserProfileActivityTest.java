/*
 * Covers the profile screen opened from the user centre's brief row: editing nickname, signature,
 * sex, birthday and avatar, saving them to the backend, and signing out. openProfile gives each
 * test a fresh signed-in account already on that screen. pickBirthday drives the age row's date
 * dialog, so both birthday checks go through the same steps.
 */
package net.tordavan.app.danpin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.common.DpLoginActivity;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;

import java.util.Calendar;

public class DpUserProfileActivityTest extends JobTest {

    @Test
    public void editProfileSavesNameSignatureSexAndBirthday() {
        Account a = openProfile();
        phone.tap("Nickname");
        phone.type("content_et", "Alice");
        phone.tap("right_tv");
        phone.tap("Signature");
        phone.type("content_et", "Hello there");
        phone.tap("right_tv");
        phone.tap("Sex");
        phone.tap("female");
        // The month is passed as Calendar.MAY because DatePickerDialog counts months from zero.
        // The saved birthday must therefore read 1990-05-20.
        pickBirthday(1990, Calendar.MAY, 20);
        assertEquals("Alice", text("name"));
        assertEquals("Female", text("sex"));
        // The avatar: the chooser asks the camera app, which this phone does not have (it answers
        // "cancelled"), so the picture stays as it was.
        phone.events();
        phone.tap("Avatar");
        phone.tap("camera");
        // The camera choice must appear among the phone's events as an IMAGE_CAPTURE intent.
        assertTrue(phone.events().toString().contains("android.media.action.IMAGE_CAPTURE"));

        // right_tv saves the profile and returns to the main screen, whose name row must show the
        // new nickname.
        phone.tap("right_tv");
        phone.waitSeconds(1);
        assertToast(R.string.save_success);
        assertScreen(DpMain.class);
        assertEquals("Alice", text("name"));
        JsonObject user = backend("queryuserinfo", "user_id", a.userId, "access_token", a.token).getAsJsonObject("content");
        assertEquals("Hello there", user.get("signature").getAsString());
        // The female choice must be stored by the backend as sex "2".
        assertEquals("2", user.get("sex").getAsString());
        assertEquals("1990-05-20", user.get("birthday").getAsString());
    }

    @Test
    public void signOutAfterConfirmingClearsTheUserAndOpensSignIn() {
        openProfile();
        phone.tap("Sign out");
        // Confirming with right opens sign-in. Backing out of it lands on the main screen, which
        // must show the signed-out name.
        phone.tap("right");
        assertScreen(DpLoginActivity.class);
        phone.back();
        assertScreen(DpMain.class);
        assertEquals("Not logged in", text("name"));
    }

    @Test
    public void profileRefusesABirthdayAfterTodayAndSignOutCanBeCancelled() {
        openProfile();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow is taken from the clock, and Calendar.add rolls the month and year when needed,
        // so the check holds on any day. The app must refuse that date with a toast and leave the
        // age text empty.
        pickBirthday(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        assertToast(R.string.select_birthday_no_early_today);
        assertEquals("", ((TextView) phone.top().findViewById(R.id.age)).getText().toString());

        phone.tap("Sign out");
        // left on the sign-out dialog cancels, so the profile screen stays open.
        phone.tap("left");
        assertScreen(DpUserProfileActivity.class);
    }

    /** Signs a new account in and opens its profile from the user centre. */
    private Account openProfile() {
        Account a = newAccount();
        signIn(a);
        phone.tap("Me");
        phone.tap("brief");
        phone.waitSeconds(1);
        assertScreen(DpUserProfileActivity.class);
        return a;
    }

    /** The age row's date picker: the person sets this day and presses OK. */
    private void pickBirthday(int year, int month, int day) {
        phone.tap("Age");
        ((DatePickerDialog) phone.dialog()).updateDate(year, month, day);
        // button1 is the dialog's positive button, the OK that makes the picker hand its date to
        // the app.
        phone.tap("android:button1");
    }
}
