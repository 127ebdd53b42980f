package com.quavolix.calendar.event;

/**
 * Posted on the EventBus when a new analysis is ready, so the analysis tab can show its red dot.
 */
public class AnalysisHotRedEvent {
}
