package net.tordavan.app.danpin.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.ui.common.DpEditSceneActvity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpSceneView;

/**
 * Scene buttons of the home page. Tapping a scene runs it on the gateway: the command goes out
 * over the socket, the scene is marked as running and the control tip waits for the gateway's
 * "scene" reply, which the home page handles (setAllImage clears the mark when the scene stopped
 * or failed); a tap on the scene marked as running stops it. Users who operate the gateway also
 * get an "add scene" button at the end, which opens the scene editor for the current gateway and,
 * on an area tab, that area.
 */
public class DpSceneAdapter extends RecyclerView.Adapter<DpSceneAdapter.SceneHolder> {
    private BaseFragmentActivity activity;
    private DpAppContext ac;
    private ArrayList<DpEquipment> list;
    /**
     * Whether the add button is shown after the scenes.
     */
    private boolean canAdd;
    /**
     * Area id of the current tab, given to a new scene; empty on the "all" tab.
     */
    private String areaId = "";
    /**
     * Position of the scene last started, -1 when none is marked.
     */
    private int runningPosition = -1;

    public DpSceneAdapter(BaseFragmentActivity activity, ArrayList<DpEquipment> list, boolean canAdd) {
        this.activity = activity;
        // The application must be DpAppContext or this cast throws.
        this.ac = (DpAppContext) activity.getApplication();
        this.list = list;
        this.canAdd = canAdd;
    }

    /**
     * Does not notify. runningPosition still refers to a position, so it may now mark another
     * scene.
     */
    public void setList(ArrayList<DpEquipment> list) {
        this.list = list;
    }

    public void addScene(boolean canAdd) {
        this.canAdd = canAdd;
    }

    /**
     * As addScene(boolean), on the tab of the given area (its name is only for display elsewhere).
     */
    public void addScene(boolean canAdd, String areaName, String areaId) {
        this.canAdd = canAdd;
        this.areaId = areaId;
    }

    /**
     * Back to the "all" tab: new scenes get no area.
     */
    public void clearArea() {
        areaId = "";
    }

    /**
     * Shows every scene as not running.
     */
    public void setAllImage() {
        runningPosition = -1;
        notifyDataSetChanged();
    }

    public void hideControlTipDlg() {
        activity.hideControlTipDlg();
    }

    @Override
    public int getItemCount() {
        // There is one extra row after the scenes when canAdd is set; any position at or past
        // list.size() is that add button.
        return list.size() + (canAdd ? 1 : 0);
    }

    @Override
    public SceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneHolder(LayoutInflater.from(activity).inflate(R.layout.dp_item_scene, parent, false));
    }

    @Override
    public void onBindViewHolder(final SceneHolder holder, int position) {
        if (position < list.size()) {
            DpEquipment scene = list.get(position);
            holder.icon.getData(activity, scene);
            holder.icon.setSelected(position == runningPosition);
            holder.title.setText(scene.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because the bound position can be stale
                    // after the list changes. runScene rejects NO_POSITION (-1).
                    runScene(holder.getAdapterPosition());
                }
            });
        } else {
            // A scene without an icon number is drawn by DpSceneView as the add button.
            holder.icon.getData(activity, new DpEquipment());
            holder.icon.setSelected(false);
            holder.title.setText(activity.getString(R.string.add_scene));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // type_edit false makes the editor create a new scene. areaId is "" on the
                    // "all" tab.
                    bundle.putBoolean("type_edit", false);
                    bundle.putBoolean("is_host", ac.is_host());
                    bundle.putString("hardware_no", ac.xid);
                    bundle.putString("hardware_id", ac.hardware_id);
                    bundle.putString("area_id", areaId);
                    DpUIHelper.jump(activity, DpEditSceneActvity.class, bundle);
                }
            });
        }
        // Redraws the icon with the data and selection just bound.
        holder.icon.invalidate();
    }

    /**
     * Runs the scene at position (value: its scene number), or stops it when it is the one marked
     * as running (value "stop"), and waits for the gateway's reply under the control tip.
     */
    private void runScene(int position) {
        // The bounds check drops NO_POSITION and the add row. Nothing is sent unless
        // isRequireLoginWithDialog returns true.
        if (position < 0 || position >= list.size() || !ac.isRequireLoginWithDialog(activity)) {
            return;
        }
        DpEquipment scene = list.get(position);
        // value is chosen before runningPosition is overwritten. A tap on the marked scene sends
        // "stop" and leaves it marked until setAllImage clears it.
        String value = position == runningPosition ? "stop" : scene.getScene_num();
        runningPosition = position;
        // Only one scene is marked at a time; the redraw moves the mark from the previous scene to
        // this one.
        notifyDataSetChanged();
        ac.deviceControl.scene_contorl(scene.getEquipment_no(), "scene", value);
        activity.showControlTip(activity.getString(R.string.control_error));
    }

    static class SceneHolder extends RecyclerView.ViewHolder {
        DpSceneView icon;
        TextView title;

        SceneHolder(View itemView) {
            super(itemView);
            icon = (DpSceneView) itemView.findViewById(R.id.scene_icon);
            title = (TextView) itemView.findViewById(R.id.scene_title);
        }
    }
}
