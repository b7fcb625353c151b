/*
 * Builds the settings about screen. It shows the app version, the cache size, whether a newer
 * version is known and the current voice control mode, and provides handlers that open related
 * screens, clear the cache, check for updates or start sharing. initView fills the labels once,
 * while updateUI also runs in onResume so the voice control label reflects changes made on
 * DpVoiceControlActivity. The update check calls VersionUpdateUtil only when ac.isHasNewVersion is
 * set.
 */
package net.tordavan.app.danpin.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.ui.user.DpDeviceShareActivity;
import net.tordavan.app.danpin.utils.CleanCacheUtil;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.version.VersionUpdateUtil;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpAboutActivity extends BaseActivity {
    private DpTopbarView topbar;

    private TextView versionName_tv;
    private ImageView logo_iv;
    private TextView checkUpdTip;
    private TextView CacheTip_tv;
    private TextView voiceControlTip_tv;

    VersionUpdateUtil mVersionUpdateUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_about);
        initView();

        // Needed only by clickCheckUpd, which can fire only once the activity is showing.
        mVersionUpdateUtil = new VersionUpdateUtil(this._activity);
    }

    private void test1() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        @SuppressLint("InvalidWakeLockTag") final PowerManager.WakeLock wl = pm
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAG");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("zzz", "light up");
                wl.acquire();
            }
        }, 5000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("zzz", "light down");
                wl.release();
            }
        }, 10000);

    }

    private void initView() {
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(getString(R.string.about)).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this));
        logo_iv = (ImageView) findViewById(R.id.logo);
        versionName_tv = (TextView) findViewById(R.id.versionName);
        final String packName = getPackageName();
        checkUpdTip = (TextView) findViewById(R.id.checkUpdTip);

        CacheTip_tv = (TextView) findViewById(R.id.cache_tips);
        // A failure while measuring the cache is only logged, and the label keeps its layout text.
        try {
            CacheTip_tv.setText(CleanCacheUtil.getTotalCacheSize(_activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The version name is read from this app's own package; if the lookup fails, the label
        // keeps its layout text.
        try {
            //取得软件版本号
            String version = getPackageManager().getPackageInfo(packName, 0).versionName;
            versionName_tv.setText(getString(R.string.zhuo_ju_intelligent) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        voiceControlTip_tv = (TextView) findViewById(R.id.voiceControlTip);

        // Read only here, in initView; the tip does not change while the screen stays open.
        if (ac.isHasNewVersion) {
            checkUpdTip.setText(getResources().getString(R.string.has_new_version));
            checkUpdTip.setTextColor(getResources().getColor(R.color.dp_red));
        } else {
            checkUpdTip.setText(getResources().getString(R.string.is_new_version));
            checkUpdTip.setTextColor(Color.parseColor("#9B9B9B"));
        }

        updateUI();
    }

    private void updateUI() {
        // Any value other than the three DpVoiceControlActivity constants leaves the label empty.
        int vType = ac.getInteger("voice_control_type");
        switch (vType) {
            // 关闭
            case DpVoiceControlActivity.VOICE_CONTROL_TYPE_CLOSE:
                voiceControlTip_tv.setText(getString(R.string.close));
                break;
            //摇一摇
            case DpVoiceControlActivity.VOICE_CONTROL_TYPE_SHAKE:
                voiceControlTip_tv.setText(getString(R.string.shake_trigger));
                break;
            //悬浮
            case DpVoiceControlActivity.VOICE_CONTROL_TYPE_FLOATVIEW:
                voiceControlTip_tv.setText(getString(R.string.suspension_control_button));
                break;
            default:
                voiceControlTip_tv.setText("");
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public void clickCheckUpd(View view) {
        // When no newer version is known, no request is made: the progress bar shows for one
        // second, then the up-to-date toast appears.
        if (ac.isHasNewVersion) {
            mVersionUpdateUtil.BDCheckUpdate();
        } else {
            topbar.showProgressBar();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    topbar.hideProgressBar();
                    DpUIHelper.t(_activity, getString(R.string.is_new_version));
                }
            }, 1000);

        }
    }

    public void clickLangConfig(View view) {
        DpUIHelper.jump(this, DpLanguageActivity.class);
    }

    public void clickClearCache(View view) {
        DpConfirmDialog mkErrorDialog = new DpConfirmDialog(this, R.style.confirm_dialog);
        mkErrorDialog.config(getString(R.string.warm_prompt),
                getString(R.string.clear_cache_tip),
                getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label is refreshed by measuring the cache again after clearing; if
                        // that measurement throws, the failure toast is shown instead of the
                        // success one.
                        CleanCacheUtil.clearAllCache(_activity);
                        try {
                            CacheTip_tv.setText(CleanCacheUtil.getTotalCacheSize(_activity));
                            DpUIHelper.t(_activity, getString(R.string.clear_cache_success));
                        } catch (Exception e) {
                            DpUIHelper.t(_activity, getString(R.string.clear_cache_fail));
                        }
                    }
                });
        mkErrorDialog.show();
    }

    public void clickVoiceControl(View view) {
        DpUIHelper.jump(this, DpVoiceControlActivity.class);
    }

    public void clickShare(View view) {
        // Opens sharing only when isRequireLoginWithDialog returns true; the "type" extra is set
        // to true.
        if (ac.isRequireLoginWithDialog(_activity)) {
            Intent intent = new Intent(this, DpDeviceShareActivity.class);
            intent.putExtra("type", true);
            startActivity(intent);
        }
    }

    public void clickAbout(View view) {
        DpUIHelper.jump(this, DpAboutContentActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the voice control label after returning from another screen, such as the voice
        // control settings.
        updateUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
