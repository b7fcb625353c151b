/*
 * A Wi-Fi dialog holding two panels in one layout, with only one visible at a time. init() must
 * run first, because it inflates the layout and looks up every view the other methods use. It
 * opens on the link panel. The two config overloads attach click handlers to separate sets of
 * controls: one sets the cancel/ok texts, the other fills in the SSID and sets the cancel/connect
 * buttons. getssid and getpwd read what the user typed.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.tordavan.app.danpin.R;

/**
 * Description:WiFi 配置对话框
 */
public class WifiDialog extends Dialog {
	/**
	 * Kept because init inflates the layout later; the constructors only store it.
	 */
	private Context context;
	private Button dialog_cancle, dialog_connet;
	private LinearLayout ll_input, ll_link;
	private EditText ssid_et, pws_et;
	private TextView cancle, ok;

	public WifiDialog(Context context) {
		super(context);
		this.context = context;
	}

	public WifiDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}

	protected WifiDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.wifi_connect_dialog, null);
		setContentView(view);
		// A touch outside the dialog cancels it, in addition to the cancel controls.
		setCanceledOnTouchOutside(true);
		ll_input = (LinearLayout) view.findViewById(R.id.dialog_input);
		ll_link = (LinearLayout) view.findViewById(R.id.dialog_link);
		ssid_et = (EditText) view.findViewById(R.id.ssid_et);
		pws_et = (EditText) view.findViewById(R.id.password_et);
		dialog_cancle = (Button) view.findViewById(R.id.dialog_cancle);
		dialog_connet = (Button) view.findViewById(R.id.dialog_connet);
		cancle = (TextView) view.findViewById(R.id.cancel);
		ok = (TextView) view.findViewById(R.id.ok);
		showLinkDialog();
	}

	/**
	 * Only visibility changes and both panels stay in the same content view, so text typed into
	 * the fields survives switching panels.
	 */
	public void showInputDialog() {
		ll_link.setVisibility(View.GONE);
		ll_input.setVisibility(View.VISIBLE);
	}

	public void showLinkDialog() {
		ll_input.setVisibility(View.GONE);
		ll_link.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns this so calls can be chained, for example config(listener).show().
	 */
	public WifiDialog config(View.OnClickListener okListener) {
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The dialog does not dismiss itself on ok; okListener must do that if needed.
		ok.setOnClickListener(okListener);
		return this;
	}

	public WifiDialog config(String ssid, View.OnClickListener onClickListener) {
		// The field is only pre-filled and stays editable, so getssid returns whatever the user
		// leaves there.
		ssid_et.setText(ssid);
		dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		dialog_connet.setOnClickListener(onClickListener);
		return this;
	}

	/**
	 * Returns the raw text without trimming, so it may be empty.
	 */
	public String getssid() {
		return ssid_et.getText().toString();
	}

	public String getpwd() {
		return pws_et.getText().toString();
	}
}
