package com.oblatia.framework.ui.video2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * The control layer over a video: keeps whether the video is shown full screen, and tells its
 * ScreenChangeListener and every screen (through a VideoScreenEvent) when that changes.
 */
public class VideoOperateLayout extends RelativeLayout {

    private ScreenChangeListener screenChangeListener;
    private boolean fullScreen;

    public VideoOperateLayout(Context context) {
        super(context);
    }

    public VideoOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoOperateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScreenChangeListener(ScreenChangeListener listener) {
        this.screenChangeListener = listener;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Full screen is entered and left at once here, so a switch is never in progress. */
    public boolean isFullScreenSwitching() {
        return false;
    }

    /** Switches to full screen; nothing happens when already there. */
    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        fullScreen = true;
        if (screenChangeListener != null) {
            screenChangeListener.onFullScreen();
        }
        EventBus.getDefault().post(new VideoScreenEvent(true));
    }

    /** Goes back to the normal size; nothing happens when not full screen. */
    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        if (screenChangeListener != null) {
            screenChangeListener.onNormalScreen();
        }
        EventBus.getDefault().post(new VideoScreenEvent(false));
    }

    /**
     * Hears the video enter and leave full screen.
     */
    public interface ScreenChangeListener {
        void onFullScreen();

        void onNormalScreen();
    }
}
