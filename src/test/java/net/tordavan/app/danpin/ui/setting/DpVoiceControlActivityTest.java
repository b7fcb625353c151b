package net.tordavan.app.danpin.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.devices.DpOutmotoActivity;
import net.tordavan.app.danpin.ui.devices.DpSwitchActivity;
import net.tordavan.app.danpin.widget.DpSoundRecognizeOneDialog;

import org.junit.Test;

import standin.Host;

/**
 * Job 60: voice control on the device screens, set in the settings to shake or to a floating
 * button; the words heard choose the command the screen sends.
 */
public class DpVoiceControlActivityTest extends JobTest {

    /** Signs in a new user whose gateway has devices of these types, with voice control set to this choice. */
    private void signInWith(String voiceChoice, String... types) {
        Account a = newAccount();
        String xid = newGatewayXid();
        String hardwareId = bindGateway(a, xid);
        for (String type : types) {
            // Devices are added in the given order; the tests open them by that position in the
            // home list.
            addDevice(a, hardwareId, xid, type, "My " + type);
        }
        signIn(a);
        chooseVoiceControl(voiceChoice);
        phone.tap("Devices");
    }

    private void chooseVoiceControl(String choice) {
        phone.tap("Me");
        phone.tap("about");
        phone.tap("Voice control");
        assertScreen(DpVoiceControlActivity.class);
        phone.tap(choice);
        phone.back();
        // Two backs: off the voice control screen, then off the about screen.
        phone.back();
    }

    /**
     * Shakes the phone and says the words; returns the command the voice dialog shows two seconds
     * later, or "" when it shows its "not recognised" page.
     */
    private String shakeAndSay(String words) {
        phone.shake();
        Dialog voice = phone.dialog();
        assertTrue(voice instanceof DpSoundRecognizeOneDialog);
        // Host.say returns false when nothing is listening.
        assertTrue("listening", Host.say(words));
        // By 2.2 s the dialog shows its result; one second later it must have closed.
        phone.waitSeconds(2.2);
        // pages: 0 listening, 1 recognising, 2 not recognised, 3 the command
        int page = ((ViewFlipper) voice.findViewById(R.id.viewFlipper)).getDisplayedChild();
        assertTrue(page == 2 || page == 3);
        String shown = page == 3 ? ((TextView) voice.findViewById(R.id.text)).getText().toString() : "";
        phone.waitSeconds(1);
        assertFalse("closed", voice.isShowing());
        return shown;
    }

    /** Taps the floating button where it first shows: at the left edge, 80 dp below the top plus its 30 dp radius. */
    private void tapFloatingButton() {
        Activity a = phone.top();
        float density = a.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // x = 10 dp lies inside the button at the left edge; y = 110 dp is 80 dp from the top plus
        // the 30 dp radius. At density 2 that is (20, 220) px.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10 * density, 110 * density, 0));
        // Same point, 50 ms after the press: a tap without movement.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10 * density, 110 * density, 0));
        phone.waitSeconds(0.5);
    }

    @Test
    public void shakeOrTheFloatingButtonListensAndTheWordsSwitchTheDevice() {
        signInWith("shake", "switch");
        phone.item("list", 0);
        assertScreen(DpSwitchActivity.class);
        assertEquals("打开", shakeAndSay("打开客厅灯"));
        assertTrue(phone.find("checkbox").isSelected());
        phone.back();
        phone.shake();
        // Shaking now opens no dialog, since only the device screen listened.
        assertNull("the switch screen has gone and listens no more", phone.dialog());

        chooseVoiceControl("floatView");
        phone.tap("Devices");
        phone.item("list", 0);
        tapFloatingButton();
        // The floating button listens straight away: no shake and no dialog check; the words
        // contain 关, so the switch goes off.
        assertTrue("listening", Host.say("关灯"));
        phone.waitSeconds(1);
        assertFalse(phone.find("checkbox").isSelected());
    }

    /** 开 (open) before 关 (close) and 停 (stop), and words with none of them fail. */
    @Test
    public void wordsWithOpenCloseOrStopChooseTheCommandAndOthersFail() {
        signInWith("shake", "switch", "outmoto");
        phone.item("list", 0);
        // The words hold none of 开, 关 or 停: the not-recognised page, and the switch stays as it
        // was.
        assertEquals("", shakeAndSay("你好"));
        assertFalse(phone.find("checkbox").isSelected());
        // The words hold both 开 and 关; 开 is checked first and wins.
        assertEquals("打开", shakeAndSay("开关"));
        assertTrue(phone.find("checkbox").isSelected());
        phone.back();

        phone.item("list", 1);
        assertScreen(DpOutmotoActivity.class);
        assertEquals("暂停", shakeAndSay("停"));
        assertTrue(phone.find("stop").isSelected());
        // The words contain 关, so the close command is sent.
        assertEquals("关闭", shakeAndSay("关上窗户"));
        assertTrue(phone.find("close").isSelected());
    }
}
