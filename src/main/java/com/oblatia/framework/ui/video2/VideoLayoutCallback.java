/*
 * Declares the callbacks a video layout reports for network, full-screen, mute, retry, prepare,
 * reset and finish events.
 */
package com.oblatia.framework.ui.video2;

public interface VideoLayoutCallback {
    void onNetworkChanged(boolean wifi);

    void onFullScreenChanged(boolean isFullScreen);

    void onRetry();

    void onPlayFinished();

    void onMuteChanged(boolean mute);

    void onPrepare();

    void onReset();
}
