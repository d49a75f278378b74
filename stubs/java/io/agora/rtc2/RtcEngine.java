// Stand-in for Agora's RTC SDK (io.agora.rtc2.RtcEngine). There is no video service here: the engine keeps its state
// (video views, preview, camera, channel) and plays the other side of the call: once this user has joined a channel,
// the staff member (uid STAFF_UID) joins it too. Events reach the config's handler through the main looper.
package io.agora.rtc2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.agora.rtc2.video.VideoCanvas;

public class RtcEngine {

    /** the simulated staff member who answers in the channel */
    static final int STAFF_UID = 10000;
    static final int CONNECTION_STATE_DISCONNECTED = 1;
    static final int CONNECTION_STATE_CONNECTED = 3;

    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler events = new Handler(Looper.getMainLooper());
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean frontCamera = true;
    private String channelId;
    private long joinedAt;

    private RtcEngine(RtcEngineConfig config) {
        handler = config.mEventHandler;
    }

    /** Returns the app's one engine, creating it; fails without a context or an App ID. */
    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config.mContext == null || config.mAppId == null || config.mAppId.isEmpty()) {
            throw new Exception("RtcEngine 初始化失败：缺少 Context 或 App ID (ERR_INVALID_APP_ID)");
        }
        if (instance == null) {
            instance = new RtcEngine(config);
        }
        return instance;
    }

    /** Leaves the channel and releases the engine; create makes a new one afterwards. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance = null;
        }
    }

    /** Starts video; in a call with the staff member, its video starts showing. */
    public int enableVideo() {
        videoEnabled = true;
        if (channelId != null && remoteCanvas != null) {
            int remoteUid = remoteCanvas.uid;
            post(() -> handler.onRemoteVideoStateChanged(remoteUid, 2, 0, elapsed()));
        }
        return 0;
    }

    /** CONNECTION_STATE_CONNECTED (3) while in a channel, else CONNECTION_STATE_DISCONNECTED (1). */
    public int getConnectionState() {
        return channelId != null ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_DISCONNECTED;
    }

    /**
     * Joins the channel: reports onJoinChannelSuccess, then the staff member's onUserJoined.
     * Returns 0, -2 without a channel name, -17 when already in a channel.
     */
    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (channelId == null || channelId.isEmpty()) {
            return -2;
        }
        if (this.channelId != null) {
            return -17;
        }
        this.channelId = channelId;
        joinedAt = SystemClock.elapsedRealtime();
        post(() -> handler.onJoinChannelSuccess(channelId, uid, elapsed()));
        post(() -> handler.onUserJoined(STAFF_UID, elapsed()));
        return 0;
    }

    public int leaveChannel() {
        events.removeCallbacksAndMessages(null);
        channelId = null;
        remoteCanvas = null;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    /** Switches between the front and the rear camera. */
    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinedAt);
    }

    private void post(Runnable event) {
        if (handler != null) {
            events.post(event);
        }
    }
}
