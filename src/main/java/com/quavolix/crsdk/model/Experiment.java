package com.quavolix.crsdk.model;

/**
 * The layout test group a feed item view draws for: the default layout, or test group 1067.
 */
public enum Experiment {
    DEFAULT,
    TEST1067
}
