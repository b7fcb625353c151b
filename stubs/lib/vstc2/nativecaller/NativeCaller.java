/*
 * Stand-in for the IP-camera SDK's native calls (vstc2.nativecaller): the camera calls. There is
 * no native library; each camera the app reaches is kept here (its session, stream and settings)
 * and answers through BridgeService as a camera would. What a camera is sent and reports is
 * printed on standard output, as the other stand-ins print theirs. Written from the app's callers
 * (VstcPlayActivity, AllEquipmentFragment, AreaFragment, DpEditVstcActivity), not from the SDK's
 * code.
 */
package vstc2.nativecaller;

import android.os.Handler;
import android.os.Looper;

import com.vstc.camera.BridgeService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The camera SDK's entry points, with the signatures the app calls. A camera answers any id and
 * any user and password: StartPPPP/StartPPPPExt report "connecting" then "online" for it, and
 * StopPPPP on an online camera reports "disconnected", through BridgeService.PPPPMsgNotify. While
 * online, a live stream sends a frame every FRAME_MS, the camera reports its picture settings when
 * asked, and it answers a user setting a network round trip later. It is a JPEG camera: each frame
 * is a grey JPEG picture (a YUV camera's snapshot is an RGB 565 bitmap, which Robolectric's bitmaps
 * cannot be filled with). Calls return 0, or -1 when the camera has no session.
 */
public class NativeCaller {

    /** Time between two frames of a live stream. */
    private static final int FRAME_MS = 100;
    /** Time a camera takes to answer a setting over the network. */
    private static final int ROUND_TRIP_MS = 300;
    /** The size of a frame (QVGA). */
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    /** PPPPCameraControl parameters. */
    private static final int CONTROL_BRIGHTNESS = 1;
    private static final int CONTROL_CONTRAST = 2;
    private static final int CONTROL_FLIP = 5;
    /** The resolution the camera reports for its JPEG stream (1 would be VGA). */
    private static final int RESOLUTION_QVGA = 0;
    /** PPPPGetSystemParams type of the picture settings. */
    private static final int PARAMS_CAMERA = 2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** What the camera sees, as a JPEG picture; made on the first frame. */
    private static byte[] picture;

    /** A camera the app has reached, by id. */
    private static final Map<String, Camera> CAMERAS = new HashMap<String, Camera>();

    private static class Camera {
        boolean online;
        /** Counts the streams started; a frame loop runs only while its stream is the last one. */
        int stream;
        boolean streaming;
        int brightness = 128;
        int contrast = 128;
        /** 0 none, 1 vertical, 2 horizontal, 3 both (as the app packs them). */
        int flip;
    }

    private NativeCaller() {
    }

    private static void log(String line) {
        System.out.println("camera " + line);
    }

    private static Camera camera(String did) {
        Camera c = CAMERAS.get(did);
        if (c == null) {
            c = new Camera();
            CAMERAS.put(did, c);
        }
        return c;
    }

    /**
     * The camera side: the camera's session reports this connection status (as in
     * BridgeService.PPPP_STATUS_*), e.g. 6 when the camera goes off line. A status other than
     * connecting, initialising and online ends the session.
     */
    public static void report(String did, int status) {
        log(did + " -> status " + status);
        synchronized (CAMERAS) {
            Camera c = camera(did);
            c.online = status == BridgeService.PPPP_STATUS_ON_LINE || (c.online
                    && (status == BridgeService.PPPP_STATUS_CONNECTING || status == BridgeService.PPPP_STATUS_INITIALING));
            if (!c.online) {
                c.streaming = false;
            }
        }
        BridgeService.PPPPMsgNotify(did, BridgeService.MSG_NOTIFY_TYPE_PPPP_STATUS, status);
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
        log(did + " <- connect " + user);
        // Both reports are made before this returns, and the user and password are never checked
        // here.
        report(did, BridgeService.PPPP_STATUS_CONNECTING);
        report(did, BridgeService.PPPP_STATUS_ON_LINE);
        return 0;
    }

    public static int StartPPPPExt(String did, String user, String pwd, int bEnableLanSearch, String accountname,
                                   String svr, int p2pType) {
        // svr is ignored here; this connects exactly as StartPPPP does.
        return StartPPPP(did, user, pwd, bEnableLanSearch, accountname, p2pType);
    }

    public static int StopPPPP(String did) {
        log(did + " <- disconnect");
        boolean wasOnline;
        synchronized (CAMERAS) {
            wasOnline = camera(did).online;
        }
        if (wasOnline) {
            report(did, BridgeService.PPPP_STATUS_DISCONNECT);
        }
        return 0;
    }

