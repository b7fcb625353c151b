/*
 * Each test makes a new account whose gateway has devices of the given types, signs in and opens
 * the first home row, so every device screen starts on a fresh gateway. A control is tapped or
 * touched, then a short wait lets the relay carry the command to the device and bring its reported
 * state back. The test reads that state from text, selection or background colour. The xid field
 * holds the current gateway so that the last test can unplug the gateway, or one device, on the
 * relay.
 */
package net.tordavan.app.danpin.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RadioButton;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.addmedia.DpSearchEquipmentActivity;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.utils.SaveColorUtil;

import org.junit.Test;

/**
 * Jobs 21 to 31: each device screen, opened from its home row, sends its controls to the device
 * through the relay stand-in and shows the state the device reports.
 */
public class DeviceScreensTest extends JobTest {
    /**
     * Set by open, which every test calls first; only the unplug test reads it.
     */
    private String xid;

    /** Signs in a new user whose gateway has devices of these types, and opens the first home row. */
    private String[] open(String... types) {
        // The returned equipment numbers keep the order of types, but only the first home row is
        // opened, so with several types the screen is the first device's.
        Account a = newAccount();
        xid = newGatewayXid();
        String hardwareId = bindGateway(a, xid);
        String[] numbers = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            numbers[i] = addDevice(a, hardwareId, xid, types[i], "My " + types[i]);
        }
        signIn(a);
        phone.tap("Devices");
        phone.item("list", 0);
        return numbers;
    }

    private boolean selected(String id) {
        // These screens mark state by view selection rather than a checked flag, so the tests
        // compare isSelected.
        return phone.find(id).isSelected();
    }

    private int background(String id) {
        // The cast works only for views whose background is a plain colour, which holds for the
        // colour swatches read here.
        return ((ColorDrawable) phone.find(id).getBackground()).getColor();
    }

    @Test
    public void socketShowsItsReadingsAndTurnsOn() {
        open("jack");
        // The readings appear only once the device has reported through the relay, hence the two
        // seconds.
        phone.waitSeconds(2);
        assertEquals("220 V", text("voltage"));
        assertEquals("0 W", text("electric_current"));
        phone.tap("checkbox");
        phone.waitSeconds(1);
        assertTrue(selected("checkbox"));

        phone.tap(string(R.string.edit_equipment));
        assertScreen(DpEditEquipmentActivty.class);
        phone.back();
        phone.tap(string(R.string.use_log));
        assertScreen(DpWebViewActivity.class);
    }

    @Test
    public void dimmerFollowsItsSliderAndItsPowerButton() {
        open("dimming");
        // The dimmer shows the percent at the touched point. Turning it off reads 0%, and on again
        // goes to 100% rather than back to the slider's value.
        phone.touch("seekbar", 60, 50);
        phone.waitSeconds(1);
        assertEquals("61%", text("percent"));
        assertTrue(selected("checkbox"));
        phone.tap("checkbox");
        phone.waitSeconds(1);
        assertEquals("0%", text("percent"));
        assertFalse("a dimmer at 0 reports it is off", selected("checkbox"));
        phone.tap("checkbox");
        phone.waitSeconds(1);
        assertEquals("100%", text("percent"));
    }

    @Test
    public void colourLightTakesAPresetAndAColourFromThePlate() {
        open("rgb");
        phone.tap("red");
        phone.waitSeconds(1);
        // The red preset must come back from the device as exactly Color.RED in the current-colour
        // swatch.
        assertEquals(Color.RED, background("curColor"));

        phone.tap("geeker");
        assertScreen(DpGeekerDimmingActivity.class);
        phone.touch("pickPlate", 30, 40);
        // The colour picked on the plate is read before saving and must still show after the
        // return to the dimming screen.
        int picked = background("curColor");
        phone.tap(string(R.string.save));
        phone.waitSeconds(1);
        assertScreen(DpDimmingRGBActivity.class);
        assertEquals(picked, background("curColor"));
    }

    @Test
    public void smartBulbRunsASceneAndTakesAColourTemperatureAndAPlateColour() {
        String no = open("dide")[0];
        // SaveColorUtil keeps the last choice for each equipment number: a scene is stored by its
        // name, a plate colour as three parts joined by underscores.
        SaveColorUtil saved = SaveColorUtil.getInstance(phone.top());
        phone.tap("pager1_jike");
        phone.waitSeconds(1);
        assertEquals(string(R.string.rgb_yellow), text("dide_tv"));
        assertEquals("aidsleep", saved.getColor(no));
        phone.tap("pager1_qingxin");
        phone.waitSeconds(1);
        assertEquals("the device shows the colour of the button", Color.rgb(128, 0, 50), background("smartlight_ll"));
        assertEquals(string(R.string.rgb_blue), text("dide_tv"));

        phone.touch("pager1_color_bar", 30, 50);
        phone.waitSeconds(1);
        // The colour temperature bar's text is checked only for its unit, since its value depends
        // on where the bar is touched.
        assertTrue(text("pager1_color").endsWith("K"));

        phone.swipe("smartlight_pager", "left");
        phone.touch("pickPlate", 30, 40);
        phone.waitSeconds(1);
        assertEquals(3, saved.getColor(no).split("_").length);
    }

    @Test
    public void curtainMotorOpensAndStopsWhereItsSliderSays() {
        open("inmoto");
        phone.tap("open");
        phone.waitSeconds(1);
        assertTrue(selected("open"));
        assertEquals("100%", text("percent"));
        // Touching the slider part way moves the motor to that point and stops it there, so stop
        // becomes selected and open is cleared.
        phone.touch("seekbar", 40, 50);
        phone.waitSeconds(1);
        assertTrue(selected("stop"));
        assertFalse(selected("open"));
    }

    @Test
    public void windowOpenerOpens() {
        open("outmoto");
        // Before any tap the window opener reports closed, so only the close button is selected.
        assertTrue(selected("close"));
        phone.tap("open");
        phone.waitSeconds(1);
        assertTrue(selected("open"));
        assertFalse(selected("close"));
    }

    @Test
    public void lockMotorLocksClosedAndUnlocksToOpen() {
        open("lockmoto");
        phone.tap("lock");
        phone.waitSeconds(1);
        // The lock button is cleared when locked and selected when unlocked, while the close and
        // open buttons follow the motor.
        assertFalse("locked", selected("lock"));
        assertTrue(selected("close"));
        phone.tap("open");
        phone.waitSeconds(1);
        assertTrue("unlocked", selected("lock"));
        assertTrue(selected("open"));
    }

    @Test
    public void dryingRackAsksForATimeThenDisinfectsAndHeatDryingAsksForItsOwnTime() {
        open("liangba");
        phone.waitSeconds(1);
        phone.tap("liangba_dry");
        // Drying with no time set only shows a toast; the time dialog's button sets one, after
        // which the remaining time reads 20 minutes.
        assertToast(R.string.liangba_first_time);

        phone.tap("liangba_time");
        phone.tap("dialog_btn");
        phone.tap("liangba_dry");
        phone.waitSeconds(1);
        assertTrue(selected("liangba_dry"));
        assertEquals(string(R.string.liangba_lasttime) + 20 + string(R.string.liangba_mins), text("liangba_tv1"));
        phone.tap("liangba_up");
        phone.waitSeconds(1);
        assertTrue(selected("liangba_up"));
        assertEquals(string(R.string.liangba_up), text("liangba_status"));

        // After reopening the screen, heat drying still asks for a time of its own, although
        // drying already has one.
        phone.back();
        phone.item("list", 0);
        phone.waitSeconds(1);
        phone.tap("liangba_hotwind");
        assertToast(R.string.liangba_first_time);
        assertEquals(string(R.string.liangba_hotwind), text("liangba_tv3"));
    }

    @Test
    public void waterPurifierShowsItsReadingsAndWashes() {
        open("water");
        // The purifier's readings need three seconds to arrive; the water-full state shows as the
        // checked manshui option.
        phone.waitSeconds(3);
        assertEquals("35", text("shuizhi_num"));
        assertEquals("1200", text("allWater"));
        assertTrue(((RadioButton) phone.find("manshui")).isChecked());
        assertEquals("95.0", text("roPg"));
        phone.tap("instanceClean");
        phone.waitSeconds(1);
        assertEquals(string(R.string.watering), text("message"));
    }

    @Test
    public void sensorsSharingARemoteShowTheirReadingsAndAnotherCanBeAdded() {
        open("humit", "light");
        // Both sensors' readings show on the first row's screen, four seconds after it opens.
        phone.waitSeconds(4);
        assertEquals("24.5", text("temperature"));
        assertEquals("55.0", text("kongqishidu"));
        assertEquals("300", text("guangzhaoqiangdu"));
        // pm_add leads to the search screen for adding another device.
        phone.tap("pm_add");
        phone.waitSeconds(1);
        assertScreen(DpSearchEquipmentActivity.class);
    }

    @Test
    public void centralAirConditionerPowersOnAndSetsModeAndTemperature() {
        open("centralac");
        phone.waitSeconds(1);
        assertEquals("26", text("temperature_tv"));
        assertEquals(string(R.string.centralac_refrigeration), text("small"));
        // While the unit is off, a mask covers the mode controls; powering on hides it.
        assertEquals(View.VISIBLE, phone.top().findViewById(R.id.mode_mask).getVisibility());
        phone.tap("centralac_switch");
        phone.waitSeconds(1);
        assertEquals("powered on, the controls are free", View.GONE, phone.top().findViewById(R.id.mode_mask).getVisibility());
        // The increase and the mode change are sent together before one wait, so the device
        // reports 27 and heating at once.
        phone.tap("increase");
        phone.tap("heating");
        phone.waitSeconds(1);
        assertEquals("27", text("temperature_tv"));
        assertEquals(string(R.string.centralac_heating), text("small"));
    }

    @Test
    public void controlTipWhenTheDeviceDoesNotAnswerAndOfflineToastWhenTheGatewayIsUnplugged() {
        String no = open("switch")[0];
        // Unplugging one device leaves the gateway reachable, so the control waits for an answer
        // and after about six seconds shows the control error.
        standIns().unplug(xid, no);
        phone.tap("checkbox");
        phone.waitSeconds(6);
        assertEquals(string(R.string.control_error), text("message"));

        // With the whole gateway unplugged, the tap gives the offline toast and the switch stays
        // unselected.
        standIns().unplug(xid);
        phone.tap("checkbox");
        phone.waitSeconds(1);
        assertToast(R.string.device_offline);
        assertFalse(selected("checkbox"));
    }
}
