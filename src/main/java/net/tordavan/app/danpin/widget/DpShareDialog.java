/*
 * Builds a bottom share sheet for a link that carries a hardware code and an expiry time, sent
 * either to WEIXIN or WEIXIN_CIRCLE through the share library or shown as a QR code image. The
 * expected order is setHw_code and then showForHareWareCode, or scanCQ followed by show. scanCQ
 * creates the date picker, sets the expiry one year ahead, builds url from that time and hw_code,
 * and rebuilds the shared web object; choosing a time in the picker repeats that rebuild.
 * defaultText, defaultTitle and defaultTitleUrl are static and therefore shared by every instance;
 * init, setHareWareCode and config each overwrite them.
 */
package net.tordavan.app.danpin.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.ui.user.DpDeviceShareActivity;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.utils.QRCodeUtils;

public class DpShareDialog extends Dialog implements View.OnClickListener {

	
	private  Context context;
	
	public DpShareDialog(Context context) {
		super(context);
		this.init(context);
	}

	public DpShareDialog(Context context, int style) {
		super(context, style);
		this.init(context);
	}

	private TextView title;
	private String url;
	private String hw_code = "";
	/**
	 * These fields are static, so a value written by one dialog is seen by all the others until it
	 * is overwritten.
	 */
	public static String defaultText = "", defaultTitle = "", defaultTitleUrl = DpUrls.HELPURL;
	private UMWeb web;
	/**
	 * scanCQ fills these time fields, and it must run before the title is tapped, because onClick
	 * opens customDatePicker1 and only initDatePicker creates it.
	 */
	Calendar ca;
	int mYear;
	int mMonth;
	int mDay;
	int mHour;
	int mMinute;
	CustomDatePicker customDatePicker1;
	private void init(Context context) {

		this.context = context;

		// The general share texts are reloaded on each construction, replacing whatever another
		// instance left in the static fields.
		defaultText = context.getResources().getString(R.string.share_content);
		defaultTitle = context.getResources().getString(R.string.share_title);
		// fileToPath defaults to logo.png under this folder on external storage; config may
		// replace it.
		String sdcard= Environment.getExternalStorageDirectory().getAbsolutePath()+"/zhuoju/sharesdk/";
		this.fileToPath = sdcard+"logo.png";

		Window window = this.getWindow();

		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.gravity = Gravity.BOTTOM;
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(attributes);

		this.setCanceledOnTouchOutside(true);

		View view = View.inflate(context, R.layout.dp_dialog_share, null);

		this.setContentView(view);
		
	
		// Listeners are attached through the dialog's own findViewById, which searches the content
		// view set above, so setContentView must come first.
		this.findViewById(R.id.weixin).setOnClickListener(this);

		this.findViewById(R.id.weibo).setOnClickListener(this);
		
		this.findViewById(R.id.qq).setOnClickListener(this);
		
		this.findViewById(R.id.weixin_friend_circle).setOnClickListener(this);
		
		this.findViewById(R.id.qqzone).setOnClickListener(this);
		this.findViewById(R.id.note).setOnClickListener(this);
		this.findViewById(R.id.qr_share).setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		title.setOnClickListener(this);

	}


	/**
	 * setHareWareCode first runs with the caller's URL, but scanCQ then calls it again with the
	 * expiry URL it builds, so the link that is shared is the one built from hw_code and the time.
	 */
	public void showForHareWareCode(String titleUrl){
		this.setHareWareCode(titleUrl);
		scanCQ();
		this.show();
	}

	public void setHareWareCode(String titleUrl){
		defaultTitleUrl = titleUrl;
		defaultText = context.getResources().getString(R.string.tip_hwcode_share_content);
		defaultTitle = context.getResources().getString(R.string.tip_hwcode_share_tilte);
		// Both share actions attach web, so this method must have run before a share button is
		// tapped.
		web = new UMWeb(defaultTitleUrl);
		web.setTitle(defaultTitle);
		web.setThumb(new UMImage(context, R.drawable.ic_launcher));
		web.setDescription(defaultText);
	}
	
