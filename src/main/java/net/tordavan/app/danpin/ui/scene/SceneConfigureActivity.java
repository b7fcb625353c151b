/*
 * Lets the user build and edit the ordered list of device actions that make up one scene of a
 * hardware unit, then saves and syncs it. Entries come from the server list call when editing, or
 * from a ChooseEquipmentEvent on EventBus, and setData keeps only supported types or remotes.
 * Saving posts the entries as JSON. On success, onApiSuccess sends the first entry over the
 * socket, and each matching ack in onSuccess sends the next, with count and current tracking
 * progress. The static Constant.DELETE flag switches between edit and delete mode, and every
 * editing action requires the is_open extra to equal "1".
 */
package net.tordavan.app.danpin.ui.scene;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.RecycleViewDivider;
import net.tordavan.app.danpin.adapter.scene_equipment_adapter.SceneEquipmentRecyclerViewAdapter;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentList;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.Scene;
import net.tordavan.app.danpin.events.ChooseEquipmentEvent;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpConfirmOneBtnDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SceneConfigureActivity extends BaseActivity {


    @BindView(R.id.topbar)
    DpTopbarView topbar;
    @BindView(R.id.configure_scene_rv)
    RecyclerView configureSceneRv;
    SceneEquipmentRecyclerViewAdapter adapter;
    DpEquipment equipment = null;
    /**
     * Working list shown by the adapter. Its order, which dragging changes, becomes each Scene's
     * 1-based sort number on save and the order in which entries are synced over the socket.
     */
    private List<DpEquipment> equipmentList = new ArrayList<>();
    /**
     * Rebuilt on every save from equipmentList and serialized to JSON for the server.
     */
    private List<Scene> scenes = new ArrayList<>();
    private String TAG = "SceneConfigureActivity";
    /**
     * Number of entries to sync, set from the size of equipmentList in onSave.
     */
    int count;
    /**
     * Number of entries already sent over the socket, which is also the 1-based index passed to
     * scene_socket for the entry just sent.
     */
    int current;
    String hardware_id;
    String hardware_no;
    String scene_num;
    String is_open;
    String type;
    public boolean has_select = false;
    private Bundle bundle = new Bundle();
    List<String> list = new ArrayList<>();

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    private String mParam1 = "";
    private String mParam2 = "";
    private LinearLayout load_empty_equipment_ll;
    /**
     * setData sets this only from the batch it is given, so it reflects that batch rather than the
     * whole list.
     */
    private boolean hasEquipment;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Progress dialog for the socket sync; its button or cancelling it finishes the activity.
     */
    DpConfirmOneBtnDialog dpConfirmOneBtnDialog;
    @BindView(R.id.add_scene_ll)
    LinearLayout addSceneLl;
    /**
     * Type string sent with the current entry; for "dide" entries it is derived from the status
     * format.
     */
    private String equipment_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_configure);
        // Binding must come before initView, which configures topbar and the RecyclerView.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initView runs before getData because getData may show load_empty_equipment_ll, which
        // initView looks up.
        initView();
        getData();
        registerSocketBroadCast();
    }

    /**
     * Reads the scene identity from the intent. In "editscene" mode it asks the server for the
     * scene's existing entries, and the reply comes back through onApiSuccess. Expects the type
     * and hardware_type extras to be present.
     */
    private void getData() {
        type = getIntent().getStringExtra("type");
        scene_num = getIntent().getStringExtra("scene_num");
        hardware_id = getIntent().getStringExtra("hardware_id");
        hardware_no = getIntent().getStringExtra("hardware_no");

        LogUtils.d("hardware_no:" + hardware_no);

        // Writes a process-wide static, so the choice is visible to any other code reading
        // Constant.HARDERWARE_TYPE.
        if (getIntent().getStringExtra("hardware_type").equals("host")) {
            Constant.HARDERWARE_TYPE = "host";
        } else {
            Constant.HARDERWARE_TYPE = "";
        }
        // A new scene starts with no entries, so only the empty placeholder is shown.
        if (getIntent().getStringExtra("type").equals("editscene"))
            ac.api.getSceneEquipmentConditionlist(hardware_id, scene_num, this);
        else
            load_empty_equipment_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Appends qualifying entries to equipmentList without clearing it. The server path clears
     * first, while entries from the chooser event are added to what is already listed. An entry
     * qualifies by one of the listed types, a type containing "liangba", or one of the listed
     * remote kinds.
     */
    private void setData(List<DpEquipment> resposeList) {
        hasEquipment = false;
        for (DpEquipment dpEquipment : resposeList) {
            if ("switch".equals(dpEquipment.getType()) || "rgb".equals(dpEquipment.getType())
                    || "player".equals(dpEquipment.getType())
                    || "inmoto".equals(dpEquipment.getType()) || "outmoto".equals(dpEquipment.getType())
                    || "lockmoto".equals(dpEquipment.getType()) || "dimming".equals(dpEquipment.getType())
                    || "dide".equals(dpEquipment.getType()) || "dide-rgb".equals(dpEquipment.getType())
                    || "dide-wy".equals(dpEquipment.getType()) || "jack".equals(dpEquipment.getType())
                    || "valve".equals(dpEquipment.getType())|| "yuemas".equals(dpEquipment.getType())
                    || "derwen".equals(dpEquipment.getType())|| "anfang".equals(dpEquipment.getType())
                    || "anfang-d".equals(dpEquipment.getType())|| "danhuo".equals(dpEquipment.getType())
                    || "centralac".equals(dpEquipment.getType()) || dpEquipment.getType().contains("liangba")
                    || "fresh_air_remote".equals(dpEquipment.getRemote())
                    || "cleaner_remote".equals(dpEquipment.getRemote())
                    || "back_music_remote".equals(dpEquipment.getRemote())
                    || "projector_remote".equals(dpEquipment.getRemote())
                    || "power_amp_remote".equals(dpEquipment.getRemote())
                    || "box_remote".equals(dpEquipment.getRemote())
                    || "dvd_remote".equals(dpEquipment.getRemote())
                    || "bluray_remote".equals(dpEquipment.getRemote())
                    || "tv_remote".equals(dpEquipment.getRemote())
                    || "air_condition_remote".equals(dpEquipment.getRemote())) {
                equipmentList.add(dpEquipment);
                hasEquipment = true;
            }
        }

        if (hasEquipment)
            load_empty_equipment_ll.setVisibility(View.GONE);
        else
            load_empty_equipment_ll.setVisibility(View.VISIBLE);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSuccess(ResultObj mResultObj) {
        LogUtils.d("mResultObj:" + mResultObj.getPackatStr());
        if (ac.resultUtil.isOffLine(mResultObj)) {
            hideLoadingDlg();
            finish();
        }
        if (mResultObj.getPackatStr().contains("scdat") && mResultObj.getPackatStr().contains("ok") && count > current) {
            // The first ack shows the dialog. Later acks rewrite its text with current/count, such
            // as "2/3" on the second ack of three.
            if (dpConfirmOneBtnDialog.isShowing()) {
                dpConfirmOneBtnDialog.setMessageText(getString(R.string.save_success_and_sync) + " " + current + "/" + count);
            } else {
                dpConfirmOneBtnDialog.show();
            }

            // A "dide" entry's type is chosen by counting the "_"-separated parts of its status:
            // more than two parts, as in "x_y_z", gives "dide-rgb", and fewer gives "dide-wy".
            if (equipmentList.get(current).getType().equals("dide")) {
                String[] status = equipmentList.get(current).getStatus_valve().split("_");
                LogUtils.d("status:" + equipmentList.get(current).getStatus_valve() + " status.length:" + status.length);
                if (status.length > 2) {
                    equipment_type = "dide-rgb";
                } else {
                    equipment_type = "dide-wy";
                }
            } else {
                equipment_type = equipmentList.get(current).getType();
            }
            // current is incremented inside the argument list, so the index passed is 1-based. The
            // entry read with current - 1 is the one at the old value of current.
            ac.deviceControl.scene_socket(hardware_no, equipmentList.size(), ++current,
                    scene_num,
                    equipmentList.get(current - 1).getDelay_time(),
                    equipmentList.get(current - 1).getEquipment_no(),
                    equipment_type, equipmentList.get(current - 1).getStatus_valve());
        } else if (mResultObj.getPackatStr().contains("scdat") && mResultObj.getPackatStr().contains("ok") && count == current) {
            // Only the ack of the final entry, which sends nothing more, ends the sync.
            hideLoadingDlg();
            DpUIHelper.t(SceneConfigureActivity.this, getString(R.string.sync_success));
            finish();
        }
        super.onSuccess(mResultObj);
    }

    @Override
    public void onApiSuccess(DpResult mDpResult, String method) {
        super.onApiSuccess(mDpResult, method);
        LogUtils.i(TAG, "onApiSuccess===" + method);
        /**公共处理**/
        if (mDpResult.isOK()) {
            if ("getSceneEquipmentConditionlist".equals(method)) {
                DpEquipmentList dpEquipmentList = (DpEquipmentList) mDpResult;
                // Clearing first keeps the server list from being appended to entries already on
                // screen.
                equipmentList.clear();
                setData(dpEquipmentList.getContent());
            } else if ("addSceneEquipmentlist".equals(method)) {
                LogUtils.d("addSceneEquipmentlist:" + mDpResult.getStatus() + " error" + mDpResult.getError_code());
                adapter.notifyDataSetChanged();
                DpUIHelper.t(SceneConfigureActivity.this, getString(R.string.save_success));
                topbar.getRight_tv().setVisibility(View.GONE);
                topbar.getRight_ib().setVisibility(View.GONE);
                // Starting from zero, the save result starts the socket sync with the first entry,
                // and onSuccess sends the rest as acks arrive. With a count of zero nothing is
                // sent.
                current = 0;
                if (count > current) {
                    if (equipmentList.get(current).getType().equals("dide")) {
                        String[] status = equipmentList.get(current).getStatus_valve().split("_");
                        LogUtils.d("status:" + equipmentList.get(current).getStatus_valve() + " status.length:" + status.length);
                        if (status.length > 2) {
                            equipment_type = "dide-rgb";
                        } else {
                            equipment_type = "dide-wy";
                        }
                    } else {
                        equipment_type = equipmentList.get(current).getType();
                    }
                    ac.deviceControl.scene_socket(hardware_no, equipmentList.size(), ++current,
                            scene_num,
                            equipmentList.get(current - 1).getDelay_time(),
                            equipmentList.get(current - 1).getEquipment_no(),
                            equipment_type, equipmentList.get(current - 1).getStatus_valve());
                }
            } else if ("deleteSceneEquipmentlist".equals(method)) {
                // The server has confirmed the removal, so delete mode ends and the selected
                // entries are dropped locally as well.
                setEdit();
                LogUtils.d("addSceneEquipmentlist:" + mDpResult.getStatus() + " error" + mDpResult.getError_code());
                deleteEquipment();
            }
        } else {
            ac.handleErrorCodeToLogin(_activity, mDpResult.error_code);
        }
    }

    /**
     * Used in delete mode: the top-right button asks to delete the selected entries.
     */
    View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!is_open.equals("1") ) {
                DpUIHelper.t(SceneConfigureActivity.this._activity, getString(R.string.unable_edit));
            } else {
                onDelete();
            }
        }
    };

    /**
     * Used in edit mode: the top-right button switches into delete mode.
     */
    View.OnClickListener deleteListenerTips = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!is_open.equals("1") ) {
                DpUIHelper.t(SceneConfigureActivity.this._activity, getString(R.string.unable_edit));
            } else {
                setClear();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Enters delete mode by setting the shared flag, swapping the top-right button to the delete
     * action, and redrawing the list.
     */
    private void setClear() {
        Constant.DELETE = "true";
        topbar.setRightImageButton(R.drawable.scene_delete, deleteListener);
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves delete mode and restores the edit button; called before saving and after a server
     * delete.
     */
    private void setEdit() {
        Constant.DELETE = "false";
        topbar.setRightImageButton(R.drawable.area_edit, deleteListenerTips);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one Scene per entry in list order and posts them all as JSON, setting count to the
     * list size for the later sync. It stops at the first entry that has no status, toasting that
     * entry's title and scrolling to it, so nothing is posted while any entry is unset.
     */
    private void onSave() {
        scenes.clear();
        int k = 0;
        for (DpEquipment equipment : equipmentList) {
            // k is incremented first, which gives a 1-based sort number. For the third entry k is
            // 3, and --k turns it back into the 0-based row 2 for scrolling.
            k++;
            String scene_id = "";
            if (equipment.getStatus_valve() == null) {
                DpUIHelper.t(_activity, getString(R.string.scene_condition_tips_3) + equipment.getTitle() + " " + getString(R.string.scene_condition_tips_4));
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) configureSceneRv.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(--k, 0);
                return;
            }
            // A non-empty stored scene id is reused only when editing an existing scene; otherwise
            // the id stays empty.
            if (type.equals("editscene")) {
                if (equipment.getScene_id() != null) {
                    if (!equipment.getScene_id().equals("")) {
                        scene_id = equipment.getScene_id();
                    }
                }
            }
            Scene scene = new Scene(scene_id,
                    hardware_no,
                    equipment.getEquipment_no(),
                    equipment.getType(),
                    equipment.getStatus_valve(),
                    "",
                    scene_num,
                    equipment.getDelay_time(),
                    k + "",
                    "1");
            scenes.add(scene);
        }
        count = equipmentList.size();
        // With no entries nothing is posted and a hint is shown instead.
        if (count == 0) {
            DpUIHelper.t(_activity, getString(R.string.scene_add_condition_tips1));
        } else {
            ac.api.addSceneEquipmentlist(new Gson().toJson(scenes), SceneConfigureActivity.this);
            LogUtils.d("new Gson().toJson(scenes):" + new Gson().toJson(scenes));
        }
    }


    /**
     * Back first leaves delete mode; only a back press in edit mode closes the screen.
     */
    private void back() {
        if (Constant.DELETE.equals("true")) {
            setEdit();
        } else
            finish();
    }

    /**
     * Sets up the top bar, the sync dialog, the adapter and drag-to-reorder. When is_open is not
     * "1", the save, edit and add controls are hidden and dragging is never attached.
     */
    private void initView() {
        load_empty_equipment_ll = findViewById(R.id.load_empty_equipment_ll);
        // The static flag outlives activities, so it is reset to edit mode every time this screen
        // is created.
        Constant.DELETE = "false";
        is_open = getIntent().getStringExtra("is_open");
        topbar.setTitle(getString(R.string.scene_configure_title))
                .setLeft_tv_gone()
                .setLeftImageButton(R.drawable.dp_ic_back_green, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        back();
                    }
                }).setRightText(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_open.equals("1") ) {
                    DpUIHelper.t(SceneConfigureActivity.this._activity, getString(R.string.unable_edit));
                } else {
                    // Save leaves delete mode first, then validates and posts.
                    setEdit();
                    onSave();
                }
            }
        }).setRightImageButton(R.drawable.area_edit, deleteListenerTips);
        dpConfirmOneBtnDialog = new DpConfirmOneBtnDialog(_activity, R.style.confirm_dialog);
        // The message is built from count and current at creation time, and onSuccess rewrites it
        // during the sync.
        dpConfirmOneBtnDialog.config(_activity.getString(R.string.warm_prompt), getString(R.string.save_success_and_sync) + " " + current + "/" + count, getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        adapter = new SceneEquipmentRecyclerViewAdapter(SceneConfigureActivity.this, equipmentList, mParam1, mParam2) {
            @Override
            public void getRGBPosition(int position) {
                // Remembers the row the adapter reports so that onActivityResult can write the
                // chosen color into that entry.
                SceneConfigureActivity.this.position = position;
                LogUtils.d("SceneEquipmentRecyclerViewAdapter getRGBPosition:" + position);

            }

            @Override
            public void setTip(String msg) {

            }
        };
        adapter.setOnItemClickLinster(new SceneEquipmentRecyclerViewAdapter.OnItemClickLinster() {
            @Override
            public void onItemClick(View v, int pos) {
            }
        });
        //设置布局管理器
        configureSceneRv.setLayoutManager(new LinearLayoutManager(this));
        //设置分割线
        configureSceneRv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 5, getResources().getColor(R.color.dp_gray_light)));

        //设置适配器
        configureSceneRv.setAdapter(adapter);
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // A swipe flag of zero disables swiping, so rows can only be dragged up or down.
                final int swipeFlags = 0;
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Moves one row by adjacent swaps so the rows in between shift by one. Dragging
                // from 0 to 2 swaps 0,1 and then 1,2, which leaves the old row 0 at 2 and the old
                // rows 1 and 2 at 0 and 1.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(equipmentList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(equipmentList, i, i - 1);
                    }
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            /**
             * 长按选中Item的时候开始调用
             * 长按高亮
             */
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Any non-idle state, such as the start of a drag, highlights the row and vibrates
                // for 70 ms.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.dp_gray_light_2));
