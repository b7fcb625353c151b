/*
 * Shows a full-window dialog with a title, a message, one optional input and a single action
 * button, inflated from its own layout. init sizes the window, inflates the layout and finds the
 * views, so setters and config methods can be chained right after construction. The static
 * makeText builds, configures and shows one with the warm-prompt title. It routes both a button
 * press and a cancel to a single listener.
 */
package net.tordavan.app.danpin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import net.tordavan.app.danpin.R;

public class DpConfirmOneBtnDialog extends Dialog {

	private View contentView;

	private View.OnClickListener onClickListener;

	private TextView title_tv;

	private TextView message_tv;

	private TextView one_btn_action;// 确定

	private EditText input_et;

	private Context context;

	public DpConfirmOneBtnDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public DpConfirmOneBtnDialog(Context context, int defStyle) {
		super(context, defStyle);
		init(context);
	}

	public DpConfirmOneBtnDialog(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Returns an empty string when the layout has no view with the input id and the lookup left
	 * the field null.
	 */
	public String getInput() {
		if (input_et != null) {
			return input_et.getText().toString();
		} else {
			return "";
		}
	}

	private void init(Context context) {

		this.context = context;

		Window mWindow = getWindow();

		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		mWindow.setAttributes(lp);
		// Touching outside cancels the dialog, and in makeText that fires the cancel listener.
		this.setCanceledOnTouchOutside(true);

		contentView = View
				.inflate(context, R.layout.dp_confirm_one_btn_dialog, null);
		this.setContentView(contentView);
		title_tv = (TextView) findViewById(R.id.title);
		message_tv = (TextView) findViewById(R.id.message);
		one_btn_action = (TextView) findViewById(R.id.one_btn);
		input_et = (EditText) findViewById(R.id.input);

	}

	/**
	 * The listener is stored and attached to the action button.
	 */
	public Dialog config(String title, String message,
			View.OnClickListener onClickListener) {
		title_tv.setText(title);
		message_tv.setText(message);
		this.onClickListener = onClickListener;
		one_btn_action.setOnClickListener(onClickListener);
		return this;
	}

	public DpConfirmOneBtnDialog setTitleText(String text) {
		title_tv.setText(text);
		return this;
	}

	public DpConfirmOneBtnDialog setTitleText(int res) {
		title_tv.setText(res);
		return this;
	}

	public DpConfirmOneBtnDialog setMessageText(String text) {
		message_tv.setText(text);
		return this;
	}

	public DpConfirmOneBtnDialog setMessageText(int res) {
		message_tv.setText(res);
		return this;
	}

	public DpConfirmOneBtnDialog setBtn(String text,
			View.OnClickListener listener) {
		one_btn_action.setText(text);
		one_btn_action.setOnClickListener(listener);
		return this;
	}

	public DpConfirmOneBtnDialog setBtn(int res, View.OnClickListener listener) {
		one_btn_action.setText(res);
		one_btn_action.setOnClickListener(listener);
		return this;
	}

	/**
	 * GONE removes the input from the layout and VISIBLE restores it; getInput still reads its
	 * text either way.
	 */
	public DpConfirmOneBtnDialog toggleInput(boolean isShow) {
		if (isShow)
			input_et.setVisibility(View.VISIBLE);
		else
			input_et.setVisibility(View.GONE);
		return this;
	}

	/**
	 * Attaches the listener as given, so the button does not dismiss unless the listener does.
	 */
	public DpConfirmOneBtnDialog config(String titleText, String msgText,
			String btnText, View.OnClickListener clickListener) {
		return setTitleText(titleText).setMessageText(msgText)
				.setBtn(btnText, clickListener);
	}

	public DpConfirmOneBtnDialog config(int titleText, int msgText,
			int btnText, View.OnClickListener clickListener) {
		return setTitleText(titleText).setMessageText(msgText)
				.setBtn(btnText, clickListener);
	}

	/**
	 * 
	 * @param context
	 * @param text
	 *            dialog text
	 * @param btnText
	 *            the button text
	 * @param btnOnClickListener
	 *            the action after click or cancel
	 */
	public static void makeText(final Context context, String text,
			String btnText, final View.OnClickListener btnOnClickListener) {
		// The dialog is final so the anonymous listener below can call dismiss on it.
		final DpConfirmOneBtnDialog dialog = new DpConfirmOneBtnDialog(
				context, R.style.confirm_dialog);

		dialog.config(context.getString(R.string.warm_prompt), text, btnText,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The window closes before the caller's code runs. dismiss does not fire
						// the OnCancelListener, so a button press runs the listener once.
						dialog.dismiss();
						if (btnOnClickListener != null) {
							btnOnClickListener.onClick(v);
						}
					}
				});

		// A back press or an outside touch cancels the dialog, and the listener then runs with a
		// null view. Callers must check the view argument before using it.
		OnCancelListener cancelListener = new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (btnOnClickListener != null) {
					btnOnClickListener.onClick(null);
				}
			}
		};
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
	}
	
	
}
