/*
 * Handles sign-in by phone and password and by QQ or WeChat through UMeng. A second mode, flagged
 * by the pattern_login intent extra, makes a correct login lead to resetting the gesture pattern
 * of a DpEquipment. Phone logins are checked locally, kept in a recent-account list and saved on
 * ac before ac.api.login runs; third-party logins take the uid and profile from authListener and
 * call ac.api.thirdLogin. Both requests report to the same onApi callbacks, which lock the submit
 * button while pending and, on success, save or verify the user and close the screen. A dropdown
 * ListView under the phone field offers the stored accounts and fills both fields when one is
 * picked.
 */
package net.tordavan.app.danpin.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.DpAccountAdapter;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpAccountBean;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpUser;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.ui.sign.GestureVerificationActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.Func;
import net.tordavan.app.danpin.widget.ContainsEmojiEditText;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * 登录界面
 */
public class DpLoginActivity extends BaseActivity {


    @BindView(R.id.account_iv)
    ImageView accountIv;
    Context context;

    /**
     * net.tordavan.app.danpin.widget.DpTopbarView topbar
     */
    private DpTopbarView topbar;
    /**
     * android.widget.EditText phone_et
     */
    private ContainsEmojiEditText phone_et;
    /**
     * android.widget.EditText pwd_et
     */
    private ContainsEmojiEditText pwd_et;

    /**
     * 提交的按钮
     * android.widget.Button submitBtn
     */
    private Button submitBtn;

    private DpEquipment equipment;

    /**
     * Set from the pattern_login extra in initView; it decides both whether an existing session
     * skips this screen and what onApiSuccess does after a successful login.
     */
    private boolean isForgetPattern = false;
    private boolean isOpenApp = false;

    @BindView(R.id.phone_list)
    ListView phoneList;
    @BindView(R.id.popup_ll)
    LinearLayout popupLl;
    private ListPopupWindow listPopupWindow;

    ArrayList<DpAccountBean> dpAccountBeanList = new ArrayList<>();

    /**
     * Phone numbers of the stored accounts, in the same order as the accountlist property, so a
     * list position also indexes that property.
     */
    ArrayList<String> arrayList = null;

    DpAccountAdapter arrayAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("kkk", "DpLoginActivity");
        setContentView(R.layout.dp_activity_login);
        ButterKnife.bind(this);

