/*
 * Shows a list of DpEquipment items, picking one of six holder layouts from each item's type
 * string. getItemViewType maps the type to a number from 0 to 5. onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder has that holder fill itself from the item. A
 * tap on a row reaches this adapter's own onClick, which passes the view and the position kept in
 * the view's tag to the listener set with setOnItemClickLinster. A count string reported by a
 * holder is passed to the abstract setCounts, so each subclass decides what to do with it.
 */
package net.tordavan.app.danpin.adapter.task_equipment_adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.LogUtils;

public abstract class TaskEquipmentRecyclerViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private String id;
    private String valuse;
    private Context context;
    private List<DpEquipment> list;
    private LayoutInflater mInflater;
    /**
     * Stays null until setOnItemClickLinster is called; while it is null, a tap on a row does
     * nothing.
     */
    private OnItemClickLinster linster = null;

    /**
     * Starts at -1 and changes only through setSelect_postion; this class uses it only in the bind
     * log line.
     */
    private int select_postion = -1;

    public interface OnItemClickLinster {
        void onItemClick(View view, int position);
    }

    /**
     * 在activity中为每一个item设置添加一个点击事件
     *
     * @param linster
     */
    public void setOnItemClickLinster(OnItemClickLinster linster) {
        this.linster = linster;
    }

    /**
     * 根据具体不同的item的条目标识方式，在不同的holder内获得其标识方式
     *
     * @param holder
     * @return
     */

    private int getPosition(ViewHolder holder) {
        return holder.getPosition();
    }

    /**
     * 初始化给定的item类型和数据集
     *
     * @param context 上下文
     * @param list    数据集
     */
    public TaskEquipmentRecyclerViewAdapter(Context context, List<DpEquipment> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * valuse is handed only to DpTaskDerwenHolder when it is created; with the two-argument
     * constructor it stays null.
     */
    public TaskEquipmentRecyclerViewAdapter(Context context, List<DpEquipment> list, String id, String valuse) {
        this.context = context;
        this.list = list;
        this.id = id;
        this.valuse = valuse;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        DpTaskBaseHolder holder = null;

        // viewType comes from getItemViewType, which returns only 0 to 5, so every case sets
        // holder; an unknown type string lands in case 0 and gets the switch layout.
        switch (viewType) {

            case 0:

                View view_switch = mInflater.inflate(R.layout.task_holder_switch, parent, false);

                holder = new DpTaskSwitchHolder(view_switch);

                break;

            case 1:

                View view_air = mInflater.inflate(R.layout.task_holder_air, parent, false);

                holder = new DpTaskAirHolder(view_air);

                break;

            case 2:

                View view_light = mInflater.inflate(R.layout.task_holder_light, parent, false);

                holder = new DpTaskLightHolder(view_light);

                break;

            case 3:

                View view_humit_h = mInflater.inflate(R.layout.task_holder_humit_h, parent, false);

                holder = new DpTaskHumit_hHolder(view_humit_h);

                break;

            case 4:

                View view_humit_t = mInflater.inflate(R.layout.task_holder_humit_t, parent, false);

                holder = new DpTaskHumit_tHolder(view_humit_t);

                break;

            case 5:

                View view_derwen = mInflater.inflate(R.layout.task_holder_derwen, parent, false);

                // Only the derwen holder gets the extra valuse string at creation.
                holder = new DpTaskDerwenHolder(view_derwen, valuse);

                break;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LogUtils.i("lll", "onBindViewHolder==" + select_postion + "==" + list.get(position).getTitle());

        // The position is kept as the tag so one shared onClick can tell which row was tapped;
        // setting it again on each bind keeps it current for that row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        // Every holder type is bound the same way, with the current item, the context and true.
        if (holder instanceof DpTaskSwitchHolder) {
            ((DpTaskSwitchHolder) holder).initView(list.get(position), context, true);
        }
        if (holder instanceof DpTaskAirHolder) {
            ((DpTaskAirHolder) holder).initView(list.get(position), context, true);
        }
        if (holder instanceof DpTaskLightHolder) {
            ((DpTaskLightHolder) holder).initView(list.get(position), context, true);
        }
        if (holder instanceof DpTaskHumit_hHolder) {
            ((DpTaskHumit_hHolder) holder).initView(list.get(position), context, true);
        }
        if (holder instanceof DpTaskHumit_tHolder) {
            ((DpTaskHumit_tHolder) holder).initView(list.get(position), context, true);
        }
        if (holder instanceof DpTaskDerwenHolder) {
            ((DpTaskDerwenHolder) holder).initView(list.get(position), context, true);
        }

        ((DpTaskBaseHolder) holder).setSelectLinster(new DpTaskBaseHolder.OnSelectLinster() {
            @Override
            public void setCount(String i) {

                // Passes the count string from the holder straight to the subclass's setCounts.
                setCounts(i);

            }
        });

    }

    /**
     * Hooks for subclasses; of the three, only setCounts is called from this class, from the
     * holder's select listener.
     */
    public abstract void setTip(String tip);

    public abstract void setCounts(String count);

    public abstract void getRGBPosition(int position);

    // 通过Handler异步刷新最后一个item
    private void specialUpdate() {

        // A Handler made with no arguments uses the calling thread's looper, so notifyItemChanged
        // runs later on that thread, not during the current call.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(getItemCount() - 1);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (linster != null) {
            // The tag is the Integer set in onBindViewHolder, so the cast holds for every row view
            // bound by this adapter.
            linster.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Example: "derwen-j" returns 5, the same as "derwen", and a type matching none of the
        // strings, such as "fan", returns 0.
        String type = list.get(position).getType();

        if (type.equals("air")) {
            return 1;
        } else if (type.equals("light")) {
            return 2;
        } else if (type.equals("humit-h")) {
            return 3;
        } else if (type.equals("humit-t")) {
            return 4;
        } else if (type.equals("derwen") || type.equals("derwen-j")) {
            return 5;
        } else {
            return 0;
        }

    }

    /**
     * Only stores the value; this class reads it just in the bind log line.
     */
    public void setSelect_postion(int select_postion) {
        this.select_postion = select_postion;
    }


}
