package com.oblatia.framework.skin;

/**
 * Posted on the EventBus after the skin changes.
 */
public class SkinEvent {
}
