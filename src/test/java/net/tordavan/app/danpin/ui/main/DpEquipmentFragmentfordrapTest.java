/*
 * Drives the app's home tab (tab 0 of DpMain) through `phone` against data built with backend(...)
 * calls. Each test creates an account and binds gateways, then adds devices, areas or scenes, and
 * only then signs in and taps Devices. It then checks list rows, area tabs, opened screens,
 * dialogs and toasts, and the statuses the backend reports afterwards. The private helpers link
 * the screen and the backend by device title: area and status search the queryequipmentlists
 * answer for titles, and control climbs from a shown title to the row view holding a given control
 * id. The waitSeconds calls give the asynchronous replies time to land before each assertion.
 */
package net.tordavan.app.danpin.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.ui.common.UpdateGateWayActivity;
import net.tordavan.app.danpin.ui.devices.DpAirConditioningActivity;
import net.tordavan.app.danpin.ui.devices.DpAnFangActivity;
import net.tordavan.app.danpin.ui.devices.DpCentralacActivity;
import net.tordavan.app.danpin.ui.devices.DpCommonModeActivity;
import net.tordavan.app.danpin.ui.devices.DpDideActivity;
import net.tordavan.app.danpin.ui.devices.DpDimmingActivity;
import net.tordavan.app.danpin.ui.devices.DpDimmingRGBActivity;
import net.tordavan.app.danpin.ui.devices.DpGeekerDimmingActivity;
import net.tordavan.app.danpin.ui.devices.DpInmotoActivity;
import net.tordavan.app.danpin.ui.devices.DpInteriorSensorActivity;
import net.tordavan.app.danpin.ui.devices.DpJDTActivity;
import net.tordavan.app.danpin.ui.devices.DpLiangbaActivity;
import net.tordavan.app.danpin.ui.devices.DpLockmotoActivity;
import net.tordavan.app.danpin.ui.devices.DpOutmotoActivity;
import net.tordavan.app.danpin.ui.devices.DpPlayerActivity;
import net.tordavan.app.danpin.ui.devices.DpSwitchActivity;
import net.tordavan.app.danpin.ui.devices.DpTVActivity;
import net.tordavan.app.danpin.ui.devices.DpTVModeActivity;
import net.tordavan.app.danpin.ui.devices.DpWaterFilterActivity;
import net.tordavan.app.danpin.ui.devices.DpYueMaActivity;
import net.tordavan.app.danpin.vstc.VstcPlayActivity;

import org.junit.Test;

/**
 * The home tab (DpMain tab 0): the current gateway's devices by area, the gateway drop-down, the
 * quick controls of the device rows and the scene row, on the stand-ins.
 */
public class DpEquipmentFragmentfordrapTest extends JobTest {

