package com.oblatia.period.base.event;

/**
 * A small topic changed.
 */
public class SmallTopicChangeEvent {
}
