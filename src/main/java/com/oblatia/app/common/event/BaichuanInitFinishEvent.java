package com.oblatia.app.common.event;

/**
 * The shopping SDK finished starting up.
 */
public class BaichuanInitFinishEvent {
}
