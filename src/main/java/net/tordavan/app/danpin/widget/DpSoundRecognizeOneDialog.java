/*
 * Runs one round of speech recognition inside a dialog. show(0) starts the recognizer; volume
 * callbacks animate fifteen image views; each non-final result is parsed to text and handed to the
 * RecogniazeDealCallback, which returns a command string. A ViewFlipper shows the stage: an error
 * or a result switches to child 1 at once, then a Handler shows child 2 (failure) or child 3
 * (success, with the command text) after two seconds and closes the dialog after three. Both the
 * timed close and a cancel stop and cancel the recognizer.
 */
package net.tordavan.app.danpin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.ui.devices.RecogniazeDealCallback;
import net.tordavan.app.danpin.utils.AnimationHelper;
import net.tordavan.app.danpin.utils.JsonParser;

/**
 * 控制语音识别动画
 * 
 */
public class DpSoundRecognizeOneDialog extends Dialog implements View.OnClickListener {

	private Context context;

	public DpSoundRecognizeOneDialog(Context context) {
		super(context, R.style.confirm_dialog);
		// The cast throws ClassCastException unless the context implements RecogniazeDealCallback;
		// the two-argument constructor leaves the callback null, and printResult then ignores
		// results.
		mrecogniazeDealCallback = (RecogniazeDealCallback) context;
		this.init(context);
	}

	public DpSoundRecognizeOneDialog(Context context, int style) {
		super(context, style);
		this.init(context);
	}

	ViewFlipper vfliapper;
	View contentView;
	TextView text;

	private void init(Context context) {

		this.context = context;


		Window window = this.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.gravity=Gravity.CENTER;
		window.setAttributes(attributes);

		this.setCanceledOnTouchOutside(true);

		contentView = View.inflate(context, R.layout.dp_dialog_sound_recognize_one, null);

		this.setContentView(contentView);
		text = (TextView) contentView.findViewById(R.id.text);
		vfliapper = (ViewFlipper) contentView
				.findViewById(R.id.viewFlipper);

		// One recognizer is created per dialog and reused by every show(0).
		mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
		list = new ArrayList<View>();


		// The fifteen views take indexes 0 to 14, matching oldlist, newlist and the loop in
		// soundControlView.
		list.add(contentView.findViewById(R.id.img_1));
		list.add(contentView.findViewById(R.id.img_2));
		list.add(contentView.findViewById(R.id.img_3));
		list.add(contentView.findViewById(R.id.img_4));
		list.add(contentView.findViewById(R.id.img_5));
		list.add(contentView.findViewById(R.id.img_6));
		list.add(contentView.findViewById(R.id.img_7));
		list.add(contentView.findViewById(R.id.img_8));
		list.add(contentView.findViewById(R.id.img_9));
		list.add(contentView.findViewById(R.id.img_10));
		list.add(contentView.findViewById(R.id.img_11));
		list.add(contentView.findViewById(R.id.img_12));
		list.add(contentView.findViewById(R.id.img_13));
		list.add(contentView.findViewById(R.id.img_14));
		list.add(contentView.findViewById(R.id.img_15));
		for (float i:newlist ) {
		}

		// Cancel, from the back key or an outside touch, stops the recognizer; closeRunnable
		// repeats this itself because dismiss does not fire the cancel listener.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if( null != mIat ){
					// 退出时释放连接
					mIat.cancel();
					mIat.stopListening();
				}
			}
		});
	}
	/**
	 * These arrays hold the previous and current scale of each view, so each animation starts
	 * where the last one ended.
	 */
	float[] oldlist = new float[15];
	float[] newlist = new float[15];


	RecogniazeDealCallback mrecogniazeDealCallback;

	private SpeechRecognizer mIat;// 语音识别器
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			System.out.println("code::::::"+ code);
		}
	};

	List<View> list;
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			System.out.println("onBeginOfSpeech");
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onError(SpeechError arg0) {
			System.out.println("SpeechError"+ arg0);
			// Pending runnables are cleared first so only one result-and-close pair is ever
			// scheduled; each new event restarts the two-second and three-second timers.
			mHandler.removeCallbacks(failRunnable);
			mHandler.removeCallbacks(successRunnable);
			mHandler.removeCallbacks(closeRunnable);
			mHandler.postDelayed(failRunnable,2000);
			mHandler.postDelayed(closeRunnable,3000);
			changeView(1);
		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Only results with isLast false are parsed.
			if (!isLast){
				printResult(results);
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] arg1) {
			System.out.println("volume"+volume);
			soundControlView(volume);
		}
	};



	Handler mHandler = new Handler();
	Runnable successRunnable = new Runnable() {
		@Override
		public void run() {
			changeView(3);
			text.setText(cmd);
		}
	};

	Runnable failRunnable= new Runnable() {
		@Override
		public void run() {
			changeView(2);

		}
	};
	Runnable closeRunnable= new Runnable() {
		@Override
		public void run() {
			// cmd is cleared so the next round cannot show a stale command.
			cmd="";
			dismiss();
			if( null != mIat ){
				// 退出时释放连接
				mIat.cancel();
				mIat.stopListening();
			}
		}
	};
	public void show(int index) {
		super.show();
		// Only index 0 starts listening; any other index just opens the dialog on that flipper
		// child.
		if(index==0) {
			mIat.startListening(mRecognizerListener);
		}
		vfliapper.setDisplayedChild(index);
	}
	public void changeView(int index){
		vfliapper.setDisplayedChild(index);
	}
	/**
	 * Volume is raised to at least 1, and each view gets a random scale in [1, 1 + volume/5):
	 * volume 10 gives a range from 1 up to 3, and volume 0 becomes 1, giving a range from 1 up to
	 * 1.2.
	 */
	private void soundControlView(int volume){
		if (volume<1){
			volume = 1;
		}
		for(int i = 0;i<15;i++){
			oldlist[i] = newlist[i];
			newlist[i] = (float) (1+Math.random()*volume/5);
			AnimationHelper.soundAnimator(list.get(i),500,oldlist[i],newlist[i]);
		}
	}
	private void printResult(RecognizerResult results) {
		// This local text, the parsed recognition string, shadows the text view field.
		String text = JsonParser.parseIatResult(results.getResultString());
		System.out.println("text::::::::"+text);

		if ( mrecogniazeDealCallback != null){
     	// An empty or null command counts as a failure.
     	cmd = mrecogniazeDealCallback.resutlDeal(text);
			if (TextUtils.isEmpty(cmd)){
				mHandler.removeCallbacks(failRunnable);
				mHandler.removeCallbacks(successRunnable);
				mHandler.removeCallbacks(closeRunnable);
				mHandler.postDelayed(failRunnable, 2000);
				mHandler.postDelayed(closeRunnable,3000);
				changeView(1);
			} else {
				mHandler.removeCallbacks(failRunnable);
				mHandler.removeCallbacks(successRunnable);
				mHandler.removeCallbacks(closeRunnable);
				mHandler.postDelayed(successRunnable, 2000);
				mHandler.postDelayed(closeRunnable,3000);
				changeView(1);
			}
		}
	}
	String cmd;


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.clear:
			break;
		case R.id.close:
			break;
		default:
			break;
		}
	}
}
