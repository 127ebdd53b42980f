package com.oblatia.pregnancy.middleware.event;

/**
 * Posted when the pregnancy screens must be closed (for example after the account or the mode
 * changed); every open PregnancyBaseActivity finishes on it.
 */
public class ClearUIEvent {
}
