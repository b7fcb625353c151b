/*
 * Manages the user codes stored for one lock device, which is identified by the equipment and
 * hardware numbers passed in the launching intent. getListData asks ac.api for the list.
 * onApiSuccess fills the shared list that the adapter wraps, and it reloads the list after each
 * add, edit or delete reply. Socket pushes arrive in onSuccess: an unlock message carries a method
 * code and a user code, and while the hardware prompt is open (show is true) that code drives
 * addUser, which offers to rename a matching entry or to save a new one. The top bar switches
 * between normal mode and a checkbox edit mode used for batch deletion.
 */
package net.tordavan.app.danpin.ui.common;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.DpUserAdapter;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.UserBean;
import net.tordavan.app.danpin.bean.UserCoderList;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpDelectDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

// 悦玛斯 用户列表
public class DpYuemasUserActivity extends BaseActivity implements DpDelectDialog.OnNoticeActionListner,
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Backing list shared with the adapter, so clearing or refilling it and then calling
     * notifyDataSetChanged redraws the rows.
     */
    private ArrayList<UserBean> list = new ArrayList<UserBean>();
    private ListView listView;
    private DpUserAdapter adapter;
    private String user_name;
    private RelativeLayout add_user;
    private String user_id;
    private DpTopbarView topbar;
    private Bundle bundle = new Bundle();
    private String equipment_no;
    private String hardware_no;
    /**
     * Whether rows show checkboxes; every change is passed on to the adapter through cb_enable.
     */
    private boolean cb_enable = false;
    private DpConfirmDialog dialog;
    private List<UserBean> selectList;
    private EditText input;
    /**
     * Set by the scan in addUser: false after a match, true after a non-match; an empty list
     * leaves the previous value unchanged.
     */
    private boolean not_add = true;
    /**
     * True while the hardware prompt is open; only then does an unlock push open the add or edit
     * dialog.
     */
    private boolean show = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuemas_user);
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(getString(R.string.yuemas_cordtest))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(DpYuemasUserActivity.this))
                .setRightText(getString(R.string.edit), changeListener);

        // Both numbers go to every api call and to the adapter, so they are read before initView
        // creates the adapter and requests the list.
        bundle = this.getIntent().getExtras();
        hardware_no = bundle.getString("hardware_no");
        equipment_no = bundle.getString("equipment");
        Log.i("tag", "equipment=======" + equipment_no);
        Log.i("tag", "hardware_no!!!=======" + hardware_no);
        // The broadcast receiver is registered before the socket login so that pushes reach
        // onSuccess.
        registerSocketBroadCast();
        initView();
        ac.deviceControl.socketLogin();
    }

    // 点击编辑 (进入编辑状态)
    private View.OnClickListener changeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            topbar.getLeft_ib().setVisibility(View.GONE);
            topbar.setTitle(getString(R.string.yuemas_cordtest))
                    .setLeftText(getString(R.string.cancel), cancelListener)
                    .setRightText(getString(R.string.delete), deleteListener);
            cb_enable = true;
            adapter.cb_enable(cb_enable);
        }
    };
    // 取消(恢复原样)
    private View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            cb_enable = false;
            adapter.cb_enable(cb_enable);
            topbar.getLeft_tv().setVisibility(View.GONE);
            topbar.setTitle(getString(R.string.yuemas_cordtest))
                    .setLeftImageButton(R.drawable.dp_ic_back_green,
                            DpUIHelper.finish(DpYuemasUserActivity.this))
                    .setRightText(getString(R.string.edit), changeListener);
        }
    };
    // 删除
    private View.OnClickListener deleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // The selected count goes into the confirmation text, e.g. 2 selected gives the delete
            // string, then "2", then the yuemas_cord string; the deletion itself runs in
            // onClickDelect when the dialog reports the action.
            int size = 0;
            size = adapter.getSelectList().size();
            final DpDelectDialog dialog1 = new DpDelectDialog(DpYuemasUserActivity.this._activity,
                    R.style.bottom_dialog);
            dialog1.setMessage(getString(R.string.delete) + size + getString(R.string.yuemas_cord));
            dialog1.setListner(DpYuemasUserActivity.this);
            dialog1.show();
        }
    };

    // 联系硬件
    private void linkHardWare() {
        show = true;
        dialog = new DpConfirmDialog(this, R.style.confirm_dialog);
        dialog.config_notAdd(getString(R.string.warm_prompt), getString(R.string.yuemas_getid),
                getString(R.string.yuemas_not_add), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        show = false;
                    }
                });
        dialog.show();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_user);
        add_user = (RelativeLayout) findViewById(R.id.btn_add_user);
        add_user.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        initAdapter();
        getListData();
    }

    // 添加
    public void addUser() {
        for (UserBean n : adapter.getList()) {
            if (user_id.equals(n.getNum())) {
                DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_had_add));
                user_id = n.getNum();
                user_name = n.getUser();
                final DpConfirmDialog dialog1 = new DpConfirmDialog(DpYuemasUserActivity.this,
                        R.style.confirm_dialog);
                // This local EditText hides the field of the same name; the edit dialog reads its
                // own input.
                final EditText input = (EditText) dialog1.findViewById(R.id.input2);
                input.setText(user_name);
                dialog1.config(getString(R.string.warm_prompt), getString(R.string.yuemas_edit_username),
                        user_id, getString(R.string.edit), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String user = input.getText().toString();
                                ac.api.updateUserCoder(user_id, user, equipment_no, hardware_no,
                                        DpYuemasUserActivity.this);
                                dialog1.dismiss();
                                // The list is requested here and again when the updateUserCoder
                                // reply reaches onApiSuccess.
                                getListData();
                            }
                        });
                dialog1.show();
                show = false;
                not_add = false;
                break;
            } else {
                not_add = true;
            }
        }
        Log.i("tag", "not_add=====" + not_add);
        if (not_add) {
            final DpConfirmDialog dialog1 = new DpConfirmDialog(DpYuemasUserActivity.this,
                    R.style.confirm_dialog);
            // The add path keeps its EditText in the field input, which the save button reads.
            input = (EditText) dialog1.findViewById(R.id.input2);
            dialog1.config(getString(R.string.warm_prompt), getString(R.string.yuemas_inputcord),
                    user_id, getString(R.string.yuemas_save), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                            String user = input.getText().toString();
                            ac.api.addUserCoder(user_id, user, equipment_no, hardware_no,
                                    DpYuemasUserActivity.this);
                            showControlTipDlg();
                        }
                    });
            dialog1.show();
            show = false;
        }
    }

    // 删除
    @Override
    public void onClickDelect(View v) {
        // One delectUserCoder request is sent per selected entry, and each successful reply
        // triggers a reload, so N selections cause N list requests.
        selectList = adapter.getSelectList();
        if (selectList.size() != 0) {
            for (UserBean n : selectList) {
                ac.api.delectUserCoder(n.getNum(), equipment_no, hardware_no, DpYuemasUserActivity.this);
                showControlTipDlg();
            }
        }
    }

    @Override
    public void onClick(View v) {
        linkHardWare();
    }

    /**
     * The reply is handled in the getUserCoderlist branch of onApiSuccess, which dismisses the
     * progress dialog only when the content is non-empty.
     */
    public void getListData() {
        ac.api.getUserCoderlist(equipment_no, hardware_no, DpYuemasUserActivity.this);
        showControlTipDlg();
    }

    @Override
    public void onApiSuccess(DpResult res, String apiName) {
        super.onApiSuccess(res, apiName);
        Log.i("TAG", "链接成功");
        Log.i("tag", "res,isOK======" + res.isOK());
        // error_code is read only for a failed reply; account_not_exist is the one reply that
        // empties the shown list.
        if (!res.isOK() && res.error_code.equals("account_not_exist")) {
            dlgTip.dismiss();
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
            DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_no_user));
        }

        if (res.isOK() && "getUserCoderlist".equals(apiName)) {
            Log.i("TAG", "查询");
            ArrayList<UserBean> tmp = ((UserCoderList) res).getContent();
            Log.i("TAG", "tmp========" + tmp);
            // Null or empty content leaves the previous rows in place.
            if (tmp != null && tmp.size() > 0) {
                list.clear();
                list.addAll(tmp);
                adapter.notifyDataSetChanged();
                dlgTip.dismiss();
                for (UserBean n : list) {
                    Log.i("TAG", "UserBean========" + n.toString());
                }
            }

        }

        // This branch runs on any reply to addUserCoder, so the list is reloaded after both
        // success and failure.
        if ("addUserCoder".equals(apiName)) {
            // The server's reply decides whether success or failure is shown.
            if (res.isOK()) {
                Log.i("TAG", "添加成功");
                DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_add_success));
            } else if (res.isfail()) {
                Log.i("TAG", "添加失败");
                DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_add_fail));
            }
            dlgTip.dismiss();
            getListData();
        }

        if (res.isOK() && "updateUserCoder".equals(apiName)) {
            Log.i("TAG", "修改");
            dlgTip.dismiss();
            getListData();
        }
        if (res.isOK() && "delectUserCoder".equals(apiName)) {
            Log.i("TAG", "删除");
            dlgTip.dismiss();
            // Checkbox mode stays on after a delete, so more entries can be selected from the
            // refreshed list.
            adapter.cb_enable(true);
            getListData();
        }
    }

    @Override
    public void onApiFailure(Throwable error, int errorNo, String strMsg, String responseString) {
        super.onApiFailure(error, errorNo, strMsg, responseString);
        Log.i("TAG", "链接不上");
    }

    @Override
    protected void onSuccess(ResultObj resultObj) {
        super.onSuccess(resultObj);
        Log.i("tag", "mResultObj===" + resultObj.getContent().toString());
        // check matches a push for this equipment under the yuemas-j tag. getLast yields
        // "<method>_<user code>"; e.g. "2_0005" shows the password-open toast and sets user_id to
        // "0005".
        if (ac.resultUtil.check(resultObj, equipment_no, "yuemas-j")) {
            String str = ac.resultUtil.getLast();
            String[] tmp = str.split("_");
            user_id = tmp[1];
            if (tmp[0].equals("1")) {// 指纹开门
                DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_fingeropen));
            }
            if (tmp[0].equals("2")) {// 密码开门
                DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_passwordopen));
            }
            if (tmp[0].equals("3")) {// 门卡开门
                DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_cardopen));
            }
            if (tmp[0].equals("4")) {// 遥控开门
                DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_yaokongopen));
            }
            if (tmp[0].equals("5")) {// 机械钥匙开门
                DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_jixieopen));
            }
            if (tmp[0].equals("6")) {// App手机开门
                DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_Appopen));
            }
            // Any matching unlock push closes the hardware prompt; dialog is null until
            // linkHardWare has run once.
            if (dialog != null) {
                dialog.dismiss();
            }
            Log.i("tag", "show=====" + show);
            if (show) {
                addUser();
            }
        }
        // 德尔文 开门广播
        if (ac.resultUtil.check(resultObj, equipment_no, "derwen-j")) {
            String str = ac.resultUtil.getLast();
            String[] tmp = str.split("_");
            user_id = tmp[1];
            if (tmp[0].equals("1")) {// 指纹开门
                DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_fingeropen));
            }
            if (tmp[0].equals("2")) {// 密码开门
                DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_passwordopen));
            }
            if (tmp[0].equals("3")) {// 门卡开门
                DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_cardopen));
            }
            if (tmp[0].equals("4")) {// 遥控开门
                DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_yaokongopen));
            }
            if (tmp[0].equals("5")) {// 机械钥匙开门
                DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_jixieopen));
            }
            if (tmp[0].equals("6")) {// App手机开门
                DpUIHelper.t(DpYuemasUserActivity.this, getString(R.string.yuemas_Appopen));
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            Log.i("tag", "show=====" + show);
            if (show) {
                addUser();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Without the list view no adapter is built, and adapter stays null.
     */
    private void initAdapter() {
        if (listView == null) {
            return;
        }
        adapter = new DpUserAdapter(this, list, equipment_no, hardware_no);
        listView.setAdapter(adapter);
    }

}
