/*
 * Binds one shared-device row: its title, its share code and an icon, with the copy and
 * member-management controls shown only when the item's is_op value is "1". Tapping copy builds a
 * share URL and hands it to a share dialog; the URL carries the current code and an expiry one
 * year ahead, in epoch seconds. Tapping the row opens a dialog whose change-code callback asks the
 * server for a new code. That new code is written into this row's bean and into the matching entry
 * of ac.hardWares. The date-picker path rebuilds the same URL from a picked time, using the format
 * field that the copy branch sets.
 */
package net.tordavan.app.danpin.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.ApiCallback;
import net.tordavan.app.danpin.bean.DpCode;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpShareEquipment;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.ui.user.DpDeviceShareActivity;
import net.tordavan.app.danpin.ui.user.DpShareManageActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.CQDialog;
import net.tordavan.app.danpin.widget.CustomDatePicker;
import net.tordavan.app.danpin.widget.DpShareDeviceDialog;
import net.tordavan.app.danpin.widget.DpShareDialog;

public class ShareEquipmentTpl extends BaseTpl<DpShareEquipment> implements View.OnClickListener, DpShareDeviceDialog.OnShareDeviceListner {

    private TextView title;
    private TextView share_code;
    private ImageView share_icon;
    private TextView share_member;
    View copy;
    /**
     * Bean last passed to setBean; every click handler and the code update read it, so setBean
     * must run before any click is handled.
     */
    DpShareEquipment res;
    CQDialog dialog;
    // format url
    String url_time;
    /**
     * Full share link: SHARE_HWCODE, then the expiry seconds, then "&hwCode=" and the code shown
     * in the row; rebuilt on each copy tap or picked time.
     */
    String url;
    /**
     * Minute-precision pattern used by both the copy branch and the picker handler; it stays null
     * until copy is first tapped.
     */
    SimpleDateFormat format;
    Calendar calendar;
    boolean showdialog = false;
    CustomDatePicker  customDatePicker1;
    /**
     * Expiry as formatted text; the picker handler also shows it in the dialog title, followed by
     * the abate string.
     */
    String days;


    private int QR_WIDTH = 500;
    private int QR_HEIGHT = 500;

    int mYear ;
    int mMonth ;
    int mDay ;
    int mHour ;
    int mMinute;
    private Context context;



