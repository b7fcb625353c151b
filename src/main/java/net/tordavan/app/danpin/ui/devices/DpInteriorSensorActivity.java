/*
 * Shows live readings from up to three sensors passed as the equipment, equipment_second and
 * equipment_three extras: a light level, an air value on a circular ring, and a combined
 * temperature and humidity reading. initState reveals the value views for sensors that already
 * have a status and leaves add buttons for the rest. querySensor then logs into the socket and
 * queries each sensor one second apart. Socket replies reach onSuccess, which routes each one by
 * equipment type to its view. Tapping an add button fetches a new device id from the API, and
 * onApiSuccess then opens the search screen for that sensor type.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentStatus;
import net.tordavan.app.danpin.bean.DpQuipmentid;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.addmedia.DpSearchEquipmentActivity;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.utils.AnimationHelper;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.widget.DpCircleProgressBar;
import net.tordavan.app.danpin.widget.DpScrollViewWidthListener;
import net.tordavan.app.danpin.widget.DpTopbarView;
import net.tordavan.app.danpin.widget.pulltorefresh.PullToRefreshBase;

/**
 * 智能传感器
 */
public class DpInteriorSensorActivity extends BaseActivity implements DpScrollViewWidthListener.onChildViewVisibilityChangedListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener<LinearLayout> {

