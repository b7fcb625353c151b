/*
 * Checks the edit screen for a device and for its host, plus the limit placed on a shared member.
 * newHost binds a host on the backend with a switch, a yuemas lock and one area, Kitchen, and
 * returns the codes the tests need; equipment reads a device back from queryequipmentlist by
 * index. The first test edits the lamp's name, icon and area and the host's subtitle through the
 * UI and confirms each on the backend. The second signs in as a member added by sharingequipment
 * and expects area_ll to be refused.
 */
package net.tordavan.app.danpin.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.addArea.DpEquipmentInAreaActivity;
import net.tordavan.app.danpin.ui.devices.DpSwitchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 20: the settings of a device and of a gateway (name, icon, area). */
public class DpEditEquipmentActivtyTest extends JobTest {

    @Test
    public void aDevicesAndItsHostsNameIconAndAreaAreSavedAndALocksUsersOpen() {
        Account a = newAccount();
        Host h = newHost(a);
        signIn(a);
        phone.tap("Devices");
        phone.item("list", 0);
        assertScreen(DpSwitchActivity.class);
        phone.tap("right_tv");
        assertScreen(DpEditEquipmentActivty.class);
        phone.type("title_et", "Desk lamp");
        // Grid position 2 corresponds to ico_num "3" on the backend.
        phone.item("select_gl", 2);
        phone.tap("area_ll");
        assertScreen(DpEquipmentInAreaActivity.class);
        phone.tap("add_area_big_ll");
        phone.waitSeconds(1);
        phone.item("area_big", 0);
        phone.tap("right_tv");
        // The area label carries a leading colon before the area name.
        assertEquals(":Kitchen", text("area_tv"));
        phone.tap("Save");
        assertTrue(waitUntil(5, () -> ShadowToast.showedToast(string(R.string.area_save))));
        // Index 0 relies on the backend listing the lamp first, as newHost added it before the
        // lock.
        JsonObject lamp = equipment(a, h, 0);
        assertEquals("Desk lamp", lamp.get("title").getAsString());
        assertEquals("3", lamp.get("ico_num").getAsString());
        // The area link is read from its own query by host code and device code, not from the
        // device record.
        assertEquals("Kitchen", backend("querymyequipmentareainfo", "user_id", a.userId, "access_token", a.token,
                "hardware_no", h.xid, "equipment_no", h.lamp).getAsJsonArray("content").get(0).getAsJsonObject()
                .get("area_name").getAsString());

        phone.back();
        phone.tap("Me");
        phone.tap("mediaDevice");
        phone.waitSeconds(1);
        phone.tap("Home host");
        phone.type("subtitle", "Upstairs");
        // Cell 7 opens a picker offering the gallery instead of picking an icon; Back closes it
        // before saving.
        phone.item("select_gl", 7);
        assertEquals(string(R.string.pic_chooser_gallery), text("gallery"));
        phone.back();
        phone.tap("Save");
        assertTrue(waitUntil(5, () -> ShadowToast.showedToast(string(R.string.modify_gayway_success))));
        assertEquals("Upstairs", backend("queryhardwarelist", "user_id", a.userId, "access_token", a.token)
                .getAsJsonArray("content").get(0).getAsJsonObject().get("subtitle").getAsString());

        phone.back();
        phone.tap("smartDevice");
        phone.waitSeconds(1);
        // Expanding group 0 and choosing position 2 opens the lock named Front door, whose
        // zhiwen_set entry leads to DpYuemasUserActivity.
        phone.item("expand_listview", 0);
        phone.item("expand_listview", 2);
        assertEquals("Front door", text("title_et"));
        phone.tap("zhiwen_set");
        assertScreen(DpYuemasUserActivity.class);
    }

    @Test
    public void onlyTheAdministratorMovesADeviceToAnotherArea() {
        Account owner = newAccount();
        newHost(owner);
        // The owner's hardware code lets the member join, with an empty expiretime.
        String code = backend("queryhardwarelist", "user_id", owner.userId, "access_token", owner.token)
                .getAsJsonArray("content").get(0).getAsJsonObject().get("code").getAsString();
        Account member = newAccount();
        backend("sharingequipment", "user_id", member.userId, "access_token", member.token, "code", code,
                "expiretime", "");
        signIn(member);
        phone.tap("Devices");
        phone.item("list", 0);
        phone.tap("right_tv");
        phone.tap("area_ll");
        // The member stays on the edit screen with unable_edit shown.
        assertEquals(string(R.string.unable_edit), ShadowToast.getTextOfLatestToast());
        assertScreen(DpEditEquipmentActivty.class);
    }

    /** A host with a switch and a lock, and an area. */
    private static class Host {
        /**
         * Hardware code built from a new xid with the A1111K suffix; backend calls pass it as
         * hardware_no.
         */
        String xid;
        /**
         * Id returned by bindGateway, passed as hardware_id.
         */
        String id;
        /**
         * Equipment code of the switch, returned by addDevice.
         */
        String lamp;
    }

    private static Host newHost(Account a) {
        Host h = new Host();
        h.xid = newGatewayXid() + "A1111K";
        h.id = bindGateway(a, h.xid, "host", "V1.0.0102", "Home host");
        h.lamp = addDevice(a, h.id, h.xid, "switch", "Lamp");
        addDevice(a, h.id, h.xid, "yuemas", "Front door");
        // The area has no parent_id and is the only one, so area_big item 0 in the test picks it.
        backend("saveorupdatearea", "user_id", a.userId, "access_token", a.token, "hardware_id", h.id,
                "hardware_no", h.xid, "area_name", "Kitchen");
        return h;
    }

    private static JsonObject equipment(Account a, Host h, int n) {
        return backend("queryequipmentlist", "user_id", a.userId, "access_token", a.token, "hardware_id", h.id)
                .getAsJsonArray("content").get(n).getAsJsonObject();
    }
}
