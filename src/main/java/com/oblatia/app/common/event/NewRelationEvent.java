package com.oblatia.app.common.event;

/**
 * A new follow or friend relation arrived; the message list reloads.
 */
public class NewRelationEvent {
}
