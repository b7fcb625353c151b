/*
 * Lists the hardware's devices that can be linked to a task and packs the details of the item
 * marked selected into a Bundle that the host reads through getBundle. onCreateView binds the
 * views, registers the fragment for API callbacks, creates the presenter, builds the adapter and
 * asks the presenter for the device list. onInitFinished then filters the reply into the adapter's
 * backing list and refreshes the adapter. getBundle rescans the list each time it is called. The
 * host context must implement OnFragmentInteractionListener, or attaching fails.
 */
package net.tordavan.app.danpin.ui.task;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.link_equipment_adapter.LinkEquipmentRecyclerViewAdapter;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentList;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.mvp.presenter.EquipmentTaskPresenter;
import net.tordavan.app.danpin.mvp.presenter.EquipmentTaskPresenterImpl;
import net.tordavan.app.danpin.mvp.view.EquipmentTaskView;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;

public class LinkageEquipmentFragment extends BaseFragment implements EquipmentTaskView {
    @BindView(R.id.link_RecyclerView)
    RecyclerView linkRecyclerView;
    @BindView(R.id.select_tips)
    TextView selectTips;
    Unbinder unbinder;
    LinkEquipmentRecyclerViewAdapter adapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * Set by getEquipment and not cleared at the start of a scan, so once an item has been found
     * it stays non-null for later calls.
     */
    DpEquipment equipment = null;
    /**
     * The same instance is passed to the adapter, so onInitFinished must clear and refill it in
     * place rather than replace it.
     */
    private List<DpEquipment> equipmentList = new ArrayList<>();
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String TAG = "LinkageEquipmentFragment";

