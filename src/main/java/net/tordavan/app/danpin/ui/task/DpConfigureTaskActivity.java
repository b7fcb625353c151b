/*
 * Lets the user set up a task's trigger conditions: an optional time window with repeat days, a
 * list of equipment conditions, and one linked equipment entry that is sent with them. The
 * presenter loads any saved setup, and onInitFinished fills the list, the linkage row and the time
 * row from the first content entry. Choices made on the timer, equipment-condition and linkage
 * screens come back as EventBus events that replace the matching state here. The visibility of the
 * two clear buttons doubles as the flag for whether a time or equipment condition is set. save
 * reads those flags and calls the create or update API according to isNew.
 */
package net.tordavan.app.danpin.ui.task;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.CommonAdapter;
import net.tordavan.app.danpin.adapter.common.OnItemClickListener;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipmentCondition;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.TaskConditionBean;
import net.tordavan.app.danpin.events.AddEquipmentConditionEvent;
import net.tordavan.app.danpin.events.AddLinkEvent;
import net.tordavan.app.danpin.events.AddTimeEvent;
import net.tordavan.app.danpin.mvp.presenter.ConfigureTaskPresenter;
import net.tordavan.app.danpin.mvp.presenter.ConfigureTaskPresenterImpl;
import net.tordavan.app.danpin.mvp.view.ConfigureTaskView;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.utils.NumberChineseExchange;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves both as the click handler for the bound views and as the ConfigureTaskView that the
 * presenter reports back to.
 */
public class DpConfigureTaskActivity extends BaseActivity implements View.OnClickListener, ConfigureTaskView {

