// Stand-in for Agora's RTC SDK (io.agora.rtc2.RtcEngineConfig): what an engine is created with.
package io.agora.rtc2;

import android.content.Context;

public class RtcEngineConfig {

    /** the project's App ID; an engine cannot be created without it */
    public String mAppId;
    public Context mContext;
    public IRtcEngineEventHandler mEventHandler;
}
