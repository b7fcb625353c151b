/*
 * Runs the camera settings screen twice on one camera that addDevice puts directly into the
 * backend. The first pass submits a rename, an icon, an area and a new password, and each is read
 * back from queryequipmentlist. The second pass submits an empty user name, which must leave the
 * stored credentials unchanged. The area is created through saveorupdatearea beforehand so its id
 * can be compared.
 */
package net.tordavan.app.danpin.vstc;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.addArea.DpEquipmentInAreaActivity;

import org.junit.Test;

/**
 * Job 44: the settings of an IP camera, opened from its live view: name, icon, area, and the
 * camera's own user and password, which the camera takes before the backend keeps them.
 */
public class DpEditVstcActivityTest extends JobTest {

    @Test
    public void settingsRenameTheCameraPutItInAnAreaAndTheCameraTakesANewPasswordButNoNamelessUser() {
        Account a = newAccount();
        String xid = newGatewayXid();
        String hardwareId = bindGateway(a, xid, "host", "V1.0.0102", "Home");
        String area = backend("saveorupdatearea", "user_id", a.userId, "access_token", a.token,
                "hardware_id", hardwareId, "area_name", "Garden").get("area_id").getAsString();
        String uid = "VSTC" + System.nanoTime() % 1000000 + "ABCDE";
        // remote holds user, password and camera id joined by commas, and the assertions rebuild
        // it the same way.
        addDevice(a, hardwareId, xid, "juku_camera", "Front door", "admin,888888," + uid);
        signIn(a);
        phone.tap("Devices");
        phone.item("list", 0);
        phone.waitSeconds(1);
        phone.tap(string(R.string.edit_equipment));
        assertScreen(DpEditVstcActivity.class);

        phone.type("title_et", "Porch");
        // Index 2 of the icon grid is picked, which is checked below as ico_num "3".
        phone.item("select_gl", 2);
        phone.tap("area_ll");
        assertScreen(DpEquipmentInAreaActivity.class);
        // add_area_big_ll lists the user's areas. The first one, Garden (the only area created),
        // is chosen and saved.
        phone.tap("add_area_big_ll");
        phone.waitSeconds(1);
        phone.item("area_big", 0);
        phone.tap(string(R.string.save));
        // Only the password changes and the user stays admin, so remote must become
        // admin,654321,<id>.
        phone.type("vstc_device_user_pwd", "654321");
        phone.tap(string(R.string.submit));
        phone.waitSeconds(1);
        assertScreen(VstcPlayActivity.class);
        JsonObject camera = backend("queryequipmentlist", "user_id", a.userId, "access_token", a.token,
                "hardware_id", hardwareId).getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals("Porch", camera.get("title").getAsString());
        assertEquals("3", camera.get("ico_num").getAsString());
        assertEquals(area, camera.get("area_id").getAsString());
        assertEquals("admin,654321," + uid, camera.get("remote").getAsString());

        phone.back();
        phone.waitSeconds(1);
        phone.item("list", 0);
        phone.waitSeconds(1);
        phone.tap(string(R.string.edit_equipment));
        // With the user name cleared, the change must fail with user_set_failed, and remote must
        // still hold 654321 rather than 111111.
        phone.type("vstc_device_user_name", "");
        phone.type("vstc_device_user_pwd", "111111");
        phone.tap(string(R.string.submit));
        phone.waitSeconds(1);
        assertToast(R.string.user_set_failed);
        camera = backend("queryequipmentlist", "user_id", a.userId, "access_token", a.token,
                "hardware_id", hardwareId).getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals("admin,654321," + uid, camera.get("remote").getAsString());
    }
}
