/*
 * Turns a radio button into a send-code button with a countdown. When it becomes checked and the
 * bound phone field holds a valid mobile number, a Handler runnable sends the code request on its
 * first tick, then counts down once a second with the seconds left as the button text. The API
 * callbacks report the outcome with toasts and end the countdown early on any error, and
 * resetValidCode restores the idle text and state. config(EditText, String) must be called first
 * to bind the phone field.
 */
package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.ApiCallback;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.Func;

/**
 * Description: 获取验证码按钮控件
 */
public class DpValidCodeButton extends RadioButton implements ApiCallback{

	private Context context;
	private DpAppContext ac;
	private Runnable runnable;
	private Handler handler;
	/**
	 * Countdown length in seconds; num is reset to it, and the first tick sends the request only
	 * while num equals it.
	 */
	public static int MAX = 60;
	private EditText phone_et;
	private String url = "http://api.example/svc/sendcode";
	private int num = MAX;
	private String code = "";

	public DpValidCodeButton(Context context) {
		super(context);
		init(context);
	}

	public DpValidCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public String getCode() {
		return code;
	}

	public void config(EditText phone_et, String url) {
		this.phone_et = phone_et;
		this.url = url;
	}

	private void init(final Context context) {
		this.context = context;
		ac = (DpAppContext) context.getApplicationContext();
		setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Runs for checked and unchecked changes alike, so the validation toasts also
				// appear when resetValidCode unchecks the button; an empty or malformed number
				// unchecks it so no countdown starts.
				if (phone_et != null && !TextUtils.isEmpty(phone_et.getText().toString().trim())) {
					if(!Func.isMobileNO(phone_et.getText().toString().trim())){
						DpUIHelper.t(context,ac.getResources()
								.getString(R.string.phone_format_error));
						if(isChecked())
							setChecked(false);
						return ;
					}

					// A new Handler and runnable replace the previous pair on each change; the
					// Handler binds to the calling thread, so ticks and text updates run there.
					handler = new Handler();
					runnable = new Runnable() {
						@Override
						public void run() {
							// Trace: num starts at 60, so the first tick sends the request and
							// shows 59; later ticks show 58 down to 1, and the tick after 1 resets
							// the button, about 59 seconds after the tap.
							if (num == MAX)
								loadData();
							if (num > 1) {
								num -= 1;
								setText(String.format("%s" + ac.getResources().getString(R.string.second), num));
								handler.postDelayed(this, 1000);
							} else {
								resetValidCode();
							}
						}
					};
					// Posted only when checked; a click on an already checked RadioButton does not
					// uncheck it, so taps during the countdown start nothing new.
					if(b)
						handler.postDelayed(runnable, 0);
				} else {
					DpUIHelper.t(context,ac.getResources()
							.getString(R.string.phone_cannot_empty));
					if(isChecked())
						setChecked(false);
				}
			}
		});

		resetValidCode();
	}

	private void loadData() {
		ac.api.sendCode(phone_et.getText().toString().trim(), this);
	}


	@Override
	public void onApiSuccess(DpResult result, String rawData) {
		// A reply that is not OK frees the button at once so the user can ask again; an OK reply
		// leaves the countdown running.
		if (result.isOK()) {
			DpUIHelper.t(context,ac.getResources().getString(R.string.valid_send_success));
		} else {
			DpUIHelper.t(context,ac.getResources().getString(R.string.valid_send_fail));
			resetValidCode();
		}
	}

	@Override
	public void onApiStart(String url) {

	}

	@Override
	public void onApiFailure(Throwable error, int statusCode, String url, String response) {
		DpUIHelper.t(context,ac.getResources().getString(R.string.net_error));
		resetValidCode();
	}

	@Override
	public void onApiLoading(long count, long current, String url) {

	}

	@Override
	public void onParseError(String url) {
		DpUIHelper.t(context,ac.getResources().getString(R.string.parser_error));
		resetValidCode();
	}

	/**
	 * Cancels the pending tick before setChecked(false), because that call re-enters the change
	 * listener, which replaces handler and runnable; on the first call from init the button is
	 * already unchecked, so no listener runs.
	 */
	private void resetValidCode() {
		if (handler != null && runnable != null)
			handler.removeCallbacks(runnable);
		setChecked(false);
		setText(ac.getResources().getString(R.string.auth_code));
		num = MAX;
		code = "";
	}

	public void config(int auth_phone, int btn_valid_code, String url) {
		this.url = url;
	}
}