    public ShareEquipmentTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public ShareEquipmentTpl(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * 初始化DatePicker
     */
    private void initDatePicker() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sf.format(new Date());

        // The picked time is parsed with the format field and divided by 1000 to give epoch
        // seconds. A parse failure keeps the earlier url_time and url, and the dialog still
        // receives url.
        customDatePicker1 = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                days = time;
                try {
                    url_time = "" + format.parse( days ).getTime() / 1000;
                    url = DpUrls.SHARE_HWCODE + url_time+"&hwCode="+share_code.getText().toString();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                LogUtils.d("System.currentTimeMillis():" + System.currentTimeMillis() + " url_time:" + url_time + " url:" + url);
                dialog.setImage(url);
                dialog.setTitleTimeText(days + " "+context.getString(R.string.abate));

            }
        }, "2018-01-01 00:00", "2100-01-01 00:00");
        customDatePicker1.showSpecificTime(true); // show time
        customDatePicker1.setIsLoop(true);
    }


    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.title);
        share_code = (TextView) findViewById(R.id.myshareCode);
        share_member = (TextView) findViewById(R.id.share_member);
        share_icon =(ImageView)findViewById(R.id.share_icon);
        copy = findViewById(R.id.copy);
        findViewById(R.id.item).setOnClickListener(this);
        copy.setOnClickListener(this);
        share_member.setOnClickListener(this);

    }

    @Override
    public void setBean(DpShareEquipment bean, int i) {
        // Passes for any non-null bean, so a null bean leaves the row as it was.
        if (bean instanceof DpShareEquipment) {
            this.res = (DpShareEquipment) bean;
            title.setText(res.getTitle());
            share_code.setText(res.getCode());
            // An is_op of exactly "1" shows the colored icon and both controls; any other value,
            // null included, shows the grey icon and hides both.
            if ("1".equals(res.getIs_op())){
              share_icon.setImageResource(R.drawable.dp_ic_devicesharecode);
              copy.setVisibility(View.VISIBLE);
              share_member.setVisibility(View.VISIBLE);
            }else {
                share_icon.setImageResource(R.drawable.dp_ic_devicesharecode_grey);
                share_member.setVisibility(View.GONE);
                copy.setVisibility(View.GONE);
            }


        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_share_item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy:
                    DpShareDialog shareDialog = new DpShareDialog(_activity, R.style.bottom_dialog);
                    // The expiry is one year from now. Formatting to minutes and parsing back
                    // drops the seconds, so url_time is a whole minute: a current time 42 seconds
                    // past the minute still yields a value divisible by 60.
                    calendar = Calendar.getInstance();    // 当前日期
                    // Now 时间加一年
                    calendar.add(Calendar.YEAR, 1);   //  add one year date
                    // 年月日时分的格式
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    // day 日期format
                    days = format.format(calendar.getTime());
                    try { // get url time
                        url_time = ""+ format.parse( days ).getTime() / 1000;
                        url = DpUrls.SHARE_HWCODE +url_time  +"&hwCode="+ share_code.getText().toString();
                        LogUtils.d("share_code.getText().toString():"+share_code.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    shareDialog.setHw_code(share_code.getText().toString());//分享码

                    // The dialog gets url even when parsing failed, in which case url keeps its
                    // earlier value or is null.
                    shareDialog.showForHareWareCode(url);




                break;

            case R.id.item:
                // The row view always has this listener, so this is_op check is what keeps rows
                // without "1" from opening the dialog.
                if ("1".equals(res.getIs_op())) {
                    // This local dialog hides the CQDialog field. The row registers itself as
                    // listener so that onClickChangeCode runs when the code change is chosen.
                    DpShareDeviceDialog dialog = new DpShareDeviceDialog(_activity, R.style.bottom_dialog);
                    dialog.setListner(this);
                    dialog.show();
                }

                break;
            case R.id.share_member:
                if ("1".equals(res.getIs_op())){
                    // Hands the device's hardware_no, hardware_id and title to
                    // DpShareManageActivity under these keys.
                    Bundle bundle = new Bundle();
                    bundle.putString("hardware_no", res.getHardware_no());
                    bundle.putString("hardware_id", res.getHardware_id());
                    bundle.putString("title", res.getTitle());
                    DpUIHelper.jump(_activity, DpShareManageActivity.class, bundle);
                }
                break;
        }

    }

    /**
     * Puts content on the system clipboard with surrounding whitespace trimmed.
     */
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * Returns the clipboard text with surrounding whitespace trimmed.
     */
    public static String paste(Context context) {
        // get the manager
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getText().toString().trim();
    }


    /**
     * Needs _activity to be a DpDeviceShareActivity. A failed cast, or a throw while the request
     * starts, is caught and only printed.
     */
    @Override
    public void onClickChangeCode(View v) {
        try {
            ((DpDeviceShareActivity) _activity).showLoadingDlg();
            // Each of the five callbacks below hides the loading dialog that was shown just above.
            ac.api.updateCode(res.getHardware_id(), res.getHardware_no(), new ApiCallback() {
                @Override
                public void onApiSuccess(DpResult res, String apy_ver) {
                    ((DpDeviceShareActivity) _activity).hideLoadingDlg();
                    if (res.isOK()) {
                        // A successful result is cast to DpCode to read the new code.
                        DpCode code = (DpCode) res;
                        // The callback parameter res hides the field, so the row's bean is reached
                        // through ShareEquipmentTpl.this.
                        ShareEquipmentTpl.this.res.setCode(code.getCode());
                        share_code.setText(ShareEquipmentTpl.this.res.getCode());
                        //同步返回内容到内存
                        for (DpHardWare item : ac.hardWares.getContent()) {
                            if (item.getHardware_id().equals(ShareEquipmentTpl.this.res.getHardware_id())) {
                                item.setCode(ShareEquipmentTpl.this.res.getCode());
                            }
                        }

                    }
                }

                @Override
                public void onApiStart(String url) {
                    ((DpDeviceShareActivity) _activity).hideLoadingDlg();
                }

                @Override
                public void onApiLoading(long total, long current, String url) {
                    ((DpDeviceShareActivity) _activity).hideLoadingDlg();
                }

                @Override
                public void onApiFailure(Throwable error, int errno, String strMsg, String url) {
                    ((DpDeviceShareActivity) _activity).hideLoadingDlg();
                }

                @Override
                public void onParseError(String url) {
                    ((DpDeviceShareActivity) _activity).hideLoadingDlg();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
