/*
 * Shows, in a list with no pull-to-refresh or load-more, the equipment of one host that belongs to
 * one area. newInstance packs the host and the area id into the arguments, and onCreate reads them
 * back. onCreateView binds the views, builds the adapter chain in initView, and only then fills
 * the list in initData, because initData notifies the wrapper that initView creates. The row
 * adapter reads resultContentBeanList directly, so the rows change only when that list is cleared
 * and refilled. The hosting context must implement OnFragmentInteractionListener, or onAttach
 * throws.
 */
package net.tordavan.app.danpin.mvp.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.CommonAdapter;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpHost;

/**
 * Page of one area in the main pager: the host's equipment whose area id is the one given to
 * newInstance, in the same rows as AllEquipmentFragmentView (its twin for all devices).
 */
public class AreaEquipmentFragmentView extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Host read from the arguments. It stays null if the fragment was created without arguments,
     * and initData then shows an empty list.
     */
    private DpHost mParam1;
    /**
     * Area id of this page.
     */
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed does nothing while the fragment
     * is detached.
     */
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.lrecyclerview)
    LRecyclerView rvProject;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Wrapper around mAdapter that the recycler view actually holds. Change notifications go
     * through it.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Backing list for mAdapter, cleared and refilled in place.
     */
    private ArrayList<DpEquipment> resultContentBeanList = new ArrayList<>();
    private CommonAdapter<DpEquipment> mAdapter;

    public AreaEquipmentFragmentView() {
        // Required empty public constructor
    }

    /**
     * @param param1 the host with its equipment
     * @param param2 the area id of the page
     */
    public static AreaEquipmentFragmentView newInstance(DpHost param1, String param2) {
        AreaEquipmentFragmentView fragment = new AreaEquipmentFragmentView();
        Bundle args = new Bundle();
        // Both values are kept in the arguments so that onCreate can read them back, also when the
        // system re-creates the fragment.
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = (DpHost) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Keeps the host's equipment of this page's area.
     */
    private void initData(DpHost result) {
        // Clearing first means repeated calls do not add duplicates. A null host or null content
        // leaves the list empty.
        resultContentBeanList.clear();
        if (result != null && result.getContent() != null) {
            for (DpEquipment equipment : result.getContent()) {
                // TextUtils.equals treats two nulls as equal, so a page with a null area id
                // matches equipment whose area id is also null.
                if (TextUtils.equals(mParam2, equipment.getArea_id())) {
                    resultContentBeanList.add(equipment);
                }
            }
        }
        // This needs initView to have run, because mLRecyclerViewAdapter is created there. It
        // notifies the wrapper that the recycler view holds, not the inner adapter.
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the all-equipment layout, which holds the LRecyclerView bound below.
        View view = inflater.inflate(R.layout.fragment_all_equipment_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Called after initView so that the adapter exists to be notified.
        initData(mParam1);
        return view;
    }

    private void initView() {
        // The adapter reads resultContentBeanList itself, so initData only has to refill that list
        // and notify.
        mAdapter = new CommonAdapter<DpEquipment>(_activity, R.layout.dp_item_equipment, resultContentBeanList) {
            @Override
            public void setData(ViewHolder holder, DpEquipment dpEquipment) {
                holder.setText(R.id.title, dpEquipment.getTitle());
                holder.setText(R.id.content, dpEquipment.getSubtitle());
                // The first match wins. If there is an ico name and ico_num is "8", a remote image
                // is loaded from the file path. The humit, air and light types use Constant.SENSOR
                // plus "_" plus ico_num. The two camera types share one drawable family. Any other
                // type looks up type_ico_num, for example type "curtain" with ico_num "2" gives
                // "curtain_2".
                if (!TextUtils.isEmpty(dpEquipment.getIco()) && "8".equals(dpEquipment.getIco_num())) {
                    holder.setImageWithUrl(R.id.icon, "http://app.example/HOMEPRO/file/" + dpEquipment.getIco());
                } else if ("humit".equals(dpEquipment.getType()) || "air".equals(dpEquipment.getType()) || "light".equals(dpEquipment.getType())) {
                    holder.setImageResource(R.id.icon, ac.deviceControl.getResource(Constant.SENSOR + "_" + dpEquipment.getIco_num()));
                } else if ("juku_camera".equals(dpEquipment.getType()) || "juku_maoyan".equals(dpEquipment.getType())) {
                    holder.setImageResource(R.id.icon, ac.deviceControl.getResource("yikangmaoyan" + "_" + dpEquipment.getIco_num()));
                } else {
                    holder.setImageResource(R.id.icon, ac.deviceControl.getResource(dpEquipment.getType() + "_" + dpEquipment.getIco_num()));
                }
            }
        };
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        rvProject.setAdapter(mLRecyclerViewAdapter);
        rvProject.setLayoutManager(new LinearLayoutManager(_activity));
        rvProject.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh and load-more are both off because the list is filled only from the host
        // passed in.
        rvProject.setPullRefreshEnabled(false);
        rvProject.setLoadMoreEnabled(false);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast only succeeds when the context implements the listener. Any other host fails
        // here at attach time.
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
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, so rvProject is null until a view is created again.
        unbinder.unbind();
    }

    /**
     * Implemented by the activity that holds this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
