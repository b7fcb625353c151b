/*
 * Drives area management through the UI and checks the outcome against the backend. rows counts a
 * RecyclerView's adapter items by view name, and areas queries queryarealist directly for one
 * host, so each test can compare what the tree shows with what was stored. Both tests bind hosts
 * with version V1.0.0102 before signing in.
 */
package net.tordavan.app.danpin.ui.addArea;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;

import org.junit.Test;

/**
 * Job 45: the areas of a host, added from the home (top-level or nested), renamed and deleted from
 * the user centre's area tree.
 */
public class DpAreaManageActivityTest extends JobTest {

    /**
     * Returns the adapter's item count for the RecyclerView named by list, so folded and expanded
     * trees are compared by number.
     */
    private int rows(String list) {
        return ((RecyclerView) phone.find(list)).getAdapter().getItemCount();
    }

    /**
     * Asks the backend for one host's areas with the account's token; an empty array means every
     * area of that host is gone.
     */
    private static JsonArray areas(Account a, String hostId) {
        return backend("queryarealist", "user_id", a.userId, "access_token", a.token, "hardware_id", hostId)
                .getAsJsonArray("area");
    }

    @Test
    public void areasAreAddedNestedRenamedAndDeletedWithTheirRooms() {
        Account a = newAccount();
        String host = newGatewayXid() + "00111H";
        String hostId = bindGateway(a, host, "host", "V1.0.0102", "Home");
        addDevice(a, hostId, host, "switch", "Lamp");
        signIn(a);

        phone.tap("Devices");
        phone.tap("addarea");
        phone.type("area_name_et", "Ground floor");
        // add_area_ll makes a top-level area; the second area below uses add_in_area_ll and then
        // picks row 0 of the list as its parent.
        phone.tap("add_area_ll");
        phone.tap("right_tv");
        phone.waitSeconds(1);
        assertToast(R.string.add_area_success);
        phone.find("Ground floor");
        phone.tap("addarea");
        phone.type("area_name_et", "Kitchen");
        phone.tap("add_in_area_ll");
        phone.waitSeconds(1);
        phone.item("recyclerView", 0);
        phone.tap("right_tv");
        phone.waitSeconds(1);
        assertToast(R.string.add_area_success);

        phone.tap("Me");
        phone.tap("area_manage");
        phone.waitSeconds(1);
        assertEquals(3, rows("rv_department"));
        phone.tap("Kitchen");
        assertScreen(DpAddAreaActivity.class);
        phone.waitSeconds(1);
        phone.type("area_name_et", "Pantry");
        phone.tap("right_tv");
        phone.waitSeconds(1);
        assertToast(R.string.edit_area_success);
        assertScreen(DpAreaManageActivity.class);
        phone.find("Pantry");

        // right_tv switches the tree into selection mode; the checkbox on row 1 is marked,
        // right_tv asks to delete and right confirms.
        phone.tap("right_tv");
        phone.tapInRow("rv_department", 1, "checkbox");
        phone.tap("right_tv");
        phone.tap("right");
        phone.waitSeconds(1);
        assertToast(R.string.timer_task_delete_success);
        // One row remains while the backend holds no areas, so that row is the host's and the
        // nested area went with its parent.
        assertEquals(1, rows("rv_department"));
        assertEquals(0, areas(a, hostId).size());
    }

    @Test
    public void theTreeFoldsAndAnAreaNeedsANameAKindAndAParentAndADeleteOneHostAndASelection() {
        Account a = newAccount();
        String first = newGatewayXid() + "00111H";
        String firstId = bindGateway(a, first, "host", "V1.0.0102", "Home");
        addDevice(a, firstId, first, "switch", "Lamp");
        String second = newGatewayXid() + "00111H";
        String secondId = bindGateway(a, second, "host", "V1.0.0102", "Loft house");
        // The second host gets Attic at the top level (parent_id 0) and Loft under it by Attic's
        // returned area_id, set up on the backend rather than through the UI.
        String attic = backend("saveorupdatearea", "user_id", a.userId, "access_token", a.token,
                "hardware_no", second, "hardware_id", secondId, "area_name", "Attic", "parent_id", "0")
                .get("area_id").getAsString();
        backend("saveorupdatearea", "user_id", a.userId, "access_token", a.token, "hardware_no", second,
                "hardware_id", secondId, "area_name", "Loft", "parent_id", attic);
        signIn(a);

        phone.tap("Devices");
        phone.tap("addarea");
        // Saving with no name gives area_tips; with a name but no kind, area_tips_1; choosing
        // nested gives area_tips_2, and saving still gives area_tips_1, so nothing is added.
        phone.tap("right_tv");
        assertToast(R.string.area_tips);
        phone.type("area_name_et", "Study");
        phone.tap("right_tv");
        assertToast(R.string.area_tips_1);
        phone.tap("add_in_area_ll");
        phone.waitSeconds(1);
        assertToast(R.string.area_tips_2);
        phone.tap("right_tv");
        assertToast(R.string.area_tips_1);
        phone.back();

        phone.tap("Me");
        phone.tap("area_manage");
        phone.waitSeconds(1);
        // Rows 0 and 1 are the two hosts; tapping row 1 folds Attic and Loft away (4 to 2), and
        // tapping it again shows Attic with Loft still folded (3).
        assertEquals(4, rows("rv_department"));
        phone.item("rv_department", 1);
        assertEquals("the second host folds its area and room", 2, rows("rv_department"));
        phone.item("rv_department", 1);
        assertEquals("opened again, the area shows its room folded", 3, rows("rv_department"));

        // Deleting with nothing marked gives delete_tips2; marking rows 0 and 2, which belong to
        // two hosts, gives delete_tips; unmarking row 0 leaves Attic alone, which deletes.
        phone.tap("right_tv");
        phone.tap("right_tv");
        assertToast(R.string.timer_task_delete_tips2);
        phone.tapInRow("rv_department", 0, "checkbox");
        phone.tapInRow("rv_department", 2, "checkbox");
        phone.tap("right_tv");
        assertToast(R.string.timer_task_delete_tips);
        phone.tapInRow("rv_department", 0, "checkbox");
        phone.tap("right_tv");
        phone.tap("right");
        phone.waitSeconds(1);
        assertToast(R.string.timer_task_delete_success);
        assertEquals("the room went with its area", 0, areas(a, secondId).size());
    }
}
