/*
 * Shows one host's equipment as a fixed list that can be reordered. The DpHost arrives as a
 * serialized argument from newInstance and is read back in onCreate. onCreateView binds the views,
 * builds the adapters and copies the host's content into the list the adapter shares. Refresh and
 * load-more are turned off, so the only change after that is drag-and-drop reordering. A long
 * press arms it through the canDrag flag, and an ItemTouchHelper carries it out on up and down
 * moves. The host context must implement OnFragmentInteractionListener.
 */
package net.tordavan.app.danpin.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.CommonAdapter;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpHost;
import net.tordavan.app.danpin.utils.LogUtils;

public class AllEquipmentFragmentView extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private DpHost mParam1;
    private String mParam2;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Shared by all rows: set by a long press and consumed by the next ACTION_DOWN on any row.
     */
    private boolean canDrag;

    private OnFragmentInteractionListener mListener;
    @BindView(R.id.lrecyclerview)
    LRecyclerView rvProject;
    Unbinder unbinder;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * The same list object backs mAdapter, so it is changed in place and never replaced.
     */
    private ArrayList<DpEquipment> resultContentBeanList = new ArrayList<>();
    private CommonAdapter<DpEquipment> mAdapter;

    public AllEquipmentFragmentView() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment AllEquipmentFragmentView.
     */
    public static AllEquipmentFragmentView newInstance(DpHost param1, String param2) {
        AllEquipmentFragmentView fragment = new AllEquipmentFragmentView();
        Bundle args = new Bundle();
        // Stored under ARG_PARAM1 and read back in onCreate; onCreateView relies on it being
        // present.
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads mParam1, so the arguments built by newInstance are required.
        if (getArguments() != null) {
            mParam1 = (DpHost) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            LogUtils.d("AllEquipmentFragmentView onCreate" + mParam1.toString());
        }
    }
    /**
     * Replaces the list contents with the host's content and tells the wrapping adapter to redraw.
     * mLRecyclerViewAdapter must already exist, so initView runs first.
     */
    private void initData(DpHost result) {
        resultContentBeanList.clear();
        resultContentBeanList.addAll(result.getContent());
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_all_equipment_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must come before initData, which notifies the adapter built here.
        initView();
        initData(mParam1);
        LogUtils.d("AllEquipmentFragmentView onCreateView" + mParam1.toString());
        return view;
    }
    private void initView() {
        // Binds each row: the title and subtitle text, a touch hook that starts a pending drag,
        // and an icon chosen by ico, ico_num and type.
        mAdapter = new CommonAdapter<DpEquipment>(_activity, R.layout.dp_item_equipment, resultContentBeanList) {
            @Override
            public void setData(ViewHolder holder, DpEquipment dpEquipment) {
                holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Returning false lets the touch carry on to the row's own click and
                        // long-click handling. The long press that set canDrag has already passed
                        // its ACTION_DOWN, so the drag starts on a later press. Clearing the flag
                        // there means one long press starts exactly one drag.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            if (canDrag) {
                                canDrag = false;
                                mItemTouchHelper.startDrag(holder);
                            }
                        }
                        return false;
                    }
                });
                holder.setText(R.id.title, dpEquipment.getTitle());
                holder.setText(R.id.content, dpEquipment.getSubtitle());
                // A non-empty ico together with ico_num "8" loads a remote image named by ico.
                // Every other case uses a local resource looked up by a name built from type and
                // ico_num.
                if (!TextUtils.isEmpty(dpEquipment.getIco()) && "8".equals(dpEquipment.getIco_num())) {
                    holder.setImageWithUrl(R.id.icon, "http://app.example/HOMEPRO/file/" + dpEquipment.getIco());
                } else {
                    // The humit, air and light types share the Constant.SENSOR prefix, and
                    // juku_camera and juku_maoyan share one fixed prefix. Any other type uses its
                    // own name; for example, type "switch" with ico_num "2" gives the name
                    // "switch_2".
                    if (dpEquipment.getType().equals("humit") || dpEquipment.getType().equals("air") || dpEquipment.getType().equals("light"))
                        holder.setImageResource(R.id.icon, ac.deviceControl.getResource(Constant.SENSOR + "_" + dpEquipment.getIco_num()));
                    else if (dpEquipment.getType().equals("juku_camera") || dpEquipment.getType().equals("juku_maoyan")) {
                        holder.setImageResource(R.id.icon, ac.deviceControl.getResource("yikangmaoyan" + "_" + dpEquipment.getIco_num()));
                    } else
                        holder.setImageResource(R.id.icon, ac.deviceControl.getResource(dpEquipment.getType() + "_" + dpEquipment.getIco_num()));
                }
            }
        };
        // Wraps mAdapter; the wrapper puts a header row ahead of the items, which shifts the
        // adapter positions.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mLRecyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int i) {
                // Only arms the drag; isLongPressDragEnabled returns false, so ItemTouchHelper
                // never starts one by itself.
                canDrag = true;
            }
        });
        rvProject.setAdapter(mLRecyclerViewAdapter);
        rvProject.setLayoutManager(new LinearLayoutManager(_activity));
        rvProject.setItemAnimator(new DefaultItemAnimator());
        // The list only ever holds the host passed in, so pull-to-refresh and load-more are both
        // off.
        rvProject.setPullRefreshEnabled(false);
        rvProject.setLoadMoreEnabled(false);
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Allows up and down drags only; the swipe flags are 0, so rows cannot be swiped
                // away.
                return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Adapter positions count the header, so list indices are one lower. Dragging from
                // adapter position 3 onto 4 swaps list entries 2 and 3, while notifyItemMoved
                // keeps using the adapter positions.
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                // 列表位置减去头部占用的一位
                Collections.swap(resultContentBeanList, fromPosition - 1, toPosition - 1);
                mLRecyclerViewAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                if (i != 0) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, i);
            }

            //关闭长按拖拽，由长按事件手动开始拖拽
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            //手指松开触发
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // A background color of 0 is fully transparent, which clears any highlight once
                // the finger is lifted.
                viewHolder.itemView.setBackgroundColor(0);
            }
        });
        // Attaching here hooks the drag callbacks to rvProject; startDrag in the row touch
        // listener depends on it.
        mItemTouchHelper.attachToRecyclerView(rvProject);
    }
    /**
     * Passes the uri to the host activity when one is attached, and does nothing after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnFragmentInteractionListener makes attaching throw a
        // RuntimeException.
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
        // Clears rvProject; unbinding a second time makes the binding throw IllegalStateException.
        unbinder.unbind();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
