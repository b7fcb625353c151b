/*
 * Lets the user choose where a device belongs: "all", one top-level area, or one sub-area under a
 * top-level area, and returns that choice to the calling screen. The starting choice arrives in
 * intent extras. Opening the top-level header asks the api for the device's areas, and
 * onApiSuccess splits them into top-level and sub-area lists by whether parent_id is "0". Both
 * adapters' row binders and click handlers share area_id, parent_id and area_name: binders read
 * them to restore the starting highlight, and clicks overwrite them. Paired gray/green helpers
 * swap the header styles, and save() sends the selection back with RESULT_OK.
 */
package net.tordavan.app.danpin.ui.addArea;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import net.tordavan.app.danpin.adapter.common.RecycleViewDivider;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpPlot;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * Also serves as the click listener for the topbar's right text and the three header rows, all
 * handled in onClick.
 */
public class DpEquipmentInAreaActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.topbar)
    DpTopbarView          topbar;
    @BindView(R.id.title_all)
    TextView              titleAll;
    @BindView(R.id.tips_all)
    TextView              tipsAll;
    @BindView(R.id.add_all_button)
    ImageView             addAllButton;
    @BindView(R.id.add_area_all_ll)
    LinearLayout          addAll;
    @BindView(R.id.iv_big)
    ImageView             ivBig;
    @BindView(R.id.title_big)
    TextView              titleBig;
    @BindView(R.id.tips_big)
    TextView              tipsBig;
    @BindView(R.id.add_big_area_button)
    ImageView             addBigAreaButton;
    @BindView(R.id.add_area_big_ll)
    LinearLayout          addAreaBigLl;
    @BindView(R.id.iv_little)
    ImageView             ivLittle;
    @BindView(R.id.title_little)
    TextView              titleLittle;
    @BindView(R.id.tips_little)
    TextView              tipsLittle;
    @BindView(R.id.add_little_area_button)
    ImageView             addLittleAreaButton;
    @BindView(R.id.add_little_area_ll)
    LinearLayout          addLittleAreaLl;
    @BindView(R.id.area_big)
    RecyclerView          areaBig;
    @BindView(R.id.area_little)
    RecyclerView          areaLittle;
    @BindView(R.id.area_little_ll)
    LinearLayout          areaLittleLl;
    /**
     * 全部
     */
    private boolean       clickAll                  = false;
    /**
     * 大区
     */
    private boolean       clickBig                  = false;
    /**
     * 小区
     */
    private boolean       clickLittle               = false;
    /**
     * Device identifiers taken from the intent and sent with every getArea request made by
     * clickBig.
     */
    String                hardware_no;
    String                hardware_id;
    /**
     * Adapters for the top-level list, backed by BigList, and for the sub-area list, backed by
     * TempLitterList.
     */
    CommonAdapter<DpPlot.AreaBean> BigAdapter;
    CommonAdapter<DpPlot.AreaBean> LitterAdapter;
    /**
     * Top-level areas, those whose parent_id is "0"; refilled on each successful non-empty getArea
     * response.
     */
    List<DpPlot.AreaBean> BigList = new ArrayList<>();
    /**
     * All other areas from the same response, kept whole so the visible sub-list can be filtered
     * from it for any top-level area.
     */
    List<DpPlot.AreaBean> LitterList = new ArrayList<>();
    /**
     * Sub-areas of the chosen top-level area. This list is cleared and refilled in place, never
     * replaced, because LitterAdapter holds this exact list object.
     */
    List<DpPlot.AreaBean> TempLitterList = new ArrayList<>();
    /**
     * Current selection, read from the intent and rewritten by clicks. A top-level pick sets
     * parent_id equal to area_id, a sub-area pick leaves parent_id at its top-level id, and "all"
     * sets area_id to "0". save() returns all three values.
     */
    String                parent_id                 = "";
    String                area_id                   = "";
    String                area_name                 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_equipment_in_area_activity);
        // Fills the @BindView fields and wires the @OnClick method; must run before initView
        // touches any view.
        ButterKnife.bind(this);
        // This class's onApiSuccess acts only on "getArea", so the reply to this request is left
        // to the superclass.
        ac.api.getInfo(this);
        initView();
    }

    /**
     * 大区、小区的初始化
     */
    private void initView() {
        // The extras describe the previous selection: area_id "0" restores "all", and parent_id
        // "0" marks a top-level area.
        area_id = getIntent().getStringExtra("area_id");
        parent_id = getIntent().getStringExtra("parent_id");
        area_name = getIntent().getStringExtra("area_name");
        hardware_no = getIntent().getStringExtra("hardware_no");
        hardware_id = getIntent().getStringExtra("hardware_id");
        // Scene mode hides the whole sub-area section, so only "all" or a top-level area can be
        // chosen.
        boolean is_scene = getIntent().getBooleanExtra("is_scene", false);
        if (is_scene) {
            areaLittleLl.setVisibility(View.GONE);
            addLittleAreaLl.setVisibility(View.GONE);
        }
        // The right text gets this activity as its listener; onClick routes R.id.right_tv to
        // save().
        topbar.setTitle(getString(R.string.equipment_in_area)).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this)).setRightText(getString(R.string.save), this);
        // Rows are bound again on every scroll or notify, so the restoring checks below rerun each
        // time. They compare the row against the current area_id and parent_id.
        BigAdapter = new CommonAdapter<DpPlot.AreaBean>(DpEquipmentInAreaActivity.this, R.layout.equipment_in_area_item, BigList) {
            @Override
            public void setData(ViewHolder holder, DpPlot.AreaBean item) {
                holder.setText(R.id.tv, item.getArea_name());
                holder.setTextColor(R.id.tv, getResources().getColor(R.color.dp_black));
                LogUtils.i("areaid:" + item.getArea_id() + " 传送：areaid:" + area_id + " parentid:" + parent_id + " name:" + area_name);
                // Case 1: the selection is this top-level area itself. For example, parent_id "0"
                // and area_id "5" on the row with id 5 highlight that row and style the top-level
                // header as selected.
                if (TextUtils.equals(parent_id, "0") && TextUtils.equals(area_id, item.getArea_id() + "")) {
                    LogUtils.i("属于大区");
                    holder.setTextColor(R.id.tv, getResources().getColor(R.color.dp_green));
                    changeLittleColorGray();
                    changeBigColorGreen();
                } else if (TextUtils.equals(parent_id, item.getArea_id() + "")) {
                    LogUtils.i("属于小区");
                    holder.setTextColor(R.id.tv, getResources().getColor(R.color.dp_green));
                    TempLitterList.clear();
                    for (int i = 0; i < LitterList.size(); i++) {
                        if (LitterList.get(i).getParent_id().equals(parent_id)) {
                            TempLitterList.add(LitterList.get(i));
                        }
                    }
                    clickLittle();
                    LitterAdapter.notifyDataSetChanged();
                    changeLittleColorGreen();
                    changeBigColorGray();
                }
            }
        };
        // Highlights the sub-area whose id matches area_id. Every row is first reset to black
        // because row views are recycled.
        LitterAdapter = new CommonAdapter<DpPlot.AreaBean>(DpEquipmentInAreaActivity.this, R.layout.equipment_in_area_item, TempLitterList) {
            @Override
            public void setData(ViewHolder holder, DpPlot.AreaBean item) {
                holder.setTextColor(R.id.tv, getResources().getColor(R.color.dp_black));
                holder.setText(R.id.tv, item.getArea_name());
                if (TextUtils.equals(area_id, item.getArea_id() + "")) {
                    holder.setTextColor(R.id.tv, getResources().getColor(R.color.dp_green));
                }
            }
        };
        areaBig.setAdapter(BigAdapter);
        areaBig.setLayoutManager(new LinearLayoutManager(this));
        areaBig.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        // A top-level tap selects that area itself and opens its sub-areas.
        BigAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Only rows currently attached to the RecyclerView are reset; the tapped row is
                // then recolored green.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    TextView textView = (TextView) parent.getChildAt(i).findViewById(R.id.tv);
                    textView.setTextColor(getResources().getColor(R.color.dp_black));
                }
                TextView tv = (TextView) view.findViewById(R.id.tv);
                tv.setTextColor(getResources().getColor(R.color.dp_green));
                TempLitterList.clear();
                // Appending "" turns the id into the string form that getParent_id() is compared
                // with.
                String id = BigList.get(position).getArea_id() + "";
                for (int i = 0; i < LitterList.size(); i++) {
                    if (LitterList.get(i).getParent_id().equals(id)) {
                        TempLitterList.add(LitterList.get(i));
                    }
                }
                clickLittle();
                LitterAdapter.notifyDataSetChanged();
                // Setting parent_id equal to area_id marks a top-level pick, and save() turns that
                // into parent_id "0". For example, tapping area 5 gives area_id "5" and parent_id
                // "5", which is saved as "5" and "0".
                area_id = id;
                parent_id = id;
                area_name = BigList.get(position).getArea_name();
                changeBigColorGreen();
                changeLittleColorGray();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        areaLittle.setAdapter(LitterAdapter);
        areaLittle.setLayoutManager(new LinearLayoutManager(this));
        areaLittle.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        LitterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // A sub-area tap restyles the headers so the sub-area header shows as selected.
                changeBigColorGray();
                changeLittleColorGreen();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    TextView textView = (TextView) parent.getChildAt(i).findViewById(R.id.tv);
                    textView.setTextColor(getResources().getColor(R.color.dp_black));
                }
                TextView tv = (TextView) view.findViewById(R.id.tv);
                tv.setTextColor(getResources().getColor(R.color.dp_green));
                // Position indexes TempLitterList, the adapter's own list. parent_id keeps the
                // top-level id set by the last top-level tap or by the intent, so tapping sub-area
                // 12 under area 5 saves area_id "12" with parent_id "5".
                area_id = TempLitterList.get(position).getArea_id() + "";
                area_name = TempLitterList.get(position).getArea_name();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        // Restores the starting state. area_id "0" selects "all"; otherwise any non-empty
        // parent_id opens the top-level list and fetches areas, whose rows then apply the
        // highlight cases above.
        if (area_id.equals("0")) {
            clickAll();
        } else if (!parent_id.equals("")) {
            clickBig();
        }
    }

    @Override
    public void onApiSuccess(DpResult result, String method) {
        super.onApiSuccess(result, method);
        // Failed results go to ac's error-code handling instead.
        if (result.isOK()) {
            if ("getArea".equals(method)) {
                DpPlot plot = (DpPlot) result;
                // An empty response shows a tip and leaves both lists unchanged.
                if (plot.getArea().size() == 0) {
                    DpUIHelper.t(_activity, getString(R.string.area_tips_2));
                    return;
                }
                BigList.clear();
                LitterList.clear();
                for (int i = 0; i < plot.getArea().size(); i++) {
                    if (plot.getArea().get(i).getParent_id().equals("0")) {
                        BigList.add(plot.getArea().get(i));
                    } else {
                        LitterList.add(plot.getArea().get(i));
                    }
                }

                // Only BigAdapter is refreshed here. The sub-list is filled when a top-level row
                // binds or is tapped.
                BigAdapter.notifyDataSetChanged();
            }
        } else {
            ac.handleErrorCodeToLogin(_activity, result.error_code);
        }
    }

    /**
     * Accepts a pick when area_id is non-empty or "all" is selected; otherwise it shows a prompt
     * and the screen stays open.
     */
    public void save() {
        if (!area_id.equals("") || clickAll) {
            // Equal ids mean a top-level pick, since the top-level click sets both, so its parent
            // is reported as "0".
            if (parent_id.equals(area_id)) {
                parent_id = "0";
            }
            Intent intent = new Intent();
            Bundle bn = new Bundle();
            bn.putString("area_id", area_id);
            bn.putString("area_name", area_name);
            bn.putString("parent_id", parent_id);
            intent.putExtras(bn);
            this.setResult(RESULT_OK, intent);
            finish();
        } else {
            DpUIHelper.t(_activity, getString(R.string.select_set_area));
        }
    }

    @Override
    @OnClick({R.id.right_tv, R.id.add_area_all_ll, R.id.add_area_big_ll, R.id.add_little_area_ll})
    public void onClick(View v) {
        // The header rows toggle. Opening the top-level or sub-area section deselects "all".
        switch (v.getId()) {
            case R.id.right_tv:
                save();
                break;
            case R.id.add_area_all_ll:
                // Selecting "all" collapses both lists and grays both headers. Tapping it again
                // only clears the flag and restores the style; area_id is not changed.
                if (!clickAll) {
                    clickAll();
                    clickedBig();
                    clickedLittle();
                    changeBigColorGray();
                    changeLittleColorGray();
                } else {
                    clickedAll();
                }
                break;
            case R.id.add_area_big_ll:
                if (!clickBig) {
                    // Every opening sends a fresh getArea request.
                    clickBig();
                    clickedAll();
                } else {
                    clickedBig();
                }
                break;
            case R.id.add_little_area_ll:
                if (!clickLittle) {
                    clickLittle();
                    clickedAll();
                } else {
                    clickedLittle();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Styles "all" as selected and sets area_id to "0", the value save() reports for this choice.
     */
    public void clickAll() {
        clickAll = true;
        tipsAll.setTextColor(getResources().getColor(R.color.dp_white));
        titleAll.setTextColor(getResources().getColor(R.color.dp_white));
        addAll.setBackgroundColor(getResources().getColor(R.color.dp_green));
        addAllButton.setImageDrawable(getResources().getDrawable(R.drawable.check_box));
        area_id = "0";
    }

    public void clickBig() {
        clickBig = true;
        areaBig.setVisibility(View.VISIBLE);
        // The request is asynchronous; the lists fill in onApiSuccess.
        ac.api.getArea(hardware_no, hardware_id, this);
    }

    public void clickLittle() {
        clickLittle = true;
        areaLittle.setVisibility(View.VISIBLE);
    }

    public void clickedAll() {
        clickAll = false;
        tipsAll.setTextColor(getResources().getColor(R.color.dp_gray));
        titleAll.setTextColor(getResources().getColor(R.color.dp_black));
        addAll.setBackgroundColor(getResources().getColor(R.color.dp_white));
        addAllButton.setImageDrawable(getResources().getDrawable(R.drawable.box));
    }

    public void clickedBig() {
        clickBig = false;
        areaBig.setVisibility(View.GONE);
    }

    public void clickedLittle() {
        clickLittle = false;
        areaLittle.setVisibility(View.GONE);
    }

    /**
     * The tips text color also marks the header's state: gray means unselected and white means
     * selected. Repeated calls, such as those from row binding, therefore skip restyling that is
     * already applied.
     */
    public void changeBigColorGray() {
        if (tipsBig.getCurrentTextColor() != getResources().getColor(R.color.dp_gray)) {
            tipsBig.setTextColor(getResources().getColor(R.color.dp_gray));
            titleBig.setTextColor(getResources().getColor(R.color.dp_black));
            addAreaBigLl.setBackgroundColor(getResources().getColor(R.color.dp_white));
            addBigAreaButton.setImageDrawable(getResources().getDrawable(R.drawable.allow_down));
            ivBig.setImageDrawable(getResources().getDrawable(R.drawable.main_area));
        }
    }

    /**
     * Selected style: white text on green, an up arrow and the checked icon.
     */
    public void changeBigColorGreen() {
        if (tipsBig.getCurrentTextColor() != getResources().getColor(R.color.dp_white)) {
            tipsBig.setTextColor(getResources().getColor(R.color.dp_white));
            titleBig.setTextColor(getResources().getColor(R.color.dp_white));
            addAreaBigLl.setBackgroundColor(getResources().getColor(R.color.dp_green));
            addBigAreaButton.setImageDrawable(getResources().getDrawable(R.drawable.allow_up));
            ivBig.setImageDrawable(getResources().getDrawable(R.drawable.main_area_checked));
        }
    }

    /**
     * Same color check as changeBigColorGray, applied to the sub-area header.
     */
    public void changeLittleColorGray() {
        if (tipsLittle.getCurrentTextColor() != getResources().getColor(R.color.dp_gray)) {
            tipsLittle.setTextColor(getResources().getColor(R.color.dp_gray));
            titleLittle.setTextColor(getResources().getColor(R.color.dp_black));
            addLittleAreaLl.setBackgroundColor(getResources().getColor(R.color.dp_white));
            addLittleAreaButton.setImageDrawable(getResources().getDrawable(R.drawable.allow_down));
            ivLittle.setImageDrawable(getResources().getDrawable(R.drawable.branch_area));
        }
    }

    /**
     * Selected style for the sub-area header, guarded by the same color check.
     */
    public void changeLittleColorGreen() {
        if (tipsLittle.getCurrentTextColor() != getResources().getColor(R.color.dp_white)) {
            tipsLittle.setTextColor(getResources().getColor(R.color.dp_white));
            titleLittle.setTextColor(getResources().getColor(R.color.dp_white));
            addLittleAreaLl.setBackgroundColor(getResources().getColor(R.color.dp_green));
            addLittleAreaButton.setImageDrawable(getResources().getDrawable(R.drawable.allow_up));
            ivLittle.setImageDrawable(getResources().getDrawable(R.drawable.branch_area_checked));
        }
    }
}
