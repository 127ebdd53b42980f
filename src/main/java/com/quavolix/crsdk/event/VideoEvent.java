package com.quavolix.crsdk.event;

/**
 * Posted about an ad video: type names what happened (0: the video is prepared to play), value
 * carries a number that goes with it.
 */
public class VideoEvent {
    public int type;
    public int value;

    public VideoEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }
}
