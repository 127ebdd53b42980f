package com.oblatia.home.sybero.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One day of the cycle scale: the day, its offset from the current day and its percent value
 * (3 marks a special pregnancy day).
 */
public class SyberoCycleData implements Serializable {
    public Calendar day;
    public int offset;
    public float percent;
}
