package com.quavolix.crsdk.listener;

/**
 * Told when the ad at a list position is removed (closed by the user), so the list can drop it.
 */
public interface OnCRRemoveListener {
    void onRemoveAD(int position);
}
