package com.oblatia.camera_lib;

/**
 * Shows the state of the camera's focus.
 */
public interface FocusIndicator {
    void showFocusing();

    void showSuccess(boolean timeout);

    void showFailure(boolean timeout);

    void clear();
}
