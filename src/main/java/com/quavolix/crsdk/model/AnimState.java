package com.quavolix.crsdk.model;

/**
 * State of an animated card at a frame.
 */
public enum AnimState {
    UNKNOWN,
    LOOP
}
