/*
 * Shows the hardware's scenes, each with a checkbox, and records one of them into a Bundle that
 * the host reads through getBundle. onCreateView binds the views, registers for API callbacks,
 * builds the adapter and requests the scene list. onApiSuccess copies a "getSceneList" reply into
 * the adapter's list and refreshes it. The scene whose number equals param1 is pre-checked and
 * recorded when it is bound. Tapping a row unchecks the visible checkboxes, checks the tapped one
 * and records that scene.
 */
package net.tordavan.app.danpin.ui.task;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.CommonAdapter;
import net.tordavan.app.danpin.adapter.common.OnItemClickListener;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.bean.DpLinkSceneBean;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.utils.LogUtils;

public class LinkageSceneFragment extends BaseFragment {
  @BindView(R.id.timer_tips)
  TextView timerTips;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  Unbinder unbinder;
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private CommonAdapter<DpLinkSceneBean.LinkSceneBean> commonAdapter;
  private String mParam1;
  private String mParam2;
  private OnFragmentInteractionListener mListener;
  private String TAG = "LinkageSceneFragment";
  /**
   * The adapter holds this same instance, so onApiSuccess clears and refills it in place.
   */
  private List<DpLinkSceneBean.LinkSceneBean> dpEquipmentList = new ArrayList<>();

  /**
   * Checked state keyed by adapter position. The checkbox listener clears it before storing one
   * entry, so it holds at most one position at a time.
   */
  private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
  private Bundle bundle = new Bundle();
  /**
   * Set to true when a scene is recorded, either by the pre-selection or by a tap. This class
   * never sets it back to false.
   */
  private boolean has_select = false;

