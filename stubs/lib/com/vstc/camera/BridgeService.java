/*
 * Stand-in for the IP-camera SDK's bridge service (com.vstc.camera): where the camera's events
 * reach the app. The events are those of the camera stand-in in NativeCaller: connection
 * statuses, live frames, picture settings and answers to settings. Written from the app's
 * callers (VstcPlayActivity, DpEditVstcActivity, AllEquipmentFragment, AreaFragment), not from
 * the SDK's code.
 */
package com.vstc.camera;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.vstc.camera.utils.CustomVideoRecord;

/**
 * The service the app starts before using a camera. Screens register for camera events through
 * the static setters; events reach them on the main thread. Live frames also reach the
 * CustomVideoRecord recordings of their camera.
 */
public class BridgeService extends Service {

    /** Message type of a connection status in BSMsgNotifyData. */
    public static final int MSG_NOTIFY_TYPE_PPPP_STATUS = 0;
    public static final int PPPP_STATUS_CONNECTING = 0;
    public static final int PPPP_STATUS_INITIALING = 1;
    public static final int PPPP_STATUS_ON_LINE = 2;
    public static final int PPPP_STATUS_DISCONNECT = 4;
    /** callBackVideoData's frame type of a JPEG picture (1 would be a decoded H.264 frame, YUV). */
    public static final int VIDEO_JPEG = 0;
    /** paramType of callBackSetSystemParamsResult for the camera's users. */
    public static final int SET_PARAM_TYPE_USER = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static AddCameraInterface addCameraInterface;
    private static CallBackMessageInterface callBackMessageInterface;
    private static IpcamClientInterface ipcamClientInterface;
    private static PlayInterface playInterface;
    private static UserInterface userInterface;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void setAddCameraInterface(AddCameraInterface face) {
        addCameraInterface = face;
    }

    public static void setCallBackMessage(CallBackMessageInterface face) {
        callBackMessageInterface = face;
    }

    public static void setIpcamClientInterface(IpcamClientInterface face) {
        ipcamClientInterface = face;
    }

    public static void setPlayInterface(PlayInterface face) {
        playInterface = face;
    }

    public static void setUserInterface(UserInterface face) {
        userInterface = face;
    }

    /**
     * The camera side: a status message for a camera, passed to the registered
     * IpcamClientInterface's BSMsgNotifyData on the main thread.
     *
     * @param type  MSG_NOTIFY_TYPE_PPPP_STATUS for a connection status
     * @param param the status, e.g. PPPP_STATUS_CONNECTING
     */
    public static void PPPPMsgNotify(final String did, final int type, final int param) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                IpcamClientInterface face = ipcamClientInterface;
                if (face != null) {
                    face.BSMsgNotifyData(did, type, param);
                }
            }
        });
    }

    /**
     * The camera side: a frame of the live stream (a JPEG picture), passed to the registered
     * PlayInterface's callBackVideoData and to the recordings of this camera.
     */
    public static void PPPPVideoData(final String did, final byte[] frame, final int len, final int width,
                                     final int height) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                PlayInterface face = playInterface;
                if (face != null) {
                    face.callBackVideoData(frame, VIDEO_JPEG, len, width, height);
                }
                CustomVideoRecord.videoData(did, frame, len);
            }
        });
    }

    /** The camera side: its picture settings, passed to the registered PlayInterface. */
    public static void PPPPCameraParams(final String did, final int resolution, final int brightness,
                                        final int contrast, final int hue, final int saturation, final int flip,
                                        final int mode) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                PlayInterface face = playInterface;
                if (face != null) {
                    face.callBackCameraParamNotify(did, resolution, brightness, contrast, hue, saturation, flip, mode);
                }
            }
        });
    }

    /** The camera side: its answer to a setting (1 done, 0 refused), passed to the registered UserInterface. */
    public static void PPPPSetSystemParamsResult(final String did, final int paramType, final int result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                UserInterface face = userInterface;
                if (face != null) {
                    face.callBackSetSystemParamsResult(did, paramType, result);
                }
            }
        });
    }

    /** Cameras found by a LAN search. */
    public interface AddCameraInterface {
        void callBackSearchResultData(int nCamStatus, String strCamId, String strCamName, String strCamIp,
                                      String strCamMAC, int nCamPort);
    }

    /** Answers to status queries. */
    public interface CallBackMessageInterface {
        void CallBackGetStatus(String resolution, String voltage, int channelID);
    }

    /** Connection status, snapshots and user settings of a camera. */
    public interface IpcamClientInterface {
        void BSMsgNotifyData(String did, int type, int param);

        void BSSnapshotNotify(String did, byte[] bImage, int len);

        void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3,
                                String pwd3);

        void CameraStatus(String did, int status);
    }

    /** The live stream: video, audio and camera parameters. */
    public interface PlayInterface {
        void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue,
                                       int saturation, int flip, int mode);

        void callBackVideoData(byte[] videobuf, int h264Data, int len, int width, int height);

        void callBackMessageNotify(String did, int msgType, int param);

        void callBackAudioData(byte[] pcm, int len);

        void callBackH264Data(byte[] h264, int type, int size);
    }

    /** User accounts of a camera. */
    public interface UserInterface {
        void callBackPPPPMsgNotifyData(String did, int type, int param);

        void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3,
                                String pwd3);

        void callBackSetSystemParamsResult(String did, int paramType, int result);
    }
}
