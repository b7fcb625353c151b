/*
 * A full-screen overlay that drives voice recognition with iFlytek's SpeechRecognizer. Built from
 * code, it adds itself to the activity's decor view and stacks a SoundRecognizeDrawView circle
 * above a hidden SoundRecognizeControlView panel. Releasing the circle grows it over the screen,
 * after which the panel appears and listening starts; results go to the activity's
 * RecogniazeDealCallback, and the panel's flipper shows the outcome two seconds later. Closing
 * snapshots the panel into the circle and shrinks it away.
 */
package net.tordavan.app.danpin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import net.tordavan.app.danpin.ui.devices.RecogniazeDealCallback;
import net.tordavan.app.danpin.utils.JsonParser;

/**
 * 语音识别view
 */
public class SoundRecognizeView extends FrameLayout {
    /**
     * The instance is not kept because the constructor attaches it to the decor view itself.
     */
    public static void init(Context context){
        new SoundRecognizeView(context);
    }
    private Activity _activity;
    private boolean mAttachToDecor;
    RecogniazeDealCallback mrecogniazeDealCallback;
    /**
     * The context must be an Activity that implements RecogniazeDealCallback, or the casts throw
     * ClassCastException.
     */
    public SoundRecognizeView(Context context) {
        super(context);
        this._activity = (Activity) context;
        this.mAttachToDecor = true;
        this.mrecogniazeDealCallback=(RecogniazeDealCallback) _activity;
        init();
    }
    public SoundRecognizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this._activity = (Activity) context;
        init();
    }
    public SoundRecognizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this._activity = (Activity) context;
        init();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    SoundRecognizeControlView mSoundRecognizeControlView;
    SoundRecognizeDrawView mSoundRecognizeDrawView;

    private void init() {
        mSoundRecognizeControlView = new SoundRecognizeControlView(_activity, new SoundRecognizeControlView.CallBack() {
            @Override
            public void tryAgain() {
                mSoundRecognizeControlView.changeView(0);
                // getStep returns the panel's step, which starts at 0, so listening restarts here.
                if(mSoundRecognizeControlView.getStep()==0){
                    mIat.startListening(mRecognizerListener);
                }
            }
            @Override
            public void close() {
                if(mIat!=null){
                    mIat.stopListening();
                    mIat.cancel();
                }
                mSoundRecognizeControlView.setVisibility(View.GONE);
                // The drawing cache enabled below gives a snapshot of the panel, so the shrinking
                // circle shows the panel's last look.
                mSoundRecognizeDrawView.setBitmap(mSoundRecognizeControlView.getDrawingCache());
                mSoundRecognizeDrawView.setVisibility(View.VISIBLE);
                mSoundRecognizeDrawView.startRoomOut();
            }
        });
        mSoundRecognizeControlView.setDrawingCacheEnabled(true);
        mSoundRecognizeDrawView = new SoundRecognizeDrawView(_activity, new SoundRecognizeDrawView.Callback() {
            @Override
            public void roomOutfinish() {
                enableOtherViewTouch();
            }

            @Override
            public void roomInfinish() {
                // Once the circle covers the screen, the overlay starts swallowing touches and the
                // real panel replaces the circle.
                disenableOtherViewTouch();
                mSoundRecognizeControlView.start();
                mSoundRecognizeControlView.changeView(0);
                mSoundRecognizeControlView.setVisibility(View.VISIBLE);
                mSoundRecognizeDrawView.setVisibility(View.GONE);
                if(mSoundRecognizeControlView.getStep()==0){
                    mIat.startListening(mRecognizerListener);
                }
            }
        });
        mSoundRecognizeControlView.setVisibility(View.GONE);
        // Deferred so layout has had a chance to give the view a size; Bitmap.createBitmap throws
        // if width or height is zero.
        mSoundRecognizeControlView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap mBitMap= Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                mBitMap.eraseColor(Color.parseColor("#ff30B880"));
                mSoundRecognizeDrawView.setBitmap(mBitMap);
            }
        }, 20);
        FrameLayout decorView = (FrameLayout) _activity.getWindow().getDecorView();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        // The draw view is added last, so it draws above the panel and gets touches first.
        addView(mSoundRecognizeControlView);
        addView(mSoundRecognizeDrawView);
        // When created from code, sits on top of the whole window content; when inflated, the
        // inflater adds it to its parent.
        if (mAttachToDecor) {
            decorView.addView(this);
        }

        // 初始化识别对象
        mIat=SpeechRecognizer.createRecognizer(_activity,mInitListener);
    }

    //初始化监听器
    private InitListener mInitListener = new InitListener(){
        @Override
        public void onInit(int arg0) {
            System.out.println("code::::::"+arg0);
        }
    };
    boolean isShow;
    private void enableOtherViewTouch() {
        isShow = false;
    }

    private void disenableOtherViewTouch() {
        isShow = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the panel is shown, touches no child handled are consumed so views under the
        // overlay never get them.
        return super.onTouchEvent(event) || isShow;
    }
    String text;
    String cmd;
    //识别监听器
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            System.out.println("onBeginOfSpeech");
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Only partial results are parsed; the result flagged as last is ignored.
            if(!isLast){
                printResult(results);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            System.out.println("volume"+volume);
            // The panel ignores this while it is stopped.
            mSoundRecognizeControlView.soundControlView(volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onError(SpeechError e) {
            System.out.println("SpeechError"+e);
            // Removing both pending runnables means only the latest outcome is shown; page 1 stays
            // for two seconds before the failure page.
            mHandler.removeCallbacks(failRunnable);
            mHandler.removeCallbacks(successRunnable);
            mHandler.postDelayed(failRunnable, 2000);
            mSoundRecognizeControlView.changeView(1);
        }
    };
    private SpeechRecognizer mIat;
    Handler mHandler = new Handler();
    Runnable successRunnable=new Runnable() {
        @Override
        public void run() {
            // cmd is what the activity returned for the last parsed result.
            mSoundRecognizeControlView.setText(cmd);
            mSoundRecognizeControlView.changeView(3);
        }
    };
    Runnable failRunnable=new Runnable() {
        @Override
        public void run() {
            mSoundRecognizeControlView.changeView(2);

        }
    };
    /**
     * Parses the recognizer JSON into text and lets the activity map it to a command; an empty
     * command leads to the failure page, anything else to the success page, each after two seconds
     * on page 1. Without a callback nothing changes on screen.
     */
    private void printResult(RecognizerResult results) {
        text = JsonParser.parseIatResult(results.getResultString());
        System.out.println("text::::::::"+text);
        if(mrecogniazeDealCallback!=null){
            cmd = mrecogniazeDealCallback.resutlDeal(text);
            if(TextUtils.isEmpty(cmd)){
                mHandler.removeCallbacks(failRunnable);
                mHandler.removeCallbacks(successRunnable);
                mHandler.postDelayed(failRunnable, 2000);
                mSoundRecognizeControlView.changeView(1);
            }else{
                mHandler.removeCallbacks(failRunnable);
                mHandler.removeCallbacks(successRunnable);
                mHandler.postDelayed(successRunnable, 2000);
                mSoundRecognizeControlView.changeView(1);
            }
        }

    }
}
