/*
 * Exercises the device-sharing screen from both sides of a shared gateway. The owner's row shows
 * the gateway's share code and shares it as a link or as a QR image, whose decoded text carries an
 * expiry and the code. The owner can also regenerate the code, remove members and hand over
 * administration. A second account joins by a typed or scanned code and then cannot manage the
 * gateway or its devices. Each step is checked against the backend's hardware list, fetched
 * through gateways, so the screen and the server must agree.
 */
package net.tordavan.app.danpin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.ui.main.DpMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

import standin.Host;

public class DpDeviceShareActivityTest extends JobTest {

    @Test
    public void theOwnerSharesTheCodeAsALinkOrAQrCodeAndChangesIt() throws Exception {
        Account a = newAccount();
        bindGateway(a, newGatewayXid());
        // The code is read from the backend before signing in, so the screen is compared with what
        // the server issued.
        String code = gateways(a).get(0).getAsJsonObject().get("code").getAsString();
        signIn(a);
        phone.tap("Me");
        phone.tap("deviceShare");
        assertEquals(code, text("myshareCode"));

        // Copying and then sharing through the social button must end in the share-success toast.
        phone.tap("copy");
        phone.tap("weixin");
        assertEquals("shared through the social platform", "分享成功", ShadowToast.getTextOfLatestToast());
        phone.tap("qr_share");
        // The QR image is taken out of the ImageView's BitmapDrawable, and its ARGB pixels are fed
        // to ZXing. PURE_BARCODE is passed because the bitmap holds only the code, with no margin
        // noise to search through.
        Bitmap qr = ((BitmapDrawable) ((ImageView) phone.find("cq_image")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded link must be the share prefix, then the expiry in seconds, then &hwCode= and
        // the code, as in prefix + <seconds> + &hwCode=<code>.
        assertTrue(link, link.startsWith(DpUrls.SHARE_HWCODE) && link.endsWith("&hwCode=" + code));
        Calendar inAYear = Calendar.getInstance();
        inAYear.add(Calendar.YEAR, 1);
        // The expiry is the text between the prefix and the first '&', read as seconds since the
        // epoch.
        long expiry = Long.parseLong(link.substring(DpUrls.SHARE_HWCODE.length(), link.indexOf('&')));
        // The expiry must fall within 120 seconds of one year from now (the Calendar value divided
        // by 1000 to get seconds). That margin absorbs the time between the app building the link
        // and this check.
        assertTrue("valid for a year", Math.abs(expiry - inAYear.getTimeInMillis() / 1000) < 120);
        phone.tap("cq_close");

        // Regenerating the code must change it on the backend, and the share screen must show the
        // new one.
        phone.tap("item");
        phone.tap("change_code");
        phone.waitSeconds(1);
        String changed = gateways(a).get(0).getAsJsonObject().get("code").getAsString();
        assertNotEquals(code, changed);
        assertEquals(changed, text("myshareCode"));
    }

    @Test
    public void aMemberJoinsByTheCodeAndSeesTheGatewayButCannotManageIt() {
        Account owner = newAccount();
        String xid = newGatewayXid();
        String hw = bindGateway(owner, xid);
        addDevice(owner, hw, xid, "switch", "Hall light");
        Account member = newAccount();
        signIn(member);
        phone.tap("Me");
        phone.tap("deviceShare");
        // The owner's code is typed in lower case, so the test expects joining to accept the code
        // whatever its letter case.
        phone.type("input", gateways(owner).get(0).getAsJsonObject().get("code").getAsString().toLowerCase());
        phone.tap("submit");
        phone.waitSeconds(1);
        // A successful join lands on the main screen, and the member's first gateway must carry
        // the owner's hardware number.
        assertScreen(DpMain.class);
        JsonObject joined = gateways(member).get(0).getAsJsonObject();
        assertEquals(xid, joined.get("hardware_no").getAsString());

        phone.tap("Me");
        phone.tap("deviceShare");
        // Back on the share screen, the member's row must offer neither copy nor share_member.
        assertFalse("a member's row has no share", phone.shows("copy"));
        assertFalse(phone.shows("share_member"));
        phone.back();
        phone.tap("smartDevice");
        phone.waitSeconds(1);
        phone.item("expand_listview", 0);
        // In edit mode, tapping a device as a member must be refused with the can_no_delete_tip
        // toast.
        phone.tap("Edit");
        phone.tap("Hall light");
        assertToast(R.string.can_no_delete_tip);
    }

    @Test
    public void joiningChecksTheCodeAndTheScannedCodesExpiry() {
        Account owner = newAccount();
        String xid = newGatewayXid();
        bindGateway(owner, xid);
        String code = gateways(owner).get(0).getAsJsonObject().get("code").getAsString();
        Account member = newAccount();
        signIn(member);
        phone.tap("Me");
        phone.tap("deviceShare");
        // Submitting with the field empty gives please_input_your_code. A code the backend does
        // not accept gives core_error_code with sharing_code_error.
        phone.tap("submit");
        assertToast(R.string.please_input_your_code);
        phone.type("input", "000000");
        phone.tap("submit");
        phone.waitSeconds(1);
        assertToast(R.string.core_error_code, "sharing_code_error");

        // now is in seconds, the same unit as the expiry inside scanned links.
        long now = System.currentTimeMillis() / 1000;
        phone.tap("scan");
        // A link whose expiry passed a minute ago must give code_abate, keep the share screen open
        // and leave the member with no gateway.
        Host.scan(DpUrls.SHARE_HWCODE + (now - 60) + "&hwCode=" + code);
        phone.waitSeconds(1);
        assertToast(R.string.code_abate);
        assertScreen(DpDeviceShareActivity.class);
        assertEquals(0, gateways(member).size());
        phone.tap("scan");
        // Text without the share prefix and expiry must not join either.
        Host.scan("hwCode=" + code);
        phone.waitSeconds(1);
        assertScreen(DpDeviceShareActivity.class);
        assertEquals(0, gateways(member).size());
        phone.tap("scan");
        // A link still valid for an hour (now + 3600) joins and opens the main screen.
        Host.scan(DpUrls.SHARE_HWCODE + (now + 3600) + "&hwCode=" + code);
        phone.waitSeconds(1);
        assertScreen(DpMain.class);
        assertEquals(xid, gateways(member).get(0).getAsJsonObject().get("hardware_no").getAsString());
    }

    @Test
    public void theOwnerRemovesAMemberAndMakesAnotherTheAdministrator() {
        Account owner = newAccount();
        bindGateway(owner, newGatewayXid());
        String code = gateways(owner).get(0).getAsJsonObject().get("code").getAsString();
        Account gone = newAccount();
        Account heir = newAccount();
        for (Account m : new Account[]{gone, heir}) {
            // Both members join directly through the backend's sharingequipment call with an empty
            // expiretime, so only the owner uses the screens.
            backend("sharingequipment", "user_id", m.userId, "access_token", m.token, "code", code, "expiretime", "");
        }
        signIn(owner);
        phone.tap("Me");
        phone.tap("deviceShare");
        phone.tap("share_member");
        phone.waitSeconds(1);
        // The second right_tv tap, made with no member picked, must give
        // please_select_delete_share_manage.
        phone.tap("right_tv");
        phone.tap("right_tv");
        assertToast(R.string.please_select_delete_share_manage);
        // The first row must belong to gone, the account checked afterwards. After it is picked,
        // right_tv and the dialog's right button delete it.
        phone.item("recyclerView", 0);
        phone.tap("right_tv");
        phone.tap("right");
        phone.waitSeconds(1);
        assertToast(R.string.device_share_manage_delete);
        assertFalse(phone.shows(gone.phone));
        assertEquals(0, gateways(gone).size());

        // change_manager, change_code and the dialog's right button hand administration to heir,
        // the only member left.
        phone.tap("change_manager");
        phone.tap("change_code");
        phone.tap("right");
        phone.waitSeconds(1);
        assertToast(R.string.set_manager_success);
        assertScreen(DpDeviceShareActivity.class);
        // After the handover the backend's is_op must read "1" for heir and "2" for the former
        // owner, and the owner's row must lose share_member.
        assertEquals("1", gateways(heir).get(0).getAsJsonObject().get("is_op").getAsString());
        assertEquals("2", gateways(owner).get(0).getAsJsonObject().get("is_op").getAsString());
        assertFalse("the owner's row is a member's now", phone.shows("share_member"));
    }

    /**
     * Fetches an account's gateways from queryhardwarelist. Each account here has one gateway, so
     * the tests read entry 0 of content.
     */
    private static JsonArray gateways(Account a) {
        return backend("queryhardwarelist", "user_id", a.userId, "access_token", a.token).getAsJsonArray("content");
    }
}