    /**
     * Rebuilt from dpEquipmentList before each trip to the equipment-condition screen, where it is
     * passed as a Serializable extra.
     */
    private ArrayList<DpEquipmentCondition.ContentBean> dpEquipmentConditionListTemp = new ArrayList<>();
    /**
     * Shows dpEquipmentList; every change to that list is made in place with clear/addAll and then
     * notifyDataSetChanged.
     */
    private CommonAdapter<TaskConditionBean.ContentBean.ConditionBean> commonAdapter;
    @BindView(R.id.topbar)
    DpTopbarView topbar;
    @BindView(R.id.equipment_ll)
    LinearLayout equipmentLl;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.time_ll)
    LinearLayout timeLl;
    @BindView(R.id.time_tips)
    TextView timeTips;
    @BindView(R.id.loop_time_tips)
    TextView loopTimeTips;
    @BindView(R.id.linkage_iv)
    ImageView linkageIv;
    @BindView(R.id.link_ll)
    LinearLayout linkLl;
    @BindView(R.id.linkage_tips)
    TextView linkageTips;
    @BindView(R.id.linkage_title)
    TextView linkageTitle;
    @BindView(R.id.linkage_subtitle)
    TextView linkageSubtitle;
    @BindView(R.id.time_clear)
    LinearLayout timeClear;
    @BindView(R.id.equipment_clear)
    LinearLayout equipmentClear;
    @BindView(R.id.linkage_tips_1)
    TextView linkageTips1;
    @BindView(R.id.time_text)
    TextView timeText;


    /**
     * Equipment conditions currently chosen; they are sent on save only while equipmentClear is
     * visible.
     */
    private List<TaskConditionBean.ContentBean.ConditionBean> dpEquipmentList = new ArrayList<>();
    String equipment_id = "";
    /**
     * The linked equipment entry. It stays null until a saved setup loads or an AddLinkEvent
     * arrives, and onClick refuses to save while it is null. Its equipment number, type and status
     * value are the first arguments of both save APIs.
     */
    TaskConditionBean.ContentBean dpEquipmentListTemp;
    List<String> equipmentList = new ArrayList<>();

    /**
     * Raw time condition as start_end_days, with the repeat days as digits in the third part; it
     * is empty when no time condition is set.
     */
    String time_string = "";
    String task_num = "";
    String hardware_no = "";
    String task_id = "";
    private ConfigureTaskPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configure_task_activity);
        ButterKnife.bind(this);
        // Registered before any child screen is opened so their result events reach this activity;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        ac.api.getInfo(this);

        // initView must run first because it reads task_id and hardware_no from the intent, and
        // initData sends those two values to the presenter.
        initView();
        initData();
    }

    private void initView() {
        hardware_no = getIntent().getStringExtra("hardware_no");
        task_num = getIntent().getStringExtra("task_num");
        task_id = getIntent().getStringExtra("task_id");

        // Shows the time clear button only if the label holds something other than the placeholder
        // text, which timeclear restores.
        if (!timeTips.getText().toString().equals(getString(R.string.timer_task_time_condition))) {
            timeClear.setVisibility(View.VISIBLE);
        }
        // The right-hand save text uses this activity as its listener, so the tap ends up in
        // onClick.
        topbar.setTitle(getString(R.string.timer_configure_task))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.save), this);
        commonAdapter = new CommonAdapter<TaskConditionBean.ContentBean.ConditionBean>(this, R.layout.equipment_condition_item, dpEquipmentList) {
            @Override
            public void setData(ViewHolder holder, TaskConditionBean.ContentBean.ConditionBean o) {
                LogUtils.d("TaskConditionBean.ContentBean.ConditionBean:" + o.toString());
                // Sensor pictures (containing air, light or humit) use a numbered drawable such as
                // sensor_3 for ico_num 3. Other pictures use the pic value itself as the drawable
                // name.
                if (o.getPic().contains("air") || o.getPic().contains("light") || o.getPic().contains("humit")) {
                    holder.setImageResource(R.id.icon, getResources().getIdentifier("sensor_" + o.getIco_num(),
                            "drawable", getPackageName()));
                } else {
                    holder.setImageResource(R.id.icon, getResources().getIdentifier(o.getPic(),
                            "drawable", getPackageName()));
                }
                holder.setText(R.id.title, o.getTitle());
                holder.setText(R.id.content, o.getSubtitle());

                // Stays empty when no branch below matches, so an unknown status shows no hint.
                String tips = "";
                if (o.getType().contains("derwen")) {
                    // unlock has to be tested before lock because "unlock" also contains "lock".
                    if (o.getStatusValue().contains("unlock")) {
                        tips = getString(R.string.open);
                    } else if (o.getStatusValue().contains("lock")) {
                        tips = getString(R.string.close);
                    } else {
                        // Any other status of this type reads as "because" plus the item's own
                        // tips text plus "open".
                        tips = getString(R.string.timer_task_because) + o.getTips() + getString(R.string.open);
                    }
                } else if (o.getType().equals("anfang")) {
                    switch (o.getStatusValue()) {
                        case "FF":
                            tips = getString(R.string.timer_task_alarm);
                            break;
                        case "00":
                            tips = getString(R.string.timer_task_no_alarm);
                            break;
                    }
                } else if (o.getType().equals("humit-t")) {
                    // Expects low_high; for example "20_26" shows as 20℃~26℃.
                    String[] strings = o.getStatusValue().split("_");
                    tips = strings[0] + "℃~" + strings[1] + "℃";
                } else {
                    // Exact string matches, so a range value has to equal one of these literals
                    // character for character to get a label.
                    switch (o.getStatusValue()) {
                        case "open":
                            tips = getString(R.string.open);
                            break;
                        case "close":
                            tips = getString(R.string.close);
                            break;
                        // RGB triples: all zeros means off and full white means on.
                        case "0_0_0":
                            tips = getString(R.string.close);
                            break;
                        case "255_255_255":
                            tips = getString(R.string.open);
                            break;


                        // Light-level ranges, each mapped to a brightness label.
                        case "0_50":
                            tips = getString(R.string.timer_task_beam_weak);
                            break;
                        case "201_1000":
                            tips = getString(R.string.timer_task_beam_bright);
                            break;
                        case "1001_65535":
                            tips = getString(R.string.timer_task_beam_blaze);
                            break;
                        case "51_200":
                            tips = getString(R.string.timer_task_beam_lighting);
                            break;

                        // Air-quality ranges, from good to dangerous.
                        case "0.0_3.0":
                            tips = getString(R.string.timer_task_air_good);
                            break;
                        case "3.1_10.0":
                            tips = getString(R.string.timer_task_air_medium);
                            break;
                        case "10.1_20.0":
                            tips = getString(R.string.timer_task_air_bad);
                            break;
                        case "20.1_100.0":
                            tips = getString(R.string.timer_task_air_danger);
                            break;

                        // Humidity ranges, from dry to damp.
                        case "0.0_45.0":
                            tips = getString(R.string.timer_task_humidity_dry);
                            break;
                        case "45.1_65.0":
                            tips = getString(R.string.timer_task_humidity_snug);
                            break;
                        case "65.1_80.0":
                            tips = getString(R.string.timer_task_humidity_wetness);
                            break;
                        case "80.1_100.0":
                            tips = getString(R.string.timer_task_humidity_damp);
                            break;
                        case "FF":
                            tips = getString(R.string.open);
                            break;
                        case "00":
                            tips = getString(R.string.close);
                            break;
                    }
                }
                holder.setText(R.id.equipment_condition_tips, tips);

            }
        };

        recyclerView.setAdapter(commonAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });


    }

    protected void initData() {
        mPresenter = new ConfigureTaskPresenterImpl(this);
        // Adds the task and hardware identifiers to the shared command map. The presenter, built
        // with this view, reports through the ConfigureTaskView callbacks such as onInitFinished.
        Map cmd_hash_init = ac.getCommandMap();
        cmd_hash_init.put("task_id", task_id);
        cmd_hash_init.put("hardware_no", hardware_no);
        mPresenter.getInit(cmd_hash_init);
    }

    /**
     * Turns a saved start_end_days value into a display string and the repeat-day label. An empty
     * time leaves the row untouched.
     */
    private void initTime(TaskConditionBean.ContentBean o) {
        if (!o.getTime().equals("")) {
            StringBuffer stringBuffer = new StringBuffer();
            String[] time = o.getTime().split("_");
            // Each time is hour digits followed by two minute digits. A leading zero is dropped
            // and a colon goes before the minutes: 0830 becomes 8:30 and 1430 becomes 14:30.
            if (time.length > 2) {
                String time1 = time[0];
                if (time[0].substring(0, 1).equals("0")) {
                    time[0] = time[0].substring(1, time[0].length());
                    stringBuffer.append(time[0]);
                    stringBuffer.insert(1, ":");
                } else {
                    stringBuffer.append(time[0]);
                    stringBuffer.insert(2, ":");
                }
                // When start and end are equal, only the start is shown.
                if (!time1.equals(time[1])) {
                    // time1 still equals time[0] only if the start had no leading zero, so the
                    // buffer holds five characters instead of four. That sets where "-" and ":"
                    // go. For example, 1430 with 1800 becomes 14:30-18:00, and 0830 with 0930
                    // becomes 8:30-9:30.
                    if (time1.equals(time[0])) {
                        if (time[1].substring(0, 1).equals("0")) {
                            time[1] = time[1].substring(1, time[1].length());
                            stringBuffer.append(time[1]);
                            stringBuffer.insert(5, "-").insert(7, ":");
                        } else {
                            stringBuffer.append(time[1]);
                            stringBuffer.insert(5, "-").insert(8, ":");
                        }
                    } else {
                        if (time[1].substring(0, 1).equals("0")) {
                            time[1] = time[1].substring(1, time[1].length());
                            stringBuffer.append(time[1]);
                            stringBuffer.insert(4, "-").insert(6, ":");
                        } else {
                            stringBuffer.append(time[1]);
                            stringBuffer.insert(4, "-").insert(7, ":");
                        }
                    }
                }
            }
            timeTips.setText(getString(R.string.timer_task_fixed));
            timeText.setText(stringBuffer);
            time_string = o.getTime();
            timeClear.setVisibility(View.VISIBLE);
            // The rest assumes time_string has three parts; the third part holds the repeat-day
            // digits.
            String loop_time = time_string.split("_")[2];
            char chars[] = loop_time.toCharArray();
            String day = "";
            for (char c : chars) {
                // Each digit is passed to ToCH. A result of 七 is shown as 日, which is how Sunday
                // is written in Chinese weekday names. Other results are shown as returned, each
                // followed by a space.
                if (NumberChineseExchange.ToCH(Integer.parseInt(c + "")).equals("七")) {
                    day += "日 ";
                } else {
                    day += NumberChineseExchange.ToCH(Integer.parseInt(c + "")) + " ";
                }
            }
            loopTimeTips.setText(day);
        }
    }

    /**
     * Starts true and becomes false only when the server returns a non-empty setup; save uses it
     * to choose create or update.
     */
    private boolean isNew = true;

    @Override
    public void onApiSuccess(DpResult dpResult, String api) {
        super.onApiSuccess(dpResult, api);
        if (dpResult.isOK()) {

            if ("getTaskCondition".equals(api)) {
                TaskConditionBean dpEquipment = (TaskConditionBean) dpResult;
                // An empty result returns early and keeps isNew true, so the next save creates the
                // setup instead of updating it.
                if (dpEquipment.getContent().isEmpty()) return;
                dpEquipmentList.clear();
                isNew = false;
                // Only the first content entry is used: its conditions fill the list and the entry
                // itself becomes the linked entry.
                dpEquipmentList.addAll(dpEquipment.getContent().get(0).getCondition());
                dpEquipmentListTemp = dpEquipment.getContent().get(0);
                commonAdapter.notifyDataSetChanged();
                if (dpEquipmentList.size() > 0) {
                    equipmentClear.setVisibility(View.VISIBLE);
                }
                initLinkage(dpEquipment.getContent().get(0), true);
                initTime(dpEquipment.getContent().get(0));


            } else if ("configureTaskCondition".equals(api)) {//添加
                DpUIHelper.t(_activity, getString(R.string.timer_task_configure_success));
                // finish only schedules the activity to close, so the sync command on the next
                // line still runs.
                finish();
                ac.deviceControl.host_task(hardware_no, "sync", task_num, "tsdat", "edit");

            } else if ("updateConfigureTaskCondition".equals(api)) {//更新
                DpUIHelper.t(_activity, getString(R.string.timer_task_configure_success));
                finish();
                ac.deviceControl.host_task(hardware_no, "sync", task_num, "tsdat", "edit");
            }

        } else {
            // On a failed result, the error code is passed to handleErrorCodeToLogin.
            ac.handleErrorCodeToLogin(_activity, dpResult.error_code);
        }
    }

    /**
     * Fills the linkage row from an entry and may rewrite the entry's type. isFirstInit is true
     * for a server-loaded entry and false for one picked on the linkage screen.
     */
    private void initLinkage(TaskConditionBean.ContentBean dpEquipment, boolean isFirstInit) {
        LogUtils.i("lll", "initLinkage:" + dpEquipment.getTitle());
        LogUtils.i("lll", "initLinkage后:" + dpEquipment.getTitle());
        linkageTips.setVisibility(View.GONE);
        // liangba types share a liangba_ icon prefix; other types build the icon name from their
        // type and ico_num.
        if (dpEquipment.getType().contains("liangba")) {
            linkageIv.setImageResource(getResources().getIdentifier("liangba_" + dpEquipment.getIco_num(),
                    "drawable", getPackageName()));
        } else {
            linkageIv.setImageResource(getResources().getIdentifier(dpEquipment.getType() + "_" + dpEquipment.getIco_num(),
                    "drawable", getPackageName()));
        }
        LogUtils.i("lll", "eventLink==dpEquipment.Title:" + dpEquipment.getTitle());
        linkageTitle.setText(dpEquipment.getTitle());
        // An empty subtitle leaves the previous subtitle text in place.
        if (!dpEquipment.getSubtitle().equals("")) {
            linkageSubtitle.setText(dpEquipment.getSubtitle());
        }
        String tips = "";
        if (dpEquipment.getType().equals("anfang-d") || dpEquipment.getType().equals("anfang")) {
            // Normalises the type on the bean itself. When the bean is dpEquipmentListTemp, save
            // sends anfang-d even if the server sent anfang.
            dpEquipment.setType("anfang-d");
            switch (dpEquipment.getStatusValue()) {
                case "on":
                    tips = getString(R.string.smart_door_arm);
                    break;
                case "off":
                    tips = getString(R.string.smart_door_noarm);
                    break;
            }
        } else if (dpEquipment.getType().equals("scene")) {
            // Shows the scene label followed by the raw status value.
            tips = getString(R.string.scene_string) + dpEquipment.getStatusValue();
        } else if (dpEquipment.getType().equals("rgb") || dpEquipment.getType().equals("dide")) {
            switch (dpEquipment.getStatusValue()) {
                case "255_0_0":
                    tips = getString(R.string.red_light);
                    break;
                case "0_0_255":
                    tips = getString(R.string.blue_light);
                    break;
                case "0_255_0":
                    tips = getString(R.string.green_light);
                    break;
                case "255_255_0":
                    tips = getString(R.string.yellow_light);
                    break;
                case "255_255_255":
                    tips = getString(R.string.white_light);
                    break;
                case "0_0_0":
                    tips = getString(R.string.close);
                    break;
            }
            LogUtils.i("aaa", "tips==" + tips);
        } else if (dpEquipment.getType().equals("dimming")) {
            // Shows the status value as a percentage: "50" gives the dimming hint followed by 50%.
            tips = getString(R.string.link_equipment_dimming_tip2) + dpEquipment.getStatusValue() + "%";
            LogUtils.i("aaa", "tips==" + tips);
        } else if (dpEquipment.getType().equals("inmoto") || dpEquipment.getType().equals("lockmoto")) {
            tips = getString(R.string.link_equipment_moto_tip2) + dpEquipment.getStatusValue() + "%";
            LogUtils.i("aaa", "tips==" + tips);
        } else if (dpEquipment.getType().equals("player")) {
            // Expects an underscore-separated value whose second part is play or pause.
            String[] plays = dpEquipment.getStatusValue().split("_");
            if (plays[1].equals("play")) {
                tips = getString(R.string.player_play);
            } else if (plays[1].equals("pause")) {
                tips = getString(R.string.player_pause);
            }
            LogUtils.i("aaa", "tips==" + tips);
        } else if (dpEquipment.getType().contains("liangba")) {
            if (isFirstInit && !TextUtils.isEmpty(dpEquipment.getControl_type())) {
                // Only for a server-loaded entry, a non-empty control_type replaces the type on
                // the bean. That affects the liangba-x checks below and the type sent by save.
                dpEquipment.setType(dpEquipment.getControl_type());
            }
            // The checks run in order and use contains, except that "00" must match exactly, so
            // the first match decides the text.
            if (dpEquipment.getStatusValue().contains("up")) {
                tips = getString(R.string.up);
            } else if (dpEquipment.getStatusValue().contains("down")) {
                tips = getString(R.string.down);
            } else if (dpEquipment.getStatusValue().contains("stop")) {
                tips = getString(R.string.stop);
            } else if (dpEquipment.getStatusValue().contains("FF")) {
                tips = getString(R.string.liangba_light_open);
            } else if (dpEquipment.getStatusValue().equals("00")) {
                tips = getString(R.string.liangba_light_close);
            } else if (dpEquipment.getStatusValue().equals("0")) {
                if (dpEquipment.getType().equals("liangba-x")) {
                    tips = getString(R.string.liangba_xiaodu) + getString(R.string.stop);
                } else {
                    tips = getString(R.string.liangba_wind) + getString(R.string.stop);
                }
            } else {
                if (dpEquipment.getType().equals("liangba-x")) {
                    tips = getString(R.string.liangba_xiaodu) + ":" + dpEquipment.getStatusValue() + getString(R.string.liangba_mins);
                } else {
                    String status = dpEquipment.getStatusValue();
                    String[] values = status.split("_");
                    if (values.length > 1) {
                        // Takes prefix_minutes: "C_90" gives 1 hour 30 minutes of cold wind, and
                        // any other prefix gives hot wind. A value without an underscore leaves
                        // the hint empty.
                        int hour = Integer.parseInt(values[1]) / 60;
                        int min = Integer.parseInt(values[1]) % 60;
                        if (values[0].equals("C")) {
                            tips = getString(R.string.liangba_coldwind) + ":" + hour + getString(R.string.liangba_hours) + min + getString(R.string.liangba_mins);
                        } else {
                            tips = getString(R.string.liangba_hotwind) + ":" + hour + getString(R.string.liangba_hours) + min + getString(R.string.liangba_mins);
                        }
                    }
                }
            }
            LogUtils.i("aaa", "tips==" + tips);
        } else if (dpEquipment.getType().equals("outmoto")) {
            switch (dpEquipment.getStatusValue()) {
                case "open":
                    tips = getString(R.string.open);
                    break;
                case "close":
                    tips = getString(R.string.close);
                    break;
                case "stop":
                    tips = getString(R.string.stop);
                    break;
            }
            LogUtils.i("aaa", "tips==" + tips);
        } else if ("yuemas".equals(dpEquipment.getType())) {
            tips = getString(R.string.open);
        } else if ("derwen".equals(dpEquipment.getType())) {
            tips = getString(R.string.open);
        } else if ("centralac".equals(dpEquipment.getType())) {
            String status = dpEquipment.getStatusValue();
            String[] values = status.split("_");
            // Needs more than five underscore-separated parts; the second part decides on or off.
            if (values.length > 5) {
                String openOrOff = values[1];
                if (openOrOff.equals("on")) {
                    tips = getString(R.string.open);
                } else {
                    tips = getString(R.string.close);
                }
            }
        } else {
            switch (dpEquipment.getStatusValue()) {
                case "FF":
                    tips = getString(R.string.open);
                    break;
                case "00":
                    tips = getString(R.string.close);
                    break;
            }
            LogUtils.i("aaa", "tips==" + tips);
        }

        LogUtils.i("aaa", "linkageTips1.setText(tips)==" + tips);
        // Whatever hint was built, possibly empty, is what the linkage row displays.
        linkageTips1.setText(tips);
    }


    public String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }


    /**
     * Builds five parallel comma-separated strings with one entry per condition, the time
     * condition first when present. For example, a time and one device give predurations
     * 00000000,<equipment_no> and event_type time-p,<type>.
     */
    public void save() {
        String predurations = "";
        String event_type = "";
        String check_data = "";
        String check_tips = "";
        String check_pic = "";
        // The time condition uses fixed placeholders for equipment number, tips and picture, and
        // time-p as its type; its data is the raw time_string.
        if (timeClear.getVisibility() == View.VISIBLE) {
            predurations += "" + "00000000,";
            event_type += "" + "time-p,";
            check_data += time_string + ",";
            check_tips += "" + "0,";
            check_pic += "" + "0,";
        }

        if (equipmentClear.getVisibility() == View.VISIBLE) {
            for (TaskConditionBean.ContentBean.ConditionBean i : dpEquipmentList) {
                predurations += i.getEquipment_no() + ",";
                event_type += i.getType() + ",";
                check_data += i.getStatusValue() + ",";
                check_tips += i.getTips() + ",";
                check_pic += i.getPic() + ",";
            }
        }
        // Each string received the same number of entries, so testing predurations alone shows
        // whether there is a trailing comma to strip from all five.
        if (!predurations.equals("")) {
            predurations = predurations.substring(0, predurations.length() - 1);
            event_type = event_type.substring(0, event_type.length() - 1);
            check_data = check_data.substring(0, check_data.length() - 1);
            check_tips = check_tips.substring(0, check_tips.length() - 1);
            check_pic = check_pic.substring(0, check_pic.length() - 1);
        }
        LogUtils.d("types:" + event_type);
        // The linked entry is dereferenced here; onClick only calls save when it is non-null. Both
        // calls pass this activity as the callback, and onApiSuccess handles their results.
        if (isNew) {
            LogUtils.i("新增的配置 isNew:" + isNew);
            ac.api.configureTaskCondition(task_id, dpEquipmentListTemp.getEquipment_no()
                    , dpEquipmentListTemp.getType(), dpEquipmentListTemp.getStatusValue(), predurations, event_type, check_data, check_tips, check_pic, this);

        } else {
            LogUtils.i("更新的配置 isNew:" + isNew);
            ac.api.updateConfigureTaskCondition(task_id, dpEquipmentListTemp.getEquipment_no()
                    , dpEquipmentListTemp.getType(), dpEquipmentListTemp.getStatusValue(), predurations, event_type, check_data, check_tips, check_pic, this);
        }

    }

    public void jumpTime() {
        Bundle bundle = new Bundle();
        // "0830_0830_135" gives time_type equals, timeOne 0830 and loopDay 1,3,5. An empty
        // time_string splits into a single empty part, so it gives time_type new.
        String[] times = time_string.split("_");
        if (times.length > 2) {
            String time1 = times[0];
            String time2 = times[1];
            String loopDay = times[2];
            char chars[] = loopDay.toCharArray();
            if (time1.equals(time2)) {
                bundle.putString("time_type", "equals");
            } else {
                bundle.putString("time_type", "and");
                bundle.putString("timeTwo", time2);
            }
            bundle.putString("timeOne", time1);
            bundle.putCharArray("loopDay", chars);
        } else {
            bundle.putString("time_type", "new");
        }
        DpUIHelper.jump(_activity, TimerActivity.class, bundle);

    }


    /**
     * Copies each current condition into the bean type the equipment-condition screen takes. That
     * screen's choice returns through eventMessageEquipment.
     */
    public void jumpEquipmentCondition() {
        dpEquipmentConditionListTemp.clear();
        for (TaskConditionBean.ContentBean.ConditionBean i : dpEquipmentList) {
            LogUtils.i("dpEquipmentList:" + i.toString());
            dpEquipmentConditionListTemp.add(new DpEquipmentCondition.ContentBean(
                            i.getEquipment_no(), i.getTitle(), i.getSubtitle(), i.getIco_num(), i.getType(), i.getStatusValue(), i.getTips(), i.getPic())
            );
        }
        Bundle bundle = new Bundle();
        bundle.putString("hardware_id", getIntent().getStringExtra("hardware_id"));
        bundle.putString("taskConditionId", "");
        bundle.putString("hardware_no", hardware_no);
        // task_num is read again from the intent; it holds the same value initView stored.
        bundle.putString("task_num", getIntent().getStringExtra("task_num"));

        bundle.putSerializable("dpEquipmentConditionListTemp", dpEquipmentConditionListTemp);

        DpUIHelper.jump(_activity, DpSetEquipmentConditionUpgradeActivity.class, bundle);

    }

    private void jumpLinkage() {
        Bundle bundle = new Bundle();
        // With no linked entry yet, the linkage screen opens without a bean.
        if (dpEquipmentListTemp != null) {
            bundle.putSerializable("bean", dpEquipmentListTemp);
        }
        DpUIHelper.jump(_activity, LinkageActivity.class, bundle);
    }

    @OnClick({R.id.equipment_ll, R.id.right_tv, R.id.time_ll, R.id.link_ll, R.id.equipment_clear, R.id.time_clear})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_tv:
                // Saving needs a linked entry plus at least one condition, which is signalled by a
                // clear button that is not GONE. Otherwise a hint toast is shown.
                if ( dpEquipmentListTemp != null && (timeClear.getVisibility() != View.GONE || equipmentClear.getVisibility() != View.GONE)) {
                    save();

                } else {
                    DpUIHelper.t(_activity, getString(R.string.timer_task_configure_tips_selected));

                }
                break;
            case R.id.equipment_ll: //设备条件设置
                jumpEquipmentCondition();
                break;
            case R.id.time_ll://时间条件设置
                jumpTime();
                break;
            case R.id.link_ll:
                jumpLinkage();
                break;
            case R.id.time_clear:
                timeclear();
                break;
            case R.id.equipment_clear:
                equipmentclear();
                break;

        }
    }

    /**
     * Clears only after the user confirms. Hiding timeClear is what makes save leave out the time
     * condition.
     */
    public void timeclear() {

        DpConfirmDialog.makeText(_activity, getString(R.string.warm_prompt), getString(R.string.timer_task_clear_time_confirm), getString(R.string.timer_task_clear), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeTips.setText(getString(R.string.timer_task_time_condition));
                timeText.setText(getString(R.string.timer_task_time_condition));
                time_string = "";
                loopTimeTips.setText("");
                timeClear.setVisibility(View.GONE);
            }
        });
    }

    /**
     * After confirmation, empties the list and hides equipmentClear, so save sends no equipment
     * conditions.
     */
    public void equipmentclear() {
        DpConfirmDialog.makeText(_activity, getString(R.string.warm_prompt), getString(R.string.timer_task_clear_equipment_confirm), getString(R.string.timer_task_clear), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dpEquipmentList.clear();
                commonAdapter.notifyDataSetChanged();
                equipmentClear.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Receives the time picked on the timer screen. time_title is shown with minutes padded to two
     * digits, and time_string is stored for saving.
     */
    @Subscribe
    public void eventMessage(AddTimeEvent event) {
        timeTips.setText(getString(R.string.timer_task_fixed));
        String[] time = event.getTime_title().split(":");
        String showTime1 = "";
        // "8:5" becomes 8:05.
        if (time.length == 2) {
            if (time[1].length() == 1) {
                time[1] = "0" + time[1];
            }
            showTime1 = time[0] + ":" + time[1];
        } else if (time.length == 3) {
            if (time[2].length() == 1) {
                time[2] = "0" + time[2];
            }
            String end = time[1];
            String[] ends = end.split("-");
            if (ends[0].length() == 1) {
                ends[0] = "0" + ends[0];
            }
            showTime1 = time[0] + ":" + ends[0] + "-" + ends[1] + ":" + time[2];

        }
        // Day labels come from GetDate here, while initTime uses ToCH with its own 七 to 日 swap.
        String loop_time = event.getTime_string().split("_")[2];
        char chars[] = loop_time.toCharArray();
        String day = "";
        new NumberChineseExchange(ac);

        for (int i = 0; i < chars.length; i++) {
            day += NumberChineseExchange.GetDate(Integer.parseInt(chars[i] + "")) + " ";
        }
        loopTimeTips.setText(day);
        timeText.setText(showTime1);
        time_string = event.getTime_string();
        timeClear.setVisibility(View.VISIBLE);

    }

    @Subscribe
    public void eventMessageEquipment(AddEquipmentConditionEvent event) {
        equipmentClear.setVisibility(View.VISIBLE);
        dpEquipmentList.clear();
        dpEquipmentList.addAll(event.getDpEquipmentLists());
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i("onStop");
    }

    @Subscribe
    public void eventLink(AddLinkEvent event) {
        LogUtils.i("lll", "eventLink");
        dpEquipmentListTemp = event.getDpEquipmentList();
        LogUtils.i("eventLink==getStatusValue:" + dpEquipmentListTemp.getStatusValue());
        initLinkage(dpEquipmentListTemp, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    private SweetAlertDialog mDialog;

    @Override
    public void showDialog(String tips) {
        mDialog = new SweetAlertDialog(_activity, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.setTitleText(tips);
        mDialog.show();
    }

    @Override
    public void hideDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void showError(String tips) {
        // Any open progress dialog is dismissed before the error dialog replaces it.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new SweetAlertDialog(_activity, SweetAlertDialog.ERROR_TYPE);
        mDialog.setTitleText(tips);
        mDialog.show();
    }

    @Override
    public void onInitFinished(TaskConditionBean dpResult) {
        TaskConditionBean dpEquipment = (TaskConditionBean) dpResult;
        if (dpEquipment.getContent().isEmpty()) return;
        dpEquipmentList.clear();
        isNew = false;
        dpEquipmentList.addAll(dpEquipment.getContent().get(0).getCondition());
        dpEquipmentListTemp = dpEquipment.getContent().get(0);
        commonAdapter.notifyDataSetChanged();
        if (dpEquipmentList.size() > 0) {
            equipmentClear.setVisibility(View.VISIBLE);
        }
        initLinkage(dpEquipment.getContent().get(0), true);
        initTime(dpEquipment.getContent().get(0));
    }
}
