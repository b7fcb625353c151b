/*
 * Edits one camera-type equipment record on an Android screen. The screen shows the record's
 * title, subtitle and icon, lets the user choose one of eight icons (the last being a custom
 * picture), and lets a host device pick an area. It also edits the camera's user name, password
 * and ID, which are kept comma-joined in the equipment's remote string. onCreate loads the record
 * from the intent, then sets up the area row and the icon grid. Submitting sends updateEquipment
 * and pushes the credentials through NativeCaller. Server replies arrive in onApiSuccess and
 * camera replies arrive through BridgeService callbacks posted to mHandler, whose success case
 * sends a second updateEquipment with the rebuilt remote string.
 */
package net.tordavan.app.danpin.vstc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vstc.camera.BridgeService;

import java.io.FileNotFoundException;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.base.PicBaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentAreaBean;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.addArea.DpEquipmentInAreaActivity;
import net.tordavan.app.danpin.ui.devices.DpAirConditioningActivity;
import net.tordavan.app.danpin.ui.devices.DpCommonModeActivity;
import net.tordavan.app.danpin.ui.devices.DpTVActivity;
import net.tordavan.app.danpin.ui.devices.DpTVModeActivity;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpPicChooserDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

import vstc2.nativecaller.NativeCaller;

/**
 * Acts as both the icon grid's click listener and the camera bridge's user interface, so grid taps
 * and camera replies both land in this activity.
 */