  public static LinkageSceneFragment newInstance(String param1, String param2) {
    LinkageSceneFragment fragment = new LinkageSceneFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  public LinkageSceneFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mParam1 = getArguments().getString(ARG_PARAM1);
      mParam2 = getArguments().getString(ARG_PARAM2);

    }
    LogUtils.i(TAG, "mParam1:" + mParam1);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_linkage_scene, container, false);
    // Views must be bound before initView uses recyclerView and timerTips. The scene request goes
    // out after the adapter exists, so onApiSuccess can refresh it.
    unbinder = ButterKnife.bind(this, view);

    ac.api.getInfo(this);
    initView();
    initDate();
    return view;

  }

  @Override
  public void onApiSuccess(DpResult dpResult, String action) {
    super.onApiSuccess(dpResult, action);
    Log.i("onResponse", dpResult.getError_code() + " msg:" + dpResult.getStatus());
    if (dpResult.isOK()) {
      if ("getSceneList".equals(action)) {
        // The cast relies on the "getSceneList" reply being a DpLinkSceneBean.
        DpLinkSceneBean dpLinkSceneBean = (DpLinkSceneBean) dpResult;
        Log.i("onResponse", dpResult.getError_code() + " msg:" + dpLinkSceneBean.toString());
        dpEquipmentList.clear();
        dpEquipmentList.addAll(dpLinkSceneBean.getContent());
        commonAdapter.notifyDataSetChanged();
      }

    } else {
      // A result that is not OK passes its error code to the app-level handler, together with the
      // host activity.
      ac.handleErrorCodeToLogin(_activity, dpResult.error_code);
    }
  }

  private void initDate() {
    ac.api.getSceneList(Constant.TANK_HARDWARE, this);
  }

  private void initView() {
    LogUtils.i("onResponse", "Logtrue");
    commonAdapter = new CommonAdapter<DpLinkSceneBean.LinkSceneBean>(getContext(),
        R.layout.linkage_scene_fragment_item, dpEquipmentList) {
      @Override
      public void setData(final ViewHolder holder, final DpLinkSceneBean.LinkSceneBean dpEquipment) {
        ((CheckBox) holder.getView(R.id.conditionTogBtn)).setOnCheckedChangeListener(null);
        // For the preset scene, a position with no stored entry defaults to true. Before any
        // toggle, get(pos, true) returns true and the box shows checked.
        if (dpEquipment.getSceneNum().equals(mParam1)) {
          LogUtils.i(TAG, "setcheck:" + mSelectedPositions.get(holder.getPosition(), true));
          ((CheckBox) holder.getView(R.id.conditionTogBtn))
              .setChecked(mSelectedPositions.get(holder.getPosition(), true));
          timerTips.setText(getString(R.string.timer_task_linkage_execute) + dpEquipment.getTitle() + " "
              + getString(R.string.timer_task_linkage_line_up_execute));
          has_select = true;
          // Blanking mParam1 stops the preset branch from matching this scene again on later
          // binds, so the preset is recorded only once.
          mParam1 = "";
          getLinkInfo(dpEquipment.getTitle(), dpEquipment.getEquipmentNo(), dpEquipment.getSubtitle(),
              dpEquipment.getIco_num(), dpEquipment.getSceneNum(), "scene");
        } else {
          ((CheckBox) holder.getView(R.id.conditionTogBtn))
              .setChecked(mSelectedPositions.get(holder.getPosition()));
        }

        ((CheckBox) holder.getView(R.id.conditionTogBtn))
            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Keeps only the latest change. After the clear, the map holds one position with its
            // new state, and the tips text names the last toggled scene, even if that scene was
            // unchecked.
            mSelectedPositions.clear();
            mSelectedPositions.put(holder.getPosition(), isChecked);
            timerTips.setText(getString(R.string.timer_task_linkage_execute) + dpEquipment.getTitle() + " "
                + getString(R.string.timer_task_linkage_line_up_execute));
          }
        });
        holder.setText(R.id.title, dpEquipment.getTitle());
        // The icon is looked up by name among the app package's drawables. For example, ico_num
        // "3" gives "scene_3". getIdentifier returns 0 when no drawable has that name.
        String mIconName = "scene_" + dpEquipment.getIco_num();
        holder.setImageResource(R.id.icon,
            getResources().getIdentifier(mIconName, "drawable", ac.getPackageName()));

      }
    };
    recyclerView.setAdapter(commonAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    commonAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(ViewGroup viewGroup, View view, Object o, int position) {
        // Only rows that are currently attached as children of the RecyclerView are unchecked.
        // Each setChecked call that changes a state fires that box's listener, which updates
        // mSelectedPositions and the tips text.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
          ((CheckBox) viewGroup.getChildAt(i).findViewById(R.id.conditionTogBtn))
              .setChecked(false);
        }
        ((CheckBox) view.findViewById(R.id.conditionTogBtn)).setChecked(true);
        has_select = true;
        // position indexes dpEquipmentList, which is the list the adapter displays.
        DpLinkSceneBean.LinkSceneBean linkSceneBean = dpEquipmentList.get(position);
        LogUtils.i("lll", "title=" + linkSceneBean.getTitle());

        getLinkInfo(linkSceneBean.getTitle(), linkSceneBean.getEquipmentNo(), linkSceneBean.getSubtitle(),
            linkSceneBean.getIco_num(), linkSceneBean.getSceneNum(), "scene");


      }

      @Override
      public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
        // Returning false leaves long clicks unconsumed.
        return false;
      }
    });
  }

  /**
   * Uses the same keys as the equipment fragment's bundle. Here values carries the scene number,
   * and type is always "scene".
   */
  private void getLinkInfo(String title, String id, String othertitle, String ioc, String values, String type) {
    bundle.putString("title", title);
    bundle.putString("id", id);
    bundle.putString("othertitle", othertitle);
    bundle.putString("icon", ioc);
    bundle.putString("values", values);
    bundle.putString("type", type);
    bundle.putBoolean("has_select", has_select);


  }

  /**
   * Unlike the equipment fragment, this does not rescan. The bundle stays empty until a scene is
   * recorded by the preset or by a tap.
   */
  public Bundle getBundle() {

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
    // Clears the view fields bound in onCreateView. Calling unbind a second time throws.
    unbinder.unbind();
  }

  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }
}
