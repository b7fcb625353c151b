/*
 * Tests scenes end to end against the backend. firstScene reads the queryscenelists reply and
 * addScene creates a scene through addscene, so the tests can seed scenes and check results
 * without the UI. The first test builds a scene in the app and checks the gateway's program, then
 * sorts, renames and deletes scenes. The second test combines a gateway shared by another owner
 * with two of the user's own gateways and checks each refusal.
 */
package net.tordavan.app.danpin.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.common.DpEditSceneActvity;

import org.junit.Test;

import java.util.Arrays;

/**
 * Job 46: a scene added from the home, its devices chosen and set, synced to the gateway one
 * frame per device, then ordered, renamed and deleted from the user centre's scene tree.
 */
public class SceneManageActivityTest extends JobTest {

    /**
     * Returns the first entry of the reply's content array. Its scene array is in stored order,
     * which the sort and delete checks rely on.
     */
    private static JsonObject firstScene(Account a) {
        return backend("queryscenelists", "user_id", a.userId, "access_token", a.token)
                .getAsJsonArray("content").get(0).getAsJsonObject();
    }

    @Test
    public void aSceneIsAddedSyncedDeviceByDeviceInOrderSortedRenamedAndDeleted() {
        Account a = newAccount();
        String xid = newGatewayXid();
        String id = bindGateway(a, xid);
        String lamp = addDevice(a, id, xid, "switch", "Lamp");
        String fan = addDevice(a, id, xid, "jack", "Fan");
        signIn(a);

        phone.tap("Devices");
        phone.tap("Add scene");
        phone.type("title_et", "Evening");
        phone.tap("right_tv");
        phone.waitSeconds(1);
        assertScreen(SceneConfigureActivity.class);
        phone.tap("add_scene_ll");
        phone.waitSeconds(1);
        phone.tap("all_choose");
        phone.tap("right_tv");
        // The first row gets link_control toggled and the second a delay. The 2.5 typed below
        // becomes the 5 in Fan's expected entry, while Lamp, with no delay set, ends in 0.
        phone.tapInRow("configure_scene_rv", 0, "link_control");
        phone.tapInRow("configure_scene_rv", 1, "delayed_ll");
        phone.type("input4", ".");
        phone.tap("right");
        assertToast(R.string.input_delayed_tips_1);
        assertScreen(SceneConfigureActivity.class);
        assertEquals("the delay dialog stays open for a corrected entry", ".", text("input4"));
        phone.type("input4", "2.5");
        phone.tap("right");
        phone.tap("right_tv");
        phone.waitSeconds(2);
        assertToast(R.string.sync_success);
        // The scene_num of the first stored scene keys the lookup of the gateway's program. Each
        // entry joins the equipment number, type, state and delay with slashes.
        String sceneNum = firstScene(a).getAsJsonArray("scene").get(0).getAsJsonObject().get("scene_num").getAsString();
        assertEquals("the gateway holds each device's state and delay, in the list's order",
                Arrays.asList(lamp + "/switch/FF/0", fan + "/jack/00/5"), standIns().sceneProgram(xid, sceneNum));

        // Morning is added through the backend after Evening. The drag moves it upward, and saving
        // with right_tv must make it the first stored scene.
        addScene(a, xid, "Morning");
        phone.tap("Me");
        phone.tap("scene");
        phone.waitSeconds(1);
        phone.tapInRow("recyclerView", 0, "conditionTogBtn");
        phone.waitSeconds(1);
        phone.holdAndDrag("Morning", 50, 50, 50, -400);
        phone.tap("right_tv");
        phone.waitSeconds(1);
        assertEquals("Morning", firstScene(a).getAsJsonArray("scene").get(0).getAsJsonObject().get("scene_title").getAsString());
        phone.tap("Evening");
        assertScreen(DpEditSceneActvity.class);
        phone.type("title_et", "Night");
        phone.tap("right_tv");
        phone.waitSeconds(1);
        phone.find("Night");
        // Row 0 carries the conditionTogBtn tapped above, so after the sort row 1 is Morning.
        // Deleting that row must leave only Night.
        phone.tap("right_tv");
        phone.tapInRow("recyclerView", 1, "checkbox");
        phone.tap("right_tv");
        phone.tap("right");
        phone.waitSeconds(2);
        assertToast(R.string.delete_success);
        JsonArray left = firstScene(a).getAsJsonArray("scene");
        // If more or fewer than one scene remains, the whole array is compared instead, so the
        // failure message shows what was left.
        assertEquals("Night", left.size() == 1 ? left.get(0).getAsJsonObject().get("scene_title").getAsString() : left.toString());
    }

    private static void addScene(Account a, String xid, String title) {
        backend("addscene", "user_id", a.userId, "access_token", a.token, "hardware_no", xid, "title", title,
                "subtitle", "", "area_id", "", "ico_num", "1");
    }

    @Test
    public void aSharedGatewaysScenesAreNotEditedASceneNeedsDevicesAndADeleteOneGatewayAndASelection() {
        Account owner = newAccount();
        String shared = newGatewayXid();
        bindGateway(owner, shared, "gateway", "V1.0.0102", "Shared");
        addScene(owner, shared, "Guests");
        Account a = newAccount();
        // Each of the user's gateways gets one switch and one scene, while the shared gateway has
        // a scene but no devices.
        for (String name : new String[]{"Home", "Cabin"}) {
            String xid = newGatewayXid();
            addDevice(a, bindGateway(a, xid, "gateway", "V1.0.0102", name), xid, "switch", "Lamp");
            addScene(a, xid, name + " scene");
        }
        // The owner's first hardware code is redeemed by the user through sharingequipment, with
        // an empty expiretime.
        String code = backend("queryhardwarelist", "user_id", owner.userId, "access_token", owner.token)
                .getAsJsonArray("content").get(0).getAsJsonObject().get("code").getAsString();
        backend("sharingequipment", "user_id", a.userId, "access_token", a.token, "code", code, "expiretime", "");
        signIn(a);

        phone.tap("Me");
        phone.tap("scene");
        phone.waitSeconds(1);
        phone.tapInRow("recyclerView", 1, "conditionTogBtn");
        phone.waitSeconds(1);
        assertFalse("a shared gateway's scene is read-only", phone.shows("right_tv") || phone.shows("add_scene_ll"));
        phone.back();
        phone.tap("Guests");
        phone.tap("right_tv");
        assertToast(R.string.unable_edit);
        phone.back();
        phone.tapInRow("recyclerView", 3, "conditionTogBtn");
        phone.waitSeconds(1);
        phone.tap("right_tv");
        assertToast(R.string.scene_add_condition_tips1);
        phone.back();

        phone.tap("right_tv");
        phone.tap("right_tv");
        phone.tap("right");
        assertToast(R.string.scene_delete_tips2_1);
        // Checking rows 3 and 5 together is refused with scene_delete_tips_1, unlike the empty
        // selection just before, which gave scene_delete_tips2_1.
        phone.tapInRow("recyclerView", 3, "checkbox");
        phone.tapInRow("recyclerView", 5, "checkbox");
        phone.tap("right_tv");
        phone.tap("right");
        assertToast(R.string.scene_delete_tips_1);
    }
}
