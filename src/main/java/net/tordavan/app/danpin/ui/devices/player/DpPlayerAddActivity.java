/*
 * Reads the type, equipment_no and otherType extras from the launching intent, and when next is
 * pressed opens the capture screen in "player" mode with the equipment number and other type.
 * Cancel just closes the screen.
 */
package net.tordavan.app.danpin.ui.devices.player;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.ui.common.DpMipcaActivityCapture;

public class DpPlayerAddActivity extends BaseFragmentActivity {
	private Button back, next;
	private String type;
	private String otherType;
	private String equipment_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_add_player);
		init();
	}

	private void init() {
		type = getIntent().getStringExtra("type");
		equipment_no = getIntent().getStringExtra("equipment_no");
		otherType = getIntent().getStringExtra("otherType");
		Log.i("kkk", "type=" + type + "equipment_no=" + equipment_no + "otherType=" + otherType);

	}

	public void onClickNext(View view) {
		// The mode passed on is always "player". The type extra read in init is only logged and is
		// not forwarded.
		DpMipcaActivityCapture.gotoActivity(this, "player", equipment_no, otherType);
	}

	public void onClickCancel(View view) {
		finish();
	}
}
