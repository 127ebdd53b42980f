package com.quavolix.crsdk.listener;

/**
 * Hears the playing of a feed video (position: the item's place in the feed), for the views laid
 * over it such as the end countdown and the logo.
 */
public interface VideoLogoListener {

    void onPrepared(int position);

    void onStart(int position);

    void onPause(int position);

    void onStop(int position);

    void onComplete(int position);

    void onProgress(int position, long time, long duration);

    void onStartSeek(int position);

    void onStopSeek(int position);

    void onPlayEvent();

    void setPlaySource(String url);
}
