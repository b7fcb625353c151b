/*
 * Lists the members a device is shared with and lets the owner remove them or hand the manager
 * role to one of them. The list is fetched with getShareMember for the hardware number passed in
 * the intent, and results come back through onApiSuccess, keyed by API name. A delete mode,
 * toggled from the top bar, shows a checkbox on each row and records ticked rows by position in
 * mSelectedPositions. After confirmation, the hardware ids of the ticked rows are sent to
 * deleteHardware and the list is fetched again. Each row's change-manager button opens a
 * DpShareDeviceDialog whose callback confirms and calls setDeciveManager, then posts two EventBus
 * events and closes the screen.
 */
package net.tordavan.app.danpin.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.CommonAdapter;
import net.tordavan.app.danpin.adapter.common.OnItemClickListener;
import net.tordavan.app.danpin.adapter.common.RecycleViewDivider;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpShareMemberBean;
import net.tordavan.app.danpin.bean.DpShareMemberBean.ContentBean;
import net.tordavan.app.danpin.events.DpMainEvent;
import net.tordavan.app.danpin.events.SetManagerEvent;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpShareDeviceDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享管理
 */
public class DpShareManageActivity extends BaseActivity implements DpShareDeviceDialog.OnShareDeviceListner {
    RecyclerView recyclerView;
    String hardware_no;
    /**
     * hardware_id1 is this device's id from the intent. hardware_id2 and user_id2 come from the
     * row whose change-manager button was pressed last, and all of them are sent together to
     * setDeciveManager.
     */
    String hardware_id1;
    String hardware_id2;
    String user_id2;
    ArrayList<ContentBean> list = new ArrayList<>();
    CommonAdapter<ContentBean> contentBeanCommonAdapter;
    DpTopbarView topbar;
    LinearLayout load_empty_ll;
    /**
     * True only while delete mode is on. It controls checkbox visibility in every row and what the
     * back key does.
     */
    boolean check_box;
    String title;
    String account;
    /**
     * Static, so shared by every instance; it is emptied and rebuilt at the start of each delete.
     */
    static String hardware_ids = "";
    /**
     * Maps adapter position to ticked state. It is cleared whenever delete mode is entered or
     * left, and after every list reload.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_share_manage);
        initView();
        // initView must run first because initDate attaches the adapter to recyclerView.
        initDate();
    }

    private void initDate() {
        hardware_no = getIntent().getStringExtra("hardware_no");
        hardware_id1 = getIntent().getStringExtra("hardware_id");
        title = getIntent().getStringExtra("title");
        contentBeanCommonAdapter = new CommonAdapter<ContentBean>(this, R.layout.share_manage_item, list) {
            @Override
            public void setData(final ViewHolder holder, final ContentBean contentBean) {
                Glide.with((Activity) _activity).
                        load("http://app.example/HOMEPRO/file/" + contentBean.getHeadportrait() + contentBean.getHeadportrait_suffix()).
                        placeholder(R.drawable.dp_default_protrait).error(R.drawable.dp_default_protrait).
                        into((ImageView) holder.getView(R.id.user_image));
                holder.setText(R.id.user_name, contentBean.getName());
                holder.setVisible(R.id.checkbox,check_box);
                ((CheckBox)holder.getView(R.id.checkbox)).setOnCheckedChangeListener(null);
                ((CheckBox)holder.getView(R.id.checkbox)).setChecked(mSelectedPositions.get(holder.getPosition()));
                ((CheckBox) holder.getView(R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        mSelectedPositions.put(holder.getPosition(), b);
                    }
                });
                // Remembers the pressed row's hardware id, user id and name for the confirmation
                // in onClickChangeCode.
                holder.setOnClickListener(R.id.change_manager, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hardware_id2 = contentBean.getHardware_id();
                        user_id2 = contentBean.getUser_id();
                        account = contentBean.getName();
                        DpShareDeviceDialog dpShareDeviceDialog = new DpShareDeviceDialog(_activity, R.style.bottom_dialog);
                        dpShareDeviceDialog.setTitleChange();
                        dpShareDeviceDialog.setListner(DpShareManageActivity.this);
                        dpShareDeviceDialog.show();
                        Log.d("user_id", contentBean.toString());
                    }
                });
            }
        };

        recyclerView.setAdapter(contentBeanCommonAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        contentBeanCommonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // A tap flips the row's stored state based on the checkbox as currently shown,
                // then rebinds all rows. A tap outside delete mode is also stored, but entering
                // delete mode clears it.
                mSelectedPositions.put(position,!((CheckBox) view.findViewById(R.id.checkbox)).isChecked());
                contentBeanCommonAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        // Initial fetch; the member list is filled in onApiSuccess.
        ac.api.getShareMember(hardware_no, this);
    }

    private void initView() {
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(getString(R.string.device_share_manage))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.delete), editListener);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        load_empty_ll = (LinearLayout) findViewById(R.id.load_empty_ll);
        // The empty placeholder stays visible until a fetch returns at least one member.
        load_empty_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Enters delete mode. OK and cancel replace the delete and back buttons, checkboxes are shown
     * and the selection starts empty.
     */
    private void setTopbarEdit() {
        topbar.setRightText(getString(R.string.ok), okListener).setLeft_ib_gone().setLeftText(getString(R.string.cancel), cancelListener);
        check_box = true;
        mSelectedPositions.clear();
        contentBeanCommonAdapter.notifyDataSetChanged();
    }

