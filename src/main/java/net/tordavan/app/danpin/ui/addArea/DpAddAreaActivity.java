/*
 * Creates a new area or edits an existing one, placing it either at the top level or under an
 * existing top-level area. The launching intent's "area_id" extra picks the mode: "new" means
 * create, and any other value is the id being edited, with the other extras filling in the form.
 * Two option panels toggle through the clickArea and clickInArea flags, and selecting one
 * deselects the other. Opening the nested panel shows a grid and requests the area list;
 * onApiSuccess fills the grid from that list. The topbar's save text calls saveArea, and the
 * is_save flag stops a second submit until a response or a validation failure clears it.
 */
package net.tordavan.app.danpin.ui.addArea;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.CommonAdapter;
import net.tordavan.app.danpin.adapter.common.OnItemClickListener;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpPlot;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpUpdatePlotResult;
import net.tordavan.app.danpin.events.AddAreaEvent;
import net.tordavan.app.danpin.events.EditAreaEvent;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;

public class DpAddAreaActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.topbar)
    DpTopbarView topbar;
    @BindView(R.id.area_name_et)
    EditText areaNameEt;
    @BindView(R.id.add_area_image)
    ImageView addAreaImage;
    @BindView(R.id.add_area_title)
    TextView addAreaTitle;
    @BindView(R.id.add_area_content)
    TextView addAreaContent;
    @BindView(R.id.add_area_button)
    ImageView addAreaButton;
    @BindView(R.id.add_area_ll)
    LinearLayout addAreaLl;
    @BindView(R.id.add_in_area_image)
    ImageView addInAreaImage;
    @BindView(R.id.add_in_area_title)
    TextView addInAreaTitle;
    @BindView(R.id.add_in_area_plot)
    TextView addInAreaPlot;
    @BindView(R.id.add_in_area_content)
    TextView addInAreaContent;
    @BindView(R.id.add_in_area_button)
    ImageView addInAreaButton;
    @BindView(R.id.add_in_area_ll)
    LinearLayout addInAreaLl;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.recyclerView_ll)
    LinearLayout recyclerViewLl;

    /**
     * False means the top-level panel is selected; saveArea reads this to send parent id "0".
     */
    private boolean clickArea = true;
    /**
     * False means the nested panel is selected and its grid is visible; saveArea then needs a
     * chosen parent.
     */
    private boolean clickInArea = true;
    private String hardware_id;
    String bundle_area_id, hardware_no, area_name, type, title;
    Boolean hasChild;
    private List<DpPlot.AreaBean> resultContentBeanList = new ArrayList<>();
    private CommonAdapter<DpPlot.AreaBean> mAdapter;
    /**
     * parent_id and area_id both hold the chosen parent's id once a row is tapped; send_area_id
     * keeps the edited area's own id so getArea results can exclude it, and stays "" when
     * creating.
     */
    String parent_id = "", area_id = "", send_area_id = "";
    /**
     * Gate against duplicate saves: the save click clears it, and each response or failed
     * validation sets it again.
     */
    boolean is_save = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dp_add_area_activity);
        ButterKnife.bind(this);
        initView();
        ac.api.getInfo(this);

    }

    private void initView() {
        // The launching intent must carry extras with an "area_id" string; the literal "new"
        // selects create mode throughout this class.
        bundle_area_id = getIntent().getExtras().getString("area_id");

        if (bundle_area_id.equals("new")) {
            title = getString(R.string.add_area);
            hardware_no = ac.xid;
            hardware_id = ac.hardware_id;
        } else {
            title = getString(R.string.edit_area);
            area_id = bundle_area_id;
            send_area_id = bundle_area_id;
            area_name = getIntent().getExtras().getString("area_name");
            type = getIntent().getExtras().getString("type");
            parent_id = getIntent().getExtras().getString("parent_id");
            // Only read in edit mode; together with type it decides below whether the nested panel
            // stays usable.
            hasChild = getIntent().getBooleanExtra("hasChild", false);
            Log.i("onResponse", "area_name:" + area_name + " type:" + type + " parent_id:" + parent_id);
            areaNameEt.setText(area_name);
            hardware_no = getIntent().getExtras().getString("hardware_no");
            hardware_id = getIntent().getExtras().getString("hardware_id");
        }

        // Passing this as the right-text listener routes the save tap into onClick under
        // R.id.right_tv.
        topbar.setTitle(title).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.save), this);
        // Each bound row whose id matches parent_id is drawn green, and its name is copied into
        // addInAreaPlot, so in edit mode the current parent shows once the list loads.
        mAdapter = new CommonAdapter<DpPlot.AreaBean>(this, R.layout.add_area_item, resultContentBeanList) {
            @Override
            public void setData(ViewHolder holder, DpPlot.AreaBean bean) {
                holder.setTextColor(R.id.id_num, getResources().getColor(R.color.dp_black));
                holder.setText(R.id.id_num, bean.getArea_name());
                String area_id_compare = bean.getArea_id() + "";
                Log.i("onResponse", area_id_compare + " parent_id:" + parent_id);

                // Ids are compared as strings: a bean with area_id 12 becomes "12" and matches a
                // parent_id of "12".
                if (area_id_compare.equals(parent_id)) {
                    holder.setTextColor(R.id.id_num, getResources().getColor(R.color.dp_green));
                    addInAreaPlot.setText(bean.getArea_name());
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Parent candidates are laid out four per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(DpAddAreaActivity.this, 4));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Only the rows currently attached to the RecyclerView are reset to black before
                // the tapped row turns green.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    TextView textView = (TextView) parent.getChildAt(i).findViewById(R.id.id_num);
                    textView.setTextColor(getResources().getColor(R.color.dp_black));
                }
                TextView text = (TextView) view.findViewById(R.id.id_num);
                text.setTextColor(getResources().getColor(R.color.dp_green));
                Log.i("onResponse", resultContentBeanList.get(position).getArea_name());
                addInAreaPlot.setText(resultContentBeanList.get(position).getArea_name());

                // Both fields get the tapped id: create mode sends area_id as the parent, and edit
                // mode sends parent_id.
                parent_id = resultContentBeanList.get(position).getArea_id() + "";
                area_id = resultContentBeanList.get(position).getArea_id() + "";

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        // The grid stays hidden until the nested panel is opened, and the cleared parent label
        // makes saveArea's nested branch wait for a pick or a setData match.
        mRecyclerView.setVisibility(View.GONE);
        recyclerViewLl.setVisibility(View.GONE);
        addInAreaPlot.setText("");
        // Edit mode restores the saved placement: "isLayer" opens the nested panel and loads the
        // list, while any other type selects the top-level panel.
        if (!bundle_area_id.equals("new")) {
            if (type.equals("isLayer")) {
                Log.i("onResponse", " parent_id:" + parent_id);
                onClickInArea();
            } else if (type.equals("isPlot") && hasChild) {
                // For an "isPlot" area with children, the nested panel is set non-clickable and
                // the top-level option is selected.
                addInAreaLl.setClickable(false);
                onClickArea();
            } else {
                onClickArea();
            }
        }
    }

    /**
     * Requests the areas for this hardware; the reply is handled in onApiSuccess under "getArea".
     */
    protected void initData() {
        ac.api.getArea(hardware_no, hardware_id, this);
    }

    @Override
    public void onApiSuccess(DpResult dpResult, String interfaceMethodName) {
        super.onApiSuccess(dpResult, interfaceMethodName);
        if (dpResult.isOK()) {
            if ("getArea".equals(interfaceMethodName)) {
                DpPlot mDpPlot = (DpPlot) dpResult;
                // Clearing first keeps the grid from collecting duplicates, since every opening of
                // the nested panel reloads the list.
                resultContentBeanList.clear();

                // With no areas there is nothing to pick, so the nested panel is collapsed and a
                // hint is shown.
                if (mDpPlot.getArea().size() == 0) {
                    onClickedInArea();
                    DpUIHelper.t(_activity, getString(R.string.area_tips_2));
                } else {
                    // Only top-level areas can be parents, excluding the area being edited
                    for (int i = 0; i < mDpPlot.getArea().size(); i++) {
                        if (mDpPlot.getArea().get(i).getParent_id().equals("0")) {
                            // In create mode send_area_id is "", so no area is skipped.
                            if (send_area_id.equals(mDpPlot.getArea().get(i).getArea_id() + ""))
                                continue;
                            else
                                resultContentBeanList.add(mDpPlot.getArea().get(i));
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }

            } else if ("saveArea".equals(interfaceMethodName)) {
                DpUpdatePlotResult dpUpdatePlotResult = (DpUpdatePlotResult) dpResult;
                if (bundle_area_id.equals("new")) {
                    DpUIHelper.t(_activity, getString(R.string.add_area_success));
                    EventBus.getDefault().post(new AddAreaEvent());
                } else {
                    DpUIHelper.t(_activity, getString(R.string.edit_area_success));
                    EventBus.getDefault().post(new EditAreaEvent());
                    EventBus.getDefault().post(new AddAreaEvent());
                }

                // The success toast and events go out before the screen closes.
                finish();
                is_save = true;
            }
        } else if (dpResult.isfail()) {
            // A failed request re-enables saving so the user can retry.
            is_save = true;
            DpUIHelper.t(_activity, getString(R.string.net_error));
        } else {
            is_save = true;
            // Other error codes are passed to ac.handleErrorCodeToLogin.
            ac.handleErrorCodeToLogin(_activity, dpResult.error_code);
        }
    }

    @OnClick({R.id.add_area_ll, R.id.add_in_area_ll, R.id.right_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_ib:

                break;
            case R.id.add_area_ll:
                // Tapping the top-level panel selects it and collapses the nested one, and tapping
                // it again deselects it, leaving neither option selected.
                if (clickArea) {
                    onClickArea();
                    onClickedInArea();
                } else {
                    onClickedArea();
                }
                break;
            case R.id.add_in_area_ll:
                // Same toggle for the nested panel; selecting it also loads the parent list
                // through onClickInArea.
                if (clickInArea) {
                    onClickInArea();
                    onClickedArea();
                } else {
                    onClickedInArea();
                }
                break;
            case R.id.right_tv:
                // Only the first tap submits; further taps are ignored until is_save is set again.
                if (is_save) {
                    is_save = false;
                    saveArea();
                }
                break;
            default:
                break;
        }
    }

    public void saveArea() {
        // An empty name fails validation and re-enables saving; a name of spaces only passes this
        // check.
        if (areaNameEt.getText().toString().equals("")) {
            is_save = true;
            DpUIHelper.t(DpAddAreaActivity.this, getString(R.string.area_tips));
        } else {
            if (!clickArea) {
                // Top-level area: parent id "0"
                if (bundle_area_id.equals("new")) {
                    ac.api.saveArea(hardware_no, hardware_id, areaNameEt.getText().toString(), "0", "", this);

                } else {
                    ac.api.saveArea(hardware_no, hardware_id, areaNameEt.getText().toString(), "0", bundle_area_id, this);
                }
            } else if (!clickInArea && !addInAreaPlot.getText().toString().equals("")) {
                if (bundle_area_id.equals("new")) {
                    // A new area is sent with area_id as its parent and an empty id; an edit also
                    // sends bundle_area_id as the id of the area to update.
                    ac.api.saveArea(hardware_no, hardware_id, areaNameEt.getText().toString(), area_id, "", this);
                } else {
                    ac.api.saveArea(hardware_no, hardware_id, areaNameEt.getText().toString(), parent_id, bundle_area_id, this);
                }
            } else {
                // Neither option is usable, so a hint is shown and saving is re-enabled.
                DpUIHelper.t(DpAddAreaActivity.this, getString(R.string.area_tips_1));
                is_save = true;
            }
        }
    }

    /**
     * Marks the top-level option as selected, both in its flag and in its green styling.
     */
    private void onClickArea() {
        clickArea = false;
        addAreaTitle.setTextColor(getResources().getColor(R.color.dp_white));
        addAreaImage.setImageDrawable(getResources().getDrawable(R.drawable.main_area_checked));
        addAreaButton.setImageDrawable(getResources().getDrawable(R.drawable.check_box));
        addAreaContent.setTextColor(getResources().getColor(R.color.dp_white));
        addAreaLl.setBackground(getResources().getDrawable(R.drawable.green_bg));
    }

    /**
     * Returns the top-level panel to its unselected look and sets clickArea back to true.
     */
    private void onClickedArea() {
        clickArea = true;
        addAreaTitle.setTextColor(getResources().getColor(R.color.dp_black));
        addAreaImage.setImageDrawable(getResources().getDrawable(R.drawable.main_area));
        addAreaButton.setImageDrawable(getResources().getDrawable(R.drawable.box));
        addAreaContent.setTextColor(getResources().getColor(R.color.dp_gray));
        addAreaLl.setBackgroundColor(getResources().getColor(R.color.dp_white));
    }

    /**
     * Selects the nested option, shows the grid, and calls initData, so every opening fetches a
     * fresh area list.
     */
    private void onClickInArea() {
        clickInArea = false;
        addInAreaTitle.setTextColor(getResources().getColor(R.color.dp_white));
        addInAreaImage.setImageDrawable(getResources().getDrawable(R.drawable.branch_area_checked));
        addInAreaButton.setImageDrawable(getResources().getDrawable(R.drawable.allow_up));
        addInAreaContent.setTextColor(getResources().getColor(R.color.dp_white));
        addInAreaLl.setBackground(getResources().getDrawable(R.drawable.green_bg));
        addInAreaPlot.setTextColor(getResources().getColor(R.color.dp_white));
        mRecyclerView.setVisibility(View.VISIBLE);
        recyclerViewLl.setVisibility(View.VISIBLE);
        initData();
    }

    /**
     * Collapses the nested option and hides the grid, but leaves the parent label text as it was.
     */
    private void onClickedInArea() {
        clickInArea = true;
        addInAreaTitle.setTextColor(getResources().getColor(R.color.dp_black));
        addInAreaImage.setImageDrawable(getResources().getDrawable(R.drawable.branch_area));
        addInAreaButton.setImageDrawable(getResources().getDrawable(R.drawable.allow_down));
        addInAreaContent.setTextColor(getResources().getColor(R.color.dp_gray));
        addInAreaLl.setBackgroundColor(getResources().getColor(R.color.dp_white));
        addInAreaPlot.setTextColor(getResources().getColor(R.color.dp_green));
        mRecyclerView.setVisibility(View.GONE);
        recyclerViewLl.setVisibility(View.GONE);
    }

}
