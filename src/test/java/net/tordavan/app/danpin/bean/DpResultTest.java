/*
 * Checks two JSON parsers on raw text. DpResult.parse reads the status field into isOK and isfail.
 * DpEquipmentList.parse must throw DpAppException on cut-off input.
 */
package net.tordavan.app.danpin.bean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.tordavan.app.danpin.app.DpAppException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // beans need no app state
public class DpResultTest {

    @Test
    public void envelopeTellsSuccessFromError() throws Exception {
        DpResult ok = DpResult.parse("{\"status\":\"success\"}");
        assertTrue(ok.isOK());
        assertFalse(ok.isfail());

        DpResult err = DpResult.parse("{\"status\":\"error\",\"error_code\":\"access_token_error\"}");
        assertFalse(err.isOK());
        assertTrue(err.isfail());

        // The status match is case-sensitive: "Success" with a capital counts as neither success
        // nor error, so isOK and isfail are not simply opposites.
        DpResult other = DpResult.parse("{\"status\":\"Success\"}");
        assertFalse(other.isOK());
        assertFalse(other.isfail());
    }

    @Test
    public void aBrokenAnswerFailsToParse() {
        try {
            DpEquipmentList.parse("{\"content\":{");
            // Reached only if parse returned; an AssertionError is not a DpAppException, so it
            // escapes the catch and fails the test.
            throw new AssertionError("broken JSON must fail");
        } catch (DpAppException expected) {
        }
    }
}
