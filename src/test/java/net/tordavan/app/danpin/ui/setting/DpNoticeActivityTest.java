/*
 * Pushes notice messages to a signed-in user and checks the notice list in the user centre.
 * Notices are ordered by time with the newest on top, and one arriving while the list is open also
 * goes on top. Marking all read clears the user centre's red dot, and single delete and clear are
 * checked last. The notice helper builds the push JSON from a title and one extra field, and row
 * reads a view by its id from a laid-out list row.
 */
package net.tordavan.app.danpin.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;

import org.junit.Test;

import standin.Host;

public class DpNoticeActivityTest extends JobTest {

    @Test
    public void noticesShowNewestFirstLiveAndAreMarkedReadDeletedAndCleared() {
        signIn(newAccount());
        notice("Maintenance", "\"time\":\"2024-05-01 08:00:00\"");
        notice("New feature", "\"time\":\"2024-05-02 08:00:00\"");
        phone.tap("Me");
        assertTrue("the user centre's red dot", phone.shows("red_tip_message"));
        phone.tap("notice");
        assertEquals("New feature", row(0, R.id.title).getText().toString());
        assertEquals("Maintenance", row(1, R.id.title).getText().toString());
        notice("Live one", "\"time\":\"2024-05-03 08:00:00\"");
        assertEquals("a notice arriving shows on top", "Live one", row(0, R.id.title).getText().toString());
        assertTrue("unread", ((CheckBox) row(0, R.id.state)).isChecked());

        phone.tap("More");
        phone.tap("mark");
        for (int i = 0; i < 3; i++) {
            assertFalse(((CheckBox) row(i, R.id.state)).isChecked());
        }
        phone.back();
        assertFalse("all read", phone.shows("red_tip_message"));

        notice("No time", "\"content_only\":\"1\"");
        phone.tap("notice");
        assertFalse("a notice without a time is not kept", phone.shows("No time"));
        phone.tap("More");
        phone.tap("edit");
        // After edit, delete removes Live one, the top row, while New feature stays.
        phone.tap("delete");
        assertFalse(phone.shows("Live one"));
        assertTrue(phone.shows("New feature"));
        phone.tap("Cancel");
        phone.tap("More");
        phone.tap("clear");
        assertTrue(phone.shows("No messages"));
        phone.back();
        // Reopening the list after clear shows the clear outlasts the screen that made it.
        phone.tap("notice");
        assertTrue("nothing is kept", phone.shows("No messages"));
    }

    /** A notice push with this title and the given extra field. */
    private void notice(String title, String field) {
        Host.push("{\"type\":\"notice\",\"title\":\"" + title + "\",\"content\":\"About " + title + "\"," + field + "}");
        phone.settle();
    }

    private TextView row(int n, int view) {
        // getChildAt indexes the views currently laid out, which match list positions only while
        // the list is scrolled to its first row.
        View row = ((ListView) phone.find("list")).getChildAt(n);
        return (TextView) row.findViewById(view);
    }
}
