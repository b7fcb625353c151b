/*
 * Builds the expandable list from sub-area groups and a parallel list of device lists matched by
 * index. Group rows reuse the hardware title layout with the sub-area's name; child rows are
 * DpAreaEquipmentTpl views, reused when the recycled view is one and otherwise created, then
 * rebound with setBean. setGroupArray and setChildArray swap lists without notifying, so callers
 * notify after them.
 */
package net.tordavan.app.danpin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.bean.DpArea_Child;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.view.DpAreaEquipmentTpl;

/**
 * Sub-areas of an area on the home page: a title row per sub-area and, under it, its devices as
 * DpAreaEquipmentTpl rows with their controls. The screen updates the devices in place and
 * notifies; getDate gives all of them at once.
 */
public class PlotExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<DpArea_Child> groupArray;
    private ArrayList<ArrayList<DpEquipment>> childArray;

    public PlotExpandableListViewAdapter(Context context, ArrayList<DpArea_Child> groupArray,
                                         ArrayList<ArrayList<DpEquipment>> childArray) {
        this.context = context;
        this.groupArray = groupArray;
        this.childArray = childArray;
    }

    public void setGroupArray(ArrayList<DpArea_Child> groupArray) {
        this.groupArray = groupArray;
    }

    public void setChildArray(ArrayList<ArrayList<DpEquipment>> childArray) {
        this.childArray = childArray;
    }

    /**
     * Every device of every sub-area, in list order (a new list holding the same objects).
     */
    public ArrayList<DpEquipment> getDate() {
        ArrayList<DpEquipment> all = new ArrayList<DpEquipment>();
        // Null entries are skipped, so sub-areas without a device list add nothing.
        for (ArrayList<DpEquipment> children : childArray) {
            if (children != null) {
                all.addAll(children);
            }
        }
        return all;
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no entry in childArray, or a null one, shows no children, so childArray may
        // be shorter than groupArray.
        if (groupPosition >= childArray.size() || childArray.get(groupPosition) == null) {
            return 0;
        }
        return childArray.get(groupPosition).size();
    }

    @Override
    public DpArea_Child getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public DpEquipment getChild(int groupPosition, int childPosition) {
        return childArray.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.dp_item_hardware_title, parent, false);
        ((TextView) view.findViewById(R.id.title)).setText(getGroup(groupPosition).getChild_name() + "");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled view of any other class is not reused; a new template is built instead.
        DpAreaEquipmentTpl tpl = convertView instanceof DpAreaEquipmentTpl
                ? (DpAreaEquipmentTpl) convertView : new DpAreaEquipmentTpl(context);
        // The index passed is the device's position within its own sub-area, not across the whole
        // list.
        tpl.setBean(getChild(groupPosition, childPosition), childPosition);
        return tpl;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
