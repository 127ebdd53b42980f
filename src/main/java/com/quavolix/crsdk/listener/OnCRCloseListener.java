package com.quavolix.crsdk.listener;

/**
 * Told when the user closes an ad (the close button or the "not interested" feedback).
 */
public interface OnCRCloseListener {
    void onClose();
}