    /**
     * Covers three things on the home tab: the firmware tip, area filtering on a "host" gateway
     * (with a room nested inside an area), and switching to a second gateway that has no area
     * tabs.
     */
    @Test
    public void homeShowsTheDevicesByAreaOffersNewFirmwareAndSwitchesGateway() {
        Account a = newAccount();
        // The host is bound with version V1.0.0100, below the cabin's V1.0.0102, and the firmware
        // tip checked right after tapping Devices is expected for it.
        String host = newGatewayXid() + "00111H";
        String hostId = bindGateway(a, host, "host", "V1.0.0100", "Home");
        addDevice(a, hostId, host, "switch", "Lamp");
        addDevice(a, hostId, host, "jack", "Socket");
        addDevice(a, hostId, host, "dimming", "Dimmer");
        // Kitchen is a top-level area ("0" parent) holding Socket. Its returned id becomes the
        // parent of Nook, which holds Dimmer, so Lamp stays in no area.
        String kitchen = area(a, hostId, host, "Kitchen", "0", "Socket");
        area(a, hostId, host, "Nook", kitchen, "Dimmer");
        String cabin = newGatewayXid();
        String cabinId = bindGateway(a, cabin, "gateway", "V1.0.0102", "Cabin");
        addDevice(a, cabinId, cabin, "switch", "Cabin lamp");

        // Before signIn the home tab must show the no_login placeholder once the intro screen is
        // skipped.
        phone.launch();
        phone.tap("skipBtn");
        assertTrue("signed out: the sign-in placeholder", phone.find(string(R.string.no_login)).isShown());
        signIn(a);
        phone.tap("Devices");
        assertEquals(string(R.string.net_update_tip), ((TextView) phone.find("message")).getText().toString());
        // Taking the update offer must open UpdateGateWayActivity; back returns to the list
        // underneath.
        phone.tap(string(R.string.update));
        assertScreen(UpdateGateWayActivity.class);
        phone.back();

        // Unfiltered, the host shows all three devices: Lamp, Socket and Dimmer.
        assertEquals(3, rows("list"));
        TabLayout tabs = (TabLayout) phone.top().findViewById(R.id.tl_tab);
        // Kitchen is the only top-level area, since Nook's parent is Kitchen, yet two tabs are
        // expected, so the tab row holds one tab beside the area.
        assertEquals(2, tabs.getTabCount());
        phone.tap("Kitchen");
        phone.waitSeconds(1);
        // Under Kitchen only Socket counts as a row. Dimmer belongs to the nested Nook and does
        // not add to this list.
        assertEquals(1, rows("list"));
        phone.tap("Socket");
        assertScreen(DpSwitchActivity.class);
        backHome();
        phone.tap("Nook");
        // In the Nook view the entry at position 1 of expand_listview is expected to open the
        // dimmer's screen.
        phone.item("expand_listview", 1);
        assertScreen(DpDimmingActivity.class);
        backHome();

        // title_ll opens the gateway drop-down; picking Cabin reloads the list for that gateway.
        phone.tap("title_ll");
        phone.tap("Cabin");
        phone.waitSeconds(1);
        assertEquals(1, rows("list"));
        assertTrue(phone.find("Cabin lamp").isShown());
        // `tabs` is the view found while the host was shown. The cabin, bound with kind "gateway",
        // must leave it hidden.
        assertFalse("a gateway has no area tabs", tabs.isShown());

        // Another phone of the account adds a security zone to the cabin and arms it: the status
        // fetched on the gateway's report comes back for a list that has no zone row yet.
        String zone = addDevice(a, cabinId, cabin, "anfang", "Zone");
        relay(a, cabin, "sentid", zone + "/anfang-d/on");
        phone.waitSeconds(1);
        // The count stays at the single Cabin lamp row, so the status report must neither add the
        // new zone row nor drop the existing one.
        assertEquals(1, rows("list"));
        // On a dropped network the status fetched on the next report fails; the list stays.
        offline(() -> {
            relay(a, cabin, "sentid", zone + "/anfang-d/off");
            phone.waitSeconds(1);
        });
        // After the failed fetch inside offline(...), the list must still hold the same one row
        // and the lamp must still be visible.
        assertEquals(1, rows("list"));
        assertTrue(phone.find("Cabin lamp").isShown());
    }

