/*
 * Runs a live-view screen for one network camera through the NativeCaller library and the
 * BridgeService callbacks: it connects, streams video, and sends picture, flip, infrared,
 * brightness, contrast and pan/tilt commands. onResume calls connectCamera, which stores the
 * credentials in SystemValue, registers this activity for callbacks and starts the session on a
 * background thread. Status reports come back through BSMsgNotifyData into PPPPMsgHandler, which
 * opens the live stream. Each video frame arrives in callBackVideoData and is posted to mHandler:
 * H264 frames go to the GL renderer and JPEG frames are decoded into an ImageView. The
 * bDisplayFinished flag lets only one frame be pending at a time. Listening and talking are two
 * modes that exclude each other, switched by goAudio and goMicroPhone.
 */
package net.tordavan.app.danpin.vstc;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vstc.camera.BridgeService;
import com.vstc.camera.utils.AudioPlayer;
import com.vstc.camera.utils.CustomAudioRecorder;
import com.vstc.camera.utils.CustomBuffer;
import com.vstc.camera.utils.CustomBufferData;
import com.vstc.camera.utils.CustomBufferHead;
import com.vstc.camera.utils.CustomVideoRecord;
import com.vstc.camera.utils.MyRender;
import com.vstc.camera.utils.SystemValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.DpCPagerAdapter;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.PermissionSetting;
import net.tordavan.app.danpin.widget.DpCustomIndicator;
import net.tordavan.app.danpin.widget.DpTopbarView;
import net.tordavan.app.danpin.widget.DpViewPager;

import vstc2.nativecaller.NativeCaller;

/**
 * Implements the BridgeService callback interfaces so native events reach this activity, the
 * audio-recorder callback for microphone chunks, and click, touch and gesture listeners for its
 * own controls.
 */
