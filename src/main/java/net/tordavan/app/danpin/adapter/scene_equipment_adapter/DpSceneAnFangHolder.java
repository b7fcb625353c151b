/*
 * Binds one security-device row of a scene list to a DpEquipment: the selection marker, the device
 * icon, the titles and an arm/disarm toggle. initView stores the equipment and context, fills the
 * views, and then hands over to the base holder's initView last, which sets the marker's
 * visibility and the delay row. Clicks on the marker and on the toggle write straight back into
 * the same DpEquipment object. Marker clicks also report the row position to the listener given
 * through setLinster, so that listener is expected to be set before any marker click.
 */
package net.tordavan.app.danpin.adapter.scene_equipment_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;

/**
 * Title: 安防设备holder
 */

public class DpSceneAnFangHolder extends DpSceneBaseHolder implements View.OnClickListener{
    private Context context;
    /**
     * Found from the same view id as the base holder's own select field; this field gets the
     * backgrounds, while the base field gets the visibility.
     */
    public ImageView select;  //设置是否选中
    public ImageView type_iv;  //显示设备类型
    public TextView title;
    public TextView other_title;
    private ToggleButton control;
    private OnItemCheckLinster linster;
    private DpEquipment equipment;

    public DpSceneAnFangHolder(View itemView) {
        super(itemView);
        select = (ImageView) itemView.findViewById(R.id.link_select);
        type_iv = (ImageView) itemView.findViewById(R.id.link_iv);
        control = (ToggleButton) itemView.findViewById(R.id.link_control);
        title = (TextView) itemView.findViewById(R.id.link_title);
        other_title = (TextView) itemView.findViewById(R.id.link_othertitle);
    }

    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }

    @Override
    public void initView(DpEquipment equipment, Context ctx, boolean isDeleteState) {
        this.equipment = equipment;
        this.context = ctx;

        DpAppContext appContext= (DpAppContext) ctx.getApplicationContext();

        // Outside delete mode, any earlier selection is also cleared on the model, so a row that
        // is bound again starts unselected.
        if (isDeleteState) {
            if (equipment.isSelect()) {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
            } else {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            }
        } else {
            select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            equipment.setSelect(false);
        }
        // The holder itself handles both clicks and tells them apart by view id in onClick.
        select.setOnClickListener(this);
        control.setOnClickListener(this);
        //支持自定义图标
        if(!TextUtils.isEmpty(equipment.getIco()) && "8".equals(equipment.getIco_num())) {
            // When the icon number is "8" and the icon name is not empty, a custom image is loaded
            // from the server by that name. Otherwise deviceControl supplies a resource keyed
            // "anfang_" plus the icon number. Both paths show the generic smart-device drawable
            // while loading and on error.
            Glide.with(ctx).load("http://app.example/HOMEPRO/file/" + equipment.getIco()).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        } else {
            Glide.with(ctx).load(appContext.deviceControl.getResource("anfang_" + equipment.getIco_num())).placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        }
        title.setText(equipment.getTitle());
        other_title.setText(equipment.getSubtitle());
        initTypeAction();
        // Called last, so the shared delay row and marker visibility are set up after this
        // holder's own views.
        super.initView(equipment, ctx, isDeleteState);
    }

    /**
     * A status of "on" checks the toggle and any other non-empty value unchecks it. An empty
     * status is written back as "off" and the toggle is unchecked.
     */
    private void initTypeAction() {
        if (!TextUtils.isEmpty(equipment.getStatus_valve())) {
            if (equipment.getStatus_valve().equals("on")) {
                control.setChecked(true);
            } else {
                control.setChecked(false);
            }
        } else {
            equipment.setStatus_valve("off");
            control.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.link_select:
                // The flag and the background flip together, so the marker always matches
                // isSelect.
                if (equipment.isSelect()) {
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
                    equipment.setSelect(false);
                } else {
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
                    equipment.setSelect(true);
                }
                // The listener is told only after the model is updated, so it already sees the new
                // isSelect value.
                linster.onItemCheck(getPosition());
                LogUtils.i("lll","link_select="+equipment.isSelect());
                break;
            case R.id.link_control:
                // The branch follows the equipment's status_valve, not the toggle's own state.
                // Each path updates the toggle, the flag and status_valve ("on"/"off") together.
                if ("on".equals(equipment.getStatus_valve())) {
                    control.setChecked(false);
                    equipment.setChecked(false);
                    equipment.setStatus_valve("off");
                    DpUIHelper.t(context, context.getString(R.string.smart_door_noarm));
                } else {
                    control.setChecked(true);
                    equipment.setStatus_valve("on");
                    equipment.setChecked(true);
                    DpUIHelper.t(context, context.getString(R.string.smart_door_arm));
                }
                LogUtils.i("lll","link_control="+equipment.isChecked());
                break;
        }
    }

    /**
     * Callback through which the owner learns which row's selection changed.
     */
    public interface OnItemCheckLinster{
        void onItemCheck(int position);
    }
}
