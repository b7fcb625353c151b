/*
 * Screen for one motor-driven device with open, close and stop controls. The equipment arrives in
 * the launching intent and is held in res. Its first status seeds which of the three check boxes
 * is selected. A toggled check box or a recognised voice phrase logs the operation and sends the
 * matching command. Later socket results re-select the boxes, and the edit screen can hand back an
 * updated equipment whose title replaces the current one.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentStatus;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpOutmotoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    DpEquipment res;
    DpEquipmentStatus mDpEquipmentStatus;

    private CheckBox stop, close, open;

    private DpTopbarView topbar;

    /**
     * Opens the edit screen with the current equipment under request code 1000, which
     * onActivityResult matches to take back the edited copy.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "equipment");
            bundle.putSerializable("equipment", res);
            DpUIHelper.jumpForResult(_activity, DpEditEquipmentActivty.class, bundle, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_outmoto);
        // initView runs first so res and the check boxes are set before the socket and voice setup
        // that follows.
        initView();
        registerSocketBroadCast();
        voiceControlInit();
    }

    private void initView() {
        // Later uses of res assume this extra is present; a missing extra leaves res null.
        res = (DpEquipment) getIntent().getSerializableExtra("equipment");

        topbar = (DpTopbarView) findViewById(R.id.topbar);

        topbar.setTitle(res.getTitle())
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.edit_equipment), editClickListener);

        // Only the first status in the list is used; a null or empty list leaves
        // mDpEquipmentStatus null, and no box starts selected.
        if (res.getStatuses() != null && res.getStatuses().size() > 0) {
            mDpEquipmentStatus = (DpEquipmentStatus) res.getStatuses().get(0);
        }

        stop = (CheckBox) findViewById(R.id.stop);
        stop.setOnCheckedChangeListener(this);
        close = (CheckBox) findViewById(R.id.close);
        close.setOnCheckedChangeListener(this);
        open = (CheckBox) findViewById(R.id.open);
        open.setOnCheckedChangeListener(this);

        if (mDpEquipmentStatus != null) {
            buttonState(mDpEquipmentStatus.getStatus_valve());
        }
    }

    // Handles a recognized voice command and returns the reply text
    @Override
    public String resutlDeal(String result) {
        // Phrases are tested in the order open, close, stop, so a phrase that matches more than
        // one branch is handled by the first. The returned string is the spoken reply, and an
        // empty string means nothing matched.
        if (TextUtils.isEmpty(result))
            return "";
        if (result.contains("开")) {
            showControlTip(getString(R.string.control_error));
            ac.api.operationLog(res.getEquipment_no(), res.getTitle(), "open", this);
            ac.deviceControl.openOutmoto(res.getEquipment_no());
            return "打开";
        } else if (result.contains("关")) {
            showControlTip(getString(R.string.control_error));
            ac.api.operationLog(res.getEquipment_no(), res.getTitle(), "close", this);
            ac.deviceControl.closeOutmoto(res.getEquipment_no());
            return "关闭";
        } else if (result.contains("停")) {
            showControlTip(getString(R.string.control_error));
            ac.api.operationLog(res.getEquipment_no(), res.getTitle(), "stop", this);
            ac.deviceControl.stopOutmoto(res.getEquipment_no());
            return "暂停";
        }
        return "";
    }

    @Override
    protected void onSuccess(ResultObj result) {
        super.onSuccess(result);
        // The result only updates the buttons when the check accepts it for this equipment number
        // and the "outmoto" kind.
        if (ac.resultUtil.check(result, res.getEquipment_no(), "outmoto")) {
            buttonState(ac.resultUtil.getLast());
        }

    }

    /**
     * Uses setSelected rather than setChecked, so showing the state never fires onCheckedChanged
     * and never re-sends a command. Any state other than close, stop or open leaves the selection
     * unchanged.
     */
    private void buttonState(String state) {
        if ("close".equals(state)) {
            close.setSelected(true);
            stop.setSelected(false);
            open.setSelected(false);
        } else if ("stop".equals(state)) {
            stop.setSelected(true);
            close.setSelected(false);
            open.setSelected(false);
        } else if ("open".equals(state)) {
            open.setSelected(true);
            close.setSelected(false);
            stop.setSelected(false);
        }
    }

    public void onHelp(View v) {
        // Appends the equipment number, an ampersand and the current hardware number to the base
        // log address.
        DpWebViewActivity.gotoActivity(_activity, getString(R.string.use_log), DpUrls.BASEUSELOG + res.getEquipment_no() + "&" + ac.currentHardWare.getHardware_no());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is not read, so unchecking a box sends the same command as checking it.
        switch (buttonView.getId()) {
            case R.id.close:
                showControlTip(getString(R.string.control_error));
                ac.api.operationLog(res.getEquipment_no(), res.getTitle(), "close", this);
                ac.deviceControl.closeOutmoto(res.getEquipment_no());
                break;
            case R.id.stop:
                showControlTip(getString(R.string.control_error));
                ac.api.operationLog(res.getEquipment_no(), res.getTitle(), "stop", this);
                ac.deviceControl.stopOutmoto(res.getEquipment_no());
                break;
            case R.id.open:
                showControlTip(getString(R.string.control_error));
                ac.api.operationLog(res.getEquipment_no(), res.getTitle(), "open", this);
                ac.deviceControl.openOutmoto(res.getEquipment_no());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK. The returned equipment replaces res, but only the title is
        // refreshed; the button selection keeps its earlier state.
        if (requestCode == 1000 && resultCode == -1) {
            res = (DpEquipment) data.getSerializableExtra("equipment");
            topbar.setTitle(res.getTitle());
        }
    }
}
