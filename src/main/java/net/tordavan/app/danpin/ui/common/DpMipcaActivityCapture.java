/*
 * Runs a camera preview that decodes QR codes, then routes the decoded text according to the
 * "type" extra the screen was started with. onResume calls init, which checks camera permission,
 * opens the camera at once or waits for surfaceCreated, and prepares the beep; initCamera then
 * opens the driver and creates the CaptureActivityHandler. Each decoded result arrives in
 * handleDecode. Some types send the text back to the caller or open another screen; the rest send
 * it to a getHardwarebyxid lookup, and the reply in onApiSuccess picks the next screen or a
 * dialog. onPause and reStart share one rule: quit the handler, then close the camera driver.
 */
package net.tordavan.app.danpin.ui.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.PermissionChecker;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpHardWareBindInfo;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.addmedia.DpAddHardWareConnectWifiActivity;
import net.tordavan.app.danpin.ui.addmedia.DpAddHostStepTwoActivity;
import net.tordavan.app.danpin.ui.devices.player.DpPlayerScanResutlActvity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.PermissionSetting;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpConfirmOneBtnDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * Scans a QR code with the camera and handles the result by type.
 */
public class DpMipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Passed to setVolume for both channels of the beep, as a scale from 0.0 to 1.0 on the music
     * stream's volume.
     */
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * Vibration length in milliseconds, given to Vibrator.vibrate on each decoded result.
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Request code used by the two-argument gotoActivity; the caller gets the "result" extra back
     * only for the juku_scan and hw_code types.
     */
    public static final int    REQUEST_CODE    = 10017;

    /**
     * Extra key whose value chooses the branch in handleDecode and the length check in
     * onApiSuccess.
     */
    public static final String TYPE = "type";
    
    public static final String TYPE_DEVICE = "type_device";

    /**
     * Starts the scanner for a result. The context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public static void gotoActivity(Context context, String type) {
        Intent intent = new Intent(context, DpMipcaActivityCapture.class);
        intent.putExtra(TYPE, type);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Starts the scanner without a result and adds equipment_no and otherType, which handleDecode
     * passes on to the player result screen when type is "player".
     */
    public static void gotoActivity(Context context, String type, String equipment_no, String otherType) {
        Intent intent = new Intent(context, DpMipcaActivityCapture.class);
        intent.putExtra(TYPE, type);
        intent.putExtra("equipment_no", equipment_no);
        intent.putExtra("otherType", otherType);
        ((Activity) context).startActivity(intent);
    }

    /**
     * Null while the camera is closed; only initCamera creates it, and it is quit and cleared
     * before every closeDriver call.
     */
    private CaptureActivityHandler handler;

    private ViewfinderView         viewfinderView;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so init can tell whether to open the
     * camera now or wait for the callback.
     */
    private boolean                hasSurface;

    /**
     * Reset to null in init and passed unchanged to each new CaptureActivityHandler.
     */
    private Vector<BarcodeFormat>  decodeFormats;

    private String                 characterSet;

    private InactivityTimer        inactivityTimer;

    private MediaPlayer            mediaPlayer;

    /**
     * Turned off in init unless the ringer is in normal mode; vibration is not affected by it.
     */
    private boolean                playBeep;

    private boolean                vibrate;

    private DpTopbarView            topbar;

    /**
     * Last decoded text. onApiSuccess reads it again when the lookup reply arrives, so its length
     * checks apply to the xid that was sent.
     */
    String                         resultString;

    /**
     * Overwritten in onCreate from the intent and null if the extra is missing, which is why every
     * branch calls equals on the literal.
     */
    String                         type        = "";

    String equipment_no = "";

    String otherType = "";
    
    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // The camera manager must be set up with the application before get() is used, and its
        // framing values are set before any driver is opened.
        CameraManager.init(getApplication());
        CameraManager.get().setTop(100);
        CameraManager.get().setMaxHeight(480);
        CameraManager.get().setMaxWidth(480);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        // Extras are read once per creation; any missing one becomes null.
        type = getIntent().getStringExtra(TYPE);
        equipment_no = getIntent().getStringExtra("equipment_no");
        otherType = getIntent().getStringExtra("otherType");
        hasSurface = false;
        // Created here and shut down in onDestroy; handleDecode reports each result to it.
        inactivityTimer = new InactivityTimer(this);
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setMode(2);
        topbar.setTitle(getString(R.string.scan_qr_code)).setLeftText(getString(R.string.back), DpUIHelper.finish(this));
        topbar.setBackgroundColor(Color.parseColor("#000000"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume because onPause closes the camera and drops the handler.
        init();
    }

	/**
	 * Used after a rejected scan or a dismissed tip. It releases the handler and camera in the
	 * same order as onPause, then calls init so scanning resumes without leaving the screen.
	 */
	private void reStart() {
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		init();
	}

    private void init() {
    	// The camera permission is checked for this process's pid and uid. When it is denied, an
    	// error is shown, the app's settings page is opened, and the activity finishes.
    	int perm = PermissionChecker.checkPermission(DpMipcaActivityCapture.this, Manifest.permission.CAMERA,
                android.os.Process.myPid(), android.os.Process.myUid(), getPackageName());
        if(perm != PermissionChecker.PERMISSION_GRANTED){
        	ac.handleErrorCode(_activity,"please_open_camera_permission");
        	PermissionSetting.getAppDetailSettingIntent(_activity);
            finish();
        }
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // On a resume where the surface still exists, the camera opens at once; otherwise adding
        // the callback defers opening to surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(DpMipcaActivityCapture.AUDIO_SERVICE);
        // Silent and vibrate ringer modes both fall into this branch and mute the beep.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // initBeepSound builds the player only while mediaPlayer is null, so later resumes reuse
        // the same one.
        initBeepSound();
        vibrate = true;
        resultString = "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decoding is stopped before the driver is closed so the handler never works on a released
        // camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Handler scan result
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        resultString = result.getText();
        // An empty result shows scan_fail and leaves scanning as it is, with no restart.
        if (resultString.equals("")) {
            DpUIHelper.t(_activity, getString(R.string.scan_fail));
        } else {
        	// For juku_scan and hw_code, the text goes back as the "result" extra and the screen
        	// closes; these types match the startActivityForResult launch.
        	if ("juku_scan".equals(type)) {
        		System.err.println("type====>"+type);
        		Intent intent = new Intent();
                intent.putExtra("result", resultString);
                setResult(RESULT_OK, intent);
                finish();
        	} else 
        		if ("hw_code".equals(type)) {
        			System.err.println("type====>"+type);
            		Intent intent = new Intent();
                    intent.putExtra("result", resultString);
                    setResult(RESULT_OK, intent);
                    finish();
            } else if ("host".equals(type)) {
                // Host scans are looked up without a length check here; onApiSuccess applies the
                // 20-character rule afterwards.
                checkXid(resultString);
            } else if("player".equals(type)){
            	// Opens the player result screen and forwards the launch extras; this screen stays
            	// open underneath.
            	Intent i = new Intent(this, DpPlayerScanResutlActvity.class);
            	i.putExtra("result", resultString);
            	i.putExtra("type", type);
            	i.putExtra("equipment_no", equipment_no);
            	i.putExtra("otherType", otherType);
            	startActivity(i);
            }

            else {
                // Any other or missing type is looked up only when the text has exactly 14
                // characters. For example, a 13-character text restarts the camera and shows
                // scan_error.
                if (resultString.length() == 14) {
                    System.err.println("扫描成功"+"resultString::::"+resultString);
                    checkXid(resultString);
                } else {
                	reStart();
                    DpUIHelper.t(_activity, getString(R.string.scan_error));
                }
            }
        }
    }

    @Override
    public void onApiSuccess(DpResult result, String apiName) {
        super.onApiSuccess(result, apiName);
        // Only successful getHardwarebyxid replies are handled; other API names and results that
        // are not OK do nothing beyond the super call.
        if (result.isOK()) {
            if ("getHardwarebyxid".equals(apiName)) {
                DpHardWareBindInfo mDpHardWareBindInfo = (DpHardWareBindInfo) result;
                System.out.println("mDpHardWareBindInfo.getContent().getIs_tied():::::::" + mDpHardWareBindInfo.getContent().getIs_tied());
                // When is_tied equals "2", the add flow goes on; any other value goes to
                // showTipDialog with the owner's user_id.
                if ("2".equals(mDpHardWareBindInfo.getContent().getIs_tied())) {
                    if (type != null && type.equals("host")) {
                        // Host xids must have 20 characters, "111" at indices 16 to 18, and an
                        // uppercase A to Z last character. For example, "ABCDEFGHIJKLMNOP111Z"
                        // passes, "ABCDEFGHIJKLMNOP111z" fails the last-character test, and
                        // "ABCDEFGHIJKLMNOP112Z" fails the substring test.
                        if (resultString.length() == 20) {
    						char[] charArray = resultString.toCharArray();
    						char last_char = charArray[charArray.length - 1];
    						String substring = resultString.substring(resultString.length() - 4, resultString.length() - 1);
    						if (substring.equals("111")) {
    							if (last_char >= 'A' && last_char <= 'Z') {
    								Intent i = new Intent(this, DpAddHostStepTwoActivity.class);
    								i.putExtra("xid", resultString);
    								i.putExtra("type", "add");
    								startActivity(i);
    							} else {
    								// Each failing host case shows the same one-button tip, and
    								// its button restarts scanning.
    								DpConfirmOneBtnDialog.makeText(_activity, getString(R.string.player_tip2), getString(R.string.dialog_i_know),
    										new View.OnClickListener() {
    											@Override
    											public void onClick(View v) {
    												reStart();
    											}
    										});
    							}
    						} else {
    							DpConfirmOneBtnDialog.makeText(_activity, getString(R.string.player_tip2), getString(R.string.dialog_i_know),
    									new View.OnClickListener() {
    										@Override
    										public void onClick(View v) {
    											reStart();
    										}
    									});
    						}
    					} else {
    						// Host texts of any length other than 20 land here.
    						DpConfirmOneBtnDialog.makeText(_activity, getString(R.string.player_tip2), getString(R.string.dialog_i_know),
    								new View.OnClickListener() {
    									@Override
    									public void onClick(View v) {
    										reStart();
    									}
    								});
    					}
                    } else {
                        // For types other than host, only a 14-character xid opens the Wi-Fi
                        // connect screen with request code 1000; other lengths leave the screen as
                        // it is.
                        if(resultString.length()==14) {
                        Bundle bundle = new Bundle();
                        bundle.putString("xid", resultString);
                        bundle.putString("type", "add");
                        DpUIHelper.jumpForResult(this, DpAddHardWareConnectWifiActivity.class, bundle, 1000);
                        }
                    }
                } else {
                    showTipDialog(mDpHardWareBindInfo.getContent().getUser_id());
                }
            }

        }
    }

    /**
     * Compares the owner id from the lookup with ac.user_id. If they match, a two-button dialog
     * appears whose buttons both dismiss it and finish. If they differ, a one-button tip appears
     * whose button restarts scanning.
     */
    private void showTipDialog(String user_id) {
        if (ac.user_id.equals(user_id)) {
            final DpConfirmDialog dialog = new DpConfirmDialog(this, R.style.confirm_dialog);
            dialog.config(getString(R.string.warm_prompt), getString(R.string.user_have_binding), getString(R.string.cancel),
                    getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            dialog.show();
        } else {
            DpConfirmOneBtnDialog.makeText(_activity, getString(R.string.have_binding), getString(R.string.dialog_i_know),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reStart();
                        }
                    });
        }

    }

    /**
     * The reply comes back to onApiSuccess under the API name "getHardwarebyxid".
     */
    private void checkXid(String xid) {
        ac.api.getHardwarebyxid(xid, this);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // If opening fails with an IOException or RuntimeException, the method returns early, so
        // no handler is created and nothing is decoded.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // An existing handler is kept, so a repeated open does not start a second decode handler.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Ignores a repeated surfaceCreated so the camera is not opened twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Once cleared, the next init registers the callback again instead of opening the camera.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    private void initBeepSound() {
        // Builds a music-stream player only when beeping is allowed and none exists yet; an
        // IOException leaves mediaPlayer null, so no beep is played.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor can be closed once setDataSource has returned.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                // Prepared synchronously here, so start() can play at once on the first decode.
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            // beepListener rewinds the player after each play, so every start plays the beep from
            // the beginning.
            mediaPlayer.start();
        }

        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(DpMipcaActivityCapture.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

}