public class DpEditVstcActivity
        extends PicBaseActivity
        implements View.OnClickListener, BridgeService.UserInterface {
    /**
     * Compared against the intent's "type" extra to choose the edit flow. The same string is also
     * the intent key under which the serialized DpEquipment is passed in and returned.
     */
    public static final String EQUIPMENT = "equipment";
    /**
     * The "type" value for a newly added device. This flow marks the update as new and returns to
     * the main screen instead of setting a result.
     */
    public static final String ADDEQUIPMENT = "addequipment";

    private DpTopbarView topbar;
    ImageView icon;
    TextView title;
    TextView content;
    EditText titleEt;
    EditText subTitleEt;
    View checkbox;
    View manager_ll;
    /**
     * Filled by initSelectItem; changeItemSelect and getItemView read its children by index, so
     * both need initSelectItem to have run first.
     */
    public static GridLayout selectGl;
    /**
     * Holds the custom picture, either received from outputBitmap or decoded once from a local
     * path, so that reselecting cell 7 does not decode the file again.
     */
    Bitmap mBitmap = null;
    /**
     * "0" is the id that the label code shows as the all-areas text; it is sent unchanged to
     * addEquipmentArea if no area is ever loaded or picked.
     */
    String area_id = "0";
    String parent_id = "";
    boolean is_host = false;
    String area_name = "";
    private String hardware_no;
    String mArea_id = "0";
    private DpAppContext appContext;
    String equipment_no;
    String hardware_id;
    String power;
    /**
     * Set by modifyDpEquipment ("true" only for ADDEQUIPMENT) and reused by mHandler's second
     * updateEquipment, so onSubmit must run modifyDpEquipment before that reply arrives.
     */
    String is_new;
    private boolean successFlag = false;
    @BindView(R.id.area_tv) TextView areaTv;
    @BindView(R.id.area_iv) ImageView areaIv;
    @BindView(R.id.area_ll) LinearLayout areaLl;
    DpEquipment mDpEquipment;
    DpHardWare mDpHardWare;
    private String type;
    private String cameraName;
    private String strDID;

    private int CAMERAPARAM = -1;// 当前参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("jk", "DpEditVstcActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vstc_edit_info_layout);
        ButterKnife.bind(this);
        appContext = (DpAppContext) getApplication();
        // Registers this activity as the receiver of the camera bridge callbacks that setUser's
        // request leads to.
        BridgeService.setUserInterface(this);
        hardware_no = getIntent().getStringExtra("hardware_no");
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.requestFocus();
        type = getIntent().getStringExtra("type");
        // 标题栏
        topbar.setTitle(getString(R.string.device_manage)).setLeftImageButton(R.drawable.dp_ic_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initView calls finish() and returns when no equipment extra is present, but finish()
        // does not stop onCreate, so this null check is what keeps initArea and initSelectItem
        // from dereferencing a null record.
        initView();
        if (mDpEquipment == null) {
            return;
        }
        initArea();
        initSelectItem();
    }


    /**
     * Sets up the area row only when the hardware is the host. In the EQUIPMENT flow the
     * identifiers come from intent extras when "type_edit" is set and from appContext otherwise.
     * In the ADDEQUIPMENT flow they always come from appContext. Both flows then request the
     * current area, whose reply is handled in onApiSuccess.
     */
    private void initArea() {

        if (type.equals(EQUIPMENT)) {
            if (getIntent().getBooleanExtra("type_edit", false)) {
                hardware_no = getIntent().getStringExtra("hardware_no");
                equipment_no = getIntent().getStringExtra("equipment_no");
                hardware_id = getIntent().getStringExtra("hardware_id");
                is_host = getIntent().getBooleanExtra("is_host", false);
                // Maps the boolean "power" extra onto the same "1"/"2" strings that Is_op uses, so
                // the click handler below can test one string in either case.
                if (getIntent().getBooleanExtra("power", false)) {
                    power = "1";
                } else {
                    power = "2";
                }
                LogUtils.i("is_host:" + is_host + ",power:" + power);
            } else {
                hardware_no = appContext.xid;
                hardware_id = appContext.hardware_id;
                equipment_no = mDpEquipment.getEquipment_no();
                is_host = appContext.is_host();
                power = appContext.currentHardWare.getIs_op();
                LogUtils.i("is_host:" + is_host + ",power:" + power);
            }
            if (is_host) {
                LogUtils.i("hardware_no:" + hardware_no + " equipment_no:" + equipment_no);
                areaLl.setVisibility(View.VISIBLE);
                areaLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only "1" opens the area picker, using request code 1001, which
                        // onActivityResult matches. Any other value shows the unable-to-edit
                        // toast.
                        if (power.equals("1")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("area_id", area_id);
                            bundle.putString("area_name", area_name);
                            bundle.putString("parent_id", parent_id);
                            bundle.putString("hardware_id", hardware_id);
                            bundle.putString("hardware_no", hardware_no);
                            DpUIHelper.jumpForResult(_activity, DpEquipmentInAreaActivity.class, bundle, 1001);
                        } else {

                            DpUIHelper.t(_activity, getString(R.string.unable_edit));
                        }
                    }
                });
                LogUtils.i("is_host:" + is_host);
                areaTv.setTextColor(getResources().getColor(R.color.dp_green));
                areaTv.setText(":" + getString(R.string.add_in_area));
                LogUtils.i("areaTv");
                // The reply arrives in onApiSuccess as "getEquipmentArea" and replaces the
                // placeholder label set just above.
                appContext.api.getEquipmentArea(hardware_no, equipment_no, this);// 请求设备区域
            }
        } else if (type.equals(ADDEQUIPMENT) && mDpEquipment != null) {
            if (appContext.is_host()) {
                hardware_id = appContext.hardware_id;
                hardware_no = appContext.xid;
                equipment_no = mDpEquipment.getEquipment_no();
                LogUtils.i("hardware_no:" + hardware_no + " equipment_no:" + equipment_no);
                areaLl.setVisibility(View.VISIBLE);
                areaLl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (appContext.currentHardWare.getIs_op().equals("1")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("area_id", area_id);
                            bundle.putString("area_name", area_name);
                            bundle.putString("parent_id", parent_id);
                            bundle.putString("hardware_id", hardware_id);
                            bundle.putString("hardware_no", hardware_no);
                            DpUIHelper.jumpForResult(_activity, DpEquipmentInAreaActivity.class, bundle, 1001);
                        } else {
                            DpUIHelper.t(_activity, getString(R.string.unable_edit));
                        }
                    }
                });
                appContext.api.getEquipmentArea(hardware_no, equipment_no, this);// 请求设备区域
                areaTv.setTextColor(getResources().getColor(R.color.dp_green));
                areaTv.setText(":" + getString(R.string.add_in_area));
            }
        }
    }

    /**
     * The tag is the grid index set in initSelectItem. Cell 7 also opens the picture chooser,
     * whose picked image comes back in outputBitmap.
     */
    @Override
    public void onClick(View v) {
        int i = (int) v.getTag();

        changeItemSelect(i);
        if (i == 7) {
            DpPicChooserDialog mDpPicChooserDialog = new DpPicChooserDialog(this, R.style.bottom_dialog);
            mDpPicChooserDialog.setListner(this);
            mDpPicChooserDialog.show();
        }
    }

    /**
     * -1 means no cell is selected yet; changeItemSelect uses the previous value to hide the old
     * marker.
     */
    int curIndex = -1;

    /**
     * Wires all eight cells to onClick. The first seven get built-in icons keyed by the equipment
     * type (or "gateway") and a 1-based number, and the eighth keeps its custom picture slot. It
     * then preselects ico_num minus one: "3" selects index 2, while a value that yields 0 gives
     * -1, which changeItemSelect ignores.
     */
    private void initSelectItem() {
        Log.i("jk", "initSelectItem");

        selectGl = (GridLayout) findViewById(R.id.select_gl);
        for (int i = 0; i < 8; i++) {
            ImageView mImageView = getItemView(i);
            mImageView.setTag(i);
            mImageView.setOnClickListener(this);
            if (i < 7) {
                if (mDpEquipment != null) {
                    mImageView.setImageResource(appContext.deviceControl.getDeviceIconMap(mDpEquipment.getType(), (i + 1) + ""));
                } else {
                    mImageView.setImageResource(appContext.deviceControl.getDeviceIconMap("gateway", (i + 1) + ""));
                }
            }
        }
        if (mDpEquipment != null) {
            System.out.println("getIco_num::::::::::" + mDpEquipment.getIco_num() + "::::::::::" + FDDataUtils.getInteger(mDpEquipment.getIco_num()));

            if (TextUtils.isEmpty(mDpEquipment.getIco())) {
                changeItemSelect(FDDataUtils.getInteger(mDpEquipment.getIco_num()) - 1);
            } else {
                changeItemSelect(FDDataUtils.getInteger(mDpEquipment.getIco_num()) - 1);
            }
        } else if (mDpHardWare != null) {
            changeItemSelect(FDDataUtils.getInteger(mDpHardWare.getIco_num()) - 1);
        }

    }

    /**
     * Expects each grid child to be a RelativeLayout whose child 0 is the icon image and child 1
     * the selection marker. A repeated index, or one outside 0..7, changes nothing.
     */
    private void changeItemSelect(int index) {
        if (curIndex == index) {
            return;
        }
        if (index > 7 || index < 0) {
            return;
        }
        // Moves the marker before any icon logic runs, so cell 7 is shown selected even when the
        // early returns below leave ico_num untouched.
        if (curIndex > -1) {
            RelativeLayout preLayout = (RelativeLayout) selectGl.getChildAt(curIndex);
            preLayout.getChildAt(1).setVisibility(View.GONE);
        }
        curIndex = index;
        RelativeLayout selectRL = (RelativeLayout) selectGl.getChildAt(curIndex);
        selectRL.getChildAt(1).setVisibility(View.VISIBLE);

        // Built-in icons store index+1 as ico_num; index 4 stores "5" and previews the matching
        // built-in icon.
        if (index < 7) {
            if (mDpEquipment != null) {
                mDpEquipment.setIco_num((index + 1) + "");
                icon.setImageResource(appContext.deviceControl.getDeviceIconMap(mDpEquipment.getType(), (index + 1) + ""));
            } else if (mDpHardWare != null) {
                mDpHardWare.setIco_num((index + 1) + "");

                icon.setImageResource(appContext.deviceControl.getDeviceIconMap("gateway", (index + 1) + ""));
            }
        } else {

            if (mDpEquipment != null) {
                // Without a stored custom picture path there is nothing to show for cell 7, so
                // ico_num keeps its previous value.
                if (TextUtils.isEmpty(mDpEquipment.getIco())) {
                    return;
                }
                mDpEquipment.setIco_num((index + 1) + "");
                // Paths containing this marker are read as local files. Any other value is treated
                // as a server file name and loaded through the image loader after a fixed prefix.
                if (mDpEquipment.getIco().contains("zhuoju/pic")) {
                    if (mBitmap == null) {
                        mBitmap = BitmapFactory.decodeFile(mDpEquipment.getIco());
                    }
                    ((ImageView) selectRL.getChildAt(0)).setImageBitmap(mBitmap);
                    icon.setImageBitmap(mBitmap);

                } else {
                    appContext.imageLoader.displayImage("http://app.example/HOMEPRO/file/" + mDpEquipment.getIco(), ((ImageView) selectRL.getChildAt(0)));
                    appContext.imageLoader.displayImage("http://app.example/HOMEPRO/file/" + mDpEquipment.getIco(), icon);
                }
            } else {
                if (TextUtils.isEmpty(mDpHardWare.getIco())) {
                    return;
                }
                mDpHardWare.setIco_num((index + 1) + "");
                if (mDpHardWare.getIco().contains("zhuoju/pic")) {
                    // This hardware branch only reuses a bitmap already held in mBitmap; it does
                    // not decode the local file itself.
                    if (mBitmap != null) {
                        ((ImageView) selectRL.getChildAt(0)).setImageBitmap(mBitmap);
                        icon.setImageBitmap(mBitmap);
                    }

                } else {
                    appContext.imageLoader.displayImage("http://app.example/HOMEPRO/file/" + mDpHardWare.getIco(), ((ImageView) selectRL.getChildAt(0)));
                    appContext.imageLoader.displayImage("http://app.example/HOMEPRO/file/" + mDpHardWare.getIco(), icon);
                }
            }
        }

    }

    /**
     * Returns null for an index outside 0..7; every caller in this class passes 0 to 7.
     */
    private ImageView getItemView(int index) {
        if (index > 7 || index < 0) {
            return null;
        }
        RelativeLayout selectRL = (RelativeLayout) selectGl.getChildAt(index);
        return (ImageView) selectRL.getChildAt(0);
    }

    private LinearLayout linearLayout;

    /**
     * Read from the intent with -1 as the default, and put back into the result intent so the
     * caller can find the edited list entry.
     */
    private int group, child;
    private EditText edit_vstc_name;
    private EditText edit_vstc_pwd;
    private EditText edit_vstc_uid;

    /**
     * Binds the views and loads the equipment from the intent, finishing early if it is absent.
     * Two watchers mirror the typed title and subtitle into the preview texts.
     */
    private void initView() {
        Log.i("jk", "initView");
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        titleEt = (EditText) findViewById(R.id.title_et);
        subTitleEt = (EditText) findViewById(R.id.subtitle);
        checkbox = findViewById(R.id.checkbox);
        group = getIntent().getIntExtra("group", -1);
        child = getIntent().getIntExtra("child", -1);
        mDpEquipment = (DpEquipment) getIntent().getSerializableExtra(EQUIPMENT);
        if (mDpEquipment == null) {
            Log.i("jk", "mDpEquipment是空的");
            finish();
            return;
        }
        titleEt.setText(mDpEquipment.getTitle());
        subTitleEt.setText(mDpEquipment.getSubtitle());
        checkbox.setVisibility(View.GONE);
        appContext.deviceControl.getDeviceIconMap(type, "1");
        title.setText(titleEt.getText());
        content.setText(subTitleEt.getText());
        titleEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                title.setText(s);
            }
        });
        subTitleEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content.setText(s);
            }
        });
        // The remote string must hold at least three comma-separated parts in the order user name,
        // password, device ID; mHandler rebuilds it in the same order.
        String mRemote = mDpEquipment.getRemote();
        String[] cameras = mRemote.split(",");

        edit_vstc_name = (EditText) findViewById(R.id.vstc_device_user_name);
        edit_vstc_pwd = (EditText) findViewById(R.id.vstc_device_user_pwd);
        edit_vstc_uid = (EditText) findViewById(R.id.vstc_device_ID);
        manager_ll = findViewById(R.id.manager_ll);

        edit_vstc_name.setText(cameras[0]);
        edit_vstc_pwd.setText(cameras[1]);
        edit_vstc_uid.setText(cameras[2]);

        // Only hardware whose Is_op is "1" sees the camera credential fields.
        if (appContext.currentHardWare.getIs_op().equals("1")) {
            manager_ll.setVisibility(View.VISIBLE);
        } else {
            manager_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Runs two steps: saving the record's fields with its current remote string, then sending the
     * edited credentials to the camera. The credentials are written back to the server only after
     * the camera reports success through mHandler.
     */
    public void onSubmit(View mView) {
        System.out.println("onSubmit");

        modifyDpEquipment();
        setUser();
    }

    /**
     * Sends the stored remote string, not the edited credential fields; those are saved later by
     * mHandler's case 1.
     */
    private void modifyDpEquipment() {
        try {
            is_new = "false";
            if (type.equals(ADDEQUIPMENT)) {

                is_new = "true";
            }
            mDpEquipment.setSubtitle(subTitleEt.getText().toString());
            mDpEquipment.setTitle(titleEt.getText().toString());
            appContext.api.updateEquipment(mDpEquipment.getEquipment_id(), "", titleEt.getText().toString(), mDpEquipment.getSubtitle(),
                    mDpEquipment.getIco_num(), mDpEquipment.getIco(),
                    mDpEquipment.getRemote(), is_new, this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on OK replies and dispatches on the API function name. Any reply other than
     * getEquipmentArea sets appContext.ischange. Each successful updateEquipment, including the
     * one sent after the camera accepts new credentials, runs the updateEquipment branch.
     */
    @Override
    public void onApiSuccess(DpResult mDpPerson, String function) {
        super.onApiSuccess(mDpPerson, function);
        System.out.println("onApiSuccess:::::::::" + function + ":::xi:::" + type);
        if (mDpPerson.isOK()) {
            if ("getEquipmentArea".equals(function)) {
                DpEquipmentAreaBean mDpEquipmentAreaBean = (DpEquipmentAreaBean) mDpPerson;
                // An empty area_id in the first entry leaves the placeholder label. Otherwise the
                // id, name and parent are kept so that the picker bundle in initArea starts from
                // the current area.
                if (!mDpEquipmentAreaBean.getContent().get(0).getArea_id().equals("")) {
                    areaTv.setText(":" + mDpEquipmentAreaBean.getContent().get(0).getArea_name());
                    if (mDpEquipmentAreaBean.getContent().get(0).getArea_id().equals("0")) {
                        areaTv.setText(":" + getString(R.string.area_all));
                    }
                    area_id = mDpEquipmentAreaBean.getContent().get(0).getArea_id();
                    area_name = mDpEquipmentAreaBean.getContent().get(0).getArea_name();
                    parent_id = mDpEquipmentAreaBean.getContent().get(0).getParent_id();
                }
            } else {
                appContext.ischange = true;
            }
            if ("updateEquipment".equals(function)) {

                DpUIHelper.t(_activity, getString(R.string.modify_device_success));
                // The EQUIPMENT flow uses the is_host cached in initArea, while the ADDEQUIPMENT
                // flow asks appContext. Host flows chain addEquipmentArea, whose reply returns
                // here and closes the screen.
                if (EQUIPMENT.equals(type)) {
                    if (is_host) {
                        appContext.deviceControl.equipment_socket(hardware_no, mDpEquipment.getEquipment_no(), mDpEquipment.getType(), "edit");
                        appContext.api.addEquipmentArea(area_id, hardware_no, mDpEquipment.getEquipment_id(), this);
                    } else {
                        Intent data = getIntent();
                        data.putExtra("group", group);
                        data.putExtra("child", child);
                        data.putExtra(EQUIPMENT, mDpEquipment);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } else if (type.equals(ADDEQUIPMENT)) {
                    if (appContext.is_host()) {
                        appContext.deviceControl.equipment_socket(hardware_no, mDpEquipment.getEquipment_no(), mDpEquipment.getType(), "add");
                        appContext.api.addEquipmentArea(area_id, hardware_no, mDpEquipment.getEquipment_id(), this);
                    } else {
                        DpUIHelper.jump(_activity, DpMain.class);
                        finish();
                    }
                }

            } else if ("addEquipmentArea".equals(function)) {
                DpUIHelper.t(_activity, getString(R.string.area_save));
                if (appContext.is_host()) {
                    appContext.deviceControl.equipment_socket(hardware_no, mDpEquipment.getEquipment_no(), mDpEquipment.getType(), "add");
                }
                if (type.equals(ADDEQUIPMENT)) {
                    DpUIHelper.jump(_activity, DpMain.class);
                } else {
                    Intent data = getIntent();
                    data.putExtra("group", group);
                    data.putExtra("child", child);
                    data.putExtra(EQUIPMENT, mDpEquipment);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        }
    }

    private void deal() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EQUIPMENT, mDpEquipment);
        if ("air_condition_remote".equals(mDpEquipment.getRemote())) {
            DpUIHelper.jump(_activity, DpAirConditioningActivity.class, bundle);
        } else if ("tv_remote".equals(mDpEquipment.getRemote())) {
            DpUIHelper.jump(_activity, DpTVActivity.class, bundle);
        } else if ("projector_remote".equals(mDpEquipment.getRemote())
                || "power_amp_remote".equals(mDpEquipment.getRemote())
                || "box_remote".equals(mDpEquipment.getRemote())
                || "dvd_remote".equals(mDpEquipment.getRemote())
                || "bluray_remote".equals(mDpEquipment.getRemote())) {
            DpUIHelper.jump(_activity, DpTVModeActivity.class, bundle);
        } else if ("fresh_air_remote".equals(mDpEquipment.getRemote())
                || "cleaner_remote".equals(mDpEquipment.getRemote())
                || "back_music_remote".equals(mDpEquipment.getRemote())) {
            DpUIHelper.jump(_activity, DpCommonModeActivity.class, bundle);
        }
    }

    /**
     * Handles the area picker's result. Values are read with get() plus "", so a missing key
     * becomes the string "null" rather than null. An id of "0" shows the all-areas label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Bundle mBundle = data.getExtras();
            Log.i("onResponse", mBundle.get("area_id") + "");
            area_id = mBundle.get("area_id") + "";
            parent_id = mBundle.get("parent_id") + "";
            if (area_id.equals("0")) {
                areaTv.setText(":" + getString(R.string.area_all));
            } else {
                areaTv.setText(":" + mBundle.get("area_name"));
            }
        }
    }

    /**
     * Receives the chooser's picture, shows it in cell 7 and the preview, caches it, and records
     * the path as ico with ico_num "8", the 1-based number of index 7.
     */
    @Override
    public void outputBitmap(Bitmap bitmap, String path) {
        super.outputBitmap(bitmap, path);
        ImageView mImageView = getItemView(7);
        mImageView.setImageBitmap(bitmap);
        mBitmap = bitmap;
        icon.setImageBitmap(bitmap);
        mDpEquipment.setIco(path);
        mDpEquipment.setIco_num("8");

    }

    /**
     * Back closes the screen and consumes the event; in the add flow it first opens the main
     * screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                System.out.println("onKeyDown");
                if (type.equals(ADDEQUIPMENT)) {
                    DpUIHelper.jump(_activity, DpMain.class);
                }
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    // control params
    private final int TIMEOUT = 3000;
    /**
     * These values match mHandler's literal cases: 0 and 1 come from callBackSetSystemParamsResult
     * as failure and success, and 3 is posted after user parameters arrive.
     */
    private final int FAILED = 0;
    private final int SUCCESS = 1;
    private final int PARAMS = 3;
    /**
     * Filled by callBackUserParams with the account names and passwords the camera reports.
     */
    private String adminName = "";
    private String adminPwd = "";
    private String visitorName = "";
    private String visitorPwd = "";
    private String operatorName = "";
    private String operatorPwd = "";

    @Override
    public void callBackPPPPMsgNotifyData(String did, int type, int param) {

    }

    /**
     * Copies the reported account names and passwords into the fields, then posts PARAMS so the
     * flag is set by the handler.
     */
    @Override
    public void callBackUserParams(String did, String user1, String pwd1,
                                   String operatorName, String operaPwd, String adminName,
                                   String adminPwd) {
        Log.e("用户信息", "管理员名称" + this.adminName + " did:" + did
                + " user1:" + user1 + " user2:"
                + operatorName + " user3:" + adminName);
        this.adminName = adminName;
        this.adminPwd = adminPwd;
        this.operatorName = operatorName;
        this.operatorPwd = operaPwd;
        mHandler.sendEmptyMessage(PARAMS);
    }

    /**
     * Forwards the camera's raw result code as the message code. 0 shows the failure toast, 1
     * saves the new remote string, and other codes fall through to the handler's default case.
     */
    @Override
    public void callBackSetSystemParamsResult(String did, int paramType,
                                              int result) {
        mHandler.sendEmptyMessage(result);
    }

    /**
     * Targets the device ID typed in the UID field. It passes the edited name and password as the
     * last two arguments and empty strings for the other accounts.
     */
    private void setUser() {
        NativeCaller.PPPPUserSetting(edit_vstc_uid.getText().toString(), "", "", "", "",
                edit_vstc_name.getText().toString(), edit_vstc_pwd.getText().toString());
    }

    /**
     * Built with no Looper argument during activity construction, so it is bound to that thread's
     * looper and handleMessage can touch the views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:// 设置失败
                    Toast.makeText(_activity, _activity.getString(R.string.user_set_failed), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 1:
                    try {
                        // Rebuilds the remote string as name,pwd,uid so that initView's split
                        // reads the new values back the next time the screen opens.
                        String remoteString = edit_vstc_name.getText()
                                .toString()
                                + ","
                                + edit_vstc_pwd.getText().toString()
                                + ","
                                + edit_vstc_uid.getText().toString();
                        appContext.api.updateEquipment(
                                mDpEquipment.getEquipment_id(), "",
                                titleEt.getText().toString(),
                                mDpEquipment.getSubtitle(),
                                mDpEquipment.getIco_num(),
                                mDpEquipment.getIco(),
                                remoteString, is_new,
                                DpEditVstcActivity.this);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Log.d("info", "user:" + adminName);
                    break;

                case 3:
                    successFlag = true;
                    break;
                default:
                    break;
            }
        }

    };
}
