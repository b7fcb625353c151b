package net.tordavan.app.danpin.ui.devices;

import static net.tordavan.app.danpin.ui.devices.DpAirConditioningActivityTest.equipment;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.JsonObject;

import net.tordavan.app.danpin.JobTest;
import net.tordavan.app.danpin.R;

import org.junit.Test;

/**
 * Job 34: the music player, from its home row: it logs in, loads its songs and state, and takes
 * play, the next song, a picked song, the volume, a play mode and a sound preset.
 */
public class DpPlayerActivityTest extends JobTest {
    /**
     * The player's device number: addDevice gives it to the player, and getplayerinfo is queried
     * by it.
     */
    private static final String PLAYER = "PL0000000001";
    private Account account;
    private String hardwareId;
    private String playerNo;

    /** Signs in a new user who has the player among the gateway's equipment, and opens its row. */
    private void openPlayer() {
        account = newAccount();
        String xid = newGatewayXid();
        hardwareId = bindGateway(account, xid);
        playerNo = addDevice(account, hardwareId, xid, "player", "Speaker", PLAYER);
        signIn(account);
        phone.tap("Devices");
        phone.item("list", 0);
        phone.waitSeconds(1);
        assertScreen(DpPlayerActivity.class);
    }

    /** The player's state as the backend reports it to the user. */
    private JsonObject player() {
        return backend("getplayerinfo", "user_id", account.userId, "access_token", account.token, "device_no", PLAYER);
    }

    private int volume() {
        return ((SeekBar) phone.find("play_seek")).getProgress();
    }

    @Test
    public void playerLoadsItsSongsAndPlaysPicksAndSetsVolumeModeAndSound() {
        openPlayer();
        assertToast(R.string.get_success);
        // Five songs, so the rows used below are 0 to 4.
        assertEquals(5, ((ListView) phone.find("player_lv")).getAdapter().getCount());
        assertEquals(player().get("volume").getAsInt(), volume());

        phone.tap("play");
        phone.waitSeconds(1);
        // Play toggles and the starting state is not fixed; if the first tap started playback, a
        // second tap pauses it, so the pause toast is expected either way.
        if ("play".equals(player().get("state").getAsString())) {
            phone.tap("play");
            phone.waitSeconds(1);
        }
        assertToast(R.string.player_pause);
        phone.item("player_lv", 2);
        phone.waitSeconds(1);
        // Row 2 holds song "3": song ids start at 1 where rows start at 0.
        assertEquals("3", player().get("song_id").getAsString());
        assertEquals("a picked song plays", "play", player().get("state").getAsString());
        phone.tap("next");
        phone.waitSeconds(1);
        assertToast(R.string.player_next);
        // Next moves from song 3 to song 4.
        assertEquals("4", player().get("song_id").getAsString());
        phone.tap("play");
        phone.waitSeconds(1);
        assertToast(R.string.player_pause);

        int before = volume();
        phone.tap("volume_up");
        phone.waitSeconds(1);
        // One step up adds 1 to the backend volume, so 7 becomes 8.
        assertEquals(String.valueOf(before + 1), player().get("volume").getAsString());
        phone.tap("mode");
        phone.tap(string(R.string.player_mode_random));
        phone.waitSeconds(1);
        assertToast(R.string.player_mode_random);
        phone.tap("setting");
        phone.tap(string(R.string.player_mode_hiphop));
        phone.waitSeconds(1);
        assertToast(R.string.player_mode_hiphop);
        assertEquals("random", player().get("mode").getAsString());
        assertEquals("hiphop", player().get("sound").getAsString());
    }

    /**
     * The player's one-word replies at the ends of its list, and its refusal of a user who no
     * longer has it (removed from another phone while this one still lists it).
     */
    @Test
    public void playerTellsTheEndsOfItsListAndRefusesAUserWhoRemovedIt() {
        openPlayer();
        // At the first row, last has nowhere to go; row 4 is the last of the five, so next has
        // nowhere to go.
        phone.item("player_lv", 0);
        phone.tap("last");
        phone.waitSeconds(1);
        assertToast(R.string.player_first);
        phone.item("player_lv", 4);
        phone.tap("next");
        phone.waitSeconds(1);
        assertToast(R.string.player_final);

        // Back on the home list before the removal, so the player is opened again from its row.
        phone.back();
        phone.waitSeconds(1);
        String id = equipment(account, hardwareId, "", playerNo).get("equipment_id").getAsString();
        // deleteequipment takes the equipment id, not the player's number.
        backend("deleteequipment", "user_id", account.userId, "access_token", account.token, "equipment_ids", id);
        phone.item("list", 0);
        phone.waitSeconds(1);
        // The home list still shows the row, but the player refuses the login of a user who no
        // longer has it.
        assertToast(R.string.login_error);
    }
}
