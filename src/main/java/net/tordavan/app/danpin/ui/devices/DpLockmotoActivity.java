/*
 * Shows and controls one lockable motorised device passed in the intent under "equipment". The
 * open, close, stop and lock check boxes, the seek bar and recognised voice text all end in
 * operationValue, operationStop or operationLock. Each of these shows a tip, logs the operation
 * through ac.api and sends the command through ac.deviceControl. Sending a command does not change
 * the screen. The views are redrawn only by buttonState, first from the stored statuses in
 * initView and later from each matching result in onSuccess. The edit screen is opened with
 * request code 1000, and the equipment it returns replaces res.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentStatus;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpLockmotoActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener
{
    private DpTopbarView topbar;
    private CheckBox lock;
    private CheckBox open;
    private CheckBox close;
    private TextView percent_tv;
    private CheckBox stop;
    private SeekBar seekBar;

    /**
     * Equipment shown on this screen. Every command reads its number and title, and it is replaced
     * after a successful edit.
     */
    DpEquipment res;
    /**
     * Sends the current equipment to the edit screen with request code 1000, the code that
     * onActivityResult checks for.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "equipment");
            bundle.putSerializable("equipment", res);
            DpUIHelper.jumpForResult(_activity, DpEditEquipmentActivty.class, bundle, 1000);
        }
    };
    /**
     * Second stored status. It stays null unless at least two statuses exist, and in that case
     * initView draws no initial button state or progress.
     */
    DpEquipmentStatus mDpEquipmentStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_lockmoto);

        initView();
        registerSocketBroadCast();
        voiceControlInit();
    }

    private void initView()
    {
        res = (DpEquipment) getIntent().getSerializableExtra("equipment");
        // The size check guards the get(1) call. The logging and state code below only runs when
        // this entry was found.
        if(res.getStatuses() != null && res.getStatuses().size() > 1){
            mDpEquipmentStatus = res.getStatuses().get(1);
        }
        if (mDpEquipmentStatus != null)
        {
            LogUtils.d("res.getStatuses().get(0).getStatus_valve()" + res.getStatuses().get(0).getStatus_valve());
            LogUtils.d("res.getStatuses().get(1).getStatus_valve()" + res.getStatuses().get(1).getStatus_valve());
        }
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(res.getTitle()).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.edit_equipment), editClickListener);

        lock = (CheckBox) findViewById(R.id.lock);
        lock.setOnCheckedChangeListener(this);
        close = (CheckBox) findViewById(R.id.close);
        close.setOnCheckedChangeListener(this);
        stop = (CheckBox) findViewById(R.id.stop);
        stop.setOnCheckedChangeListener(this);
        open = (CheckBox) findViewById(R.id.open);
        open.setOnCheckedChangeListener(this);
        percent_tv = (TextView) findViewById(R.id.percent);

        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        // A stored "lock" in the second status takes priority; otherwise the first status valve
        // drives the buttons. Calling setProgress here only triggers onProgressChanged, which
        // updates the label, so restoring the state sends no command.
        if (mDpEquipmentStatus != null)
        {
            if(res.getStatuses().get(1).getStatus_valve().equals("lock")){
                buttonState(res.getStatuses().get(1).getStatus_valve());
            }else{
                buttonState(res.getStatuses().get(0).getStatus_valve());
            }
            seekBar.setProgress(res.getProgress());
        }
    }

    /**
     * 语音传进来的文字解析处理
     * 
     * @param result
     */
    @Override
    public String resutlDeal(String result)
    {
        LogUtils.d("text:" + result);
        if (TextUtils.isEmpty(result))
        {
            return "";
        }
        else
        {
            // Keywords are tested in the order open, close, stop. Text holding both the open and
            // close characters therefore counts as open. The returned word is the spoken reply,
            // and it is empty when nothing matched.
            if (result.contains("开"))
            {
                operationValue("100");
                return "打开";

            }
            else if (result.contains("关"))
            {
                operationValue("0");
                return "关闭";
            }
            else if (result.contains("停"))
            {
                operationStop();
                return "暂停";
            }
            else
            {
                return "";
            }
        }
    }

    private void operationValue(String nums)
    {
        // The value nums is "100" from open, "0" from close, or the seek-bar percent such as "45".
        showControlTip(getString(R.string.control_error));
        ac.api.operationLog(res.getEquipment_no(), res.getTitle(), nums, this);
        ac.deviceControl.changeInmoto(res.getEquipment_no(), nums);
    }

    private void operationLock(Boolean b)
    {
        LogUtils.d("b:" + b);
        String s = "lock";
        // True sends "unlock" and false keeps "lock"; see onCheckedChanged for how the flag is
        // chosen.
        if (b)
        {
            s = "unlock";
        }
        showControlTip(getString(R.string.control_error));
        ac.api.operationLog(res.getEquipment_no(), res.getTitle(), s, this);
        ac.deviceControl.changeLockmoto(res.getEquipment_no(), s);
    }

    private void operationStop()
    {
        showControlTip(getString(R.string.control_error));
        ac.api.operationLog(res.getEquipment_no(), res.getTitle(), "stop", this);
        ac.deviceControl.stopOutmoto(res.getEquipment_no());
    }

    @Override
    protected void onSuccess(ResultObj mResultObj){
        super.onSuccess(mResultObj);
        // Only results for this equipment number and one of the three motor commands update the
        // screen. An inmoto result selects open before buttonState applies the last value.
        if (ac.resultUtil.check(mResultObj, res.getEquipment_no(), "outmoto") || ac.resultUtil.check(mResultObj, res.getEquipment_no(), "lockmoto")
                || ac.resultUtil.check(mResultObj, res.getEquipment_no(), "inmoto"))
        {
            if(ac.resultUtil.check(mResultObj, res.getEquipment_no(), "inmoto")) {
                close.setSelected(false);
                open.setSelected(true);
            }

            buttonState(ac.resultUtil.getLast());
        }
    }
    
    /**
     * Maps a command or percent string onto the views. It uses setSelected rather than setChecked,
     * so redrawing never fires onCheckedChanged and never sends a command.
     */
    private void buttonState(String command)
    {
        LogUtils.d("mResultObj.getCommand():" + command);
        // Any command other than "lock" marks lock as selected, so a selected lock view stands for
        // the unlocked state.
        if ("lock".equals(command))
        {
            lock.setSelected(false);
            close.setSelected(true);
            stop.setSelected(false);
            open.setSelected(false);
            seekBar.setProgress(0);
        }else{
            lock.setSelected(true);
        }

        if ("close".equals(command))
        {
            close.setSelected(true);
            stop.setSelected(false);
            open.setSelected(false);
            seekBar.setProgress(0);
        }
        else if ("stop".equals(command))
        {
            stop.setSelected(true);
            close.setSelected(false);
            open.setSelected(false);
        }
        else if("open".equals(command))
        {
            open.setSelected(true);
            close.setSelected(false);
            stop.setSelected(false);
            seekBar.setProgress(100);
        }
        else if("unlock".equals(command)){
            open.setSelected(false);
            close.setSelected(true);
            stop.setSelected(false);
            seekBar.setProgress(0);
        }else if(command.equals("0")){
            close.setSelected(true);
            stop.setSelected(false);
            open.setSelected(false);
        }else if(!command.equals("0") && !"open".equals(command) && !"stop".equals(command) && !"close".equals(command) &&
                !"unlock".equals(command) && !"lock".equals(command)){//百分比的
            close.setSelected(false);
            stop.setSelected(false);
            open.setSelected(true);
            try {
                seekBar.setProgress(Integer.parseInt(command));
            }catch (NumberFormatException e){
                seekBar.setProgress(0);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // This runs for both user drags and setProgress calls made from code, so the label always
        // follows the bar.
        percent_tv.setText(progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Sends the value once, when the drag ends, rather than on every step of the drag.
        operationValue(seekBar.getProgress() + "");
    }

    public void onHelp(View v)
    {
        // The device number and the current hardware number are appended to the base log URL,
        // joined by "&".
        DpWebViewActivity.gotoActivity(_activity, getString(R.string.use_log), DpUrls.BASEUSELOG
                + res.getEquipment_no() + "&" + ac.currentHardWare.getHardware_no());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // This fires on both checking and unchecking, and isChecked is ignored, so every tap sends
        // its command.
        switch (buttonView.getId())
        {
            case R.id.open:
                operationValue("100");
                break;
            case R.id.close:
                operationValue("0");
                break;
            case R.id.stop:
                operationStop();
                break;
            case R.id.lock:
                LogUtils.d("lock.isSelected():" + !lock.isSelected());
                // If lock is selected (unlocked), false is passed and "lock" is sent; if it is not
                // selected, "unlock" is sent.
                operationLock(!lock.isSelected());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the title is refreshed from the edited equipment; the buttons and progress keep
        // their current state.
        if (requestCode == 1000)
        {
            if (resultCode == RESULT_OK)
            {
                res = (DpEquipment) data.getSerializableExtra("equipment");
                topbar.setTitle(res.getTitle());
            }
        }
    }
}
