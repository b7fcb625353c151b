/*
 * Abstract RecyclerView adapter that shows a list of DpEquipment as rows of eleven kinds.
 * getItemViewType maps each equipment type string to a number from 0 to 10; onCreateViewHolder
 * builds the matching holder and wires its select callback to one OnItemClickLinster.
 * onBindViewHolder decides which row counts as selected and hands each holder its equipment.
 * Selection starts in an initial mode that matches equipment_no against id and preloads that row's
 * remote with valuse; once setSelect_postion sets an index, that index alone is selected. The
 * selected row's title goes to setTip, which subclasses implement.
 */
package net.tordavan.app.danpin.adapter.link_equipment_adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.LogUtils;

/**
 * 此类是联动设备的RecyclerView适配器
 */
public abstract class LinkEquipmentRecyclerViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Handed to every holder's initView for image loading and for reaching the application
     * context.
     */
    private Context context;
    /**
     * Held by reference, not copied; holders change select, checked and remote on these same
     * objects, so the caller's list carries the user's edits.
     */
    private List<DpEquipment> list;
    private LayoutInflater mInflater;
    /**
     * Raised when a door-type row is bound after an index was chosen, handed to the next
     * DpDoorHolder bind and reset right after. Only door rows raise it and each door bind resets
     * it, so door rows get true only outside the initial mode.
     */
    private boolean selected = false;
    //item点击事件
    private OnItemClickLinster linster = null;
    //当前选中的位置
    private int select_postion = -1;
    /**
     * equipment_no of the row to select in the initial mode; the two-argument constructor leaves
     * it and valuse null.
     */
    private String id;
    /**
     * Remote value written into the matched row in the initial mode, so its holder draws that
     * state on the first bind.
     */
    private String valuse;

    public LinkEquipmentRecyclerViewAdapter(Context context, List<DpEquipment> lists) {
        this.context = context;
        this.list = lists;
        mInflater = LayoutInflater.from(context);
    }

    public LinkEquipmentRecyclerViewAdapter(Context context, List<DpEquipment> lists, String id, String valus) {
        this.context = context;
        this.list = lists;
        this.id = id;
        this.valuse = valus;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * 设置item的点击事件
     */
    public void setOnItemClickLinster(OnItemClickLinster linster) {
        this.linster = linster;
    }

    /**
     * Each case inflates the layout for one row kind and adapts that holder's own
     * OnItemCheckLinster to the adapter's listener, passing the row's itemView. The callbacks read
     * the linster field when a tap happens, so setOnItemClickLinster may be called after holders
     * exist. getItemViewType returns only 0 to 10, so every view type has a case and the default
     * is not reached.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new DpRGBHolder(mInflater.inflate(R.layout.holder_rgb, parent, false));
                //设置item点击事件
                final RecyclerView.ViewHolder finalHolder1 = holder;
                ((DpRGBHolder) finalHolder1).setLinster(new DpRGBHolder.OnItemCheckLinster() {
                    @Override
                    public void onItemCheck(int position) {
                        linster.onItemClick(finalHolder1.itemView, position);

                    }
                });
                break;
            case 1:
                holder = new DpInMotoHolder(mInflater.inflate(R.layout.holder_inmoto, parent, false));
                //设置item点击事件
                final RecyclerView.ViewHolder finalHolder2 = holder;
                ((DpInMotoHolder) finalHolder2).setLinster(new DpInMotoHolder.OnItemCheckLinster() {
                    @Override
                    public void onItemCheck(int position) {
                        linster.onItemClick(finalHolder2.itemView, position);
                    }
                });
                break;
            case 2:
                holder = new DpDimmingHolder(mInflater.inflate(R.layout.holder_diming, parent, false));
                //设置item点击事件
                final RecyclerView.ViewHolder finalHolder3 = holder;
                ((DpDimmingHolder) finalHolder3).setLinster(new DpDimmingHolder.OnItemCheckLinster() {
                    @Override
                    public void onItemCheck(int position) {
                        linster.onItemClick(finalHolder3.itemView, position);
                    }
                });
                break;
            case 3:
                holder = new DpOutMotoHolder(mInflater.inflate(R.layout.holder_outmoto, parent, false));
                //设置item点击事件
                final RecyclerView.ViewHolder finalHolder4 = holder;
                ((DpOutMotoHolder) finalHolder4).setLinster(new DpOutMotoHolder.OnItemCheckLinster() {
                    @Override
                    public void onItemCheck(int position) {
                        linster.onItemClick(finalHolder4.itemView, position);
                    }
                });
                break;

            case 4:
                holder = new DpDoorHolder(mInflater.inflate(R.layout.holder_door, parent, false));
                //设置item点击事件
                final RecyclerView.ViewHolder finalHolder5 = holder;
                ((DpDoorHolder) finalHolder5).setLinster(new DpDoorHolder.OnItemCheckLinster() {
                    @Override
                    public void onItemCheck(int position) {
                        linster.onItemClick(finalHolder5.itemView, position);
                    }
                });
                break;
            case 5:
                holder = new DpPlayHolder(mInflater.inflate(R.layout.holder_player, parent, false));
                //设置item点击事件
                final RecyclerView.ViewHolder finalHolder6 = holder;
                ((DpPlayHolder) finalHolder6).setLinster(new DpPlayHolder.OnItemCheckLinster() {
                    @Override
                    public void onItemCheck(int position) {
                        linster.onItemClick(finalHolder6.itemView, position);

                    }
                });
                break;
            case 6:
                holder = new DpLiangBaHolder(mInflater.inflate(R.layout.holder_liangba, parent, false));
                //设置item点击事件
                final RecyclerView.ViewHolder finalHolder7 = holder;
                ((DpLiangBaHolder) finalHolder7).setLinster(new DpLiangBaHolder.OnItemCheckLinster() {
                    @Override
                    public void onItemCheck(int position) {
                        linster.onItemClick(finalHolder7.itemView, position);
                    }
                });
                break;
            case 7:
                holder = new DpSwitchHolder(mInflater.inflate(R.layout.holder_switch, parent, false));
                //设置item点击事件
                final RecyclerView.ViewHolder finalHolder8 = holder;
                ((DpSwitchHolder) finalHolder8).setLinster(new DpSwitchHolder.OnItemCheckLinster() {
                    @Override
                    public void onItemCheck(int position) {
                        linster.onItemClick(finalHolder8.itemView, position);
                    }
                });
                break;
            case 8:
                // Lock-motor rows reuse the holder_inmoto layout of view type 1 but get their own
                // holder class.
                holder = new DpLockMotoHolder(mInflater.inflate(R.layout.holder_inmoto, parent, false));
                //设置item点击事件
                final RecyclerView.ViewHolder finalHolder9 = holder;
                ((DpLockMotoHolder) finalHolder9).setLinster(new DpLockMotoHolder.OnItemCheckLinster() {
                    @Override
                    public void onItemCheck(int position) {
                        linster.onItemClick(finalHolder9.itemView, position);
                    }
                });
                break;
            case 9:
                holder = new DpAnFangHolder(mInflater.inflate(R.layout.holder_anfang, parent, false));
                //设置item点击事件
                final RecyclerView.ViewHolder finalHolder10 = holder;
                ((DpAnFangHolder) finalHolder10).setLinster(new DpAnFangHolder.OnItemCheckLinster() {
                    @Override
                    public void onItemCheck(int position) {
                        linster.onItemClick(finalHolder10.itemView, position);
                    }
                });
                break;
            case 10:
                holder = new DpCentralacHolder(mInflater.inflate(R.layout.holder_centralac, parent, false));
                //设置item点击事件
                final RecyclerView.ViewHolder finalHolder11 = holder;
                ((DpCentralacHolder) finalHolder11).setLinster(new DpCentralacHolder.OnItemCheckLinster() {
                    @Override
                    public void onItemCheck(int position) {
                        linster.onItemClick(finalHolder11.itemView, position);
                    }
                });
                break;

            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtils.i("lll", "onBindViewHolder==" + select_postion + "==" + list.get(position).getTitle());
        boolean select = false;
        // Initial mode: a row is selected when its equipment_no equals id, and its select flag and
        // remote are set before binding. For example, with id "A1" the row whose equipment_no is
        // "A1" is marked selected and gets valuse as remote; every other row binds with false.
        if (select_postion == -1) {
            if (list.get(position).getEquipment_no().equals(id)) {
                select = true;
                list.get(position).setSelect(true);
                list.get(position).setRemote(valuse);
            } else {
                select = false;
            }
        } else {
            // After an index is chosen, id matching stops and only the index decides; a row
            // selected earlier by id has its flag cleared when it next binds with false.
            if (select_postion == position) {
                select = true;
            } else {
                select = false;
            }
            // Door-type rows raise selected for the DpDoorHolder branch below.
            if ("yuemas".equals(list.get(position).getType()) || "derwen".equals(list.get(position).getType())) {
                selected = true;
            }
        }
        // The tag holds the position that the adapter's onClick reads back.
        holder.itemView.setTag(position);
        // setTip runs on each bind of the selected row, so a rebind repeats it.
        if (select) {
            setTip(list.get(position).getTitle());
        }
        // Dispatches by holder class; each class created in onCreateViewHolder has a branch here
        // and gets the equipment with the select state computed above.
        if (holder instanceof DpRGBHolder) {
            ((DpRGBHolder) holder).initView(list.get(position), context, select);
        }
        if (holder instanceof DpInMotoHolder) {
            ((DpInMotoHolder) holder).initView(list.get(position), context, select);
        }
        if (holder instanceof DpLockMotoHolder) {
            ((DpLockMotoHolder) holder).initView(list.get(position), context, select);
        }
        if (holder instanceof DpDimmingHolder) {
            ((DpDimmingHolder) holder).initView(list.get(position), context, select);
        }
        if (holder instanceof DpOutMotoHolder) {
            ((DpOutMotoHolder) holder).initView(list.get(position), context, select);
        }
        // The flag is handed over before initView and reset right after, so it applies to this
        // door row only.
        if (holder instanceof DpDoorHolder) {
            ((DpDoorHolder) holder).setSelected(selected);
            ((DpDoorHolder) holder).initView(list.get(position), context, select);
            selected = false;
        }
        if (holder instanceof DpPlayHolder) {
            ((DpPlayHolder) holder).initView(list.get(position), context, select);
            // The music-title callback captures this bind's select value; when the holder later
            // reports a title, it replaces the tip only if the row was selected at that bind.
            final boolean finalSelect = select;
            ((DpPlayHolder) holder).setMusicTitleLinster(new DpPlayHolder.MusicTitleLinster() {
                @Override
                public void getTitle(String text) {
                    Log.i("ttt", "select=" + finalSelect);
                    if (finalSelect) {
                        setTip(text);
                    }
                }
            });
        }
        if (holder instanceof DpLiangBaHolder) {
            ((DpLiangBaHolder) holder).initView(list.get(position), context, select);
        }
        if (holder instanceof DpSwitchHolder) {
            ((DpSwitchHolder) holder).initView(list.get(position), context, select);
        }
        if (holder instanceof DpAnFangHolder) {
            ((DpAnFangHolder) holder).initView(list.get(position), context, select);
        }
        if (holder instanceof DpCentralacHolder) {
            ((DpCentralacHolder) holder).initView(list.get(position), context, select);
        }
    }

    /**
     * 刷新Recyclerview中最后一个item
     */
    private void specialUpdate() {
        // The refresh of the last row is posted to the calling thread's Looper, so
        // notifyItemChanged runs on a later message instead of inside the current call.
        new Handler().post(new Runnable() {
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

    /**
     * 根据类型返回view
     */
    @Override
    public int getItemViewType(int position) {
        // Checks run in order: exact names first, then any type containing "liangba" gives 6, and
        // anything left gives 7, the switch row. For example, "dide" gives 0 like "rgb", and
        // "anfang-d" gives 9 like "anfang".
        String type = list.get(position).getType();
        if (type.equals("rgb") || type.equals("dide")) {
            return 0;
        } else if (type.equals("inmoto")) {
            return 1;
        } else if (type.equals("dimming")) {
            return 2;
        } else if (type.equals("outmoto")) {
            return 3;
        } else if (type.equals("yuemas") || type.equals("derwen")) {
            return 4;
        } else if (type.equals("player")) {
            return 5;
        } else if (type.contains("liangba")) {
            return 6;
        } else if (type.equals("lockmoto")) {
            return 8;
        } else if (type.equals("anfang-d") || type.equals("anfang")) {
            return 9;
        } else if (type.equals("centralac")) {
            return 10;
        } else {
            // Any type not listed above is shown as a switch row.
            return 7;
        }
    }

    /**
     * RecylerView的点击监听接口
     */
    public interface OnItemClickLinster {
        void onItemClick(View view, int position);
    }

    /**
     * A value other than -1 ends the initial mode until -1 is set again; this setter does not
     * notify the adapter, so rows change only when they are next bound.
     */
    public void setSelect_postion(int select_postion) {
        this.select_postion = select_postion;
    }

    @Override
    public void onClick(View v) {
        // Reads the position from the tag set in onBindViewHolder, so it works only for views this
        // adapter bound; it does nothing while no listener is set.
        if (linster != null)
            linster.onItemClick(v, (int) v.getTag());
    }

    /**
     * Receives the selected row's title during binding, and for player rows also the title the
     * holder reports later.
     */
    public abstract void setTip(String tip);
}