    /**
     * Quick controls inside the rows: a switch checkbox, a dimmer seek bar, a curtain open button
     * and the colour plate. Then a device that does not answer (error message after a wait), and
     * finally a whole gateway that is offline (toast).
     */
    @Test
    public void rowsControlTheirDevicesAndShowTheReplyOrTheTipWhenNoneComes() {
        Account a = newAccount();
        String host = newGatewayXid() + "00111H";
        String hostId = bindGateway(a, host, "host", "V1.0.0102", "Home");
        addDevice(a, hostId, host, "switch", "Lamp");
        addDevice(a, hostId, host, "dimming", "Dimmer");
        addDevice(a, hostId, host, "outmoto", "Window");
        addDevice(a, hostId, host, "rgb", "Colour");
        // The fan's equipment number is kept so that unplug(host, fan) can target this one device
        // later.
        String fan = addDevice(a, hostId, host, "switch", "Fan");
        // Den holds Window and Colour, and Hall holds Fan. Lamp and Dimmer are in no area, so they
        // are reached on the first tab.
        area(a, hostId, host, "Den", "0", "Window", "Colour");
        area(a, hostId, host, "Hall", "0", "Fan");
        signIn(a);
        phone.tap("Devices");

        press("Lamp", R.id.checkbox);
        // Whatever progress the touch produces is checked against the Dimmer row: the backend
        // status must equal that row's SeekBar progress as a decimal string.
        phone.touch("seekbar", 50, 50);
        phone.waitSeconds(1);
        assertTrue(control("Lamp", R.id.checkbox).isSelected());
        // The backend's first status for Lamp must read "FF" after its checkbox was pressed.
        assertEquals("FF", status(a, hostId, host, "Lamp"));
        assertEquals(String.valueOf(((SeekBar) control("Dimmer", R.id.seekbar)).getProgress()), status(a, hostId, host, "Dimmer"));
        assertTrue(control("Dimmer", R.id.checkbox).isSelected());

        phone.tap("Den");
        phone.waitSeconds(1);
        press("Window", R.id.open);
        // The colour plate of the Colour row opens DpGeekerDimmingActivity. A touch on pickPlate
        // followed by save sends a colour back.
        press("Colour", R.id.colorPlate);
        assertScreen(DpGeekerDimmingActivity.class);
        phone.touch("pickPlate", 30, 40);
        phone.tap(string(R.string.save));
        phone.waitSeconds(1);
        assertTrue(control("Window", R.id.checkbox).isSelected());
        assertEquals("open", status(a, hostId, host, "Window"));
        assertTrue(control("Colour", R.id.checkbox).isSelected());
        // Only "0_0_0" is ruled out, because the exact colour depends on the pixel the touch lands
        // on.
        assertFalse("0_0_0".equals(status(a, hostId, host, "Colour")));

        phone.tap("Hall");
        phone.waitSeconds(1);
        // Only the fan is unplugged here, so the gateway itself still accepts the command.
        standIns().unplug(host, fan);
        press("Fan", R.id.checkbox);
        phone.waitSeconds(3);
        // About 3 s after the press, the loading tip must still be showing.
        assertTrue("the tip waits", phone.find("loading_progress").isShown());
        phone.waitSeconds(2.5);
        // By about 5.5 s the control_error message must have replaced the tip, and the checkbox
        // must stay unselected because no reply confirmed it.
        assertEquals(string(R.string.control_error), ((TextView) phone.find("message")).getText().toString());
        assertFalse(control("Fan", R.id.checkbox).isSelected());
        // With the whole gateway unplugged, the same press must end in the device_offline toast
        // within a second.
        standIns().unplug(host);
        press("Fan", R.id.checkbox);
        phone.waitSeconds(1);
        assertToast(R.string.device_offline);
    }

