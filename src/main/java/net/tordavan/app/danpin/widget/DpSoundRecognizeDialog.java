/*
 * Shows a dialog holding a ViewFlipper of recognition stages; show(index) opens the dialog and
 * then selects which child is displayed. The close button forwards to the callback given to the
 * first constructor, and onClick never dismisses the dialog itself, so the callback decides what
 * happens next. setColor replaces the background that init sets, and getContentView gives callers
 * the inflated layout.
 */
package net.tordavan.app.danpin.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ViewFlipper;

import net.tordavan.app.danpin.R;

/**
 * 控制语音识别动画
 * 
 */
public class DpSoundRecognizeDialog extends Dialog implements View.OnClickListener {

	private Context context;
	callback mcallback;

	public DpSoundRecognizeDialog(Context context,callback mcallback) {
		super(context,R.style.confirm1_dialog);
		this.mcallback = mcallback;
		this.init(context);
	}

	/**
	 * This constructor leaves mcallback null, so the close button has no effect.
	 */
	public DpSoundRecognizeDialog(Context context, int style) {
		super(context, style);
		this.init(context);
	}

	ViewFlipper vfliapper;
	View contentView;
	private void init(Context context) {

		this.context = context;

		Window window = this.getWindow();

		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.alpha = (float)1.0;
		window.setAttributes(attributes);

		this.setCanceledOnTouchOutside(true);

		contentView = View.inflate(context, R.layout.dp_activity_sound_recognize, null);

		this.setContentView(contentView);
		vfliapper=(ViewFlipper) contentView.findViewById(R.id.viewFlipper);
		// setColor later overwrites this background on the same content view.
		contentView.setBackgroundColor(Color.parseColor("#00ffffff"));


		contentView.findViewById(R.id.close).setOnClickListener(this);

	}

	public void setColor(){
		contentView.setBackgroundColor(Color.parseColor("#30b880"));
	}


	public View getContentView(){
		return contentView;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.clear:
			break;
		case R.id.close:
			if (mcallback!=null)
			{
				mcallback.close();
			}
			break;
		default:
			break;
		}
	}

	public interface  callback
	{
		void close();
	}

	/**
	 * index must be a valid child position in the flipper; the dialog is shown first and the child
	 * is selected afterward.
	 */
	public void show(int index) {
		super.show();
		vfliapper.setDisplayedChild(index);
	}
}
