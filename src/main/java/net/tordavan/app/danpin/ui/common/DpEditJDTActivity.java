/*
 * Lets the user edit a gateway (hardware) or a device (equipment) that arrives as a serializable
 * intent extra: its title, subtitle, icon and area, and the device's gesture lock. The "type"
 * extra holds one of four mode constants, and that mode decides which bean initView loads, whether
 * initArea shows the area row, and where submit and back lead. Icon picks write a 1-based icon
 * number into the loaded bean; slot eight holds a custom picture. Saving calls an api method with
 * this activity as callback, and onApiSuccess dispatches on the api name, sometimes chaining
 * addEquipmentArea before it finishes.
 */
package net.tordavan.app.danpin.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.FileNotFoundException;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.base.PicBaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentAreaBean;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.addArea.DpEquipmentInAreaActivity;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.ui.sign.GestureVerificationActivity;
import net.tordavan.app.danpin.ui.sign.SignPwdConfigManager;
import net.tordavan.app.danpin.ui.user.DpResetWifiActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpPicChooserDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * Listens to clicks on the eight icon slots itself, and gets api results through onApiSuccess and
 * picked pictures through outputBitmap, both overridden from PicBaseActivity.
 */
public class DpEditJDTActivity extends PicBaseActivity implements View.OnClickListener{
    ImageView icon;
    TextView title;
    TextView content;
    EditText titleEt;
    EditText subTitleEt;
    View checkbox;
    private DpTopbarView topbar;

    @BindView(R.id.area_iv)
    ImageView areaIv;
    @BindView(R.id.area_ll)
    LinearLayout areaLl;
    @BindView(R.id.area_tv)
    TextView areaTv;

