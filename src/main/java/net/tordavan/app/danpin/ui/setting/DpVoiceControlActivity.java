/*
 * Lets the user choose how voice control is triggered, off, by shaking or from a floating view,
 * and saves the choice as an integer under CONFIG_VOICE_CONTROL_TYPE through ac. intView attaches
 * the listener before checking the stored choice, so that check() can fire onCheckedChanged and
 * store the same value again.
 */
package net.tordavan.app.danpin.ui.setting;

import android.os.Bundle;
import android.widget.RadioGroup;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpVoiceControlActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	public static final String CONFIG_VOICE_CONTROL_TYPE = "voice_control_type";
	public static final int VOICE_CONTROL_TYPE_CLOSE = 1;
	public static final int VOICE_CONTROL_TYPE_SHAKE = 2;
	public static final int VOICE_CONTROL_TYPE_FLOATVIEW = 3;

	private RadioGroup voiceControlTypeRg;
	private DpTopbarView topbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_activity_voice_control_config);
		intView();
	}

	private void intView() {
		topbar = (DpTopbarView) findViewById(R.id.topbar);
		topbar.setTitle(getString(R.string.sound_recognition)).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this));
		voiceControlTypeRg = (RadioGroup) findViewById(R.id.voiceControlTypeRg);
		voiceControlTypeRg.setOnCheckedChangeListener(this);
		// Values 1 to 3 select their own button; any other stored value falls to the default and
		// shows the close option.
		int controlType = ac.getInteger(CONFIG_VOICE_CONTROL_TYPE);
		switch (controlType) {
		case VOICE_CONTROL_TYPE_CLOSE: // 关闭
			voiceControlTypeRg.check(R.id.close);
			break;
		case VOICE_CONTROL_TYPE_SHAKE: // 摇一摇
			voiceControlTypeRg.check(R.id.shake);
			break;
		case VOICE_CONTROL_TYPE_FLOATVIEW: // 悬浮窗口
			voiceControlTypeRg.check(R.id.floatView);
			break;
		default:
			voiceControlTypeRg.check(R.id.close);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each button id back to its constant; an id outside the three leaves the stored
		// value unchanged.
		switch (checkedId) {
		case R.id.close:
			ac.setInteger(CONFIG_VOICE_CONTROL_TYPE, VOICE_CONTROL_TYPE_CLOSE);
			break;
		case R.id.shake:
			ac.setInteger(CONFIG_VOICE_CONTROL_TYPE, VOICE_CONTROL_TYPE_SHAKE);
			break;
		case R.id.floatView:
			ac.setInteger(CONFIG_VOICE_CONTROL_TYPE, VOICE_CONTROL_TYPE_FLOATVIEW);
			break;
		}
	}

}
