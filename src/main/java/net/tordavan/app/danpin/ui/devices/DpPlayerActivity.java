/*
 * Drives a networked music player from one screen: the device comes in as a serialized DpEquipment
 * extra, and each button, list tap or volume drag becomes a command string passed to
 * ac.deviceControl.player_contorl. Replies come back through onSuccess and are filtered by XID
 * against device_no. The code then splits the reply on underscores and updates the song_* fields,
 * the icons, the seek bar and the adapter's selection. Startup has a fixed order: player_login,
 * then, after the first "ok" login reply, ac.api.player_getstate. That list then arrives in
 * ApiMusicSuccess, which builds the adapter and asks for the live state with player_state.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.DpPlayerAdapter;
import net.tordavan.app.danpin.api.JsonMusicList;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpMusic;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * Implements both click interfaces itself, so the main controls and the rows of both popups all
 * land in one onClick switch keyed on view id.
 */
public class DpPlayerActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private DpTopbarView topbar;
    private ImageView volume_down;
    private ImageView volume_up;
    private ImageView mode;
    private ImageView setting;
    private ImageView last;
    private ImageView play;
    private ImageView next;
    private SeekBar seekBar;
    private ListView listView;

    private LinearLayout mode_random;
    private LinearLayout mode_cyculer;
    private LinearLayout mode_singlecycleone;
    private LinearLayout mode_single;
    private LinearLayout mode_normal;
    private LinearLayout setting_nature;
    private LinearLayout setting_classic;
    private LinearLayout setting_bank;
    private LinearLayout setting_hihop;
    private LinearLayout setting_rock;
    private LinearLayout setting_pop;
    private LinearLayout setting_jazz;

    /**
     * hardware_no and device_no are both filled from the "equipment" extra in initView and go into
     * every player_contorl call; device_no is also the XID that onSuccess matches replies against.
     */
    private String net_id;
    private String hardware_no;
    private String device_no;
    private String cmd;
    DpEquipment res;
    /**
     * A single Bundle is kept and reused for each edit jump, so its keys are overwritten rather
     * than added again on repeat clicks.
     */
    private Bundle bundle = new Bundle();
    /**
     * Empty until ApiMusicSuccess replaces it with the parsed list; onItemClick indexes into it by
     * row position, so it must match what the adapter shows.
     */
    private List<DpMusic> list = new ArrayList<DpMusic>();
    /**
     * Both popups are rebuilt on each open; the fields keep the latest instance so onClick can
     * dismiss it when one of its rows is picked.
     */
    private PopupWindow pop_mode;
    private PopupWindow pop_setting;

    /**
     * Last known playback state; it starts as "pause", so before any reply the play button sends
     * "play". It changes only when a reply arrives, never on the click itself.
     */
    private String song_state = "pause";
    /**
     * Kept as the text received from the device; UpdateState skips the volume and selection
     * updates while these are empty.
     */
    private String song_id = "";
    private String song_volume = "";
    private String song_mode = "";
    private String song_set = "";

    /**
     * Makes the login-ok branch run once, so a repeated "ok" login reply does not fetch the song
     * list a second time.
     */
    private boolean getlist = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views. The broadcast receiver is
        // registered before player_login so the login reply is not missed, and the loading dialog
        // stays up until ApiMusicSuccess hides it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dpmusic);
        initView();
        registerSocketBroadCast();  //注册广播
        ac.deviceControl.player_login(device_no);
        showLoadingDlg();
    }

    private void initView() {

        // Precondition: the starting intent must carry a DpEquipment under "equipment"; without it
        // res is null and the next line throws.
        res = (DpEquipment) getIntent().getSerializableExtra("equipment");
        hardware_no = res.getEquipment_no();
        device_no = res.getRemote();
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        volume_down = (ImageView) findViewById(R.id.volume_up);
        volume_up = (ImageView) findViewById(R.id.volume_down);
        mode = (ImageView) findViewById(R.id.mode);
        setting = (ImageView) findViewById(R.id.setting);
        last = (ImageView) findViewById(R.id.last);
        play = (ImageView) findViewById(R.id.play);
        next = (ImageView) findViewById(R.id.next);
        seekBar = (SeekBar) findViewById(R.id.play_seek);
        listView = (ListView) findViewById(R.id.player_lv);

        // onClick dispatches on v.getId(), so the command sent depends on the id of the tapped
        // view, not on the field that holds it.
        volume_up.setOnClickListener(this);
        volume_down.setOnClickListener(this);
        mode.setOnClickListener(this);
        setting.setOnClickListener(this);
        last.setOnClickListener(this);
        next.setOnClickListener(this);
        play.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // The back button simply closes the screen; the right-hand text opens the equipment editor
        // through editClickListener.
        topbar.setTitle(res.getTitle()).setLeftImageButton(R.drawable.dp_ic_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        })
                .setRightText(getString(R.string.edit_equipment), editClickListener);

        // Volume is sent only when the user lets go of the thumb, so a drag produces one command
        // rather than one per progress step.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // song_volume is stored as text because the device reports it as text and
                // UpdateState parses it back with Integer.valueOf.
                song_volume = seekBar.getProgress() + "";
                ac.deviceControl.player_contorl(device_no, hardware_no, "volume_" + seekBar.getProgress());
                showControlTip(getString(R.string.control_error));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

    }

    /**
     * Passes the type "equipment", the hardware number and the whole DpEquipment to
     * DpEditEquipmentActivty through the shared bundle.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.i("kkk", "jump");
            bundle.putString("type", "equipment");
            bundle.putString("hardware_no", hardware_no);
            bundle.putSerializable("equipment", res);
            DpUIHelper.jump(_activity, DpEditEquipmentActivty.class, bundle);

        }
    };

    /**
     * Each branch sends one command and then calls showControlTip; onSuccess hides that tip once a
     * reply with a matching XID arrives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.volume_up:
                // SeekBar.setProgress clamps to 0..max, so at max a further +1 leaves progress
                // unchanged and the same "volume_<max>" is sent again; at 0 the -1 case behaves
                // the same way.
                seekBar.setProgress(seekBar.getProgress() + 1);
                ac.deviceControl.player_contorl(device_no, hardware_no, "volume_" + seekBar.getProgress());
                showControlTip(getString(R.string.control_error));
                break;

            case R.id.volume_down:
                seekBar.setProgress(seekBar.getProgress() - 1);
                ac.deviceControl.player_contorl(device_no, hardware_no, "volume_" + seekBar.getProgress());
                showControlTip(getString(R.string.control_error));
                break;

            case R.id.mode:
                showPopWindowSound(v);

                break;

            case R.id.setting:
                showPopwindowSetting(v);
                break;

            case R.id.last:
                ac.deviceControl.player_contorl(device_no, hardware_no, "last");
                showControlTip(getString(R.string.control_error));
                break;

            case R.id.play:

                // Chooses the command from the last reported state: "play" sends "pause", while
                // "pause" or "stop" sends "play". Any other value sends nothing, yet the tip is
                // still shown.
                if (song_state.equals("play")) {
                    ac.deviceControl.player_contorl(device_no, hardware_no, "pause");
                }
                if (song_state.equals("pause") || song_state.equals("stop")) {
                    ac.deviceControl.player_contorl(device_no, hardware_no, "play");
                }
                showControlTip(getString(R.string.control_error));
                break;

            case R.id.next:
                ac.deviceControl.player_contorl(device_no, hardware_no, "next");
                showControlTip(getString(R.string.control_error));
                break;
            // Rows of the mode popup; the popup is dismissed first, then the token is sent. Mode
            // ids and tokens differ in places, for example mode_cyculer sends "mode_cycle".
            case R.id.mode_normal:
                pop_mode.dismiss();
                ac.deviceControl.player_contorl(device_no, hardware_no, "mode_normal");
                showControlTip(getString(R.string.control_error));
                break;
            case R.id.mode_cyculer:
                pop_mode.dismiss();
                ac.deviceControl.player_contorl(device_no, hardware_no, "mode_cycle");
                showControlTip(getString(R.string.control_error));
                break;
            case R.id.mode_single:
                pop_mode.dismiss();
                ac.deviceControl.player_contorl(device_no, hardware_no, "mode_single");
                showControlTip(getString(R.string.control_error));
                break;
            case R.id.mode_random:
                pop_mode.dismiss();
                ac.deviceControl.player_contorl(device_no, hardware_no, "mode_random");
                showControlTip(getString(R.string.control_error));
                break;
            case R.id.mode_singlecycleone:
                pop_mode.dismiss();
                ac.deviceControl.player_contorl(device_no, hardware_no, "mode_singlecycleone");
                showControlTip(getString(R.string.control_error));
                break;
            // Rows of the sound popup; several tokens differ from the ids: setting_nature sends
            // "sound_normal", setting_bank "sound_bass", setting_hihop "sound_hiphop" and
            // setting_pop "sound_popular".
            case R.id.setting_nature:
                pop_setting.dismiss();
                ac.deviceControl.player_contorl(device_no, hardware_no, "sound_normal");
                showControlTip(getString(R.string.control_error));
                break;
            case R.id.setting_classic:
                pop_setting.dismiss();
                ac.deviceControl.player_contorl(device_no, hardware_no, "sound_classic");
                showControlTip(getString(R.string.control_error));
                break;

            case R.id.setting_bank:
                pop_setting.dismiss();
                ac.deviceControl.player_contorl(device_no, hardware_no, "sound_bass");
                showControlTip(getString(R.string.control_error));
                break;
            case R.id.setting_hihop:
                pop_setting.dismiss();
                ac.deviceControl.player_contorl(device_no, hardware_no, "sound_hiphop");
                showControlTip(getString(R.string.control_error));
                break;
            case R.id.setting_rock:
                pop_setting.dismiss();
                ac.deviceControl.player_contorl(device_no, hardware_no, "sound_rock");
                showControlTip(getString(R.string.control_error));
                break;
            case R.id.setting_pop:
                pop_setting.dismiss();
                ac.deviceControl.player_contorl(device_no, hardware_no, "sound_popular");
                showControlTip(getString(R.string.control_error));
                break;
            case R.id.setting_jazz:
                pop_setting.dismiss();
                ac.deviceControl.player_contorl(device_no, hardware_no, "sound_jazz");
                showControlTip(getString(R.string.control_error));
                break;
        }
    }

    /**
     * Handles both player replies and the login reply. A result whose XID is not device_no is
     * ignored apart from the base class handling.
     */
    @Override
    protected void onSuccess(ResultObj result) {
        super.onSuccess(result);
        Log.i("aaa", "result==" + result.getPackatStr());

        // Only a matching reply hides the control tip, so replies for other devices leave it
        // showing.
        if (result.getXID().equals(device_no)) {
            hideControlTipDlg();
            if (ac.resultUtil.check(result, "player")) {

                String str = ac.resultUtil.getLast();
                Log.i("aaa", "ac.resultUtil.getLast() ==" + ac.resultUtil.getLast());

                // The reply is parsed by the number of underscore-separated parts: 1 for plain
                // actions, 2 for key_value updates, 7 for a full state dump. Any other count
                // changes nothing.
                String s[] = str.split("_");

                // Only "play" and "pause" change song_state and the play icon. "last", "next",
                // "first" and "final" just show a toast, since the song change itself comes as a
                // separate "song_" reply.
                if (s.length == 1) {

                    if (str.equals("play")) {
                        song_state = str;
                        DpUIHelper.t(this, getString(R.string.player_play));
                        play.setImageResource(R.drawable.mode_pause);

                    }

                    if (str.equals("pause")) {
                        DpUIHelper.t(this, getString(R.string.player_pause));
                        song_state = str;
                        play.setImageResource(R.drawable.mode_play);
                    }

                    if (str.equals("last")) {
                        DpUIHelper.t(this, getString(R.string.player_last));
                    }

                    if (str.equals("next")) {
                        DpUIHelper.t(this, getString(R.string.player_next));
                    }

                    if (str.equals("first")) {
                        DpUIHelper.t(this, getString(R.string.player_first));
                    }
                    if (str.equals("final")) {
                        DpUIHelper.t(this, getString(R.string.player_final));
                    }

                }

                // Branches test the whole string with contains() and the value with an exact match
                // on s[1]. For example "sound_bass" shows the bass toast and the mode_bank icon,
                // and an unknown value changes nothing.
                if (s.length == 2) {

                    if (str.contains("mode")) {

                        if (s[1].equals("normal")) {
                            DpUIHelper.t(this, getString(R.string.player_mode_normal));
                            mode.setImageResource(R.drawable.mode_normal);
                        }

                        if (s[1].equals("cycle")) {
                            DpUIHelper.t(this, getString(R.string.player_mode_cycle));
                            mode.setImageResource(R.drawable.mode_cyculer);
                        }

                        if (s[1].equals("random")) {
                            DpUIHelper.t(this, getString(R.string.player_mode_random));
                            mode.setImageResource(R.drawable.mode_random);
                        }

                        if (s[1].equals("single")) {
                            DpUIHelper.t(this, getString(R.string.player_mode_signle));
                            mode.setImageResource(R.drawable.mode_single);
                        }

                        if (s[1].equals("singlecycleone")) {
                            DpUIHelper.t(this, getString(R.string.player_mode_signle_cycle_one));
                            mode.setImageResource(R.drawable.mode_singlecycleone);
                        }
                    }

                    if (str.contains("sound")) {
                        if (s[1].equals("normal")) {
                            DpUIHelper.t(this, getString(R.string.player_mode_nature));
                            setting.setImageResource(R.drawable.mode_nature);
                        }

                        if (s[1].equals("classic")) {
                            DpUIHelper.t(this, getString(R.string.player_mode_classic));
                            setting.setImageResource(R.drawable.mode_classic);
                        }

                        if (s[1].equals("hiphop")) {
                            DpUIHelper.t(this, getString(R.string.player_mode_hiphop));
                            setting.setImageResource(R.drawable.mode_hihop);
                        }

                        if (s[1].equals("jazz")) {
                            DpUIHelper.t(this, getString(R.string.player_mode_jazz));
                            setting.setImageResource(R.drawable.mode_jazz);
                        }

                        if (s[1].equals("popular")) {
                            DpUIHelper.t(this, getString(R.string.player_mode_pop));
                            setting.setImageResource(R.drawable.mode_pop);
                        }

                        if (s[1].equals("rock")) {
                            DpUIHelper.t(this, getString(R.string.player_mode_rock));
                            setting.setImageResource(R.drawable.mode_rock);
                        }

                        if (s[1].equals("bass")) {
                            DpUIHelper.t(this, getString(R.string.player_mode_bass));
                            setting.setImageResource(R.drawable.mode_bank);
                        }
                    }

                    // Example: "volume_35" gives s = ["volume","35"], so song_volume becomes "35"
                    // and the bar moves to 35. A non-numeric value would make Integer.valueOf
                    // throw NumberFormatException.
                    if (str.contains("volume")) {
                        song_volume = s[1];
                        seekBar.setProgress(Integer.valueOf(song_volume));
                    }

                    // A "song_<id>" reply also means playback is running, so state and icon are
                    // set to playing before the row is highlighted. The adapter is null until the
                    // list has loaded, hence the check.
                    if (str.contains("song")) {
                        song_state = "play";
                        play.setImageResource(R.drawable.mode_pause);
                        song_id = s[1];
                        Log.i("kkk", "result_song_id==" + song_id);
                        if (adapter != null) {
                            adapter.setSeletion(song_id);
                            adapter.notifyDataSetChanged();

                        }
                    }

                }

                // Example: "state_play_12_40_cycle_jazz_x" fills state "play", id "12", volume
                // "40", mode "cycle" and sound "jazz"; the seventh part is not read. UpdateState
                // then applies all of these to the UI at once.
                if (s.length == 7) {

                    if (s[0].equals("state")) {
                        song_state = s[1];
                        song_id = s[2];
                        song_volume = s[3];
                        song_mode = s[4];
                        song_set = s[5];

                        UpdateState();

                    }
                }
            }

            // The login reply is checked on its own, so it is handled even when the player branch
            // above did not match.
            if (ac.resultUtil.checkOneResult(result, "login")) {
                hideControlTipDlg();
                String str = ac.resultUtil.getFirst();
                Log.i("aaa", "ac.resultUtil.getFirst() ==" + ac.resultUtil.getFirst());
                // getlist is set before the request so that a second "ok" arriving before the list
                // does not start another fetch. The player_getstate result arrives later through
                // ApiMusicSuccess.
                if (str.equals("ok") && !getlist) {

                    getlist = true;

                    DpUIHelper.t(this, getString(R.string.get_music_success));

                    // 获取正在播放的歌曲信息
                    ac.api.player_getstate(device_no, this);

                    showControlTip(getString(R.string.control_error));

                }

                // Only "false" shows a login error; any other value than "ok" or "false" is
                // ignored.
                if (str.equals("false")) {

                    DpUIHelper.t(this, getString(R.string.login_error));

                }
            }
        }

    }


    /**
     * Builds a fresh 300x500 pixel popup on each tap of the mode button and shows it below that
     * button. All five rows click back into this activity's onClick.
     */
    public void showPopWindowSound(View v) {

        View view = LayoutInflater.from(this).inflate(R.layout.play_mode_pop, null);

        pop_mode = new PopupWindow(view, 300, 500);

        mode_normal = (LinearLayout) view.findViewById(R.id.mode_normal);
        mode_cyculer = (LinearLayout) view.findViewById(R.id.mode_cyculer);
        mode_random = (LinearLayout) view.findViewById(R.id.mode_random);
        mode_single = (LinearLayout) view.findViewById(R.id.mode_single);
        mode_singlecycleone = (LinearLayout) view.findViewById(R.id.mode_singlecycleone);

        mode_normal.setOnClickListener(this);
        mode_single.setOnClickListener(this);
        mode_cyculer.setOnClickListener(this);
        mode_random.setOnClickListener(this);
        mode_singlecycleone.setOnClickListener(this);

        // A background drawable is set so that, together with focusable and outside-touchable, a
        // tap outside the popup or the back key dismisses it.
        pop_mode.setBackgroundDrawable(new BitmapDrawable());
        pop_mode.setFocusable(true);
        pop_mode.setOutsideTouchable(true);
        pop_mode.showAsDropDown(v);
    }

    /**
     * Like the mode popup, but sized to wrap its content and placed with showAtLocation relative
     * to the setting button's screen position.
     */
    public void showPopwindowSetting(View v) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewPopwindow = layoutInflater.inflate(R.layout.play_setting_pop, null);

        pop_setting = new PopupWindow(viewPopwindow, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        setting_nature = (LinearLayout) viewPopwindow.findViewById(R.id.setting_nature);
        setting_classic = (LinearLayout) viewPopwindow.findViewById(R.id.setting_classic);
        setting_bank = (LinearLayout) viewPopwindow.findViewById(R.id.setting_bank);
        setting_hihop = (LinearLayout) viewPopwindow.findViewById(R.id.setting_hihop);
        setting_rock = (LinearLayout) viewPopwindow.findViewById(R.id.setting_rock);
        setting_pop = (LinearLayout) viewPopwindow.findViewById(R.id.setting_pop);
        setting_jazz = (LinearLayout) viewPopwindow.findViewById(R.id.setting_jazz);

        setting_nature.setOnClickListener(this);
        setting_classic.setOnClickListener(this);
        setting_bank.setOnClickListener(this);
        setting_hihop.setOnClickListener(this);
        setting_rock.setOnClickListener(this);
        setting_pop.setOnClickListener(this);
        setting_jazz.setOnClickListener(this);

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        pop_setting.setBackgroundDrawable(new BitmapDrawable());
        pop_setting.setFocusable(true);
        pop_setting.setOutsideTouchable(true);
        // The popup is built with WRAP_CONTENT height, so getHeight() returns that constant (-2).
        // The y offset is therefore location[1] - (-2 * 2), which is the button's top plus 4
        // pixels.
        pop_setting.showAtLocation(v, Gravity.TOP, location[0], location[1] - pop_setting.getHeight() * 2);
    }

    /**
     * 列表的点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Log.i("kkk", "点击" + position);

        // Sends "song_" plus the song id of the tapped row, for example "song_12". The row
        // position must index the same list the adapter was built from.
        ac.deviceControl.player_contorl(device_no, hardware_no, "song_" + list.get(position).getSong_id());
        showControlTip(getString(R.string.control_error));
    }

    /**
     * Receives the song list text requested after login. The loading dialog is hidden whatever the
     * outcome, so a failed fetch still clears it.
     */
    @Override
    public void ApiMusicSuccess(String playerlist) {
        super.ApiMusicSuccess(playerlist);
        Log.i("play", "music ==" + playerlist);

        JsonMusicList music = new JsonMusicList(playerlist);
        music.JsonMusic();

        hideLoadingDlg();

        // Only a "success" status replaces the list and state fields. Otherwise the old values
        // stay and only an error toast is shown.
        if (music.getStatus().equals("success")) {

            DpUIHelper.t(this, getString(R.string.get_success));
            list = music.getList();

            song_id = music.getSong_id();
            song_state = music.getState();
            song_volume = music.getVolume();
            song_mode = music.getMode();
            song_set = music.getSound();
            // A new adapter is made on each successful load, and UpdateState runs after it is set,
            // so the current song can be highlighted at once.
            adapter = new DpPlayerAdapter(this, list, ac.deviceControl, device_no, hardware_no);
            listView.setAdapter(adapter);
            UpdateState();

            // Asks the device for its live state after the list is drawn. The answer arrives as a
            // seven-part "state_" reply and refreshes the same fields again.
            ac.deviceControl.player_state(device_no, hardware_no);
        } else {
            DpUIHelper.t(this, getString(R.string.get_error));
        }
    }

    /**
     * Null until the first successful list load, so every use of it elsewhere is null-checked.
     */
    private DpPlayerAdapter adapter;

    /*
     * 根据音箱当前的状态刷新界面
     */
    private void UpdateState() {

        // Maps each song_* value to its icon by exact match. Values that match no branch leave the
        // current icon as it is, so an empty field changes nothing.
        if (song_state.equals("play")) {
            play.setImageResource(R.drawable.mode_pause);
        }

        if (song_state.equals("pause") || song_state.equals("stop")) {
            play.setImageResource(R.drawable.mode_play);
        }

        if (song_mode.equals("normal")) {
            mode.setImageResource(R.drawable.mode_normal);
        }

        if (song_mode.equals("cycle")) {
            mode.setImageResource(R.drawable.mode_cyculer);
        }

        if (song_mode.equals("random")) {
            mode.setImageResource(R.drawable.mode_random);
        }

        if (song_mode.equals("single")) {
            mode.setImageResource(R.drawable.mode_single);
        }

        if (song_mode.equals("singlecycleone")) {
            mode.setImageResource(R.drawable.mode_singlecycleone);
        }

        if (song_set.equals("normal")) {
            setting.setImageResource(R.drawable.mode_nature);
        }

        if (song_set.equals("classic")) {
            setting.setImageResource(R.drawable.mode_classic);
        }

        if (song_set.equals("hiphop")) {
            setting.setImageResource(R.drawable.mode_hihop);
        }

        if (song_set.equals("jazz")) {
            setting.setImageResource(R.drawable.mode_jazz);
        }

        if (song_set.equals("popular")) {
            setting.setImageResource(R.drawable.mode_pop);
        }

        if (song_set.equals("rock")) {
            setting.setImageResource(R.drawable.mode_rock);
        }

        if (song_set.equals("bass")) {
            setting.setImageResource(R.drawable.mode_bank);
        }

        // Empty volume is skipped, since song_volume starts as "" before any reply; a non-empty
        // non-numeric value would throw NumberFormatException.
        if (!TextUtils.isEmpty(song_volume)) {
            seekBar.setProgress(Integer.valueOf(song_volume));
        }

        // Highlights the current song only when an id is known and the adapter exists, then
        // redraws the list so the selection shows.
        if (!TextUtils.isEmpty(song_id)) {
            if (adapter != null) {
                adapter.setSeletion(song_id);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
