/*
 * Bundles x and y offsets with a SmallVideoScrollEvent.SmallVideoCurrentXYListener. The nested
 * SmallVideoXYListener is a different type that receives a float start point plus an integer width
 * and height.
 */
package model;

import com.quavolix.crsdk.event.SmallVideoScrollEvent;

// 小视频滚动数据封装
public class SmallVideoScrollData {
    public int offsetX;
    public int offsetY;
    public SmallVideoScrollEvent.SmallVideoCurrentXYListener listener;

    public SmallVideoScrollData(int offsetX, int offsetY, SmallVideoScrollEvent.SmallVideoCurrentXYListener listener) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.listener = listener;
    }

    public interface SmallVideoXYListener {
        void setXY(float startX, float startY, int currentWidth, int currentHeight);
    }
}