    private DpTopbarView topbar;
    private TextView temperature_tv;
    private TextView kongqishidu_tv;
    private TextView guangzhaoqiangdu_tv;
    private TextView pmNum_tv;
    private DpCircleProgressBar progressBar;
    /**
     * Last air reading, already clamped to 0-100. It is kept so the ring can be replayed to it
     * when it scrolls back into view.
     */
    float progress = 0;
    private TextView guangzhaoqiangdu_add_tv;
    private TextView pmNum_add_tv;
    private TextView kongqishidu_add_tv;
    DpEquipment res;
    DpEquipment secRes;
    DpEquipment thrRes;
    /**
     * Holds res, secRes and thrRes in that order. Entries are null when an extra is missing, so
     * the loops over it skip nulls.
     */
    List<DpEquipment> list;
    private TextView temperature_state;
    private DpScrollViewWidthListener scrollView;
    SeekBar temperatureSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_interior_sensor);
        initView();
        initState();
        registerSocketBroadCast();
    }

    @Override
    protected void onSuccess(ResultObj obj) {
        super.onSuccess(obj);
        // Every non-null sensor is tested, so one result updates each entry whose number and type
        // it matches.
        for (DpEquipment dpEquipment : list) {
            if (dpEquipment == null) {
                continue;
            }
            if (ac.resultUtil.check(obj, dpEquipment.getEquipment_no(), dpEquipment.getType())) {
                if ("light".equals(dpEquipment.getType())) {
                    System.out.println("LIGHT" + ac.resultUtil.getLast());
                    guangzhaoqiangdu_tv.setText(ac.resultUtil.getLast());
                    AnimationHelper.zoomIn(guangzhaoqiangdu_tv, 500);
                } else if ("air".equals(dpEquipment.getType())) {
                    System.out.println("AIR" + ac.resultUtil.getLast());
                    // For example, a reading of 135 is stored as 100 and one of -4 as 0 before the
                    // ring is set.
                    progress = FDDataUtils.getFloat(ac.resultUtil.getLast());
                    progress = Math.min(100, progress);
                    progress = Math.max(0, progress);
                    progressBar.setProgress(progress);
                } else if ("humit".equals(dpEquipment.getType())) {
                    System.out.println("HUMIT" + ac.resultUtil.getLast());
                    // Reading has the form "temperature_humidity"
                    if (ac.resultUtil.getLast().contains("_")) {
                        // Splits at the first underscore: "23_45" shows 23 as the temperature and
                        // 45 as the humidity. Readings without an underscore leave both views
                        // unchanged.
                        temperature_tv.setText(ac.resultUtil.getLast().substring(0, ac.resultUtil.getLast().indexOf("_")));
                        // The temperature string is read back from the view to choose the colour
                        // band and position the display-only seek bar.
                        setTemperatureSeekBar(temperature_tv.getText().toString());
                        AnimationHelper.zoomIn(temperature_tv, 500);
                        AnimationHelper.zoomIn(temperature_state, 500);
                        kongqishidu_tv.setText(ac.resultUtil.getLast().substring(ac.resultUtil.getLast().indexOf("_") + 1, ac.resultUtil.getLast().length()));
                        AnimationHelper.zoomIn(kongqishidu_tv, 500);
                    }
                }
            }
        }
    }

    /**
     * Position of the temperature bar, recomputed in full from each reading.
     */
    int t_progress = 0;

    /**
     * 设置温度
     */
    private void setTemperatureSeekBar(String strTemperature) {
        // Casting to int drops the fraction, so 23.8 is placed as 23. The bar is split into four
        // 25-point bands, labelled by the strings cool, fix, partial_heat and very_hot, with upper
        // bounds at 20, 30 and 37.
        int temperature = (int) FDDataUtils.getDouble(strTemperature);
        if (temperature <= 20) {
            // Negative readings count as 0. For example, 10 gives round(12.5) = 13.
            t_progress = Math.round(Math.max(temperature, 0) / 20f * 25);
            temperature_state.setText(getString(R.string.cool));
            temperature_state.setBackgroundColor(Color.parseColor("#47a0db"));
        } else if (temperature <= 30) {
            // For example, 25 gives round(12.5) + 25 = 38.
            t_progress = Math.round((temperature - 20) * 25 / 10f) + 25;
            temperature_state.setText(getString(R.string.fix));
            temperature_state.setBackgroundColor(Color.parseColor("#30b880"));
        } else if (temperature <= 37) {
            // For example, 35 gives round(125 / 17f) + 50 = 57, and 37 gives 60.
            t_progress = Math.round((temperature - 30) * 25 / 17f) + 50;
            temperature_state.setText(getString(R.string.partial_heat));
            temperature_state.setBackgroundColor(Color.parseColor("#f5a623"));
        } else {
            // For example, 40 gives round(0.75) + 75 = 76. The clamp below caps any result that
            // would exceed 100.
            t_progress = Math.round((temperature - 37) * 25 / 100f) + 75;
            temperature_state.setText(getString(R.string.very_hot));
            temperature_state.setBackgroundColor(Color.parseColor("#eb6563"));
        }
        t_progress = Math.min(100, t_progress);
        t_progress = Math.max(0, t_progress);
        temperatureSeekBar.setProgress(t_progress);
    }

    private void initView() {
        list = new ArrayList<>();
        res = (DpEquipment) getIntent().getSerializableExtra("equipment");
        secRes = (DpEquipment) getIntent().getSerializableExtra("equipment_second");
        thrRes = (DpEquipment) getIntent().getSerializableExtra("equipment_three");
        list.add(res);
        list.add(secRes);
        list.add(thrRes);
        temperatureSeekBar = (SeekBar) findViewById(R.id.temperatureSeekBar);
        // Disabled so the bar only displays the computed position and the user cannot drag it.
        temperatureSeekBar.setEnabled(false);
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        // The title and the edit target always come from the first sensor, res, which must be
        // present.
        topbar.setTitle(res.getTitle()).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.edit_equipment), moreClickListener);
        scrollView = (DpScrollViewWidthListener) findViewById(R.id.scrollview);
        scrollView.setOnChildViewVisibilityChangedListener(this);
        temperature_state = (TextView) findViewById(R.id.state);
        temperature_tv = (TextView) findViewById(R.id.temperature);
        kongqishidu_tv = (TextView) findViewById(R.id.kongqishidu);
        guangzhaoqiangdu_tv = (TextView) findViewById(R.id.guangzhaoqiangdu);
        pmNum_tv = (TextView) findViewById(R.id.pmNum);
        progressBar = (DpCircleProgressBar) findViewById(R.id.pmProgress);
        kongqishidu_add_tv = (TextView) findViewById(R.id.kongqishidu_add);
        guangzhaoqiangdu_add_tv = (TextView) findViewById(R.id.guangzhaoqiangdu_add);
        pmNum_add_tv = (TextView) findViewById(R.id.pm_add);
    }

    private void initState() {
        kongqishidu_add_tv.setOnClickListener(this);
        guangzhaoqiangdu_add_tv.setOnClickListener(this);
        pmNum_add_tv.setOnClickListener(this);
        // Every sensor slot starts in its add-button state, and the loop below switches slots to
        // their value views.
        kongqishidu_add_tv.setVisibility(View.VISIBLE);
        kongqishidu_tv.setVisibility(View.INVISIBLE);
        guangzhaoqiangdu_add_tv.setVisibility(View.VISIBLE);
        guangzhaoqiangdu_tv.setVisibility(View.INVISIBLE);
        pmNum_add_tv.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The air ring's maximum matches the 0-100 clamp applied in onSuccess.
        progressBar.setMaxProgress(100);

        for (DpEquipment dpEquipment : list) {
            // Sensors without any status keep their add button.
            if (dpEquipment == null || dpEquipment.getStatuses() == null || dpEquipment.getStatuses().size() == 0) {
                continue;
            }
            DpEquipmentStatus mDpEquipmentStatus = dpEquipment.getStatuses().get(0);
            System.out.println("mDpEquipmentStatus:::::::::" + dpEquipment.getType());
            if ("air".equals(dpEquipment.getType())) {
                pmNum_add_tv.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // progress is still 0 here, so the ring starts empty until a reply or a scroll
                // animation sets it.
                progressBar.setProgress(progress);
            } else if ("humit".equals(dpEquipment.getType())) {
                kongqishidu_add_tv.setVisibility(View.GONE);
                kongqishidu_tv.setVisibility(View.VISIBLE);
            } else if ("light".equals(dpEquipment.getType())) {
                guangzhaoqiangdu_add_tv.setVisibility(View.GONE);
                guangzhaoqiangdu_tv.setVisibility(View.VISIBLE);
            }
        }
        querySensor();
    }

    private void querySensor() {
        // Logs into the socket first. The progress bar's handler then schedules the three queries
        // at 1, 2 and 3 seconds after this call.
        ac.deviceControl.socketLogin();
        showControlTip(getString(R.string.query_error));
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field is read when the runnable fires, so a res replaced in the meantime is
                // the one queried.
                if (res != null) {
                    ac.deviceControl.querySensor(res.getEquipment_no(), res.getType());
                }
            }
        }, 1000);
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (secRes != null) {
                    ac.deviceControl.querySensor(secRes.getEquipment_no(), secRes.getType());
                }
            }
        }, 2000);
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (thrRes != null) {
                    ac.deviceControl.querySensor(thrRes.getEquipment_no(), thrRes.getType());
                }
            }
        }, 3000);
    }

    @Override
    public void onChildViewVisibilityChanged(int id, View childView, boolean visibility) {
        // Scroll callbacks replay the entry animations as each section comes into view.
        switch (childView.getId()) {
            case R.id.kongqiguangzhao_ll:
                if (kongqishidu_tv.getVisibility() == View.VISIBLE) {
                    AnimationHelper.zoomIn(kongqishidu_tv, 500);
                } else {
                    AnimationHelper.zoomIn(kongqishidu_add_tv, 500);
                }
                if (guangzhaoqiangdu_tv.getVisibility() == View.VISIBLE) {
                    AnimationHelper.zoomIn(guangzhaoqiangdu_tv, 500);
                } else {
                    AnimationHelper.zoomIn(guangzhaoqiangdu_add_tv, 500);
                }
                break;
            case R.id.pmProgressMark:
                if (visibility) {
                    // Animates the ring up to the stored reading once its mark becomes visible.
                    progressBar.setProgress(progress, true);
                }
                break;
            case R.id.pmProgress_ll:
                System.out.println("out" + visibility);
                if (!visibility) {
                    // Resetting to 0 when the ring leaves view lets the next visit animate from
                    // empty again.
                    progressBar.setProgress(0);
                }
                break;
            case R.id.temperature_ll:
                AnimationHelper.zoomIn(temperature_state, 500);
                AnimationHelper.zoomIn(temperature_tv, 500);
                break;
        }
    }

    private View.OnClickListener moreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "equipment");
            bundle.putSerializable("equipment", res);
            DpUIHelper.jumpForResult(_activity, DpEditEquipmentActivty.class, bundle, 1000);

        }
    };
    /**
     * type and otherType are kept in fields because the device-id reply arrives later, in
     * onApiSuccess. If two add buttons are tapped before it arrives, the later pair is used.
     */
    String otherType;
    String type;

    private void getDeviceId(String type, String otherType) {
        this.type = type;
        this.otherType = otherType;
        ac.api.getQuipmentid(this);
    }

    @Override
    public void onApiSuccess(DpResult result, String method) {
        super.onApiSuccess(result, method);
        // Other API methods and failed results are left to the base class.
        if (result.isOK() && "getQuipmentid".equals(method)) {
            DpQuipmentid mDpQuipmentid = (DpQuipmentid) result;
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("otherType", otherType);
            // The uid from the id reply becomes the equipment_no of the new sensor being searched
            // for.
            bundle.putString("equipment_no", mDpQuipmentid.getUid());
            DpUIHelper.jump(this, DpSearchEquipmentActivity.class, bundle);

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<LinearLayout> refreshView) {
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        refresh();
    }

    private void refresh() {

    }



    /**
     * 智能传感器修改名字后返回刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Only the res field is replaced. list still holds the object read in initView, and
            // onSuccess keeps matching against that object.
            res = (DpEquipment) data.getSerializableExtra("equipment");
            topbar.setTitle(res.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kongqishidu_add:
                // Every add button passes the first sensor's remote value as otherType.
                getDeviceId("humit", res.getRemote());
                break;
            case R.id.guangzhaoqiangdu_add:
                getDeviceId("light", res.getRemote());
                break;
            case R.id.pm_add:
                getDeviceId("air", res.getRemote());
                break;
        }
    }


}