        initView();
        // initView must run first because it sets isForgetPattern; with a valid session the normal
        // mode goes straight to DpMain, while the pattern mode stays to ask for the password.
        if (ac.isAccess() && !isForgetPattern) {
            DpUIHelper.jump(this, DpMain.class);
            finish();
        }
    }

    /**
     * Sizes the ListView to show every row without scrolling by measuring each adapter view and
     * summing the heights plus the dividers between rows; for example, three rows of 48 px with 2
     * px dividers give 144 + 2 × 2 = 148 px. Returns unchanged when no adapter is set.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so each row reports its
            // natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    private void initListPopupWindow() {
        // The list starts collapsed with the down arrow; onViewClicked and the focus listeners
        // switch it.
        phoneList.setVisibility(View.GONE);
        accountIv.setImageDrawable(getResources().getDrawable(R.drawable.area_allow_down));

        arrayAdapter = new DpAccountAdapter(ac, context, R.layout.list_popup_item, arrayList, phoneList);
        phoneList.setAdapter(arrayAdapter);
        setListViewHeightBasedOnChildren(phoneList);
        phoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The password comes from a fresh read of accountlist at the same position, which
                // lines up with arrayList because initPhone filled arrayList from that list in
                // order.
                phone_et.setText(arrayList.get(position));
                pwd_et.setText(ac.getPropertyList("accountlist", DpAccountBean.class).get(position).getPwd());
                phoneList.setVisibility(View.GONE);
                accountIv.setImageDrawable(getResources().getDrawable(R.drawable.area_allow_down));
            }
        });
    }

    private void initPhone() {
        // context must be set here, before initListPopupWindow builds the adapter with it and
        // before getDeviceId_2 uses it on submit.
        context = this;
        arrayList = new ArrayList<String>();
        arrayList.clear();
        for (DpAccountBean item : ac.getPropertyList("accountlist", DpAccountBean.class)) {
            arrayList.add(item.getPhone());
        }
        initListPopupWindow();
    }

    /**
     * 保存账号和密码
     *
     * @param phone
     * @param pwd
     */
    private void savePhoneList(String phone, String pwd) {
        // Adds the account only when no stored entry has the same phone; a duplicate phone leaves
        // the stored entry and its password unchanged. When the list holds more than four entries,
        // the first one is dropped before appending, so five stored accounts plus a new phone
        // still give five.
        Boolean result = true;
        ArrayList<DpAccountBean> accountBeans = ac.getPropertyList("accountlist", DpAccountBean.class);
        for (DpAccountBean item : accountBeans) {
            if (item.getPhone().equals(phone)) {
                result = false;
                break;
            }
        }
        if (result) {
            if (accountBeans.size() > 4) {
                accountBeans.remove(0);
            }
            accountBeans.add(new DpAccountBean(phone, pwd));
            ac.setPropertyList("accountlist", accountBeans);
        }

    }

    private void initView() {
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        phone_et = (ContainsEmojiEditText) findViewById(R.id.phone);
        pwd_et = (ContainsEmojiEditText) findViewById(R.id.pwd);
        submitBtn = (Button) findViewById(R.id.submit);


        // In pattern mode the caller must also supply the equipment extra, because its equipment
        // number is used at once to build the OPEN_APP key and later the PATTERN_TYPE and
        // EDIT_PATTERN keys.
        isForgetPattern = getIntent().getBooleanExtra("pattern_login", false);
        Log.i("kkk", "isForgetPattern =" + isForgetPattern);
        if (isForgetPattern) {
            equipment = (DpEquipment) getIntent().getSerializableExtra("equipment");
            isOpenApp = getIntent().getBooleanExtra("OPEN_APP" + equipment.getEquipment_no(), false);
            topbar.setTitle(getString(R.string.enter_user_password)).setLeftImageButton(R.drawable.dp_ic_back_green,
                    DpUIHelper.finish(this));
        } else {
            // Only the normal mode shows the register text on the right of the top bar.
            topbar.setTitle(getString(R.string.login)).setLeftImageButton(R.drawable.dp_ic_back_green,
                    DpUIHelper.finish(this)).setRightText(getString(R.string.register), rightTextClickListener);
        }


        // The saved account and password are prefilled only if the account passes the
        // mobile-number check; otherwise the phone field is cleared and the password field is left
        // as laid out.
        if (Func.isMobileNO(ac.account)) {
            phone_et.setText(ac.account);
            pwd_et.setText(ac.password);
        } else {
            phone_et.setText("");
        }
        initPhone();


        findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both third-party buttons stay disabled until authListener reports completion,
                // error or cancel, which blocks a second authorization request.
                btnEnable(false);
                UMShareAPI.get(_activity).getPlatformInfo
                        (DpLoginActivity.this, SHARE_MEDIA.QQ, authListener);
            }
        });
        findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnEnable(false);
                UMShareAPI.get(_activity).getPlatformInfo(DpLoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
            }
        });

        pwd_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                accountIv.setImageDrawable(getResources().getDrawable(R.drawable.area_allow_down));
                phoneList.setVisibility(View.GONE);
                // Setting this listener replaces any the field had, so the field's own
                // onFocusChange is called by hand after the account list is collapsed.
                pwd_et.onFocusChange(view,b);
            }
        });
        phone_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                accountIv.setImageDrawable(getResources().getDrawable(R.drawable.area_allow_down));
                phoneList.setVisibility(View.GONE);
                phone_et.onFocusChange(view,b);
            }
        });
    }

    /**
     * 忘记密码
     *
     * @param v
     */
    public void onForgetPwd(View v) {
        // Request code 2000 tells this launch apart from the register screen, which uses 1000.
        DpUIHelper.jumpForResult(this, DpFindPwdActivity.class, 2000);
    }

    public void onSubmit(View v) {
        String phone = phone_et.getText().toString().trim();
        String pwd = pwd_et.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            DpUIHelper.t(this, getString(R.string.phone_cannot_empty));
            return;
        }
        if (!Func.isMobileNO(phone)) {
            DpUIHelper.t(this, getString(R.string.phone_format_error));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            DpUIHelper.t(this, getString(R.string.password_cannot_empty));
            return;
        }
        // Runs only after validation: the account joins the recent list, is saved as the current
        // account and password, and the third-login marker is cleared with an empty string before
        // the request starts.
        savePhoneList(phone, pwd);
        ac.saveAccount(phone);
        ac.savePassword(pwd);
        ac.saveThirdLogin("");
        ac.api.login(phone, pwd, getDeviceId_2(), this);
    }

    public void btnEnable(boolean enable) {
        findViewById(R.id.qq).setEnabled(enable);
        findViewById(R.id.weixin).setEnabled(enable);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            btnEnable(false);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            btnEnable(true);
            // The uid, name, iconurl and gender entries of the UMeng profile map are passed on
            // with the platform tag from getTag.
            thirdLogin(data.get("uid"), data.get("name"), data.get("iconurl"), getTag(platform), data.get("gender"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            btnEnable(true);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            btnEnable(true);
        }
    };

    /**
     * Maps the platform to the third-party type sent to the server: QQ gives 3, WeChat gives 2 and
     * any other platform gives 4.
     */
    public String getTag(SHARE_MEDIA platform) {
        String tag;
        if (platform == SHARE_MEDIA.QQ) {
            tag = "3";
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            tag = "2";
        } else {
            tag = "4";
        }
        return tag;
    }

    private void thirdLogin(String uid, String name, String iconurl, String thirdType, String gender) {
        topbar.showProgressBar();
        //保存主帐号等信息
        ac.saveAccount(uid);
        ac.saveThirdLogin(thirdType);
        ac.api.thirdLogin(uid, name, iconurl, thirdType, gender, this);
    }

    /**
     * 获取设备id
     *
     * @return 设备id
     */
    private String getDeviceId_2() {
        ((DpAppContext) context.getApplicationContext()).saveDeviceToken(JPushInterface.getRegistrationID(this));
        // Returns the device token that the line above stored from the JPush registration ID, so
        // the login request carries the current registration.
        return ac.device_token;
    }

    private View.OnClickListener rightTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DpUIHelper.jumpForResult(DpLoginActivity.this, DpRegisterActivity.class,
                    1000);
        }
    };

    @Override
    public void onApiStart(String url) {
        super.onApiStart(url);
        topbar.showProgressBar();
        showLoadingDlg();
        // Both the phone and the third-party request land here; submit stays disabled until
        // success, failure or a parse error.
        submitBtn.setEnabled(false);
    }

    @Override
    public void onApiSuccess(DpResult ret, String url) {
        super.onApiSuccess(ret, url);
        try {
            topbar.hideProgressBar();
            submitBtn.setEnabled(true);

            if (ret.isOK()) {
                DpUIHelper.t(_activity, getResources().getString(R.string.login_success));
                Log.i("kkk", "isForgetPattern ==" + isForgetPattern);
                // In pattern mode the user is verified rather than saved, isDestroy is reset, and
                // GestureVerificationActivity opens with the equipment, pattern type 2 and the
                // edit flag, each keyed by the equipment number.
                if (isForgetPattern) {
                    // The cast requires the login result to be a DpUser; any exception in this
                    // block is caught below and only printed.
                    ac.verifyUserInfo((DpUser) ret);
                    isDestroy = false;
                    setJpushDeviceID();
                    Log.i("kkk", "ac.currentHardWare==" + ac.currentHardWare);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("equipment", equipment);
                    bundle.putInt("PATTERN_TYPE" + equipment.getEquipment_no(), 2);
                    Log.i("kkk", "1111111");
                    bundle.putBoolean("EDIT_PATTERN" + equipment.getEquipment_no(), true);
                    DpUIHelper.jump(this, GestureVerificationActivity.class, bundle);


                } else {
                    ac.saveUserInfo((DpUser) ret);
                }
                // The screen closes after either branch of a successful login.
                finish();
            } else {
                ac.handleErrorCode(_activity, ret.error_code);
            }
            hideLoadingDlg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onApiFailure(Throwable t, int errorNo, String strMsg, String url) {
        super.onApiFailure(t, errorNo, strMsg, url);
        topbar.hideProgressBar();
        hideLoadingDlg();
        submitBtn.setEnabled(true);
    }

    @Override
    public void onParseError(String url) {
        super.onParseError(url);
        topbar.hideProgressBar();
        hideLoadingDlg();
        submitBtn.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode" + requestCode + "resultCode" + resultCode + "data" + data);
        // Forwarding the result to UMShareAPI lets the QQ or WeChat authorization started by
        // getPlatformInfo report back to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.account_iv)
    public void onViewClicked() {

        // 收起软键盘
        topbar.requestFocus();
        // Moving focus to the top bar fires the focus listener of whichever field held focus, then
        // the soft keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                getWindow().getDecorView().getWindowToken(), 0);
        // Toggles the account list and flips the arrow between up when open and down when closed.
        if (phoneList.getVisibility()==View.VISIBLE) {
            accountIv.setImageDrawable(getResources().getDrawable(R.drawable.area_allow_down));
            phoneList.setVisibility(View.GONE);
        } else {
            accountIv.setImageDrawable(getResources().getDrawable(R.drawable.area_allow_up));
            phoneList.setVisibility(View.VISIBLE);
        }
    }
}