	//分享回调监听
	private UMShareListener shareListener=new UMShareListener() {
		/**
		 * 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		/**
		 * 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(context,"分享成功",Toast.LENGTH_LONG).show();
		}

		/**
		 * 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// The failure toast appends the error message reported by the share library.
			Toast.makeText(context,"分享失败"+t.getMessage(),Toast.LENGTH_LONG).show();
		}

		/**
		 * 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context,"分享取消"	,Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * hw_code is read whenever scanCQ or the picker callback builds url, so it must be set before
	 * them; if it is never set, the hwCode parameter is empty.
	 */
	public void setHw_code(String hw_code){
		this.hw_code =hw_code;
	}

	public String getHw_code(){
		return hw_code;
	}

	private DpLoadingDialog dlg;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.weixin:
			// The context is cast to DpDeviceShareActivity, so this dialog must be created with
			// that activity, or these buttons throw ClassCastException.
			new ShareAction((DpDeviceShareActivity) context).setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(shareListener)
					 .withMedia(web)
					.share();
			break;
		case R.id.weixin_friend_circle:

			new ShareAction((DpDeviceShareActivity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(shareListener)
					.withMedia(web)
					.share();
			break;
		// The QR code is built from url as it stands, including any time picked since scanCQ, and
		// the share sheet closes right after the QR dialog opens.
		case R.id.qr_share:
			showDialog();
			dismiss();
			break;
		case R.id.title:
			// Reopens the picker at the currently chosen expiry text.
			customDatePicker1.show(days);
			break;
		case R.id.cancel:
			dismiss();
			break;
		default:
			break;
		}
		
	}

	private String fileToPath;

	/**
	 * 配置默认文本、默认图片及logo图片
	 * 
	 * @param fileToPath
	 *            logo图片的地址
	 */
	public Dialog config(String fileToPath) {
		// The current static texts are passed back unchanged, so in effect this overload only
		// changes fileToPath.
		return this.config(fileToPath, defaultText, defaultTitle, defaultTitleUrl);
	}

	/**
	 * 配置默认文本、默认图片及logo图片
	 * 
	 * @param fileToPath
	 *            logo图片的地址
	 * @param defaultText
	 *            默认文本
	 * @param defaultTitle
	 *            默认标题
	 * @param defaultTitleUrl
	 *            默认跳转url
	 * @return Dialog自身
	 */
	public Dialog config(String fileToPath, String defaultText, String defaultTitle, String defaultTitleUrl) {
		// Writing the statics means the new texts also apply to every other instance.
		this.fileToPath = fileToPath;
		DpShareDialog.defaultText = defaultText;
		DpShareDialog.defaultTitle = defaultTitle;
		DpShareDialog.defaultTitleUrl = defaultTitleUrl;
		return this;
	}

	/**
	 * Closing the sheet also closes dlg when one is present.
	 */
	@Override
	public void dismiss() {

		super.dismiss();
		if (dlg != null)
			dlg.dismiss();

	}

	CQDialog dialog;
	boolean showdialog = false;

	private int QR_WIDTH = 500;
	private int QR_HEIGHT = 500;
	private void scanCQ(String text) {
		Bitmap bitmap = QRCodeUtils.getQRCode(text, QR_WIDTH,
				QR_HEIGHT);
		dialog = new CQDialog(context, R.style.confirm_dialog);
		dialog.show();
		dialog.init2(context);
		dialog.config("请扫描二维码绑定", bitmap, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		showdialog = true;
	}

	SimpleDateFormat format;
	public void scanCQ(){
		  ca = Calendar.getInstance();
		mYear = ca.get(Calendar.YEAR);
		mMonth = ca.get(Calendar.MONTH);
		mDay = ca.get(Calendar.DAY_OF_MONTH);
		mHour = ca.get(Calendar.HOUR_OF_DAY);
		mMinute = ca.get(Calendar.MINUTE);

		 // The same pattern formats days, parses it back and bounds the picker; initDatePicker
		 // reads this field, so it must be set before that call.
		 format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);


		 initDatePicker();
		// The default expiry is exactly one calendar year after the current time.
		ca.add(Calendar.YEAR, 1);
		days = format.format(ca.getTime());
		// Formatting to minutes and parsing back drops seconds and milliseconds, so url_time is a
		// whole number of seconds on a minute boundary: a parsed value of 1234567860000 ms gives
		// "1234567860".
		try {
			url_time = format.parse(days).getTime()/1000+"";
			url = DpUrls.SHARE_HWCODE+url_time+"&hwCode="+hw_code;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		title.setText(context.getString(R.string.abort_time)+" "+days);
		LogUtils.d("System.currentTimeMillis():"+System.currentTimeMillis()+" url_time:"+url_time+" url:"+url);
		// The shared web object is rebuilt around the new url, so later WEIXIN shares carry the
		// expiry link.
		setHareWareCode(url);
		showdialog = true;
	}


	/**
	 * Renders url as a 500 by 500 QR bitmap and shows it in a CQDialog whose button only closes
	 * that dialog.
	 */
	private void showDialog(){
		Bitmap bitmap = QRCodeUtils.getQRCode(url, QR_WIDTH,
				QR_HEIGHT);
		dialog = new CQDialog(context, R.style.confirm_dialog);
		dialog.show();
		dialog.init2(context);
		dialog.config("请扫描二维码绑定", bitmap, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	String days;
	String url_time;
	Calendar endca;

	private void initDatePicker() {

		 // The picker range runs from the current minute to 100 years ahead, both formatted in the
		 // pattern that the callback parses.
		 endca = Calendar.getInstance();
		endca.add(Calendar.YEAR, 100);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	String	 currentTime = sdf.format(new Date());

		customDatePicker1 = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) { // 回调接口，获得选中的时间
				// The picked text replaces days, and then url_time, url, the title and web are
				// rebuilt as in scanCQ, so later shares and QR codes use the new expiry.
				days=time;

				try {
					url_time = format.parse(days).getTime()/1000+"";
					url = DpUrls.SHARE_HWCODE+url_time+"&hwCode="+hw_code;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				LogUtils.d("System.currentTimeMillis():"+System.currentTimeMillis()+" url_time:"+url_time+" url:"+url);
				title.setText(context.getString(R.string.abort_time)+" "+days);
				setHareWareCode(url);

			}
		}, currentTime, format.format(endca.getTime())); // 日期格式：yyyy-MM-dd HH:mm
		customDatePicker1.showSpecificTime(true); // 显示时和分
		customDatePicker1.setIsLoop(true);// 允许循环滚动

	}
}
