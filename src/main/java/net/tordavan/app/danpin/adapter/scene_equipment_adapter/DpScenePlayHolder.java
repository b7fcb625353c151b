/*
 * Binds one music-player row in a scene list and keeps the player's settings packed into the
 * equipment's status_valve string. initTypeAction unpacks that string into the cached fields and
 * position counters and redraws the mode, sound-set, play and volume controls. Each later change
 * rebuilds the whole string through setState. The holder is also the ApiMusicCalback for
 * player_getstate: the request made on bind only fills in the current track title. A request made
 * after a choose_music click opens a dialog to pick a track, and the picked index becomes the id
 * segment.
 */
package net.tordavan.app.danpin.adapter.scene_equipment_adapter;

import android.content.Context;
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
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpArrayDialog;

public class DpScenePlayHolder extends DpSceneBaseHolder implements View.OnClickListener,ApiMusicCalback{


    private DpEquipment equipment;
    private OnItemCheckLinster linster;
    private Context context;
    private MusicTitleLinster musicTitleLinster;
    /**
     * Application context, cast once per bind; it provides the api client and the device resource
     * lookup.
     */
    DpAppContext ac;
    /**
     * These five strings are the segments setState joins with "_"; each control updates its own
     * segment before calling setState.
     */
    private String mode = "normal";
    private String set = "normal";
    private String voice = "7";
    private String state = "play";
    private String id = "0";
    private String music_title = "音乐播放器";
    /**
     * Only choose_music gets its listener here; the other controls are wired on each bind.
     */
    public DpScenePlayHolder(View view) {
        super(view);

        select = (ImageView) view.findViewById(R.id.link_select);
        type_iv = (ImageView) view.findViewById(R.id.link_iv);
        title = (TextView) view.findViewById(R.id.link_title);
        other_title = (TextView) view.findViewById(R.id.link_othertitle);
        choose_music = (TextView) view.findViewById(R.id.choose_music);
        choose_music.setOnClickListener(this);


        player_mode = (ImageView) view.findViewById(R.id.player_mode);
        player_set = (ImageView) view.findViewById(R.id.player_set);
        player_play = (ImageView) view.findViewById(R.id.player_play);
        seekBar = (SeekBar) view.findViewById(R.id.link_seekbar);
        textView = (TextView) view.findViewById(R.id.link_textview);

    }

    public ImageView select, type_iv, player_mode,player_set,player_play;
    public TextView title, other_title, textView,choose_music;

