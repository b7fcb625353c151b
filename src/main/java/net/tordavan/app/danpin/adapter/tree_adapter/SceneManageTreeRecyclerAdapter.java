/*
 * Renders a two-level tree of parent rows (iGrade 1) and their child rows (iGrade 2) on top of
 * TreeRecyclerAdapter, which supplies mContext and the node-click hook. Each bind sets icons,
 * sizes and labels by grade, then wires one of two modes. In edit mode, each row's checkbox
 * records selections into hardwareMap, map, tasknum and the hs id list; callers read these through
 * the getters. Otherwise, taps and toggle clicks open the scene editor, scene configuration or
 * sort screens. A checkbox change calls notifyDataSetChanged so parent and child rows redraw from
 * the maps.
 */
package net.tordavan.app.danpin.adapter.tree_adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.ui.common.DpEditSceneActvity;
import net.tordavan.app.danpin.ui.common.DpSortActivity;
import net.tordavan.app.danpin.ui.scene.SceneConfigureActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;

public class SceneManageTreeRecyclerAdapter extends TreeRecyclerAdapter {
    private String host_ip;
    private String task_num;
    private String type;
    /**
     * Only the exact value "edit" puts rows into checkbox mode; any other value gives navigation
     * mode.
     */
    private String edit = "";
    private Activity activity;
    String isOpen = "";
    /**
     * Check state per parent row, keyed by the parent's id cast to Integer. This map has no
     * accessor.
     */
    Map<Integer, Boolean> hardwareMap = new HashMap<>();
    /**
     * Check state per child row, keyed by the child's id. Every bind reads it back to restore the
     * checkbox.
     */
    Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Check state keyed by each child's task_num. A parent toggle writes the entries for all of
     * its children.
     */
    Map<String, Boolean> tasknum = new HashMap<>();
    private Integer button_position;
    /**
     * Parent ids of checked rows, in a list that can hold the same id more than once. Checking two
     * children of one parent adds that parent's id twice, and each uncheck removes one copy.
     */
    List<Integer> hs = new ArrayList<>();
    DpAppContext ac;
    private ApiListener listener;


    public interface ApiListener {
        void onSwitchControl(Node data, boolean state);
    }

    public DpAppContext getAc() {
        return ac;
    }

    public void setAc(DpAppContext ac) {
        this.ac = ac;
    }

