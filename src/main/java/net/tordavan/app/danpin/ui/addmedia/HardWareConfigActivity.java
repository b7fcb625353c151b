/*
 * Shows an animated hint for putting a device into Wi-Fi setup, in one of two modes chosen by the
 * "save" intent extra. With save true, the Next button and a change-Wi-Fi tip are shown, and Next
 * opens DpAddHardWareConnectWifiActivity with both "ap" and "save" set true. Otherwise Next is
 * hidden and a configure tip is shown instead. Cancel closes the screen.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;

/**
 * Description: 给硬件配置Wifi
 */
public class HardWareConfigActivity extends BaseActivity {
	private ImageView imageView;
	private TextView tv_tip;
	private Button next;
	private boolean save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hardwareconfig_activity);
		initView();
	}

	private void initView() {
		// A missing extra counts as false, so the default is the configure mode with no Next
		// button.
		save = getIntent().getBooleanExtra("save", false);
		imageView = (ImageView) findViewById(R.id.config_iv);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		next = (Button) findViewById(R.id.next);
		imageView.setBackgroundResource(R.drawable.config_hardware);
		// The cast relies on config_hardware being an animation drawable; other drawable types
		// would fail here.
		AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
		anim.start();
		if (save) {
			next.setVisibility(View.VISIBLE);
			tv_tip.setText(R.string.wifi_ap_changWIFI);
		} else {
			next.setVisibility(View.GONE);
			tv_tip.setText(R.string.wifi_ap_config);
		}
	}

	public void onClickCancel(View view) {
		finish();
	}

	public void onClickNext(View view) {
		Intent intent = new Intent(HardWareConfigActivity.this, DpAddHardWareConnectWifiActivity.class);
		intent.putExtra("ap", true);
		intent.putExtra("save", true);
		startActivity(intent);
	}
}
