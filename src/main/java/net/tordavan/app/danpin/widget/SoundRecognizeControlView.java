/*
 * A panel for the speech screen that inflates a layout with a ViewFlipper, fifteen bar views, a
 * text line, a close icon and a try-again button. start, stop and soundControlView each animate
 * every bar from its last target scale to a new one, while the isStop flag decides whether volume
 * updates move the bars. changeView picks the flipper page and shows try-again only on pages 2 and
 * 3; clicks on close or try-again adjust the bars and then reach the CallBack.
 */
package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.utils.AnimationHelper;

public class SoundRecognizeControlView extends RelativeLayout  {
	public interface CallBack{
		public void tryAgain();
		public void close();
	}
	Context context;
	public CallBack mCallBack;
    public
    SoundRecognizeControlView(Context context, CallBack callBack) {
	    super(context);
	    this.context = context;
	    this.mCallBack = callBack;
        initInflater();
    }

	public
	SoundRecognizeControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initInflater();
	}
	
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size is taken straight from the specs, so the panel fills whatever space
		// the parent offers regardless of its content.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
	}
	public
	SoundRecognizeControlView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initInflater();
	}
	ViewFlipper vfliapper;
	ImageView close;
	Button tryAgain;
	List<View>list;
	TextView text;
	private void initInflater(){
		View inflate = LayoutInflater.from(context).inflate(R.layout.dp_activity_sound_recognize, null);
		main = inflate ;
		vfliapper= (ViewFlipper) inflate.findViewById(R.id.viewFlipper);
		close= (ImageView) inflate.findViewById(R.id.close);
		tryAgain= (Button) inflate.findViewById(R.id.tryAgain);
		list=new ArrayList<View>();
		// The bars are added in order, so index i here matches index i in oldlist and newlist.
		list.add(inflate.findViewById(R.id.img_1));
		list.add(inflate.findViewById(R.id.img_2));
		list.add(inflate.findViewById(R.id.img_3));
		list.add(inflate.findViewById(R.id.img_4));
		list.add(inflate.findViewById(R.id.img_5));
		list.add(inflate.findViewById(R.id.img_6));
		list.add(inflate.findViewById(R.id.img_7));
		list.add(inflate.findViewById(R.id.img_8));
		list.add(inflate.findViewById(R.id.img_9));
		list.add(inflate.findViewById(R.id.img_10));
		list.add(inflate.findViewById(R.id.img_11));
		list.add(inflate.findViewById(R.id.img_12));
		list.add(inflate.findViewById(R.id.img_13));
		list.add(inflate.findViewById(R.id.img_14));
		list.add(inflate.findViewById(R.id.img_15));
		for (float old : newlist) {
		}
		// The panel starts stopped, so volume updates are ignored until start is called.
		isStop = true;
		text= (TextView) inflate.findViewById(R.id.text);
		close.setOnClickListener(mOnClickListener );
		inflate.findViewById(R.id.tryAgain).setOnClickListener(mOnClickListener );
		addView(inflate);
		setBackgroundColor(Color.parseColor("#550000"));
	}
	/**
	 * Per-bar scales: oldlist holds where each bar's last animation began and newlist where it
	 * ends, and the next animation starts from newlist.
	 */
	float[]oldlist=new float[15];
	float[]newlist=new float[15];
	boolean isStop;
	public void stop(){
		isStop=true;
		for (int i = 0; i < 15; i++) {
			oldlist[i]=newlist[i];
			newlist[i]=1;
			AnimationHelper.soundAnimator( list.get(i), 150, oldlist[i],newlist[i]);
		}
	}
	public void start(){
		isStop=false;
		for (int i = 0; i < 15; i++) {
			oldlist[i]=newlist[i];
			newlist[i]=1;
			AnimationHelper.soundAnimator( list.get(i), 150, oldlist[i],newlist[i]);
		}
	}
	public void setText(String text){
		if(this.text!=null){
			this.text.setText(text);
		}
	}
	View main;
	int step=0;
	public int getStep() {
		return step;
	}
	/**
	 * a is the flipper child index; SoundRecognizeView uses 0 while listening, 1 while waiting, 2
	 * for failure and 3 for success, so try-again appears only after an outcome.
	 */
	public void changeView(int a) {
		vfliapper.setDisplayedChild(a);
		if(a==2||a==3){
			tryAgain.setVisibility(View.VISIBLE);
		}else{
			tryAgain.setVisibility(View.GONE);
		}
	}
	public void soundControlView(int volume){
		if(isStop){
			return ;
		}
		for (int i = 0; i < 15; i++) {
			oldlist[i]=newlist[i];
			// Math.random is in [0, 1), so each target lies in [1, 1 + volume/5); with volume 10 a
			// bar scales up to just under 3.
			newlist[i]=(float) (1+Math.random()*volume/5);
			AnimationHelper.soundAnimator( list.get(i), 150, oldlist[i],newlist[i]);
		}
	}
	private	OnClickListener mOnClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
            switch (id) {
                case R.id.close:
                    stop();
                    // The callback is null when the view was built from XML, so it is checked
                    // before use.
                    if(mCallBack!=null){
                        mCallBack.close();
                    }
                    break;
                case R.id.tryAgain:
                    start();
                    if(mCallBack!=null){
                        mCallBack.tryAgain();
                    }
                    break;
            }
		}
		};
}
