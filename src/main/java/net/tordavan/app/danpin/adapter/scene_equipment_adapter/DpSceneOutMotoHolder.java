/*
 * Binds one equipment row with three window-style buttons (open, stop, close) in a scene list.
 * initView sets the selection icon from the equipment's select flag, loads its icon and titles,
 * then lights the button that matches the equipment's status_valve. Clicks on the buttons rewrite
 * status_valve to "open", "stop" or "close" and redraw all three icons. A click on the select icon
 * flips the select flag and reports the row position through OnItemCheckLinster. The equipment
 * object is both read and written, so the state chosen here is stored on it.
 */
package net.tordavan.app.danpin.adapter.scene_equipment_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.LogUtils;

public class DpSceneOutMotoHolder extends DpSceneBaseHolder implements View.OnClickListener {


    /**
     * Replaced on each initView because the holder is reused for different rows, so every click
     * handler acts on the equipment bound last.
     */
    private DpEquipment equipment;
    private OnItemCheckLinster linster;
    private Context context;

    /**
     * Views are looked up once per holder; the three buttons use outmoto_* ids, while the rest use
     * the same link_* ids as the player holder.
     */
    public DpSceneOutMotoHolder(View view) {
        super(view);
        select = (ImageView) view.findViewById(R.id.link_select);
        type_iv = (ImageView) view.findViewById(R.id.link_iv);
        control = (ImageView) view.findViewById(R.id.link_control);
        title = (TextView) view.findViewById(R.id.link_title);
        other_title = (TextView) view.findViewById(R.id.link_othertitle);

        open = (ImageView) view.findViewById(R.id.outmoto_open);
        stop = (ImageView) view.findViewById(R.id.outmoto_stop);
        close = (ImageView) view.findViewById(R.id.outmoto_close);


    }

    public ImageView select, type_iv, control,open,stop,close;
    public TextView title, other_title, textView;

    @Override
    public void initView(DpEquipment equipment, Context context,boolean isSelect) {
        this.equipment = equipment;
        this.context = context;
        // With isSelect true the row keeps the equipment's own select flag and copies it into
        // checked; with false both flags are cleared, so an earlier selection is dropped on bind.
        if(isSelect){
            if(equipment.isSelect()){
                select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
                equipment.setChecked(true);
            }else {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
                equipment.setChecked(false);
            }

        }else {
            select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            equipment.setSelect(false);
            equipment.setChecked(false);
        }

        // Listeners are attached on every bind, but setOnClickListener replaces the previous one,
        // so handlers do not pile up.
        open.setOnClickListener(this);
        stop.setOnClickListener(this);
        close.setOnClickListener(this);
        select.setOnClickListener(this);
        control.setOnClickListener(this);

        DpAppContext ac = (DpAppContext) context.getApplicationContext();
        // A file icon is fetched by name only when ico is non-empty and ico_num is "8". Otherwise
        // the drawable id is looked up under type + "_" + ico_num, so type "5" with ico_num "2"
        // gives the key "5_2".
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
        super.initView(equipment, context,isSelect);
    }

    /**
     * Lights the button that matches status_valve and shows the other two with their _press
     * drawables. An empty status falls back to stop and writes "stop" into the equipment. A
     * non-empty value other than the three names leaves both the icons and the status unchanged.
     */
    private void initTypeAction() {
        if(!TextUtils.isEmpty(equipment.getStatus_valve())){
            switch (equipment.getStatus_valve()){
                case "open":
                    open.setImageResource(R.drawable.jdt_window_open);
                    stop.setImageResource(R.drawable.jdt_window_stop_press);
                    close.setImageResource(R.drawable.jdt_window_close_press);
                    equipment.setStatus_valve("open");
                    break;
                case "stop":
                    open.setImageResource(R.drawable.jdt_window_open_press);
                    stop.setImageResource(R.drawable.jdt_window_stop);
                    close.setImageResource(R.drawable.jdt_window_close_press);
                    equipment.setStatus_valve("stop");
                    break;
                case "close":
                    open.setImageResource(R.drawable.jdt_window_open_press);
                    stop.setImageResource(R.drawable.jdt_window_stop_press);
                    close.setImageResource(R.drawable.jdt_window_close);
                    equipment.setStatus_valve("close");
                    break;
            }
        }else {
            open.setImageResource(R.drawable.jdt_window_open_press);
            stop.setImageResource(R.drawable.jdt_window_stop);
            close.setImageResource(R.drawable.jdt_window_close_press);
            equipment.setStatus_valve("stop");
        }

    }

    /**
     * Must be set before the select icon is clicked, because the link_select branch calls it
     * without a null check.
     */
    public void setLinster(OnItemCheckLinster linster){
        this.linster = linster;
    }

    @Override
    public void onClick(View v) {
        LogUtils.i("lll", "v.getId()=" + v.getId());
        switch (v.getId()) {
            // Only logs the checked flag; no state changes here.
            case R.id.link_control:
                LogUtils.i("lll", "link_control=" + equipment.isChecked());

                break;
            case R.id.link_select:
                if (equipment.isSelect()) {
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
                    equipment.setSelect(false);
                } else {
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
                    equipment.setSelect(true);
                }
                // Called after the flag has flipped, so the listener sees the new select value.
                linster.onItemCheck(getPosition());
                LogUtils.i("lll", "link_select=" + equipment.isSelect());
                break;
            // These three branches only redraw the icons and store the status on the equipment;
            // the icon sets match those in initTypeAction.
            case R.id.outmoto_open:
                open.setImageResource(R.drawable.jdt_window_open);
                stop.setImageResource(R.drawable.jdt_window_stop_press);
                close.setImageResource(R.drawable.jdt_window_close_press);
                equipment.setStatus_valve("open");

                break;
            case R.id.outmoto_stop:
                open.setImageResource(R.drawable.jdt_window_open_press);
                stop.setImageResource(R.drawable.jdt_window_stop);
                close.setImageResource(R.drawable.jdt_window_close_press);
                equipment.setStatus_valve("stop");
                break;
            case R.id.outmoto_close:
                open.setImageResource(R.drawable.jdt_window_open_press);
                stop.setImageResource(R.drawable.jdt_window_stop_press);
                close.setImageResource(R.drawable.jdt_window_close);
                equipment.setStatus_valve("close");
                break;

        }
    }

    public interface OnItemCheckLinster {
        void onItemCheck(int position);
    }
}
