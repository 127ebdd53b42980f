/*
 * Carries one flag, whether the screen is full, to EventBus subscribers such as
 * VideoScreenManager.
 */
package com.oblatia.framework.ui.video2;

public class VideoScreenEvent {
    boolean fullScreen;

    public VideoScreenEvent(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
