/*
 * Binds a two-level tree of Node rows. Grade-1 rows are bold headers with expand arrows, and
 * grade-2 rows show a larger icon and a subtitle. Icons load through the DpAppContext in ac. Glide
 * loads a drawable found by icon number, and ac.imageLoader loads a remote file when the node has
 * an ico and icon number "8". In edit mode a checkbox is shown for nodes whose isOpen is "1".
 * Checked state is kept in hardwareMap and map by node id and in tasknum by task number, and
 * checking a grade-1 row passes its state to its children. Callers read tasknum, map and hs
 * through getters.
 */
package net.tordavan.app.danpin.adapter.tree_adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.utils.LogUtils;

public class HostManageTreeRecyclerAdapter extends TreeRecyclerAdapter {
    
    private Integer button_position;
    private String host_ip;
    private ApiListener listener;
    private Activity activity;
    private String type;
    private String edit="";
    String isOpen ="";
    Map<Integer,Boolean> hardwareMap=new HashMap<Integer,Boolean>();
    Map<Integer,Boolean> map=new HashMap<Integer,Boolean>();
    /**
     * Checked state keyed by task-number string; a grade-2 row writes its own task number, and a
     * grade-1 row writes one for each child.
     */
    Map<String,Boolean> tasknum=new HashMap<String,Boolean>();
    /**
     * A list, so an id can appear more than once: each check adds an entry, a grade-1 uncheck
     * removes every copy, and other unchecks remove one.
     */
    List<Integer> hs=new ArrayList<Integer>();
    private String task_num;
    DpAppContext ac;
    
    /**
     * This constructor leaves ac null, so setAc must be called before any row binds, because icon
     * loading goes through ac.
     */
    public HostManageTreeRecyclerAdapter(RecyclerView recyclerView, Activity activity, Context context, List<Node> datas, int defaultLayoutId, int expandLayoutId, int expandLayoutId1, String type,String edit) {
        super(recyclerView, context, datas, defaultLayoutId, expandLayoutId, expandLayoutId1);
        this.type = type;
        this.edit = edit;
        this.activity = activity;
        
        registerReciver();
    }
    
    /**
     * The only constructor that sets ac.
     */
    public HostManageTreeRecyclerAdapter(RecyclerView recyclerView, Activity activity, Context context, List<Node> datas, int defaultLayoutId,String type,String edit,DpAppContext ac) {
        super(recyclerView, context, datas, defaultLayoutId);
        this.type = type;
        this.edit = edit;
        this.activity = activity;
        this.ac = ac;
    }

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
    public Map<String,Boolean> getTasknum(){
        return tasknum;
    }
    public void setTasknum(Map<String,Boolean> tasknum){
        this.tasknum = tasknum;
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
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(View.inflate(mContext, R.layout.host_manage_list_item, null));
    }
    
