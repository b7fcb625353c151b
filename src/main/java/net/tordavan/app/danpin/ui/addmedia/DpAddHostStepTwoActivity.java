/*
 * Runs the second step of adding a host device. Once the user acknowledges a prompt, it sends a
 * socket login with the xid extra, then runs a progress timer of about one minute with pulsing
 * wave animations while waiting for socket replies. onSuccess handles login, reply and dowdat
 * packets: a reply ends the connect phase, and dowdat packets start a download phase that finishes
 * when the packet number reaches the packet count. The shared handler carries both the progress
 * runnable and timeOutRun, and the failure screen shown depends on isDownloading when the timeout
 * fires. For the add type, the finish button then registers the host through the API and opens the
 * equipment editor.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.espressif.iot.esptouch.EsptouchAsyncTask;
import com.espressif.iot.esptouch_v2_0.EsptouchAsyncTask_V2_0;
import com.nineoldandroids.view.ViewHelper;

import java.io.FileNotFoundException;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpAddHardWareResult;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.utils.AnimationHelper;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.RoundProgressBar;

public class DpAddHostStepTwoActivity extends BaseActivity {

    /**
     * Length in milliseconds of one wave cycle; startWave also derives the stagger between the
     * three waves from it.
     */
    public static final int WAVE_DURATION = 2500;

    private ImageView success_iv;
    private TextView stateText_tv;
    private TextView progressTip_tv;
    private TextView tip_tv;
    private ImageView wave1;
    private ImageView wave2;
    private ImageView wave3;
    private RoundProgressBar progressBar;
    private Button cancel_btn;
    private Button finish_Btn;


    /**
     * Set by both failure screens, so the finish button, which then reads try again, closes this
     * screen instead of adding the host.
     */
    private boolean isTryAgain = false;
    /**
     * Read when progress reaches 100: false makes updateUIByProgress post timeOutRun, which shows
     * a failure screen.
     */
    private boolean isSuccess = false;
    /**
     * Each wave animator checks this at every repeat and cancels itself once it is false.
     */
    private boolean isShowWave;
    /**
     * True while dowdat packets are still arriving; it holds the progress below 100 and makes
     * timeOutRun show the download failure instead of the connect failure.
     */
    private boolean isDownloading = false;
    private boolean isLogin = false;
    String xid ;
    String type;
    String version;
    DpConfirmDialog dialog;
    boolean isNew = false;
    /**
     * isNew picks which smart-config task connect() starts.
     */
    boolean isAP = false;
	 EsptouchAsyncTask mEsptouchAsyncTask ;
	 EsptouchAsyncTask_V2_0 moldEsptouchAsyncTask;
	 private DpHardWare mDpHardWare;
	 /**
	  * Replaced by startConnectOrDownload and nulled in onDestroy; timeOutRun reads this field
	  * when it runs, so it always uses the current handler.
	  */
	 Handler handler = new Handler();
	 Runnable runnable;
	 Runnable timeOutRun = new Runnable() {
		
		@Override
		public void run() {
			// After onDestroy the handler is null, so a late call does nothing instead of updating
			// destroyed views.
			if(handler!=null){
				handler.removeCallbacks(this);
				handler.removeCallbacks(runnable);
				
				if(isDownloading){
					downloadFail();
				}else{
					connectFail();
				}
				
			}
		}
	};
	/**
	 * Reset by connect() and set by an ok reply; the shown code only prints it.
	 */
	boolean connent = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dp_activity_add_host_step_two);

        initView();
        xid = getIntent().getStringExtra("xid");
        type = getIntent().getStringExtra("type");
        version = getIntent().getStringExtra("version");
        dialog= new DpConfirmDialog(this,R.style.confirm_dialog);
        
        // Nothing is sent until the user presses this button; the login and the progress timer
        // both start from its click handler.
        dialog.config_notAdd(getString(R.string.warm_prompt), getString(R.string.host_add_tip3), getString(R.string.dialog_i_know), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reconnect();//连接主机 信息上传
                startConnectOrDownload();
            }
        });
        dialog.show();
        
        registerSocketBroadCast();
    }

    private void connectSuccess() {
        stateText_tv.setText(getString(R.string.connect_success));
        progressTip_tv.setText(getString(R.string.host_add_tip6));
        tip_tv.setText(getString(R.string.connect_success_tip2));

        isTryAgain = false;

        success_iv.setImageResource(R.drawable.dp_add_media_device_connect_success);
        AnimationHelper.getFadeInAnimator(success_iv).start();
        AnimationHelper.getFadeInAnimator(tip_tv).start();
        AnimationHelper.getFadeOutAnimator(cancel_btn).start();

        finish_Btn.setText(getString(R.string.finish));
        AnimationHelper.getFadeInAnimator(finish_Btn).start();
     
    }

 
    private void connectFail() {
        isShowWave = false;
        isTryAgain = true;


        success_iv.setImageResource(R.drawable.dp_add_media_device_connect_failure);
        AnimationHelper.getFadeInAnimator(success_iv).start();
        stateText_tv.setText(getString(R.string.connect_fail));
        tip_tv.setText(getString(R.string.host_add_tip7));
        progressTip_tv.setText(getString(R.string.connect_fail_tip2));
        AnimationHelper.getFadeInAnimator(tip_tv).start();
        AnimationHelper.getFadeOutAnimator(cancel_btn).start();
               
        finish_Btn.setText(getString(R.string.try_again));
        AnimationHelper.getFadeInAnimator(finish_Btn).start();
        // The field is reassigned so that onDestroy dismisses this newer dialog rather than the
        // first one.
        dialog = new DpConfirmDialog(_activity, R.style.confirm_dialog);
        dialog.config(getString(R.string.warm_prompt), getString(R.string.host_add_tip5), getString(R.string.no), getString(R.string.yes), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tip_tv.setText(getString(R.string.host_add_tip4));
				dialog.dismiss();
			}
		},new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tip_tv.setText(getString(R.string.ple_click_retry));
				dialog.dismiss();
			}
		});
        dialog.show();
        // Any running smart-config task is stopped and cleared, so onDestroy does not stop it a
        // second time.
        if(mEsptouchAsyncTask!=null){
        	System.out.println("clickCancel");
        	mEsptouchAsyncTask.stop();
            mEsptouchAsyncTask = null;
        }
        if(moldEsptouchAsyncTask!=null){
        	System.out.println("clickCancel");
        	moldEsptouchAsyncTask.stop();
            moldEsptouchAsyncTask = null;
        }
    }

    private void downloadSuccess() {
    	handler.removeCallbacks(timeOutRun);
    	handler.removeCallbacks(runnable);
        stateText_tv.setText(getString(R.string.downloaded_uccessfu));
        progressTip_tv.setText(getString(R.string.congratulations_downloaded_uccessfu));
        tip_tv.setText(getString(R.string.host_add_tip9));

        isTryAgain = false;

        success_iv.setImageResource(R.drawable.dp_add_media_device_connect_success);
        AnimationHelper.getFadeInAnimator(success_iv).start();
        AnimationHelper.getFadeInAnimator(tip_tv).start();
        AnimationHelper.getFadeOutAnimator(cancel_btn).start();
        finish_Btn.setText(getString(R.string.finish));
        AnimationHelper.getFadeInAnimator(finish_Btn).start();
    }

    private void downloadFail() {
        isShowWave = false;
        isTryAgain = true;

        success_iv.setImageResource(R.drawable.dp_add_media_device_connect_failure);
        AnimationHelper.getFadeInAnimator(success_iv).start();
        stateText_tv.setText(getString(R.string.download_failed));
        progressTip_tv.setText(getString(R.string.host_add_tip8));
        tip_tv.setText(getString(R.string.ple_try_again_download));
        // Asks the device control to open the socket again, so a retry can reuse it.
        ac.deviceControl.socketConnect();
        AnimationHelper.getFadeInAnimator(tip_tv).start();
        AnimationHelper.getFadeOutAnimator(cancel_btn).start();

        finish_Btn.setText(getString(R.string.try_again));
        AnimationHelper.getFadeInAnimator(finish_Btn).start();
    }

    private void startConnectOrDownload() {
        startWave();
        // A fresh handler is created here, and timeOutRun picks it up through the field.
        handler = new Handler();
		 runnable = new Runnable() {
		     @Override
		     public void run() {
		         
		    	 // The next value comes from the bar itself, so a jump made elsewhere, such as a
		    	 // forced 100, is not overwritten. The first post has no delay and gives 1, and 99
		    	 // more steps of 600 ms reach 100 after about 59.4 seconds.
		    	 int downloadOrConnectProgress = progressBar.getProgress() + 1;	
		    	 updateUIByProgress(downloadOrConnectProgress);
	                // Stops reposting at 100. If updateUIByProgress held the bar at 99, the
	                // computed value was still 100, so the timer stops here as well.
	                if (downloadOrConnectProgress < 100) {
	                    handler.postDelayed(this, 600);
	                }
	                // Only logs at the quarter marks; it does not change the flow.
	                if (downloadOrConnectProgress == 25 || downloadOrConnectProgress == 50 
	                		|| downloadOrConnectProgress == 75) {
	                	System.out.println("connent::::::::::"+connent+downloadOrConnectProgress);
	                }
	                
		     }
		 };
		 handler.postDelayed(runnable, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowWave = false;
        if (handler!= null) {
            // The callbacks are removed before the handler is dropped, so no queued runnable
            // touches views after destroy.
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(timeOutRun);
            handler = null;
        }
        if(dialog!=null){
        	dialog.dismiss();
        }
        
        if(mEsptouchAsyncTask!=null){
        	mEsptouchAsyncTask.stop();
            
        }
        if(moldEsptouchAsyncTask!=null){
        	moldEsptouchAsyncTask.stop();
            
        }
        
       ac.deviceControl.ClearXid();
        
    }
    @Override
    protected void onSuccess(ResultObj resultObj) {
    	super.onSuccess(resultObj);
    	System.out.println("onSuccess结果::::::::::::"+resultObj.getPackatStr());
		// Each branch matches one packet command, and getFirst gives that packet's first field,
		// compared with ok.
		if (ac.resultUtil.checkOneResult(resultObj, "login")) {
			if("ok".equals(ac.resultUtil.getFirst())){
				System.out.println("登录成功");
				isLogin=true;
				
			}else{
				System.out.println("登录失败");
				isLogin=false;
			}
		}else if (ac.resultUtil.checkOneResult(resultObj, "reply")){
			if("ok".equals(ac.resultUtil.getFirst())){
				System.out.println("连接成功");
				connent =true;
				// Only the add type treats an ok reply as the end of the process. For other types
				// the timer keeps running, so a later dowdat packet can switch the screen into the
				// download phase.
				if(type.equals("add")){
		            isSuccess = true;
					updateUIByProgress(100);
				}
                connectSuccess();
			}else{
				System.out.println("连接失败");
				isSuccess=false;
        		// Forcing 100 while isSuccess is false makes updateUIByProgress post timeOutRun at
        		// once, which shows connectFail, or downloadFail if a download had started.
        		updateUIByProgress(100);
		
			}
			
			
		}else if(ac.resultUtil.checkOneResult(resultObj,"dowdat")){
            	int packetCount = FDDataUtils.getInteger(resultObj.getPacketCount());
            	int packetNo = FDDataUtils.getInteger(resultObj.getPacketNo());
            	System.out.println("count:::::::"+packetCount +"no"+packetNo);
            	// For example, with a count of 5, packets 1 to 4 only restart the timeout, and
            	// packet 5 shows the download success screen.
            	if(packetCount==packetNo){
                	isSuccess = true;
                	isDownloading =false;
            		updateUIByProgress(100);
            		downloadSuccess();
            	
            	}else{
		            // Each non-final packet restarts a 10 second window. If the next packet does
		            // not arrive in time, timeOutRun shows the download failure.
		            handler.removeCallbacks(timeOutRun);
		        	handler.postDelayed(timeOutRun,10 * 1000);
		        	isDownloading = true;
            	}
            }
    	
    	
    }
    private void connect() {
	
		try {
			System.out.println("connect::::"+getIntent().getStringExtra("ssid"));
			connent =false;
			// isNew selects EsptouchAsyncTask, and otherwise EsptouchAsyncTask_V2_0. Both receive
			// the ssid and pwd intent extras, and any exception is only printed.
			if(isNew){
				
				
				mEsptouchAsyncTask = new EsptouchAsyncTask(this);
				mEsptouchAsyncTask.execute(getIntent().getStringExtra("ssid"),getIntent().getStringExtra("pwd"));
			}else{
				
				moldEsptouchAsyncTask = new EsptouchAsyncTask_V2_0(this);
				moldEsptouchAsyncTask.execute(getIntent().getStringExtra("ssid"),getIntent().getStringExtra("pwd"));
			}

			isDownloading = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

    }
    private void reconnect() {
    	// Sends the socket login with the xid extra; its answer arrives in onSuccess as a login
    	// packet.
    	ac.deviceControl.socketLogin(xid);
        
    }

    private void initView() {
        success_iv = (ImageView) findViewById(R.id.success);
        stateText_tv = (TextView) findViewById(R.id.stateText);
        progressTip_tv = (TextView) findViewById(R.id.progressTip);
        tip_tv = (TextView) findViewById(R.id.tip);
        wave1 = (ImageView) findViewById(R.id.wave1);
        wave2 = (ImageView) findViewById(R.id.wave2);
        wave3 = (ImageView) findViewById(R.id.wave3);

        progressBar = (RoundProgressBar) findViewById(R.id.progressBar);

        // Turns the round progress bar a quarter turn counterclockwise.
        ViewHelper.setRotation(progressBar, -90);

        cancel_btn = (Button) findViewById(R.id.cancel);
        finish_Btn = (Button) findViewById(R.id.finish);
    }

    private String getStateText(int progress) {
        // Shows the first 4 to 7 characters of the connecting text, so the shown text grows as the
        // progress moves. For example, progress 6 gives 6 % 4 = 2 in the caller and 6 characters
        // here. The string needs at least 7 characters, or substring throws.
        return getString(R.string.connecting).substring(0, Math.min(progress + 4, 7));
    }

    private void updateUIByProgress(int progress) {
        // Clamps the value, since callers may pass values above 100.
        if (progress > 100) {
            progress = 100;
        }

        // While a non-add download is in progress, 100 becomes 99, so the progress-end branch
        // below is skipped. The 10 second packet timeout then decides between success and failure.
        if (isDownloading && !type.equals("add") && progress == 100) {
            progress = 99;
        }

        progressBar.setProgress(progress);
        stateText_tv.setText(getStateText(progress % 4));

        // Reaching 100 stops the waves and the timer. Without a success, timeOutRun is queued at
        // once to show the matching failure screen.
        if (progress == 100) {
            isShowWave = false;
            handler.removeCallbacks(runnable);
            if (!isSuccess) {
                handler.post(timeOutRun);
            }
        }
    }

    private void reStart() {
        finish();
    }

    // 取消连接直接返回
    public void clickCancel(View view) {
        finish();
    }

    public void clickFinish(View view) {
        // After a failure this only closes the screen, and the user starts again from the previous
        // step.
        if (isTryAgain) {
            reStart();
        }
        else if(type.equals("add")){
        	addHost();
        }
        else {
        	finish();
        }
    }
    @Override
    public void onApiSuccess(DpResult dpResult, String tag) {
    	super.onApiSuccess(dpResult, tag);
    	if (dpResult.isOK()) {
    		if("addHost".equals(tag)){
    			// Only an add-hardware result for the addHost tag is handled; other tags are
    			// passed to the base class alone.
    			if(dpResult instanceof DpAddHardWareResult){
    				Log.i("wifi", dpResult.getStatus()+"=========ok=========="+dpResult.getError_code());
    				DpAddHardWareResult dpAddHardWareResult = (DpAddHardWareResult) dpResult;
    				 mDpHardWare = new DpHardWare();
    				 // The new hardware id and the xid are saved before the editor opens, and the
    				 // same id goes into the hardware object passed to it.
    				 ac.saveHardwareId(dpAddHardWareResult.getHardware_id());
    				 ac.saveXID(xid);
    				 mDpHardWare.setHardware_id(dpAddHardWareResult.getHardware_id());
    				 mDpHardWare.setIco_num("1");
    				 mDpHardWare.setTitle(getString(R.string.host));
    				 mDpHardWare.setSubtitle(getString(R.string.smarthost));
    				 mDpHardWare.setWifi_account(getIntent().getStringExtra("ssid"));
    				 mDpHardWare.setWifi_password(getIntent().getStringExtra("pwd"));
    				 Bundle bundle = new Bundle();
    		        bundle.putString("type", "addhardware");
    		        bundle.putSerializable("hardware", mDpHardWare);
    		        // Opens the equipment editor with request code 1000, passing the new hardware
    		        // as a serializable extra together with type addhardware.
    		        DpUIHelper.jumpForResult(this, DpEditEquipmentActivty.class, bundle, 1000);
    		        ac.ischange = true;
    		        
    		      
    		        DpUIHelper.t(this, getString(R.string.add_success));
    		     
    			}
    		}
    	}else{
    		ac.handleErrorCode(_activity, dpResult.error_code);
    	}
    }
    private void addHost() {
    	 try {
 			// Registers the host under the xid extra with this activity as the callback;
 			// onApiSuccess handles the result under the addHost tag. A FileNotFoundException is
 			// only printed.
 			ac.api.addHost(xid, null, null, "", getString(R.string.host), getString(R.string.smarthost), "1", "", "", "host", this);
 		} catch (FileNotFoundException e) {
 			e.printStackTrace();
 		}
    	
    }
    private void startWave() {
        isShowWave = true;
        // The waves start staggered by integer division: 2500 / 3 = 833 ms for the second and 833
        // * 2 = 1666 ms for the third, so they pulse evenly over one cycle.
        getWaveAnimator(wave1).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWaveAnimator(wave2).start();
            }
        }, WAVE_DURATION / 3);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWaveAnimator(wave3).start();
            }
        }, WAVE_DURATION / 3 * 2);
    }

    private ObjectAnimator getWaveAnimator(final View view) {
        view.setVisibility(View.VISIBLE);
        // The animated value runs from 1 to 0 forever, and the update listener below turns it into
        // alpha and scale.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "wave", 1, 0);
        animator.setDuration(WAVE_DURATION);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                ViewHelper.setAlpha(view, value);
                // Scale is 2 minus the value, so each wave grows from 1x to 2x as it fades. For
                // example, a value of 0.25 gives alpha 0.25 and scale 1.75.
                float scaleValue = 1 + (1.0f - value);

                ViewHelper.setPivotX(view, view.getWidth() / 2);
                // Scaling is centred horizontally and anchored 50 pixels from the top, so the
                // waves spread out from that point.
                ViewHelper.setPivotY(view, 50);

                ViewHelper.setScaleX(view, scaleValue);
                ViewHelper.setScaleY(view, scaleValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // The flag is checked only at a cycle boundary, so a wave finishes its current
                // pulse before it stops.
                if (!isShowWave) {
                    animator.cancel();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled wave is hidden; getWaveAnimator makes it visible again when a new
                // animator starts.
                view.setVisibility(View.INVISIBLE);
            }
        });
        return animator;
    }
}
