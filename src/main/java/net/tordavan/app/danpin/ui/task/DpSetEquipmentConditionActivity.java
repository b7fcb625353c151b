/*
 * Shows every device of one piece of hardware as a checkable row so the user can pick device
 * conditions for a task, then returns the picks to the screen that opened it. The presenter's
 * reply arrives in onInitFinished, which gives each row a display type, an icon name and its open,
 * close or band values. If earlier picks came in the intent, Resume moves them to the top and
 * restores their state. The adapter keeps every choice in maps keyed by list position, and save
 * reads those maps back into condition beans, posts them on the EventBus and closes the screen.
 */
package net.tordavan.app.danpin.ui.task;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.carbs.android.library.MDDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.CommonAdapter;
import net.tordavan.app.danpin.adapter.common.OnItemClickListener;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipmentCondition;
import net.tordavan.app.danpin.bean.DpHumitT;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpUserInfoBean;
import net.tordavan.app.danpin.bean.TaskConditionBean;
import net.tordavan.app.danpin.events.AddEquipmentConditionEvent;
import net.tordavan.app.danpin.events.SetEquipmentConditionEvent;
import net.tordavan.app.danpin.mvp.presenter.ConditionAllEquipmentPresenter;
import net.tordavan.app.danpin.mvp.presenter.ConditionAllEquipmentPresenterImpl;
import net.tordavan.app.danpin.mvp.view.ConditionAllEquipmentView;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpTopbarView;
import net.tordavan.app.danpin.widget.swiperecyclerview.SwipeRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, which calls back onInitFinished, showDialog and the others, and as
 * the click listener for the top bar's Save text.
 */
public class DpSetEquipmentConditionActivity extends BaseActivity implements View.OnClickListener,ConditionAllEquipmentView {

    /**
     * Hardware number from the intent; it is sent with a row's equipment number when the lock user
     * list is requested.
     */
    private String hardware_no;
    @BindView(R.id.topbar)
    DpTopbarView topbar;
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    /**
     * Binds dpEquipmentList, so an adapter position is also the key of every SparseArray and
     * position map below.
     */
    private CommonAdapter<DpEquipmentCondition.ContentBean> commonAdapter;
    /**
     * Rows after onInitFinished has set their types; Resume reorders them, and that order fixes
     * which position each saved choice belongs to.
     */
    private List<DpEquipmentCondition.ContentBean> dpEquipmentList = new ArrayList<>();
    /**
     * Position to checkbox state; save only turns positions stored here as true into conditions.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    /**
     * Position to the checked id of the open/close radio group or of the lock radio group, both of
     * which write here; Resume can also store R.id.who for a lock row whose saved value names a
     * user.
     */
    private SparseIntArray mSelectedPositions1 = new SparseIntArray();
    /**
     * Position to the chosen band button id. Written by setSelected and Resume, and only read to
     * re-check the group when the row is bound.
     */
    private SparseIntArray mSelectedPositionsHumit = new SparseIntArray();
    private SparseIntArray mSelectedPositionsAir = new SparseIntArray();
    private SparseIntArray mSelectedPositionsLight = new SparseIntArray();
    /**
     * Position to the min/max pair of a humit-t row; save builds that row's value from it.
     */
    Map<Integer, DpHumitT> maphumitT = new HashMap<>();
    /**
     * Copied as-is into every condition bean that save builds.
     */
    private String taskConditionId = "";
    private String task_num = "";
    /**
     * Number of checked rows shown in timerTips; each checkbox change adds or subtracts one, and
     * Resume resets it to the count of earlier picks.
     */
    int count = 0;
    /**
     * Equipment number to chosen value. A radio change stores "" only to mark that a choice
     * exists; save swaps "" for the row's open or close value.
     */
    Map< String, String> map = new HashMap<>();
    /**
     * Conditions picked earlier, passed in the intent; when non-empty they drive Resume.
     */
    private List<DpEquipmentCondition.ContentBean> dpEquipmentConditionListTemp = new ArrayList<>();
    /**
     * Scratch list Resume fills with the rows that match earlier picks before moving them up.
     */
    private List<DpEquipmentCondition.ContentBean> dpEquipmentListTemp = new ArrayList<>();
    private DpEquipmentCondition dpEquipmentSortListTemp = new DpEquipmentCondition();
    @BindView(R.id.timer_tips)
    TextView timerTips;
    /**
     * Position to the lock user chosen in the dialog: display name, lock id and a type prefix that
     * save joins with the id.
     */
    Map<Integer,String> user_name=new HashMap<>();
    Map<Integer,String> user_id=new HashMap<>();
    Map<Integer,String> lock_type=new HashMap<>();



