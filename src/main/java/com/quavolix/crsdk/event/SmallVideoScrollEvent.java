package com.quavolix.crsdk.event;

/**
 * Posted while a small video list scrolls: carries the scroll offset and a listener that receives
 * the current position and size of the playing video.
 */
public class SmallVideoScrollEvent {
    public int offsetX;
    public int offsetY;
    public SmallVideoCurrentXYListener listener;

    public SmallVideoScrollEvent(int offsetX, int offsetY, SmallVideoCurrentXYListener listener) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.listener = listener;
    }

    public interface SmallVideoCurrentXYListener {
        void setXY(float startX, float startY, int currentWidth, int currentHeight);
    }
}
