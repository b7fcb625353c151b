/*
 * Walks the about screen, opened from the user centre. After sign-in it writes a 4096-byte file to
 * the app cache so the cache size has a known value. It then checks for updates, clears the cache,
 * picks shake for voice control, and opens about-us and device sharing. Last it switches the
 * language to Chinese, which returns to DpMain. The str helper reads a string resource from the
 * Robolectric application.
 */
package net.tordavan.app.danpin.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.ui.user.DpDeviceShareActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;

public class DpAboutActivityTest extends JobTest {

    @Test
    public void aboutChecksForUpdatesClearsTheCacheSetsVoiceControlSharesAndChangesTheLanguage() throws IOException {
        Account a = newAccount();
        bindGateway(a, newGatewayXid());
        signIn(a);
        // 4096 bytes divided by 1024 gives the 4.0KB asserted below, and after clearing the label
        // must read 0KB.
        try (FileOutputStream cached = new FileOutputStream(RuntimeEnvironment.getApplication().getCacheDir() + "/picture.tmp")) {
            cached.write(new byte[4096]);
        }
        phone.tap("Me");
        phone.tap("about");
        // this build is version 1, the newest the backend stand-in knows: no update is offered
        assertEquals(str(R.string.is_new_version), text("checkUpdTip"));
        phone.tap("Check for updates");
        phone.waitSeconds(1.5);
        assertToast(R.string.is_new_version);
        // No dialog may remain after the check, so no update prompt was raised.
        assertNull(phone.dialog());

        assertEquals("4.0KB", text("cache_tips"));
        phone.tap("Clear cache");
        phone.tap("right");
        assertToast(R.string.clear_cache_success);
        assertEquals("0KB", text("cache_tips"));

        phone.tap("Voice control");
        phone.tap("shake");
        phone.back();
        assertEquals(str(R.string.shake_trigger), text("voiceControlTip"));
        phone.tap("About us");
        assertScreen(DpAboutContentActivity.class);
        phone.back();
        phone.tap("Device sharing");
        assertScreen(DpDeviceShareActivity.class);
        assertFalse("only the list, no code to enter", phone.shows("input"));
        assertTrue("the gateway this user shares", phone.shows("copy"));
        phone.back();

        phone.tap("Language");
        phone.tap("chinese");
        phone.waitSeconds(1);
        assertScreen(DpMain.class);
        assertTrue("the texts are Chinese", phone.shows("我的"));
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
