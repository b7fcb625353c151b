/*
 * Builds a full-window confirmation dialog from one inflated layout. Setters and preset config
 * methods fill in its title, message lines, number field, inputs and buttons. Each constructor
 * runs init, which sizes the window, inflates the layout and looks up the views, so setters can be
 * called right after construction. Each setter returns this, which lets the presets chain them.
 * The presets differ in whether the right button's wrapper dismisses after running the caller's
 * listener. The static helpers create, configure and show a dialog in one call, always titled with
 * the warm-prompt string.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import net.tordavan.app.danpin.R;

public class DpConfirmDialog extends Dialog {

	private View contentView;

	private View.OnClickListener onClickListener;

	private TextView title_tv;

	private TextView message_tv;

	private TextView left_action;// 取消

	private TextView right_action;// 确定

	private EditText input_et;

	private EditText input_et2;

	private EditText input_et3;
	private EditText input_et4;

	private Context context;

	private TextView message_tv1;
	private TextView message_tv2;
	private TextView message_tv3;
	private TextView message_tv4;
	private TextView id;

	private TextView not_add;

	private LinearLayout linearLayout;

	public DpConfirmDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public DpConfirmDialog(Context context, int defStyle) {
		super(context, defStyle);
		init(context);
	}

	public DpConfirmDialog(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Returns the input's text, or an empty string when the layout has no view with that id and
	 * the lookup left the field null. The other getInput methods work the same way.
	 */
	public String getInput() {
		if (input_et != null) {
			return input_et.getText().toString();
		} else {
			return "";
		}
	}

	public String getInput3() {
		if (input_et3 != null) {
			return input_et3.getText().toString();
		} else {
			return "";
		}
	}

	public String getInput4() {
		if (input_et4 != null) {
			return input_et4.getText().toString();
		} else {
			return "";
		}
	}

	public String getInput2() {
		if (input_et2 != null) {
			return input_et2.getText().toString();
		} else {
			return "";
		}
	}

	/**
	 * Must finish before any setter runs, since every setter dereferences a view found here.
	 */
	private void init(Context context) {

		this.context = context;

		Window mWindow = getWindow();

		// Makes the dialog window fill the screen in both directions instead of wrapping its
		// content.
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		mWindow.setAttributes(lp);
		// By default, touching outside cancels the dialog. makeTextForCouseDialog and
		// makeTextForUpdateNetDialog turn this off again after configuring.
		this.setCanceledOnTouchOutside(true);

		contentView = View.inflate(context, R.layout.dp_confirm_dialog, null);
		// The findViewById calls below search the content view set here, so this step must come
		// first.
		this.setContentView(contentView);
		title_tv = (TextView) findViewById(R.id.title);
		message_tv = (TextView) findViewById(R.id.message);
		message_tv1 = (TextView) findViewById(R.id.message_1);
		message_tv2 = (TextView) findViewById(R.id.message_2);
		message_tv3 = (TextView) findViewById(R.id.message_3);
		message_tv4 = (TextView) findViewById(R.id.message_4);
		left_action = (TextView) findViewById(R.id.left);
		right_action = (TextView) findViewById(R.id.right);
		input_et = (EditText) findViewById(R.id.input);
		input_et2 = (EditText) findViewById(R.id.input2);
		input_et3 = (EditText) findViewById(R.id.input3);
		input_et4 = (EditText) findViewById(R.id.input4);
		id = (TextView) findViewById(R.id.num);
		not_add = (TextView) findViewById(R.id.not_add);
		linearLayout = (LinearLayout) findViewById(R.id.dialog_ll);
	}

	/**
	 * The listener runs on the right button, which reads "OK" and, as in config2, does not
	 * dismiss; the left button is left as it is.
	 */
	public Dialog config(String title, String message,
			View.OnClickListener onClickListener) {
		title_tv.setText(title);
		message_tv.setText(message);
		this.onClickListener = onClickListener;
		return setRight(R.string.ok, onClickListener);
	}

	/**
	 * Only sets the text; toggleNum decides whether the number label is visible.
	 */
	public DpConfirmDialog setNum(String text) {
		id.setText(text);
		return this;
	}

	public DpConfirmDialog setTitleText(String text) {
		title_tv.setText(text);
		return this;
	}

	public DpConfirmDialog setTitleText(int res) {
		title_tv.setText(res);
		return this;
	}

	public DpConfirmDialog setMessageText(String text) {
		message_tv.setText(text);
		return this;
	}

	public DpConfirmDialog setMessageText(int res) {
		message_tv.setText(res);
		return this;
	}

	/**
	 * Each of the four extra message views is made visible when it is filled. Unfilled ones keep
	 * the visibility the layout gives them.
	 */
	public DpConfirmDialog setMessageText1(String text) {
		message_tv1.setVisibility(View.VISIBLE);
		message_tv1.setText(text);
		return this;
	}

	public DpConfirmDialog setMessageText2(String text) {
		message_tv2.setVisibility(View.VISIBLE);
		message_tv2.setText(text);
		return this;
	}

	public DpConfirmDialog setMessageText3(String text) {
		message_tv3.setVisibility(View.VISIBLE);
		message_tv3.setText(text);
		return this;
	}
	public DpConfirmDialog setMessageText4(String text) {
		message_tv4.setVisibility(View.VISIBLE);
		message_tv4.setText(text);
		return this;
	}

	/**
	 * Replaces any earlier listener on the button; passing null leaves a click doing nothing.
	 */
	public DpConfirmDialog setLeft(String text, View.OnClickListener listener) {
		left_action.setText(text);
		left_action.setOnClickListener(listener);
		return this;
	}

	public DpConfirmDialog setLeft(int res, View.OnClickListener listener) {
		left_action.setText(res);
		left_action.setOnClickListener(listener);
		return this;
	}

	public DpConfirmDialog setRight(String text, View.OnClickListener listener) {
		right_action.setText(text);
		right_action.setOnClickListener(listener);
		return this;
	}

	/**
	 * Fills the separate not_add button, which config_notAdd shows in place of the dialog_ll
	 * container.
	 */
	public DpConfirmDialog setNot_add(String text, View.OnClickListener listener) {
		not_add.setText(text);
		not_add.setOnClickListener(listener);
		return this;
	}

	public DpConfirmDialog setRight(int res, View.OnClickListener listener) {
		right_action.setText(res);
		right_action.setOnClickListener(listener);
		return this;
	}

	/**
	 * GONE removes the input from the layout so it takes no space; VISIBLE restores it. The input3
	 * and input4 toggles behave the same way.
	 */
	public DpConfirmDialog toggleInput(boolean isShow) {
		if (isShow)
			input_et.setVisibility(View.VISIBLE);
		else
			input_et.setVisibility(View.GONE);
		return this;
	}

	public DpConfirmDialog toggleInput3(boolean isShow) {
		if (isShow)
			input_et3.setVisibility(View.VISIBLE);
		else
			input_et3.setVisibility(View.GONE);
		return this;
	}

	public DpConfirmDialog toggleInput4(boolean isShow) {
		if (isShow)
			input_et4.setVisibility(View.VISIBLE);
		else
			input_et4.setVisibility(View.GONE);
		return this;
	}

	/**
	 * The number label and the second input are always toggled together.
	 */
	public DpConfirmDialog toggleNum(boolean isShow) {
		if (isShow) {
			id.setVisibility(View.VISIBLE);
			input_et2.setVisibility(View.VISIBLE);

		} else {
			id.setVisibility(View.GONE);
			input_et2.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * Both listeners are attached as given, and neither button dismisses on its own, so the
	 * caller's listeners decide when the dialog closes.
	 */
	public DpConfirmDialog config(String titleText, String msgText,
			String leftText, String rightText,
			View.OnClickListener leftclickListener,
			View.OnClickListener rightclickListener) {
		return setTitleText(titleText).setMessageText(msgText)
				.setLeft(leftText, leftclickListener)
				.setRight(rightText, rightclickListener);
	}

	public DpConfirmDialog config(int titleText, int msgText, int leftText,
			int rightText, View.OnClickListener leftclickListener,
			View.OnClickListener rightclickListener) {
		return setTitleText(titleText).setMessageText(msgText)
				.setLeft(leftText, leftclickListener)
				.setRight(rightText, rightclickListener);
	}

	/**
	 * The left button shows the cancel string and only dismisses. The right wrapper runs the
	 * caller's listener and then dismisses, and it calls that listener without a null check.
	 */
	public DpConfirmDialog config(String titleText, String msgText,
			String rightText, final View.OnClickListener rightOnClickListener) {
		return setTitleText(titleText).setMessageText(msgText)
				.setLeft(context.getString(R.string.cancel),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismiss();
							}
						})
				.setRight(rightText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rightOnClickListener.onClick(v);
						dismiss();
					}
				});

	}

	/**
	 * Uses the same buttons as the four-argument config, plus four extra message lines. Each line
	 * is shown even when its text is empty.
	 */
	public DpConfirmDialog config3(String titleText, String msgText,
								   String msgText1,String msgText2,String msgText3,
								   String msgText4,
								   String rightText, final View.OnClickListener rightOnClickListener) {
		return setTitleText(titleText).setMessageText(msgText).setMessageText1(msgText1)
				.setMessageText2(msgText2).setMessageText3(msgText3).setMessageText4(msgText4)
				.setLeft(context.getString(R.string.cancel),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismiss();
							}
						})
				.setRight(rightText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rightOnClickListener.onClick(v);
						dismiss();
					}
				});

	}

	public DpConfirmDialog config2(String titleText, String rightText,
			final View.OnClickListener rightOnClickListener) {

		// GONE removes the message view so it takes no space.
		message_tv.setVisibility(View.GONE);
		// The right wrapper only forwards the click, so the dialog stays open until the listener
		// or the cancel button dismisses it.
		return setTitleText(titleText)
				.setLeft(context.getString(R.string.cancel),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismiss();
							}
						})
				.setRight(rightText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rightOnClickListener.onClick(v);

					}
				});

	}

	public DpConfirmDialog config(String titleText, String msgText, String ide,
			String rightText, final View.OnClickListener rightOnClickListener) {
		// Shows the number label and the second input, so getInput2 returns what was typed there.
		toggleNum(true);
		return setTitleText(titleText)
				.setMessageText(msgText)
				.setNum(ide)
				.setLeft(context.getString(R.string.cancel),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismiss();
							}
						})
				.setRight(rightText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// There is no dismiss here; the dialog stays open after the click unless
						// the listener closes it.
						rightOnClickListener.onClick(v);

					}
				});
	}

	public Dialog config_notAdd(String title, String message,
			String not_addText, final View.OnClickListener listener) {
		// Hides the dialog_ll container and shows not_add in its place. The listener must be
		// non-null, and the dialog stays open after the click.
		linearLayout.setVisibility(View.GONE);
		not_add.setVisibility(View.VISIBLE);
		return setTitleText(title).setMessageText(message)
				.setNot_add(not_addText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onClick(v);
					}
				});
	}

	public DpConfirmDialog configForCouseDialog(String title, String message,
			String leftText, final View.OnClickListener leftListener,
			String rightText, final View.OnClickListener rightListener) {

		// Both listeners may be null because of the checks. The left wrapper never dismisses; the
		// right one always dismisses after its listener.
		return this.setTitleText(title)
				.setMessageText(message)
				.setLeft(leftText, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (leftListener != null)
							leftListener.onClick(v);
					}
				})
				.setRight(rightText, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (rightListener != null)
							rightListener.onClick(v);
						dismiss();
					}
				});
	}

	public static void makeText(Context context, String title,
			String message, String rightText,
			final View.OnClickListener listener) {
		final DpConfirmDialog dialog = new DpConfirmDialog(context,
				R.style.confirm_dialog);

		// The title argument is not passed on, so the dialog is titled with the warm-prompt
		// string. Its right button dismisses after the listener runs.
		dialog.config(context.getString(R.string.warm_prompt), message,
				rightText, listener);

		dialog.show();
	}
	public static void makeText(Context context, String title, String message,
							   String msgText1,String msgText2,String msgText3,
							   String msgText4,
								String rightText,
								final View.OnClickListener listener) {
		final DpConfirmDialog dialog = new DpConfirmDialog(context,
				R.style.confirm_dialog);

		// As in the other makeText, the title argument is not used. config3 supplies a cancel
		// button and a right button that dismisses.
		dialog.config3(context.getString(R.string.warm_prompt), message,msgText1,
				msgText2,msgText3,msgText4,
				rightText, listener);

		dialog.show();
	}

	public static void makeTextForCouseDialog(Context context, String message,
			String leftText, final View.OnClickListener leftListener,
			String rightText, final View.OnClickListener rightListener) {
		final DpConfirmDialog dialog = new DpConfirmDialog(context,
				R.style.confirm_dialog);

		dialog.configForCouseDialog(
				context.getString(R.string.warm_prompt),
				message,
				leftText,
				leftListener, rightText, rightListener);

		// Runs after configuration and overrides init's setting, so touching outside no longer
		// closes this dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void makeTextForUpdateNetDialog(Context context,
			String message, String leftText, String rightText,
			final View.OnClickListener listener) {
		final DpConfirmDialog dialog = new DpConfirmDialog(context,
				R.style.confirm_dialog);

		// The left listener dismisses here because configForCouseDialog's left wrapper does not.
		// The right side dismisses after the listener through that wrapper.
		dialog.configForCouseDialog(context.getString(R.string.warm_prompt),
				message, leftText, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}, rightText, listener);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public DpConfirmDialog config(String title,
			final View.OnClickListener rightOnClickListener) {
		// INVISIBLE, unlike GONE, keeps the message's space in the layout.
		message_tv.setVisibility(View.INVISIBLE);
		// The right button shows the edit string and only forwards the click, so dismissing is
		// left to the listener.
		return setTitleText(title)
				.setLeft(context.getString(R.string.cancel),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismiss();
							}
						})
				.setRight(R.string.edit, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rightOnClickListener.onClick(v);
					}
				});

	}

	public DpConfirmDialog config(int title, int message,
			final View.OnClickListener rightOnClickListener) {
		// Title and message come from resources, and both button labels from two other string
		// resources. The left button dismisses; the right one only forwards the click.
		return setTitleText(title)
				.setMessageText(message)
				.setLeft(context.getString(R.string.maoyan_update_tip2),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismiss();
							}
						})
				.setRight(context.getString(R.string.maoyan_update_tip3),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								rightOnClickListener.onClick(v);

							}
						});

	}

}