    @Override
    public void onBindViewHolder(final Node node, RecyclerView.ViewHolder holder, int position) {
        MyHolder myholder = (MyHolder) holder;
        // Marks the holder as not recyclable, so its listeners and changed layout params stay with
        // this node.
        myholder.setIsRecyclable(false);

        myholder.label.setText(node.getName());
        // label2 starts as the name; grade-2 rows then show the subtitle there, and grade-1 rows
        // hide it.
        myholder.label2.setText(node.getName());

        // The remote image is used only when ico is non-empty and icon_num is "8". Example:
        // icon_num "3" loads gateway_3 whatever ico holds, and icon_num "8" with an empty ico
        // loads gateway_8. gateway_1 is shown while loading and if loading fails.
        if (TextUtils.isEmpty(node.getIco())|| !"8".equals(node.getIcon_num())) {
            Glide.with(ac).load(ac.deviceControl.getResource("gateway_"+node.getIcon_num())).placeholder(R.drawable.gateway_1).error(R.drawable.gateway_1).into(myholder.icon_4);
        }else {
            ac.imageLoader.displayImage("http://app.vendor.example/HOMEPRO/file/" + node.getIco(), myholder.icon_4);
        }
        // Outside edit mode, each bind sets a tree-node click listener that does nothing, in place
        // of any listener set before on this adapter.
        if (!edit.equals("edit")){
            setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                }
            });
        }
        
        if (node.getiGrade() == 1) {
            myholder.area_line.setAlpha(0);
            myholder.label2.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)myholder.icon_4.getLayoutParams();
            // These sizes are pixels on the LayoutParams, not dp, so the icon's real size depends
            // on screen density.
            layoutParams.height = 80;
            layoutParams.width = 80;
            layoutParams.topMargin = 20;
            layoutParams.bottomMargin = 20;
            myholder.icon_4.setLayoutParams(layoutParams);
            
            myholder.label.getPaint().setFakeBoldText(true);
            myholder.icon_5.setVisibility(View.VISIBLE);
            if (!node.isExpand()) {
                myholder.icon_5.setImageResource(R.drawable.allow_down_green);
            } else {
                myholder.icon_5.setImageResource(R.drawable.allow_up_green);
            }
            
        } else if (node.getiGrade() == 2) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myholder.icon_4.getLayoutParams();
            layoutParams.height = 150;
            layoutParams.width = 150;
            myholder.icon_4.setLayoutParams(layoutParams);
            myholder.icon_5.setImageResource(R.drawable.area_allow_right);
            // INVISIBLE keeps the arrow's space so grade-2 labels stay lined up; edit mode uses
            // GONE instead.
            myholder.icon_5.setVisibility(View.INVISIBLE);
            myholder.label2.setText(node.getSubTitle());
            
        }
        
        // edit为"edit"时为编辑模式
        if (edit.equals("edit")) {
            myholder.icon_5.setVisibility(View.GONE);
            // The box is shown only when isOpen is "1", but its checked state below is restored
            // either way.
            if(node.getIsOpen().equals("1")){
                myholder.checkBox.setVisibility(View.VISIBLE);
            }else{
                myholder.checkBox.setVisibility(View.GONE);
            }
            
            // The listener is removed first so that restoring the saved state does not fire the
            // cascade and change the maps.
            myholder.checkBox.setOnCheckedChangeListener(null);
            if (node.getiGrade() == 1) {
                if (hardwareMap.get((Integer) (node.getId())) == null) {
                    myholder.checkBox.setChecked(false);
                } else {
                    myholder.checkBox.setChecked(hardwareMap.get((Integer) (node.getId())));
                }
            } else {
                if (map.get((Integer) (node.getId())) == null) {
                    myholder.checkBox.setChecked(false);
                } else {
                    myholder.checkBox.setChecked(map.get((Integer) (node.getId())));
                }
            }
            
            myholder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // A grade-2 check adds its pId, which is the grade-1 row above it; a grade-1
                    // check adds its own id.
                    if (isChecked) {
                        if (node.getiGrade() == 1) {
                            hs.add((Integer) node.getId());
                        } else if (node.getiGrade() == 2) {
                            hs.add((Integer) node.getpId());
                        }
                        
                    } else {
                        if (node.getiGrade() == 1) {
                            hs.removeAll(Collections.singleton((Integer) node.getId()));
                        } else if (node.getiGrade() == 2) {
                            hs.remove((Integer) node.getpId());
                        }
                        
                    }
                    // Any change to a grade-2 row sets its parent's hardwareMap entry to false.
                    // Example: check host 4, and all its children become checked; then uncheck one
                    // child, and host 4 shows unchecked after the refresh.
                    if(node.getiGrade() == 2){
                        hardwareMap.put((Integer) (node.getpId()), false);
                        tasknum.put(node.getTask_num(), isChecked);
                        map.put((Integer) (node.getId()), isChecked);
                                    LogUtils.i("getTask_num:" + node.getTask_num());
                                    LogUtils.i("node:" + node.getId());
                    }else if(node.getiGrade() == 1){
                        hardwareMap.put((Integer) (node.getId()), isChecked);
                        // Passes the host's state one level down, to each child's map entry, its
                        // hs entry and its task number in tasknum.
                        for (Node children : (List<Node>) node.getChildren()) {
                            //如果机位被选中，则所有子节点都选中
                            map.put((Integer) (children.getId()), isChecked);
                            if (isChecked) {
                                hs.add((Integer) children.getpId());
                            } else {
                                hs.remove(children.getpId());
                            }
                            tasknum.put(children.getTask_num(), isChecked);
                            LogUtils.i("getTask_num:" + children.getTask_num());
                            LogUtils.i("childrenOneNode:" + children.getId());
                        }
                    }
                    
                    // Redraws every row so the parent and child boxes match the updated maps.
                    notifyDataSetChanged();
                }
            });
        }
        
    }
    
    private void registerReciver() {
    }
    
    /**
     * Keeps the row's view lookups from host_manage_list_item.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        public TextView label2;
        public ImageView icon_4;
        public ImageView icon_5;
        public TextView label;
        View area_line;
        private CheckBox checkBox;
        
        public MyHolder(View itemView) {
            super(itemView);
            label2 = (TextView) itemView.findViewById(R.id.id_treenode_label_2);
            label = (TextView) itemView.findViewById(R.id.id_treenode_label);
            icon_4 = (ImageView) itemView.findViewById(R.id.icon_4);
            icon_5 = (ImageView) itemView.findViewById(R.id.icon_5);
            area_line = (View) itemView.findViewById(R.id.area_line);
            checkBox = (CheckBox)itemView.findViewById(R.id.checkbox);
        }
    }
    
    /**
     * Callback type stored through setApiListener, with the node and the on/off state for a switch
     * control.
     */
    public interface ApiListener {

        void onSwitchControl(Node node,boolean isOpen);
        
    }
}
