package com.quavolix.crsdk.model;

/**
 * The test group ("plan") of the mother-and-baby home feed; plan C loads no beside wall, plan B is
 * the new home.
 */
public enum LamaPlan {
    A, B, C
}
