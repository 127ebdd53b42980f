package com.quavolix.crsdk.model;

/**
 * The test group ("plan") of the home news feed the page is shown under; plans C and D are the
 * special layouts that place their ads differently.
 */
public enum SyberoPlan {
    A, B, C, D
}
