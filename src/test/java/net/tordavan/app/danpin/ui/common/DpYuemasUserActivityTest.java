/*
 * Checks the lock's user list from opening to deletion. The list starts empty. Door events sent
 * through Host.door while the add screen waits first add user 0002 and then rename it. The edit
 * mode then deletes that one row. Each door call is asserted true before the screen is waited on,
 * so a failed event shows up at once.
 */
package net.tordavan.app.danpin.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;

import org.junit.Test;

import standin.Host;

public class DpYuemasUserActivityTest extends JobTest {

    /**
     * Job 39: the lock's users, from its settings: none at first; a user who opens the door while
     * the screen waits is named and added, named again when they open it once more, and deleted.
     */
    @Test
    public void lockUsersAreAddedRenamedAndDeleted() {
        Account a = newAccount();
        String xid = newGatewayXid();
        String no = addDevice(a, bindGateway(a, xid), xid, "yuemas", "Front door", "1700000000000");
        signIn(a);
        phone.tap("Devices");
        phone.item("list", 0);
        phone.tap("right_tv");
        phone.tap("ll_set_lock_no");
        phone.waitSeconds(1);
        assertScreen(DpYuemasUserActivity.class);
        assertToast(R.string.yuemas_no_user);

        // The add screen is opened before the door event, and the number it then shows, 0002, is
        // the one the event carried.
        phone.tap("btn_add_user");
        assertTrue(Host.door(no, "finger", "0002"));
        phone.waitSeconds(1);
        assertEquals("0002", text("num"));
        phone.type("input2", "Anna");
        phone.tap(string(R.string.yuemas_save));
        phone.waitSeconds(1);
        assertToast(R.string.yuemas_add_success);
        assertEquals("Anna", text("user_name"));

        phone.tap("btn_add_user");
        // The same user number, 0002, opens the door again by password, so the screen reports it
        // as already added and saving replaces its name.
        assertTrue(Host.door(no, "password", "0002"));
        phone.waitSeconds(1);
        assertToast(R.string.yuemas_had_add);
        phone.type("input2", "Anne");
        phone.tap("right");
        phone.waitSeconds(1);
        assertEquals("Anne", text("user_name"));

        // The first right_tv tap turns on edit mode and the second confirms the selection. Ticking
        // the one checkbox and deleting leaves the list empty, which also shows that the rename
        // kept a single row.
        phone.tap("right_tv");
        phone.tap("checkbox");
        phone.tap("right_tv");
        phone.tap("delect");
        phone.waitSeconds(1);
        assertEquals(0, ((ListView) phone.find("lv_user")).getAdapter().getCount());
    }
}
