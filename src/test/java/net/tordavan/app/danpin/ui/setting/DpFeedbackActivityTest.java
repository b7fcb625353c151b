/*
 * Sends feedback from the user centre and checks that the backend stored exactly one entry, with
 * the spaces typed around the content removed. The thank-you dialog's right button must return to
 * DpMain.
 */
package net.tordavan.app.danpin.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;

import java.util.Collections;

public class DpFeedbackActivityTest extends JobTest {

    @Test
    public void feedbackReachesTheBackendAndIsThanked() {
        Account a = newAccount();
        signIn(a);
        phone.tap("Me");
        phone.tap("feedback");
        phone.type("content", "  The scene timer works well ");
        phone.tap("submit");
        phone.waitSeconds(1);
        assertTrue(phone.shows("Thank you. We have received your feedback."));
        phone.tap("right");
        assertScreen(DpMain.class);
        assertEquals(Collections.singletonList("The scene timer works well"), standIns().feedback(a.userId));
    }
}
