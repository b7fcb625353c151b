/*
 * Binds one music player device to a list row and keeps its settings packed in the DpEquipment
 * remote string as id_state_mode_set_voice. initTypeAction splits that string into fields and sets
 * the images and volume bar from them. Every later change updates one field and rebuilds the whole
 * string through setState. The mode and style buttons cycle through five and six positions.
 * choose_music and selected rows ask the API for the player state with this holder as callback,
 * and onApiSuccess either opens a track picker or reports the current track name. Both listeners
 * must be set before taps or responses arrive.
 */
package net.tordavan.app.danpin.adapter.link_equipment_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.ApiMusicCalback;
import net.tordavan.app.danpin.api.JsonMusicList;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpMusic;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpArrayDialog;

public class DpPlayHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ApiMusicCalback {

    public ImageView select;         //选择框
    public ImageView type_iv;        // 大图标
    public TextView title;            //标题
    public TextView other_title;      //副标题
    public TextView choose_music;    //选择音乐
    public ImageView player_mode;   //播放方式
    public ImageView player_set;    //音乐风格
    public ImageView player_play;   //播放
    public SeekBar seekBar;
    public TextView textView;

    private DpEquipment equipment;
    private Context context;
    private OnItemCheckLinster linster;
    private MusicTitleLinster musicTitleLinster;
    /**
     * These fields are the parts of remote. initView does not reset them, so a holder keeps the
     * values it last bound or set. With an empty remote and these starting values, the string
     * becomes "0_play_normal_normal_7".
     */
    private String mode = "normal";  //播放模式
    private String set = "normal";   //音乐风格
    /**
     * The volume is shown on the label as voice / 14 * 100, cut to an integer: 7 shows 50% and 10
     * shows 71%.
     */
    private String voice = "7";    //0-14
    private String state = "play";  //状态
    private String id = "0";       //序号
    private String music_title = "音乐播放器";      //音乐播放器
    /**
     * One-based positions that match the if-chains in setMode (1 to 5) and setSet (1 to 6).
     */
    private int mode_postion = 1;  //模式顺序
    private int set_postion = 1;   //风格顺序
    /**
     * Replaced by each successful response; array_title holds the names in the same order, so a
     * dialog position can serve as a list index.
     */
    private List<DpMusic> list = new ArrayList<>();
    /**
     * Set by a choose_music tap so the next successful response opens the picker instead of only
     * updating the title; it is cleared when the dialog opens.
     */
    boolean choose = false;
    private List<String> array_title = new ArrayList<>();
    /**
     * Kept for the API calls and the login error handler.
     */
    DpAppContext ac;

    public interface OnItemCheckLinster {
        public void onItemCheck(int position);
    }

    public interface MusicTitleLinster {
        public void getTitle(String title);
    }

