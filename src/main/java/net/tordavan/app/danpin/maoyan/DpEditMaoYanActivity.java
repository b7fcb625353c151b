package net.tordavan.app.danpin.maoyan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.widget.GridLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.FileNotFoundException;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppConfig;
import net.tordavan.app.danpin.base.PicBaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentAreaBean;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.addArea.DpEquipmentInAreaActivity;
import net.tordavan.app.danpin.ui.common.DpYuemasUserActivity;
import net.tordavan.app.danpin.ui.devices.DpDoorTimeActivity;
import net.tordavan.app.danpin.utils.DpKey;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpPicChooserDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * Settings of a peephole camera, or of the door lock paired with one, in the manner of
 * DpEditVstcActivity: name, note, icon and, on a host, area, saved with updateEquipment; the
 * edited device goes back as "equipment" (with "group" and "child") in a RESULT_OK.
 * Extras: "equipment", the device edited; "equipment_second", the other device of a
 * peephole/lock pair, if any; "hardware_no"; "bid" and "uid" of the peephole; and, from the device
 * list, "type_edit" with "hardware_id", "is_host", "power", "group" and "child".
 * When a lock is one of the pair the lock rows show: the lock clock (DpDoorTimeActivity),
 * fingerprint unlock on this phone, if it has a fingerprint sensor, and for the gateway operator
 * the lock users (DpYuemasUserActivity). With the peephole's bid known, the human detection row
 * opens its alarm captures.
 */
public class DpEditMaoYanActivity extends PicBaseActivity implements View.OnClickListener {
    /**
     * The same key reads the device from the extras and puts the edited one back in the result.
     */
    public static final String EQUIPMENT = "equipment";

    @BindView(R.id.time_set) LinearLayout timeSet;
    @BindView(R.id.fingerprint_unlock_tb) ToggleButton fingerprintUnlockTb;
    @BindView(R.id.ll_fingerprint_detection) LinearLayout llFingerprintDetection;
    @BindView(R.id.ll_set_lock_no_iv) ImageView llSetLockNoIv;
    @BindView(R.id.time_set_iv) ImageView timeSetIv;
    @BindView(R.id.ll_fingerprint_detection_iv) ImageView llFingerprintDetectionIv;
    @BindView(R.id.ll_human_detection_lv) ImageView llHumanDetectionLv;
    @BindView(R.id.area_iv) ImageView areaIv;
    @BindView(R.id.area_tv) TextView areaTv;
    @BindView(R.id.area_ll) LinearLayout areaLl;

