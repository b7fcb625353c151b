/*
 * Binds one air-quality condition row in a task equipment list. initView first sets the selection
 * icon, device image and titles, then initTypeAction maps the item's stored status_valve range
 * string to one of four radio buttons and sends later changes back into the DpEquipment. The base
 * class's initView runs last, so it installs the shared select toggle only after this row's own
 * state is set. The bound item is kept in this holder's own equipment field, and the radio
 * listener reads that field each time the selection changes.
 */
package net.tordavan.app.danpin.adapter.task_equipment_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.utils.TaskValueUtils;

public class DpTaskAirHolder extends DpTaskBaseHolder {

    public ImageView select;
    public ImageView type_iv;
    public TextView title, other_title;
    public boolean isCheck;

    RadioGroup timer_task_air_radio_group;//条件的空气质量

    private DpEquipment equipment;

    /**
     * The base constructor already found link_select, link_title and link_othertitle, and these
     * lookups use the same ids, so both classes' fields refer to the same widgets.
     */
    public DpTaskAirHolder(View itemView) {
        super(itemView);
        select = (ImageView) itemView.findViewById(R.id.link_select);
        type_iv = (ImageView) itemView.findViewById(R.id.link_iv);
        title = (TextView) itemView.findViewById(R.id.link_title);
        other_title = (TextView) itemView.findViewById(R.id.link_othertitle);
        timer_task_air_radio_group = (RadioGroup) itemView.findViewById(R.id.timer_task_air_radio_group);
    }

    @Override
    public void initView(DpEquipment equipment, Context activity, boolean isTimerTask) {

        this.equipment = equipment;
        DpAppContext appcontext; // 全局Context
        appcontext = (DpAppContext) activity.getApplicationContext();
        // In a timer task the icon mirrors the item's stored select flag; in any other mode the
        // flag is cleared, so every row starts unselected.
        if (isTimerTask) {
            if (equipment.isSelect()) {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
            } else {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            }
        } else {
            select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            equipment.setSelect(false);
        }

        // A remote file named by ico is loaded only when ico is non-empty and the icon number is
        // "8". Any other item loads a local resource keyed by "sensor_" plus the icon number, so
        // ico_num "3" looks up "sensor_3". Both paths fall back to the generic device drawable
        // while loading and on error.
        if (!TextUtils.isEmpty(equipment.getIco()) && "8".equals(equipment.getIco_num())) {
            Glide.with(activity).load("http://files.smarthome.example/HOMEPRO/file/" + equipment.getIco())
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        } else {
            Glide.with(activity).load(appcontext.deviceControl.getResource("sensor_" + equipment.getIco_num()))
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        }

        this.title.setText(equipment.getTitle());
        this.other_title.setText(equipment.getSubtitle());

        initTypeAction();
        super.initView(equipment, activity, isTimerTask);
    }

    private void initTypeAction() {

        equipment.setChecked(true);

        // An empty or unrecognised range is rewritten to "0.0_3.0" and shown as good, so the item
        // leaves this method holding one of the four known range strings.
        if (!TextUtils.isEmpty(equipment.getStatus_valve())) {
            switch (equipment.getStatus_valve()) {
                case "0.0_3.0":
                    timer_task_air_radio_group.check(R.id.timer_task_air_good);
                    break;
                case "3.1_10.0":
                    timer_task_air_radio_group.check(R.id.timer_task_air_medium);
                    break;
                case "10.1_20.0":
                    timer_task_air_radio_group.check(R.id.timer_task_air_bad);
                    break;
                case "20.1_100.0":
                    timer_task_air_radio_group.check(R.id.timer_task_air_danger);
                    break;
                default:
                    equipment.setStatus_valve("0.0_3.0");
                    timer_task_air_radio_group.check(R.id.timer_task_air_good);
            }
        } else {
            equipment.setStatus_valve("0.0_3.0");
            timer_task_air_radio_group.check(R.id.timer_task_air_good);
        }


        // On a recycled holder, the listener from the previous bind is still attached when check()
        // runs above. Because it reads the equipment field, which initView has already replaced,
        // it acts on the new item.
        timer_task_air_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // TaskValueUtils turns the checked button id into the item's value, and the log
                // then reads status_valve back to show the result of that call.
                TaskValueUtils.setValue(checkedId, equipment);
                LogUtils.d("timer_task_air_radio_group equipment.getStatus_valve():" + equipment.getStatus_valve());
            }
        });
    }


}
