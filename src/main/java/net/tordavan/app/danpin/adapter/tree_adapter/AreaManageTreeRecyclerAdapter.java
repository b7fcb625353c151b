/*
 * Binds a three-level tree of Node rows into one row layout, and picks each row's icons from its
 * grade and its expand state. In edit mode each row shows a checkbox. Its state is kept in
 * hardwareMap for grade-1 rows and in map for grades 2 and 3, both keyed by node id. Checking a
 * node gives the same state to its children and to their children. hs collects a grade-1 id for
 * each check, taken from the row's own id, its pId or its parent's pId, and callers read map, hs
 * and ExistChild through getters. Outside edit mode, tapping a grade-2 or grade-3 row opens
 * DpAddAreaActivity with a bundle that describes the area and its hardware ancestor.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.addArea.DpAddAreaActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;

public class AreaManageTreeRecyclerAdapter extends TreeRecyclerAdapter {
    List<Node> datas;
    private Activity activity;
    private String type;
    private String edit="";
    /**
     * Checked state of grade-1 rows by node id; when there is no entry, the row shows as
     * unchecked.
     */
    Map<Integer,Boolean> hardwareMap=new HashMap<Integer,Boolean>();
    /**
     * Checked state of grade-2 and grade-3 rows by node id, shared with callers through getMap and
     * setMap.
     */
    Map<Integer,Boolean> map=new HashMap<Integer,Boolean>();
    /**
     * Filled only while rows are bound: each bound grade-3 row marks its pId as true, so rows not
     * yet bound are missing from it.
     */
    Map<Integer,Boolean> ExistChild=new HashMap<Integer,Boolean>();
    /**
     * A list, not a set, so the same id can be stored more than once. A grade-1 uncheck clears
     * every copy with removeAll, while the other unchecks remove one copy each.
     */
    List<Integer> hs=new ArrayList<Integer>();
    public AreaManageTreeRecyclerAdapter(RecyclerView recyclerView, Activity activity, Context context, List<Node> datas, int defaultLayoutId, int expandLayoutId, int expandLayoutId1, String type,String edit) {
        super(recyclerView, context, datas, defaultLayoutId, expandLayoutId, expandLayoutId1);
        this.type = type;
        this.edit = edit;
        this.activity = activity;
    }
    public AreaManageTreeRecyclerAdapter(RecyclerView recyclerView, Activity activity, Context context, List<Node> datas, int defaultLayoutId,String type,String edit) {
        super(recyclerView, context, datas, defaultLayoutId);
        this.type = type;
        this.edit = edit;
        this.activity = activity;
    }
    public List<Integer> getHs() {
        return hs;
    }
    public void setHs(List<Integer> hs) {
        this.hs = hs;
    }
    public Map<Integer,Boolean> getMap() {
        return map;
    }
    public void setMap(Map<Integer,Boolean> map) {
        this.map = map;
    }

    public Map<Integer,Boolean> getExistChild() {
        return ExistChild;
    }
    public void setExistChild(Map<Integer,Boolean> existChild) {
        ExistChild = existChild;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params of the XML root are not applied to the
        // row view.
        return new MyHolder(View.inflate(mContext, R.layout.area_manage_list_item, null));
    }
    @Override
    public void onBindViewHolder(final Node node, RecyclerView.ViewHolder holder, int position) {
        MyHolder myholder = (MyHolder) holder;
        // Marks the holder as not recyclable, so RecyclerView does not hand it to another node
        // while it is marked this way.
        myholder.setIsRecyclable(false);
        if (node.getiGrade() == 1) {
            // Alpha 0 hides the connecting line on top-level rows but keeps its space in the
            // layout.
            myholder.area_line.setAlpha(0);
            myholder.icon_4.setImageResource(R.drawable.area_hardware);
            if (!node.isExpand()) {
                myholder.icon_5.setImageResource(R.drawable.allow_down_green);
            } else {
                myholder.icon_5.setImageResource(R.drawable.allow_up_green);
            }

        } else if (node.getiGrade() == 2) {
            // This icon_4 image is replaced right away by the expand-state branch below; only
            // icon_5 keeps the value set here.
            myholder.icon_4.setImageResource(R.drawable.area_allow_down);
            myholder.icon_5.setImageResource(R.drawable.area_allow_right);
            if (!node.isExpand()) {
                myholder.icon_4.setImageResource(R.drawable.area_allow_down); // 拉下贴图
            } else {
                myholder.icon_4.setImageResource(R.drawable.area_allow_up); // 收拢贴图
            }
        } else if (node.getiGrade() == 3) {
            // Each grade-3 row marks its pId as a node with at least one child.
            ExistChild.put((Integer) node.getpId(),true);
            myholder.icon_4.setImageResource(R.color.dp_white);
            myholder.icon_5.setImageResource(R.drawable.area_allow_right);


        }
        myholder.label.setText(node.getName());
        // edit为"edit"时为编辑模式
        if (edit.equals("edit")) {
            // In edit mode the checkbox takes the place of the expand arrow.
            myholder.icon_5.setVisibility(View.GONE);
            myholder.checkBox.setVisibility(View.VISIBLE);
            // The listener is removed before setChecked so that restoring the saved state does not
            // fire the cascade below and change the maps.
            myholder.checkBox.setOnCheckedChangeListener(null);
            if (node.getiGrade() == 1) {
                // Example: with no entry for hardware id 7 the box is unchecked; once it has been
                // checked, the entry is true and the box shows checked.
                if (hardwareMap.get((Integer) (node.getId())) == null) {
                    myholder.checkBox.setChecked(false);
                } else {
                    myholder.checkBox.setChecked(hardwareMap.get((Integer) (node.getId())));
                }
            } else {
                if (map.get((Integer) (node.getId())) == null ) {
                    myholder.checkBox.setChecked(false);
                } else {
                    Log.i("onResponse", "id" + (Integer) (node.getId()));
                    myholder.checkBox.setChecked(map.get((Integer) (node.getId())));
                }
            }

            myholder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Each check adds the id one or two levels up: the pId for grade 2, and the
                    // parent's pId for grade 3.
                    if (isChecked) {
                        if (node.getiGrade() == 1) {
                            hs.add((Integer) node.getId());
                        } else if (node.getiGrade() == 2) {
                            hs.add((Integer) node.getpId());
                        } else if (node.getiGrade() == 3) {
                            hs.add((Integer) node.getParent().getpId());
                        }
                    } else {
                        // Unchecking a lower row also sets its hardware's hardwareMap entry to
                        // false, and for grade 3 also its parent's map entry. After the refresh
                        // below, a parent with any unchecked descendant no longer shows as
                        // checked.
                        if (node.getiGrade() == 1) {
                            hs.removeAll(Collections.singleton((Integer) node.getId()));
                        } else if (node.getiGrade() == 2) {
                            hardwareMap.put((Integer) (node.getpId()), false);
                            hs.remove((Integer) node.getpId());
                        } else if (node.getiGrade() == 3) {
                            hardwareMap.put((Integer) (node.getParent().getpId()), false);
                            map.put((Integer) (node.getpId()), false);
                            hs.remove(node.getParent().getpId());
                        }
                    }
                    // The row's own state is stored after the ancestors have been adjusted, in the
                    // map that matches its grade.
                    if (node.getiGrade() == 1) {
                        hardwareMap.put((Integer) (node.getId()), isChecked);
                    } else {
                        map.put((Integer) (node.getId()), isChecked);
                    }
                    // 如果当昂被选中则所有子节点都选中,不选中所有子节点不选中
                    for (Node children : (List<Node>) node.getChildren()) {
                        //如果机位被选中，则所有子节点都选中
                        map.put((Integer) (children.getId()), isChecked);

                        // For a grade-1 node, each child's pId is that node; for a grade-2 node,
                        // node.getpId() is its hardware. Example: checking grade-1 node 5 with two
                        // children adds 5 to hs three times, once for the node and once for each
                        // child.
                        if (isChecked) {
                            // A checked main area's sub-areas belong to the main area's hardware.
                            hs.add((Integer) (node.getiGrade() == 1 ? children.getpId() : node.getpId()));
                        } else {

                            hs.remove((Integer) (node.getiGrade() == 1 ? children.getpId() : node.getpId()));
                        }
                        LogUtils.i("childrenOneNode:" + children.getId());
                        // The grandchildren get the same state and hs entries, so checking a
                        // grade-1 row reaches all three levels.
                        for (Node childrenNode : (List<Node>) children.getChildren()) {
                            map.put((Integer) childrenNode.getId(), isChecked);
                            if (isChecked) {
                                hs.add((Integer) childrenNode.getParent().getpId());
                            } else {

                                hs.remove( childrenNode.getParent().getpId());
                            }
                            LogUtils.i("childrenNodeTwo:" + childrenNode.getId());

                        }
                    }


                    // A full refresh redraws the parents and children whose boxes have changed;
                    // binding reads the maps while the listener is removed, so it does not start
                    // the cascade again.
                    notifyDataSetChanged();
                }
            });
        } else {
            // Grade-1 rows get no edit click handler.
            if (node.getiGrade() != 1) {
                myholder.edit_ll.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("area_id", node.getId() + "");
                        bundle.putString("area_name", node.getName() + "");
                        // Left empty unless the grade-3 branch below puts in the row's pId.
                        bundle.putString("parent_id", "");
                        // The two grade-2 branches differ only in hasChild. Grade-2 rows take the
                        // hardware values from their parent, and grade-3 rows from their
                        // grandparent.
                        if (node.getChildren().size() > 0 && node.getiGrade() == 2) {
                            bundle.putBoolean("hasChild", true);
                            bundle.putString("type", "isPlot");
                            bundle.putString("hardware_no", node.getParent().getHardware_no());
                            bundle.putString("hardware_id", node.getParent().getHardware_id());
                        } else if (node.getChildren().size() == 0 && node.getiGrade() == 2) {
                            bundle.putBoolean("hasChild", false);
                            bundle.putString("type", "isPlot");
                            bundle.putString("hardware_no", node.getParent().getHardware_no());
                            bundle.putString("hardware_id", node.getParent().getHardware_id());
                        } else if (node.getiGrade() == 3) {
                            LogUtils.i("type:isLayer noChild");
                            bundle.putString("type", "isLayer");
                            bundle.putBoolean("hasChild", false);
                            bundle.putString("parent_id", node.getpId() + "");
                            bundle.putString("hardware_no", node.getParent().getParent().getHardware_no());
                            bundle.putString("hardware_id", node.getParent().getParent().getHardware_id());
                        }
                        Log.i("onResponse", "jumpid:" + node.getId());
                        DpUIHelper.jump(activity, DpAddAreaActivity.class, bundle);
                    }
                });
            }
        }
    }

    /**
     * Keeps the row's view lookups from area_manage_list_item so that binding does not call
     * findViewById again.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        public ImageView icon_4;
        public ImageView icon_5;
        public TextView label;
        LinearLayout edit_ll;
        private CheckBox checkBox;
        public View area_line;
        public MyHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.id_treenode_label);
            icon_4 = (ImageView) itemView.findViewById(R.id.icon_4);
            icon_5 = (ImageView) itemView.findViewById(R.id.icon_5);
            checkBox = (CheckBox)itemView.findViewById(R.id.checkbox);
            edit_ll = (LinearLayout)itemView.findViewById(R.id.edit_ll);
            area_line = itemView.findViewById(R.id.area_line);
        }
    }
}
