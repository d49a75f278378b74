// Stand-in for Agora's RTC SDK (io.agora.rtc2.video.VideoCanvas): the view a user's video is shown in.
package io.agora.rtc2.video;

import android.view.View;

public class VideoCanvas {

    public View view;
    /** 1 hidden (crop to fill), 2 fit */
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