public class VstcPlayActivity extends BaseActivity implements BridgeService.AddCameraInterface, BridgeService.CallBackMessageInterface, BridgeService.IpcamClientInterface, BridgeService.PlayInterface, CustomAudioRecorder.AudioRecordResult, View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Start code written into the head of each audio chunk before callBackAudioData queues it in
     * AudioBuffer, the buffer that audioPlayer reads from.
     */
    private static final int AUDIO_BUFFER_START_CODE = 16711935;
    private static final String STR_DID = "did";
    private static final String STR_MSG_PARAM = "msgparam";
    /**
     * Static, so it is shared by every instance of this screen. It is keyed by device ID, and each
     * value holds one resolution label mapped to a flag. addReslution replaces a device's whole
     * entry, so a device never has more than one label.
     */
    public static Map<String, Map<Object, Object>> reslutionlist = new HashMap();
    private Button btnAudio;
    private Button btnHorizontal;
    private Button btnIr;
    private Button btnPic;
    private Button btnTalk;
    private Button btnVertical;
    private Button btnVideo;
    private SeekBar contrastBar;
    private FrameLayout control_fl;
    private CustomAudioRecorder customAudioRecorder;
    private FrameLayout fl_surface;
    private ImageButton imgFull;
    private LinearLayout layout;
    private SeekBar lightBar;
    private Bitmap mBmp;
    private MyRender myRender;
    private CustomVideoRecord myvideoRecorder;
    /**
     * Holds the param of message type 2 from callBackMessageNotify.
     */
    private int nStreamCodecType;
    private DpViewPager pager;
    DpEquipment res;
    private DpTopbarView topbar;
    private TextView tvCameraState;
    public VideoRecorder videoRecorder;
    private ImageView videoViewPortrait;
    private ImageView videoViewStandard;
    View view1;
    View view2;
    private String TAG = "VstcPlayActivity";
    private GLSurfaceView playSurface = null;
    /**
     * Resolution flags. mHandler case 1 sets exactly one of ismax, ishigh, ismiddle, isp720,
     * isvga1 and isqvga1 from nResolution. The JPEG path (case 2) uses only isvga and isqvga.
     */
    private boolean ismax = false;
    private boolean ishigh = false;
    private boolean isp720 = false;
    private boolean ismiddle = false;
    private boolean isqvga1 = false;
    private boolean isvga1 = false;
    private boolean isqvga = false;
    private boolean isvga = false;
    /**
     * Labels stored as keys in reslutionlist. getReslution looks up the same text as literals, so
     * these strings and those literals must match.
     */
    private String stqvga = "qvga";
    private String stvga = "vga";
    private String stqvga1 = "qvga1";
    private String stvga1 = "vga1";
    private String stp720 = "p720";
    private String sthigh = "high";
    private String stmiddle = "middle";
    private String stmax = "max";
    /**
     * The same codes are passed as literals to PPPPCameraControl: 1 from the brightness bar, 2
     * from the contrast bar and 14 from the IR button.
     */
    private final int BRIGHT = 1;
    private final int CONTRAST = 2;
    private final int IR_STATE = 14;
    /**
     * Written by callBackCameraParamNotify and read by mHandler on the next frame to choose the
     * resolution label.
     */
    private int nResolution = 0;
    private int nBrightness = 0;
    private int nContrast = 0;
    /**
     * Frame gate. True means no frame is waiting for display. callBackVideoData drops every frame
     * while it is false, and mHandler sets it back to true after handling message 1 or 2, or after
     * a failed JPEG decode.
     */
    private boolean bDisplayFinished = true;
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    private boolean bAudioStart = false;
    /**
     * Latest frame buffer, stored by reference from callBackVideoData with no copy made here.
     * videoDataLen holds the valid length, which may be shorter than the array.
     */
    private byte[] videodata = null;
    private int videoDataLen = 0;
    public int nVideoWidths = 0;
    public int nVideoHeights = 0;
    /**
     * Snapshot request set by the picture button. The next frame handled consumes it, in
     * callBackVideoData for H264 or in mHandler case 2 for JPEG.
     */
    private boolean isTakepic = false;
    /**
     * True while a save is queued, so takePicture ignores further requests until mHandler case 3
     * clears it.
     */
    private boolean isPictSave = false;
    /**
     * Set true by goAudio when listening starts, despite its name. goMicroPhone reads it to decide
     * whether to stop listening before it starts talking.
     */
    private boolean isTalking = false;
    private boolean isMcriophone = false;
    /**
     * Set on the first frame of each kind and never cleared in this class. isJpeg decides which
     * recording path goTakeVideo uses.
     */
    public boolean isH264 = false;
    public boolean isJpeg = false;
    private boolean isTakeVideo = false;
    /**
     * Time in milliseconds of the last recorded frame. Recording callbacks use it to compute the
     * gap they pass to videoRecorder.
     */
    private long videotime = 0;
    /**
     * Added to each saved picture name, because getStrDate only has minute resolution.
     */
    private int picIndex = 0;
    private boolean bInitCameraParam = false;
    private boolean bManualExit = false;
    private boolean bAudioRecordStart = false;
    private Intent intentbrod = null;
    /**
     * These defaults stay in place only when the equipment's remote string has fewer than three
     * comma-separated fields (see initView).
     */
    String strDID = "DEVICE_ID_PLACEHOLDER";
    String user = "admin";
    String pwd = "PASSWORD_PLACEHOLDER";
    private boolean isFullScreen = false;
    /**
     * Opens the edit screen for the current equipment with request code 1000, passing the
     * DpEquipment under the key "equipment".
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Bundle b = new Bundle();
            b.putString("type", "equipment");
            b.putSerializable("equipment", VstcPlayActivity.this.res);
            DpUIHelper.jumpForResult(VstcPlayActivity.this._activity, DpEditVstcActivity.class, b, 1000);
        }
    };
    /**
     * Gesture detector with this activity as listener. Only onFling sends commands. playSurface
     * feeds it touches through onTouch.
     */
    private GestureDetector gt = new GestureDetector(this);
    /**
     * Minimum fling distance in pixels. onFling uses the same value as the literal 80.0f.
     */
    private final int MINLEN = 80;
    /**
     * Connection phase set by PPPPMsgHandler: 2 while connecting or initialising, 1 once online, 0
     * after a failure or disconnect.
     */
    private int tag = 0;
    /**
     * Handles session status posted by BSMsgNotifyData, but only for msg.what 0. Every status
     * first requests system params with type 4 and calls openCamera, then maps msgParam to a state
     * text. Status 3 and any unlisted value keep the default "connect failed" text. Online (2)
     * clears the text, sends a get_status query and repeats the param request and stream start.
     * Statuses 3, 5, 6, 7 and 8 end the session.
     */
    private Handler PPPPMsgHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            Bundle bd = msg.getData();
            int msgParam = bd.getInt("msgparam");
            int msgType = msg.what;
            Log.i("aaa", "====" + msgType + "--msgParam:" + msgParam);
            String did = bd.getString("did");
            if (msgType == 0) {
                int resid = R.string.pppp_status_connect_failed;
                NativeCaller.PPPPGetSystemParams(did, 4);
                VstcPlayActivity.this.openCamera();
                switch (msgParam) {
                    case 0:
                        resid = R.string.pppp_status_connecting;
                        VstcPlayActivity.this.tag = 2;
                        break;
                    case 1:
                        resid = R.string.pppp_status_initialing;
                        VstcPlayActivity.this.tag = 2;
                        break;
                    case 2:
                        resid = R.string.pppp_status_online;
                        // The query uses the fixed user "admin" and puts SystemValue.devicePass in
                        // both password fields.
                        String queryCmdString = "get_status.cgi?loginuse=admin&loginpas=" + SystemValue.devicePass + "&user=admin&pwd=" + SystemValue.devicePass;
                        NativeCaller.TransferMessage(did, queryCmdString, 1);
                        VstcPlayActivity.this.tag = 1;
                        break;
                    case 3:
                        VstcPlayActivity.this.tag = 0;
                        break;
                    case 4:
                        resid = R.string.pppp_status_disconnect;
                        VstcPlayActivity.this.tag = 0;
                        break;
                    case 5:
                        resid = R.string.pppp_status_invalid_id;
                        VstcPlayActivity.this.tag = 0;
                        break;
                    case 6:
                        resid = R.string.device_not_on_line;
                        VstcPlayActivity.this.tag = 0;
                        break;
                    case 7:
                        resid = R.string.pppp_status_connect_timeout;
                        VstcPlayActivity.this.tag = 0;
                        break;
                    case 8:
                        resid = R.string.pppp_status_pwd_error;
                        VstcPlayActivity.this.tag = 0;
                        break;
                }
                // Online clears the label so no state text covers the video. Every other status
                // shows the text chosen above.
                if (msgParam == 2) {
                    VstcPlayActivity.this.tvCameraState.setText("");
                } else {
                    VstcPlayActivity.this.tvCameraState.setText(VstcPlayActivity.this.getResources().getString(resid));
                }
                if (msgParam == 2) {
                    NativeCaller.PPPPGetSystemParams(did, 4);
                    VstcPlayActivity.this.openCamera();
                }
                // Disconnect (4) is not in this list, so that status does not stop the session
                // here.
                if (msgParam == 5 || msgParam == 3 || msgParam == 6 || msgParam == 7 || msgParam == 8) {
                    NativeCaller.StopPPPP(did);
                }
            }
            return false;
        }
    });
    /**
     * Receives the camera's flip value as msg.what from callBackCameraParamNotify. It first pushes
     * the stored brightness and contrast into the seek bars. Bit 0 selects the vertical button and
     * bit 1 the horizontal one, the same encoding setCameraParams sends. For example, 3 selects
     * both buttons, and values outside 0 to 3 leave them as they are.
     */
    private Handler deviceParamsHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            VstcPlayActivity.this.lightBar.setProgress(VstcPlayActivity.this.nBrightness);
            VstcPlayActivity.this.contrastBar.setProgress(VstcPlayActivity.this.nContrast);
            switch (msg.what) {
                case 0:
                    VstcPlayActivity.this.btnVertical.setSelected(false);
                    VstcPlayActivity.this.btnHorizontal.setSelected(false);
                    break;
                case 1:
                    VstcPlayActivity.this.btnVertical.setSelected(true);
                    VstcPlayActivity.this.btnHorizontal.setSelected(false);
                    break;
                case 2:
                    VstcPlayActivity.this.btnVertical.setSelected(false);
                    VstcPlayActivity.this.btnHorizontal.setSelected(true);
                    break;
                case 3:
                    VstcPlayActivity.this.btnVertical.setSelected(true);
                    VstcPlayActivity.this.btnHorizontal.setSelected(true);
                    break;
            }
            return false;
        }
    });
    /**
     * Receives what 1 from callBackMessageNotify when message type 0 names this device, and only
     * logs it.
     */
    private Handler msgHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Log.d("tag", "断线了");
            }
            return false;
        }
    });
    /**
     * Runs per-frame work on the handler's looper: what 1 is an H264 frame, what 2 a JPEG frame,
     * and what 3 saves a snapshot bitmap. Both frame cases refresh the resolution record, size the
     * view for the current orientation and draw the frame.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            int wWidth = VstcPlayActivity.this.getWindowManager().getDefaultDisplay().getWidth();
            int wHeight = VstcPlayActivity.this.getWindowManager().getDefaultDisplay().getHeight();
            FrameLayout.LayoutParams params;
            switch (msg.what) {
                case 1:
                    // If reslutionlist is empty, or has no entry for this device, the label for
                    // nResolution is recorded. If an entry exists, getReslution restores its flag
                    // instead. For example, nResolution 3 sets isp720 and stores {strDID: {"p720":
                    // true}}. A value outside 0 to 5 records nothing.
                    if (VstcPlayActivity.reslutionlist.size() == 0) {
                        if (VstcPlayActivity.this.nResolution == 0) {
                            VstcPlayActivity.this.ismax = true;
                            VstcPlayActivity.this.ismiddle = false;
                            VstcPlayActivity.this.ishigh = false;
                            VstcPlayActivity.this.isp720 = false;
                            VstcPlayActivity.this.isqvga1 = false;
                            VstcPlayActivity.this.isvga1 = false;
                            VstcPlayActivity.this.addReslution(VstcPlayActivity.this.stmax, VstcPlayActivity.this.ismax);
                        } else if (VstcPlayActivity.this.nResolution == 1) {
                            VstcPlayActivity.this.ismax = false;
                            VstcPlayActivity.this.ismiddle = false;
                            VstcPlayActivity.this.ishigh = true;
                            VstcPlayActivity.this.isp720 = false;
                            VstcPlayActivity.this.isqvga1 = false;
                            VstcPlayActivity.this.isvga1 = false;
                            VstcPlayActivity.this.addReslution(VstcPlayActivity.this.sthigh, VstcPlayActivity.this.ishigh);
                        } else if (VstcPlayActivity.this.nResolution == 2) {
                            VstcPlayActivity.this.ismax = false;
                            VstcPlayActivity.this.ismiddle = true;
                            VstcPlayActivity.this.ishigh = false;
                            VstcPlayActivity.this.isp720 = false;
                            VstcPlayActivity.this.isqvga1 = false;
                            VstcPlayActivity.this.isvga1 = false;
                            VstcPlayActivity.this.addReslution(VstcPlayActivity.this.stmiddle, VstcPlayActivity.this.ismiddle);
                        } else if (VstcPlayActivity.this.nResolution == 3) {
                            VstcPlayActivity.this.ismax = false;
                            VstcPlayActivity.this.ismiddle = false;
                            VstcPlayActivity.this.ishigh = false;
                            VstcPlayActivity.this.isp720 = true;
                            VstcPlayActivity.this.isqvga1 = false;
                            VstcPlayActivity.this.isvga1 = false;
                            VstcPlayActivity.this.addReslution(VstcPlayActivity.this.stp720, VstcPlayActivity.this.isp720);
                            VstcPlayActivity.this.nResolution = 3;
                        } else if (VstcPlayActivity.this.nResolution == 4) {
                            VstcPlayActivity.this.ismax = false;
                            VstcPlayActivity.this.ismiddle = false;
                            VstcPlayActivity.this.ishigh = false;
                            VstcPlayActivity.this.isp720 = false;
                            VstcPlayActivity.this.isqvga1 = false;
                            VstcPlayActivity.this.isvga1 = true;
                            VstcPlayActivity.this.addReslution(VstcPlayActivity.this.stvga1, VstcPlayActivity.this.isvga1);
                        } else if (VstcPlayActivity.this.nResolution == 5) {
                            VstcPlayActivity.this.ismax = false;
                            VstcPlayActivity.this.ismiddle = false;
                            VstcPlayActivity.this.ishigh = false;
                            VstcPlayActivity.this.isp720 = false;
                            VstcPlayActivity.this.isqvga1 = true;
                            VstcPlayActivity.this.isvga1 = false;
                            VstcPlayActivity.this.addReslution(VstcPlayActivity.this.stqvga1, VstcPlayActivity.this.isqvga1);
                        }
                    } else if (VstcPlayActivity.reslutionlist.containsKey(VstcPlayActivity.this.strDID)) {
                        VstcPlayActivity.this.getReslution();
                    } else if (VstcPlayActivity.this.nResolution == 0) {
                        VstcPlayActivity.this.ismax = true;
                        VstcPlayActivity.this.ismiddle = false;
                        VstcPlayActivity.this.ishigh = false;
                        VstcPlayActivity.this.isp720 = false;
                        VstcPlayActivity.this.isqvga1 = false;
                        VstcPlayActivity.this.isvga1 = false;
                        VstcPlayActivity.this.addReslution(VstcPlayActivity.this.stmax, VstcPlayActivity.this.ismax);
                    } else if (VstcPlayActivity.this.nResolution == 1) {
                        VstcPlayActivity.this.ismax = false;
                        VstcPlayActivity.this.ismiddle = false;
                        VstcPlayActivity.this.ishigh = true;
                        VstcPlayActivity.this.isp720 = false;
                        VstcPlayActivity.this.isqvga1 = false;
                        VstcPlayActivity.this.isvga1 = false;
                        VstcPlayActivity.this.addReslution(VstcPlayActivity.this.sthigh, VstcPlayActivity.this.ishigh);
                    } else if (VstcPlayActivity.this.nResolution == 2) {
                        VstcPlayActivity.this.ismax = false;
                        VstcPlayActivity.this.ismiddle = true;
                        VstcPlayActivity.this.ishigh = false;
                        VstcPlayActivity.this.isp720 = false;
                        VstcPlayActivity.this.isqvga1 = false;
                        VstcPlayActivity.this.isvga1 = false;
                        VstcPlayActivity.this.addReslution(VstcPlayActivity.this.stmiddle, VstcPlayActivity.this.ismiddle);
                    } else if (VstcPlayActivity.this.nResolution == 3) {
                        VstcPlayActivity.this.ismax = false;
                        VstcPlayActivity.this.ismiddle = false;
                        VstcPlayActivity.this.ishigh = false;
                        VstcPlayActivity.this.isp720 = true;
                        VstcPlayActivity.this.isqvga1 = false;
                        VstcPlayActivity.this.isvga1 = false;
                        VstcPlayActivity.this.addReslution(VstcPlayActivity.this.stp720, VstcPlayActivity.this.isp720);
                        VstcPlayActivity.this.nResolution = 3;
                    } else if (VstcPlayActivity.this.nResolution == 4) {
                        VstcPlayActivity.this.ismax = false;
                        VstcPlayActivity.this.ismiddle = false;
                        VstcPlayActivity.this.ishigh = false;
                        VstcPlayActivity.this.isp720 = false;
                        VstcPlayActivity.this.isqvga1 = false;
                        VstcPlayActivity.this.isvga1 = true;
                        VstcPlayActivity.this.addReslution(VstcPlayActivity.this.stvga1, VstcPlayActivity.this.isvga1);
                    } else if (VstcPlayActivity.this.nResolution == 5) {
                        VstcPlayActivity.this.ismax = false;
                        VstcPlayActivity.this.ismiddle = false;
                        VstcPlayActivity.this.ishigh = false;
                        VstcPlayActivity.this.isp720 = false;
                        VstcPlayActivity.this.isqvga1 = true;
                        VstcPlayActivity.this.isvga1 = false;
                        VstcPlayActivity.this.addReslution(VstcPlayActivity.this.stqvga1, VstcPlayActivity.this.isqvga1);
                    }
                    // Orientation 1 is portrait: the surface is centered (gravity 17) at full
                    // width with a 4:3 height, so a width of 1080 gives 1080*3/4 = 810.
                    // Orientation 2 (landscape) fills the whole window.
                    if (VstcPlayActivity.this.getResources().getConfiguration().orientation == 1) {
                        params = new FrameLayout.LayoutParams(wWidth, (wWidth * 3) / 4);
                        params.gravity = 17;
                        VstcPlayActivity.this.playSurface.setLayoutParams(params);
                    } else if (VstcPlayActivity.this.getResources().getConfiguration().orientation == 2) {
                        params = new FrameLayout.LayoutParams(wWidth, wHeight);
                        params.gravity = 17;
                        VstcPlayActivity.this.playSurface.setLayoutParams(params);
                    }
                    // Passes the buffer and size stored by callBackVideoData to the GL renderer
                    // attached to playSurface.
                    VstcPlayActivity.this.myRender.writeSample(VstcPlayActivity.this.videodata, VstcPlayActivity.this.nVideoWidths, VstcPlayActivity.this.nVideoHeights);
                    break;
                case 2:
                    // The JPEG path knows only two resolutions: nResolution 1 records "vga" and 0
                    // records "qvga". Other values record nothing.
                    if (VstcPlayActivity.reslutionlist.size() == 0) {
                        if (VstcPlayActivity.this.nResolution == 1) {
                            VstcPlayActivity.this.isvga = true;
                            VstcPlayActivity.this.isqvga = false;
                            VstcPlayActivity.this.addReslution(VstcPlayActivity.this.stvga, VstcPlayActivity.this.isvga);
                        } else if (VstcPlayActivity.this.nResolution == 0) {
                            VstcPlayActivity.this.isqvga = true;
                            VstcPlayActivity.this.isvga = false;
                            VstcPlayActivity.this.addReslution(VstcPlayActivity.this.stqvga, VstcPlayActivity.this.isqvga);
                        }
                    } else if (VstcPlayActivity.reslutionlist.containsKey(VstcPlayActivity.this.strDID)) {
                        VstcPlayActivity.this.getReslution();
                    } else if (VstcPlayActivity.this.nResolution == 1) {
                        VstcPlayActivity.this.isvga = true;
                        VstcPlayActivity.this.isqvga = false;
                        VstcPlayActivity.this.addReslution(VstcPlayActivity.this.stvga, VstcPlayActivity.this.isvga);
                    } else if (VstcPlayActivity.this.nResolution == 0) {
                        VstcPlayActivity.this.isqvga = true;
                        VstcPlayActivity.this.isvga = false;
                        VstcPlayActivity.this.addReslution(VstcPlayActivity.this.stqvga, VstcPlayActivity.this.isqvga);
                    }
                    // Decodes only the first videoDataLen bytes. If decoding fails, the method
                    // returns early and clears the gate itself, because the shared reset below
                    // would be skipped.
                    VstcPlayActivity.this.mBmp = BitmapFactory.decodeByteArray(VstcPlayActivity.this.videodata, 0, VstcPlayActivity.this.videoDataLen);
                    if (VstcPlayActivity.this.mBmp == null) {
                        VstcPlayActivity.this.bDisplayFinished = true;
                        return true;
                    }
                    // The snapshot uses the decoded bitmap before scaling, so it is saved at the
                    // stream's size and not the screen's.
                    if (VstcPlayActivity.this.isTakepic) {
                        VstcPlayActivity.this.takePicture(VstcPlayActivity.this.mBmp);
                        VstcPlayActivity.this.isTakepic = false;
                    }
                    VstcPlayActivity.this.nVideoWidths = VstcPlayActivity.this.mBmp.getWidth();
                    VstcPlayActivity.this.nVideoHeights = VstcPlayActivity.this.mBmp.getHeight();
                    // Portrait shows a 4:3 scaled copy in videoViewPortrait and hides
                    // videoViewStandard (visibility 8 is GONE, 0 is VISIBLE). Landscape does the
                    // opposite and scales to the whole window.
                    if (VstcPlayActivity.this.getResources().getConfiguration().orientation == 1) {
                        Bitmap bmp = Bitmap.createScaledBitmap(VstcPlayActivity.this.mBmp, wWidth, (wWidth * 3) / 4, true);
                        VstcPlayActivity.this.videoViewStandard.setVisibility(8);
                        VstcPlayActivity.this.videoViewPortrait.setVisibility(0);
                        VstcPlayActivity.this.videoViewPortrait.setImageBitmap(bmp);
                        break;
                    }
                    if (VstcPlayActivity.this.getResources().getConfiguration().orientation == 2) {
                        Bitmap bmpFull = Bitmap.createScaledBitmap(VstcPlayActivity.this.mBmp, wWidth, wHeight, true);
                        VstcPlayActivity.this.videoViewPortrait.setVisibility(8);
                        VstcPlayActivity.this.videoViewStandard.setVisibility(0);
                        VstcPlayActivity.this.videoViewStandard.setImageBitmap(bmpFull);
                    }
                    break;
                case 3:
                    // Sent by savePicToSDcard. The file goes under external storage in a
                    // per-device takepic folder, which is created if missing. Its name is the
                    // minute-level date, an underscore, picIndex and ".jpg".
                    Bitmap bitmap = (Bitmap) msg.getData().getParcelable("bitmap");
                    String strDate = VstcPlayActivity.this.getStrDate();
                    FileOutputStream fout = null;
                    File dir;
                    File file;
                    try {
                        dir = new File(Environment.getExternalStorageDirectory(), "Homepro/" + VstcPlayActivity.this.strDID + "/takepic");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        VstcPlayActivity.this.picIndex = VstcPlayActivity.this.picIndex + 1;
                        Log.e("", VstcPlayActivity.this.picIndex + "");
                        file = new File(dir, strDate + "_" + VstcPlayActivity.this.picIndex + ".jpg");
                        fout = new FileOutputStream(file);
                        // The flush and success toast happen only when compress reports success. A
                        // failed compress or an exception is only logged.
                        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)) {
                            fout.flush();
                            Log.e("kkk", "takepicture success");
                            DpUIHelper.t(VstcPlayActivity.this._activity, "拍照成功");
                        }
                    } catch (Exception e2) {
                        Log.e("kkk", "exception:" + e2.getMessage());
                        e2.printStackTrace();
                    } finally {
                        // Runs whether the save worked or not, so a failed write never blocks
                        // later snapshots. The stream is closed only if it was opened.
                        VstcPlayActivity.this.isPictSave = false;
                        if (fout != null) {
                            try {
                                fout.close();
                            } catch (IOException e3) {
                                e3.printStackTrace();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // Reopens the gate for both frame kinds so callBackVideoData takes the next frame.
            // Frames that arrived while the gate was closed were dropped.
            if (msg.what == 1 || msg.what == 2) {
                VstcPlayActivity.this.bDisplayFinished = true;
            }
            return false;
        }
    });

    /**
     * Sink for recorded frames, installed through setVideoRecord. JPEG frames pass type 2, data,
     * width, height and gap. H264 frames pass type, data, size, 0 and gap.
     */
    public interface VideoRecorder {
        void VideoRecordData(int i, byte[] bArr, int i2, int i3, int i4);
    }

    /**
     * Starts the session off the calling thread after a 100 ms pause. startCameraPPPP adds another
     * 100 ms, so a session starts at least 200 ms after connectCamera.
     */
    class StartPPPPThread implements Runnable {
        StartPPPPThread() {
        }

        public void run() {
            try {
                Thread.sleep(100);
                VstcPlayActivity.this.startCameraPPPP();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * requestWindowFeature(1) removes the title bar and must come before setContentView. initView
     * runs before CustomVideoRecord is built, so the recorder gets the device ID parsed from the
     * equipment and not the default.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(this.TAG, "onCreate");
        requestWindowFeature(1);
        setContentView(R.layout.vstc_play);
        initView();
        this.AudioBuffer = new CustomBuffer();
        // The player reads from the same CustomBuffer that callBackAudioData fills.
        this.audioPlayer = new AudioPlayer(this.AudioBuffer);
        this.customAudioRecorder = new CustomAudioRecorder(this);
        this.myvideoRecorder = new CustomVideoRecord(this, this.strDID);
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * Registers the callbacks and reconnects on every resume. onPause stops only the live stream
     * and audio, so each return to this screen starts a new session.
     */
    protected void onResume() {
        super.onResume();
        Log.i(this.TAG, "onResume()");
        BridgeService.setAddCameraInterface(this);
        BridgeService.setCallBackMessage(this);
        connectCamera();
    }

    /**
     * Needs the "equipment" extra. Its remote string is read as "user,password,deviceID", and any
     * fields after the third are ignored. The video frame gets a 4:3 height computed as
     * (screen_width / 4) * 3, so 1078 gives 269 * 3 = 807 rather than 808. The full-screen button
     * and control pages are wired only when at least three fields are present.
     */
    private void initView() {
        this.res = (DpEquipment) getIntent().getSerializableExtra("equipment");
        this.topbar = (DpTopbarView) findViewById(R.id.topbar);
        this.topbar.setTitle(this.res.getTitle()).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this)).setRightText(getString(R.string.edit_equipment), this.editClickListener);
        this.control_fl = (FrameLayout) findViewById(R.id.vstc_control_fl);
        this.fl_surface = (FrameLayout) findViewById(R.id.vstc_play);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, (this.ac.screen_width / 4) * 3);
        this.fl_surface.setLayoutParams(lp);
        this.tvCameraState = (TextView) findViewById(R.id.camera_state);
        this.playSurface = (GLSurfaceView) findViewById(R.id.mysurfaceview);
        this.playSurface.setOnTouchListener(this);
        this.videoViewPortrait = (ImageView) findViewById(R.id.vedioview);
        this.videoViewStandard = (ImageView) findViewById(R.id.vedioview_standard);
        String[] urlStrings = this.res.getRemote().split(",");
        if (urlStrings.length > 2) {
            this.user = urlStrings[0];
            this.pwd = urlStrings[1];
            this.strDID = urlStrings[2];
            this.imgFull = (ImageButton) findViewById(R.id.btnFullScreen);
            this.imgFull.setOnClickListener(this);
            initViewPager();
        }
    }

    /**
     * Builds a two-page pager: the first page holds the record, picture, talk and listen commands,
     * and the second holds IR, flip, brightness and contrast. The indicator is bound to this
     * pager.
     */
    private void initViewPager() {
        this.view1 = View.inflate(this, R.layout.vstc_play_cmd_layout, null);
        this.view2 = View.inflate(this, R.layout.vstc_play_system_layout, null);
        List<View> lv = new ArrayList();
        lv.add(this.view1);
        lv.add(this.view2);
        this.pager = (DpViewPager) findViewById(R.id.vstc_pager);
        this.pager.setAdapter(new DpCPagerAdapter(lv));
        ((DpCustomIndicator) findViewById(R.id.indicator)).initIndicator(this, this.pager);
        initCommandPager(this.view1);
        initParamsPager(this.view2);
    }

    /**
     * Opens the saved-media list for this device: the btn_test1 view asks for images, and any
     * other view asks for videos.
     */
    public void onTest(View v) {
        Intent intent = new Intent(this, VstcImageAndVideoListActivity.class);
        if (v.getId() == R.id.btn_test1) {
            intent.putExtra("type", "Image");
        } else {
            intent.putExtra("type", "Video");
        }
        intent.putExtra("uid", this.strDID);
        startActivity(intent);
    }

    private void initCommandPager(View view) {
        this.btnVideo = (Button) view.findViewById(R.id.btn_video);
        this.btnVideo.setOnClickListener(this);
        this.btnPic = (Button) view.findViewById(R.id.btn_pic);
        this.btnPic.setOnClickListener(this);
        this.btnTalk = (Button) view.findViewById(R.id.btn_talk);
        this.btnTalk.setOnClickListener(this);
        this.btnAudio = (Button) view.findViewById(R.id.btn_audio);
        this.btnAudio.setOnClickListener(this);
    }

    /**
     * Each seek bar sends its value only when the touch ends, not while dragging. The value goes
     * to SystemValue.deviceId, which connectCamera sets, using command 1 for brightness and 2 for
     * contrast.
     */
    private void initParamsPager(View view) {
        this.btnIr = (Button) view.findViewById(R.id.btn_ir);
        this.btnIr.setOnClickListener(this);
        this.btnVertical = (Button) view.findViewById(R.id.btn_vertical);
        this.btnVertical.setOnClickListener(this);
        this.btnHorizontal = (Button) view.findViewById(R.id.btn_horizontal);
        this.btnHorizontal.setOnClickListener(this);
        this.lightBar = (SeekBar) view.findViewById(R.id.bar_light);
        this.lightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                VstcPlayActivity.this.nBrightness = seekBar.getProgress();
                NativeCaller.PPPPCameraControl(SystemValue.deviceId, 1, VstcPlayActivity.this.nBrightness);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        this.contrastBar = (SeekBar) view.findViewById(R.id.bar_contrast);
        this.contrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                VstcPlayActivity.this.nContrast = seekBar.getProgress();
                NativeCaller.PPPPCameraControl(SystemValue.deviceId, 2, VstcPlayActivity.this.nContrast);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    /**
     * Routes button clicks. The full-screen button only requests an orientation (1 portrait, 0
     * landscape). isFullScreen changes later, in onConfigurationChanged.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFullScreen:
                Log.i(this.TAG, "onclick ==" + this.isFullScreen);
                if (this.isFullScreen) {
                    setRequestedOrientation(1);
                    return;
                } else {
                    setRequestedOrientation(0);
                    return;
                }
            case R.id.btn_audio:
                goAudio();
                return;
            case R.id.btn_horizontal:
                // Toggles this button's selection, then sends the combined flip value built from
                // both buttons.
                this.btnHorizontal.setSelected(!this.btnHorizontal.isSelected());
                setCameraParams();
                return;
            case R.id.btn_ir:
                // The IR button's selection is the local record of the state. Command 14 is sent
                // with 0 to turn it off and 1 to turn it on.
                if (this.btnIr.isSelected()) {
                    NativeCaller.PPPPCameraControl(SystemValue.deviceId, 14, 0);
                    this.btnIr.setSelected(false);
                    return;
                }
                NativeCaller.PPPPCameraControl(SystemValue.deviceId, 14, 1);
                this.btnIr.setSelected(true);
                return;
            case R.id.btn_pic:
                // Only sets isTakepic when external storage is mounted. The picture itself is
                // taken from the next frame handled.
                if (existSdcard()) {
                    this.isTakepic = true;
                    return;
                } else {
                    DpUIHelper.t(this._activity, getString(R.string.ptz_takepic_save_fail));
                    return;
                }
            case R.id.btn_talk:
                // The permission check returns 0 when granted. Any other result shows a hint and
                // opens the app's settings page instead of starting to talk.
                if (PermissionChecker.checkPermission(this, "android.permission.RECORD_AUDIO", android.os.Process.myPid(), android.os.Process.myUid(), getPackageName()) != 0) {
                    DpUIHelper.t(this._activity, getString(R.string.please_open_record_audio));
                    PermissionSetting.getAppDetailSettingIntent(this._activity);
                    return;
                }
                goMicroPhone();
                return;
            case R.id.btn_vertical:
                this.btnVertical.setSelected(!this.btnVertical.isSelected());
                setCameraParams();
                return;
            case R.id.btn_video:
                goTakeVideo();
                return;
            default:
                return;
        }
    }

    /**
     * Sends every touch on the video surface to the gesture detector and returns the detector's
     * result.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return this.gt.onTouchEvent(event);
    }

    /**
     * Despite their names, the "vertical" values hold X positions and the "horizontal" values hold
     * Y positions. The axis that moved further wins, with ties going to Y, and a move must exceed
     * 80 px to send a command. For example, x going from 300 to 150 with y changing by 20 sends
     * command 6, logged as Left. Right sends 4, Down 2 and Up 0.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float vertical1 = e1.getX();
        float vertical0 = e2.getX();
        float horizontal1 = e1.getY();
        float horizontal0 = e2.getY();
        float verticalOffset = vertical1 > vertical0 ? vertical1 - vertical0 : vertical0 - vertical1;
        float horizontalOffset = horizontal1 > horizontal0 ? horizontal1 - horizontal0 : horizontal0 - horizontal1;
        if (verticalOffset > horizontalOffset) {
            if (vertical1 > vertical0 && verticalOffset > 80.0f) {
                Log.i("zz", "Left");
                NativeCaller.PPPPPTZControl(this.strDID, 6);
            } else if (vertical1 < vertical0 && verticalOffset > 80.0f) {
                Log.i("Move2015", "Right");
                NativeCaller.PPPPPTZControl(this.strDID, 4);
            }
        } else if (horizontal1 > horizontal0 && horizontalOffset > 80.0f) {
            Log.i("zzz", "Down");
            NativeCaller.PPPPPTZControl(this.strDID, 2);
        } else if (horizontal1 < horizontal0 && horizontalOffset > 80.0f) {
            Log.i("zzz", "Up");
            NativeCaller.PPPPPTZControl(this.strDID, 0);
        }
        return false;
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    /**
     * Combines both flip buttons into one value: vertical gives 1, horizontal gives 2, both give 3
     * and neither gives 0. It is sent with command 5, using the same encoding deviceParamsHandler
     * reads back.
     */
    private void setCameraParams() {
        int pos = 0;
        if (this.btnVertical.isSelected()) {
            if (this.btnHorizontal.isSelected()) {
                pos = 3;
            } else {
                pos = 1;
            }
        } else if (this.btnHorizontal.isSelected()) {
            pos = 2;
        }
        Log.i("zzz.params", "value = " + pos);
        NativeCaller.PPPPCameraControl(SystemValue.deviceId, 5, pos);
    }

    /**
     * SystemValue is filled first because startCameraPPPP and the seek bars read the device from
     * it. Init runs before the start thread is launched. The renderer is created only once,
     * because a GLSurfaceView accepts setRenderer a single time, while this method runs on every
     * resume.
     */
    private void connectCamera() {
        SystemValue.deviceName = this.user;
        SystemValue.deviceId = this.strDID;
        SystemValue.devicePass = this.pwd;
        BridgeService.setIpcamClientInterface(this);
        NativeCaller.Init();
        new Thread(new StartPPPPThread()).start();
        BridgeService.setPlayInterface(this);
        if (this.myRender == null) {
            this.myRender = new MyRender(this.playSurface);
            this.playSurface.setRenderer(this.myRender);
        }
    }

    /**
     * Requests system params of type 2, then starts the live stream with the arguments 10 and 1.
     * PPPPMsgHandler calls this method for every status report.
     */
    private void openCamera() {
        getCameraParams();
        NativeCaller.StartPPPPLivestream(this.strDID, 10, 1);
    }

    private void getCameraParams() {
        NativeCaller.PPPPGetSystemParams(this.strDID, 2);
    }

    /**
     * Chooses the start call from the device ID's prefix, ignoring case. Four known prefixes use
     * StartPPPPExt, each with its own fixed string and final flag. Any other ID uses plain
     * StartPPPP. Needs SystemValue.deviceId to be set, which connectCamera does before starting
     * this thread.
     */
    private void startCameraPPPP() {
        try {
            Thread.sleep(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("onResponse", "SystemValue.deviceId" + SystemValue.deviceId);
        if (SystemValue.deviceId.toLowerCase().startsWith("vsta")) {
            NativeCaller.StartPPPPExt(SystemValue.deviceId, SystemValue.deviceName, SystemValue.devicePass, 1, "", "EFGFFBBOKAIEGHJAEDHJFEEOHMNGDCNJCDFKAKHLEBJHKEKMCAFCDLLLHAOCJPPMBHMNOMCJKGJEBGGHJHIOMFBDNPKNFEGCEGCBGCALMFOHBCGMFK", 0);
        } else if (SystemValue.deviceId.toLowerCase().startsWith("vstd")) {
            NativeCaller.StartPPPPExt(SystemValue.deviceId, SystemValue.deviceName, SystemValue.devicePass, 1, "", "HZLXSXIALKHYEIEJHUASLMHWEESUEKAUIHPHSWAOSTEMENSQPDLRLNPAPEPGEPERIBLQLKHXELEHHULOEGIAEEHYEIEK-$$", 1);
        } else if (SystemValue.deviceId.toLowerCase().startsWith("vste")) {
            NativeCaller.StartPPPPExt(SystemValue.deviceId, SystemValue.deviceName, SystemValue.devicePass, 1, "", "EEGDFHBAKKIOGNJHEGHMFEEDGLNOHJMPHAFPBEDLADILKEKPDLBDDNPOHKKCIFKJBNNNKLCPPPNDBFDL", 0);
        } else if (SystemValue.deviceId.toLowerCase().startsWith("vstf")) {
            NativeCaller.StartPPPPExt(SystemValue.deviceId, SystemValue.deviceName, SystemValue.devicePass, 1, "", "HZLXEJIALKHYATPCHULNSVLMEELSHWIHPFIBAOHXIDICSQEHENEKPAARSTELERPDLNEPLKEILPHUHXHZEJEEEHEGEM-$$", 1);
        } else {
            NativeCaller.StartPPPP(SystemValue.deviceId, SystemValue.deviceName, SystemValue.devicePass, 1, "", 0);
        }
    }

    /**
     * Replaces this device's entry with a new one-entry map, so the shared record holds exactly
     * one label per device.
     */
    private void addReslution(String stType, boolean isTag) {
        if (reslutionlist.size() != 0 && reslutionlist.containsKey(this.strDID)) {
            reslutionlist.remove(this.strDID);
        }
        Map<Object, Object> map = new HashMap();
        map.put(stType, Boolean.valueOf(isTag));
        reslutionlist.put(this.strDID, map);
    }

    /**
     * Sets only the flag for the first label found, checking in a fixed order from qvga to max. It
     * never clears flags, so flags set earlier stay true.
     */
    private void getReslution() {
        if (reslutionlist.containsKey(this.strDID)) {
            Map<Object, Object> map = (Map) reslutionlist.get(this.strDID);
            if (map.containsKey("qvga")) {
                this.isqvga = true;
            } else if (map.containsKey("vga")) {
                this.isvga = true;
            } else if (map.containsKey("qvga1")) {
                this.isqvga1 = true;
            } else if (map.containsKey("vga1")) {
                this.isvga1 = true;
            } else if (map.containsKey("p720")) {
                this.isp720 = true;
            } else if (map.containsKey("high")) {
                this.ishigh = true;
            } else if (map.containsKey("middle")) {
                this.ismiddle = true;
            } else if (map.containsKey("max")) {
                this.ismax = true;
            }
        }
    }

    /**
     * "mounted" is the value Environment uses for MEDIA_MOUNTED, so this is true only when
     * external storage is mounted.
     */
    private boolean existSdcard() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * isPictSave makes repeated requests no-ops while a save is queued. The background thread only
     * posts the bitmap, and the file is written by mHandler case 3.
     */
    private void takePicture(final Bitmap bmp) {
        if (!this.isPictSave) {
            this.isPictSave = true;
            new Thread() {
                public void run() {
                    VstcPlayActivity.this.savePicToSDcard(bmp);
                }
            }.start();
        }
    }

    /**
     * Synchronized on the activity, the same lock StartAudio and StopAudio take. It only wraps the
     * bitmap in message 3 for mHandler.
     */
    private synchronized void savePicToSDcard(Bitmap bmp) {
        Log.i("kkk", "savePic");
        Bundle data = new Bundle();
        data.putParcelable("bitmap", bmp);
        Message msg = new Message();
        msg.what = 3;
        msg.setData(data);
        this.mHandler.sendMessage(msg);
    }

    /**
     * Minute resolution, so two pictures taken in the same minute differ only by picIndex.
     */
    private String getStrDate() {
        Date date = new Date();
        return new SimpleDateFormat("yyyy-MM-dd_HH_mm").format(date);
    }

    /**
     * Toggles recording. For H264 streams the native library is also told to record locally, to a
     * fixed path with 1 to start and to an empty path with 0 to stop. CustomVideoRecord starts
     * with 2 for JPEG and 1 otherwise. videotime is reset so the first gap is measured from the
     * start of recording.
     */
    private void goTakeVideo() {
        if (this.isTakeVideo) {
            DpUIHelper.t(this, getString(R.string.ptz_takevideo_end));
            Log.d("zzz", "停止录像");
            if (!this.isJpeg) {
                NativeCaller.RecordLocal(this.strDID, "", 0);
            }
            this.isTakeVideo = false;
            this.myvideoRecorder.stopRecordVideo();
            return;
        }
        this.isTakeVideo = true;
        DpUIHelper.t(this, getString(R.string.ptz_takevideo_begin));
        Log.d("zzz", "开始录像");
        this.videotime = new Date().getTime();
        if (!this.isJpeg) {
            NativeCaller.RecordLocal(this.strDID, "/mnt/sdcard/Video/test5.mp4", 1);
        }
        if (this.isJpeg) {
            this.myvideoRecorder.startRecordVideo(2);
        } else {
            this.myvideoRecorder.startRecordVideo(1);
        }
    }

    /**
     * Same as the stop branch of goTakeVideo, but does nothing when not recording. onPause uses
     * it.
     */
    private void stopTakevideo() {
        if (this.isTakeVideo) {
            DpUIHelper.t(this, getString(R.string.ptz_takevideo_end));
            Log.d("zzz", "停止录像");
            if (!this.isJpeg) {
                NativeCaller.RecordLocal(this.strDID, "", 0);
            }
            this.isTakeVideo = false;
            this.myvideoRecorder.stopRecordVideo();
        }
    }

    /**
     * Starts local microphone capture, whose chunks come back through AudioRecordData, and tells
     * the device to start its talk channel.
     */
    private void StartTalk() {
        if (this.customAudioRecorder != null) {
            Log.i("zzz.info", "startTalk");
            DpUIHelper.t(this, getString(R.string.vstc_start_talk));
            this.btnTalk.setBackgroundResource(R.drawable.vstc_talk_bg2);
            this.customAudioRecorder.StartRecord();
            NativeCaller.PPPPStartTalk(this.strDID);
        }
    }

    /**
     * Stops capture, restores the button background and tells the device to stop its talk channel.
     */
    private void StopTalk() {
        if (this.customAudioRecorder != null) {
            Log.i("zzz.info", "stopTalk");
            this.btnTalk.setBackgroundResource(R.drawable.vstc_talk_bg);
            this.customAudioRecorder.StopRecord();
            NativeCaller.PPPPStopTalk(this.strDID);
        }
    }

    /**
     * Three cases. If listening is on, it stops listening and starts talking, so only one audio
     * direction runs at a time. If talking is on, it stops talking. Otherwise it starts talking.
     */
    private void goMicroPhone() {
        if (this.isTalking) {
            this.isTalking = false;
            this.bAudioStart = false;
            StopAudio();
            this.isMcriophone = true;
            this.bAudioRecordStart = true;
            StartTalk();
        } else if (this.bAudioRecordStart) {
            Log.i("tag", "停止说话");
            this.isMcriophone = false;
            this.bAudioRecordStart = false;
            StopTalk();
        } else {
            Log.i("info", "开始说话");
            this.isMcriophone = true;
            this.bAudioRecordStart = true;
            StartTalk();
        }
    }

    /**
     * Clears the buffer before playback starts, so no chunks left from an earlier session are
     * played.
     */
    private void StartAudio() {
        synchronized (this) {
            DpUIHelper.t(this, getString(R.string.vstc_start_linsten));
            this.btnAudio.setBackgroundResource(R.drawable.vstc_listener_bg2);
            this.AudioBuffer.ClearAll();
            this.audioPlayer.AudioPlayStart();
            NativeCaller.PPPPStartAudio(this.strDID);
        }
    }

    /**
     * Stops the player before clearing the buffer, then tells the device to stop sending audio.
     */
    private void StopAudio() {
        synchronized (this) {
            this.btnAudio.setBackgroundResource(R.drawable.vstc_listener_bg);
            this.audioPlayer.AudioPlayStop();
            this.AudioBuffer.ClearAll();
            NativeCaller.PPPPStopAudio(this.strDID);
        }
    }

    /**
     * Mirrors goMicroPhone: if talking, switch to listening; if listening, stop; otherwise start
     * listening.
     */
    private void goAudio() {
        if (this.isMcriophone) {
            this.isMcriophone = false;
            this.bAudioRecordStart = false;
            StopTalk();
            this.isTalking = true;
            this.bAudioStart = true;
            StartAudio();
        } else if (this.bAudioStart) {
            Log.i("zzz.info", "没有声音");
            this.isTalking = false;
            this.bAudioStart = false;
            StopAudio();
        } else {
            Log.i("zzz.info", "有声");
            this.isTalking = true;
            this.bAudioStart = true;
            StartAudio();
        }
    }

    /**
     * Releases the native side in the reverse order of setup: the live stream, then the session,
     * then Free.
     */
    protected void onDestroy() {
        NativeCaller.StopPPPPLivestream(this.strDID);
        NativeCaller.StopPPPP(this.strDID);
        NativeCaller.Free();
        super.onDestroy();
    }

    /**
     * Stops the live stream, listening, talking and recording. StopAudio and StopTalk run whatever
     * the current state, so their native stop commands are sent even if nothing was started.
     */
    protected void onPause() {
        super.onPause();
        Log.i(this.TAG, "onPause()");
        NativeCaller.StopPPPPLivestream(this.strDID);
        StopAudio();
        StopTalk();
        stopTakevideo();
    }

    /**
     * Forwards session status to PPPPMsgHandler. The type becomes msg.what, and param and did go
     * under the same keys that STR_MSG_PARAM and STR_DID name.
     */
    public void BSMsgNotifyData(String did, int type, int param) {
        Log.i("zzz", "type:" + type + " param:" + param);
        Bundle bd = new Bundle();
        Message msg = this.PPPPMsgHandler.obtainMessage();
        msg.what = type;
        bd.putInt("msgparam", param);
        bd.putString("did", did);
        msg.setData(bd);
        this.PPPPMsgHandler.sendMessage(msg);
    }

    public void BSSnapshotNotify(String did, byte[] bImage, int len) {
    }

    /**
     * Stores brightness, contrast and resolution for later use, then posts the flip value as
     * msg.what. deviceParamsHandler then updates the seek bars and flip buttons on its looper.
     */
    public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int mode, int framerate, int flip, int format) {
        Log.e("zzz设备返回的参数", resolution + "," + brightness + "," + contrast + "," + mode + "," + framerate + "," + flip + "," + format);
        this.nBrightness = brightness;
        this.nContrast = contrast;
        this.nResolution = resolution;
        this.bInitCameraParam = true;
        this.deviceParamsHandler.sendEmptyMessage(flip);
    }

    public void callBackUserParams(String s, String s2, String s3, String s4, String s5, String s6, String s7) {
    }

    public void CallBackGetStatus(String Resolution, String Voltage, int channelID) {
    }

    public void CameraStatus(String did, int status) {
    }

    public void callBackSearchResultData(int nCamStatus, String strCamId, String strCamName, String strCamIp, String strCamMAC, int nCamPort) {
    }

    /**
     * Takes a frame only when the gate is open, then closes it until mHandler finishes. For H264
     * (flag 1) a pending snapshot is converted here: YUV420 becomes RGB565 at 2 bytes per pixel,
     * so 640x480 needs 614400 bytes. isTakepic is cleared here so mHandler does not take a second
     * picture. While recording, only JPEG frames go to videoRecorder from here, and the gap is
     * measured between accepted frames, for example 1066 - 1000 = 66 ms.
     */
    public void callBackVideoData(byte[] videobuf, int h264Data, int len, int width, int height) {
        if (this.bDisplayFinished) {
            this.bDisplayFinished = false;
            this.videodata = videobuf;
            this.videoDataLen = len;
            Message msg = new Message();
            if (h264Data == 1) {
                this.nVideoWidths = width;
                this.nVideoHeights = height;
                if (this.isTakepic) {
                    this.isTakepic = false;
                    byte[] rawData = new byte[((width * height) * 2)];
                    NativeCaller.YUV4202RGB565(videobuf, rawData, width, height);
                    ByteBuffer buffer = ByteBuffer.wrap(rawData);
                    this.mBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    this.mBmp.copyPixelsFromBuffer(buffer);
                    takePicture(this.mBmp);
                }
                this.isH264 = true;
                msg.what = 1;
            } else {
                this.isJpeg = true;
                msg.what = 2;
            }
            this.mHandler.sendMessage(msg);
            if (this.isTakeVideo) {
                long tnew = new Date().getTime();
                int tspan = (int) (tnew - this.videotime);
                Log.d("zzz", "play  tspan:" + tspan);
                this.videotime = tnew;
                if (this.videoRecorder != null && this.isJpeg) {
                    this.videoRecorder.VideoRecordData(2, videobuf, width, height, tspan);
                }
            }
        }
    }

    /**
     * Ignored entirely when bManualExit is set. Type 0 is acted on only when it names this device,
     * and it posts what 1 to msgHandler. Type 2 stores the codec type. Other types are ignored.
     */
    public void callBackMessageNotify(String did, int msgType, int param) {
        Log.e("zzz", "MessageNotify did: " + did + " msgType: " + msgType + " param: " + param);
        if (!this.bManualExit) {
            switch (msgType) {
                case 0:
                    if (!did.equals(this.strDID)) {
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    this.msgHandler.sendMessage(msg);
                    return;
                case 2:
                    this.nStreamCodecType = param;
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Queues audio only while the player is running. Each chunk is wrapped in a head with its
     * length and the start code, and the pcm array is queued as given.
     */
    public void callBackAudioData(byte[] pcm, int len) {
        Log.e("zzz", "AudioData: len :+ " + len);
        if (this.audioPlayer.isAudioPlaying()) {
            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data = new CustomBufferData();
            head.length = len;
            head.startcode = AUDIO_BUFFER_START_CODE;
            data.head = head;
            data.data = pcm;
            this.AudioBuffer.addData(data);
        }
    }

    /**
     * Passes H264 data to videoRecorder while recording, with type, data, size, 0 and the gap
     * since the last recorded frame. It shares videotime with the JPEG path.
     */
    public void callBackH264Data(byte[] h264, int type, int size) {
        Log.e("zzz", "CallBack_H264Data type:" + type + " size:" + size);
        if (this.isTakeVideo) {
            long tnew = new Date().getTime();
            int tspan = (int) (tnew - this.videotime);
            Log.d("zzz", "play  tspan:" + tspan);
            this.videotime = tnew;
            if (this.videoRecorder != null) {
                this.videoRecorder.VideoRecordData(type, h264, size, 0, tspan);
            }
        }
    }

    /**
     * Sends microphone chunks to the device only while talking is on and the chunk is not empty.
     */
    public void AudioRecordData(byte[] data, int length) {
        if (this.bAudioRecordStart && length > 0) {
            NativeCaller.PPPPTalkAudioData(this.strDID, data, length);
        }
    }

    public void setVideoRecord(VideoRecorder videoRecord) {
        this.videoRecorder = videoRecord;
    }

    /**
     * In landscape (2) the video frame fills the screen: flag 1024 (full screen) is added, flag
     * 2048 (forced non-full-screen) is cleared, and the top bar and controls are hidden. In
     * portrait (1) this is reversed and the frame returns to a 4:3 height, (w / 4) * 3.
     * isFullScreen set here decides the next full-screen click.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int ori = getResources().getConfiguration().orientation;
        Log.i(this.TAG, "onConfigurationChanged ==" + ori);
        int h;
        if (ori == 2) {
            this.isFullScreen = true;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
            this.fl_surface.setLayoutParams(lp);
            getWindow().addFlags(1024);
            getWindow().clearFlags(2048);
            this.topbar.setVisibility(8);
            this.control_fl.setVisibility(8);
            this.imgFull.setImageResource(R.drawable.screen_full);
        } else if (ori == 1) {
            this.isFullScreen = false;
            int w = getWindowManager().getDefaultDisplay().getWidth();
            h = (w / 4) * 3;
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(w, h);
            this.fl_surface.setLayoutParams(lp2);
            getWindow().addFlags(2048);
            getWindow().clearFlags(1024);
            this.topbar.setVisibility(0);
            this.control_fl.setVisibility(0);
            this.imgFull.setImageResource(R.drawable.screen_normal);
        }
    }
}
