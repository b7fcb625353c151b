/*
 * Binds one motor device that has open, stop and close buttons to a list row. The device state is
 * one of the words "open", "stop" or "close", kept in the DpEquipment remote string. initView sets
 * the select box from the item's flags, loads the icon and fills the titles, then initTypeAction
 * lights the button that matches remote. A button tap lights that button, shows the other two with
 * their press images and writes its word to remote. A select box tap toggles the select flag and
 * reports the row position to the listener, so setLinster must be called before any such tap.
 */
package net.tordavan.app.danpin.adapter.link_equipment_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.LogUtils;

/**
 * Handles clicks for all five buttons itself, telling them apart by view id in onClick.
 */
public class DpOutMotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView select;         //选择框
    public ImageView type_iv;        // 大图标
    public ImageView control;         //控制
    public TextView title;            //标题
    public TextView other_title;      //副标题
    public ImageView open;          //打开
    public ImageView close;         //关闭
    public ImageView stop;         //停止
    public TextView textView;
    private DpEquipment equipment;
    private Context context;
    private OnItemCheckLinster linster;

    /**
     * Called after each select box tap with the holder's adapter position.
     */
    public interface OnItemCheckLinster {
        void onItemCheck(int position);
    }

    public void setLinster(OnItemCheckLinster linster) {
        this.linster = linster;
    }

    public DpOutMotoHolder(View convertView) {
        super(convertView);
        select = (ImageView) convertView.findViewById(R.id.link_select);
        type_iv = (ImageView) convertView.findViewById(R.id.link_iv);
        control = (ImageView) convertView.findViewById(R.id.link_control);
        title = (TextView) convertView.findViewById(R.id.link_title);
        other_title = (TextView) convertView.findViewById(R.id.link_othertitle);
        open = (ImageView) convertView.findViewById(R.id.outmoto_open);
        stop = (ImageView) convertView.findViewById(R.id.outmoto_stop);
        close = (ImageView) convertView.findViewById(R.id.outmoto_close);
    }

    /**
     * With checkable true the select flag is kept and checked is set to match it; with false both
     * flags are cleared. The control image is not set in this holder.
     */
    public void initView(DpEquipment equipment, Context mContext, boolean checkable) {
        this.equipment = equipment;
        this.context = mContext;
        DpAppContext ac = (DpAppContext) mContext.getApplicationContext();
        if (checkable) {
            if (equipment.isSelect()) {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
                equipment.setChecked(true);
            } else {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
                equipment.setChecked(false);
            }
        } else {
            select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            equipment.setSelect(false);
            equipment.setChecked(false);
        }
        // Listeners are attached on each bind, after the item and context fields are set, because
        // onClick reads them.
        open.setOnClickListener(this);
        stop.setOnClickListener(this);
        close.setOnClickListener(this);
        select.setOnClickListener(this);
        control.setOnClickListener(this);
        // A non-empty ico with ico_num exactly "8" is loaded from a fixed server path with ico
        // appended. Otherwise the resource key is type, "_" and ico_num, for example "A_2" for
        // type "A" and ico_num "2".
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
     * Each of the three words gives one fixed set of three images, the same sets onClick uses, so
     * a tap and a later rebind look the same. Writing remote back in each case leaves its value as
     * it was.
     */
    private void initTypeAction() {
        if (!TextUtils.isEmpty(equipment.getRemote())) {
            // A String switch matches exact, case-sensitive text, so "Open" or any other word
            // matches no case and leaves the images and remote unchanged.
            switch (equipment.getRemote()) {
                case "open":
                    open.setImageResource(R.drawable.jdt_window_open);
                    stop.setImageResource(R.drawable.jdt_window_stop_press);
                    close.setImageResource(R.drawable.jdt_window_close_press);
                    equipment.setRemote("open");
                    break;
                case "stop":
                    open.setImageResource(R.drawable.jdt_window_open_press);
                    stop.setImageResource(R.drawable.jdt_window_stop);
                    close.setImageResource(R.drawable.jdt_window_close_press);
                    equipment.setRemote("stop");
                    break;
                case "close":
                    open.setImageResource(R.drawable.jdt_window_open_press);
                    stop.setImageResource(R.drawable.jdt_window_stop_press);
                    close.setImageResource(R.drawable.jdt_window_close);
                    equipment.setRemote("close");
                    break;
            }
        } else {
            // An empty remote value defaults to "stop", and the button images show that state.
            open.setImageResource(R.drawable.jdt_window_open_press);
            stop.setImageResource(R.drawable.jdt_window_stop);
            close.setImageResource(R.drawable.jdt_window_close_press);
            equipment.setRemote("stop"); //初始状态
        }
    }

    /**
     * A select box tap flips the select flag and its image, then notifies the listener. A control
     * tap only logs checked and does not change it. Each of the three motor buttons sets its image
     * set and stores its word in remote.
     */
    @Override
    public void onClick(View v) {
        LogUtils.i("lll", "v.getId()=" + v.getId());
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
            case R.id.link_control:
                LogUtils.i("lll", "link_control=" + equipment.isChecked());
                break;
            // The same image set as the "open" case in initTypeAction.
            case R.id.outmoto_open:
                open.setImageResource(R.drawable.jdt_window_open);
                stop.setImageResource(R.drawable.jdt_window_stop_press);
                close.setImageResource(R.drawable.jdt_window_close_press);
                equipment.setRemote("open");
                break;
            case R.id.outmoto_stop:
                open.setImageResource(R.drawable.jdt_window_open_press);
                stop.setImageResource(R.drawable.jdt_window_stop);
                close.setImageResource(R.drawable.jdt_window_close_press);
                equipment.setRemote("stop");
                break;
            case R.id.outmoto_close:
                open.setImageResource(R.drawable.jdt_window_open_press);
                stop.setImageResource(R.drawable.jdt_window_stop_press);
                close.setImageResource(R.drawable.jdt_window_close);
                equipment.setRemote("close");
                break;
        }
    }
}