    View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setTopbarEdit();
        }
    };


    View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            deleteShareMember();
        }
    };

    /**
     * Walks only the positions stored in mSelectedPositions and keeps those stored as true,
     * because unticking stores false rather than removing the key. For example, {0:true, 2:false,
     * 3:true} over rows with ids a, b, c, d gives "a,d,". If nothing is ticked, a toast is shown
     * instead of the confirmation.
     */
    private void deleteShareMember() {
        hardware_ids = "";
        for (int i = 0; i < mSelectedPositions.size(); i++) {
            int positon = mSelectedPositions.keyAt(i);
            LogUtils.i("position:" + positon);
            if (mSelectedPositions.get(positon)) {
                hardware_ids = hardware_ids + list.get(positon).getHardware_id() + ",";
            }
        }
        if (hardware_ids.length() > 0) {
            DpConfirmDialog.makeText(_activity, getString(R.string.warm_prompt), getString(R.string.device_share_manage_delete_confirm), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The log trims the trailing comma, while deleteHardware is called with the
                    // full string.
                    LogUtils.d("hardware_ids:" + hardware_ids.substring(0, hardware_ids.length() - 1));
                    ac.api.deleteHardware(hardware_ids, DpShareManageActivity.this);
                }
            });
        } else {
            Toast.makeText(_activity, _activity.getString(R.string.please_select_delete_share_manage), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Leaves delete mode and rebinds the list; it does the same as setTopbarCancel.
     */
    private void setTopbarOk() {
        topbar.setRightText(getString(R.string.delete), editListener).setLeft_ib_visible().setLeft_tv_gone();
        check_box = false;
        mSelectedPositions.clear();
        contentBeanCommonAdapter.notifyDataSetChanged();
    }

    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setTopbarCancel();
        }
    };

    private void setTopbarCancel() {
        topbar.setRightText(getString(R.string.delete), editListener).setLeft_ib_visible().setLeft_tv_gone();
        check_box = false;
        mSelectedPositions.clear();
        contentBeanCommonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onApiSuccess(DpResult result, String apiName) {
        super.onApiSuccess(result, apiName);
        // The list contents are replaced in place. The rows are redrawn through the
        // notifyDataSetChanged inside setTopbarOk, which also leaves delete mode.
        if (result.isOK() && "getShareMember".equals(apiName)) {
            DpShareMemberBean dpShareMemberBean = (DpShareMemberBean) result;
            list.clear();
            list.addAll(dpShareMemberBean.getContent());
            if (list.size()>0)
            {
                load_empty_ll.setVisibility(View.GONE);
            }
            setTopbarOk();
            LogUtils.d("dpShareMemberBean:" + dpShareMemberBean.toString());
        } else if (result.isOK() && "deleteHardware".equals(apiName)) {
            setTopbarOk();
            Toast.makeText(_activity, _activity.getString(R.string.device_share_manage_delete), Toast.LENGTH_SHORT).show();
            ac.api.getShareMember(hardware_no, this);
        } else if (result.isOK() && "setDeciveManager".equals(apiName)) {
            EventBus.getDefault().post(new SetManagerEvent());
            EventBus.getDefault().post(new DpMainEvent());
            Toast.makeText(_activity, _activity.getString(R.string.set_manager_success), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onClickChangeCode(View view) {
        DpConfirmDialog.makeText(_activity, getString(R.string.warm_prompt), getString(R.string.set_manager_tip_1), " " + title + " ",
                getString(R.string.set_manager_tip_2), account, " ?", getString(R.string.share_manage_change_1), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ac.api.setDeciveManager(hardware_no, user_id2, hardware_id1, hardware_id2, DpShareManageActivity.this);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (check_box) {
                setTopbarCancel();
            }else {
                super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
