/*
 * Shows a picker of device kinds and starts adding the one the user taps. On creation it requests
 * the hardware list, and the reply picks ac.currentHardWare: the entry matching ac.hardware_id
 * when one matches, otherwise the first. Most device buttons first pass isHareWareExsit, then
 * getDeviceId stores type and otherType in fields and requests an equipment id. onApiSuccess reads
 * those fields when the reply arrives and opens the add screen that matches type, so a second tap
 * before the reply replaces what the first tap stored.
 */
package net.tordavan.app.danpin.ui.devices;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpAddEquipmentResult;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpHardWareList;
import net.tordavan.app.danpin.bean.DpQuipmentid;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.maoyan.DpAddMaoYanActivity;
import net.tordavan.app.danpin.ui.addmedia.DpAddCentralacActivity;
import net.tordavan.app.danpin.ui.addmedia.DpAddHareWareStepOneActivity;
import net.tordavan.app.danpin.ui.addmedia.DpAddHostStepOneActivity;
import net.tordavan.app.danpin.ui.addmedia.DpSearchEquipmentActivity;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.ui.devices.player.DpPlayerAddActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.vstc.AddVstcOneActivity;
import net.tordavan.app.danpin.widget.DpConfirmDialog;

/**
 * Device picker screen whose click handlers are bound by name from the layout; every request it
 * makes is answered through onApiSuccess with the request name.
 */
public class DpChooseDeviceActivity extends BaseActivity {

    private View hongWaiArea;
    private View indoorsensorArea;
    private View indoor_arrow;
    private View hongWai_arrow;

    /**
     * Device type code set by getDeviceId; onApiSuccess uses it to choose the next screen and
     * addDevice stores it on the new equipment.
     */
    String type = "";

    /**
     * Secondary code sent with type: the remote kind for infrared devices, a millisecond timestamp
     * string for some sensors, the fixed "1_2" for jdt, and empty for the rest; it also keys the
     * default title and subtitle lookups.
     */
    String otherType = "";
    /**
     * Filled from the uid in the getQuipmentid reply and empty until that reply arrives; addDevice
     * and the addEquipment branch both copy it onto the equipment.
     */
    String equipment_no = "";
    /**
     * Copied into Constant.ADDSTYLE on every successful reply and then passed on as the "addstyle"
     * extra.
     */
    private String addstyle = "1";

    // 定位权限
    String perms[] = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    ArrayList<String> arrayList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because findViewById only finds views from the
        // inflated layout.
        setContentView(R.layout.dp_activity_choose_device);
        arrayList.add(perms[0]);

        initView();

