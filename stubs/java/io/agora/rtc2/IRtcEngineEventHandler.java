// Stand-in for Agora's RTC SDK (io.agora.rtc2.IRtcEngineEventHandler): the engine's events; override those wanted.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /** state 2: the remote video is being decoded (shown) */
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }
}