    public SeekBar seekBar;
    /**
     * One-based positions in the mode cycle (1 to 5) and the sound-set cycle (1 to 6); setMode and
     * setSet turn them into the matching strings.
     */
    private int mode_postion = 1;
    private int set_postion = 1;
    /**
     * Replaced by the parsed list on each successful response.
     */
    private List<DpMusic> list = new ArrayList<>();
    @Override
    public void initView(DpEquipment equipment, Context context,boolean select_all) {
        this.equipment = equipment;
        this.context = context;
        ac = (DpAppContext) context.getApplicationContext();
        // Same select handling as the other holder, except that checked is left alone, because
        // here it tracks play versus pause.
        if(select_all){
            if(equipment.isSelect()){
                select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
            }else {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            }

        }else {
            select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            equipment.setSelect(false);
        }

        select.setOnClickListener(this);

        // A file icon is used only when ico is set and ico_num is "8"; otherwise a bundled
        // drawable keyed by type and ico_num is loaded, with the same fallback image.
        if(!TextUtils.isEmpty(equipment.getIco())&&"8".equals(equipment.getIco_num())){
            Glide.with(context).load("http://app.files.example/HOMEPRO/file/" + equipment.getIco())
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device)
                    .into(type_iv);
        }else {
            Glide.with(context).load(Integer.valueOf(ac.deviceControl.getResource(equipment.getType() + "_" + equipment.getIco_num())))
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device)
                    .into(type_iv);
        }
        title.setText(equipment.getTitle());
        other_title.setText(equipment.getSubtitle());
        initTypeAction();
        super.initView(equipment, context,select_all);
    }

    private void initTypeAction() {

         player_mode.setOnClickListener(this);
         player_play.setOnClickListener(this);
         player_set.setOnClickListener(this);
        // status_valve format: id_state_mode_set_voice
        if(!TextUtils.isEmpty(equipment.getStatus_valve())){
            // Example: "3_pause_random_jazz_10" gives id "3", state pause with checked false,
            // set_postion 3, mode_postion 4, voice "10", and a label of (10/14)*100 = 71.4, shown
            // as 71%. The mode and set strings are not taken from the split here; setMode and
            // setSet below derive them from the positions.
            String[] split = equipment.getStatus_valve().split("_");
            id = split[0];
            switch (split[1]){
                case "play":
                    state = "play";
                    player_play.setImageResource(R.drawable.play);
                    equipment.setChecked(true);
                    break;
                case "pause":
                    state = "pause";
                    player_play.setImageResource(R.drawable.pause);
                    equipment.setChecked(false);
                    break;
            }
            switch (split[3]){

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
                case "bass":
                    set_postion = 5;
                    break;
                case "classic":
                    set_postion = 6;
                    break;
            }
            switch (split[2]){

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
            voice = split[4];
            seekBar.setProgress(Integer.parseInt(split[4]));
            textView.setText(context.getString(R.string.link_equipment_player_tip2) + (int) ((Integer.parseInt(split[4])/14f)*100) + "%");
        }else {
            // With no stored status, every segment is reset and the default string
            // "0_play_normal_normal_7" is written at once.
            id = "0";
            state = "play";
            mode = "normal";
            set = "normal";
            voice = "7";
            mode_postion = 1;
            set_postion = 1;
            setState();
        }
        // Both calls run after either branch and each ends in setState, so status_valve is always
        // rebuilt from the fields, even right after it was parsed.
        setMode(mode_postion);
        setSet(set_postion);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The label is a truncated percentage of 14 that updates while dragging; for
                // example, progress 7 shows 50%.
                textView.setText(context.getString(R.string.link_equipment_player_tip2) + (int) ((progress/14f)*100) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // voice and status_valve change only when the drag ends, not on every progress
                // step.
                voice = seekBar.getProgress()+"";
                setVoice();

            }
        });
        // Requests the player state on every bind. At bind time choose is false, so the reply only
        // updates the track title.
        ac.api.player_getstate(equipment.getRemote(),this);

    }
    private void setState(){
        equipment.setStatus_valve(id + "_" + state + "_" + mode + "_" + set + "_" + voice);
    }
    /**
     * Writes the given state segment without touching the state field; callers set the field first
     * so the two agree.
     */
    private void setState(String value){
        equipment.setStatus_valve(id + "_" + value + "_" + mode + "_" + set + "_" + voice);
    }
    public void setLinster(OnItemCheckLinster linster){
        this.linster = linster;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_music:

                // Fetches the track list first and sets choose, so that onApiSuccess opens the
                // picker instead of only updating the title.
                ac.api.player_getstate(equipment.getRemote(),this);
                choose = true;
                break;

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
            case R.id.player_mode:
                // Cycles through 1 to 5 and wraps, so 5 becomes 6 and is reset to 1.
                mode_postion++;
                if(mode_postion>5){
                    mode_postion = 1;
                }
                setMode(mode_postion);
                showTip("",mode_postion,-1);
                break;

            // checked stands for play (true) or pause (false); each press flips it, swaps the icon
            // and stores the opposite state.
            case R.id.player_play:
                if(equipment.isChecked()){//播放状态时，按下。
                    player_play.setImageResource(R.drawable.pause);
                    state = "pause";
                    setState("pause");
                    showTip("pause",-1,-1);
                    equipment.setChecked(false);
                }else {//  stop状态时，按下。
                    player_play.setImageResource(R.drawable.play);
                    state = "play";
                    setState("play");
                    showTip("play",-1,-1);
                    equipment.setChecked(true);
                }
                break;
            case R.id.player_set:
                set_postion++;
                if(set_postion>6){
                    set_postion = 1;
                }
                // -1 keeps the mode checks in showTip from matching, so the sound-set tip is
                // shown.
                showTip("",-1,set_postion);
                setSet(set_postion);
                break;
        }
    }

    /**
     * mode_postion is checked first, and set_pos is checked only when mode_postion is outside 1 to
     * 5, so callers pass -1 for the one they do not use. With both set to -1, the given text (play
     * or pause) is shown as it is.
     */
    private void showTip(String normal,int mode_postion, int set_pos) {
        String mess = normal;
        if(mode_postion == 1){
            mess = context.getString(R.string.player_mode_normal);
        }else if (mode_postion == 2){
            mess = context.getString(R.string.player_mode_signle);
        }else if (mode_postion == 3){
            mess = context.getString(R.string.player_mode_cycle);
        }else if (mode_postion == 4){
            mess = context.getString(R.string.player_mode_random);
        }else if (mode_postion == 5){
            mess = context.getString(R.string.player_mode_signle_cycle_one);
        }else if (set_pos == 1){
            mess = context.getString(R.string.player_mode_nature);
        }else if (set_pos == 2){
            mess = context.getString(R.string.player_mode_pop);
        }else if (set_pos == 3){
            mess = context.getString(R.string.player_mode_jazz);
        }else if (set_pos == 4){
            mess = context.getString(R.string.player_mode_rock);
        }else if (set_pos == 5){
            mess = context.getString(R.string.player_mode_bass);
        }else if (set_pos == 6){
            mess = context.getString(R.string.player_mode_classic);
        }
        DpUIHelper.t(context,mess);
    }

    private void setVoice() {
        setState();
    }

    /**
     * Maps 1 to 6 to a drawable and a set string; any other value keeps the previous set string,
     * and status_valve is rebuilt in either case.
     */
    private void setSet(int i) {
        if(i == 1){
            player_set.setImageResource(R.drawable.mode_nature);
            set = "normal";
        }else if(i == 2){
            player_set.setImageResource(R.drawable.mode_pop);
            set = "pop";
        }else if(i == 3){
            player_set.setImageResource(R.drawable.mode_jazz);
            set = "jazz";
        }else if(i == 4){
            player_set.setImageResource(R.drawable.mode_rock);
            set = "rock";
        }else if(i == 5){
            player_set.setImageResource(R.drawable.mode_bank);
            set = "bass";
        }else if(i == 6){
            player_set.setImageResource(R.drawable.mode_classic);
            set = "classic";
        }
        setState();

    }

    /**
     * Maps 1 to 5 to a drawable and a mode string; other values keep the previous mode before
     * status_valve is rebuilt.
     */
    private void setMode(int i) {
        if(i == 1){
            player_mode.setImageResource(R.drawable.mode_normal);
            mode = "normal";
        }else if(i == 2){
            player_mode.setImageResource(R.drawable.mode_single);
            mode = "single";
        }else if(i == 3){
            player_mode.setImageResource(R.drawable.mode_cyculer);
            mode = "cyculer";
        }else if(i == 4){
            player_mode.setImageResource(R.drawable.mode_random);
            mode = "random";
        }else if(i == 5){
            player_mode.setImageResource(R.drawable.mode_singlecycleone);
            mode = "singlecycleone";
        }
        setState();
    }

    public interface OnItemCheckLinster {
        void onItemCheck(int position);
    }
    /**
     * Set by a choose_music click and cleared in onApiSuccess, so only the reply to that request
     * opens the dialog.
     */
    boolean choose = false;
    private List<String> array_title = new ArrayList<String>();
    @Override
    public void onApiStart() {

    }

    @Override
    public void onApiSuccess(String response) {
        // 已登录（token有效）
        if (!response.contains("access_token_error")) {
            Log.i("play","music =="+response);
            JsonMusicList jsonMusicList = new JsonMusicList(response);
            jsonMusicList.JsonMusic();
            // Cleared before the status check, so a reply that is not a success leaves both lists
            // empty and shows nothing.
            list.clear();
            array_title.clear();
            if(jsonMusicList.getStatus().equals("success")){
                list = jsonMusicList.getList();
                for (DpMusic music : list) {
                    array_title.add(music.getName());
                }
                if(choose){
                    choose = false;
                    // getTitle receives the picked title and its index; the index becomes the id
                    // segment and is saved at once.
                    DpArrayDialog dialog = new DpArrayDialog(context, array_title,R.style.bottom_dialog) {
                        @Override
                        public void getTitle(String title, int id) {
                            DpScenePlayHolder.this.id = id+"";
                            DpScenePlayHolder.this.setState();
                            DpScenePlayHolder.this.choose_music.setText(title);
                        }
                    };
                    dialog.show();
                    // Preselects the track whose index is the first segment of the stored status.
                    if(equipment.getStatus_valve()!=null){
                        String s = equipment.getStatus_valve().split("_")[0];
                        dialog.setSelectId(s);
                    }

                }else {
                    // Without a pending pick, shows the name at index id only when id is within
                    // the list; for example, id "2" needs at least three tracks.
                    if(list.size()>0&&list.size()>Integer.valueOf(id)){
                        music_title  = list.get(Integer.valueOf(id)).getName();
                        choose_music.setText(music_title);
                    }
                }


            }
        } else {
            // A token error goes to the app's login handling, and no list is parsed.
            ac.handleErrorCodeToLogin(context, "access_token_error");
        }
    }

    @Override
    public void onApiLoading(long count, long current) {

    }

    @Override
    public void onApiFailure(Throwable t, int strMsg, String errorMsg) {

    }

    @Override
    public void onParseError() {

    }
    public interface MusicTitleLinster{
     void getTitle(String title);
    }
    public void setMusicTitleLinster(MusicTitleLinster musicTitleLinster){
        this.musicTitleLinster = musicTitleLinster;
    }
}
