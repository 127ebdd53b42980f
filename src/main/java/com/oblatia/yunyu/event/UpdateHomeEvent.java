package com.oblatia.yunyu.event;

/**
 * Asks the pregnancy home page to reload its cards, e.g. when its tab is tapped again.
 */
public class UpdateHomeEvent {
}