    private OnFragmentInteractionListener mListener;
    EquipmentTaskPresenter equipmentTaskPresenter;
    /**
     * True only when the latest getEquipment scan found an item whose isSelect() is true. It is
     * copied into the bundle as "has_select".
     */
    public boolean has_select = false;
    /**
     * A single Bundle reused across calls. getLinkInfo overwrites its keys, so values from an
     * earlier pick stay until they are replaced.
     */
    private Bundle bundle = new Bundle();
    List<String> list = new ArrayList<>();

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Stores the strings as arguments so they survive re-creation of the fragment. param1 and
     * param2 go to the adapter, and param3 is used in onInitFinished to rename item types.
     */
    public static LinkageEquipmentFragment newInstance(String param1, String param2, String param3) {
        LinkageEquipmentFragment fragment = new LinkageEquipmentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    public LinkageEquipmentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_linkage_equipment, container, false);
        // Binding must happen before initView, which uses linkRecyclerView and selectTips. The
        // presenter must exist before getData calls it.
        unbinder = ButterKnife.bind(this, view);
        ac.api.getInfo(this);
        equipmentTaskPresenter = new EquipmentTaskPresenterImpl(this);
        initView();
        getData();
        return view;
    }

    private void getData() {
        // Starts from the shared command map and adds the hardware id before handing it to the
        // presenter, which reports back to this fragment through the EquipmentTaskView callbacks.
        Map values = ac.getCommandMap();
        values.put("hardware_id", Constant.TANK_HARDWARE);
        equipmentTaskPresenter.getInit(values);
    }

    @Override
    public void onApiSuccess(DpResult dpResult, String action) {
        super.onApiSuccess(dpResult, action);
        LogUtils.i(TAG, "onApiSuccess===" + action);
        if (dpResult.isOK()) {
            if ("getEquipmentlist".equals(action)) {
            }

        } else {
            // A result that is not OK passes its error code to the app-level handler, together
            // with the host activity.
            ac.handleErrorCodeToLogin(_activity, dpResult.error_code);
        }
    }

    private void initView() {
        linkRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The anonymous subclass supplies setTip, so the adapter can set the tips label to a fixed
        // prompt string followed by the title it passes.
        adapter = new LinkEquipmentRecyclerViewAdapter(getActivity(), equipmentList, mParam1, mParam2) {
            @Override
            public void setTip(String title) {
                selectTips.setText(getString(R.string.timer_task_select_equipment_action2) + title);
            }
        };
        adapter.setOnItemClickLinster(new LinkEquipmentRecyclerViewAdapter.OnItemClickLinster() {
            @Override
            public void onItemClick(View view, int postion) {
                // Stores the tapped position in the adapter and then redraws every row, not just
                // the tapped one, so all rows reflect the new position.
                adapter.setSelect_postion(postion);
                adapter.notifyDataSetChanged();
                LogUtils.i("lll", "onItemClick==" + postion);


            }
        });


        linkRecyclerView.setAdapter(adapter);
    }

    private String getValues(DpEquipment dpEquipment) {
        // Returns getRemote() whichever way the condition falls. When remote is non-empty, getType
        // must be non-null, or the equals call throws.
        if ((!TextUtils.isEmpty(dpEquipment.getRemote())) && (!dpEquipment.getType().equals("rgb")) && (!dpEquipment.getType().equals("dide")))
            return dpEquipment.getRemote();
        return dpEquipment.getRemote();
    }

    public void getEquipment() {
        // Rescans every item on each call. If several items are marked selected, the last one in
        // list order wins.
        has_select = false;
        for (DpEquipment equipmentlist : equipmentList) {
            if (equipmentlist.isSelect()) {
                equipment = equipmentlist;
                has_select = true;
            }
        }
        // With an item found now or kept from an earlier call, its fields are written into the
        // bundle. Otherwise a toast asks the user to choose a device, and the bundle keeps its
        // earlier contents.
        if (equipment != null) {
            String values = getValues(equipment);
            if (equipment.isChecked()) {
                getLinkInfo(equipment.getTitle(), equipment.getEquipment_no(), equipment.getSubtitle(), equipment.getIco_num(), values, equipment.getType());
            } else {
                getLinkInfo(equipment.getTitle(), equipment.getEquipment_no(), equipment.getSubtitle(), equipment.getIco_num(), values, equipment.getType());

            }

        } else {
            DpUIHelper.t(_activity, getString(R.string.link_equipment_tip));
        }


    }

    /**
     * These key names match the ones used by LinkageSceneFragment's getLinkInfo, so both
     * fragments' bundles can be read the same way. The type key here carries the device type.
     */
    private void getLinkInfo(String title, String id, String othertitle, String icon, String values, String type) {
        bundle.putString("title", title);
        bundle.putString("id", id);
        bundle.putString("othertitle", othertitle);
        bundle.putString("icon", icon);
        bundle.putString("values", values);
        bundle.putString("type", type);
        bundle.putBoolean("has_select", has_select);
        LogUtils.i("aaa", "title==" + title + ",id==" + id + ",othertitle==" + othertitle + ",icon ===" + icon + ",values==" + values + ",type=" + type);
    }

    /**
     * Recomputes the selection before returning. The caller gets the fragment's own Bundle
     * instance, which later calls keep overwriting.
     */
    public Bundle getBundle() {
        getEquipment();
        return bundle;
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching throws unless the host context implements the listener interface, so every
        // host activity must implement it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer refers to the detached host. After this,
        // onButtonPressed does nothing.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void showDialog(String msg) {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onInitFinished(DpEquipmentList dpEquipmentList) {
        // Rebuilds the list from the reply and keeps only items whose type matches one of the
        // accepted names exactly or contains "liangba". Everything else is dropped.
        equipmentList.clear();
        for (DpEquipment equipment : dpEquipmentList.getContent()) {
            if ("switch".equals(equipment.getType()) || "rgb".equals(equipment.getType())
                    ||"player".equals(equipment.getType())||"lockmoto".equals(equipment.getType())
                    ||"inmoto".equals(equipment.getType())||"centralac".equals(equipment.getType())
                    || "outmoto".equals(equipment.getType())||"dimming".equals(equipment.getType())
                    ||"jack".equals(equipment.getType())||"valve".equals(equipment.getType())
                    ||"yuemas".equals(equipment.getType())||"derwen".equals(equipment.getType())
                    ||"anfang-d".equals(equipment.getType())||"anfang".equals(equipment.getType())||equipment.getType().contains("liangba")) {
                // A player's remote value is moved into other before remote is blanked, so it is
                // kept. An "anfang" item is renamed "anfang-d", which is the other accepted alarm
                // type. Every kept item then gets an empty remote.
                if ("player".equals(equipment.getType()) ){
                    equipment.setOther(equipment.getRemote());
                }else if("anfang".equals(equipment.getType())){
                equipment.setType("anfang-d");}
                equipment.setRemote("");
                // Renames the item's type to mParam3 when mParam3 contains that type as a
                // substring. For example, with mParam3 "switch2", a "switch" item becomes
                // "switch2", while a "rgb" item keeps its type.
                if (mParam3.contains(equipment.getType()))
                    equipment.setType(mParam3);
                equipmentList.add(equipment);
            }
        }
        // Guards against a reply that arrives before initView has created the adapter. The list is
        // still filled either way.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void changeColor(View v, String color) {

    }
}
