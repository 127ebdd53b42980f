package com.oblatia.pregnancy.middleware.utils;

/**
 * A day's cycle status (status) and the day's index within that phase (index), as PregnancyUtil
 * works them out.
 */
public class StatusModel {
    public int status;
    public int index;
}
