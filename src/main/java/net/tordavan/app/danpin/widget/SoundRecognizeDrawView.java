/*
 * A full-size view that shows a bitmap only inside a movable circle and animates that circle's
 * radius. The user drags the circle, and releasing it grows the radius in fixed ticks on a Handler
 * until it passes MaxR; startRoomOut instead moves the circle back to a side edge and shrinks it
 * to its starting size. The Callback is told when each animation ends.
 */
package net.tordavan.app.danpin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.tordavan.app.danpin.utils.Func;
import net.tordavan.app.danpin.utils.ScreenUtils;

/**
 * 控制圆形和边缘的缩放
 */
public class SoundRecognizeDrawView extends View{
	/**
	 * roomInfinish fires when the radius reaches MaxR, roomOutfinish when it is back at default_R.
	 */
	interface Callback{
		public void roomInfinish();
		public void roomOutfinish();
	}
	Callback mcallback;
	Context mContext;
	Bitmap mBitMap;
	private int	r;
	private int d;
	private float Rx;
	private float Ry;
	int MaxR;
	private int duration=100;
	private int default_R;
	int stepTime;
	private int x;
	private int y;
	boolean roomIn;
	int step;
	private int w,h;
	private int dlt=5;
	public SoundRecognizeDrawView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }
	public SoundRecognizeDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	public SoundRecognizeDrawView(Context context,Callback callback) {
		super(context);
		this.mContext=context;
		this.mcallback=callback;
		// The circle starts at a 30 dp radius, centred on the left edge and 80 dp plus one radius
		// from the top.
		default_R=Func.Dp2Px(context,30);
		r=Func.Dp2Px(context, 30);
		d=2*r;
		duration=100;
		stepTime=20;
		x=0;
		y=Func.Dp2Px(context, 80)+default_R;
		w=ScreenUtils.GetScreenHeightPx((Activity) context);
		h=ScreenUtils.GetScreenHeightPx((Activity) context);
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(mBitMap!=null){
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.parseColor("#FFFFFF"));
			// MULTIPLY gives a result alpha equal to source alpha times destination alpha, so the
			// bitmap survives only where the white circle was drawn.
			canvas.drawCircle(x, y, r, mPaint);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
			canvas.drawBitmap(mBitMap, 0, 0, mPaint);
		}
	}
	public void setBitmap(Bitmap mBitMap){
		this.mBitMap=mBitMap;
		w=mBitMap.getWidth();
		h=mBitMap.getHeight();
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - x) > dlt|| Math.abs(event.getY() - y)>dlt) {
				x = (int) event.getX();
				y = (int) event.getY();
				invalidate();
				}
			break;
		// 松开就启动动画
		case MotionEvent.ACTION_UP:
			x = (int) event.getX();
			y = (int) event.getY();
			invalidate();
				startRoomIn();
				break;
		// Returning whether the touch hit the circle decides if this view takes the gesture, and
		// so whether the MOVE and UP cases ever run.
		case MotionEvent.ACTION_DOWN:
				return isTouch(event.getX(),event.getY());
			}
		return super.onTouchEvent(event);
	}
	/**
	 * 判断触点是否处在圆上边
	 * @param ex
	 * @param ey
	 */
	private boolean isTouch(float ex,float ey){
		// The test uses the square of side 2 * default_R around the centre, so touches in its
		// corners outside the circle also count.
		if(x-default_R<ex&&ex<x+default_R&&y-default_R<ey&&ey<y+default_R){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 向外调整
	 */
	public void roomOutDeal(){
		if(x<w/2){
			x=0;
		}else{
			x=w;
		}
		y=Func.Dp2Px(mContext, 80)+default_R;
	}
	/**
	 * 变大的动画
	 */
	public void startRoomIn(){
		updateRoomInScale();
		roomIn=true;
		// Each tick adds step so growth takes about duration / stepTime ticks: with MaxR 1797, r
		// 90 and the defaults, (1797 - 90) * 20 / 100 = 341 px, and r passes MaxR on the sixth
		// tick.
		step= (MaxR-r)*stepTime/duration;
		mHandler.postDelayed(mrun, stepTime);
	}
	/**
	 * 变小的动画
	 */
	public void startRoomOut(){
		roomOutDeal();
		updateRoomInScale();
		roomIn=false;
		step= (MaxR-default_R)*stepTime/duration;
		mHandler.postDelayed(mrun, stepTime);
	}
	Handler mHandler=new Handler();
	Runnable mrun=new Runnable() {
		@Override
		public void run() {
			if(roomIn){
				if(r<MaxR){
					r=r+step;
					invalidate();
					mHandler.postDelayed(mrun, stepTime);
				}else{
					if(mcallback!=null){
						mcallback.roomInfinish();
					}
				}
			}else{
				// Shrinking clamps at default_R so the circle ends exactly at its starting size
				// before roomOutfinish fires.
				if(r>default_R){
					r=r-step;
					if(r<default_R){
						r=default_R;
					}
					invalidate();
					mHandler.postDelayed(mrun, stepTime);
				}else{
					if(mcallback!=null){
						mcallback.roomOutfinish();
					}
				}
			}
		}
	};
	 public void updateRoomInScale(){
		 // Per axis the larger of x + default_R and w - x - default_R is taken: with x 0, y 330,
		 // default_R 90, w 1080 and h 1920, max is 990, max2 is 1500 and MaxR is 1797.
		 int max=Math.max(x+default_R,w-x-default_R);
		 int max2=Math.max(y+default_R,h-y-default_R);
		 MaxR=(int) Math.sqrt(max*max+max2*max2);
	}
	
}
