package com.quavolix.wukong.analytics.entity;

/**
 * Kinds of analytics records: exposures (once, repeated, real time) and clicks.
 */
public enum QuavolixBiType {
    TYPE_EXPOSURE_UNIQUE,
    TYPE_EXPOSURE_REPEAT,
    TYPE_EXPOSURE_REAL_TIME,
    TYPE_EXPOSURE_REAL_TIME_UNIQUE,
    TYPE_CLICK
}
