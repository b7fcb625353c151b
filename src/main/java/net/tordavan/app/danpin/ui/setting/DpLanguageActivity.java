/*
 * Lets the user pick the app language from three radio options and restarts into the main screen
 * with it. onCreate reads the current locale from ac and checks the matching button before
 * initView attaches the listener, so that first check does not start a language change. A later
 * pick finishes the home screen, resets deviceControl, stores the locale string and jumps to
 * DpMain.
 */
package net.tordavan.app.danpin.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Locale;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpLanguageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup langConfigRg;
	private DpTopbarView topbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_activity_language);
		Locale locale = ac.getLanguage();
		initRadioGroupState(locale);
		initView();
	}

	private void initView() {
		topbar = (DpTopbarView) findViewById(R.id.topbar);
		topbar.setTitle(getString(R.string.set_language)).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this));
		langConfigRg = (RadioGroup) findViewById(R.id.langConfigRg);
		langConfigRg.setOnCheckedChangeListener(this);
	}

	/**
	 * Only exact matches check a button: Locale.CHINA is zh_CN, TRADITIONAL_CHINESE is zh_TW and
	 * ENGLISH is language-only en, so a stored en_US leaves all three unchecked.
	 */
	private void initRadioGroupState(Locale locale) {
		// 根据当前语言配置设置RadioButton的状态
		if (locale.equals(Locale.CHINA)) {
			((RadioButton) findViewById(R.id.chinese)).setChecked(true);
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
			((RadioButton) findViewById(R.id.traditional_chinese)).setChecked(true);
		} else if (locale.equals(Locale.ENGLISH)) {
			((RadioButton) findViewById(R.id.english)).setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.chinese: // 中文简体
			updateLanguageSetting(this, Locale.CHINA);
			break;
		case R.id.english: // 英文
			updateLanguageSetting(this, Locale.ENGLISH);
			break;
		case R.id.traditional_chinese: // 中文繁体
			updateLanguageSetting(this, Locale.TRADITIONAL_CHINESE);
			break;
		}
	}

	/**
	 * Stores locale.toString() (zh_CN, zh_TW or en) through ac after finishing the home screen
	 * held in ac.mHome, when one exists, and resetting deviceControl; this screen is finished too
	 * before DpMain is opened.
	 */
	public void updateLanguageSetting(Activity activity, Locale locale) {
		if (ac.mHome != null) {
			ac.mHome.finish();
		}
		ac.deviceControl.reSet();
		Log.i("kkk", "set : " + locale.toString());
		ac.setLanguage(locale.toString());
		this.finish();
		DpUIHelper.jump(activity, DpMain.class);
	}
}
