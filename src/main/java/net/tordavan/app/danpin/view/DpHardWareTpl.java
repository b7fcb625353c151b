/*
 * Selectable gateway row; a click makes its hardware the current one for the app. setBean draws
 * the icon, the texts and a checked or unchecked image from the bean's flag. onClick keeps a
 * single selection across data, stores the hardware number and id through ac and sets
 * ac.currentHardWare. It then posts a DpMainEvent on the default EventBus and rebinds the list.
 */
package net.tordavan.app.danpin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.events.DpMainEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 硬件列表
 *
 */
public class DpHardWareTpl extends BaseTpl<DpHardWare> implements
        OnClickListener {
    private ImageView icon_iv;
    private TextView title_tv;
    private TextView content_tv;
    /**
     * This is an ImageView, so the checked look comes from swapping images, not from a CheckBox
     * state.
     */
    private ImageView checkBox;

    private int position;
    private DpHardWare res;

    public DpHardWareTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DpHardWareTpl(Context context) {
        super(context);
    }

    @Override
    public void setBean(DpHardWare h, int position) {
        this.position = position;
        this.res = h;
        if (!TextUtils.isEmpty(res.getIco()) && "8".equals(res.getIco_num())) {
            ac.imageLoader.displayImage("http://files.example/HOMEPRO/file/" + res.getIco(), icon_iv);
        } else {
            ac.imageLoader.displayImage("drawable://" + ac.deviceControl.getDeviceIconMap("gateway", res.getIco_num()), icon_iv);
        }
        title_tv.setText(res.getTitle());
        content_tv.setText(res.getSubtitle());
        if (res.isChecked()) {
            checkBox.setImageResource(R.drawable.dp_ic_media_checked);
        } else {
            checkBox.setImageResource(R.drawable.dp_ic_media_unchecked);
        }
    }

    @Override
    protected void initView() {
        icon_iv = (ImageView) findViewById(R.id.icon);
        title_tv = (TextView) findViewById(R.id.title);
        content_tv = (TextView) findViewById(R.id.content);
        checkBox = (ImageView) findViewById(R.id.checkbox);

        root.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        for (DpHardWare h : data) {
            h.setChecked(false);
        }
        res.setChecked(true);
        //进行hardwareId的置换
        BaseFragmentActivity baseActivity = (BaseFragmentActivity) _activity;
        // The cast requires the row's activity to be a BaseFragmentActivity, or it throws
        // ClassCastException. This method shows the loading dialog and does not dismiss it.
        baseActivity.showLoadingDlg();
        // The number, id and current hardware are stored before the event is posted, so they
        // already hold the new hardware when subscribers are notified.
        ac.saveXID(res.getHardware_no());
        ac.saveHardwareId(res.getHardware_id());
        ac.currentHardWare = res;
        //消息发送，通知MAIN中内容刷新
        DpMainEvent mainEvent = new DpMainEvent();
        EventBus.getDefault().post(mainEvent);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dp_item_hardware;
    }

}
