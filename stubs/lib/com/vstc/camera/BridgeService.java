/*
 * Stand-in for the IP-camera SDK's bridge service (com.vstc.camera): where the camera's events
 * reach the app. There is no camera; the only events are the connection statuses NativeCaller
 * reports. Written from the app's callers (VstcPlayActivity, DpEditVstcActivity,
 * AllEquipmentFragment, AreaFragment), not from the SDK's code.
 */
package com.vstc.camera;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * The service the app starts before using a camera. Screens register for camera events through
 * the static setters; events reach them on the main thread.
 */
public class BridgeService extends Service {

    /** Message type of a connection status in BSMsgNotifyData. */
    public static final int MSG_NOTIFY_TYPE_PPPP_STATUS = 0;
    public static final int PPPP_STATUS_CONNECTING = 0;
    public static final int PPPP_STATUS_ON_LINE = 2;
    public static final int PPPP_STATUS_DISCONNECT = 4;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static AddCameraInterface addCameraInterface;
    private static CallBackMessageInterface callBackMessageInterface;
    private static IpcamClientInterface ipcamClientInterface;
    private static PlayInterface playInterface;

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
