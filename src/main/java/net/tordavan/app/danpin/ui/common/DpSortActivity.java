/*
 * onCreate requests the scene list, and the reply fills sceneList with the scenes of the gateway
 * whose id matches the hardware_id extra. Dragging rows up or down reorders sceneList in place
 * through ItemTouchHelper, so at save time the list order matches the screen order. save turns
 * that order into two comma-separated strings and sends them. The success reply shows a message,
 * posts UpdateSceneEvent and finishes. Swiping does nothing.
 */
package net.tordavan.app.danpin.ui.common;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.CommonAdapter;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpSceneListBean;
import net.tordavan.app.danpin.bean.DpSceneListBean.ContentBean.SceneBean;
import net.tordavan.app.danpin.events.UpdateSceneEvent;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;

/**
 * Reorders the scenes of the gateway "hardware_id": a scene is dragged to its place after a long
 * press, and save sends every scene id with its new 1-based position.
 */
public class DpSortActivity extends BaseActivity {
    private DpTopbarView topbar;
    private RecyclerView sortRv;
    private CommonAdapter<SceneBean> adapter;
    /**
     * Shared by the adapter, the drag callback and save. It is cleared and refilled in place so
     * the adapter keeps the same list.
     */
    private List<SceneBean> sceneList = new ArrayList<>();
    /**
     * Compared as text with each gateway's id in the scene-list reply.
     */
    private String hardware_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_sort);
        hardware_id = getIntent().getStringExtra("hardware_id");
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(getString(R.string.sort))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                });
        initView();
        ac.api.getSmartSceneList(this);
    }

    private void initView() {
        sortRv = (RecyclerView) findViewById(R.id.sort_rv);
        adapter = new CommonAdapter<SceneBean>(this, R.layout.dp_item_sort, sceneList) {
            @Override
            public void setData(ViewHolder holder, SceneBean scene) {
                holder.setImageResource(R.id.icon, ac.deviceControl.getResource("scene_" + scene.getIco_num()));
                holder.setText(R.id.title, scene.getScene_title());
            }
        };
        sortRv.setLayoutManager(new LinearLayoutManager(this));
        sortRv.setAdapter(adapter);
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Rows can be dragged up and down only. The zero swipe flags turn off swiping.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                // Moving from 0 to 2 swaps (0,1) and then (1,2), so [A,B,C] becomes [B,A,C] and
                // then [B,C,A]. A ends at 2 and the rows between shift up by one.
                int toPosition = target.getAdapterPosition();
                // Adjacent swaps keep the list in the order notifyItemMoved shows.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(sceneList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(sceneList, i, i - 1);
                    }
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
                // Returning true confirms the move, so the next drag step starts from the new
                // position.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(sortRv);
    }

    /**
     * Sends the scene ids and their positions in list order, for example "12,9,15" and "1,2,3".
     */
    private void save() {
        // With no scenes there is nothing to send, so the screen just closes.
        if (sceneList.isEmpty()) {
            finish();
            return;
        }
        StringBuilder ids = new StringBuilder();
        StringBuilder positions = new StringBuilder();
        // Positions are the 1-based list indexes, so three scenes always give "1,2,3" whatever
        // their ids.
        for (int i = 0; i < sceneList.size(); i++) {
            if (i > 0) {
                ids.append(",");
                positions.append(",");
            }
            ids.append(sceneList.get(i).getScene_id());
            positions.append(i + 1);
        }
        // The reply arrives in onApiSuccess under "updateScenePosition".
        ac.api.updateScenePosition(ids.toString(), positions.toString(), this);
    }

    @Override
    public void onApiSuccess(DpResult result, String apiName) {
        super.onApiSuccess(result, apiName);
        if (result.isOK()) {
            if ("getSmartSceneList".equals(apiName)) {
                // The list holds the scenes of every gateway; only this gateway's are sorted here.
                sceneList.clear();
                for (DpSceneListBean.ContentBean hardware : ((DpSceneListBean) result).getContent()) {
                    // String.valueOf lets the id compare as text. A null hardware_id extra matches
                    // nothing and leaves the list empty.
                    if (String.valueOf(hardware.getHardware_id()).equals(hardware_id) && hardware.getScene() != null) {
                        sceneList.addAll(hardware.getScene());
                    }
                }
                // A full refresh, because the whole list was replaced.
                adapter.notifyDataSetChanged();
            } else if ("updateScenePosition".equals(apiName)) {
                DpUIHelper.t(_activity, getString(R.string.save_success));
                EventBus.getDefault().post(new UpdateSceneEvent());
                finish();
            }
        } else {
            // Failed replies to either request go to the shared error-code handling.
            ac.handleErrorCodeToLogin(_activity, result.error_code);
        }
    }
}
