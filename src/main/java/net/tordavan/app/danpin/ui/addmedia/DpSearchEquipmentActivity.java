/*
 * Runs the pairing screen for adding a device. It reads the device type and ids from the launching
 * intent and shows a course dialog. Confirming the dialog starts three staggered pulsing wave
 * animations and sends a type-specific pairing command through ac.deviceControl. Device replies
 * arrive in onSuccess, where the type decides how the packet is checked. A match forwards type,
 * otherType and the equipment number to DpSearchEquipmentResultActivity and finishes; otherwise
 * stopWave shows the failure state. Delayed Runnables on mhandler send the command, reveal the
 * test button and time out the search, and isStop freezes the wave updates once a failure is
 * shown.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpHelpUrl;
import net.tordavan.app.danpin.bean.DpQuipmentid;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpConfirmDialog;

public class DpSearchEquipmentActivity extends BaseActivity {
    /**
     * Length of one wave cycle in milliseconds. startWave offsets the second and third waves by
     * 833 and 1666 ms, which is about 2500/3 and 2·2500/3, so the three rings stay evenly spaced
     * through each cycle.
     */
    public static final int WAVE_DURATION = 2500;
    private ImageView wave1;
    private ImageView wave2;
    private ImageView wave3;
    /**
     * One slot per wave view, indexed 0 to 2. startWaveAnimator cancels the old animator in a slot
     * before replacing it, and onDestroy cancels and clears all three.
     */
    private final ObjectAnimator[] waveAnimators = new ObjectAnimator[3];
    private ImageView btn;
    Button cancel;
    private TextView title;
    private ImageView fail;
    private TextView tip;
    private TextView time;

    /**
     * Device type from the intent; it selects the branch in onSuccess, startWave, sendCmdRun and
     * the test button listener.
     */
    private String type;
    private String otherType;
    private String equipment_no;
    /**
     * When true, initView keeps only the part of otherType before the first underscore, so "a_b"
     * becomes "a". The flag is also passed on in the "yuemas" success bundle.
     */
    private boolean bind;
    /**
     * Cleared when the handler countdown drops below zero; ThreadShow loops while it is true, and
     * startWave passes it to showLoadingDlg2 for "anfang".
     */
    private boolean flag = true;
    /**
     * Countdown in seconds, reset to 5 before a retry. Each message 2 shows the current value and
     * then decrements: from 5 the screen shows 5, 4, 3, 2, 1, 0, and on the sixth message recLen
     * becomes -1, so the text is cleared and the search fails.
     */
    private int recLen = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_search_device);

        // Must run before the dialog is built, because the course map and the help URL request
        // both use the type read from the intent.
        initView();
        // The dialog's first action requests the device help URL, which is answered in
        // onApiSuccess. The confirm action starts the wave and pairing sequence.
        DpConfirmDialog.makeTextForCouseDialog(_activity,
                ac.deviceControl.getCourseMap(type),
                getString(R.string.use_couse),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ac.api.getDeviceHelpUrl(type, DpSearchEquipmentActivity.this);
                    }
                }, getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startWave();
                    }
                });

        registerSocketBroadCast();
    }

    @Override
    protected void onSuccess(ResultObj resultObj) {
        super.onSuccess(resultObj);
        Log.i("tag", "type======" + type);
        if (!"yuemas".equals(type) && !"anfang".equals(type)) {
            if (ac.resultUtil.checkTest(resultObj, equipment_no, "testid")) {
                // Re-enables the test button, which the test click disabled while waiting for this
                // reply.
                btn.setEnabled(true);
                if ("ok".equals(ac.resultUtil.getMiddle())) {
                    System.out.println("配对成功：：" + resultObj.getPackatStr());
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("otherType", otherType);
                    bundle.putString("equipment_no", equipment_no);
                    Log.i("TAG", "equipment_no=========" + equipment_no);
                    // finish() removes the pairing screen, so going back from the result screen
                    // does not reopen pairing.
                    DpUIHelper.jumpForResult(this, DpSearchEquipmentResultActivity.class, bundle, 1000);
                    finish();
                } else if ("FFFFFFFF".equals(ac.resultUtil.getFirst())) {
                    DpUIHelper.t(this, "配对失败");
                    stopWave();
                } else {
                    Log.i("TAG", "配对失败：：" + resultObj.getPackatStr());
                    stopWave();
                }
            }
        } else if ("yuemas".equals(type)) {
            if (ac.resultUtil.checkYueMa(resultObj, "testid")) {
                btn.setEnabled(true);
                if ("ok".equals(ac.resultUtil.getMiddle())) {
                    Log.i("TAG", "配对成功：：" + resultObj.getPackatStr());
                    // Here the equipment number comes from the reply itself and shadows the field,
                    // and bind is added to the bundle.
                    String equipment_no = ac.resultUtil.getFirst();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("otherType", otherType);
                    bundle.putString("equipment_no", equipment_no);
                    bundle.putBoolean("bind", bind);
                    Log.i("TAG", "equipment_no=========" + equipment_no);
                    Log.i("TAG", "otherType=========" + otherType);
                    Log.i("TAG", "type=========" + type);
                    DpUIHelper.jumpForResult(this, DpSearchEquipmentResultActivity.class, bundle, 1000);
                    finish();
                } else {
                    Log.i("TAG", "配对失败：：" + resultObj.getPackatStr());
                    stopWave();
                }
                // Checks the same reply again: a "derwen_ok" middle field forwards with type
                // "derwen" instead of "yuemas".
                if ("derwen_ok".equals(ac.resultUtil.getMiddle())) {
                    Log.i("tag", "获取设备id======" + ac.resultUtil.getFirst());
                    String equipment_no = ac.resultUtil.getFirst();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "derwen");
                    bundle.putString("otherType", otherType);
                    bundle.putString("equipment_no", equipment_no);
                    Log.i("TAG", "equipment_no=========" + equipment_no);
                    Log.i("TAG", "otherType=========" + otherType);
                    Log.i("TAG", "type=========" + type);
                    hideLoadingDlg();
                    DpUIHelper.jumpForResult(this, DpSearchEquipmentResultActivity.class, bundle, 1000);
                    finish();
                } else {
                    hideLoadingDlg();
                    Log.i("tag", "获取失败======" + ac.resultUtil.getFirst());
                    stopWave();
                }
            }
        } else if ("anfang".equals(type)) {
            Log.i("tag", "进入安防");
            // For "anfang" the test button is not re-enabled, and the loading dialog opened by
            // startWave is hidden on both outcomes.
            if (ac.resultUtil.checkYueMa(resultObj, "testid")) {
                if ("ok".equals(ac.resultUtil.getMiddle())) {
                    Log.i("tag", "获取设备id======" + ac.resultUtil.getFirst());
                    String equipment_no = ac.resultUtil.getFirst();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("otherType", otherType);
                    bundle.putString("equipment_no", equipment_no);
                    Log.i("TAG", "equipment_no=========" + equipment_no);
                    Log.i("TAG", "otherType=========" + otherType);
                    Log.i("TAG", "type=========" + type);
                    hideLoadingDlg();
                    DpUIHelper.jumpForResult(this, DpSearchEquipmentResultActivity.class, bundle, 1000);
                    finish();
                } else {
                    hideLoadingDlg();
                    Log.i("tag", "获取失败======" + ac.resultUtil.getFirst());
                    stopWave();
                }
            }
        }
    }

    @Override
    public void onApiSuccess(DpResult result, String apiString) {
        super.onApiSuccess(result, apiString);
        if (result.isOK()) {
            if ("getQuipmentid".equals(apiString)) {
                // The cast relies on the API delivering a DpQuipmentid for this name.
                equipment_no = ((DpQuipmentid) result).getUid();
                DpConfirmDialog.makeTextForCouseDialog(_activity,
                        ac.deviceControl.getCourseMap(type),
                        getString(R.string.use_couse),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ac.api.getDeviceHelpUrl(type, DpSearchEquipmentActivity.this);
                            }
                        }, getString(R.string.ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                recLen = 5;
                                startWave();
                            }
                        });
            } else if ("getDeviceHelpUrl".equals(apiString)) {
                DpHelpUrl dpHelpUrl = (DpHelpUrl) result;
                DpWebViewActivity.gotoActivity(_activity, getString(R.string.use_couse), dpHelpUrl.getUrl());
            }
        }
    }

    /**
     * Binds the views and reads the intent extras. If bind is true, the otherType extra must be
     * present, or the split throws.
     */
    private void initView() {
        wave1 = (ImageView) findViewById(R.id.wave1);
        wave2 = (ImageView) findViewById(R.id.wave2);
        wave3 = (ImageView) findViewById(R.id.wave3);
        btn = (ImageView) findViewById(R.id.btn);
        cancel = (Button) findViewById(R.id.cancel);
        title = (TextView) findViewById(R.id.title);
        fail = (ImageView) findViewById(R.id.fail);
        tip = (TextView) findViewById(R.id.tip);
        time = (TextView) findViewById(R.id.time);
        type = getIntent().getStringExtra("type");
        otherType = getIntent().getStringExtra("otherType");
        equipment_no = getIntent().getStringExtra("equipment_no");
        bind = getIntent().getBooleanExtra("bind", false);
        if (bind) {
            otherType = otherType.split("_")[0];
        }
        btn.setImageResource(ac.deviceControl.getIconMap(type));
        // The test button stays hidden until visibityBtnRun shows it, 2000 ms after the command is
        // sent.
        btn.setVisibility(View.GONE);
        btn.setOnClickListener(mOnClickListener);
    }

    /**
     * Clears the failure state, restarts the waves at 0, 833 and 1666 ms, and schedules the
     * type-specific command.
     */
    private void startWave() {
        isStop = false;
        btn.setEnabled(true);
        startWaveAnimator(0, wave1);
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startWaveAnimator(1, wave2);
            }
        }, 833);
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startWaveAnimator(2, wave3);
            }
        }, 1666);
        fail.setVisibility(View.GONE);
        // For "anfang" the add command is sent at once, and the search fails after 5000 ms unless
        // a matching reply arrives first.
        if ("anfang".equals(type)) {
            Log.i("TAG", "anfang========");
            cancel.setText(getString(R.string.cancel));
            title.setText(R.string.click_device_control_button);
            tip.setText(getString(R.string.search_device_tip));
            // Pending command and button runnables from an earlier attempt are removed first, so a
            // retry does not send the command twice.
            mhandler.removeCallbacks(sendCmdRun);
            mhandler.removeCallbacks(visibityBtnRun);
            ac.deviceControl.socketLogin();
            ac.deviceControl.addAnFang("FFFFFFFF", type, "add");
            showLoadingDlg2(getString(R.string.anfang_tip), flag);
            mhandler.postDelayed(sendCmdTiemOutRun, 5000);
        } else {
            cancel.setText(getString(R.string.cancel));
            title.setText(R.string.click_device_control_button);
            tip.setText(getString(R.string.search_device_tip));
            mhandler.removeCallbacks(sendCmdRun);
            mhandler.removeCallbacks(visibityBtnRun);
            ac.deviceControl.socketLogin();
            Log.i("TAG", "步骤2========");
            mhandler.postDelayed(sendCmdRun, 3000);
            mhandler.removeCallbacks(sendCmdTiemOutRun);
        }
    }

    /**
     * Set by stopWave and cleared by startWave. While it is true, the update listeners return
     * early, so the animators keep running but the rings freeze at their last alpha and scale.
     */
    boolean isStop;

    /**
     * Switches to the failure view. The cancel label becomes try_again, and onClickCancel reads
     * that label to choose between finishing and retrying.
     */
    private void stopWave() {
        isStop = true;
        btn.setVisibility(View.GONE);
        fail.setVisibility(View.VISIBLE);
        cancel.setText(getString(R.string.try_again));
        title.setText(getString(R.string.search_fail));
        tip.setText(getString(R.string.search_device_error_tip));
        Log.i("tag", "stopWave()====");
    }

    /**
     * Cancelling first keeps a single animator per view when startWave runs again.
     */
    private void startWaveAnimator(int index, View view) {
        if (waveAnimators[index] != null) {
            waveAnimators[index].cancel();
        }
        waveAnimators[index] = getWaveAnimator(view);
        waveAnimators[index].start();
    }

    /**
     * The update listener maps each value v to scale v and alpha 1 - v/4. For v = 2 that gives
     * scale 2 and alpha 0.5, and at v = 4 the ring is four times its size and fully transparent.
     * The infinite repeat starts over at 1.
     */
    private ObjectAnimator getWaveAnimator(final View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "wave", 1f, 4f);
        animator.setDuration(WAVE_DURATION);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isStop) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                ViewHelper.setAlpha(view, 1f - value / 4f);
                ViewHelper.setScaleX(view, value);
                ViewHelper.setScaleY(view, value);
            }
        });
        return animator;
    }

    /**
     * Hosts every delayed runnable of the screen and runs the countdown: each message with what ==
     * 2 ticks recLen once.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                int count = recLen--;
                time.setText(getString(R.string.touch_time) + count);
                if (recLen < 0) {
                    time.setText("");
                    flag = false;
                    stopWave();
                    return;
                }
            }
        }
    };

    Runnable countDownRun = new Runnable() {
        public void run() {
            Log.i("tag", "倒计时");
            while (flag) {
                mhandler.postDelayed(this, 1000);
                int count = recLen--;
                time.setText(getString(R.string.touch_time) + count);
                if (recLen < 0) {
                    time.setText(getString(R.string.connet_fail));
                    flag = false;
                    stopWave();
                    return;
                }
            }
        }
    };

    /**
     * Sends the pairing command for the current type. "yuemas" arms a 6000 ms timeout, "dide" and
     * the default case reveal the test button after 2000 ms, and "derwen" only sends.
     */
    Runnable sendCmdRun = new Runnable() {
        public void run() {
            Log.i("TAG", "线程1========");
            if ("yuemas".equals(type)) {
                ac.deviceControl.addLock("FFFFFFFF", type, "add");
                mhandler.postDelayed(sendCmdTiemOutRun, 6000);
            } else if ("dide".equals(type)) {
                ac.deviceControl.senpidDiDe(equipment_no, type + "-rgb", "");
                mhandler.postDelayed(visibityBtnRun, 2000);
                Log.i("TAG", "发送命令========");
            } else if ("derwen".equals(type)) {
                ac.deviceControl.addAnFang("FFFFFFFF", type, "add");
                Log.i("TAG", "发送命令========");
            } else {
                ac.deviceControl.senpidDevice(equipment_no, type);
                mhandler.postDelayed(visibityBtnRun, 2000);
            }
        }
    };

    Runnable sendCmdTiemOutRun = new Runnable() {
        public void run() {
            // Drops any other pending copy of itself before showing the failure, so only one
            // failure runs.
            mhandler.removeCallbacks(sendCmdTiemOutRun);
            Log.i("tag", "sendCmdTiemOutRun=====");
            if ("anfang".equals(type)) {
                hideLoadingDlg();
            }
            stopWave();
        }
    };
    Runnable visibityBtnRun = new Runnable() {
        public void run() {
            btn.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Background loop that posts message 2 to mhandler once a second while flag is true, which
     * drives the countdown on the handler's thread.
     */
    class ThreadShow implements Runnable {
        public void run() {
            while (flag) {
                try {
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.what = 2;
                    mhandler.sendMessage(message);
                    System.out.println("send...");
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("thread error...");
                }
            }
        }
    }

    /**
     * The cancel button has two roles. With the cancel label it closes the screen. With the
     * try-again label it requests a new equipment id, and the response arrives in onApiSuccess.
     */
    public void onClickCancel(View view) {
        if (getString(R.string.cancel).equals(cancel.getText())) {
            finish();
        } else {
            getDeviceId_2();
        }
    }

    /**
     * The test button opens a confirm dialog with the type's effect tip. Confirming disables the
     * button until onSuccess re-enables it and sends a type-specific test command.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DpConfirmDialog.makeText(_activity, getString(R.string.warm_prompt), ac.deviceControl.getEffectTipMap(type), getString(R.string.ok), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    btn.setEnabled(false);
                    if ("yuema".equals(type)) {
                        ac.deviceControl.addLock_one_way(equipment_no, type, "add");
                    } else if ("dide".equals(type)) {
                        ac.deviceControl.addDiDe(equipment_no, type + "-rgb", "255_0_0");
                    } else {
                        ac.deviceControl.testDevice(equipment_no, type, ac.deviceControl.getTestValueMap(type));
                    }
                    // Removing before posting keeps one pending timeout, so each test restarts the
                    // 10000 ms window instead of stacking timeouts.
                    mhandler.removeCallbacks(sendCmdTiemOutRun);
                    mhandler.postDelayed(sendCmdTiemOutRun, 10000);
                }
            });
        }
    };

    private void getDeviceId_2() {
        ac.api.getQuipmentid(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mhandler.removeCallbacks(sendCmdRun);
        mhandler.removeCallbacks(sendCmdTiemOutRun);
        mhandler.removeCallbacks(visibityBtnRun);
        mhandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < waveAnimators.length; i++) {
            if (waveAnimators[i] != null) {
                waveAnimators[i].cancel();
                waveAnimators[i] = null;
            }
        }
        mhandler = null;
    }
}
