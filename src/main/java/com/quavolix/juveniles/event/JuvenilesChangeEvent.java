package com.quavolix.juveniles.event;

/**
 * The young-user (juveniles) mode was switched on or off; the home cards reload.
 */
public class JuvenilesChangeEvent {
}
