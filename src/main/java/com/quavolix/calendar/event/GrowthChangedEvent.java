package com.quavolix.calendar.event;

/**
 * Posted on the EventBus when the baby's growth records (height, weight, head size) change.
 */
public class GrowthChangedEvent {
}