    /**
     * Scenes in the scene row: a tap runs Evening and a second tap on it stops it, while Empty,
     * which has no devices, only shows a toast.
     */
    @Test
    public void aSceneRunsFromTheSceneRowAndATapOnTheRunningOneStopsIt() {
        Account a = newAccount();
        String xid = newGatewayXid();
        String hardwareId = bindGateway(a, xid);
        String lamp = addDevice(a, hardwareId, xid, "switch", "Lamp");
        // addscene returns the gateway's next scene_num, and the relay message below uses it to
        // give Evening one action.
        String evening = backend("addscene", "user_id", a.userId, "access_token", a.token, "hardware_id", hardwareId,
                "hardware_no", xid, "title", "Evening", "subtitle", "", "ico_num", "1", "area_id", "")
                .get("scene_num").getAsString();
        // The scdat message pairs Evening's number with the Lamp's switch action "FF". The Empty
        // scene added next gets no such message.
        relay(a, xid, "scdat", "&" + evening + "_0&" + lamp + "/switch/FF");
        backend("addscene", "user_id", a.userId, "access_token", a.token, "hardware_id", hardwareId,
                "hardware_no", xid, "title", "Empty", "subtitle", "", "ico_num", "2", "area_id", "");
        signIn(a);
        phone.tap("Devices");

        phone.item("recyclerView", 0);
        phone.waitSeconds(1);
        // Running Evening must show the scene_done message and switch the Lamp row on.
        assertEquals(string(R.string.scene_done), ((TextView) phone.find("message")).getText().toString());
        assertTrue(control("Lamp", R.id.checkbox).isSelected());
        phone.back();
        // scene_icon resolves to the first match, Evening's, which must stay selected while the
        // scene runs.
        assertTrue("marked as running", phone.find("scene_icon").isSelected());
        phone.item("recyclerView", 0);
        phone.waitSeconds(1);
        assertToast(R.string.scene_stop);
        assertFalse(phone.find("scene_icon").isSelected());

        // Item 1 is Empty, and running a scene with no actions must give the scene_noda toast.
        phone.item("recyclerView", 1);
        phone.waitSeconds(1);
        assertToast(R.string.scene_noda);
    }

    /**
     * One device of every type, with the remote value where the type needs one, and each row's
     * expected device screen.
     */
    @Test
    public void eachDeviceRowOpensTheScreenOfItsType() {
        // Each row holds a type, a remote value and the expected activity. Sensors (light, humit,
        // air), locks (yuemas, derwen) and the four ir kinds differ only by remote, so type and
        // remote together form the key.
        Object[][] rows = {{"switch", "", DpSwitchActivity.class}, {"jack", "", DpSwitchActivity.class},
                {"valve", "", DpSwitchActivity.class}, {"danhuo", "", DpSwitchActivity.class},
                {"dimming", "", DpDimmingActivity.class}, {"centralac", "", DpCentralacActivity.class},
                {"jdt", "", DpJDTActivity.class}, {"liangba", "", DpLiangbaActivity.class}, {"dide", "", DpDideActivity.class},
                {"lockmoto", "", DpLockmotoActivity.class}, {"inmoto", "", DpInmotoActivity.class},
                {"outmoto", "", DpOutmotoActivity.class}, {"rgb", "", DpDimmingRGBActivity.class},
                {"water", "", DpWaterFilterActivity.class}, {"light", "s1", DpInteriorSensorActivity.class},
                {"humit", "s2", DpInteriorSensorActivity.class}, {"air", "s3", DpInteriorSensorActivity.class},
                {"player", "", DpPlayerActivity.class}, {"yuemas", "k1", DpYueMaActivity.class},
                {"derwen", "k2", DpYueMaActivity.class}, {"ir", "air_condition_remote", DpAirConditioningActivity.class},
                {"ir", "tv_remote", DpTVActivity.class}, {"ir", "box_remote", DpTVModeActivity.class},
                {"ir", "cleaner_remote", DpCommonModeActivity.class}, {"anfang", "", DpAnFangActivity.class},
                {"juku_camera", "admin,888888,VSTA123456ABCDE", VstcPlayActivity.class}};
        Account a = newAccount();
        String xid = newGatewayXid();
        String hardwareId = bindGateway(a, xid);
        for (Object[] row : rows) {
            // The title is type + " " + remote, for example "ir tv_remote" or "switch " with a
            // trailing space. screenOf matches on that same string. A fresh queryequipmentid
            // number per device avoids the equipment_exist error a repeated number would raise.
            backend("addequipment", "user_id", a.userId, "access_token", a.token, "hardware_id", hardwareId,
                    "hardware_no", xid, "equipment_no", backend("queryequipmentid").get("uid").getAsString(),
                    "title", row[0] + " " + row[1], "subtitle", "", "ico_num", "1", "type", (String) row[0],
                    "remote", (String) row[1]);
        }
        signIn(a);
        phone.tap("Devices");

        AdapterView<?> list = (AdapterView<?>) phone.find("list");
        // The list must hold all 26 table rows.
        assertEquals(rows.length, list.getCount());
        for (int i = 0; i < rows.length; i++) {
            // The list order need not match the table, so the expected screen comes from the shown
            // item's own type and remote. For example, type "ir" with remote "box_remote" looks up
            // "ir box_remote", which gives DpTVModeActivity.
            DpEquipment e = (DpEquipment) list.getItemAtPosition(i);
            phone.item("list", i);
            assertScreen(screenOf(rows, e.getType() + " " + e.getRemote()));
            backHome();
        }
    }