    /**
     * ButterKnife.bind must run before initView, which uses topbar and recyclerView. The presenter
     * must exist before initData calls getInit on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_equipment_condition_activity);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        ac.api.getInfo(this);
        mPresenter = new ConditionAllEquipmentPresenterImpl(this);
        initView();
        initData();
    }


    /**
     * Sets up the top bar (back button, Save text) and an adapter whose rows read and write the
     * position-keyed state fields.
     */
    private void initView() {
        topbar.setTitle(getString(R.string.set_equipment_condition))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.save), this);


        // Holders are reused, so setData first hides every optional section, then shows the one
        // for this row's type and re-applies the stored choices.
        commonAdapter = new CommonAdapter<DpEquipmentCondition.ContentBean>(this, R.layout.set_equipment_condition_item, dpEquipmentList) {

            @Override
            public void setData(final ViewHolder holder, final DpEquipmentCondition.ContentBean dpEquipment) {
                // Reset visibility and the open/close labels first, or a recycled holder would
                // keep the last row's layout.
                holder.setVisible(R.id.timer_task_lock_ll, false);
                holder.setVisible(R.id.timer_task_beam_ll, false);
                holder.setVisible(R.id.timer_task_air_ll, false);
                holder.setVisible(R.id.timer_task_humit_t_ll, false);
                holder.setVisible(R.id.timer_task_humit_h_ll, false);
                holder.setVisible(R.id.radioGroupPublic, true);
                holder.setText(R.id.equipment_open, getString(R.string.timer_task_open));
                holder.setText(R.id.equipment_close, getString(R.string.timer_task_close));
                // Rows whose pic names air, light or humit use a drawable named "sensor_" plus the
                // icon number. Any other row uses a drawable named after pic itself, as built by
                // getImage.
                if (dpEquipment.getPic().contains("air") || dpEquipment.getPic().contains("light") || dpEquipment.getPic().contains("humit")) {
                    holder.setImageResource(R.id.icon, getResources().getIdentifier("sensor_" + dpEquipment.getIco_num(), "drawable", getPackageName()));
                } else
                    holder.setImageResource(R.id.icon, getResources().getIdentifier(dpEquipment.getPic(), "drawable", getPackageName()));
                // Any type containing "derwen", including "derwen-j", swaps the plain open/close
                // group for the lock section and shows the user already chosen for this position.
                if (dpEquipment.getType().contains("derwen")) {
                    LogUtils.i("dpEquipment:"+dpEquipment.toString());
                    holder.setVisible(R.id.timer_task_lock_ll, true);
                    holder.setVisible(R.id.radioGroupPublic, false);
                    if(user_name.get(holder.getPosition())!=null)
                    {
                        holder.setText(R.id.who,user_name.get(holder.getPosition()));
                    }
                }
                // Picks the type's section; the "anfang" label swap is applied after the reset
                // above, so it only lasts for this bind.
                switch (dpEquipment.getType()) {
                    case "anfang":
                        holder.setText(R.id.equipment_open, getString(R.string.timer_task_alarm));
                        holder.setText(R.id.equipment_close, getString(R.string.timer_task_no_alarm));
                        break;
                    case "light":
                        holder.setVisible(R.id.timer_task_beam_ll, true);
                        holder.setVisible(R.id.radioGroupPublic, false);
                        break;
                    case "air":
                        holder.setVisible(R.id.timer_task_air_ll, true);
                        holder.setVisible(R.id.radioGroupPublic, false);
                        break;
                    case "humit-h":
                        holder.setVisible(R.id.timer_task_humit_h_ll, true);
                        holder.setVisible(R.id.radioGroupPublic, false);
                        break;
                    case "humit-t":
                        holder.setVisible(R.id.timer_task_humit_t_ll, true);
                        holder.setVisible(R.id.radioGroupPublic, false);
                        // On the first bind the pair is seeded from the numbers already in the
                        // layout's min and max text. Later binds write the stored pair back into
                        // the views.
                        if (maphumitT.get(holder.getPosition()) == null) {
                            maphumitT.put(holder.getPosition(), new DpHumitT(Integer.parseInt(holder.getText(R.id.timer_task_humidity_min)), Integer.parseInt(holder.getText(R.id.timer_task_humidity_max))));
                        } else {
                            holder.setText(R.id.timer_task_humidity_min, "" + maphumitT.get(holder.getPosition()).getMin());
                            holder.setText(R.id.timer_task_humidity_max, "" + maphumitT.get(holder.getPosition()).getMax());
                        }
                        // Four stepper buttons edit the pair by one. Min never drops below -40 and
                        // max never goes above 80. Min can only rise while it is below max, and
                        // max can only fall while it is above min, so min stays at most max.
                        // Example: min 20, max 21: increasing min gives 21, and a second press
                        // does nothing. Each change stores the new pair for save.
                        holder.setOnClickListener(R.id.timer_task_humidity_reduce, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Integer dry = Integer.parseInt(holder.getText(R.id.timer_task_humidity_min));
                                if (dry > -40) {
                                    dry--;
                                    holder.setText(R.id.timer_task_humidity_min, "" + dry);
                                    maphumitT.put(holder.getPosition(), new DpHumitT(Integer.parseInt(holder.getText(R.id.timer_task_humidity_min)), Integer.parseInt(holder.getText(R.id.timer_task_humidity_max))));
                                }
                            }
                        });
                        holder.setOnClickListener(R.id.timer_task_humidity_increase, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Integer dry = Integer.parseInt(holder.getText(R.id.timer_task_humidity_min));
                                if (dry < Integer.parseInt(holder.getText(R.id.timer_task_humidity_max))) {
                                    dry++;
                                    holder.setText(R.id.timer_task_humidity_min, "" + dry);
                                    maphumitT.put(holder.getPosition(), new DpHumitT(Integer.parseInt(holder.getText(R.id.timer_task_humidity_min)), Integer.parseInt(holder.getText(R.id.timer_task_humidity_max))));
                                }
                            }
                        });
                        holder.setOnClickListener(R.id.timer_task_humidity_reduce_max, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Integer dry = Integer.parseInt(holder.getText(R.id.timer_task_humidity_max));
                                if (dry > Integer.parseInt(holder.getText(R.id.timer_task_humidity_min))) {
                                    dry--;
                                    holder.setText(R.id.timer_task_humidity_max, "" + dry);
                                    maphumitT.put(holder.getPosition(), new DpHumitT(Integer.parseInt(holder.getText(R.id.timer_task_humidity_min)), Integer.parseInt(holder.getText(R.id.timer_task_humidity_max))));
                                }
                            }
                        });
                        holder.setOnClickListener(R.id.timer_task_humidity_increase_max, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Integer dry = Integer.parseInt(holder.getText(R.id.timer_task_humidity_max));
                                if (dry < 80) {
                                    dry++;
                                    holder.setText(R.id.timer_task_humidity_max, "" + dry);
                                    maphumitT.put(holder.getPosition(), new DpHumitT(Integer.parseInt(holder.getText(R.id.timer_task_humidity_min)), Integer.parseInt(holder.getText(R.id.timer_task_humidity_max))));
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
                ((CheckBox) holder.getView(R.id.conditionTogBtn)).setOnCheckedChangeListener(null);
                ((CheckBox) holder.getView(R.id.conditionTogBtn)).setChecked(mSelectedPositions.get(holder.getPosition()));
                ((CheckBox) holder.getView(R.id.conditionTogBtn)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The listener was detached before setChecked above, so restoring a
                        // recycled row does not count as a user change and shift count or the
                        // stored state.
                        mSelectedPositions.put(holder.getPosition(), isChecked);
                        if (isChecked)
                            count++;
                        else count--;
                        // The selected-condition string gets count inserted at character offset 3;
                        // at zero the plain prompt string is shown.
                        if (count > 0) {
                            StringBuffer sp = new StringBuffer(getString(R.string.timer_task_selected_condition));
                            timerTips.setText(sp.insert(3, count));
                        } else
                            timerTips.setText(getString(R.string.timer_task_select_condition));
                    }
                });
                ((RadioGroup) holder.getView(R.id.lock_radioGroup)).setOnCheckedChangeListener(null);
                ((RadioGroup) holder.getView(R.id.lock_radioGroup)).check(mSelectedPositions1.get(holder.getPosition()));
                ((RadioGroup) holder.getView(R.id.lock_radioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        // Both this lock group and radioGroupPublic write mSelectedPositions1 for
                        // the same position. The "" stored in map only marks that the row has a
                        // choice, which save's check needs.
                        mSelectedPositions1.put(holder.getPosition(), checkedId);
                        map.put(dpEquipment.getEquipment_no(), "");
                    }
                });
                holder.setOnClickListener(R.id.who, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Remembers which row asked for users, because onApiSuccess fills the lock
                       // user maps for that position when the reply arrives.
                       postion = holder.getPosition();
                        ac.api.getUserInfoList(hardware_no, dpEquipment.getEquipment_no(), DpSetEquipmentConditionActivity.this);
                    }
                });
                ((RadioGroup) holder.getView(R.id.radioGroupPublic)).setOnCheckedChangeListener(null);
                ((RadioGroup) holder.getView(R.id.radioGroupPublic)).check(mSelectedPositions1.get(holder.getPosition()));
                ((RadioGroup) holder.getView(R.id.radioGroupPublic)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        // Same bookkeeping as the lock group. Save later turns the stored radio id
                        // into the row's open or close value.
                        mSelectedPositions1.put(holder.getPosition(), checkedId);
                        map.put(dpEquipment.getEquipment_no(), "");
                    }
                });
                ((RadioGroup) holder.getView(R.id.timer_task_humidity_radio_group)).setOnCheckedChangeListener(null);
                ((RadioGroup) holder.getView(R.id.timer_task_humidity_radio_group)).check(mSelectedPositionsHumit.get(holder.getPosition()));
                ((RadioGroup) holder.getView(R.id.timer_task_air_radio_group)).setOnCheckedChangeListener(null);
                ((RadioGroup) holder.getView(R.id.timer_task_air_radio_group)).check(mSelectedPositionsAir.get(holder.getPosition()));
                ((RadioGroup) holder.getView(R.id.timer_task_light_radio_group)).setOnCheckedChangeListener(null);
                ((RadioGroup) holder.getView(R.id.timer_task_light_radio_group)).check(mSelectedPositionsLight.get(holder.getPosition()));

                // The band groups above are re-checked with no new listener. Their clicks are
                // stored by the setSelected calls below, which attach one click handler per band
                // button.
                holder.setText(R.id.title, dpEquipment.getTitle());
                holder.setText(R.id.content,dpEquipment.getSubtitle());
                // Value1 to value4 are the band strings set in onInitFinished; rows of other types
                // pass their own values, which are never used, because those buttons sit in hidden
                // sections.
                setSelected(holder, R.id.timer_task_beam_weak, dpEquipment.getEquipment_no(), dpEquipment.getValue1(), "light");
                setSelected(holder, R.id.timer_task_beam_lighting, dpEquipment.getEquipment_no(), dpEquipment.getValue2(), "light");
                setSelected(holder, R.id.timer_task_beam_bright, dpEquipment.getEquipment_no(), dpEquipment.getValue3(), "light");
                setSelected(holder, R.id.timer_task_beam_blaze, dpEquipment.getEquipment_no(), dpEquipment.getValue4(), "light");
                setSelected(holder, R.id.timer_task_humidity_dry, dpEquipment.getEquipment_no(), dpEquipment.getValue1(), "humit");
                setSelected(holder, R.id.timer_task_humidity_snug, dpEquipment.getEquipment_no(), dpEquipment.getValue2(), "humit");
                setSelected(holder, R.id.timer_task_humidity_wetness, dpEquipment.getEquipment_no(), dpEquipment.getValue3(), "humit");
                setSelected(holder, R.id.timer_task_humidity_damp, dpEquipment.getEquipment_no(), dpEquipment.getValue4(), "humit");
                setSelected(holder, R.id.timer_task_air_good, dpEquipment.getEquipment_no(), dpEquipment.getValue1(), "air");
                setSelected(holder, R.id.timer_task_air_medium, dpEquipment.getEquipment_no(), dpEquipment.getValue2(), "air");
                setSelected(holder, R.id.timer_task_air_bad, dpEquipment.getEquipment_no(), dpEquipment.getValue3(), "air");
                setSelected(holder, R.id.timer_task_air_danger, dpEquipment.getEquipment_no(), dpEquipment.getValue4(), "air");
            }
        };
        // Only one load is used, so pull-to-refresh and load-more are turned off.
        recyclerView.setAdapter(commonAdapter);
        recyclerView.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.dp_red), getResources().getColor(R.color.dp_green), getResources().getColor(R.color.dp_blue));
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshEnable(false);
        recyclerView.setLoadMoreEnable(false);
        // Row clicks do nothing; all input comes from the controls inside the row.
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });

    }
    /**
     * Attaches a click handler to one band button that records, for the holder's current position,
     * which button was picked in the map for type, and stores value under the equipment number. If
     * type is not humit, air or light, only the value is stored.
     */
    public void setSelected(final ViewHolder holder, @IdRes final int viewId, final String equipment_id, final String value, final String type) {
        holder.setOnClickListener(viewId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("timer_task_humidity_dry:" + equipment_id + " " + value);
                switch (type) {
                    case "humit":
                        mSelectedPositionsHumit.put(holder.getPosition(), viewId);
                        break;
                    case "air":
                        mSelectedPositionsAir.put(holder.getPosition(), viewId);
                        break;
                    case "light":
                        mSelectedPositionsLight.put(holder.getPosition(), viewId);
                        break;
                }
                // The stored value is used as-is by save for light, air and humit-h rows.
                map.put(equipment_id, value);
            }
        });
    }
    ConditionAllEquipmentPresenter mPresenter;
    Map<String,Object> mapParam;

    /**
     * Reads the intent extras, then asks the presenter for the device list with the shared command
     * map plus hardware_id. The reply comes back in onInitFinished.
     */
    protected void initData() {
        hardware_no = getIntent().getStringExtra("hardware_no");
        taskConditionId = getIntent().getStringExtra("taskConditionId");
        task_num = getIntent().getStringExtra("task_num");
        // The cast assumes the extra is an ArrayList; Resume calls size() on this list.
        dpEquipmentConditionListTemp = (ArrayList<DpEquipmentCondition.ContentBean>) getIntent().getSerializableExtra("dpEquipmentConditionListTemp");
        mapParam = ac.getCommandMap();
        mapParam.put("hardware_id",getIntent().getStringExtra("hardware_id"));
        mPresenter.getInit(mapParam);
    }

    /**
     * Builds a drawable name from type and icon number: ("jack", "3") gives "jack_3", and an empty
     * number gives "jack_1".
     */
    public String getImage(String name, String num) {
        if (num.equals(""))
            return name + "_1";
        else return name + "_" + num;
    }

    /**
     * Handles the lock user list request sent from the "who" click. Other tags are ignored, and a
     * failed result goes to the shared error handling in ac.
     */
    @Override
    public void onApiSuccess(final DpResult result, String tag) {
        super.onApiSuccess(result, tag);
        Log.i("onResponse", result.getError_code() + " msg:" + result.getStatus());
        if (result.isOK()) {
            if (("getUserInfoList").equals(tag)) {
                final DpUserInfoBean dpUserInfoBean = (DpUserInfoBean) result;
                // Copies the user names into an array in reply order, so the dialog index picked
                // can be used to find the matching content entry.
                String[] strings = new String[dpUserInfoBean.getContent().size()];
                int i = 0;
                for (DpUserInfoBean.ContentBean contentBean : dpUserInfoBean.getContent()) {
                    strings[i] = contentBean.getUser_name();
                    i++;
                }
                new MDDialog.Builder(_activity)
                        .setTitle(getString(R.string.timer_task_operator_lock_select))
                        .setMessages(strings)
                        .setOnItemClickListener(new MDDialog.OnItemClickListener() {
                            @Override
                            public void onItemClicked(int position) {
                                // Writes to postion, the row whose "who" was clicked last; the
                                // lock type is fixed to "1" here. The item is redrawn so setData
                                // shows the chosen name.
                                user_id.put(postion,dpUserInfoBean.getContent().get(position).getLock_id());
                                lock_type.put(postion,"1");
                                user_name.put(postion,dpUserInfoBean.getContent().get(position).getUser_name());
                                commonAdapter.notifyItemChanged(postion);
                            }
                        })
                        .setShowButtons(false)
                        .create().show();
            }
        } else ac.handleErrorCodeToLogin(_activity, result.error_code);
    }

    private Integer postion;

    /**
     * Turns each checked row into a condition bean, stopping with a toast if any checked row lacks
     * a choice, then posts the list and closes the screen. The derwen branch and setType both
     * change rows in dpEquipmentList in place.
     */
    public void save() {
        LogUtils.i("mSelectedPositions.size():" + mSelectedPositions.size() + " mSelectedPositions1.size():" + mSelectedPositions1.size());
        List<TaskConditionBean.ContentBean.ConditionBean> equipment_list = new ArrayList<>();
        // keyAt walks only the positions ever touched. A stored false means the box was unchecked
        // again and is skipped.
        for (int i = 0; i < mSelectedPositions.size(); i++) {
            int key = mSelectedPositions.keyAt(i);
            LogUtils.i("position:" + key);
            if (mSelectedPositions.get(key)) {
                // humit-t rows always have a pair in maphumitT, while every other checked row must
                // have a map entry from a radio or band choice, or a restored one.
                if (!dpEquipmentList.get(key).getType().equals("humit-t")) {
                    if (map.get(dpEquipmentList.get(key).getEquipment_no()) == null) {
                        DpUIHelper.t(_activity, getString(R.string.timer_task_select_condition_tips_1));
                        return;
                    }
                }
                // lock ends up as the condition value and user as the user label; "0" stays unless
                // a lock user was chosen.
                String lock = "";
                String user = "0";
                // The open and close radio choices win over a chosen user. Only when neither is
                // checked does a stored user make the row "derwen-j", with the value
                // "type_lockid", for example "1_42". If no user was chosen either, the save stops.
                if (dpEquipmentList.get(key).getType().contains("derwen")) {
                     if (mSelectedPositions1.get(key) == R.id.equipment_open) {
                        lock = "unlock";
                        dpEquipmentList.get(key).setType("derwen");
                    } else if (mSelectedPositions1.get(key) == R.id.equipment_close) {
                         dpEquipmentList.get(key).setType("derwen");
                        lock = "lock";
                    } else if (user_id.get(key) != null) {
                         dpEquipmentList.get(key).setType("derwen-j");
                        lock = lock_type.get(key)+"_"+  user_id.get(key);
                        user = user_name.get(key);
                    }else if (user_id.get(key) == null) {
                        DpUIHelper.t(_activity, getString(R.string.timer_task_select_condition_tips_1));
                        return;
                    }
                }

                // Band types take the stored band string, and humit-t takes "min_max", for example
                // min 18 and max 26 giving "18_26". Other types keep lock as set above.
                switch (dpEquipmentList.get(key).getType()) {
                    case "light":
                    case "air":
                    case "humit-h":
                        lock = map.get(dpEquipmentList.get(key).getEquipment_no());
                        LogUtils.i("status:" + lock);
                        LogUtils.i("light:"+dpEquipmentList.toString());
                        break;
                    case "humit-t":
                        lock = new StringBuffer().append(maphumitT.get(key).getMin() + "_" + maphumitT.get(key).getMax()).toString();
                        break;
                }
                // An empty value means only a radio was used, so it becomes the row's open or
                // close value, for example "FF" or "00" for a switch row.
                if (mSelectedPositions1.get(key) == R.id.equipment_open) {
                    if (lock.equals(""))
                        lock = dpEquipmentList.get(key).getOpen();
                } else if (mSelectedPositions1.get(key) == R.id.equipment_close) {
                    if (lock.equals(""))
                        lock = dpEquipmentList.get(key).getClose();
                }

                // Title, subtitle, number, icon, type and pic come from the row; lock and user are
                // the values worked out above.
                equipment_list.add(new TaskConditionBean.ContentBean.ConditionBean(taskConditionId, task_num, dpEquipmentList.get(key).getTitle(), dpEquipmentList.get(key).getSubtitle(), dpEquipmentList.get(key).getEquipment_no(), dpEquipmentList.get(key).getIco_num(), dpEquipmentList.get(key).getType(), lock, user,dpEquipmentList.get(key).getPic()));
                LogUtils.i("equipment_list:"+equipment_list.toString());

            }
        }
        // Listeners of AddEquipmentConditionEvent get the list, which is empty if nothing was
        // checked.
        EventBus.getDefault().post(new AddEquipmentConditionEvent(equipment_list));
        finish();
    }

    /**
     * Save is reached either from the top bar text set in initView or from the ButterKnife binding
     * on right_tv.
     */
    @Override
    @OnClick({R.id.right_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                save();
                break;
        }
    }

    /**
     * Must run after dpEquipmentList is filled and before the adapter is told of the change, since
     * it moves rows and keys state by their new positions. Rows match earlier picks only when both
     * equipment number and type are equal.
     */
    public void Resume() {
        // The count is the number of earlier picks, even if some of them match no row.
        count = dpEquipmentConditionListTemp.size();
        StringBuffer sp = new StringBuffer(getString(R.string.timer_task_selected_condition));
        timerTips.setText(sp.insert(3, count));
        // Gathers the matching rows in the order of the earlier picks; a pick matching several
        // rows adds each of them.
        dpEquipmentListTemp.clear();
        for (DpEquipmentCondition.ContentBean contentBean : dpEquipmentConditionListTemp) {
            LogUtils.i("dpEquipmentConditionListTemp:" + contentBean.toString());
            for (DpEquipmentCondition.ContentBean contentBeanTemp : dpEquipmentList) {
                LogUtils.i("contentBean.getType:" + contentBean.getType() + " contentBeanTemp.getType():" + contentBeanTemp.getType());
                if (contentBean.getEquipment_no().equals(contentBeanTemp.getEquipment_no()) && contentBean.getType().equals(contentBeanTemp.getType())) {
                    LogUtils.i("删除所选的项equals:" + contentBeanTemp.getTitle());
                    dpEquipmentListTemp.add(contentBeanTemp);
                }
            }
        }
        // Moving each match to index i puts them at the top in that order. Example: rows [A,B,C],
        // matches [C,A]: C to 0 gives [C,A,B], then A to 1 gives [C,A,B].
        for (int i = 0; i < dpEquipmentListTemp.size(); i++) {
            dpEquipmentList.remove(dpEquipmentListTemp.get(i));
            dpEquipmentList.add(i, dpEquipmentListTemp.get(i));
        }
        // The holder object now shares the reordered list.
        dpEquipmentSortListTemp.setContent(dpEquipmentList);
        LogUtils.d("dpEquipmentSortListTemp:" + dpEquipmentSortListTemp.getContent().size());
        // Second pass over the final order, so the positions stored here agree with what the
        // adapter will show.
        for (DpEquipmentCondition.ContentBean contentBean : dpEquipmentConditionListTemp) {
            for (int i = 0; i < dpEquipmentList.size(); i++) {
                if (contentBean.getEquipment_no().equals(dpEquipmentList.get(i).getEquipment_no()) && contentBean.getType().equals(dpEquipmentList.get(i).getType())) {
                    LogUtils.i("equals:" + contentBean.getTitle());
                    mSelectedPositions.put(i, true);
                    if (contentBean.getType().equals("humit-t")) {
                        // A humit-t value is "min_max"; "18_26" restores min 18 and max 26.
                        String temp[] = contentBean.getStatusValue().split("_");
                        maphumitT.put(i, new DpHumitT(Integer.parseInt(temp[0]), Integer.parseInt(temp[1])));
                    }
                    if (contentBean.getType().contains("derwen")) {
                        LogUtils.i(contentBean.toString());
                        // "unlock" is tested first because it also contains "lock". A value with
                        // neither, but with "_", is a chosen user: "1_42" stores lock type "1" and
                        // lock id "42", with the name taken from tips.
                        if (contentBean.getStatusValue().contains("unlock")) {
                            mSelectedPositions1.put(i, R.id.equipment_open);
                        } else if (contentBean.getStatusValue().contains("lock")) {
                            mSelectedPositions1.put(i, R.id.equipment_close);
                        }else if(contentBean.getStatusValue().contains("_"))
                        {
                            LogUtils.i(contentBean.getStatusValue());
                            mSelectedPositions1.put(i,R.id.who);
                            String temp[]=contentBean.getStatusValue().split("_");
                            user_name.put(i,contentBean.getTips());
                            user_id.put(i,temp[1]);
                            lock_type.put(i,temp[0]);
                        }
                    }
                    // Exact values map back to a button: the open and close strings set in
                    // onInitFinished go to the open/close radios, and each band string goes to its
                    // band button. Any other value leaves the group unchecked.
                    switch (contentBean.getStatusValue()) {
                        case "open":
                        case "255_255_255":
                        case "FF":
                            mSelectedPositions1.put(i, R.id.equipment_open);
                            break;
                        case "00":
                        case "close":
                        case "0_0_0":

                            mSelectedPositions1.put(i, R.id.equipment_close);
                            break;
                        case "0.0_45.0":
                            mSelectedPositionsHumit.put(i, R.id.timer_task_humidity_dry);
                            break;
                        case "45.1_65.0":
                            mSelectedPositionsHumit.put(i, R.id.timer_task_humidity_snug);
                            break;
                        case "65.1_80.0":
                            mSelectedPositionsHumit.put(i, R.id.timer_task_humidity_wetness);
                            break;
                        case "80.1_100.0":
                            mSelectedPositionsHumit.put(i, R.id.timer_task_humidity_damp);
                            break;
                        case "0_50":
                            mSelectedPositionsLight.put(i, R.id.timer_task_beam_weak);
                            break;
                        case "51_200":
                            mSelectedPositionsLight.put(i, R.id.timer_task_beam_lighting);
                            break;
                        case "201_1000":
                            mSelectedPositionsLight.put(i, R.id.timer_task_beam_bright);
                            break;
                        case "1001_65535":
                            mSelectedPositionsLight.put(i, R.id.timer_task_beam_blaze);
                            break;
                        case "0.0_3.0":
                            mSelectedPositionsAir.put(i, R.id.timer_task_air_good);
                            break;
                        case "3.1_10.0":
                            mSelectedPositionsAir.put(i, R.id.timer_task_air_medium);
                            break;
                        case "10.1_20.0":
                            mSelectedPositionsAir.put(i, R.id.timer_task_air_bad);
                            break;
                        case "20.1_100.0":
                            mSelectedPositionsAir.put(i, R.id.timer_task_air_danger);
                            break;
                    }
                    // Putting the saved value in map lets save's check pass for restored rows that
                    // the user did not touch.
                    if (!dpEquipmentList.get(i).getType().equals("humit-t"))
                         map.put(dpEquipmentList.get(i).getEquipment_no(), contentBean.getStatusValue());
                }
            }
        }
    }

    /**
     * Unregisters the EventBus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The single dialog in use, so hideDialog and showError can dismiss whichever one is showing.
     */
    private SweetAlertDialog mDialog;

    @Override
    public void showDialog(String msg) {
        mDialog = new SweetAlertDialog(_activity, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.setTitleText(msg);
        mDialog.show();
    }

    @Override
    public void hideDialog() {
        if (mDialog != null)
            mDialog.dismiss();
    }

    /**
     * Dismisses the progress dialog first so it is not left open under the error dialog.
     */
    @Override
    public void showError(String msg) {
        if (mDialog != null)
            mDialog.dismiss();
        mDialog = new SweetAlertDialog(_activity, SweetAlertDialog.ERROR_TYPE);
        mDialog.setTitleText(msg);
        mDialog.show();
    }

    /**
     * Gives each device from the reply its display type, icon name and open/close or band values,
     * and appends it to dpEquipmentList. Types not named in the switch are not added. Earlier
     * picks are then restored before the adapter redraws.
     */
    @Override
    public void onInitFinished(DpEquipmentCondition dpEquipmentCondition) {
        dpEquipmentSortListTemp = dpEquipmentCondition;
        for (DpEquipmentCondition.ContentBean contentBean : dpEquipmentSortListTemp.getContent()) {
            LogUtils.d("dpEquipmentSortListTemp.getContent():" + contentBean.toString());
            switch (contentBean.getType()) {
                // On/off devices all get "FF" and "00" as open and close values; jack, valve and
                // dimming are shown as "switch" but keep their own icon name.
                case "switch":
                    contentBean.setPic(getImage(contentBean.getType(), contentBean.getIco_num()));
                    contentBean.setOpen("FF");
                    contentBean.setClose("00");
                    dpEquipmentList.add(contentBean);
                    break;
                case "jack":
                    contentBean.setType("switch");
                    contentBean.setPic(getImage("jack", contentBean.getIco_num()));
                    contentBean.setOpen("FF");
                    contentBean.setClose("00");
                    dpEquipmentList.add(contentBean);
                    break;
                case "anfang":
                    contentBean.setPic(getImage(contentBean.getType(), contentBean.getIco_num()));
                    contentBean.setOpen("FF");
                    contentBean.setClose("00");
                    dpEquipmentList.add(contentBean);
                    break;
                case "valve":
                    contentBean.setType("switch");
                    contentBean.setPic(getImage("valve", contentBean.getIco_num()));
                    contentBean.setOpen("FF");
                    contentBean.setClose("00");
                    dpEquipmentList.add(contentBean);
                    break;
                case "danhuo":
                    contentBean.setPic(getImage(contentBean.getType(), contentBean.getIco_num()));
                    contentBean.setOpen("FF");
                    contentBean.setClose("00");
                    dpEquipmentList.add(contentBean);
                    break;
                case "dimming":
                    contentBean.setType("switch");
                    contentBean.setPic(getImage("dimming", contentBean.getIco_num()));
                    contentBean.setOpen("FF");
                    contentBean.setClose("00");
                    dpEquipmentList.add(contentBean);
                    break;
                // Types here use the words "open" and "close" as values, and jdt and the moto
                // types are renamed, which Resume's type match depends on.
                case "jdt":
                    contentBean.setType("jdt-j");
                    contentBean.setPic(getImage("jdt", contentBean.getIco_num()));
                    contentBean.setOpen("open");
                    contentBean.setClose("close");
                    dpEquipmentList.add(contentBean);
                    break;
                case "lockmoto":
                    contentBean.setType("outmoto");
                    contentBean.setPic(getImage("inmoto", contentBean.getIco_num()));
                    contentBean.setOpen("open");
                    contentBean.setClose("close");
                    dpEquipmentList.add(contentBean);
                    break;
                case "inmoto":
                    contentBean.setType("outmoto");
                    contentBean.setPic(getImage("inmoto", contentBean.getIco_num()));
                    contentBean.setOpen("open");
                    contentBean.setClose("close");
                    dpEquipmentList.add(contentBean);
                    break;
                case "outmoto":
                    contentBean.setPic(getImage(contentBean.getType(), contentBean.getIco_num()));
                    contentBean.setOpen("open");
                    contentBean.setClose("close");
                    dpEquipmentList.add(contentBean);
                    break;
                case "rgb":
                    contentBean.setPic(getImage(contentBean.getType(), contentBean.getIco_num()));
                    contentBean.setOpen("255_255_255");
                    contentBean.setClose("0_0_0");
                    dpEquipmentList.add(contentBean);
                    break;
                case "dide":
                    contentBean.setPic(getImage(contentBean.getType(), contentBean.getIco_num()));
                    contentBean.setOpen("255_255_255");
                    contentBean.setClose("0_0_0");
                    dpEquipmentList.add(contentBean);
                    break;
                case "derwen":
                    contentBean.setPic(getImage(contentBean.getType(), contentBean.getIco_num()));
                    contentBean.setOpen("unlock");
                    contentBean.setClose("lock");
                    dpEquipmentList.add(contentBean);
                    break;
                // Band types get four range strings that setSelected stores and Resume matches
                // exactly.
                case "light":
                    contentBean.setPic(getImage(contentBean.getType(), contentBean.getIco_num()));
                    contentBean.setValue1("0_50");
                    contentBean.setValue2("51_200");
                    contentBean.setValue3("201_1000");
                    contentBean.setValue4("1001_65535");
                    dpEquipmentList.add(contentBean);
                    break;
                case "air":
                    contentBean.setPic(getImage(contentBean.getType(), contentBean.getIco_num()));
                    contentBean.setValue1("0.0_3.0");
                    contentBean.setValue2("3.1_10.0");
                    contentBean.setValue3("10.1_20.0");
                    contentBean.setValue4("20.1_100.0");
                    dpEquipmentList.add(contentBean);
                    break;
                // Each humit device becomes two rows with the same equipment number: a humit-t
                // copy added first, with an empty open value, and then the original as humit-h
                // with humidity bands. Since map is keyed by equipment number, humit-t rows never
                // read or write it.
                case "humit":
                    contentBean.setPic(getImage(contentBean.getType(), contentBean.getIco_num()));
                    DpEquipmentCondition.ContentBean humit_t = new DpEquipmentCondition.ContentBean(contentBean.getEquipment_no(), contentBean.getTitle(), contentBean.getSubtitle(), contentBean.getIco_num(), "humit-t", contentBean.getStatusValue(), "", contentBean.getPic());
                    dpEquipmentList.add(humit_t);
                    contentBean.setValue1("0.0_45.0");
                    contentBean.setValue2("45.1_65.0");
                    contentBean.setValue3("65.1_80.0");
                    contentBean.setValue4("80.1_100.0");
                    contentBean.setType("humit-h");
                    dpEquipmentList.add(contentBean);
                    break;
            }
        }
        LogUtils.d("dpEquipmentConditionListTemp.size():" + dpEquipmentConditionListTemp.size());
        // Restoring is skipped when nothing was picked earlier.
        if (dpEquipmentConditionListTemp.size() > 0) {
            Resume();
        }
        // One full redraw shows both the new rows and any restored choices.
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * Handled the same as the first load, then the swipe indicator is stopped.
     */
    @Override
    public void onRefreshFinished(DpEquipmentCondition dpEquipmentCondition) {
        onInitFinished(dpEquipmentCondition);
        recyclerView.complete();
    }

    @Override
    public void onLoadMoreFinished(DpEquipmentCondition dpEquipmentCondition) {
        onInitFinished(dpEquipmentCondition);
        recyclerView.complete();
    }
    @Subscribe
    public void eventMessage(SetEquipmentConditionEvent setEquipmentConditionEvent) {
    }

}
