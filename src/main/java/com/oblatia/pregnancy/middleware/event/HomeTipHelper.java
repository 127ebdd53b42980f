package com.oblatia.pregnancy.middleware.event;

/**
 * Posted when the recently played music changes, so home pages can refresh their music tip.
 */
public class HomeTipHelper {

    public final boolean value;

    public HomeTipHelper(boolean value) {
        this.value = value;
    }
}
