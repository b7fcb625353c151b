/*
 * Collects an administrator password, a temporary password, an optional use-count limit and an
 * optional expiry time, then sends them to the device named by the equipment_no extra. onCreate
 * binds the views, and initDate picks the lock type and sets the expiry picker ten minutes ahead.
 * The two toggles show or hide their input rows, and the topbar's right text runs save. save
 * encodes the limits as hex, validates the fields and calls add_temporary_pwd; onSuccess closes
 * the screen once a matching reply arrives.
 */
package net.tordavan.app.danpin.ui.devices;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.InputFilterMinMax;
import net.tordavan.app.danpin.utils.SystemChange;
import net.tordavan.app.danpin.widget.ContainsEmojiEditText;
import net.tordavan.app.danpin.widget.CustomDatePicker;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;

public class DpTemporaryActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.topbar)
    DpTopbarView topbar;
    @BindView(R.id.administrator_pw_et)
    ContainsEmojiEditText administratorPwEt;
    @BindView(R.id.temporary_pw_et)
    ContainsEmojiEditText temporaryPwEt;
    @BindView(R.id.temporary_timer_tips_tv)
    TextView temporaryTimerTipsTv;
    @BindView(R.id.temporary_timer_tips_tb)
    ToggleButton temporaryTimerTipsTb;
    @BindView(R.id.temporary_timer_edit_et)
    ContainsEmojiEditText temporaryTimerEditEt;
    @BindView(R.id.temporary_timer_edit_ll)
    LinearLayout temporaryTimerEditLl;
    @BindView(R.id.temporary_time_tips_tv)
    TextView temporaryTimeTipsTv;
    @BindView(R.id.temporary_time_tips_tb)
    ToggleButton temporaryTimeTipsTb;
    @BindView(R.id.temporary_time_tv)
    TextView temporaryTimeTv;
    @BindView(R.id.temporary_time_ll)
    LinearLayout temporaryTimeLl;
    /**
     * Lock type sent with the command and matched in onSuccess: "derwen-l" when the type extra is
     * "derwen", otherwise "yuemas-l".
     */
    private String type;
    String administrator;
    String temporary;
    /**
     * Two hex characters for the use count, or "FF" when the count toggle is off; rebuilt on each
     * save.
     */
    String timer;
    /**
     * Eight hex characters for the seconds left, or "FFFFFFFF" when the expiry toggle is off.
     */
    String time;
    CustomDatePicker customDatePicker1;
    /**
     * Picked expiry as "yyyy-MM-dd HH:mm"; written by initDate and the picker callback, and parsed
     * back by save through format.
     */
    String days;
    Calendar ca, endca;
    int mYear;

    int mMonth;
    int mDay;
    int mHour;
    int mMinute;
    /**
     * The pattern must stay the same as the picker's and the one used for days, or parse in save
     * throws and the catch swallows the save.
     */
    SimpleDateFormat format;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temporary_activity);
        // Binding must come before initView, which touches the bound topbar, text fields and
        // picker label.
        ButterKnife.bind(this);
        initView();
        registerSocketBroadCast();
    }

    private void initView(){
        topbar.setTitle(getString(R.string.temporary)).setLeft_tv_gone()
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this)).setRightText(getString(R.string.ok),this);
        initDate();
        temporaryTimerEditEt.setFilters(new InputFilter[]{new InputFilterMinMax("0", "255")});
    }

    @Override
    protected void onSuccess(ResultObj response) {
        super.onSuccess(response);
        Log.i("onResponse", "ac.resultUtil.getLast():" + ac.resultUtil.getLast());
        // Either lock type is accepted for this device's equipment_no; a reply that passes neither
        // check is ignored and the screen stays open.
        if (ac.resultUtil.check(response, getIntent().getStringExtra("equipment_no"), "derwen-l")
                || ac.resultUtil.check(response, getIntent().getStringExtra("equipment_no"), "yuemas-l")) {

            if (ac.resultUtil.getLast().equals("error")) {
                DpUIHelper.t(this, getString(R.string.set_error));
            } else if (ac.resultUtil.getLast().equals("success")) {
                DpUIHelper.t(this, getString(R.string.set_success));
            }
            // Closes after any matching reply, even when the last result is neither "error" nor
            // "success" and no toast is shown.
            finish();
        }
    }

    public void save(){
        try {
            if(temporaryTimerTipsTb.isChecked()){//临时密码有效次数限制
                if(temporaryTimerEditEt.getText().toString().isEmpty()){
                    DpUIHelper.t(this,getString(R.string.temporary_time_tips));
                    return;
                }
                // Parses the typed count and turns it into upper-case hex, e.g. 10 becomes "A",
                // before widening to 2 characters; typing 255 yields "FF", the same as the
                // unlimited branch.
                timer = SystemChange.addZeroForNum(Integer.toHexString(Integer.parseInt(temporaryTimerEditEt.getText().toString())).toUpperCase(),2,true);
            }else{//临时密码无效次数限制
                timer = "FF";
            }


            // Remaining validity in seconds from now to the picked time, as eight hex digits, e.g.
            // 600 s gives "00000258". A time already past is refused and nothing is sent.
            if(temporaryTimeTipsTb.isChecked()){//临时密码使用时间限制
                // format drops seconds, so the deadline is the start of the picked minute. With
                // the default pick set at 14:55:30 for 15:05, saving at once gives 570 s, hex
                // "23A".
                long seconds = (format.parse(days).getTime() - System.currentTimeMillis()) / 1000;
                if(seconds <= 0){
                    DpUIHelper.t(this,getString(R.string.set_error));
                    return;
                }
                time = SystemChange.addZeroForNum(Long.toHexString(seconds).toUpperCase(),8,true);
            }else{//临时密码不设置使用时间限制
                time = "FFFFFFFF";
            }

            // These checks run after the encoding above, so a non-numeric count or an unparsable
            // date ends in the catch before any password tip is shown.
            if(administratorPwEt.getText().toString().isEmpty()){
                DpUIHelper.t(this,getString(R.string.temporary_administrator_tips));
                return;
            }

            if(temporaryPwEt.getText().toString().isEmpty()){
                DpUIHelper.t(this,getString(R.string.temporary_pw_tips));
                return;
            }

            // Both passwords need at least 6 characters.
            if(administratorPwEt.getText().toString().length()<6|| temporaryPwEt.getText().toString().length()<6){
                DpUIHelper.t(this,getString(R.string.temporary_edit_tips));
                return;
            }

            if(temporaryTimerTipsTb.isChecked()&& Integer.parseInt(temporaryTimerEditEt.getText().toString())>255){
                DpUIHelper.t(this,getString(R.string.temporary_edit_timer_tips));
                return;
            }
            showControlTip(getString(R.string.operation_error));
            // Only reached when every check passed; the reply arrives later through onSuccess.
            ac.deviceControl.add_temporary_pwd(type,
                    getIntent().getStringExtra("equipment_no"), timer,administratorPwEt.getText().toString(),
                    temporaryPwEt.getText().toString(),
                    time);
        }catch (Exception e) {
            // Any failure, such as a parse error, is only logged and nothing is sent.
            Log.i("onResponse",e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's EventBus registration so it gets no events after destruction.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.temporary_timer_tips_tb,R.id.temporary_time_tips_tb,R.id.temporary_time_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // right_tv is not among the ids in the annotation; clicks reach here through the
            // listener passed to setRightText in initView.
            case R.id.right_tv:
                save();//保存
                break;
            case R.id.temporary_timer_tips_tb: {
                // A ToggleButton has already flipped its state when onClick runs, so isChecked is
                // the new state; hiding the row is cosmetic because save reads the toggle, not the
                // visibility.
                if (temporaryTimerTipsTb.isChecked()) {
                    temporaryTimerEditLl.setVisibility(View.VISIBLE);
                    temporaryTimerTipsTv.setText(getText(R.string.temporary_timer));
                } else {
                    temporaryTimerEditLl.setVisibility(View.GONE);
                    temporaryTimerTipsTv.setText(getText(R.string.temporary_notimer));
                }
            }
            break;

            case R.id.temporary_time_tips_tb: {
                if (temporaryTimeTipsTb.isChecked()) {
                    temporaryTimeLl.setVisibility(View.VISIBLE);
                    temporaryTimeTipsTv.setText(getText(R.string.temporary_time));
                } else {
                    temporaryTimeLl.setVisibility(View.GONE);
                    temporaryTimeTipsTv.setText(getText(R.string.temporary_notime));
                }
            }
            break;
            case R.id.temporary_time_tv:{
                // Opens the picker at the current choice; the handler in initDate writes the new
                // value back.
                customDatePicker1.show(days);
                break;
            }
        }
    }

    public void  initDate(){
        // A missing type extra makes getStringExtra return null and this call throw
        // NullPointerException.
        if(getIntent().getStringExtra("type").equals("derwen")){
            type = "derwen-l";
        }else{
            type = "yuemas-l";
        }
        ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        mHour = ca.get(Calendar.HOUR_OF_DAY);
        mMinute = ca.get(Calendar.MINUTE);
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        endca = Calendar.getInstance();
        endca.add(Calendar.YEAR, 100);
        // Moves ca ten minutes ahead so the picker's lower bound and the default expiry are both
        // in the future, e.g. 14:55 gives "15:05".
        ca.add(Calendar.MINUTE, 10);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String formatTime = simpleDateFormat.format(ca.getTime());

        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                days = time;
                temporaryTimeTv.setText(days);
            }

        }, formatTime, "2099-12-31 23:59"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker1.showSpecificTime(true); // 显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动

        // Seeds days so save has a value to parse even if the user never opens the picker.
        days = format.format(ca.getTime());
        temporaryTimeTv.setText(days);
    }
}
