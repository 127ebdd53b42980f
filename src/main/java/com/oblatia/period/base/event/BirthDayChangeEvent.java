package com.oblatia.period.base.event;

/**
 * The user's birthday changed.
 */
public class BirthDayChangeEvent {
}
