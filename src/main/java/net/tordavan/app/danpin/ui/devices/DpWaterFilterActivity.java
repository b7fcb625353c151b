/*
 * Shows a water filter device's readings by chaining queries. onCreate sends "water-s", and each
 * reply that onSuccess recognises sends the next command in a fixed order: s, j, a, y, v, 1 to 5,
 * then r. The screen therefore fills in one value at a time. Filter-stage values are clamped to
 * 0–100 and kept in stageProgress, so the scroll-visibility callback can replay them as an
 * animation. The edit button opens an editor with request code 1000, and the equipment it returns
 * replaces res for later queries and the title.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.utils.AnimationHelper;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.widget.DpCircleProgressBar;
import net.tordavan.app.danpin.widget.DpScrollViewWidthListener;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpWaterFilterActivity extends BaseActivity implements DpScrollViewWidthListener.onChildViewVisibilityChangedListener {

    /**
     * Read from the "equipment" intent extra in initView, and replaced by the editor's result in
     * onActivityResult; every query uses its equipment number.
     */
    DpEquipment res;
    private DpCircleProgressBar onePg, twoPg, threePg, fourPg, fivePg, roPg;
    private RadioButton stateNormal_rb, stateRepair_rb, manshui, queshui, zhishuizhong, make_water, electric_leakage;
    /**
     * Order matters: element i is driven by character i of the six-digit state string in
     * dealState. stateNormal_rb is left out because its value is derived from the others.
     */
    private List<RadioButton> stateViewList;
    private TextView clean_before_tv, clean_after_tv, allWater_tv, curTraffic_tv, instanceClean, updateState;
    private TextView shuizhi_tv, shuizhi_num_tv;
    SeekBar waterSeekBar;
    /**
     * Last clamped value for each filter stage; indexes 0–4 are stages one to five and index 5 is
     * RO. Values start at 0, so the ring animation shows empty rings until replies arrive.
     */
    float[] stageProgress = new float[]{0, 0, 0, 0, 0, 0};
    private DpScrollViewWidthListener scrollView;
    private DpTopbarView topbar;
    /**
     * Sends the current res so the editor starts from it; request code 1000 must match the check
     * in onActivityResult.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "equipment");
            bundle.putSerializable("equipment", res);
            DpUIHelper.jumpForResult(_activity, DpEditEquipmentActivty.class, bundle, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_water_filter);
        // Must run before queryWater below, because it loads res from the intent.
        initView();
        this.registerSocketBroadCast();
        showControlTip(getString(R.string.query_water_error));
        // Only the first query is sent here; every further reading is requested from onSuccess as
        // the previous reply arrives.
        this.queryWater(res.getEquipment_no(), "water-s");
    }

    private void initView() {
        res = (DpEquipment) this.getIntent().getSerializableExtra("equipment");
        topbar = (DpTopbarView) this.findViewById(R.id.topbar);
        topbar.setTitle(res.getTitle()).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this)).setRightText(getString(R.string.edit_equipment), moreClickListener);

        scrollView = (DpScrollViewWidthListener) this.findViewById(R.id.scrollview);
        scrollView.setOnChildViewVisibilityChangedListener(this);

        waterSeekBar = (SeekBar) findViewById(R.id.waterSeekBar);
        // Display only: the user cannot drag it, and setWaterSeekBar alone positions it.
        waterSeekBar.setEnabled(false);
        shuizhi_tv = (TextView) findViewById(R.id.shuizhi);
        shuizhi_num_tv = (TextView) findViewById(R.id.shuizhi_num);
        stateNormal_rb = (RadioButton) findViewById(R.id.stateNormal);
        stateRepair_rb = (RadioButton) findViewById(R.id.stateRepair);
        clean_before_tv = (TextView) findViewById(R.id.clean_before);
        clean_after_tv = (TextView) findViewById(R.id.clean_after);
        allWater_tv = (TextView) findViewById(R.id.allWater);
        curTraffic_tv = (TextView) findViewById(R.id.curTraffic);
        instanceClean = (TextView) findViewById(R.id.instanceClean);
        updateState = (TextView) findViewById(R.id.updateState);
        instanceClean.setOnClickListener(mOnClickListener);
        updateState.setOnClickListener(mOnClickListener);

        onePg = (DpCircleProgressBar) findViewById(R.id.onePg);
        twoPg = (DpCircleProgressBar) findViewById(R.id.twoPg);
        threePg = (DpCircleProgressBar) findViewById(R.id.threePg);
        fourPg = (DpCircleProgressBar) findViewById(R.id.fourPg);
        fivePg = (DpCircleProgressBar) findViewById(R.id.fivePg);
        roPg = (DpCircleProgressBar) findViewById(R.id.roPg);
        zhishuizhong = (RadioButton) findViewById(R.id.zhishuizhong);
        make_water = (RadioButton) findViewById(R.id.make_water);
        electric_leakage = (RadioButton) findViewById(R.id.electric_leakage);
        manshui = (RadioButton) findViewById(R.id.manshui);
        queshui = (RadioButton) findViewById(R.id.queshui);
        stateViewList = new ArrayList<>();
        stateViewList.add(manshui);
        stateViewList.add(queshui);
        stateViewList.add(stateRepair_rb);
        stateViewList.add(zhishuizhong);
        stateViewList.add(make_water);
        stateViewList.add(electric_leakage);
    }

    @Override
    protected void onSuccess(ResultObj res) {
        super.onSuccess(res);
        if (ac.resultUtil.check(res, this.res.getEquipment_no(), "water-s")) {//获取设备状态

            dealState(ac.resultUtil.getLast());//处理状态，显示具体代表状态的控件
            queryWater(this.res.getEquipment_no(), "water-j");//接口继续查询水质
        } else if (ac.resultUtil.check(res, this.res.getEquipment_no(), "water-j")) {//获取水质

            setWaterSeekBar(ac.resultUtil.getLast());//处理水质，显示具体代表水质的控件
            // The same raw water-quality text appears both in the seek-bar label and in the
            // after-cleaning field.
            clean_after_tv.setText(ac.resultUtil.getLast());
            queryWater(this.res.getEquipment_no(), "water-a");//接口继续查询累计用水量
        } else if (ac.resultUtil.check(res, this.res.getEquipment_no(), "water-a")) {//获取累计用水量状态

            allWater_tv.setText(ac.resultUtil.getLast());
            queryWater(this.res.getEquipment_no(), "water-y");
        } else if (ac.resultUtil.check(res, this.res.getEquipment_no(), "water-y")) {

            clean_before_tv.setText(ac.resultUtil.getLast());
            queryWater(this.res.getEquipment_no(), "water-v");//接口继续查询水流量
        } else if (ac.resultUtil.check(res, this.res.getEquipment_no(), "water-v")) {//获取水流量状态

            curTraffic_tv.setText(ac.resultUtil.getLast());
            queryWater(this.res.getEquipment_no(), "water-1");//接口继续查询第一级状态
        } else if (ac.resultUtil.check(res, this.res.getEquipment_no(), "water-1")) {//获取第一级状态

            // Stored as well as shown so the visibility callback can animate to it later.
            stageProgress[0] = convertToProgress(ac.resultUtil.getLast());
            onePg.setProgress(stageProgress[0]);
            queryWater(this.res.getEquipment_no(), "water-2");//接口继续查询第二级状态
        } else if (ac.resultUtil.check(res, this.res.getEquipment_no(), "water-2")) {//获取第二级状态

            stageProgress[1] = convertToProgress(ac.resultUtil.getLast());
            twoPg.setProgress(stageProgress[1]);
            queryWater(this.res.getEquipment_no(), "water-3");//接口继续查询第三级状态
        } else if (ac.resultUtil.check(res, this.res.getEquipment_no(), "water-3")) {//获取第三级状态

            stageProgress[2] = convertToProgress(ac.resultUtil.getLast());
            threePg.setProgress(stageProgress[2]);
            queryWater(this.res.getEquipment_no(), "water-4");//接口继续查询第四级状态
        } else if (ac.resultUtil.check(res, this.res.getEquipment_no(), "water-4")) {//获取第四级状态

            stageProgress[3] = convertToProgress(ac.resultUtil.getLast());
            fourPg.setProgress(stageProgress[3]);
            queryWater(this.res.getEquipment_no(), "water-5");//接口继续查询第五级状态
        } else if (ac.resultUtil.check(res, this.res.getEquipment_no(), "water-5")) {//获取第五级状态

            stageProgress[4] = convertToProgress(ac.resultUtil.getLast());
            fivePg.setProgress(stageProgress[4]);
            queryWater(this.res.getEquipment_no(), "water-r");//接口继续查询RO级状态
        } else if (ac.resultUtil.check(res, this.res.getEquipment_no(), "water-r")) {//获取RO级状态

            stageProgress[5] = convertToProgress(ac.resultUtil.getLast());
            roPg.setProgress(stageProgress[5]);
        } else if (ac.resultUtil.check(res, this.res.getEquipment_no(), "water")) {

            // Reply to the command sent by the instanceClean button, which is not part of the
            // query chain.
            showControlTipDlg(getString(R.string.watering));
        }
    }

    /**
     * Every step of the chain goes through here, so the tip is shown again before each command.
     */
    public void queryWater(String device_no, String cmd) {
        showControlTip(getString(R.string.query_water_error));
        ac.deviceControl.queryWater(device_no, cmd);
    }

    /**
     * Shows the raw reading as text, then maps it onto a 0–100 bar with three bands, each with its
     * own colour and label. Readings below 50 are kept as they are. Readings from 50 to 99 are
     * halved above 50; for example, 80 gives 30, then 15, then 65. Readings of 100 or more are
     * scaled by 0.3 above 100 and start at 75; for example, 140 gives 40, then 12, then 87.
     */
    private void setWaterSeekBar(String obj) {
        shuizhi_num_tv.setText(obj);
        // The cast truncates, so 49.9 becomes 49 and stays in the first band; negative results are
        // raised to 0.
        int value = Math.max(0, (int) FDDataUtils.getDouble(obj));
        if (value < 50) {
            shuizhi_num_tv.setBackgroundColor(Color.parseColor("#30b880"));
            shuizhi_tv.setText(getString(R.string.high_quality));
        } else if (value < 100) {
            value = value - 50;
            // For the upper edge, 99 gives 49, round(24.5) = 25, and so 75, meeting the third
            // band's start.
            value = Math.round(0.5f * value) + 50;
            shuizhi_num_tv.setBackgroundColor(Color.parseColor("#47a0db"));
            shuizhi_tv.setText(getString(R.string.health));
        } else {
            value = value - 100;
            value = Math.round(0.3f * value) + 75;
            shuizhi_num_tv.setBackgroundColor(Color.parseColor("#eb6563"));
            shuizhi_tv.setText(getString(R.string.good));
        }
        // Needed because the third band passes 100 from a reading of 185 (85 × 0.3 = 25.5, rounded
        // to 26, plus 75 gives 101).
        int progress = Math.max(0, Math.min(100, value));
        waterSeekBar.setProgress(progress);
    }

    /**
     * Acts only on a string of exactly six 0/1 characters; anything else leaves every state button
     * as it was. For example, "010000" checks queshui and also stateNormal_rb. "001000" checks
     * stateRepair_rb and clears stateNormal_rb.
     */
    private void dealState(String lastMessage) {
        Pattern pattern = Pattern.compile("[0-1][0-1][0-1][0-1][0-1][0-1]");
        Matcher matcher = pattern.matcher(lastMessage);
        if (matcher.matches()) {
            for (int i = 0; i < 6; i++) {
                stateViewList.get(i).setChecked("1".equals("" + lastMessage.charAt(i)));
            }
            // Normal depends only on the repair, make_water and electric_leakage flags; manshui,
            // queshui and zhishuizhong can be set while normal is still shown.
            stateNormal_rb.setChecked((!stateRepair_rb.isChecked() && !electric_leakage.isChecked() && !make_water.isChecked()));
        }
    }

    /**
     * Clamps a parsed stage value to the ring's 0–100 range; for example, "120" gives 100 and "-5"
     * gives 0.
     */
    private float convertToProgress(String s) {
        return Math.min(100, Math.max(0, FDDataUtils.getFloat(s)));
    }

    /**
     * instanceClean sends the control command, whose reply reaches the "water" branch of
     * onSuccess. updateState restarts the whole chain from "water-s", so it re-reads every value,
     * not just the state.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.instanceClean:
                    showControlTip(getString(R.string.control_water_error));
                    ac.deviceControl.water(res.getEquipment_no());
                    break;
                case R.id.updateState:
                    queryWater(res.getEquipment_no(), "water-s");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onChildViewVisibilityChanged(int id, View chlidView, boolean visibility) {
        switch (chlidView.getId()) {
            case R.id.shuizhi_ll:
                AnimationHelper.zoomIn(shuizhi_tv, 500);
                break;
            case R.id.shuiliangliuliang_ll:
                AnimationHelper.zoomIn(allWater_tv, 500);
                AnimationHelper.zoomIn(curTraffic_tv, 500);
                break;
            case R.id.clean_ll:
                AnimationHelper.zoomIn(clean_before_tv, 500);
                AnimationHelper.zoomIn(clean_after_tv, 500);
                break;
            case R.id.lvxinState_ll:
                if (visibility) {
                    onePg.setProgress(stageProgress[0], true);
                    twoPg.setProgress(stageProgress[1], true);
                    threePg.setProgress(stageProgress[2], true);
                    fourPg.setProgress(stageProgress[3], true);
                    fivePg.setProgress(stageProgress[4], true);
                    roPg.setProgress(stageProgress[5], true);
                } else {
                    onePg.setProgress(0.0f);
                    twoPg.setProgress(0.0f);
                    threePg.setProgress(0.0f);
                    fourPg.setProgress(0.0f);
                    fivePg.setProgress(0.0f);
                    roPg.setProgress(0.0f);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the editor request updates res. Queries sent afterwards,
        // including updateState, use the returned equipment number.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            res = (DpEquipment) data.getSerializableExtra("equipment");
            topbar.setTitle(res.getTitle());
        }
    }

}
