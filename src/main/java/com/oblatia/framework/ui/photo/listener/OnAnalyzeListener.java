package com.oblatia.framework.ui.photo.listener;

/**
 * Hears where a photo is taken from: 0 the album, 1 the camera.
 */
public interface OnAnalyzeListener {
    void onAnalyze(int optype);
}
