/*
 * Follows start-up across two launches: the first shows GuideActivity, skipping it opens DpMain
 * with a three-page pager, and a later launch skips the guide.
 */
package net.tordavan.app.danpin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;

public class StartTest extends JobTest {

    @Test
    public void firstRunShowsTheGuideThenTheMainScreenAndALaterStartGoesStraightThere() {
        phone.launch();
        assertScreen(GuideActivity.class);

        phone.tap("skipBtn");
        assertScreen(DpMain.class);
        assertEquals(3, ((ViewPager) phone.find("pager")).getAdapter().getCount());

        // The first Back keeps DpMain open; only a second Back within the window exits, leaving no
        // top activity.
        phone.back();
        assertScreen(DpMain.class);
        phone.back();
        assertNull("Back twice within 2 s leaves the app", phone.top());

        phone.launch();
        assertScreen(DpMain.class);
    }
}
