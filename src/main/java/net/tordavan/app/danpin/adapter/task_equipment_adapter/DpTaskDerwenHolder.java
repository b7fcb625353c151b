/*
 * Binds a door-lock row in a task list. initView sets the icon and titles as the other holders do,
 * then initTypeAction maps status_valve to one of three radio choices: "unlock", "lock", or a
 * per-user value containing an underscore. Choosing open or close writes the value at once.
 * Tapping the who button asks the API for the users of the lock, using the hardware_no given at
 * construction, and onApiSuccess shows a dialog whose choice writes "1_" plus that user's lock id.
 * The holder is its own ApiCallback, so the reply uses the context and equipment stored at bind
 * time.
 */
package net.tordavan.app.danpin.adapter.task_equipment_adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.ApiCallback;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpUserInfoBean;
import net.tordavan.app.danpin.utils.LogUtils;

public class DpTaskDerwenHolder extends DpTaskBaseHolder implements ApiCallback {

    public ImageView select;
    public ImageView type_iv;
    public TextView title, other_title;
    public boolean isCheck;
    Context context;

    DpAppContext ac;
    RadioGroup lock_radioGroup;
    RadioButton who;
    Map<Integer, String> user_name = new HashMap<>();
    Map<Integer, String> user_id = new HashMap<>();
    Map<Integer, String> lock_type = new HashMap<>();

    private DpEquipment equipment;

    /**
     * Device number supplied by the adapter; it is sent with every user-list request together with
     * the item's equipment number.
     */
    String hardware_no;

    public DpTaskDerwenHolder(View itemView, String hardware_no) {
        super(itemView);
        select = (ImageView) itemView.findViewById(R.id.link_select);
        type_iv = (ImageView) itemView.findViewById(R.id.link_iv);
        title = (TextView) itemView.findViewById(R.id.link_title);
        other_title = (TextView) itemView.findViewById(R.id.link_othertitle);
        lock_radioGroup = (RadioGroup) itemView.findViewById(R.id.lock_radioGroup);
        who = (RadioButton) itemView.findViewById(R.id.who);
        this.hardware_no = hardware_no;
    }

    @Override
    public void initView(DpEquipment equipment, Context activity, boolean isTimerTask) {
        // context and ac are kept in fields because the API callback later needs them to build the
        // dialog and to handle error codes.
        this.equipment = equipment;
        this.context = activity;
        ac = (DpAppContext) activity.getApplicationContext();
        if (isTimerTask) {
            if (equipment.isSelect()) {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
            } else {
                select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            }
        } else {
            select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
            equipment.setSelect(false);
        }

        if (!TextUtils.isEmpty(equipment.getIco()) && "8".equals(equipment.getIco_num())) {
            Glide.with(activity).load("http://files.smarthome.example/HOMEPRO/file/" + equipment.getIco())
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        } else {
            // Non-remote icons are looked up with the "derwen_" prefix, so ico_num "2" gives
            // "derwen_2".
            Glide.with(activity).load(ac.deviceControl.getResource("derwen_" + equipment.getIco_num()))
                    .placeholder(R.drawable.dp_ic_c_smart_device)
                    .error(R.drawable.dp_ic_c_smart_device).into(type_iv);
        }
        this.title.setText(equipment.getTitle());
        this.other_title.setText(equipment.getSubtitle());
        initTypeAction();
        super.initView(equipment, activity, isTimerTask);
    }

    private void initTypeAction() {
        equipment.setChecked(true);
        if (!TextUtils.isEmpty(equipment.getStatus_valve())) {
            LogUtils.d("equipment.getStatus_valve():" + equipment.getStatus_valve());
            // A value with an underscore is the form the user dialog writes, such as "1_7". For
            // that form the who button shows the stored tips name instead of its usual label. Any
            // other text, or an empty value, falls back to unlock.
            if (equipment.getStatus_valve().equals("unlock")) {
                lock_radioGroup.check(R.id.equipment_open);
            } else if (equipment.getStatus_valve().equals("lock")) {
                lock_radioGroup.check(R.id.equipment_close);
            } else if (equipment.getStatus_valve().contains("_")) {
                lock_radioGroup.check(R.id.who);
                who.setText(equipment.getTips());
            } else {
                lock_radioGroup.check(R.id.equipment_open);
                equipment.setStatus_valve("unlock");
            }
        } else {
            lock_radioGroup.check(R.id.equipment_open);
            equipment.setStatus_valve("unlock");
        }

        // Only open and close change the value here. Checking who leaves status_valve unchanged
        // until a user is picked in the dialog.
        lock_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.equipment_open:
                        equipment.setStatus_valve("unlock");
                        equipment.setType("derwen");
                        break;
                    case R.id.equipment_close:
                        equipment.setStatus_valve("lock");
                        equipment.setType("derwen");
                        break;
                }
            }
        });

        // Each tap sends a new request, and the dialog opens only when the reply arrives.
        who.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ac.api.getUserInfoList(hardware_no, equipment.getEquipment_no(), DpTaskDerwenHolder.this);
            }
        });

    }


    @Override
    public void onApiSuccess(DpResult result, String apiName) {//接口调用成功需要做的处理

        Log.i("onResponse", result.getError_code() + " msg:" + result.getStatus());

        // A non-OK result from any API goes to handleErrorCodeToLogin with this row's context. An
        // OK result from any other API name does nothing.
        if (result.isOK()) {
            if ("getUserInfoList".equals(apiName)) {
                final DpUserInfoBean dpUserInfoBean = (DpUserInfoBean) result;
                // Names are copied in list order, so dialog index i matches getContent().get(i) in
                // the click handler.
                String[] users = new String[dpUserInfoBean.getContent().size()];
                int position = 0;
                for (DpUserInfoBean.ContentBean c : dpUserInfoBean.getContent()) {
                    users[position] = c.getUser_name();
                    position++;
                }


                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.timer_task_operator_lock_select))
                        .setItems(users, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // A user with lock id 7 gives "1_7". The type becomes "derwen-j",
                                // which a later open or close choice resets to "derwen".
                                equipment.setStatus_valve("1" + "_" + dpUserInfoBean.getContent().get(i).getLock_id());
                                equipment.setTips(dpUserInfoBean.getContent().get(i).getUser_name());
                                equipment.setType("derwen-j");
                                who.setText(dpUserInfoBean.getContent().get(i).getUser_name());
                            }
                        })
                        .create();

                // Tapping outside closes the dialog without a choice, so the item keeps its
                // previous value.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        } else {
            ac.handleErrorCodeToLogin(context, result.error_code);
        }
    }


    /**
     * Parse errors, progress, failures and start events are ignored; only onApiSuccess acts on a
     * reply.
     */
    @Override
    public void onParseError(String response) {

    }

    @Override
    public void onApiLoading(long total, long current, String tag) {

    }

    @Override
    public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {

    }


    @Override
    public void onApiStart(String tag) {

    }
}