    /** Starts the frames of an online camera, each to BridgeService.PPPPVideoData. */
    public static int StartPPPPLivestream(String did, int streamid, int substream) {
        final int stream;
        synchronized (CAMERAS) {
            Camera c = camera(did);
            if (!c.online) {
                return -1;
            }
            if (c.streaming) {
                return 0;
            }
            c.streaming = true;
            stream = ++c.stream;
        }
        log(did + " <- live stream");
        sendFrames(did, stream);
        return 0;
    }

    private static void sendFrames(final String did, final int stream) {
        synchronized (CAMERAS) {
            Camera c = camera(did);
            if (!c.streaming || c.stream != stream) {
                return;
            }
        }
        byte[] frame = picture();
        BridgeService.PPPPVideoData(did, frame, frame.length, WIDTH, HEIGHT);
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendFrames(did, stream);
            }
        }, FRAME_MS);
    }

    private static synchronized byte[] picture() {
        if (picture == null) {
            BufferedImage grey = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < HEIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    grey.setRGB(x, y, 0x808080);
                }
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            try {
                ImageIO.write(grey, "jpg", jpeg);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            picture = jpeg.toByteArray();
        }
        return picture;
    }

    public static int StopPPPPLivestream(String did) {
        synchronized (CAMERAS) {
            Camera c = camera(did);
            if (!c.streaming) {
                return 0;
            }
            c.streaming = false;
        }
        log(did + " <- stop live stream");
        return 0;
    }

    /** Type 2: the camera reports its picture settings through BridgeService.PPPPCameraParams. */
    public static int PPPPGetSystemParams(String did, int paramType) {
        int brightness;
        int contrast;
        int flip;
        synchronized (CAMERAS) {
            Camera c = camera(did);
            if (!c.online) {
                return -1;
            }
            brightness = c.brightness;
            contrast = c.contrast;
            flip = c.flip;
        }
        if (paramType == PARAMS_CAMERA) {
            // These are fixed here: QVGA, and 1000 / FRAME_MS = 10 frames a second, whatever was
            // set.
            BridgeService.PPPPCameraParams(did, RESOLUTION_QVGA, brightness, contrast, 0, 1000 / FRAME_MS, flip, 0);
        }
        return 0;
    }

    /**
     * The message is dropped here, and 0 comes back even when there is no session.
     */
    public static int TransferMessage(String did, String msg, int len) {
        return 0;
    }

    /** The camera keeps brightness (1), contrast (2) and flip (5); other controls change nothing it reports. */
    public static int PPPPCameraControl(String did, int param, int value) {
        log(did + " <- control " + param + " " + value);
        synchronized (CAMERAS) {
            Camera c = camera(did);
            if (!c.online) {
                return -1;
            }
            if (param == CONTROL_BRIGHTNESS) {
                c.brightness = value;
            } else if (param == CONTROL_CONTRAST) {
                c.contrast = value;
            } else if (param == CONTROL_FLIP) {
                c.flip = value;
            }
        }
        return 0;
    }

    public static int PPPPPTZControl(String did, int command) {
        log(did + " <- pan/tilt " + command);
        return 0;
    }

    public static int PPPPStartAudio(String did) {
        log(did + " <- start sound");
        return 0;
    }

    public static int PPPPStopAudio(String did) {
        log(did + " <- stop sound");
        return 0;
    }

    public static int PPPPStartTalk(String did) {
        log(did + " <- start talk");
        return 0;
    }

    public static int PPPPStopTalk(String did) {
        log(did + " <- stop talk");
        return 0;
    }

    /**
     * Talk audio is dropped here, so nothing reaches the camera.
     */
    public static int PPPPTalkAudioData(String did, byte[] data, int len) {
        return 0;
    }

    /**
     * Nothing is recorded here, and no file is made at path.
     */
    public static int RecordLocal(String did, String path, int bRecordStart) {
        return 0;
    }

    /**
     * rgb is left untouched here, and 0 is still returned.
     */
    public static int YUV4202RGB565(byte[] yuv, byte[] rgb, int width, int height) {
        return 0;
    }

    /**
     * Sets the camera's users (visitor, operator, administrator). An online camera answers a round
     * trip later through BridgeService.PPPPSetSystemParamsResult: 1 when it takes them, 0 when it
     * refuses an administrator with no name or password. (It lets any user in, so it keeps none.)
     */
    public static int PPPPUserSetting(final String did, String user1, String pwd1, String user2, String pwd2,
                                      String user3, String pwd3) {
        log(did + " <- users " + user3);
        final int result;
        synchronized (CAMERAS) {
            Camera c = camera(did);
            if (!c.online) {
                return -1;
            }
            result = user3.isEmpty() || pwd3.isEmpty() ? 0 : 1;
        }
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                BridgeService.PPPPSetSystemParamsResult(did, BridgeService.SET_PARAM_TYPE_USER, result);
            }
        }, ROUND_TRIP_MS);
        return 0;
    }
}