    public void setMusicTitleLinster(MusicTitleLinster musicTitleLinster) {
        this.musicTitleLinster = musicTitleLinster;
    }

    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }

    public DpPlayHolder(View convertView) {
        super(convertView);
        select = (ImageView) convertView.findViewById(R.id.link_select);
        type_iv = (ImageView) convertView.findViewById(R.id.link_iv);
        title = (TextView) convertView.findViewById(R.id.link_title);
        other_title = (TextView) convertView.findViewById(R.id.link_othertitle);
        choose_music = (TextView) convertView.findViewById(R.id.choose_music);
        choose_music.setOnClickListener(this);
        player_mode = (ImageView) convertView.findViewById(R.id.player_mode);
        player_set = (ImageView) convertView.findViewById(R.id.player_set);
        player_play = (ImageView) convertView.findViewById(R.id.player_play);
        seekBar = (SeekBar) convertView.findViewById(R.id.link_seekbar);
        textView = (TextView) convertView.findViewById(R.id.link_textview);
    }

    /**
     * Checkable true keeps the select flag and shows it, and false clears it. Unlike the motor
     * holders, checked is not touched here; only the play button changes it.
     */
    public void initView(DpEquipment equipment, Context mContext, boolean Checkable) {
        this.equipment = equipment;
        this.context = mContext;
        this.ac = (DpAppContext) mContext.getApplicationContext();
        if (Checkable) {
            if (equipment.isSelect()) {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
            } else {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            }
        } else {
            select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            equipment.setSelect(false);
        }
        select.setOnClickListener(this);
        if (!TextUtils.isEmpty(equipment.getIco()) && "8".equals(equipment.getIco_num())) {
            Glide.with(mContext)
                    .load("http://app.example/HOMEPRO/file/" + equipment.getIco())
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device)
                    .into(type_iv);
        } else {
            Glide.with(mContext)
                    .load(ac.deviceControl.getResource(equipment.getType() + "_" + equipment.getIco_num()))
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device)
                    .into(type_iv);
        }
        title.setText(equipment.getTitle());
        other_title.setText(equipment.getSubtitle());
        initTypeAction();
    }

    /**
     * Example: remote "3_pause_random_jazz_10" gives id "3", state "pause", the pause image, style
     * position 3, mode position 4, voice "10", bar progress 10 and a label of 71%. A mode or style
     * word that matches no case keeps the earlier position.
     */
    private void initTypeAction() {
        player_mode.setOnClickListener(this);
        player_play.setOnClickListener(this);
        player_set.setOnClickListener(this);
        if (!TextUtils.isEmpty(equipment.getRemote())) {
            String[] array = equipment.getRemote().split("_");
            id = array[0];
            state = array[1];
            // Only "play" and "pause" change the image, but any text is kept in state and packed
            // back.
            switch (array[1]) {
                case "play":
                    player_play.setImageResource(R.drawable.play);
                    break;
                case "pause":
                    player_play.setImageResource(R.drawable.pause);
                    break;
            }
            // Style (part 3) is read before mode (part 2). The order has no effect, since both
            // positions are applied only after parsing.
            switch (array[3]) {
                case "normal":
                    set_postion = 1;
                    break;
                case "pop":
                    set_postion = 2;
                    break;
                case "jazz":
                    set_postion = 3;
                    break;
                case "rock":
                    set_postion = 4;
                    break;
                case "bank":
                    set_postion = 5;
                    break;
                case "classic":
                    set_postion = 6;
                    break;
            }
            switch (array[2]) {
                case "normal":
                    mode_postion = 1;
                    break;
                case "single":
                    mode_postion = 2;
                    break;
                case "cyculer":
                    mode_postion = 3;
                    break;
                case "random":
                    mode_postion = 4;
                    break;
                case "singlecycleone":
                    mode_postion = 5;
                    break;
            }
            voice = array[4];
            seekBar.setProgress(Integer.parseInt(array[4]));
            textView.setText(context.getString(R.string.link_equipment_player_tip2) + (int) (Integer.parseInt(array[4]) / 14f * 100) + "%");
        } else {
            setState();
        }
        // These calls rewrite the remote string from the fields, which now hold the parsed state
        // and volume.
        setMode(mode_postion);
        setSet(set_postion);
        // The label follows every change. On release the new volume is stored and the whole remote
        // string is rebuilt.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView.setText(context.getString(R.string.link_equipment_player_tip2) + (int) (progress / 14f * 100) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                voice = seekBar.getProgress() + "";
                setVoice();
            }
        });
        // A row selected at bind time fetches the player state, so onApiSuccess can report the
        // current track title.
        if (equipment.isSelect()) {
            ac.api.player_getstate(equipment.getOther(), this);
        }
    }

    /**
     * Joins the five fields with "_" in the same order initTypeAction reads them back. The listed
     * mode and style words contain no "_", so they split back cleanly.
     */
    private void setState() {
        equipment.setRemote(id + "_" + state + "_" + mode + "_" + set + "_" + voice);
    }

    /**
     * Same packing with an explicit state, which is also saved to the state field, so a later
     * setState() keeps it.
     */
    private void setState(String state) {
        this.state = state;
        equipment.setRemote(id + "_" + state + "_" + mode + "_" + set + "_" + voice);
    }

    /**
     * choose_music sends the request and marks choose, so the response opens the picker. The mode
     * and style buttons advance one position and wrap around.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.link_select:
                if (equipment.isSelect()) {
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
                    equipment.setSelect(false);
                } else {
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
                    equipment.setSelect(true);
                }
                linster.onItemCheck(getPosition());
                LogUtils.i("lll", "link_select=" + equipment.isSelect());
                break;
            case R.id.choose_music:      //选择音乐
                ac.api.player_getstate(equipment.getOther(), this);
                choose = true;
                break;
            case R.id.player_mode:      //播放模式
                // Example: position 5 ("singlecycleone") becomes 6, which wraps to 1 ("normal").
                mode_postion++;
                if (mode_postion > 5) {
                    mode_postion = 1;
                }
                setMode(mode_postion);
                break;
            case R.id.player_set:       //音乐风格
                set_postion++;
                if (set_postion > 6) {
                    set_postion = 1;
                }
                setSet(set_postion);
                break;
            case R.id.player_play:      //开始暂停
                // While playing, a tap shows the pause image and stores "pause", and the next tap
                // switches back to "play".
                if ("play".equals(state)) {
                    player_play.setImageResource(R.drawable.pause);
                    setState("pause");
                    // Checked follows playback: false after a switch to pause, true after a switch
                    // to play.
                    equipment.setChecked(false);
                } else {
                    player_play.setImageResource(R.drawable.play);
                    setState("play");
                    equipment.setChecked(true);
                }
                break;
        }
    }

    /**
     * The caller has already updated voice, so this only repacks remote.
     */
    private void setVoice() {
        setState();
    }

    /**
     * Sets the style image and word for positions 1 to 6, then repacks remote. Any other position
     * leaves the image and set unchanged but still repacks.
     */
    private void setSet(int set_postion) {
        if (set_postion == 1) {
            player_set.setImageResource(R.drawable.mode_nature);
            set = "normal";
        } else if (set_postion == 2) {
            player_set.setImageResource(R.drawable.mode_pop);
            set = "pop";
        } else if (set_postion == 3) {
            player_set.setImageResource(R.drawable.mode_jazz);
            set = "jazz";
        } else if (set_postion == 4) {
            player_set.setImageResource(R.drawable.mode_rock);
            set = "rock";
        } else if (set_postion == 5) {
            player_set.setImageResource(R.drawable.mode_bank);
            set = "bank";
        } else if (set_postion == 6) {
            player_set.setImageResource(R.drawable.mode_classic);
            set = "classic";
        }
        setState();
    }

    /**
     * Sets the mode image and word for positions 1 to 5, then repacks remote. Any other position
     * leaves the image and mode unchanged but still repacks.
     */
    private void setMode(int mode_postion) { //播放模式
        if (mode_postion == 1) {
            player_mode.setImageResource(R.drawable.mode_normal);
            mode = "normal";
        } else if (mode_postion == 2) {
            player_mode.setImageResource(R.drawable.mode_single);
            mode = "single";
        } else if (mode_postion == 3) {
            player_mode.setImageResource(R.drawable.mode_cyculer);
            mode = "cyculer";
        } else if (mode_postion == 4) {
            player_mode.setImageResource(R.drawable.mode_random);
            mode = "random";
        } else if (mode_postion == 5) {
            player_mode.setImageResource(R.drawable.mode_singlecycleone);
            mode = "singlecycleone";
        }
        setState();
    }

    @Override
    public void onApiStart() {

    }

    /**
     * A response containing "access_token_error" goes to the app's login handler. Otherwise both
     * lists are cleared before the status check, so a status other than "success" leaves them
     * empty. On success the track names are collected in list order.
     */
    @Override
    public void onApiSuccess(String response) {
        if (!response.contains("access_token_error")) {
            Log.i("play", "music ==" + response);
            JsonMusicList json = new JsonMusicList(response);
            json.JsonMusic();
            list.clear();
            array_title.clear();
            if (json.getStatus().equals("success")) {
                list = json.getList();
                for (DpMusic m : list) {
                    array_title.add(m.getName());
                }
                if (choose) {
                    choose = false;
                    // The picked name goes to the title listener, and the picked position becomes
                    // id and is packed into remote, so id always indexes the response list.
                    DpArrayDialog dialog = new DpArrayDialog(context, array_title, R.style.bottom_dialog) {
                        @Override
                        public void getTitle(String title, int postion) {
                            musicTitleLinster.getTitle(title);
                            id = postion + "";
                            setState();
                        }
                    };
                    dialog.show();
                } else {
                    if (Integer.valueOf(id) < list.size()) {
                        // The stored id is used as a list index; an id at or past the list size
                        // is skipped.
                        music_title = list.get(Integer.valueOf(id)).getName();
                        musicTitleLinster.getTitle(music_title);
                    }
                }
            }
        } else {
            // Passes the row's context to the app's login handling.
            ac.handleErrorCodeToLogin(context, "access_token_error");
        }
    }

    /**
     * Failures, parse errors, start and loading callbacks do nothing, so remote and the shown
     * title stay as they were.
     */
    @Override
    public void onApiFailure(Throwable error, int errorNo, String strMsg) {

    }

    @Override
    public void onApiLoading(long count, long current) {

    }

    @Override
    public void onParseError() {

    }
}
