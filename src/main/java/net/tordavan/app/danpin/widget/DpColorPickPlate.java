/*
 * Draws a color plate bitmap centered horizontally in a strip as wide as the screen, puts a
 * dropper bitmap on it, moves the dropper with touches and reports the plate pixel under it. init
 * fixes all sizes and offsets once from the screen width and the two bitmaps, and onMeasure
 * reports exactly those. onTouchEvent first lets isTouchValid update the dropper position x, y,
 * then samples plateBitmap there and either redraws or, on release, calls the listener. onDraw
 * reads the same x, y, so touch handling and drawing share that position.
 */
package net.tordavan.app.danpin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.utils.ScreenUtils;

public class DpColorPickPlate extends FrameLayout {

	private Bitmap pickUp;

	private int pickUpWidth, pickUpHeight;

	private int viewWidth;

	private int viewHeight;

	private Paint paint, platepaint;

	private Bitmap plateBitmap;

	private double xoffset;

	private double yoffset;

	private int plateWidth, plateHeight;

	public static interface OnPickColorListener {
		void onPickColor(int R, int G, int B);
	}

	private OnPickColorListener onPickColorListener;

	public DpColorPickPlate(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DpColorPickPlate(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The context is cast to Activity, so the view must be created with an Activity context.
	 */
	private void init(Context context) {

		// A FrameLayout skips onDraw unless asked to draw, and the plate and picker are drawn there.
		setWillNotDraw(false);
		paint = new Paint();

		// 取得总宽
		viewWidth = ScreenUtils.GetScreenWidthPx((Activity) context);
		// 滴管
		pickUp = ((BitmapDrawable) context.getResources().getDrawable(
				R.drawable.dp_geeker_light_color_pick)).getBitmap();
		// 滴管宽高
		pickUpWidth = pickUp.getWidth();
		pickUpHeight = pickUp.getHeight();

		// 调色盘
		BitmapDrawable plate = (BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.dp_geeker_light_color_plate);
		platepaint = plate.getPaint();
		plateBitmap = plate.getBitmap();

		// 调色盘宽高
		plateWidth = plateBitmap.getWidth();
		plateHeight = plateBitmap.getHeight();

		// 调色盘左，上位置
		yoffset = ScreenUtils.dpToPxInt(context, 15);
		// The height leaves yoffset of padding above and below the plate: a 300 px plate with 30
		// px of offset gives 30 + 30 + 300 = 360.
		viewHeight = (int) Math.round(yoffset * 2 + plateHeight);
		// The subtraction and halving are integer math, so the left edge rounds down: a width of
		// 1080 and a plate of 601 give 239.
		xoffset = (viewWidth - plateWidth) / 2;

		// 调色盘大半径
		bigR = plateWidth / 2 - 14;

		// 当前位置
		x = (int) Math.round(plateWidth / 2 + xoffset);
		y = (int) Math.round(plateWidth / 2 + yoffset);

		// The starting dropper position also becomes the fixed center of the circle the dropper
		// may move in.
		center = new Point(x, y);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's measure specs and always reports the size computed in init.
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Centers the dropper bitmap on the tracked point (x, y).
		int offsetx = x - pickUpWidth / 2;
		int offsety = y - pickUpHeight / 2;

		canvas.drawBitmap(plateBitmap, (int) Math.round(xoffset),
				(int) Math.round(yoffset), platepaint);
		canvas.drawBitmap(pickUp, offsetx, offsety, paint);
	}

	public Point center;

	private int x, y;

	/**
	 * This is the radius of the movement circle, 14 px inside half the plate width. Touches beyond
	 * it are pulled onto the circle.
	 */
	private double bigR;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float nx = event.getX();
		float ny = event.getY();

		// Updates x and y before any color is read, so the sample and the next draw both use the
		// clamped position.
		isTouchValid(event);

		if (onPickColorListener != null) {

			// Converts view coordinates to plate bitmap coordinates: a dropper at (xoffset + 40,
			// yoffset + 25) samples pixel (40, 25).
			int X = (int) Math.round(Math.abs(x - xoffset));
			int Y = (int) Math.round(Math.abs(y - yoffset));

			// Keeps the sample inside the bitmap so getPixel does not throw near the right or
			// bottom edge.
			X = Math.min(plateWidth - 2, X);
			Y = Math.min(plateHeight - 2, Y);

			int pixel = plateBitmap.getPixel(X, Y);

			// 获取颜色RGB值
			int redValue = Color.red(pixel);
			int blueValue = Color.blue(pixel);
			int greenValue = Color.green(pixel);

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				postInvalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				postInvalidate();
				break;
			case MotionEvent.ACTION_UP:
				// Runs only when the finger lifts. The values are passed in red, green, blue order
				// to match the interface.
				onPickColorListener.onPickColor(redValue, greenValue, blueValue);
				break;
			}
		}
		// Consuming every event, ACTION_DOWN included, keeps MOVE and UP coming to this view.
		return true;
	}

	// Moves the picker to the touch point, or onto the plate's edge when the touch lies outside it
	private boolean isTouchValid(MotionEvent event) {
		boolean isValid;

		int nx = (int) event.getX();
		int ny = (int) event.getY();

		float deltaX = Math.abs(nx - center.x);
		float deltaY = Math.abs(ny - center.y);

		double r = Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));

		isValid = r < bigR;

		if (isValid) {
			x = nx;
			y = ny;
		} else {
			// Outside the circle, deltaX and deltaY are absolute values, so atan gives a
			// first-quadrant angle. A deltaX of zero makes the float division infinite and the
			// angle π/2.
			double tanValue = deltaY / deltaX;
			double tangle = Math.atan(tanValue);
			tangle = tangle < 1E-9 ? 0 : tangle;
			// A touch left of the center mirrors the angle across the vertical axis, and a touch
			// below it mirrors across the horizontal axis. This gives a full 0 to 2π direction
			// with y pointing up.
			tangle = nx < center.x ? Math.PI - tangle : tangle;
			tangle = ny > center.y ? Math.PI * 2 - tangle : tangle;
			x = (int) Math.round((bigR * Math.cos(tangle) + center.x));
			// Screen y grows downward, hence the subtraction. With center (100, 100), bigR 50 and
			// a touch at (160, 180), the angle is 2π − 0.927 and the dropper lands at (130, 140).
			y = (int) Math.round((center.y - bigR * Math.sin(tangle)));

		}

		return isValid;
	}

	public OnPickColorListener getOnPickColorListener() {
		return onPickColorListener;
	}

	public void setOnPickColorListener(OnPickColorListener onPickColorListener) {
		this.onPickColorListener = onPickColorListener;
	}
}