    private Button btnSwitch;
    private LinearLayout linearLayout;
    private LinearLayout jdt_gesture;
    private TextView tvMsg;
    private ImageView ivRight;
    /**
     * Mode read from the "type" intent extra; compared against EQUIPMENT, HARDWARE, ADDEQUIPMENT
     * and ADDHARDWARE throughout.
     */
    private String type;
    String equipment_no;
    /**
     * Grid of eight RelativeLayout slots; in each slot, child 0 is the icon image and child 1 is
     * the selection mark.
     */
    public static GridLayout selectGl;
    DpEquipment mDpEquipment;
    private DpAppContext ac;
    /**
     * Custom picture for slot index 7, kept so it can be shown again when that slot is reselected.
     */
    Bitmap mBitmap=null;
    public static final String EQUIPMENT = "equipment";
    public static final String HARDWARE = "hardware";
    public static final String ADDEQUIPMENT = "addequipment";
    public static final String ADDHARDWARE = "addhardware";
    DpHardWare mDpHardWare;
    private String hardware_no;
    String hardware_id;
    /**
     * Current area of the device; "0" is shown as the all-areas label.
     */
    String area_id = "0";
    String area_name = "";
    String parent_id = "";
    boolean is_host = false;
    String mArea_id = "0";
    private int group, child;
    /**
     * "1" allows area editing in the type_edit flow; any other value only shows the unable-to-edit
     * toast.
     */
    String power;
    /**
     * Index of the selected icon slot; -1 means nothing is selected yet, so there is no mark to
     * clear.
     */
    int curIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("kkk","DpEditJDTActivity");
        setContentView(R.layout.dp_activity_device_jdt);
        ButterKnife.bind(this);
        ac = (DpAppContext) getApplication();
        // Starting value only; initArea overwrites hardware_no in the equipment mode.
        hardware_no = getIntent().getStringExtra("hardware_no");
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.requestFocus();
        type = getIntent().getStringExtra("type");
        topbar.setTitle(getString(R.string.device_manage))
                .setLeftImageButton(R.drawable.dp_ic_back_green, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // In the two add modes, back first opens the main screen, so finishing
                        // does not return to the adding flow.
                        if (type.equals(ADDHARDWARE) || type.equals(ADDEQUIPMENT)) {
                            DpUIHelper.jump(_activity, DpMain.class);
                        }
                        finish();
                    }
                });

        // The "more" action exists only for gateways; it passes the gateway to the wifi reset
        // screen.
        if (ADDHARDWARE.equals(type) || HARDWARE.equals(type)) {
            topbar.setRightText(getString(R.string.more), saveOnclickListener);
        }
        // Must run before initArea and initSelectItem, because it loads mDpEquipment or
        // mDpHardWare, which both of them read.
        initView();

        initArea();
        initSelectItem();
    }

    /**
     * Opens DpResetWifiActivity with the current gateway under request code 1003; onActivityResult
     * replaces mDpHardWare with the gateway that screen returns.
     */
    private View.OnClickListener saveOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("hardware", mDpHardWare);
            DpUIHelper.jumpForResult(_activity, DpResetWifiActivity.class,bundle, 1003);
        }
    };
    /**
     * Shows the area row only for devices and only when the current user is host. Other users and
     * gateway modes keep the row as laid out.
     */
    private void initArea() {
        if (type.equals(EQUIPMENT)) {
            // With type_edit, all ids and the permission come from intent extras; otherwise they
            // come from the app context's current gateway and the loaded device.
            if(getIntent().getBooleanExtra("type_edit",false)){
                hardware_no=getIntent().getStringExtra("hardware_no");
                equipment_no=getIntent().getStringExtra("equipment_no");
                hardware_id=getIntent().getStringExtra("hardware_id");
                is_host=getIntent().getBooleanExtra("is_host",false);
                // The boolean extra is turned into "1" or "2" so that both branches can compare
                // power against the same string form that getIs_op returns.
                if(getIntent().getBooleanExtra("power",false)){
                    power="1";
                }else {
                    power="2";
                }
                LogUtils.i("is_host:"+is_host+",power:"+power);
            }else {
                hardware_no = ac.xid;
                hardware_id = ac.hardware_id;
                equipment_no = mDpEquipment.getEquipment_no();
                is_host = ac.is_host();
                power = ac.currentHardWare.getIs_op();
                LogUtils.i("is_host:"+is_host+",power:"+power);
            }
            if (is_host) {
                LogUtils.i("hardware_no:" + hardware_no + " equipment_no:" + equipment_no);
                areaLl.setVisibility(View.VISIBLE);
                // Opens the area picker under request code 1001, passing the current area so the
                // picker can start from it.
                areaLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (power.equals("1")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("area_id", area_id);
                            bundle.putString("area_name", area_name);
                            bundle.putString("parent_id", parent_id);
                            bundle.putString("hardware_id", hardware_id);
                            bundle.putString("hardware_no", hardware_no);
                            DpUIHelper.jumpForResult(_activity, DpEquipmentInAreaActivity.class,
                                    bundle, 1001);
                        } else {
                            DpUIHelper.t(_activity, getString(R.string.unable_edit));
                        }

                    }
                });
                LogUtils.i("is_host:" + is_host);
                areaTv.setTextColor(getResources().getColor(R.color.dp_green));
                // Placeholder text, replaced once the getEquipmentArea response reports an
                // assigned area.
                areaTv.setText(":" + getString(R.string.add_in_area));
                LogUtils.i("areaTv");
                // Asynchronous; onApiSuccess fills area_id, area_name and parent_id from the
                // response.
                ac.api.getEquipmentArea(hardware_no, equipment_no, this);
            }
        } else if (type.equals(ADDEQUIPMENT)) {
            // In add mode, the permission is read from currentHardWare at click time instead of
            // from the cached power field.
            if (mDpEquipment == null) return;
            if (ac.is_host()) {
                hardware_id = ac.hardware_id;
                hardware_no = ac.xid;
                equipment_no = mDpEquipment.getEquipment_no();
                LogUtils.i("hardware_no:" + hardware_no + " equipment_no:" + equipment_no);
                areaLl.setVisibility(View.VISIBLE);
                areaLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ac.currentHardWare.getIs_op().equals("1")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("area_id", area_id);
                            bundle.putString("area_name", area_name);
                            bundle.putString("parent_id", parent_id);
                            bundle.putString("hardware_id", hardware_id);
                            bundle.putString("hardware_no", hardware_no);
                            DpUIHelper.jumpForResult(_activity, DpEquipmentInAreaActivity.class,
                                    bundle, 1001);
                        } else {
                            DpUIHelper.t(_activity, getString(R.string.unable_edit));
                        }
                    }
                });
                ac.api.getEquipmentArea(hardware_no, equipment_no, this);
                areaTv.setTextColor(getResources().getColor(R.color.dp_green));
                areaTv.setText(":" + getString(R.string.add_in_area));
            }
        }
    }


    /**
     * Each slot's tag is its index, 0 to 7, set in initSelectItem. Index 7 also opens the picture
     * chooser, whose result comes back through outputBitmap.
     */
    @Override
    public void onClick(View view) {
        int index = (int) view.getTag();
        changeItemSelect(index);
        if(index==7) {
            DpPicChooserDialog dpPicChooserDialog = new DpPicChooserDialog(this, R.style.bottom_dialog);
            dpPicChooserDialog.setListner(this);
            dpPicChooserDialog.show();
        }
    }

    /**
     * Wires all eight slots and loads built-in icons into the first seven. It then preselects the
     * stored icon number.
     */
    private void initSelectItem() {
        Log.i("kkk","initSelectItem");
        selectGl = (GridLayout) findViewById(R.id.select_gl);
        int num = 8;
        for(int i=0;i<num;i++){
            ImageView iv = getItemView(i);
            iv.setTag(i);
            iv.setOnClickListener(this);
            //不是定制
            if(i < 7){
                if(mDpEquipment != null)
                    iv.setImageResource(ac.deviceControl.getDeviceIconMap(mDpEquipment.getType(),(i+1) + ""));
                else
                    iv.setImageResource(ac.deviceControl.getDeviceIconMap("gateway",(i+1) + ""));
            }
        }
        // The stored icon number is 1-based. For example, ico_num "3" selects index 2, and "8"
        // selects the custom slot 7. Results outside 0..7 are ignored by changeItemSelect.
        if(mDpEquipment != null){
            System.out.println("getIco_num::::::::::" + mDpEquipment .getIco_num() + "::::::::::" + FDDataUtils.getInteger(mDpEquipment .getIco_num()));
            if(TextUtils.isEmpty(mDpEquipment .getIco())){
                changeItemSelect(FDDataUtils.getInteger(mDpEquipment.getIco_num()) -1);
            }else{
                changeItemSelect(FDDataUtils.getInteger(mDpEquipment.getIco_num()) -1);
            }
        }else if(mDpHardWare != null){
            changeItemSelect(FDDataUtils.getInteger(mDpHardWare.getIco_num()) -1);
        }
    }

    /**
     * Moves the selection mark to pos and stores pos+1 as the bean's icon number, then updates the
     * preview icon.
     */
    private void changeItemSelect(int pos){
        // Reselecting the current slot does nothing, not even a reload of its picture.
        if(curIndex == pos)return;
        if(pos > 7 || pos < 0)return;
        if(curIndex > -1){
            ((RelativeLayout)selectGl.getChildAt(curIndex)).getChildAt(1).setVisibility(View.GONE);
        }
        // curIndex is updated before the custom-slot checks below, so the mark moves even when
        // those checks return early.
        curIndex = pos;
        RelativeLayout rl = (RelativeLayout) selectGl.getChildAt(pos);
        rl.getChildAt(1).setVisibility(View.VISIBLE);
        // Built-in slot: for example, pos 2 stores "3" and shows the type's third icon.
        if(pos < 7){
            if(mDpEquipment != null){
                mDpEquipment.setIco_num((pos+1)+"");
                icon.setImageResource(ac.deviceControl.getDeviceIconMap(mDpEquipment.getType(),(pos+1) + ""));
            }else if(mDpHardWare != null){
                mDpHardWare.setIco_num((pos+1)+"");
                icon.setImageResource(ac.deviceControl.getDeviceIconMap("gateway",(pos+1)+""));
            }
        }else{
            if(mDpEquipment!=null){
                // The custom slot is applied only once the bean has a picture path.
                if(TextUtils.isEmpty(mDpEquipment.getIco()))return;
                mDpEquipment.setIco_num((pos+1)+"");
                // A path containing "zhuoju/pic" is a local file, decoded once and cached in
                // mBitmap. Any other value is a stored file name, loaded from the file server into
                // both the slot and the preview.
                if(mDpEquipment.getIco().contains("zhuoju/pic")){
                    if(mBitmap==null){
                        mBitmap=BitmapFactory.decodeFile(mDpEquipment .getIco());
                    }
                    ((ImageView)rl.getChildAt(0)).setImageBitmap(mBitmap);
                    icon.setImageBitmap(mBitmap);
                }else{
                    ac.imageLoader.displayImage("http://files.example/store/file/" + mDpEquipment .getIco(),((ImageView)rl.getChildAt(0)));
                    ac.imageLoader.displayImage("http://files.example/store/file/" + mDpEquipment.getIco(),icon);
                }
            }else {
                if(TextUtils.isEmpty(mDpHardWare.getIco()))return;
                mDpHardWare.setIco_num((pos+1)+"");
                if(mDpHardWare.getIco().contains("zhuoju/pic")){
                    // For gateways, a local picture is shown only if outputBitmap has already
                    // cached it; it is never decoded from the path here.
                    if(mBitmap!=null){
                        ((ImageView)rl.getChildAt(0)).setImageBitmap(mBitmap);
                        icon.setImageBitmap(mBitmap);
                    }
                }else{
                    ac.imageLoader.displayImage("http://files.example/store/file/" + mDpHardWare.getIco(),((ImageView)rl.getChildAt(0)));
                    ac.imageLoader.displayImage("http://files.example/store/file/" + mDpHardWare.getIco(),icon);
                }

            }
        }
    }

    /**
     * Returns the image child of slot pos, or null when pos is outside 0..7.
     */
    private ImageView getItemView(int pos){
        if(pos > 7 || pos < 0)return null;
        return (ImageView)((RelativeLayout)selectGl.getChildAt(pos)).getChildAt(0);
    }

    private void initView(){
        Log.i("kkk","initView");
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        titleEt = (EditText) findViewById(R.id.title_et);
        subTitleEt = (EditText) findViewById(R.id.subtitle);
        checkbox = findViewById(R.id.checkbox);
        btnSwitch = (Button) findViewById(R.id.pattern_switch);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        ivRight = (ImageView) findViewById(R.id.iv_right);

        // The gateway modes hide the checkbox and load the gateway bean; the device modes load the
        // device bean instead.
        if(ADDHARDWARE.equals(type) || HARDWARE.equals(type)){
            mDpHardWare = (DpHardWare) getIntent().getSerializableExtra(HARDWARE);
            titleEt.setText(mDpHardWare.getTitle());
            subTitleEt.setText(mDpHardWare.getSubtitle());
            checkbox.setVisibility(View.GONE);
        }
        else if(ADDEQUIPMENT.equals(type) || EQUIPMENT.equals(type)){
            mDpEquipment = (DpEquipment) getIntent().getSerializableExtra(EQUIPMENT);
            titleEt.setText(mDpEquipment.getTitle());
            subTitleEt.setText(mDpEquipment.getSubtitle());
            checkbox.setVisibility(View.GONE);

            ac.deviceControl.getDeviceIconMap(type,"1");
            if (mDpEquipment != null) {
                Log.e("kkk", "res.isPattern = " + SignPwdConfigManager.getInstance(this).getGestureState(mDpEquipment .getEquipment_no()));
                // Gesture lock state is stored per equipment number. It is copied onto the bean
                // and shown by the switch's selected state, the message and the edit arrow.
                mDpEquipment.isPattern = SignPwdConfigManager.getInstance(this).getGestureState(mDpEquipment .getEquipment_no());
                btnSwitch.setSelected(mDpEquipment.isPattern);
                if (mDpEquipment.isPattern) {
                    tvMsg.setText(getString(R.string.change_pattern_password));
                    ivRight.setVisibility(View.VISIBLE);
                } else {
                    tvMsg.setText(getString(R.string.close_pattern_message));
                    ivRight.setVisibility(View.GONE);
                }
                Log.e("kkk", "check_state0 : " + btnSwitch.isSelected());
            }
        }
        // Gives the preview its first copy of the text; the two watchers below keep it in step as
        // the user types.
        title.setText(titleEt.getText());
        content.setText(subTitleEt.getText());

        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                title.setText(editable);
            }
        });

        subTitleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                content.setText(editable);
            }
        });
    }

    /**
     * 保存
     * @param view
     */
    public void onSubmit(View view){
        System.out.println("onSubmit");
        // Gateways are always modified. For devices, only adding an "ir" device uses addEquipment,
        // and every other case goes through updateEquipment. Each response comes back to
        // onApiSuccess under its api name.
        if(type.equals(ADDHARDWARE) || type.equals(HARDWARE)){
            modifyHareWare();
        }else{
            //只对ir添加进行判断
            if(type.equals(ADDEQUIPMENT) && "ir".equals(mDpEquipment.getType())){
                addDevice();
            }else{
                modifyDpEquipment();
            }
        }
    }

    /**
     * 添加设备
     */
    private void addDevice(){
        // The edited text is stored on the bean, but the name and subtitle sent come from
        // deviceControl defaults keyed by the device's remote. The catch is needed because
        // addEquipment declares FileNotFoundException.
        try {
            mDpEquipment.setSubtitle(subTitleEt.getText().toString());
            mDpEquipment.setTitle(titleEt.getText().toString());
            ac.api.addEquipment(ac.hardware_id, "", ac.xid, mDpEquipment.getEquipment_no(), ac.deviceControl.getDefaultNameMap(mDpEquipment.getRemote()),
                    ac.deviceControl.getDefaultSubTitleMap(mDpEquipment.getRemote()), mDpEquipment.getIco_num(), mDpEquipment.getIco(), mDpEquipment.getType(), mDpEquipment.getRemote(), this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改设备
     */
    private void modifyDpEquipment() {
        // isAdd is passed as the string "true" only in ADDEQUIPMENT mode, so one update call
        // serves both adding and editing.
        try {
            String isAdd = "false";
            if (type.equals(ADDEQUIPMENT)) {
                isAdd = "true";
            }
            mDpEquipment.setSubtitle(subTitleEt.getText().toString());
            mDpEquipment.setTitle(titleEt.getText().toString());
            ac.api.updateEquipment(mDpEquipment.getEquipment_id(), "", titleEt.getText().toString(), mDpEquipment.getSubtitle(), mDpEquipment.getIco_num(), mDpEquipment.getIco(), mDpEquipment.getRemote(), isAdd, this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改网关
     */
    private void modifyHareWare(){

        // Copies the edited text into the gateway bean and sends it with its wifi account,
        // password and icon fields.
        try {
            mDpHardWare.setSubtitle(subTitleEt.getText().toString());
            mDpHardWare.setTitle(titleEt.getText().toString());
            ac.api.modifyHareWare(mDpHardWare.getHardware_id(), mDpHardWare.getWifi_account(), mDpHardWare.getWifi_password(), mDpHardWare.getTitle(), mDpHardWare.getSubtitle(), mDpHardWare.getIco_num(), mDpHardWare.getIco(), "", this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onApiSuccess(DpResult paramResult, String apiName) {
        super.onApiSuccess(paramResult, apiName);
        System.out.println("onApiSuccess:::::::::"+ apiName + ":::xi:::" + type);
        if(paramResult.isOK()){
            // Only a non-empty area id in the first entry updates the label and the cached area
            // fields; "0" is shown as the all-areas label.
            if("getEquipmentArea".equals(apiName)){
                DpEquipmentAreaBean mDpEquipmentAreaBean = (DpEquipmentAreaBean) paramResult;
                if(mDpEquipmentAreaBean.getContent().size() > 0 && !mDpEquipmentAreaBean.getContent().get(0).getArea_id().equals("")){
                    areaTv.setText(":"+ mDpEquipmentAreaBean.getContent().get(0).getArea_name());
                    if (mDpEquipmentAreaBean.getContent().get(0).getArea_id().equals("0")) {
                        areaTv.setText(":"+getString(R.string.area_all));
                    }
                    area_id = mDpEquipmentAreaBean.getContent().get(0).getArea_id();
                    area_name = mDpEquipmentAreaBean.getContent().get(0).getArea_name();
                    parent_id = mDpEquipmentAreaBean.getContent().get(0).getParent_id();
                }
            }else
                ac.ischange = true;


            // Gateway saved: add mode goes on to the main screen, while edit mode reports
            // RESULT_OK to its caller.
            if("modifyHareWare".equals(apiName)){
                DpUIHelper.t(_activity, getString(R.string.modify_gayway_success));
                if (type.equals(ADDHARDWARE)) {
                    DpUIHelper.jump(_activity, DpMain.class);
                } else {
                    getIntent().putExtra("hardware", mDpHardWare);
                    setResult(RESULT_OK);
                }
                finish();
            }else if("updateEquipment".equals(apiName)){
                DpUIHelper.t(_activity, getString(R.string.modify_device_success));
                // When the user is host, the device update is followed by an "edit" message on
                // equipment_socket and by addEquipmentArea. In the type_edit flow, finishing then
                // waits for the addEquipmentArea response.
                if (EQUIPMENT.equals(type)) {
                    //更新设备分组
                    if(getIntent().getBooleanExtra("type_edit",false)){
                        if(is_host){
                            ac.deviceControl.equipment_socket(hardware_no, mDpEquipment.getEquipment_no(), mDpEquipment.getType(), "edit");
                            ac.api.addEquipmentArea(area_id, hardware_no, mDpEquipment.getEquipment_id(), this);
                        }else{
                            // A non-host in the type_edit flow cannot change area, so the result
                            // is returned at once with the edited device.
                            Intent intent = getIntent();
                            intent.putExtra("group",group);
                            intent.putExtra("child",child);
                            intent.putExtra("equipment", mDpEquipment);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }else{
                        if (ac.is_host()) {
                            ac.deviceControl.equipment_socket(hardware_no, mDpEquipment.getEquipment_no(), mDpEquipment.getType(), "edit");
                            ac.api.addEquipmentArea(area_id, hardware_no, mDpEquipment.getEquipment_id(), this);
                        }
                        Intent intent = getIntent();
                        intent.putExtra("equipment", mDpEquipment);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (type.equals(ADDEQUIPMENT)) {
                    // When adding as host, the area save is chained; otherwise the flow ends on
                    // the main screen.
                    if (ac.is_host()) {
                        ac.deviceControl.equipment_socket(hardware_no, mDpEquipment.getEquipment_no(), mDpEquipment.getType(), "edit");
                        ac.api.addEquipmentArea(area_id, hardware_no, mDpEquipment.getEquipment_id(), this);
                    } else {
                        DpUIHelper.jump(_activity, DpMain.class);
                        finish();
                    }
                }
            } else if ("addEquipment".equals(apiName)) {
                DpUIHelper.t(_activity, getString(R.string.modify_device_success));
                DpUIHelper.jump(_activity, DpMain.class);
                finish();
            } else if ("addEquipmentArea".equals(apiName)) {
                DpUIHelper.t(_activity, getString(R.string.area_save));
                if (type.equals(ADDEQUIPMENT)) {
                    DpUIHelper.jump(_activity, DpMain.class);
                } else {
                    Intent intent = getIntent();
                    intent.putExtra("group",group);
                    intent.putExtra("child",child);
                    intent.putExtra("equipment", mDpEquipment);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Wifi reset result: replaces the gateway bean when data is present.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            if(data==null)return;
            mDpHardWare = (DpHardWare) data.getSerializableExtra("hardware");
        }
        // Area picker result. Values are turned into text with + "", so a missing key becomes the
        // text "null". Area id "0" shows the all-areas label.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();  //data为回传的Intent
            Log.i("onResponse", b.get("area_id") + "");
            area_id = b.get("area_id") + "";
            parent_id = b.get("parent_id") + "";
            if (area_id.equals("0")) {
                areaTv.setText(":" + getString(R.string.area_all));
            } else {
                areaTv.setText(":" + b.get("area_name"));
            }


        }
    }

    /**
     * The picked picture goes into slot 7 and the preview and is cached in mBitmap. The bean's ico
     * becomes the path and ico_num becomes "8", which maps back to slot index 7.
     */
    @Override
    public void outputBitmap(Bitmap bitmap,String path) {
        super.outputBitmap(bitmap,path);
        getItemView(7).setImageBitmap(bitmap);
        mBitmap=bitmap;
        icon.setImageBitmap(bitmap);
        if (!ADDHARDWARE.equals(type) && !HARDWARE.equals(type)) {
            mDpEquipment.setIco(path);
            mDpEquipment.setIco_num("8");
        }else{
            mDpHardWare.setIco(path);
            mDpHardWare.setIco_num("8");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the top bar's back button, and the key is consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("onKeyDown");
            if(type.equals(ADDHARDWARE) || type.equals(ADDEQUIPMENT)){
                DpUIHelper.jump(_activity, DpMain.class);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*******************************************************************************************************************
     ****************************************** 手势相关代码 **********************************************************
     ****************************************** start ************************************************************/

    public void clickSwitch(View view) {
        // Hands the device to GestureVerificationActivity, with bundle keys suffixed by the
        // equipment number. PATTERN_TYPE is 1 when the switch is on and 2 when it is off, and this
        // screen finishes.
        Log.e("kkk","check_state1 : " + btnSwitch.isSelected());
        Bundle bundle = new Bundle();
        bundle.putBoolean("OPEN_APP" + mDpEquipment .getEquipment_no(), true);
        if ( btnSwitch.isSelected()) {
            bundle.putInt("PATTERN_TYPE" + mDpEquipment .getEquipment_no(), 1);
            bundle.putSerializable("equipment", mDpEquipment);
            DpUIHelper.jump(DpEditJDTActivity.this, GestureVerificationActivity.class, bundle);
            DpEditJDTActivity.this.finish();
        } else {
            bundle.putInt("PATTERN_TYPE" + mDpEquipment .getEquipment_no(), 2);
            bundle.putSerializable("equipment", mDpEquipment);
            DpUIHelper.jump(DpEditJDTActivity.this, GestureVerificationActivity.class, bundle);
            DpEditJDTActivity.this.finish();
        }
    }

    /**
     * Only acts when the lock is on; the added EDIT_PATTERN flag marks the request as a change of
     * the existing pattern.
     */
    public void clickEditPattern(View view) {
        if ( btnSwitch.isSelected()) {
            Bundle bundle = new Bundle();
            bundle.putInt("PATTERN_TYPE" + mDpEquipment .getEquipment_no(), 1);
            bundle.putBoolean("EDIT_PATTERN" + mDpEquipment .getEquipment_no(), true);
            bundle.putSerializable("equipment", mDpEquipment);
            bundle.putBoolean("OPEN_APP" + mDpEquipment .getEquipment_no(), true);
            DpUIHelper.jump(DpEditJDTActivity.this, GestureVerificationActivity.class, bundle);
            DpEditJDTActivity.this.finish();
        }
    }


    /*******************************************  end  ******************************************************************/
}
