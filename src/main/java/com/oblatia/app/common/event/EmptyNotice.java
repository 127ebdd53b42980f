package com.oblatia.app.common.event;

/**
 * Posted when the screens must repaint (skin or night mode changed); it carries nothing.
 */
public class EmptyNotice {
}
