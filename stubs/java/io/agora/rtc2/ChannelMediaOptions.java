// Stand-in for Agora's RTC SDK (io.agora.rtc2.ChannelMediaOptions): how this user takes part in a channel.
package io.agora.rtc2;

public class ChannelMediaOptions {

    /** 0 communication, 1 live broadcasting */
    public Integer channelProfile;
    /** 1 broadcaster (sends audio and video), 2 audience */
    public Integer clientRoleType;
}
