// Stand-in for Agora RTC 3.x Constants (io.agora.rtc).
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
}
