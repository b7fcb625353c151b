/*
 * Renders a two-level tree in which grade 1 rows are hardware nodes and grade 2 rows are the task
 * nodes under them, in one of two modes chosen by the edit string. In edit mode each row shows a
 * checkbox, and selections are recorded in hardwareMap, map, tasknum and hs, which callers read
 * through the getters. Otherwise, tapping a task row opens the task editor, its condition button
 * opens the configure screen, and its toggle button reports to the ApiListener.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.ui.task.DpConfigureTaskActivity;
import net.tordavan.app.danpin.ui.task.DpEditTaskActivty;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;

public class TaskManageTreeRecyclerAdapter extends TreeRecyclerAdapter {

    private String type;
    /**
     * Only the exact value "edit" switches on checkbox selection mode; any other string gives
     * navigation mode.
     */
    private String edit = "";
    String isOpen = "";
    /**
     * Checked state of each hardware row, keyed by hardware node id; a missing key is shown as
     * unchecked.
     */
    Map<Integer, Boolean> hardwareMap = new HashMap<Integer, Boolean>();
    /**
     * Checked state of each task row, keyed by task node id; a missing key is shown as unchecked.
     */
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    /**
     * Selection keyed by task number rather than id, updated alongside map whenever a task's check
     * state changes.
     */
    Map<String, Boolean> tasknum = new HashMap<String, Boolean>();
    private String host_ip;
    private Integer button_position;
    private String task_num;
    private ApiListener listener;
    /**
     * Hardware ids with one entry per selection event, so duplicates are expected: with hardware 7
     * holding tasks A and B, checking A then B gives [7, 7], and unchecking A leaves [7].
     */
    List<Integer> hs = new ArrayList<Integer>();
    private Activity activity;
    DpAppContext ac;

    public DpAppContext getAc() {
        return ac;
    }

    public void setAc(DpAppContext ac) {
        this.ac = ac;
    }

    public ApiListener getApiListener() {
        return listener;
    }

    public void setApiListener(ApiListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for a task's on/off toggle; the boolean is the state the user asked for, which the
     * adapter does not apply itself.
     */
    public interface ApiListener {
        public void onSwitchControl(Node node, boolean isHasSwitchControl);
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

    /**
     * Returns the live map, so a caller sees selections made after this call.
     */
    public Map<Integer, Boolean> getMap() {
        return map;
    }

    public void setMap(Map<Integer, Boolean> map) {
        this.map = map;
    }

    /**
     * Builds the adapter with custom expand and collapse icons.
     */
    public TaskManageTreeRecyclerAdapter(RecyclerView mTree, Activity activity, Context context, List<Node> datas, int
            defaultExpandLevel,
            int iconExpand, int iconNoExpand, String type, final String edit) {
        super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);
        this.type = type;
        this.edit = edit;
        this.activity = activity;

        registerReciver();
    }

    /**
     * Uses the superclass's default icons and also keeps the application context; unlike the other
     * constructor, it does not call registerReciver.
     */
    public TaskManageTreeRecyclerAdapter(RecyclerView mTree, Activity activity, Context context, List<Node> datas, int
            defaultExpandLevel,
                                         String type, final String edit,DpAppContext ac) {
        super(mTree, context, datas, defaultExpandLevel);
        this.type = type;
        this.edit = edit;
        this.activity = activity;
        this.ac = ac;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with no parent, so the item root gets no layout params from the RecyclerView.
        RecyclerView.ViewHolder holder = new MyHolder(View.inflate(mContext, R.layout
                .task_manage_list_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Node node, final RecyclerView.ViewHolder holder,
                                 int position) {

        final MyHolder myHolder = (MyHolder) holder;
        // Holders are never reused for another row, so the listeners and sizes set below stay with
        // the node they were bound for.
        myHolder.setIsRecyclable(false);
        myHolder.label.setText(node.getName());
        myHolder.label2.setText(node.getName());

        // The tree-wide click listener is replaced on every bind; each replacement behaves the
        // same, and only grade 2 rows navigate. The task id, task number and the parent's hardware
        // number are passed as strings.
        if (!edit.equals("edit")) {
            setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    if (node.getiGrade() == 2) {
                        Log.i("onResponse", "task_id:" + node.getId());
                        Bundle bundle = new Bundle();
                        bundle.putString("task_type", "edit");
                        bundle.putString("task_id", node.getId() + "");
                        bundle.putString("task_num", node.getTask_num() + "");
                        bundle.putString("hardware_no", ((Node) node.getParent()).getHardware_no());
                        DpUIHelper.jump(activity,
                                DpEditTaskActivty.class, bundle);
                    }
                }
            });
        }

        // Hardware row: no toggle, condition button or subtitle; the arrow shows down when
        // collapsed and up when expanded.
        if (node.getiGrade() == 1) {
            myHolder.area_line.setAlpha((float) 0.0);
            myHolder.toggleButton.setVisibility(View.GONE);
            myHolder.condition.setVisibility(View.GONE);
            myHolder.label2.setVisibility(View.GONE);
            myHolder.icon_4.setImageResource(R.drawable.area_hardware);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myHolder.icon_4
                    .getLayoutParams();
            // Layout params are in pixels, so the hardware icon is 80 px square, and the task icon
            // below is 50 px.
            layoutParams.height = 80;
            layoutParams.width = 80;
            myHolder.icon_4.setLayoutParams(layoutParams);
            myHolder.label.getPaint().setFakeBoldText(true);
            if (!node.isExpand()) {
                myHolder.icon_5.setImageResource(R.drawable.allow_down_green);
            } else {
                myHolder.icon_5.setImageResource(R.drawable.allow_up_green);
            }
        } else if (node.getiGrade() == 2) {
            myHolder.icon_4.setImageResource(R.drawable.task_logo);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myHolder.icon_4
                    .getLayoutParams();
            layoutParams.height = 50;
            layoutParams.width = 50;
            myHolder.icon_4.setLayoutParams(layoutParams);
            myHolder.icon_5.setImageResource(R.drawable.area_allow_right);
            myHolder.label2.setText(node.getSubTitle());
            // The toggle shows checked only when the node's open flag is the string "1".
            if (node.getIsOpen().equals("" + "1")) {
                myHolder.toggleButton.setChecked(true);
            } else {
                myHolder.toggleButton.setChecked(false);
            }
        }

        if (edit.equals("edit")) {
            myHolder.icon_5.setVisibility(View.GONE);
            myHolder.checkBox.setVisibility(View.VISIBLE);
            // The old listener is detached first, so restoring the saved state below does not run
            // the selection logic again.
            myHolder.checkBox.setOnCheckedChangeListener(null);
            if (node.getiGrade() == 1) {
                if (hardwareMap.get(node.getId()) == null) {
                    myHolder.checkBox.setChecked(false);
                } else {
                    myHolder.checkBox.setChecked(hardwareMap.get(node.getId()));
                }
            } else {

                if (map.get(node.getId()) == null) {
                    myHolder.checkBox.setChecked(false);
                } else {
                    myHolder.checkBox.setChecked(map.get(node.getId()));
                }
            }
            // In selection mode the toggle only displays state.
            myHolder.toggleButton.setClickable(false);

            myHolder.checkBox.setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A hardware row adds its own id to hs; a task row adds its parent's id. Both
                    // use the hardware id.
                    if (isChecked) {
                        if (node.getiGrade() == 1) {
                            hs.add((Integer) node.getId());
                        } else if (node.getiGrade() == 2) {
                            hs.add((Integer) node.getpId());
                        }
                    } else {
                        // cast to Integer so the element is removed, not the index
                        if (node.getiGrade() == 1) {
                            hs.remove((Integer) node.getId());
                        } else if (node.getiGrade() == 2) {
                            hs.remove((Integer) node.getpId());
                        }
                    }

                    // Changing any single task clears the parent hardware's own tick, so the
                    // hardware row shows unchecked even if every child is selected.
                    if (node.getiGrade() == 2) {

                        hardwareMap.put((Integer) node.getpId(), false);
                        tasknum.put(node.getTask_num(), isChecked);
                        map.put((Integer) node.getId(), isChecked);
                        LogUtils.i("getTask_num:" + node.getTask_num());
                        LogUtils.i("node:" + node.getId());
                    } else if (node.getiGrade() == 1) {
                        // Checking a hardware row applies the same state to every child. For
                        // hardware 7 with two tasks, checking gives hs [7, 7, 7], one entry for
                        // the row plus one per child. Unchecking removes one 7 and then, inside
                        // the loop, all remaining 7s. A hardware node with no children only has
                        // its single entry removed.
                        hardwareMap.put((Integer) node.getId(), isChecked);
                        for (Node childrenOneNode : (List<Node>) node.getChildren()) {
                            map.put((Integer) childrenOneNode.getId(), isChecked);
                            if (isChecked) {
                                hs.add((Integer) childrenOneNode.getpId());
                            } else {
                                // Every remaining occurrence of the parent id is removed, including
                                // ones added earlier by checking a single child row.
                                hs.removeAll(Collections.singleton((Integer) childrenOneNode.getpId()));
                            }

                            tasknum.put(childrenOneNode.getTask_num(), isChecked);
                            LogUtils.i("getTask_num:" + childrenOneNode.getTask_num());
                            LogUtils.i("childrenOneNode:" + childrenOneNode.getId());
                        }
                    }
                    // A full refresh is needed because one change can update other rows, namely
                    // the parent or all of the children.
                    TaskManageTreeRecyclerAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            // Hardware rows get no click handlers in navigation mode.
            if (node.getiGrade() != 1) {
                myHolder.condition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("onResponse", "task_num:" + node.getTask_num() + " hardware_no:"
                                + ((Node) node.getParent()).getHardware_no());
                        Bundle bundle = new Bundle();
                        bundle.putString("task_id", "" + node.getId());
                        // The parent hardware id is also stored in a static field, so it is
                        // readable outside the bundle.
                        Constant.TANK_HARDWARE = node.getpId() + "";
                        bundle.putString("task_num", node.getTask_num());
                        bundle.putString("hardware_id", node.getpId() + "");
                        bundle.putString("hardware_no", ((Node) node.getParent()).getHardware_no());
                        bundle.putString("type", "edit");
                        DpUIHelper.jump(activity,
                                DpConfigureTaskActivity.class, bundle);
                    }
                });

                myHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle's current adapter position is saved on the node, so the
                        // listener can find the row again.
                        node.setPosition(holder.getPosition());
                        Log.i("onResponse", "task_num:" + node.getTask_num() + " hardware_no:"
                                + ((Node) node.getParent()).getHardware_no());
                        // The listener must be set before any toggle is tapped in navigation mode.
                        // The button has already flipped its state when onClick runs, so isChecked
                        // is the requested state.
                        ToggleButton toggleButton = (ToggleButton) v;
                        if (toggleButton.isChecked()) {
                            listener.onSwitchControl(node, true);
                        } else {
                            listener.onSwitchControl(node, false);
                        }
                        // revert the toggle; the listener decides the final state
                        toggleButton.setChecked(!toggleButton.isChecked());
                    }
                });
            }
        }
    }

    private void registerReciver() {

    }

    /**
     * Looks up the views of task_manage_list_item once per holder; the same layout serves both
     * hardware and task rows, and binding hides the parts that do not apply.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        public ImageView icon_4;
        public ImageView icon_5;
        public TextView label;
        public TextView label2;
        View area_line;
        ToggleButton toggleButton;
        ToggleButton condition;
        private CheckBox checkBox;

        public MyHolder(View convertView) {
            super(convertView);
            label2 = (TextView) convertView
                    .findViewById(R.id.id_treenode_label_2);
            label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);
            icon_4 = (ImageView) convertView.findViewById(R.id.icon_4);
            icon_5 = (ImageView) convertView.findViewById(R.id.icon_5);
            area_line = convertView.findViewById(R.id.area_line);
            toggleButton = (ToggleButton) convertView.findViewById(R.id.mTogBtn);
            condition = (ToggleButton) convertView.findViewById(R.id.conditionTogBtn);
            checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        }
    }
}