//                    Vibrate for 70 milliseconds震动70毫秒
                    Vibrator vib = (Vibrator) ac.getSystemService(Context.VIBRATOR_SERVICE);
                    vib.vibrate(70);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            /**
             * 手指松开的时候还原
             */
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Restores the white row background once the row is released.
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.dp_white));
            }

        });
        if (!is_open.equals("1") ) {
            topbar.getRight_tv().setVisibility(View.GONE);
            topbar.getRight_ib().setVisibility(View.GONE);
            addSceneLl.setVisibility(View.GONE);
        } else {
            mItemTouchHelper.attachToRecyclerView(configureSceneRv);
        }


    }

    String scene_ids = "";

    /**
     * Asks for confirmation, then collects the scene ids of selected entries that have a non-empty
     * scene number. If any are collected, the server deletes them first and local removal follows
     * in onApiSuccess. If none are collected, selected entries are removed locally at once, and
     * with no selection a hint is shown.
     */
    private void onDelete() {
        // Reset so that ids from an earlier attempt do not carry over.
        scene_ids = "";
        DpConfirmDialog.makeText(_activity, getString(R.string.warm_prompt),
                getString(R.string.timer_task_all_delete_tips), getString(R.string.delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int help = 0;
                        for (DpEquipment equipmentList : equipmentList) {
                            if (equipmentList.isSelect()) {
                                help++;
                            }

                            if (equipmentList.getScene_num() != null) {
                                if (equipmentList.isSelect() && !equipmentList.getScene_num().equals("")) {
                                    scene_ids += equipmentList.getScene_id() + ",";
                                }
                            }
                        }
                        if (scene_ids.length() > 0) {
                            // Drops the trailing comma, so "a,b," becomes "a,b".
                            ac.api.deleteSceneEquipmentlist(scene_ids.substring(0, scene_ids.length() - 1), SceneConfigureActivity.this);
                        } else {
                            if (help == 0) {
                                DpUIHelper.t(_activity, getString(R.string.scene_delete_tips2_2));
                            } else {
                                deleteEquipment();
                            }
                        }
                    }
                });
    }

    /**
     * Removes entries through the iterator, because removing from the list inside a for-each loop
     * throws ConcurrentModificationException.
     */
    private void deleteEquipment() {
        Iterator<DpEquipment> iter = equipmentList.iterator();
        while (iter.hasNext()) {
            if (iter.next().isSelect()) {
                iter.remove();
            }
        }
        DpUIHelper.t(SceneConfigureActivity.this, getString(R.string.delete_success));

        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.add_scene_ll)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_scene_ll:
                if (!is_open.equals("1") ) {
                    DpUIHelper.t(SceneConfigureActivity.this._activity, getString(R.string.unable_edit));
                } else {
                    addEquipment();
                }
                break;
        }
    }


    private void addEquipment() {
        Bundle bundle = new Bundle();
        bundle.putString("hardware_id", hardware_id);
        // Opens ChooseSceneEquipmentActivity with only the hardware id in its bundle.
        DpUIHelper.jump(SceneConfigureActivity.this, ChooseSceneEquipmentActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void eventHostTitle(ChooseEquipmentEvent event) {
        setData(event.getDpEquipmentLists());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Sends the back key through back() so it also leaves delete mode first; returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Row index last reported by the adapter's getRGBPosition.
     */
    private int position;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    String mColorValue = data.getStringExtra("colorValue");
                    equipmentList.get(position).setStatus_valve(mColorValue);
                    adapter.notifyDataSetChanged();

                }
                break;
        }
    }
}