    private DpTopbarView topbar;
    ImageView icon;
    TextView title;
    TextView content;
    EditText titleEt;
    EditText subTitleEt;
    GridLayout selectGl;
    Bitmap mBitmap = null;
    DpEquipment mDpEquipment;
    /**
     * The door lock of the pair, null when neither device is one.
     */
    DpEquipment lock;
    /**
     * Stays "0" unless getEquipmentArea or the area picker gives one; on a host it is then saved
     * with addEquipmentArea after updateEquipment.
     */
    String area_id = "0";
    String area_name = "";
    String parent_id = "";
    String hardware_no;
    String hardware_id;
    boolean is_host;
    /**
     * "1" when the user operates the gateway.
     */
    String power;
    /**
     * Both are -1 when the extras lack them, and go back in the result as they came.
     */
    private int group, child;
    /**
     * -1 until a cell is selected; changeItemSelect moves the mark from this cell.
     */
    int curIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maoyan_edit_info_layout);
        ButterKnife.bind(this);
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.requestFocus();
        topbar.setTitle(getString(R.string.device_manage))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this));
        // initView must run first: initArea, initSelectItem and initLock all read mDpEquipment,
        // and initLock reads the power set in initArea.
        initView();
        initArea();
        initSelectItem();
        initLock();
        initHumanDetection();
    }

    private void initView() {
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        titleEt = (EditText) findViewById(R.id.title_et);
        subTitleEt = (EditText) findViewById(R.id.subtitle);
        group = getIntent().getIntExtra("group", -1);
        child = getIntent().getIntExtra("child", -1);
        // The device extra is required; without it the next line throws NullPointerException.
        mDpEquipment = (DpEquipment) getIntent().getSerializableExtra(EQUIPMENT);
        titleEt.setText(mDpEquipment.getTitle());
        subTitleEt.setText(mDpEquipment.getSubtitle());
        title.setText(titleEt.getText());
        content.setText(subTitleEt.getText());
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                title.setText(s);
            }
        });
        subTitleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                content.setText(s);
            }
        });
    }

    /**
     * The gateway comes from the extras when opened from the device list, otherwise it is the
     * current one. Only a host has areas.
     */
    private void initArea() {
        if (getIntent().getBooleanExtra("type_edit", false)) {
            hardware_no = getIntent().getStringExtra("hardware_no");
            hardware_id = getIntent().getStringExtra("hardware_id");
            is_host = getIntent().getBooleanExtra("is_host", false);
            // The boolean extra becomes the same "1" or other form as getIs_op(); only "1" is ever
            // checked.
            power = getIntent().getBooleanExtra("power", false) ? "1" : "2";
        } else {
            hardware_no = ac.xid;
            hardware_id = ac.hardware_id;
            is_host = ac.is_host();
            power = ac.currentHardWare.getIs_op();
        }
        if (is_host) {
            areaLl.setVisibility(View.VISIBLE);
            areaLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the gateway operator may pick an area; others get a toast.
                    if ("1".equals(power)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("area_id", area_id);
                        bundle.putString("area_name", area_name);
                        bundle.putString("parent_id", parent_id);
                        bundle.putString("hardware_id", hardware_id);
                        bundle.putString("hardware_no", hardware_no);
                        // Request code 1001 is the one onActivityResult reads the picked area for.
                        DpUIHelper.jumpForResult(_activity, DpEquipmentInAreaActivity.class, bundle, 1001);
                    } else {
                        DpUIHelper.t(_activity, getString(R.string.unable_edit));
                    }
                }
            });
            areaTv.setTextColor(getResources().getColor(R.color.dp_green));
            // This label stays until getEquipmentArea answers with an area.
            areaTv.setText(":" + getString(R.string.add_in_area));
            // The answer comes back in onApiSuccess as "getEquipmentArea".
            ac.api.getEquipmentArea(hardware_no, mDpEquipment.getEquipment_no(), this);
        } else {
            areaLl.setVisibility(View.GONE);
        }
    }

    private void initLock() {
        DpEquipment second = (DpEquipment) getIntent().getSerializableExtra("equipment_second");
        // The edited device wins; the second one is used only when the edited one is not a lock.
        if (isLock(mDpEquipment)) {
            lock = mDpEquipment;
        } else if (second != null && isLock(second)) {
            lock = second;
        }
        View lockNoLl = findViewById(R.id.ll_set_lock_no);
        // With no lock in the pair all three lock rows are hidden and no listener is set.
        if (lock == null) {
            timeSet.setVisibility(View.GONE);
            llFingerprintDetection.setVisibility(View.GONE);
            lockNoLl.setVisibility(View.GONE);
            return;
        }
        timeSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("equipment_no", lock.getEquipment_no());
                bundle.putString("type", lock.getType());
                DpUIHelper.jump(_activity, DpDoorTimeActivity.class, bundle);
            }
        });

        // Fingerprint unlock stands for the lock password, which DpYueMaActivity sends after a
        // recognised finger; without a sensor the row is not offered.
        if (FingerprintManagerCompat.from(this).isHardwareDetected()) {
            fingerprintUnlockTb.setChecked(!DpAppConfig.getAppConfig(this).get(lock.getEquipment_no()).isEmpty());
            // A click listener, not a change listener: a ToggleButton flips its state before
            // onClick, and the setChecked calls in onFingerprintUnlock do not fire it again.
            fingerprintUnlockTb.setOnClickListener(this);
        } else {
            llFingerprintDetection.setVisibility(View.GONE);
        }

        // The lock users are managed by the gateway operator, as on DpEditEquipmentActivty.
        if ("yuemas".equals(lock.getType()) && "1".equals(power)) {
            lockNoLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("equipment", lock.getEquipment_no());
                    bundle.putString("hardware_no", hardware_no);
                    DpUIHelper.jump(_activity, DpYuemasUserActivity.class, bundle);
                }
            });
        } else {
            lockNoLl.setVisibility(View.GONE);
        }
    }

    /**
     * "yuemas" and "derwen" are the lock types; any other type, or null, is not a lock.
     */
    private boolean isLock(DpEquipment equipment) {
        return "yuemas".equals(equipment.getType()) || "derwen".equals(equipment.getType());
    }

    private void initHumanDetection() {
        final String bid = getIntent().getStringExtra("bid");
        View humanLl = findViewById(R.id.ll_human_detection);
        // Without a bid from the extras the human detection row is hidden.
        if (TextUtils.isEmpty(bid)) {
            humanLl.setVisibility(View.GONE);
            return;
        }
        humanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("bid", bid);
                // uid is read from the extras at click time and may be null.
                bundle.putString("uid", getIntent().getStringExtra("uid"));
                DpUIHelper.jump(_activity, DpMaoYanAlarmActivity.class, bundle);
            }
        });
    }

    /**
     * Turning fingerprint unlock on asks for the lock password and keeps it under the lock's
     * number, in the lock's wire form (DpKey), since DeviceControl.finger_open_lock sends the
     * stored value as it is; turning it off forgets it.
     */
    private void onFingerprintUnlock() {
        // The click has already flipped the toggle, so unchecked means the user turned it off;
        // storing "" makes the check in initLock read as off.
        if (!fingerprintUnlockTb.isChecked()) {
            DpAppConfig.getAppConfig(this).set(lock.getEquipment_no(), "");
            return;
        }
        // Stays off until a password is given.
        fingerprintUnlockTb.setChecked(false);
        final DpConfirmDialog dialog = new DpConfirmDialog(this, R.style.confirm_dialog);
        dialog.toggleInput(true);
        dialog.config2(getString(R.string.yuemas_inputpwd), getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = dialog.getInput();
                // Empty input stores nothing and leaves the toggle off, but the dialog still
                // closes.
                if (!TextUtils.isEmpty(pwd)) {
                    // The stored value is DpKey's getMi_key() of the typed password, not the
                    // password itself.
                    DpAppConfig.getAppConfig(_activity).set(lock.getEquipment_no(), new DpKey(pwd).getMi_key());
                    fingerprintUnlockTb.setChecked(true);
                    DpUIHelper.t(_activity, getString(R.string.set_success));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fingerprint_unlock_tb) {
            onFingerprintUnlock();
            return;
        }
        // The icon cells carry their index as tag; the last one is a picture of the user's own.
        int i = (int) v.getTag();
        changeItemSelect(i);
        // Cell 7 also opens the picture chooser; the picked picture comes back through
        // outputBitmap.
        if (i == 7) {
            DpPicChooserDialog dialog = new DpPicChooserDialog(this, R.style.bottom_dialog);
            dialog.setListner(this);
            dialog.show();
        }
    }

    /**
     * Cells 0 to 6 hold the built-in icons of the device type, numbered from 1; cell 7 the
     * custom picture.
     */
    private void initSelectItem() {
        selectGl = (GridLayout) findViewById(R.id.select_gl);
        // The grid needs at least 8 RelativeLayout cells, each with the picture as child 0 and the
        // selection mark as child 1.
        for (int i = 0; i < 8; i++) {
            ImageView item = getItemView(i);
            item.setTag(i);
            item.setOnClickListener(this);
            if (i < 7) {
                // Icon numbers are 1-based: cell 0 asks for "1", cell 6 for "7".
                item.setImageResource(ac.deviceControl.getDeviceIconMap(mDpEquipment.getType(), (i + 1) + ""));
            }
        }
        // ico_num is 1-based, so "3" selects cell 2; a value outside 1 to 8 selects nothing.
        changeItemSelect(FDDataUtils.getInteger(mDpEquipment.getIco_num()) - 1);
    }

    private void changeItemSelect(int index) {
        // Reselecting the current cell does nothing, and an index outside 0 to 7 is ignored.
        if (curIndex == index || index > 7 || index < 0) {
            return;
        }
        // Removes the mark from the cell selected before.
        if (curIndex > -1) {
            ((RelativeLayout) selectGl.getChildAt(curIndex)).getChildAt(1).setVisibility(View.GONE);
        }
        curIndex = index;
        RelativeLayout selectRL = (RelativeLayout) selectGl.getChildAt(curIndex);
        selectRL.getChildAt(1).setVisibility(View.VISIBLE);
        if (index < 7) {
            // Stored as index plus one: cell 0 is sent as "1".
            mDpEquipment.setIco_num((index + 1) + "");
            icon.setImageResource(ac.deviceControl.getDeviceIconMap(mDpEquipment.getType(), (index + 1) + ""));
            return;
        }
        // The custom cell needs a picture: a local one just picked, or one on the file server.
        if (TextUtils.isEmpty(mDpEquipment.getIco())) {
            return;
        }
        mDpEquipment.setIco_num((index + 1) + "");
        // A path containing "zhuoju/pic" is read as a local file, decoded once and kept in
        // mBitmap.
        if (mDpEquipment.getIco().contains("zhuoju/pic")) {
            if (mBitmap == null) {
                mBitmap = BitmapFactory.decodeFile(mDpEquipment.getIco());
            }
            ((ImageView) selectRL.getChildAt(0)).setImageBitmap(mBitmap);
            icon.setImageBitmap(mBitmap);
        } else {
            // Otherwise ico is a file name on the server, loaded into both the cell and the
            // preview.
            ac.imageLoader.displayImage("http://app.example/HOMEPRO/file/" + mDpEquipment.getIco(), (ImageView) selectRL.getChildAt(0));
            ac.imageLoader.displayImage("http://app.example/HOMEPRO/file/" + mDpEquipment.getIco(), icon);
        }
    }

    private ImageView getItemView(int index) {
        return (ImageView) ((RelativeLayout) selectGl.getChildAt(index)).getChildAt(0);
    }

    public void onSubmit(View view) {
        // The edits are copied into the device before sending, so the device returned to the
        // caller carries them.
        mDpEquipment.setTitle(titleEt.getText().toString());
        mDpEquipment.setSubtitle(subTitleEt.getText().toString());
        try {
            ac.api.updateEquipment(mDpEquipment.getEquipment_id(), "", mDpEquipment.getTitle(), mDpEquipment.getSubtitle(),
                    mDpEquipment.getIco_num(), mDpEquipment.getIco(), mDpEquipment.getRemote(), "false", this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onApiSuccess(DpResult result, String apiName) {
        super.onApiSuccess(result, apiName);
        // A failed answer to any of the three calls goes to the error handling and nothing else
        // happens.
        if (!result.isOK()) {
            ac.handleErrorCodeToLogin(_activity, result.error_code);
            return;
        }
        if ("getEquipmentArea".equals(apiName)) {
            DpEquipmentAreaBean areaBean = (DpEquipmentAreaBean) result;
            // An empty answer or area id keeps the "add to an area" label; "0" is all areas.
            if (areaBean.getContent().size() > 0 && !areaBean.getContent().get(0).getArea_id().equals("")) {
                area_id = areaBean.getContent().get(0).getArea_id();
                area_name = areaBean.getContent().get(0).getArea_name();
                parent_id = areaBean.getContent().get(0).getParent_id();
                areaTv.setText(":" + ("0".equals(area_id) ? getString(R.string.area_all) : area_name));
            }
        } else if ("updateEquipment".equals(apiName)) {
            ac.ischange = true;
            DpUIHelper.t(_activity, getString(R.string.modify_device_success));
            // A host also learns of the change and stores the area.
            if (is_host) {
                ac.deviceControl.equipment_socket(hardware_no, mDpEquipment.getEquipment_no(), mDpEquipment.getType(), "edit");
                // On a host the result goes back only after addEquipmentArea answers, so two calls
                // come before finish().
                ac.api.addEquipmentArea(area_id, hardware_no, mDpEquipment.getEquipment_id(), this);
            } else {
                returnEquipment();
            }
        } else if ("addEquipmentArea".equals(apiName)) {
            DpUIHelper.t(_activity, getString(R.string.area_save));
            returnEquipment();
        }
    }

    private void returnEquipment() {
        // The incoming intent is reused, so the caller also gets back the extras it sent.
        Intent data = getIntent();
        data.putExtra("group", group);
        data.putExtra("child", child);
        data.putExtra(EQUIPMENT, mDpEquipment);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The area picked in DpEquipmentInAreaActivity; "0" is all areas.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // A missing value becomes the string "null" here.
            area_id = bundle.get("area_id") + "";
            parent_id = bundle.get("parent_id") + "";
            areaTv.setText(":" + ("0".equals(area_id) ? getString(R.string.area_all) : bundle.get("area_name")));
        }
    }

    /**
     * A picked picture becomes the custom icon, cell 7, sent as ico_num "8".
     */
    @Override
    public void outputBitmap(Bitmap bitmap, String path) {
        super.outputBitmap(bitmap, path);
        getItemView(7).setImageBitmap(bitmap);
        mBitmap = bitmap;
        icon.setImageBitmap(bitmap);
        // ico holds the local path from now on, and updateEquipment sends it.
        mDpEquipment.setIco(path);
        mDpEquipment.setIco_num("8");
    }
}
