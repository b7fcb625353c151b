/*
 * Binds a list row for a liangba device in a scene. initView sets the selection mark, icon and
 * titles, then initTypeAction turns the equipment's status_valve string into a label and a
 * preselected action position. Tapping choose_control opens a DpArrayDialog of eight actions. Each
 * pick writes a status_valve and type back into the bound DpEquipment, which is the state this
 * holder shares with its caller, and setTitleWind refreshes the label. The first three actions
 * open a DpTimeDialog and write only when it is confirmed. As an ApiMusicCalback, the holder also
 * turns a music-list response into a picker or into a title reported to MusicTitleLinster.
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
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpArrayDialog;
import net.tordavan.app.danpin.widget.DpTimeDialog;

public class DpSceneLiangBaHolder extends DpSceneBaseHolder implements View.OnClickListener, ApiMusicCalback {


    private Context     context;
    public  ImageView   select,type_iv,player_mode,player_play,player_set;
    public  TextView    title,other_title;
    public  SeekBar     seekBar;
    public  TextView    textView;
    private DpEquipment equipment;
    private OnItemCheckLinster linster;
    DpAppContext ac;
    private String mode = "normal";
    private String set = "normal";//顺序
    private String voice = "7";
    private String state = "play";//播放状态
    /**
     * Last hour and minute confirmed in a time dialog, which seed the next dialog; time is their
     * total in minutes, hour * 60 + min. initTypeAction zeroes hour and min but leaves time as it
     * was.
     */
    private int min,hour,time;//设置时间
    /**
     * Minutes shown for the first action, liangba_xiaodu, which case 0 also stores as the plain
     * status_valve.
     */
    private int dis_min;//显示时间


    /**
     * Index, kept as a string, of the last music picked in list; onApiSuccess parses it back to
     * look up that entry's name.
     */
    private String id ="0";//音乐播放的id
    private String music_title="音乐播放器";
    /**
     * title_temp holds the label built by setTitleWind; position_temp is the action index as a
     * string, passed to setSelectId so the dialog opens on the current action.
     */
    private String title_temp,position_temp;
    private int mode_postion = 1;
    private int set_postion = 1;

    /**
     * Music entries from the last response whose status was "success".
     */
    private List<DpMusic> list =new ArrayList<>();
    /**
     * Set when choose_control is tapped. onApiSuccess clears it and uses it to choose between
     * showing a music picker and only reporting the current title.
     */
    boolean choose = false;


    /**
     * Shared by the action labels and the music names: initTypeAction and onApiSuccess each clear
     * and refill it, so whichever ran last decides what chooseControl lists.
     */
    private List<String> array_title = new ArrayList<>();
    private MusicTitleLinster musicTitleLinster;
    public TextView choose_control;

    private String TAG = "DpSceneLiangBaHolder:";

    /**
     * Looks up the five views this row uses; the seek bar, text view and player image views are
     * not assigned here. choose_control gets its listener once, while select gets its listener
     * again on every initView.
     */
    public DpSceneLiangBaHolder(View itemView) {
        super(itemView);

        select = (ImageView) itemView.findViewById(R.id.link_select);
        type_iv = (ImageView) itemView.findViewById(R.id.link_iv);
        title = (TextView) itemView.findViewById(R.id.link_title);
        other_title = (TextView) itemView.findViewById(R.id.link_othertitle);
        choose_control = (TextView) itemView.findViewById(R.id.choose_control);
        choose_control.setOnClickListener(this);
    }


    /**
     * Receives a music name. onApiSuccess calls it directly, so it must be set before a successful
     * music response arrives.
     */
    public interface MusicTitleLinster {
        void getTitle(String title);
    }

    public void setMusicTitleLinster(MusicTitleLinster musicTitleLinster) {
        this.musicTitleLinster = musicTitleLinster;
    }
    /**
     * Called with the adapter position on every tap of select, so it must be set before the row
     * can be tapped.
     */
    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }



    @Override
    public void initView(DpEquipment equipment, final Context context, boolean isAction) {
        this.equipment = equipment;
        this.context = context;
        ac = (DpAppContext) context.getApplicationContext();
        if(isAction){
            if(equipment.isSelect()){
                select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
            }else{
                select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            }
        }else {
            select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            equipment.setSelect(false);
        }
        select.setOnClickListener(this);

        if(!TextUtils.isEmpty(equipment.getIco()) && "8".equals(equipment.getIco_num())){
            Glide.with(context)
                    .load("http://app.example/HOMEPRO/file/" + equipment.getIco())
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device)
                    .into(type_iv);
        }else{
            Glide.with(context)
                    .load(ac.deviceControl.getResource("liangba_"+equipment.getIco_num()))
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device)
                    .into(type_iv);
        }

        title.setText(equipment.getTitle());
        other_title.setText(equipment.getSubtitle());
        initTypeAction();
        super.initView(equipment,context,isAction);

    }



    /**
     * Zeroes the dialog seeds so a recycled row does not start from another device's times. It
     * also rebuilds the eight action labels, whose indexes match the cases in chooseControl's
     * switch.
     */
    private void initTypeAction() {
        hour = min = dis_min = 0;

        array_title.clear();
        array_title.add(context.getString(R.string.liangba_xiaodu));
        array_title.add(context.getString(R.string.liangba_coldwind));
        array_title.add(context.getString(R.string.liangba_hotwind));
        array_title.add(context.getString(R.string.up));
        array_title.add(context.getString(R.string.down));
        array_title.add(context.getString(R.string.stop));
        array_title.add(context.getString(R.string.liangba_light_open));
        array_title.add(context.getString(R.string.liangba_light_close));



        // Rebuilds the row label and preselected dialog position from status_valve. The order
        // matters: "up", "down", "stop" and "FF" are matched with contains() and "00" with
        // equals() before the numeric cases, so those literals never reach the "0" or minutes
        // branches.
        if (!TextUtils.isEmpty(equipment.getStatus_valve())) {
            if (equipment.getStatus_valve().contains("up")) {
                position_temp = "3";
                choose_control.setText(context.getString(R.string.up));
            } else if (equipment.getStatus_valve().contains("down")) {
                position_temp = "4";
                choose_control.setText(context.getString(R.string.down));
            } else if (equipment.getStatus_valve().contains("stop")) {
                position_temp = "5";
                choose_control.setText(context.getString(R.string.stop));
            } else if (equipment.getStatus_valve().contains("FF")) {
                position_temp = "6";
                choose_control.setText(context.getString(R.string.liangba_light_open));
            } else if (equipment.getStatus_valve().equals("00")) {
                position_temp = "7";
                choose_control.setText(context.getString(R.string.liangba_light_close));
            } else if (equipment.getStatus_valve().equals("0")) {
                // "0" is a stopped timer: type "liangba-x" maps to position 0, and any other type
                // maps to the wind action at position 1.
                if (equipment.getType().equals("liangba-x")) {
                    position_temp = "0";
                    choose_control.setText(context.getString(R.string.liangba_xiaodu) + context.getString(R.string.stop));
                } else {
                    position_temp = "1";
                    choose_control.setText(context.getString(R.string.liangba_wind) + context.getString(R.string.stop));
                }
            } else {
                // For "liangba-x" the whole value is shown as minutes, so "15" becomes the
                // liangba_xiaodu label followed by ":15" and the minutes suffix.
                if (equipment.getType().equals("liangba-x")) {
                    position_temp = "0";
                    choose_control.setText(context.getString(R.string.liangba_xiaodu) + ":" + equipment.getStatus_valve() + context.getString(R.string.liangba_mins));
                } else {
                    // Other types expect "C_<minutes>" or "H_<minutes>". For "H_95", 95 / 60 = 1
                    // hour and 95 % 60 = 35 minutes, giving position 2 and a hot-wind label. These
                    // hour and min locals shadow the fields, so the fields stay zero. A value
                    // without "_" changes neither the label nor position_temp.
                    String[] string = equipment.getStatus_valve().split("_");
                    if (string.length > 1) {
                        int hour = Integer.parseInt(string[1]) / 60;
                        int min = Integer.parseInt(string[1]) % 60;
                        if (string[0].equals("C")) {
                            position_temp = "1";
                            choose_control.setText(context.getString(R.string.liangba_coldwind) + ":" + hour + context.getString(R.string.liangba_hours) + min + context.getString(R.string.liangba_mins));
                        } else {
                            position_temp = "2";
                            choose_control.setText(context.getString(R.string.liangba_hotwind) + ":" + hour + context.getString(R.string.liangba_hours) + min + context.getString(R.string.liangba_mins));
                        }
                    }
                }
            }
        } else {
            // An empty status defaults to stop and is written back into the equipment, so its
            // stored state matches the label shown.
            position_temp = "5";
            choose_control.setText(context.getString(R.string.stop));
            equipment.setStatus_valve("stop");
            equipment.setType("liangba-m");
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.link_select:
                if(equipment.isSelect()){
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
                    equipment.setSelect(false);
                }else{
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
                    equipment.setSelect(true);
                }
                linster.onItemCheck(getPosition());
                LogUtils.i("lll","link_select="+equipment.isSelect());
                break;
            case R.id.choose_control:
                // Stays true until a successful music response consumes it.
                choose = true;
                chooseControl();

                break;
        }
    }


    /**
     * With isZero true, only the plain action title is shown. Otherwise istime picks the
     * hour-and-minute form driven by time, and false picks the minutes-only form driven by
     * dis_min; a zero count shows the title plus the stop text. For example, time 95 with hour 1
     * and min 35 gives "title:1" + hours + "35" + mins.
     */
    private void setTitleWind(String title,Boolean istime,Boolean isZero){
        if(!isZero){
            if(istime){
                if(time==0){
                    title_temp = title+context.getString(R.string.stop);
                }else {
                    title_temp = title+":"+hour+context.getString(R.string.liangba_hours)+min+context.getString(R.string.liangba_mins);
                }
            }else {
                if(dis_min==0){
                    title_temp = title+context.getString(R.string.stop);
                }else {
                    title_temp = title+":"+dis_min+context.getString(R.string.liangba_mins);
                }

            }
        }

        if(isZero){
            choose_control.setText(title);
        }else {
            choose_control.setText(title_temp);
        }


    }

    /**
     * Shows the actions in array_title and, on a pick, writes the chosen command into the
     * equipment. The dialog is marked with position_temp after it is shown.
     */
    private void chooseControl() {

        DpArrayDialog dialog = new DpArrayDialog(context,array_title,R.style.bottom_dialog) {
            @Override
            public void getTitle(String title, int position) {
               // Recorded at once, even for timed actions whose time dialog may be closed without
               // confirming.
               position_temp = position+"";
                switch (position){
                    case 0:
                        final DpTimeDialog timeDialog0 = new DpTimeDialog(context, R.style.confirm_dialog,hour,min,false);

                        timeDialog0.config(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String getHour =timeDialog0.gethour();
                                String getMin =timeDialog0.getmin();
                                Log.i("tag", "hour==" + hour);
                                Log.i("tag", "MIN==" + min);
                                int get_hour = Integer.parseInt(getHour);
                                int get_min = Integer.parseInt(getMin);
                                hour = get_hour;
                                min = get_min;
                                // If the previous dis_min is above 30 it becomes 30; otherwise it
                                // takes the chosen minute alone. With dis_min 0, picking 1h 20m
                                // stores "20", not 80.
                                time = hour * 60 + min;
                                if(dis_min>30){
                                    dis_min = 30;
                                }else {
                                    dis_min  = get_min;
                                }

                                equipment.setStatus_valve(dis_min+"");
                                equipment.setType("liangba-x");

                                setTitleWind(title,false,false);
                                timeDialog0.dismiss();
                            }
                        });
                        timeDialog0.show();
                        break;
                    case 1:
                        final DpTimeDialog timeDialog1 = new DpTimeDialog(context, R.style.confirm_dialog,hour,min,true);

                        timeDialog1.config(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String getHour =timeDialog1.gethour();
                                String getMin =timeDialog1.getmin();
                                Log.i("tag", "hour==" + hour);
                                Log.i("tag", "MIN==" + min);
                                int get_hour = Integer.parseInt(getHour);
                                int get_min = Integer.parseInt(getMin);
                                hour = get_hour;
                                min = get_min;
                                time = hour * 60 + min;
                                // A positive total is stored with a "C_" prefix, so 1h 30m becomes
                                // "C_90". Zero stores "0", which initTypeAction later shows as a
                                // wind stop.
                                if(time>0){
                                    equipment.setStatus_valve("C_"+time);
                                }else {
                                    equipment.setStatus_valve("0");
                                }

                                equipment.setType("liangba-w");

                                setTitleWind(title,true,false);
                                timeDialog1.dismiss();
                            }
                        });
                        timeDialog1.show();
                        break;
                    case 2:
                        final DpTimeDialog timeDialog2 = new DpTimeDialog(context, R.style.confirm_dialog,hour,min,true);

                        timeDialog2.config(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String getHour =timeDialog2.gethour();
                                String getMin =timeDialog2.getmin();
                                Log.i("tag", "hour==" + hour);
                                Log.i("tag", "MIN==" + min);
                                int get_hour = Integer.parseInt(getHour);
                                int get_min = Integer.parseInt(getMin);
                                hour = get_hour;
                                min = get_min;
                                time = hour * 60 + min;
                                if(time>0){
                                    equipment.setStatus_valve("H_"+time);
                                }else {
                                    equipment.setStatus_valve("0");
                                }
                                equipment.setType("liangba-w");
                                setTitleWind(title,true,false);
                                timeDialog2.dismiss();
                            }
                        });
                        timeDialog2.show();
                        break;
                    case 3:
                        // Cases 3 to 7 need no time: each stores a fixed status and type, and
                        // isZero makes the label just the picked title.
                        equipment.setStatus_valve("up");
                        equipment.setType("liangba-m");
                        setTitleWind(title,false,true);
                        break;
                    case 4:
                        equipment.setStatus_valve("down");
                        equipment.setType("liangba-m");
                        setTitleWind(title,false,true);
                        break;
                    case 5:
                        equipment.setStatus_valve("stop");
                        equipment.setType("liangba-m");
                        setTitleWind(title,false,true);
                        break;
                    case 6:
                        equipment.setStatus_valve("FF");
                        equipment.setType("liangba-l");
                        setTitleWind(title,false,true);
                        break;
                    case 7:
                        equipment.setStatus_valve("00");
                        equipment.setType("liangba-l");
                        setTitleWind(title,false,true);
                        break;
                }
                setIs_dismiss(true);
            }
        };
        dialog.show();
        dialog.setSelectId(position_temp);
    }

    @Override
    public void onApiStart() {

    }

    @Override
    public void onApiSuccess(String content) {
        if (!content.contains("access_token_error")) {
            Log.i("play","music =="+content);
            JsonMusicList jsonMusicList = new JsonMusicList(content);
            jsonMusicList.JsonMusic();
            list.clear();
            array_title.clear();

            if(jsonMusicList.getStatus().equals("success")){
                list = jsonMusicList.getList();
                for(DpMusic music:list){
                    array_title.add(music.getName());
                }
                if(choose){
                    choose = false;
                    // The music picker reports the picked name and saves its index as id for later
                    // lookups.
                    DpArrayDialog dialog = new DpArrayDialog(context,array_title,R.style.bottom_dialog) {
                        @Override
                        public void getTitle(String title, int id) {
                            musicTitleLinster.getTitle(title);
                            DpSceneLiangBaHolder.this.id = id+"";
                        }
                    };
                    dialog.show();
                }else if(list.size()>0){
                    // The saved index is parsed back into a list position; id "2" selects the
                    // third entry.
                    music_title = list.get(Integer.valueOf(id)).getName();
                    musicTitleLinster.getTitle(music_title);
                }

            }
        }else {
            ac.handleErrorCodeToLogin(context,"access_token_error");
        }
    }

    /**
     * Start, failure, progress and parse-error callbacks are left empty, so these events change
     * nothing in the row.
     */
    @Override
    public void onApiFailure(Throwable throwable, int errorNo, String strMsg) {

    }

    @Override
    public void onApiLoading(long count, long current) {

    }

    @Override
    public void onParseError() {

    }



    /**
     * Receives the adapter position after a row's selection has been toggled.
     */
    public  interface OnItemCheckLinster {
        public void onItemCheck(int position);
    }
}