    /**
     * Passes the expand icons to the base class but leaves ac unset. Binding reads strings through
     * ac, so setAc has to be called before any row is bound.
     */
    public SceneManageTreeRecyclerAdapter(RecyclerView mTree, Activity activity, Context context, List<Node> datas, int defaultExpandLevel, int iconExpand, int iconNoExpand, String type, String edit) {
        super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);
        this.type = type;
        this.edit = edit;
        this.activity = activity;
        registerReciver();
    }

    /**
     * Uses the base constructor without icons and takes ac directly.
     */
    public SceneManageTreeRecyclerAdapter(RecyclerView mTree, Activity activity, Context context, List<Node> datas, int defaultExpandLevel, String type, String edit, DpAppContext ac) {
        super(mTree, context, datas, defaultExpandLevel);
        this.type = type;
        this.edit = edit;
        this.activity = activity;
        this.ac = ac;


    }

    public ApiListener getApiListener() {
        return listener;
    }

    public void setApiListener(ApiListener listener) {
        this.listener = listener;
    }

    public Map<String, Boolean> getTasknum() {
        return tasknum;
    }

    public void setTasknum(Map<String, Boolean> tasknum) {
        this.tasknum = tasknum;
    }

    public List<Integer> getHs() {
        return hs;
    }

    public void setHs(List<Integer> hs) {
        this.hs = hs;
    }

    public Map<Integer, Boolean> getMap() {
        return map;
    }

    public void setMap(Map<Integer, Boolean> map) {
        this.map = map;
    }

    private void registerReciver() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent means the root layout params from the XML are not resolved
        // against the RecyclerView.
        View inflate = View.inflate(mContext, R.layout.scene_manage_list_item, null);
        MyHolder myholder = new MyHolder(inflate);
        return myholder;
    }

    @Override
    public void onBindViewHolder(final Node node, RecyclerView.ViewHolder holder, int position) {
        final MyHolder myholder = (MyHolder) holder;
        // Marks the holder as not recyclable, so the icon sizes and listeners set below are never
        // carried over to another node's row.
        myholder.setIsRecyclable(false);
        myholder.label.setText(node.getName());
        myholder.label2.setText(node.getName());
        //鼠标点击事件 只在非编辑状态下使用
        if (!edit.equals("edit")) {
            // Each bind replaces the base adapter's single click listener with a new one. Only
            // iGrade 2 taps act, opening DpEditSceneActvity with the node's fields as strings.
            setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    if (node.getiGrade() == 2) {
                        Log.i("onResponse", "id:" + node.getId());
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "equipment");
                        //主机进入自己界面
                        if (node.getParent().getHardware_type().equals("host")) {
                            bundle.putBoolean("is_host", true);
                        }
                        bundle.putBoolean("type_edit", true);
                        // power is added only when isOpen is "1"; otherwise the key is absent.
                        if (node.getIsOpen().equals("1")) {
                            bundle.putBoolean("power", true);
                        }

                        // The "" + prefix turns a null field into the text "null" instead of
                        // failing.
                        bundle.putString("title", "" + node.getName());
                        bundle.putString("ico_num", "" + node.getIcon_num());//设备ico
                        bundle.putString("equipment_id", "" + node.getId());
                        bundle.putString("equipment_no", "" + node.getTask_num());
                        bundle.putString("subtitle", "" + node.getSubTitle());
                        bundle.putString("hardware_no", node.getParent().getHardware_no());
                        // A child's pId is its parent's id, so this sends the parent's id as
                        // hardware_id.
                        bundle.putString("hardware_id", "" + node.getpId());
                        DpUIHelper.jump(activity, DpEditSceneActvity.class, bundle);
                    }
                }
            });
        }
        //背景和开启图标

        if (node.getiGrade() == 1) {
            // Parent rows hide the divider, use the sort text on the toggle in every state, and
            // show only the bold name.
            myholder.area_line.setAlpha(0);
            myholder.condition.setText(ac.getString(R.string.sort));
            myholder.condition.setTextOn(ac.getString(R.string.sort));
            myholder.condition.setTextOff(ac.getString(R.string.sort));
            myholder.label2.setVisibility(View.GONE);
            if (node.getIsOpen().equals("1")) {
                // The icon depends on whether isOpen is "1".
                myholder.icon_4.setImageResource(R.drawable.hw_device_admin);
            } else {
                myholder.icon_4.setImageResource(R.drawable.hw_device_user);
            }
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) myholder.icon_4.getLayoutParams(); //取控件当前的布局参数
            // These sizes are raw pixels, not dp, so the on-screen size varies with screen
            // density.
            linearParams.height = 80;
            linearParams.width = 80;
            linearParams.topMargin = 20;
            linearParams.bottomMargin = 20;
            myholder.icon_4.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            myholder.label.getPaint().setFakeBoldText(true); //加粗
            // The arrow points down while collapsed and up while expanded.
            if (!node.isExpand()) {
                myholder.icon_5.setImageResource(R.drawable.allow_down_green);
            } else {
                myholder.icon_5.setImageResource(R.drawable.allow_up_green);
            }
        } else if (node.getiGrade() == 2) {
            // Builds the key "scene_" plus icon_num (icon_num "3" gives "scene_3"). It converts
            // getResource's result with Integer.valueOf and loads it. Glide shows scene_1 as the
            // placeholder and on error.
            Glide.with(ac).load(Integer.valueOf(ac.deviceControl.getResource("scene_" + node.getIcon_num()))).placeholder(R.drawable.scene_1).error(R.drawable.scene_1).into(myholder.icon_4);

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) myholder.icon_4.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = 150;
            linearParams.width = 150;
            myholder.icon_4.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            myholder.icon_5.setImageResource(R.drawable.area_allow_right);
            myholder.label2.setText(node.getSubTitle());
        }


        //编辑按钮
        if (edit.equals("edit")) {
            // In edit mode the arrow is hidden. The checkbox shows only for rows whose isOpen is
            // "1".
            myholder.icon_5.setVisibility(View.GONE);
            if (node.getIsOpen().equals("1")) {
                myholder.checkBox.setVisibility(View.VISIBLE);
            } else {
                myholder.checkBox.setVisibility(View.GONE);
            }
            //去除监听
            myholder.checkBox.setOnCheckedChangeListener(null);
            //恢复勾选状态
            if (node.getiGrade() == 1) {
                // The listener was cleared just above, so these setChecked calls do not fire it
                // and change hs or the maps. A missing entry means the row was never toggled and
                // shows as unchecked.
                if (hardwareMap.get(node.getId()) == null) {
                    myholder.checkBox.setChecked(false);
                } else {
                    myholder.checkBox.setChecked(hardwareMap.get(node.getId()));
                }
            } else {
                if (map.get(node.getId()) == null) {
                    myholder.checkBox.setChecked(false);
                } else {
                    myholder.checkBox.setChecked(map.get(node.getId()));
                }
            }
            //勾选框监听
            myholder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Each change adds or removes one copy of a parent id in hs: the row's own id
                    // for a parent row, or its pId for a child row.
                    if (b) {
                        //ID放入集合中
                        if (node.getiGrade() == 1) {
                            hs.add((Integer) node.getId());
                        } else if (node.getiGrade() == 2) {
                            hs.add((Integer) node.getpId());
                        }

                    } else {
                        if (node.getiGrade() == 1) {
                            // remove gets an Integer object, so it removes by value, not by index.
                            hs.remove((Integer) node.getId());
                        } else if (node.getiGrade() == 2) {
                            hs.remove((Integer) node.getpId());
                        }
                    }
                    //判断是否为最底层
                    if (node.getiGrade() == 2) {
                        //保存设备号和状态
                        hardwareMap.put((Integer) node.getpId(), false);
                        // Just above, a child toggle forces its parent's hardwareMap entry to
                        // false, so the parent box redraws unchecked even when every child is
                        // checked. The child's state is then recorded under its task_num and its
                        // id.
                        tasknum.put(node.getTask_num(), b);

                        map.put((Integer) node.getId(), b);
                        LogUtils.i("getTask_num:" + node.getTask_num());
                        LogUtils.i("node:" + node.getId());
                    } else if (node.getiGrade() == 1) {
                        //保存主机号和状态
                        hardwareMap.put((Integer) node.getId(), b);
                        // A parent toggle pushes its state to every child. map.put returns the
                        // previous value, and a child counts as changed unless that value already
                        // equalled b, so a missing entry counts as changed. For example, with
                        // child states {true, missing} and b true, only the second child adds the
                        // pId to hs.
                        for (Node childrenOneNode : (List<Node>) node.getChildren()) {
                            boolean changed = !Boolean.valueOf(b).equals(map.put((Integer) childrenOneNode.getId(), b));
                            //ID放入集合中
                            if (changed && b) {
                                hs.add((Integer) childrenOneNode.getpId());
                            } else if (changed) {
                                // getpId is typed Object on the raw Node, so remove(Object) runs
                                // and drops one matching id.
                                hs.remove(childrenOneNode.getpId());
                            }
                            //保存设备号和状态
                            tasknum.put(childrenOneNode.getTask_num(), b);
                            LogUtils.i("getTask_num:" + childrenOneNode.getTask_num());
                            LogUtils.i("childrenOneNode:" + childrenOneNode.getId());
                        }
                    }
                    // Redraws every row, so children reflect a parent toggle and parents reflect
                    // the reset caused by a child toggle.
                    notifyDataSetChanged();
                }
            });

        } else {
            //不是编辑状态的下情况
            if (node.getiGrade() != 1) {
                // In navigation mode, the toggle on any row that is not iGrade 1 opens
                // SceneConfigureActivity for that scene. It passes the parent's number, its open
                // flag and its host type.
                myholder.condition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("onResponse", "scene_num:" + node.getTask_num() + "" + " hardware_id:" + node.getpId());
                        Bundle bundle = new Bundle();
                        bundle.putString("scene_num", node.getTask_num());
                        bundle.putString("hardware_id", node.getpId() + "");
                        bundle.putString("hardware_no", node.getParent().getHardware_no());
                        bundle.putString("type", "editscene");
                        bundle.putString("is_open", node.getParent().getIsOpen());
                        // hardware_type is "host" only when the parent's type is exactly that;
                        // otherwise it is an empty string.
                        if (node.getParent().getHardware_type().equals("host")) {
                            bundle.putString("hardware_type", "host");
                        } else {
                            bundle.putString("hardware_type", "");
                        }
                        DpUIHelper.jump(activity, SceneConfigureActivity.class, bundle);

                    }
                });
            } else if (node.getiGrade() == 1) {
                // A parent row's toggle opens the sort screen for that id, with type "scene".
                myholder.condition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("hardware_id", node.getId() + "");
                        bundle.putString("type", "scene");
                        DpUIHelper.jump(activity, DpSortActivity.class, bundle);


                    }
                });
            }

        }


    }

    /**
     * Looks up the row's views once at creation, so binds do not repeat findViewById. condition is
     * a ToggleButton used as a clickable control whose text the bind sets for parent rows.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        public TextView label2;
        public TextView label;
        View area_line;
        public ImageView icon_4;
        public ImageView icon_5;
        ToggleButton condition;
        private CheckBox checkBox;

        public MyHolder(View view) {
            super(view);
            label2 = (TextView) view.findViewById(R.id.id_treenode_label_2);
            label = (TextView) view.findViewById(R.id.id_treenode_label);
            icon_4 = (ImageView) view.findViewById(R.id.icon_4);
            icon_5 = (ImageView) view.findViewById(R.id.icon_5);
            area_line = view.findViewById(R.id.area_line);
            condition = (ToggleButton) view.findViewById(R.id.conditionTogBtn);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }


}
