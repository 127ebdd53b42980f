package com.oblatia.camera_lib;

/**
 * A view that turns its content with the display.
 */
public interface Rotatable {
    void setDisplayRotation(int displayRotation, boolean originRotation);
}
