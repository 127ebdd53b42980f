// Stand-in for the native RTC socket client (com.rtc), not served: RTCListener.
package com.rtc;

public interface RTCListener {
    void handleMessage(String message);

    void onKvsEvent(int eventCode, String tokenKey, byte[] fileKey);
}