    /**
     * Linear search of the table by "type remote". A title with no row fails the test with an
     * AssertionError, and the unchecked cast is needed because the table holds plain Objects.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenOf(Object[][] rows, String title) {
        for (Object[] row : rows) {
            if (title.equals(row[0] + " " + row[1])) {
                return (Class<? extends Activity>) row[2];
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Creates an area under parentId ("0" for top level) and returns its id. It then moves every
     * device whose title matches one of `devices` into it with one updatearea call. Titles that
     * match nothing are skipped, and two devices sharing a title are both moved.
     */
    private static String area(Account a, String hardwareId, String xid, String name, String parentId, String... devices) {
        String id = backend("saveorupdatearea", "user_id", a.userId, "access_token", a.token, "hardware_id", hardwareId,
                "area_name", name, "parent_id", parentId).get("area_id").getAsString();
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : backend("queryequipmentlists", "user_id", a.userId, "access_token", a.token,
                "hardware_id", hardwareId, "hardware_no", xid).getAsJsonArray("content")) {
            JsonObject o = e.getAsJsonObject();
            for (String title : devices) {
                if (title.equals(o.get("title").getAsString())) {
                    // A comma goes before every id but the first. For example, matches 12 and 15
                    // give "12,15", and no match gives "" (an area with no devices).
                    ids.append(ids.length() == 0 ? "" : ",").append(o.get("equipment_id").getAsString());
                }
            }
        }
        backend("updatearea", "user_id", a.userId, "access_token", a.token, "hardware_no", xid, "area_id", id,
                "equipment_ids", ids.toString());
        return id;
    }

    /** The control with this id in the shown row of the device with this title. */
    private View control(String title, int id) {
        // The walk assumes some ancestor of the title's view holds the id. If none does, it runs
        // off the top of the view tree and throws instead of asserting.
        View v = phone.find(title);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** Taps that control of the row. */
    private void press(String title, int id) {
        // performClick on the found view reaches the exact row control, where tapping by name
        // would take the first match on screen. settle then lets the click's work run.
        control(title, id).performClick();
        phone.settle();
    }

    /** The state the backend reports for the device with this title (its first status). */
    private static String status(Account a, String hardwareId, String xid, String title) {
        // Reads only statuses[0].status_valve of the first device with that title. An unknown
        // title fails the test.
        for (JsonElement e : backend("queryequipmentlists", "user_id", a.userId, "access_token", a.token,
                "hardware_id", hardwareId, "hardware_no", xid).getAsJsonArray("content")) {
            JsonObject o = e.getAsJsonObject();
            if (title.equals(o.get("title").getAsString())) {
                return o.getAsJsonArray("statuses").get(0).getAsJsonObject().get("status_valve").getAsString();
            }
        }
        throw new AssertionError("no device " + title);
    }

    /** Back, as often as the device screen's dialogs take it, until the home screen shows. */
    private void backHome() {
        // At most four backs, which is enough for a device screen plus its dialogs. The loop stops
        // as soon as DpMain is on top, so an extra back cannot leave the home screen.
        for (int i = 0; i < 4 && !(phone.top() instanceof DpMain); i++) {
            phone.back();
        }
        assertScreen(DpMain.class);
    }

    /**
     * Counts the adapter's items, not the visible child views, so rows scrolled off screen still
     * count.
     */
    private int rows(String list) {
        return ((AdapterView<?>) phone.find(list)).getAdapter().getCount();
    }
}
