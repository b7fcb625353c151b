package net.tordavan.app.danpin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.tordavan.app.danpin.api.command.ResultObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules by which the device screens read the relay's frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the rules need neither the app nor the stand-ins
public class SocketResultUtilTest {
    private final SocketResultUtil util = new SocketResultUtil();

    private static ResultObj frame(String xid, String command, String content) {
        return new ResultObj("@wifi^AUTH^" + xid + "^" + command + "^1^1^" + content + "^end#");
    }

    @Test
    public void aStateReplyIsMatchedByDeviceNumberAndTypeAndCarriesItsValueLast() {
        // The content is number/type/value, so "00001001/switch/FF" matches device 00001001 and
        // type switch and leaves FF as the last value.
        ResultObj on = frame("X1", "reply", "00001001/switch/FF");
        assertTrue(util.check(on, "00001001", "switch"));
        assertEquals("FF", util.getLast());
        assertFalse("another device", util.check(on, "00001002", "switch"));
        assertFalse("another type", util.check(on, "00001001", "jack"));
        assertFalse("not a reply", util.check(frame("X1", "testid", "00001001/switch/FF"), "00001001", "switch"));
        // With one of the two 1s dropped, the frame splits into seven fields and the check rejects
        // it.
        assertFalse("not eight fields", util.check(new ResultObj("@wifi^AUTH^X1^reply^1^00001001/switch/FF^end#"), "00001001", "switch"));

        assertTrue(util.check(frame("X1", "reply", "00001006/rgb/0_255_0"), "00001006", "rgb"));
        assertEquals("0_255_0", util.getLast());
        // Nothing after the last slash still matches, and the last value is then empty.
        assertTrue("an echoed query", util.check(frame("X1", "reply", "00001009/jack-v/"), "00001009", "jack-v"));
        assertEquals("", util.getLast());

        // The check with only a type ignores the device number but still needs three slash parts.
        assertTrue(util.check(frame("X1", "reply", "00000000/scene/done"), "scene"));
        assertFalse("type alone needs three parts", util.check(frame("X1", "reply", "00000000/scene"), "scene"));
    }

    @Test
    public void oneWordRepliesLoginAndOfflineFrames() {
        assertTrue(util.checkOneResult(frame("X1", "reply", "ok"), "reply"));
        // Content with a slash part, such as 00001001/ok, does not count as a one-word reply.
        assertFalse(util.checkOneResult(frame("X1", "reply", "00001001/ok"), "reply"));
        assertTrue(util.checkOneResultForGateway(frame("X1", "reply", "ok"), "X1", "reply"));
        assertFalse("another gateway", util.checkOneResultForGateway(frame("X2", "reply", "ok"), "X1", "reply"));

        assertTrue(util.isLogin(frame("X1", "login", "ok")));
        assertFalse(util.isLogin(frame("X1", "reply", "ok")));

        ResultObj offline = frame("X1", "online", "no");
        assertTrue(util.isOffLine(offline));
        assertFalse(util.isOnline(offline));
        assertFalse("an empty online frame says nothing", util.isOffLine(frame("X1", "online", "")));
        assertTrue(util.isOnline(frame("X1", "reply", "00001001/switch/00")));
    }
}
