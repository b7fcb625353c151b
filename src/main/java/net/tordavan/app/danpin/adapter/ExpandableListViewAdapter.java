/*
 * Maps a list of gateways and a parallel list of device lists to an expandable list: group i reads
 * groupArray[i] and its devices from childArray[i], so both lists must line up by index. Child
 * rows take their icon from a remote file when the device has an uploaded icon name with icon
 * number "8", otherwise from a bundled resource named after type and icon number, loaded with
 * Glide. The editable flag switches device rows between check box and arrow.
 */
package net.tordavan.app.danpin.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.ui.user.DpAllEquipmentListActivity;

/**
 * Gateways and their devices for the device list screen: a title row per gateway, a device row
 * per child. In edit mode the device rows show a check box (only under gateways the user
 * operates) instead of the arrow; the screen toggles the check in its child click.
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    private DpAllEquipmentListActivity activity;
    private DpAppContext ac;
    private ArrayList<DpHardWare> groupArray;
    private ArrayList<ArrayList<DpEquipment>> childArray;
    /**
     * Read only in getChildView; setEditable does not redraw, so a change shows after the next
     * notify.
     */
    private boolean editable = false;

    public ExpandableListViewAdapter(DpAllEquipmentListActivity activity, ArrayList<DpHardWare> groupArray,
                                     ArrayList<ArrayList<DpEquipment>> childArray) {
        this.activity = activity;
        // The application context is cast to DpAppContext for its image loader and device control.
        this.ac = (DpAppContext) activity.getApplicationContext();
        this.groupArray = groupArray;
        this.childArray = childArray;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Takes new group and child lists (the screen replaces its group list on reload) and redraws.
     */
    public void notifyDataSetChanged(ArrayList<DpHardWare> groupArray, ArrayList<ArrayList<DpEquipment>> childArray) {
        this.groupArray = groupArray;
        this.childArray = childArray;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<DpEquipment> children = childArray.get(groupPosition);
        // A null entry counts as a gateway with no devices; childArray still needs an entry for
        // every group index.
        return children == null ? 0 : children.size();
    }

    @Override
    public DpHardWare getGroup(int groupPosition) {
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
        // Ids are plain positions, which shift when the lists are replaced, so they are declared
        // unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.dp_item_hardware_title, parent, false);
        ((TextView) view.findViewById(R.id.title)).setText(getGroup(groupPosition).getTitle());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.dp_item_edit_equipment, parent, false);
        DpEquipment equipment = getChild(groupPosition, childPosition);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        // Both conditions must hold: a non-empty uploaded icon name and icon number "8"; any other
        // device goes through the bundled resources.
        if (!TextUtils.isEmpty(equipment.getIco()) && "8".equals(equipment.getIco_num())) {
            ac.imageLoader.displayImage("http://files.example/HOMEPRO/file/" + equipment.getIco(), icon);
        } else {
            // Sensors share the SENSOR icons and the cameras the peephole icons, as in the other
            // device lists.
            String type = equipment.getType();
            String name;
            if ("humit".equals(type) || "air".equals(type) || "light".equals(type)) {
                name = Constant.SENSOR + "_" + equipment.getIco_num();
            } else if ("juku_camera".equals(type) || "juku_maoyan".equals(type)) {
                name = "yikangmaoyan_" + equipment.getIco_num();
            } else {
                // Any other type uses its own name, e.g. type "switch" with icon number 2 looks up
                // "switch_2".
                name = type + "_" + equipment.getIco_num();
            }
            // The smart-device drawable is shown while loading and whenever the resource cannot be
            // loaded.
            Glide.with(activity).load(ac.deviceControl.getResource(name))
                    .placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(icon);
        }
        ((TextView) view.findViewById(R.id.title)).setText(equipment.getTitle());
        ((TextView) view.findViewById(R.id.content)).setText(equipment.getSubtitle());
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // The box only shows the state; the row click (the screen's onChildClick) changes it.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        // Set on every bind because a recycled row keeps the checked state of the device it showed
        // before.
        checkBox.setChecked(equipment.isChecked());
        // The check box needs edit mode and is_op "1"; the arrow hides in edit mode for every
        // gateway, so rows under a gateway the user does not operate show neither in edit mode.
        boolean operable = "1".equals(getGroup(groupPosition).getIs_op());
        checkBox.setVisibility(editable && operable ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.arrow).setVisibility(editable ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
