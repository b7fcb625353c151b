/*
 * Shows a two-page TV remote: direction keys on one page and number keys on the other, plus seven
 * editable custom buttons, all backed by the equipment's status list, where each entry's index is
 * its key position. Tapping a key sends its stored IR value through the device control; a value of
 * "-1" means the key has no code yet, and study mode assigns one. The more menu opens edit mode,
 * study mode or the equipment editor. In edit mode, `beans` holds working changes and
 * `originBeans` holds the saved state: cancel copies `originBeans` back, and save copies the
 * changes forward, stores them locally and posts the whole status list.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.DpCPagerAdapter;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpDragableBean;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentStatus;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.widget.DpCustomIndicator;
import net.tordavan.app.danpin.widget.DpDragableButton;
import net.tordavan.app.danpin.widget.DpScrollView;
import net.tordavan.app.danpin.widget.DpTopbarView;
import net.tordavan.app.danpin.widget.DpViewPager;

public class DpTVActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "DpTVActivity";

    /**
     * Equipment passed in the launching intent under "equipment"; it is replaced when the
     * equipment editor returns.
     */
    DpEquipment res;

    // 当前是否为编辑模式
    boolean isEditMode = false;
    // 当前是否为学习模式
    boolean isStudyMode = false;

    /**
     * The seven custom slot buttons, in status order: three from the direction page, then four
     * from the number page.
     */
    private ArrayList<DpDragableButton> btns = new ArrayList<DpDragableButton>();

    private View customArea;
    /**
     * Working bean for each custom slot; each button renders the bean at its own index, and edit
     * mode changes these in place.
     */
    private ArrayList<DpDragableBean> beans;
    /**
     * Last saved copy of the custom slot beans; cancel restores from it, save writes to it, and it
     * is what is posted.
     */
    private ArrayList<DpDragableBean> originBeans;

    private DpViewPager pager;
    private DpDragableButton customBtn1;
    private DpDragableButton customBtn2;

    /**
     * Beans for the twenty fixed keys, whose statuses follow the custom slots in the list.
     */
    private ArrayList<DpDragableBean> ohters = new ArrayList<DpDragableBean>();
    /**
     * Fixed key views, in the same order as their status entries.
     */
    private ArrayList<View> ohterViews = new ArrayList<View>();
    /**
     * Maps each IR value already in use to the position string of the key that holds it, so
     * generateIRValue can skip taken values.
     */
    private HashMap<String, String> useIRVualeMap = new HashMap<String, String>();
    /**
     * Status entries sent to the server; the entry at index i describes the key at position i.
     */
    List<DpEquipmentStatus> statuses;

    private DpTopbarView topbar;

    private View.OnClickListener moreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Hands the current equipment to the more menu; onActivityResult reads the menu's
            // choice under request code 1000.
            Bundle b = new Bundle();
            b.putString("type", "equipment");
            b.putSerializable("equipment", res);
            DpUIHelper.jumpForResult(_activity,
                    DpDeviceMoreActionActivity.class, b, 1000);// 1000更多菜单

            _activity
                    .overridePendingTransition(R.anim.activity_open, 0);

        }
    };

    private View.OnClickListener cancelEditModeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            cancelChange();
        }
    };

    private View.OnClickListener saveEditModeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            saveChange();

            // Marks the app-wide data as changed after the local save, then pushes the new layout
            // to the server.
            ac.ischange = true;

            postButtonInformation();
        }
    };

    private View.OnClickListener saveStudyModeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Leaving study mode keeps the IR values assigned during it and posts them along with
            // the rest of the layout.
            isStudyMode = false;
            ac.ischange = true;
            postButtonInformation();
            showNormalTitle();
        }
    };

    private View.OnClickListener numberClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // In edit mode, taps on fixed keys are ignored, so no IR is sent while the layout is
            // being changed.
            if (isEditMode)
                return;
            // The tag is the key's index in statuses, set in initFunctionBtns.
            int position = (Integer) v.getTag();
            showLoading();
            if ("-1".equals(statuses.get(position).getStatus_valve())) {
                if (isStudyMode) {
                    String irValue = generateIRValue();
                    // Stores the new value on the status entry and records it as used before
                    // sending it, so the next unassigned key gets a different value.
                    statuses.get(position).setStatus_valve(irValue);
                    useIRVualeMap.put(irValue, position + "");
                    ac.deviceControl.changeIr(
                            res.getEquipment_no(),
                            statuses.get(position).getStatus_valve());
                } else {
                    DpUIHelper.t(_activity, "很抱歉，您还没对码，请对码再试！");
                }
            } else {
                ac.deviceControl.changeIr(
                        res.getEquipment_no(),
                        statuses.get(position).getStatus_valve());
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dp_activity_tv);

        Log.i(TAG, "====onCreate======");
        // The lists are created only if they are still null, so later rebuilds in init reuse the
        // same instances that the buttons hold.
        if (originBeans == null || beans == null) {
            originBeans = new ArrayList<DpDragableBean>();
            beans = new ArrayList<DpDragableBean>();
        }
        // initView reads the equipment and builds the pages before the custom buttons are wired,
        // because those buttons need the pager and the filled btns list.
        initView();
    }

    private void initView() {
        // res must be set before showNormalTitle, which reads its title.
        res = (DpEquipment) getIntent().getSerializableExtra("equipment");
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        showNormalTitle();
        initViewPager();
        // Must run after initViewPager: it passes pager and btns, which only exist once the pages
        // are built.
        intCustomBtn();
    }

    /**
     * Sets up the two palette buttons in the custom area, with style types 100 and 1000; they
     * share the slot button list and the pager with the seven slot buttons.
     */
    private void intCustomBtn() {
        customArea = findViewById(R.id.customArea);
        customBtn1 = (DpDragableButton) findViewById(R.id.customBtn1);
        DpDragableBean bean = new DpDragableBean();
        bean.setName(getString(R.string.custom));
        bean.setBgType(100);
        bean.setIsDotRectShow(true);
        bean.setIsDraggable(true);
        customBtn1.setBean(bean);

        customBtn1.render();
        customBtn1.setButtons(btns);
        customBtn1.setPager(pager);

        customBtn2 = (DpDragableButton) findViewById(R.id.customBtn2);
        DpDragableBean bean1 = new DpDragableBean();
        bean1.setName(getString(R.string.custom));
        bean1.setBgType(1000);
        bean1.setIsDotRectShow(true);
        bean1.setIsDraggable(true);
        customBtn2.setBean(bean1);
        customBtn2.render();
        customBtn2.setButtons(btns);
        customBtn2.setPager(pager);
    }

    /**
     * Inflates both keyboards as pager pages and links the page indicator before the key views
     * inside them are bound.
     */
    private void initViewPager() {
        View leftKeyBoard = View.inflate(this,
                R.layout.dp_tv_direction_keyboard, null);// 左边方向键
        View rightKeyBoard = View.inflate(this,
                R.layout.dp_tv_number_keyboard, null);// 右边数字键
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(leftKeyBoard);
        viewList.add(rightKeyBoard);

        pager = (DpViewPager) this.findViewById(R.id.pager);
        pager.setAdapter(new DpCPagerAdapter(viewList));

        DpCustomIndicator indicator = (DpCustomIndicator) this
                .findViewById(R.id.indicator);
        indicator.initIndicator(this, pager);

        initFunctionBtns(leftKeyBoard, rightKeyBoard);

    }

    /**
     * Fills statuses, beans, originBeans and ohters. A list with 27 or more entries is loaded from
     * the server data; otherwise a default list is built. 27 is the seven custom buttons plus the
     * twenty fixed keys bound in initFunctionBtns.
     */
    private void init() {
        statuses = res.getStatuses();

        if (statuses != null) {
            for (DpEquipmentStatus status : statuses) {
                Log.i(TAG, "status ==" + status.toString());
            }

            Log.i(TAG, "statuses.size ==" + statuses.size());
        }

        String[] btnTxt = getResources().getStringArray(R.array.dp_tv_btns);

        // The default branch gives every key the "-1" command, so every key starts without a code
        // and needs study mode.
        if (statuses == null || statuses.size() < 27) {
            statuses = new ArrayList<DpEquipmentStatus>();

            if (originBeans.size() == 0) {

                // One default custom bean per entry of the dp_tv_btns array, named from that
                // array; a matching copy goes into originBeans so cancel has something to restore.
                for (int i = 0; i < btnTxt.length; i++) {
                    DpDragableBean bean = new DpDragableBean();
                    DpDragableBean originBean = new DpDragableBean();
                    bean.setName(btnTxt[i]);
                    originBean.setName(btnTxt[i]);
                    bean.setCommand("-1");
                    originBean.setCommand("-1");
                    beans.add(bean);
                    originBeans.add(originBean);
                }
            }
            if (ohters.size() == 0) {
                for (int i = 0; i < 20; i++) {
                    DpDragableBean bean = new DpDragableBean();
                    // Integer addition runs before the string concatenation, so each fixed key is
                    // named after its absolute position; with seven custom beans, i = 0 gives "7".
                    bean.setName(i + originBeans.size() + "");
                    bean.setCommand("-1");
                    ohters.add(bean);
                }
            }

            // Status positions are assigned in order, custom beans first and fixed keys after,
            // which matches the tags set in initFunctionBtns.
            for (int i = 0; i < originBeans.size(); i++) {
                statuses.add(new DpEquipmentStatus(originBeans.get(i).getName(),
                        "-1", originBeans.get(i).getBgType() + "",
                        i + "", originBeans.get(i).isVisible() ? "1" : "2"));
            }

            for (int i = 0; i < ohters.size(); i++) {
                statuses.add(new DpEquipmentStatus(ohters.get(i).getName(),
                        "-1", ohters.get(i).getBgType() + "",
                        (originBeans.size() + i) + "", ohters.get(i).isVisible() ? "1" : "2"));
            }
        } else {
            Log.i(TAG, "statuses为空");
            // Clears the lists before loading so a repeated call does not append duplicates.
            beans.clear();
            originBeans.clear();
            ohters.clear();

            // The first seven statuses are the custom slots; they are copied into both the working
            // list and the saved list.
            for (int i = 0; i < 7; i++) {

                DpEquipmentStatus status = statuses.get(i);
                DpDragableBean bean = new DpDragableBean();
                DpDragableBean originBean = new DpDragableBean();
                bean.setName(status.getStatus_name());
                originBean.setName(status.getStatus_name());
                bean.setIsVisible("1".equals(status.getIs_show()) ? true : false);
                originBean.setIsVisible("1".equals(status.getIs_show()) ? true : false);
                bean.setCommand(status.getStatus_valve());
                originBean.setCommand(status.getStatus_valve());
                bean.setBgType(FDDataUtils.getInteger(status.getStyle()));
                originBean
                        .setBgType(FDDataUtils.getInteger(status.getStyle()));

                // Only real codes are registered as used, so the "-1" placeholder never blocks a
                // value.
                if (!"-1".equals(status.getStatus_valve()))
                    useIRVualeMap.put(status.getStatus_valve(), status
                            .getPosition());
                beans.add(bean);
                originBeans.add(originBean);
            }

            // Everything after the custom slots becomes a fixed key bean; these carry no style.
            for (int i = originBeans.size(); i < statuses.size(); i++) {
                DpEquipmentStatus status = statuses.get(i);
                DpDragableBean bean = new DpDragableBean();
                bean.setName(status.getStatus_name());
                bean.setIsVisible("1".equals(status.getIs_show()) ? true : false);
                bean.setCommand(status.getStatus_valve());
                if (!"-1".equals(status.getStatus_valve()))
                    useIRVualeMap.put(status.getStatus_valve(), status.getPosition());
                ohters.add(bean);
            }
        }
    }

    private void initFunctionBtns(View leftKeyBoard, View rightKeyBoard) {
        // init must fill beans before the loop below binds each slot button to beans.get(i).
        init();
        DpDragableButton button1 = (DpDragableButton) leftKeyBoard
                .findViewById(R.id.leftCustomButton1);
        DpDragableButton button2 = (DpDragableButton) leftKeyBoard
                .findViewById(R.id.leftCustomButton2);
        DpDragableButton button3 = (DpDragableButton) leftKeyBoard
                .findViewById(R.id.leftCustomButton3);

        DpDragableButton button4 = (DpDragableButton) rightKeyBoard
                .findViewById(R.id.rightCustomButton1);
        DpDragableButton button5 = (DpDragableButton) rightKeyBoard
                .findViewById(R.id.rightCustomButton2);
        DpDragableButton button6 = (DpDragableButton) rightKeyBoard
                .findViewById(R.id.rightCustomButton3);
        DpDragableButton button7 = (DpDragableButton) rightKeyBoard
                .findViewById(R.id.rightCustomButton4);

        View powerButton = leftKeyBoard
                .findViewById(R.id.power);

        View voiceUp = leftKeyBoard
                .findViewById(R.id.voiceUp);

        View voiceDown = leftKeyBoard
                .findViewById(R.id.voiceDown);

        View up = leftKeyBoard
                .findViewById(R.id.up);
        View left = leftKeyBoard
                .findViewById(R.id.left);
        View ok = leftKeyBoard
                .findViewById(R.id.ok);
        View right = leftKeyBoard
                .findViewById(R.id.right);
        View down = leftKeyBoard
                .findViewById(R.id.down);

        View digit1Button = rightKeyBoard
                .findViewById(R.id.digit_1);
        View digit2Button = rightKeyBoard
                .findViewById(R.id.digit_2);
        View digit3Button = rightKeyBoard
                .findViewById(R.id.digit_3);
        View digit4Button = rightKeyBoard
                .findViewById(R.id.digit_4);
        View digit5Button = rightKeyBoard
                .findViewById(R.id.digit_5);
        View digit6Button = rightKeyBoard
                .findViewById(R.id.digit_6);
        View digit7Button = rightKeyBoard
                .findViewById(R.id.digit_7);
        View digit8Button = rightKeyBoard
                .findViewById(R.id.digit_8);
        View digit9Button = rightKeyBoard
                .findViewById(R.id.digit_9);
        View standButton = rightKeyBoard
                .findViewById(R.id.standby);
        View digit0Button = rightKeyBoard
                .findViewById(R.id.digit_0);
        View doneButton = rightKeyBoard
                .findViewById(R.id.sure);
        // Cleared first because the tags below depend on each view's index in this list.
        ohterViews.clear();
        ohterViews.add(powerButton);
        ohterViews.add(voiceUp);
        ohterViews.add(voiceDown);
        ohterViews.add(up);
        ohterViews.add(left);
        ohterViews.add(ok);
        ohterViews.add(right);
        ohterViews.add(down);
        ohterViews.add(digit1Button);
        ohterViews.add(digit2Button);
        ohterViews.add(digit3Button);
        ohterViews.add(digit4Button);
        ohterViews.add(digit5Button);
        ohterViews.add(digit6Button);
        ohterViews.add(digit7Button);
        ohterViews.add(digit8Button);
        ohterViews.add(digit9Button);
        ohterViews.add(standButton);
        ohterViews.add(digit0Button);
        ohterViews.add(doneButton);

        btns.add(button1);
        btns.add(button2);
        btns.add(button3);
        btns.add(button4);
        btns.add(button5);
        btns.add(button6);
        btns.add(button7);

        for (int i = 0; i < btns.size(); i++) {
            btns.get(i).setBean(beans.get(i));
            btns.get(i).render();
            btns.get(i).setBeans(beans);
            btns.get(i).setButtons(btns);
            btns.get(i).setPager(pager);
            // Both keyboard roots are cast to DpScrollView, so both layouts must have that type as
            // their root.
            btns.get(i).setScrollView1((DpScrollView) leftKeyBoard);
            btns.get(i).setScrollView2((DpScrollView) rightKeyBoard);
            // Slot buttons send their taps to this activity's onClick; fixed keys use
            // numberClickListener.
            btns.get(i).setOnClickListener(this);
        }

        // 固定按键的标签为其在statuses中的下标（排在自定义按键之后）
        for (int i = 0; i < ohterViews.size(); i++) {
            ohterViews.get(i).setTag(btns.size() + i);
            ohterViews.get(i).setOnClickListener(numberClickListener);
        }
    }

    /**
     * Shows the custom area and turns on the dot frame, delete, edit and drag flags on each slot
     * bean, redrawing each button.
     */
    private void switchToEditMode() {
        showEditModeTitle();
        customArea.setVisibility(View.VISIBLE);

        for (int i = 0; i < beans.size(); i++) {
            DpDragableButton button = btns.get(i);
            DpDragableBean bean = button.getBean();
            bean.setIsDotRectShow(true);
            bean.setIsDeleteShow(true);
            bean.setIsEidtable(true);
            bean.setIsDraggable(true);
            button.render();
        }

        isEditMode = true;
    }

    /**
     * Copies every field of the saved beans back onto the buttons' working beans, which undoes all
     * edits; showNormalTitle also clears isEditMode.
     */
    private void cancelChange() {
        showNormalTitle();
        customArea.setVisibility(View.GONE);

        for (int i = 0; i < originBeans.size(); i++) {
            DpDragableButton button = btns.get(i);
            DpDragableBean bean = button.getBean();
            DpDragableBean originBean = originBeans.get(i);
            bean.setIsVisible(originBean.isVisible());
            bean.setIsDotRectShow(originBean.isDotRectShow());
            bean.setIsDeleteShow(originBean.isDeleteShow());
            bean.setIsEidtable(originBean.isEidtable());
            bean.setIsDraggable(originBean.isDraggable());
            bean.setName(originBean.getName());
            bean.setBgType(originBean.getBgType());
            bean.setCommand(originBean.getCommand());
            button.render();
        }
    }

    /**
     * Turns off the edit flags and copies name, style, visibility and command from each working
     * bean into originBeans, then stores originBeans locally under the key "tv".
     */
    private void saveChange() {
        showNormalTitle();
        customArea.setVisibility(View.GONE);

        for (int i = 0; i < originBeans.size(); i++) {
            DpDragableButton button = btns.get(i);
            DpDragableBean bean = button.getBean();
            DpDragableBean originBean = originBeans.get(i);
            bean.setIsDotRectShow(false);
            bean.setIsDeleteShow(false);
            bean.setIsEidtable(false);
            bean.setIsDraggable(false);

            originBean.setIsVisible(bean.isVisible());
            originBean.setIsDotRectShow(false);
            originBean.setIsDeleteShow(false);
            originBean.setIsEidtable(false);
            originBean.setIsDraggable(false);

            originBean.setName(bean.getName());
            originBean.setBgType(bean.getBgType());
            // A shown key with an empty command gets "-1", so it counts as uncoded rather than
            // sending an empty value.
            if (bean.isVisible()) {
                if (TextUtils.isEmpty(bean.getCommand())) {
                    bean.setCommand("-1");
                }
            } else {
                // A hidden key gives up its IR value so generateIRValue can reuse it, and its
                // command is reset to "-1".
                if(useIRVualeMap.containsKey(bean.getCommand())){
                    useIRVualeMap.remove(bean.getCommand());
                }
                bean.setCommand("-1");
            }

            originBean.setCommand(bean.getCommand());
            button.render();
        }


        ac.saveObject(originBeans, "tv");
    }

    private void showEditModeTitle() {
        topbar.recovery()
                .setMode(2)
                .setTitle(getString(R.string.edit_mode))
                .setLeftText(getString(R.string.cancel),
                        cancelEditModeListener)
                .setRightText(getString(R.string.save),
                        saveEditModeListener);

    }

    /**
     * Copies the saved custom slot state into the first status entries, then serialises the full
     * list, fixed keys included, with Gson and sends it with the equipment number.
     */
    private void postButtonInformation() {
        for (int i = 0; i < originBeans.size(); i++) {
            statuses.get(i).setIs_show(originBeans.get(i).isVisible() ? "1" : "2");
            statuses.get(i).setStatus_name(originBeans.get(i).getName());
            statuses.get(i).setStatus_valve(originBeans.get(i).getCommand());
            statuses.get(i).setStyle(originBeans.get(i).getBgType() + "");
        }
        ac.api.addremotebutton(ac.xid, res.getEquipment_no(), new Gson().toJson(statuses), this);
    }

    /**
     * Study mode has no cancel action; the left text is blanked and only save is offered.
     */
    private void showStudyMode() {
        isStudyMode = true;
        topbar.recovery()
                .setMode(2)
                .setTitle(getString(R.string.code_mode))
                .setLeftText("", null)
                .setRightText(getString(R.string.save),
                        saveStudyModeListener);
    }

    /**
     * Restores the normal bar with back and more, and leaves edit mode.
     */
    private void showNormalTitle() {
        topbar.recovery()
                .setMode(2)
                .setTitle(res.getTitle())
                .setLeftImageButton(R.drawable.dp_ic_back_white,
                        DpUIHelper.finish(_activity))
                .setRightText(getString(R.string.more),
                        moreClickListener);
        isEditMode = false;
        // The more action is shown only when the current hardware's is_op value is "1".
        if (ac.currentHardWare != null && "1".equals(ac.currentHardWare.getIs_op())) {
            topbar.recovery().getRight_tv().setVisibility(View.VISIBLE);
        } else {
            topbar.recovery().getRight_tv().setVisibility(View.GONE);
        }
    }

    /**
     * Returns the smallest number from 1 to 254 that is not already a used IR value; for example,
     * with "1" and "2" taken it returns "3". If every value is taken, it returns an empty string.
     */
    private String generateIRValue() {
        String values = "";
        for (int i = 1; i < 255; i++) {
            if (!useIRVualeMap.containsKey(i + "")) {
                values = i + "";
                break;
            }
        }
        return values;
    }

    /**
     * Every tap shows the loading dialog for one second; removing the pending hide first means
     * rapid taps restart the one-second timer instead of stacking hides.
     */
    public void showLoading() {
        mHandler.removeCallbacks(run);
        showLoadingDlg();
        mHandler.postDelayed(run, 1000);
    }

    Handler mHandler = new Handler();

    Runnable run = new Runnable() {

        @Override
        public void run() {
            hideLoadingDlg();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending hide so the dialog code does not run after the activity is gone.
        mHandler.removeCallbacks(run);
    }

    /**
     * Handles the seven custom slot buttons. It works like numberClickListener, but the slot is
     * found by matching view ids, and in study mode the new value is also written to originBeans
     * so it survives a cancel.
     */
    @Override
    public void onClick(View v) {
        DpDragableBean b = ((DpDragableButton) v).getBean();
        showLoading();
        if ("-1".equals(b.getCommand())) {
            if (isStudyMode) {
                for (int i = 0; i < btns.size(); i++) {
                    if (btns.get(i).getId() == v.getId()) {
                        String irValue = generateIRValue();
                        statuses.get(i).setStatus_valve(irValue);
                        originBeans.get(i).setCommand(irValue);
                        b.setCommand(irValue);
                        useIRVualeMap.put(irValue, i + "");
                        break;
                    }
                }
                ac.deviceControl.changeIr(res.getEquipment_no(), b.getCommand());
            } else {
                DpUIHelper.t(_activity, "很抱歉，您还没对码，请对码再试！");
            }

        } else {
            ac.deviceControl.changeIr(res.getEquipment_no(), b.getCommand());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The more menu returns one choice; isEdit, isDeviceManage and isStudyMode are checked
            // in that order.
            if (requestCode == 1000) { // 更多菜单情况
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.getBoolean("isEdit")) {
                    switchToEditMode();
                } else if (bundle != null && bundle.getBoolean("isDeviceManage")) { // 跳转到编辑设备
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("type", "equipment");
                    bundle1.putSerializable("equipment", res);
                    DpUIHelper.jumpForResult(this, DpEditEquipmentActivty.class,
                            bundle1, 1001);// 1001编辑设备
                } else if (bundle != null && bundle.getBoolean("isStudyMode")) {
                    showStudyMode();
                }
            } else if (requestCode == 1001) {// 编辑后回来
                // The equipment editor returns the updated equipment; only the title is refreshed,
                // and the key layout stays as it is.
                res = (DpEquipment) data.getSerializableExtra("equipment");
                topbar.setTitle(res.getTitle());
            }
        }
    }

}
