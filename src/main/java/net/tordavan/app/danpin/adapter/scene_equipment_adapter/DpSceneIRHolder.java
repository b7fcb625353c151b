/*
 * Binds one infrared-remote row of a scene's equipment list, where the user picks which remote key
 * the scene should send. The equipment carries a list of key statuses and a remote kind. For lists
 * with more than 19 statuses, fixed slots are relabelled from string resources according to the
 * kind, both when the row binds and before the key picker opens. The chosen key is stored as the
 * equipment's valve, and getListPosition matches it back to a status so its name can be shown. The
 * holder also acts as an ApiMusicCalback: a music-list response either fills a track picker or
 * reports the current track title, and a picked track rewrites the remote string from the id,
 * state, mode, set and voice fields.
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
import net.tordavan.app.danpin.bean.DpEquipmentStatus;
import net.tordavan.app.danpin.bean.DpMusic;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpArrayDialog;

public class DpSceneIRHolder extends DpSceneBaseHolder implements View.OnClickListener, ApiMusicCalback {
    public ImageView select;
    public ImageView type_iv;
    public ImageView player_mode;
    public ImageView player_set;
    public ImageView player_play;
    public SeekBar seekBar;
    public TextView textView;
    public TextView title;
    public TextView other_title;
    public TextView choose_control;
    private DpEquipment equipment;
    private OnItemCheckLinster linster;
    private MusicTitleLinster musicTitleLinster;
    //播放器模式
    private String mode = "normal";
    //设置
    private String set = "normal";
    //音量
    private String voice = "7";
    //播放器状态
    private String state = "play";
    /**
     * Index of the chosen track, as a string. It is the first segment of the remote string built
     * by setState and the index used to look up the reported track title.
     */
    private String id = "0";
    /**
     * Title reported to musicTitleLinster; it is replaced by the name of the track at index id
     * when a successful list arrives outside picker mode.
     */
    private String music_title = "音乐播放器";

    private int mode_postion = 1;
    private int set_postion = 1;

    /**
     * Tracks from the last successful music-list response; emptied before each picker or response
     * fills it.
     */
    private List<DpMusic> list = new ArrayList<>();
    /**
     * Set when choose_control is tapped; onApiSuccess reads and clears it to choose between
     * showing a track picker and only reporting the current title.
     */
    boolean choose = false;
    Context context;
    DpAppContext ac;

    public void setMusicTitleLinster(MusicTitleLinster musicTitleLinster) {
        this.musicTitleLinster = musicTitleLinster;
    }

    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }

    public DpSceneIRHolder(View itemView) {

        super(itemView);
        select = (ImageView) itemView.findViewById(R.id.link_select);
        type_iv = (ImageView) itemView.findViewById(R.id.link_iv);
        title = (TextView) itemView.findViewById(R.id.link_title);
        other_title = (TextView) itemView.findViewById(R.id.link_othertitle);
        choose_control = (TextView) itemView.findViewById(R.id.choose_control);
        choose_control.setOnClickListener(this);
    }

    @Override
    public void initView(final DpEquipment equipment, final Context context, final boolean isEdit) {
        this.equipment = equipment;
        this.context = context;
        ac = (DpAppContext) context.getApplicationContext();

        // In edit mode the select icon follows the stored flag. Outside edit mode the icon is
        // reset and the flag cleared, so rows bound outside edit mode lose their selection.
        if (isEdit) {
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
        // Uses the bundled resource keyed by type and icon number unless an icon name exists and
        // the icon number is "8"; in that case it loads the named file from the server. The
        // generic device drawable covers loading and errors.
        if (TextUtils.isEmpty(equipment.getIco()) || !"8".equals(equipment.getIco_num())) {
            Glide.with(context)
                    .load(ac.deviceControl.getResource(equipment.getType() + "_" + equipment.getIco_num()))
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device)
                    .into(type_iv);
        }else {
            Glide.with(context)
                    .load("http://files.example/HOMEPRO/file/" + equipment.getIco())
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device)
                    .into(type_iv);
        }
        title.setText(equipment.getTitle());
        other_title.setText(equipment.getSubtitle());
        initTypeAction();
        super.initView(equipment, context, isEdit);
    }

    /**
     * Shows the name of the key that the stored valve points to, and does nothing when the valve
     * is empty or matches no status. With more than 19 statuses, the remote kind is first mapped
     * to a group code p and the slots are relabelled, so the name shown is the relabelled one. For
     * example, "tv_remote" gives p 8 and the amplifier labels, "projector_remote" gives p 3 and
     * the projector labels, and an unknown kind leaves p at -1 and the labels unchanged.
     */
    private void initTypeAction() {

        if (!TextUtils.isEmpty(equipment.getStatus_valve())) {
            if (getListPosition() != -1) {
                int p = -1;
                if (equipment.getStatuses().size() > 19) {
                    switch (equipment.getRemote()) {
                        case "fresh_air_remote":
                            p = 0;
                            break;
                        case "projector_remote":
                            p = 3;
                            break;
                        case "power_amp_remote":
                            p = 4;
                            break;
                        case "dvd_remote":
                            p = 6;
                            break;
                        case "bluray_remote":
                            p = 7;
                            break;
                        case "tv_remote":
                            p = 8;
                            break;
                        case "cleaner_remote":
                            p = 1;
                            break;
                        case "back_music_remote":
                            p = 2;
                            break;
                        case "box_remote":
                            p = 5;
                            break;
                        default:
                            break;
                    }
                    switch (p) {
                        case 0:
                        case 1:
                        case 2:
                            set_FRESH_AIR_REMOTE_Status_name();
                            break;
                        case 3:
                            set_POWER_P_REMOTE_Status_name();
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            set_POWER_AMP_REMOTE_Status_name();
                            break;
                        default:
                            break;
                    }
                }
                // getListPosition runs again here instead of reusing the earlier result;
                // relabelling changes names, not valves, so the index is the same.
                choose_control.setText(equipment.getStatuses().get(getListPosition()).getStatus_name());
            }
        }

    }

    /**
     * Searches the statuses in order for the first one whose valve equals the equipment's valve.
     * It returns that index, or -1 when none matches; with duplicate valves the earliest index
     * wins.
     */
    private int getListPosition() {
        for (int i = 0; i < equipment.getStatuses().size(); i++) {
            if (equipment.getStatuses().get(i).getStatus_valve().equals(equipment.getStatus_valve())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Encodes the playback settings into the remote field as id_state_mode_set_voice. With the
     * defaults and track 3 picked, this gives "3_play_normal_normal_7".
     */
    private void setState() {
        equipment.setRemote(id + "_" + state + "_" + mode + "_" + set + "_" + voice);
    }

    /**
     * Uses the same encoding, but the state segment comes from the argument; the state field
     * itself is left unchanged.
     */
    private void setState(String state) {
        equipment.setRemote(id + "_" + state + "_" + mode + "_" + set + "_" + voice);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Flips the select flag and icon together, then reports the adapter position to
            // linster, which must already be set.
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
            case R.id.choose_control:

                choose = true;
                chooseControl();
                break;
            default:
                break;
        }
    }

    /**
     * Relabels slot 19 only. Both callers check that the list has more than 19 entries, so index
     * 19 exists.
     */
    private void set_FRESH_AIR_REMOTE_Status_name() {
        equipment.getStatuses().get(19).setStatus_name(context.getString(R.string
                .scene_ir_status_name_7));
    }

    /**
     * Renames fixed slots 7 through 26 one for one, and only when the list holds at least 27 entries.
     */
    private void set_POWER_AMP_REMOTE_Status_name() {
        // Lists of 20 to 26 entries return here with no slot renamed.
        if (equipment.getStatuses().size() <= 26) {
            return;
        }
        equipment.getStatuses().get(7).setStatus_name(context.getString(R.string
                .scene_ir_status_name_7));
        equipment.getStatuses().get(8).setStatus_name(context.getString(R.string
                .scene_ir_status_name_8));
        equipment.getStatuses().get(9).setStatus_name(context.getString(R.string
                .scene_ir_status_name_9));
        equipment.getStatuses().get(10).setStatus_name(context.getString(R.string
                .scene_ir_status_name_10));
        equipment.getStatuses().get(11).setStatus_name(context.getString(R.string
                .scene_ir_status_name_11));
        equipment.getStatuses().get(12).setStatus_name(context.getString(R.string
                .scene_ir_status_name_12));
        equipment.getStatuses().get(13).setStatus_name(context.getString(R.string
                .scene_ir_status_name_13));
        equipment.getStatuses().get(14).setStatus_name(context.getString(R.string
                .scene_ir_status_name_14));
        equipment.getStatuses().get(15).setStatus_name(context.getString(R.string
                .scene_ir_status_name_15));
        equipment.getStatuses().get(16).setStatus_name(context.getString(R.string
                .scene_ir_status_name_16));
        equipment.getStatuses().get(17).setStatus_name(context.getString(R.string
                .scene_ir_status_name_17));
        equipment.getStatuses().get(18).setStatus_name(context.getString(R.string
                .scene_ir_status_name_18));
        equipment.getStatuses().get(19).setStatus_name(context.getString(R.string
                .scene_ir_status_name_19));
        equipment.getStatuses().get(20).setStatus_name(context.getString(R.string
                .scene_ir_status_name_20));
        equipment.getStatuses().get(21).setStatus_name(context.getString(R.string
                .scene_ir_status_name_21));
        equipment.getStatuses().get(22).setStatus_name(context.getString(R.string
                .scene_ir_status_name_22));
        equipment.getStatuses().get(23).setStatus_name(context.getString(R.string
                .scene_ir_status_name_23));
        equipment.getStatuses().get(24).setStatus_name(context.getString(R.string
                .scene_ir_status_name_24));
        equipment.getStatuses().get(25).setStatus_name(context.getString(R.string
                .scene_ir_status_name_25));
        equipment.getStatuses().get(26).setStatus_name(context.getString(R.string
                .scene_ir_status_name_26));
    }

    /**
     * Applies the amplifier labels first and then overwrites slots 8 and 9, so the order of these
     * calls matters. With 20 to 26 entries, only slots 8 and 9 are renamed, because the first call
     * returns early.
     */
    private void set_POWER_P_REMOTE_Status_name() {
        set_POWER_AMP_REMOTE_Status_name();
        equipment.getStatuses().get(8).setStatus_name(context.getString(R.string
                .scene_ir_status_name_27));
        equipment.getStatuses().get(9).setStatus_name(context.getString(R.string
                .scene_ir_status_name_28));
    }

    /**
     * Relabels the statuses by remote kind, using the same kind-to-label mapping as
     * initTypeAction, then rebuilds the picker labels from them and shows a bottom dialog. With 19
     * or fewer statuses, no picker opens and a long toast is shown instead.
     */
    private void chooseControl() {
        // The label list is shared with the music-list callback, so it is emptied before the key
        // labels are added.
        list.clear();
        array_title.clear();
        if (equipment.getStatuses().size() > 19) {
            switch (equipment.getRemote()) {
                case "fresh_air_remote":
                case "cleaner_remote":
                case "back_music_remote":
                    set_FRESH_AIR_REMOTE_Status_name();
                    break;
                case "projector_remote":
                    set_POWER_P_REMOTE_Status_name();
                    break;
                case "power_amp_remote":
                case "box_remote":
                case "dvd_remote":
                case "bluray_remote":
                case "tv_remote":
                    set_POWER_AMP_REMOTE_Status_name();
                    break;
                default:
                    break;
            }

            for (DpEquipmentStatus status : equipment.getStatuses()) {
                array_title.add(status.getStatus_name());
            }
            final DpArrayDialog dialog = new DpArrayDialog(context, array_title, R.style
                    .bottom_dialog) {
                @Override
                public void getTitle(String title, int position) {
                    //没有编码的按键("-1")不能选择
                    if (equipment.getStatuses().get(position).getStatus_valve().equals("-1")) {
                        // A key without a code keeps the dialog open through setIs_dismiss(false)
                        // and shows a toast, leaving the stored valve and the row label untouched.
                        setIs_dismiss(false);
                        DpUIHelper.t(context, context.getString(R.string.choose_control_button_no_code));
                    } else {
                        setIs_dismiss(true);
                        // A valid pick stores that status's valve, which getListPosition later
                        // maps back to this index, and shows the picked label on the row.
                        equipment.setStatus_valve(equipment.getStatuses().get(position).getStatus_valve());
                        choose_control.setText(title);
                    }
                    LogUtils.d("status_name:" + title + " newstatus_name:" + equipment.getStatuses().get(position).getStatus_name() + " position:" + position + " newposition:" + equipment.getStatuses().get(position).getPosition() + " status_valve:" + equipment.getStatuses().get(position).getStatus_valve());
                }
            };
            dialog.show();
            // Marks the current key in the open dialog by its index, passed as a string. This is
            // skipped when no valve is stored or the valve matches no status.
            if (!TextUtils.isEmpty(equipment.getStatus_valve()) && getListPosition() != -1) {
                dialog.setSelectId(getListPosition() + "");
            }
        } else {
            DpUIHelper.t_long(context, context.getString(R.string.choose_control_no_code));
        }


    }

    public interface OnItemCheckLinster {
        public void onItemCheck(int p);
    }

    public interface MusicTitleLinster {
        public void getTitle(String title);
    }

    private List<String> array_title = new ArrayList<>();


    private String TAG = "DpSceneIRHolder:";


    @Override
    public void onApiStart() {

    }

    @Override
    public void onApiSuccess(String result) {

        // A response containing the token error text goes to the app context's login handling, and
        // nothing else is parsed.
        if (result.contains("access_token_error")) {
            ac.handleErrorCodeToLogin(context, "access_token_error");
            return;
        }

        Log.i("play", "music ==" + result);
        JsonMusicList jsonMusicList = new JsonMusicList(result);
        jsonMusicList.JsonMusic();
        // The previous tracks and labels are cleared even when the new response does not report
        // success, which leaves both empty.
        list.clear();
        array_title.clear();
        if (jsonMusicList.getStatus().equals("success")) {
            list = jsonMusicList.getList();
            for (DpMusic l : list) {
                array_title.add(l.getName());
            }
            // In picker mode the flag is cleared first, so a later response only updates the
            // title. Picking a track reports its title, stores its position as id and rewrites the
            // remote string through setState.
            if (choose) {
                choose = false;
                DpArrayDialog dialog = new DpArrayDialog(context, array_title, R.style
                        .bottom_dialog) {
                    @Override
                    public void getTitle(String title, int position) {
                        musicTitleLinster.getTitle(title);
                        id = position + "";
                        setState();

                    }
                };
                dialog.show();
            } else {
                // Otherwise the title of the track at index id is reported; with the default id
                // "0" this is the first track. An empty list reports nothing.
                if (list.size() > 0) {
                    music_title = list.get(Integer.valueOf(id)).getName();
                    musicTitleLinster.getTitle(music_title);
                }


            }

        }
    }

    @Override
    public void onParseError() {

    }

    @Override
    public void onApiLoading(long i, long i1) {

    }

    @Override
    public void onApiFailure(Throwable throwable, int i, String s) {

    }
}
