/*
 * Draws a 270-degree gauge behind the TextView's own text: a thin outer arc, a thicker inner track
 * with a green filled part, a small centre circle and a needle rotated to the current value.
 * onDraw maps progress onto angles from 45 to 315 against progressMax, and it uses
 * interpolatorProgress instead while an animation is running. setProgress(float) stores the value,
 * shows it as text and requests a redraw. setProgress(float, true) starts a Timer that moves
 * progress one unit per tick on a background thread and posts each step through a Handler, so the
 * text update and redraw run on the looper of the thread that started the animation. progress and
 * interpolatorProgress are shared between the timer thread and drawing.
 */
package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 进度条TextView
 */

public class DpCircleProgressBar extends TextView {

    /**
     * These are only starting values; onDraw recomputes every size from the view width on each
     * draw.
     */
    private float arc1_width = 1;            // 圆的宽度
    private float arc2_width = 5;
    private float arc1_arc2_distance = 10;
    private float center_circle_width =1.5f;
    private float center_circle_radius = 3;
    private float arrow_width = 1;

    private Paint paint;


    private float progress;
    private int speed = 8;                  // 动画定时器的刷新间隔（毫秒）
    private int progressMax = 100;          // 设置最大进度值
    /**
     * Written by the animation task; onDraw uses it in place of progress only while it is above 0.
     */
    private int interpolatorProgress = -1;  // 插值器进度 ,-1表示插值器进程结束，正常进度


    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Kept so that starting a new animation cancels the previous timer first.
     */
    private Timer animTimer;                // 当前动画定时器

    public DpCircleProgressBar(Context context) {
        super(context);
        init(context);
    }

    public DpCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        setGravity(0x51);       // TextView 位于下方居中
        paint = new Paint();
    }


    /**
     * 设置最大进度
     * @param max
     */
    public void setMaxProgress(int max){
        // A non-positive max falls back to 100, which keeps the divisor in onDraw's angle
        // calculation from being zero.
        progressMax = max > 0 ? max : 100;
    }

    /**
     * 重写onDraw
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // getWidth() 控件的宽度
        // getHeight() 控件的高度
        float width  = getWidth();
        float height = getHeight();

        // 以下各部分尺寸按控件宽度计算
        arc1_width = 2f;
        arc2_width = width / 35f;
        arc1_arc2_distance = width / 18f;
        center_circle_width = width / 120f;
        center_circle_radius = width / 45f;

        arrow_width = 2;


        // s是进度对应的角度（插值器进行中时取插值器进度），sp是限制范围后的角度
        int s;
        if(interpolatorProgress > 0){
            // With progress 50 of max 100 this gives 45 + 0.5 * 270 = 180, the top of the gauge.
            s = (int)(45 + (interpolatorProgress * 1.0 / progressMax) * 270);
        }else {
            s = (int)(45 + (progress * 1.0 / progressMax) * 270);
        }
        // s的界限在45到315之间
        int sp = Math.min( Math.max(s,45) ,315);


        // 绘制不同部分的圆弧所在矩形
        RectF rf1 = new RectF( arc1_width, arc1_width, width - arc1_width, height - arc1_width);
        // rf1 is inset by its stroke width so the stroke isn't clipped at the view edge; rf2 is
        // inset further by the track width plus the gap, so the inner track sits inside the outer
        // arc.
        RectF rf2 = new RectF( arc2_width + arc1_arc2_distance, arc2_width + arc1_arc2_distance, width - arc2_width - arc1_arc2_distance, height - arc2_width - arc1_arc2_distance);

        // 绘制底层圆弧
        paint.setColor(Color.parseColor("#F3F3F3"));
        paint.setStrokeWidth(arc1_width);
        // Canvas angles run clockwise from 3 o'clock, so a start of 135 with a sweep of 270 leaves
        // a 90-degree opening at the bottom, where the bottom-centred text sits.
        canvas.drawArc(rf1, 135, 270, false, paint);

        // 绘制第二层
        paint.setStrokeWidth(arc2_width);
        canvas.drawArc(rf2, 135, 270, false, paint);
        paint.setColor(Color.parseColor("#30B880"));
        // The green sweep is sp - 45, from 0 to 270; for example sp = 180 fills 135 degrees, half
        // the track.
        canvas.drawArc(rf2, 135, sp-45, false, paint);


        paint.setColor(Color.parseColor("#30B880"));
        paint.setStrokeWidth(center_circle_width);
        // 绘制中间圆圈
        canvas.drawCircle(width/2f,height/2f, center_circle_radius, paint);


        canvas.save();
        // The needle is drawn pointing straight down and rotated clockwise by sp about the centre,
        // so at 45 it points to the arc start at lower left and at 315 to the arc end at lower
        // right; save/restore keeps the rotation off later drawing.
        canvas.rotate(sp, width/2f, height/2f);
        paint.setStrokeWidth(arrow_width);
        canvas.drawLine(width/2f, center_circle_radius + center_circle_width + width / 2f - 1, width/2f, width - arc1_width - arc1_arc2_distance - 2, paint);
        canvas.restore();
    }


    /**
     * 获取进度
     * @return
     */
    public float getProgress(){
        return this.progress;
    }

    /**
     * 设置进度,无动画效果
     * 函数会调用 postInvalidate()
     * @param progress
     */
    public void setProgress(float progress){
        this.progress = progress;
        this.setText(progress + "");
        // postInvalidate queues the redraw and can be called from any thread.
        postInvalidate();
    }

    /**
     * 设置进度,有动画效果
     * @param targetProgress 目标进度值
     * @param hasAnimation  是否有动画效果，true为有，false为没有
     */
    public void setProgress(final float targetProgress, boolean hasAnimation){
        if(hasAnimation){

            if(animTimer != null){
                animTimer.cancel();
            }
            // The starting value is captured so the fraction measures movement relative to where
            // this animation began, in either direction.
            final float startProgress = progress;
            final Timer timer = new Timer();
            animTimer = timer;
            // Created on the calling thread; each message reapplies the current progress there,
            // refreshing text and drawing, and the message's what value is not read.
            final Handler handler = new Handler(){
                @Override
                public void handleMessage(Message message) {
                    setProgress(getProgress());

                }
            };

            TimerTask task = new TimerTask() {
                @Override
                public void run() {

                    // Rounded values are compared, so for a target of 42.6 the animation stops
                    // once progress rounds to 43; progress then snaps to the exact target and
                    // interpolatorProgress goes back to -1.
                    if(Math.round(progress) == Math.round(targetProgress)){
                        progress = targetProgress;
                        interpolatorProgress = -1;
                        timer.cancel();
                    }else {
                        // 向目标进度逐步靠近
                        if (progress < targetProgress) {
                            progress ++;
                        } else {
                            progress --;
                        }
                        // 得到插值器处理后的进度值
                        float fraction = Math.min(1f, (progress - startProgress) / (targetProgress - startProgress));
                        interpolatorProgress = (int)(startProgress + interpolator.getInterpolation(fraction) * (targetProgress - startProgress));
                        // 通知主线程刷新显示
                        handler.sendEmptyMessage((int)progress);
                    }
                }
            };
            // The first tick comes after 400 ms and later ticks every speed (8) ms, one unit each,
            // so moving from 0 to 100 takes about 100 ticks, roughly 0.8 s plus the delay.
            timer.schedule(task,400,speed);
        }else{
            setProgress(targetProgress);
        }
    }

}
