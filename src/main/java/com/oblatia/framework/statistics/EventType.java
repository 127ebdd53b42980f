package com.oblatia.framework.statistics;

/**
 * Kinds of BI events: app start, page, fragment, and the rest.
 */
public enum EventType {
    TYPE_APP_CREATE, TYPE_PAGE, TYPE_FRAGMENT, TYPE_EVENT
}
