package com.oblatia.period.base.event;

/**
 * The home tools were switched on or off; the home cards reload them.
 */
public class HomeToolsSwitchEvent {
}
