/*
 * List row for a gateway hardware entry, with two modes set by its own static isEditable flag.
 * setBean loads a remote or drawable icon and fills the texts. Outside edit mode it also shows an
 * update action when is_op is "1". Clicks take one of three paths: the update view opens the
 * gateway update screen, edit mode toggles the bean's checked flag and refreshes the adapter, and
 * any other click opens the editor for a result, with the hardware passed as a serializable extra.
 */
package net.tordavan.app.danpin.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.common.UpdateGateWayActivity;
import net.tordavan.app.danpin.ui.user.DpEditHardWareListActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;

public class DpEditHardwareTpl extends BaseTpl implements OnClickListener {
    private ImageView icon_iv;
    private ImageView arrow_iv;
    private TextView title_tv;
    private TextView update_tv;
    private TextView content_tv;
    private CheckBox checkBox;

    private DpHardWare res;
    public static boolean isEditable = false;

    /**
     * Kept because setBean casts it to DpEditHardWareListActivity, so this row must be created
     * with that activity as its context or every bind throws ClassCastException.
     */
    private Context context;

    public DpEditHardwareTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DpEditHardwareTpl(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setBean(DpResult h, int position) {
        DpEditHardWareListActivity mContext = (DpEditHardWareListActivity) context;
        if (h instanceof DpHardWare) {
            res = (DpHardWare) h;
            Log.i("kkk", "这网关的硬件版本===" + res.getVersion());
            if (!TextUtils.isEmpty(res.getIco()) && "8".equals(res.getIco_num())) {
                ac.imageLoader.displayImage("http://files.example/HOMEPRO/file/" + res.getIco(), icon_iv);
            } else {
                ac.imageLoader.displayImage("drawable://" + ac.deviceControl.getDeviceIconMap("gateway", res.getIco_num()), icon_iv);
            }
            title_tv.setText(res.getTitle());
            content_tv.setText(res.getSubtitle());
            if (isEditable) {
                checkBox.setVisibility(View.VISIBLE);
                arrow_iv.setVisibility(View.GONE);
                // The update action and the checkbox never show together: edit mode hides the
                // update action whatever is_op holds.
                update_tv.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.GONE);
                arrow_iv.setVisibility(View.VISIBLE);
                //升级
                if ("1".equals(res.getIs_op()))
                    update_tv.setVisibility(View.VISIBLE);
                else
                    update_tv.setVisibility(View.GONE);
            }
            if (res.isChecked()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    protected void initView() {
        icon_iv = (ImageView) findViewById(R.id.icon);
        title_tv = (TextView) findViewById(R.id.title);
        content_tv = (TextView) findViewById(R.id.content);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        arrow_iv = (ImageView) findViewById(R.id.arrow);

        root.setOnClickListener(this);
        checkBox.setOnClickListener(this);

        update_tv = (TextView) findViewById(R.id.update);
        // The update view shares this listener with the root and the checkbox; onClick tells it
        // apart by its id.
        update_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The update id is tested first, so a tap on the update view opens the update screen and
        // never changes the selection.
        if (v.getId() == R.id.update) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "hardware");
            bundle.putSerializable("hardware", res);
            // Uses the same "type" and "hardware" bundle keys as the editor launch below.
            DpUIHelper.jump(_activity, UpdateGateWayActivity.class, bundle);
        } else if (isEditable) {
            // Taps on both the root and the checkbox reach this branch, so a tap anywhere on the
            // row toggles the selection.
            res.setChecked(!res.isChecked());
            adapter.notifyDataSetChanged();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("type", "hardware");
            bundle.putSerializable("hardware", res);
            // Uses the same request code 1000 as equipment rows; the bundle's "type" value,
            // "hardware" here, tells the editor which kind of entry it received.
            DpUIHelper.jumpForResult(_activity,
                    DpEditEquipmentActivty.class, bundle,
                    1000);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dp_item_edit_hardware;
    }

}