        // The reply lands in the getHardwarelist branch of onApiSuccess, which sets ac.hardWares
        // and ac.currentHardWare that isHareWareExsit later checks.
        ac.api.getHardwarelist(this);
    }

    /**
     * 打开系统设置
     *
     * @param context
     */
    private void getAppDetailSettingIntent(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from any Context, not only an
        // Activity.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and above it opens the per-app details screen, addressed by a "package:" URI
        // built from this app's package name.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    private void initView() {
        hongWaiArea = findViewById(R.id.hongWaiArea);
        indoorsensorArea = findViewById(R.id.indoorSensorArea);
        indoor_arrow = findViewById(R.id.indoor_arrow);
        hongWai_arrow = findViewById(R.id.hongWai_arrow);
    }

    public void onHelp(View view) {
        // Finishing after opening help takes the picker off the back stack, so backing out of the
        // help page skips it.
        DpWebViewActivity.gotoActivity(_activity, getString(R.string.help), DpUrls.HELPURL);
        finish();
    }

    public void onClickClose(View view) {
        finish();
    }

    /**
     * 电器开关 >一位开关
     *
     * @param view
     */
    public void onClickYiWeiKaiGuan(View view) {
        // The same gate guards most buttons: if no usable hardware is selected, isHareWareExsit
        // shows a dialog and no id is requested.
        if (isHareWareExsit()) {

            getDeviceId("switch", "");
        }

    }

    /**
     * 电器开关>调色开关
     *
     * @param view
     */
    public void onClickTiaoSeKaiGuan(View view) {
        if (isHareWareExsit()) {

            getDeviceId("rgb", "");
        }
    }


    /**
     * 电器开关>调光开关
     *
     * @param view
     */
    public void onClickTiaoGuangKaiGuan(View view) {
        if (isHareWareExsit()) {

            getDeviceId("dimming", "");
        }
    }


    /**
     * 窗帘设备>开窗马达
     *
     * @param view
     */
    public void onClickCurtainKaiGuan(View view) {
        if (isHareWareExsit()) {

            getDeviceId("inmoto", "");
        }
    }


    /**
     * 窗帘设备>门锁马达
     *
     * @param view
     */
    public void onClickLockCurtainKaiGuan(View view) {
        if (isHareWareExsit()) {
            // Lock motors can be added only when ac.is_host() is true; otherwise only a toast
            // appears and nothing is requested.
            if (ac.is_host()) {
                getDeviceId("lockmoto", "");
            } else {
                Toast.makeText(_activity, _activity.getString(R.string.host_lockmoto_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 多媒体设备
     *
     * @param view
     */
    public void onClickMediaDevice(View view) {
        // Media devices and hosts bypass both the hardware check and the id request, going
        // straight to their own step-one screens.
        DpUIHelper.jump(this, DpAddHareWareStepOneActivity.class);

    }

    /**
     * 主机
     *
     * @param view
     */
    public void onClickHost(View view) {
        DpUIHelper.jump(this, DpAddHostStepOneActivity.class);
    }

    /**
     * 红外设备
     *
     * @param view
     */
    public void onClickHongWai(View view) {
        // Toggles the infrared sub-list, turning the arrow to 90 degrees when expanded and back to
        // 0 when collapsed.
        if (hongWaiArea.getVisibility() == View.VISIBLE) {
            hongWaiArea.setVisibility(View.GONE);
            ViewHelper.setRotation(hongWai_arrow, 0);
        } else {
            hongWaiArea.setVisibility(View.VISIBLE);
            ViewHelper.setRotation(hongWai_arrow, 90);

        }
    }


    /**
     * Infrared devices all use type "ir", and the remote kind passed in becomes otherType; the id
     * is requested only after the user taps OK in the confirm dialog, so dismissing it adds
     * nothing.
     */
    private void addIrDevice(final String type) {
        if (isHareWareExsit()) {
            DpConfirmDialog.makeText(_activity, getString(R.string.warm_prompt), getString(R.string.dialog_ir_tip), getString(R.string.ok), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getDeviceId("ir", type);
                }
            });
        }
    }

    /**
     * 空调（红外）
     *
     * @param view
     */
    public void onClickKongTiao(View view) {

        addIrDevice("air_condition_remote");
    }

    /**
     * 电视（红外）
     *
     * @param view
     */
    public void onClickTV(View view) {
        addIrDevice("tv_remote");
    }

    /**
     * 机顶盒（红外）
     *
     * @param view
     */
    public void onClickJiDingHe(View view) {
        addIrDevice("box_remote");
    }

    /**
     * DVD（红外）
     *
     * @param view
     */
    public void onClickDVD(View view) {
        addIrDevice("dvd_remote");
    }

    /**
     * 蓝光机（红外）
     *
     * @param view
     */
    public void onClickLanGuangJi(View view) {
        addIrDevice("bluray_remote");
    }

    /**
     * 投影仪（红外）
     *
     * @param view
     */
    public void onClickTouYingYi(View view) {
        addIrDevice("projector_remote");
    }

    /**
     * 功放
     *
     * @param view
     */
    public void onClickGongFang(View view) {
        addIrDevice("power_amp_remote");
    }

    /**
     * 新风机
     *
     * @param view
     */
    public void onClickXinFeng(View view) {
        addIrDevice("fresh_air_remote");
    }

    /**
     * 空气净化器
     *
     * @param view
     */
    public void onClickKongQiJingHua(View view) {
        addIrDevice("cleaner_remote");
    }

    /**
     * 背景音乐
     *
     * @param view
     */
    public void onClickBeijingYinYue(View view) {
        addIrDevice("back_music_remote");
    }

    public void onClickDustSensor(View view) {

    }

    /**
     * 室内传感器
     *
     * @param view
     */
    public void onClickIndoorSensor(View view) {
        // Same expand and collapse toggle as onClickHongWai, applied to the indoor sensor sub-list
        // and its arrow.
        if (indoorsensorArea.getVisibility() == View.VISIBLE) {
            indoorsensorArea.setVisibility(View.GONE);
            ViewHelper.setRotation(indoor_arrow, 0);
        } else {
            indoorsensorArea.setVisibility(View.VISIBLE);
            ViewHelper.setRotation(indoor_arrow, 90);

        }

    }

    /**
     * 智能插座
     *
     * @param view
     */
    public void onClickZhiNengChaZhuo(View view) {
        if (isHareWareExsit()) {
            getDeviceId("jack", "");
        }
    }


    /**
     * 机械手
     *
     * @param view
     */
    public void onClickJiXieShou(View view) {
        if (isHareWareExsit()) {
            getDeviceId("valve", "");
        }

    }

    /**
     * 开窗器
     *
     * @param view
     */
    public void onClickKaiChuangQi(View view) {
        if (isHareWareExsit()) {
            getDeviceId("outmoto", "");
        }
    }

    /**
     * IP摄像头
     *
     * @param view
     */
    public void onClickIPSheXiangTou(View view) {
        // Shows only a toast, with no hardware check and no request.
        DpUIHelper.t(_activity, "待开发");
    }

    /**
     * 湿度传感器
     *
     * @param view
     */
    public void onClickHumiditySensor(View view) {
        if (isHareWareExsit()) {
            // The current time in milliseconds is turned into a decimal string, so each tap sends
            // a different otherType; for example 1700000000123 becomes "1700000000123".
            getDeviceId("humit", System.currentTimeMillis() + "");
        }
    }

    /**
     * 空气质量传感器
     *
     * @param view
     */
    public void onClickAirQualitySensor(View view) {
        if (isHareWareExsit()) {
            getDeviceId("air", System.currentTimeMillis() + "");

        }
    }

    /**
     * 光强传感器
     *
     * @param view
     */
    public void onClickLightSensor(View view) {
        if (isHareWareExsit()) {
            getDeviceId("light", System.currentTimeMillis() + "");
        }
    }

    public void onClickWaterPurifier(View view) {

        if (isHareWareExsit()) {
            getDeviceId("water", "");
        }
    }


    public void onClickDiDe(View view) {
        if (isHareWareExsit()) {
            getDeviceId("dide", "");
        }
    }

    public void onClickJdt(View view) {
        if (isHareWareExsit()) {
            getDeviceId("jdt", "1_2");
        }
    }

    public void onClickDanHuo(View view) {
        if (isHareWareExsit()) {
            getDeviceId("danhuo", "");
        }
    }

    public void onClickPlayer(View view) {
        if (isHareWareExsit()) {
            getDeviceId("player", "");
        }

    }

    public void onClickCentralac(View view) {
        if (isHareWareExsit()) {
            getDeviceId("centralac", "");
        }

    }

    public void onClickJUKU_CCTV(View view) {


        if (isHareWareExsit()) {
            // Checks fine location for this process's pid and uid. If it is not granted, a toast
            // asks the user to turn it on and the app settings page opens so it can be granted
            // there, and no id is requested.
            if (PermissionChecker.checkPermission(DpChooseDeviceActivity.this, Manifest.permission
                    .ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid(), getPackageName()) == PackageManager.PERMISSION_GRANTED) {

                getDeviceId("juku_camera", "");

            } else {
                DpUIHelper.t(_activity, getString(R.string.please_open_gps));
                getAppDetailSettingIntent(_activity);
            }
        }
    }

    public void onClickJUKU_MAOYAN(View view) {
        if (isHareWareExsit()) {
            if (PermissionChecker.checkPermission(DpChooseDeviceActivity.this, Manifest.permission
                    .ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid(), getPackageName()) == PackageManager.PERMISSION_GRANTED) {

                // This type is not one of the branches in onApiSuccess, so once the id comes back
                // it goes to DpSearchEquipmentActivity.
                getDeviceId("juku_maoyan", "");

            } else {
                DpUIHelper.t(_activity, getString(R.string.please_open_gps));
                getAppDetailSettingIntent(_activity);
            }
        }
    }

    public void onClickLOCK_ONE_WAY(View view) {
        if (isHareWareExsit()) {
            getDeviceId("yuemas", System.currentTimeMillis() + "");
        }
    }


    public void onClickAnFang(View view) {
        if (isHareWareExsit()) {
            getDeviceId("anfang", "");
        }
    }

    public void onClick_MAOYAN(View view) {
        if (isHareWareExsit()) {

            // Same location check as the camera entries; once it passes, the reply for this type
            // opens DpAddMaoYanActivity.
            if (PermissionChecker.checkPermission(DpChooseDeviceActivity.this, Manifest.permission
                    .ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid(), getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                getDeviceId("yikangmaoyan", System.currentTimeMillis() + "");

            } else {
                DpUIHelper.t(_activity, getString(R.string.please_open_gps));
                getAppDetailSettingIntent(_activity);

            }
        }
    }

    public void onClickLiangBa(View view) {
        if (isHareWareExsit()) {
            getDeviceId("liangba", "");
        }
    }


    /**
     * Returns true only when the hardware list is non-empty and the current hardware's is_op
     * equals "1". Otherwise it shows one of two dialogs, no permission or no hardware, and returns
     * false. The list itself has to have been set on ac.hardWares before this is called.
     */
    private boolean isHareWareExsit() {
        int size = ac.hardWares.getContent().size();

        if (size > 0) {
            System.out.println("ac.currentHardWare.getIs_op():::::::::::" + (ac.currentHardWare == null ? null : ac.currentHardWare.getIs_op()));
            // Comparing as "1".equals(...) keeps a null is_op from throwing; null counts as no
            // permission.
            if (ac.currentHardWare != null && "1".equals(ac.currentHardWare.getIs_op())) {
                return true;
            } else {
                final DpConfirmDialog dialog = new DpConfirmDialog(this, R.style.confirm_dialog);
                dialog.config(getString(R.string.warm_prompt), getString(R.string.dialog_is_hareware_no_permission_tip), getString(R.string.dialog_i_know), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else {
            final DpConfirmDialog dialog = new DpConfirmDialog(this, R.style.confirm_dialog);
            dialog.config(getString(R.string.warm_prompt), getString(R.string.dialog_is_hareware_exsit_tip), getString(R.string.dialog_i_know), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        return false;
    }

    /**
     * Shows the infrared-missing dialog and returns false every time, with no condition checked.
     */
    private boolean isHongWaiExsit() {
        final DpConfirmDialog dialog = new DpConfirmDialog(this, R.style.confirm_dialog);
        dialog.config(getString(R.string.warm_prompt), getString(R.string.dialog_is_ir_exsit_tip), getString(R.string.dialog_i_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return false;
    }

    @Override
    public void finish() {
        // The close animation runs after every finish, including the finish after opening help.
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    /**
     * The fields have to be set before the request, because onApiSuccess reads them when the
     * getQuipmentid reply arrives rather than getting them from the reply.
     */
    private void getDeviceId(String type, String otherType) {
        this.type = type;
        this.otherType = otherType;
        ac.api.getQuipmentid(this);
    }

    @Override
    public void onApiSuccess(DpResult result, String name) {
        super.onApiSuccess(result, name);

        // Replies that are not OK are ignored, so no screen opens and the stored type and
        // otherType stay as they were.
        if (result.isOK()) {
            Constant.ADDSTYLE = addstyle;
            if ("getQuipmentid".equals(name)) {
                equipment_no = ((DpQuipmentid) result).getUid();
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("otherType", otherType);
                bundle.putString("equipment_no", equipment_no);
                // Every route gets the same four extras: type, otherType, equipment_no and
                // addstyle.
                bundle.putString("addstyle", Constant.ADDSTYLE);

                // Infrared devices skip any search or pairing screen and go straight to editing.
                // For example, tapping TV stores "ir" and "tv_remote", and addDevice then opens
                // the editor with remote "tv_remote".
                if ("ir".equals(type)) {
                    addDevice();
                } else if ("juku_camera".equals(type)) {
                    DpUIHelper.jump(this, AddVstcOneActivity.class, bundle);
                } else if ("yikangmaoyan".equals(type)) {
                    DpUIHelper.jump(this, DpAddMaoYanActivity.class, bundle);
                } else if ("player".equals(type)) {
                    DpUIHelper.jump(this, DpPlayerAddActivity.class, bundle);
                } else if ("centralac".equals(type)) {
                    DpUIHelper.jump(this, DpAddCentralacActivity.class, bundle);
                } else {
                    DpUIHelper.jump(this, DpSearchEquipmentActivity.class, bundle);
                }
            } else if ("addEquipment".equals(name)) {

                // Builds the same equipment as addDevice, but with the equipment id from the
                // server reply instead of an empty one, and then marks ac.ischange.
                DpAddEquipmentResult result1 = (DpAddEquipmentResult) result;
                DpEquipment equipment = new DpEquipment();
                equipment.setEquipment_id(result1.getEquipment_id());
                equipment.setEquipment_no(equipment_no);
                equipment.setTitle(ac.deviceControl.getDefaultNameMap(otherType));
                equipment.setSubtitle(ac.deviceControl.getDefaultSubTitleMap(otherType));
                equipment.setIco_num("1");
                equipment.setType(type);
                equipment.setRemote(otherType);

                Bundle bundle = new Bundle();
                bundle.putString("type", "addequipment");
                bundle.putSerializable("equipment", equipment);
                DpUIHelper.jumpForResult(_activity, DpEditEquipmentActivty.class, bundle, 1000);

                ac.ischange = true;
            } else if ("getHardwarelist".equals(name)) {
                ac.hardWares = (DpHardWareList) result;


                // A null or empty list falls to the else branch, which clears the saved hardware
                // number and id and the current selection.
                if (ac.hardWares != null && ac.hardWares.getContent().size() > 0) {
                    System.out.println("ac.hardware_id::::::::" + ac.hardware_id);
                    // A saved id is searched for first. The first entry that matches becomes
                    // current, is marked checked, and its number and id are saved again.
                    if (!TextUtils.isEmpty(ac.hardware_id)) {
                        for (DpHardWare hareWare : ac.hardWares.getContent()) {
                            if (ac.hardware_id.equals(hareWare.getHardware_id())) {
                                ac.currentHardWare = hareWare;
                                ac.currentHardWare.setChecked(true);
                                ac.saveXID(hareWare.getHardware_no());
                                ac.saveHardwareId(hareWare.getHardware_id());
                                break;
                            }
                        }

                        // The first entry is used only when ac.currentHardWare is still null. If
                        // no id matched but a selection from earlier is still set, that earlier
                        // selection is kept.
                        if (ac.currentHardWare == null) {
                            ac.currentHardWare = ac.hardWares.getContent().get(0);
                            ac.currentHardWare.setChecked(true);
                            ac.saveXID(ac.hardWares.getContent().get(0).getHardware_no());
                            ac.saveHardwareId(ac.hardWares.getContent().get(0).getHardware_id());
                        }
                    } else {
                        // With no saved id, the first entry in the list becomes current and is
                        // saved.
                        ac.currentHardWare = ac.hardWares.getContent().get(0);
                        ac.currentHardWare.setChecked(true);
                        ac.saveXID(ac.hardWares.getContent().get(0).getHardware_no());
                        ac.saveHardwareId(ac.hardWares.getContent().get(0).getHardware_id());
                    }

                    System.out.println("ac.hardware_id::::::::" + ac.hardware_id + "ac.currentHardWare:::::::" + (ac.currentHardWare == null));
                } else {
                    ac.saveXID("");
                    ac.saveHardwareId("");
                    ac.currentHardWare = null;
                }

            }
        }

    }

    /**
     * Builds an equipment with an empty id, a title and subtitle taken from the otherType lookups,
     * and icon "1", then opens the editor with request code 1000 in "addequipment" mode.
     */
    private void addDevice() {
        DpEquipment equipment = new DpEquipment();
        equipment.setEquipment_id("");
        equipment.setEquipment_no(equipment_no);
        equipment.setTitle(ac.deviceControl.getDefaultNameMap(otherType));
        equipment.setSubtitle(ac.deviceControl.getDefaultSubTitleMap(otherType));
        equipment.setIco_num("1");
        equipment.setType(type);
        equipment.setRemote(otherType);

        Bundle bundle = new Bundle();
        bundle.putString("type", "addequipment");
        bundle.putSerializable("equipment", equipment);
        DpUIHelper.jumpForResult(_activity, DpEditEquipmentActivty.class, bundle, 1000);
    }

    @Override
    protected void onMaoYanMessage(String msg) {
        super.onMaoYanMessage(msg);
        // Shows a fixed toast for every MaoYan message after the base class has handled it.
        DpUIHelper.t(_activity, "chooseDeviceActvity接收");

    }


}
