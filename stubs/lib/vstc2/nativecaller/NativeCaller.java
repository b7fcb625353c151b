/*
 * Stand-in for the IP-camera SDK's native calls (vstc2.nativecaller): the camera calls. There is
 * no camera and no native library: every call is a no-op returning 0, except that connecting and
 * disconnecting report the connection status through BridgeService as the camera would. Written
 * from the app's callers (VstcPlayActivity, AllEquipmentFragment, AreaFragment,
 * DpEditVstcActivity), not from the SDK's code.
 */
package vstc2.nativecaller;

import com.vstc.camera.BridgeService;

import java.util.HashSet;
import java.util.Set;

/**
 * The camera SDK's entry points, with the signatures the app calls. All return 0 (success).
 * StartPPPP/StartPPPPExt report "connecting" then "online" for the camera id, and StopPPPP on a
 * connected id reports "disconnected", through BridgeService.PPPPMsgNotify.
 */
public class NativeCaller {

    /** The camera ids connected by StartPPPP and not yet stopped. */
    private static final Set<String> CONNECTED = new HashSet<String>();

    private NativeCaller() {
    }

    public static int Init() {
        return 0;
    }

    public static int Free() {
        return 0;
    }

    public static int PPPPInitialOther(String server) {
        return 0;
    }

    public static int StartPPPP(String did, String user, String pwd, int bEnableLanSearch, String accountname,
                                int p2pType) {
        synchronized (CONNECTED) {
            CONNECTED.add(did);
        }
        BridgeService.PPPPMsgNotify(did, BridgeService.MSG_NOTIFY_TYPE_PPPP_STATUS, BridgeService.PPPP_STATUS_CONNECTING);
        BridgeService.PPPPMsgNotify(did, BridgeService.MSG_NOTIFY_TYPE_PPPP_STATUS, BridgeService.PPPP_STATUS_ON_LINE);
        return 0;
    }

    public static int StartPPPPExt(String did, String user, String pwd, int bEnableLanSearch, String accountname,
                                   String svr, int p2pType) {
        return StartPPPP(did, user, pwd, bEnableLanSearch, accountname, p2pType);
    }

    public static int StopPPPP(String did) {
        boolean wasConnected;
        synchronized (CONNECTED) {
            wasConnected = CONNECTED.remove(did);
        }
        if (wasConnected) {
            BridgeService.PPPPMsgNotify(did, BridgeService.MSG_NOTIFY_TYPE_PPPP_STATUS, BridgeService.PPPP_STATUS_DISCONNECT);
        }
        return 0;
    }

    public static int StartPPPPLivestream(String did, int streamid, int substream) {
        return 0;
    }

    public static int StopPPPPLivestream(String did) {
        return 0;
    }

    public static int PPPPGetSystemParams(String did, int paramType) {
        return 0;
    }

    public static int TransferMessage(String did, String msg, int len) {
        return 0;
    }

    public static int PPPPCameraControl(String did, int param, int value) {
        return 0;
    }

    public static int PPPPPTZControl(String did, int command) {
        return 0;
    }

    public static int PPPPStartAudio(String did) {
        return 0;
    }

    public static int PPPPStopAudio(String did) {
        return 0;
    }

    public static int PPPPStartTalk(String did) {
        return 0;
    }

    public static int PPPPStopTalk(String did) {
        return 0;
    }

    public static int PPPPTalkAudioData(String did, byte[] data, int len) {
        return 0;
    }

    public static int RecordLocal(String did, String path, int bRecordStart) {
        return 0;
    }

    public static int YUV4202RGB565(byte[] yuv, byte[] rgb, int width, int height) {
        return 0;
    }

    public static int PPPPUserSetting(String did, String user1, String pwd1, String user2, String pwd2,
                                      String user3, String pwd3) {
        return 0;
    }
}
