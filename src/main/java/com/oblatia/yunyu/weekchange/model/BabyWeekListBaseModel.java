package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Base of the entries of a baby-week module's list; entries are shown in ascending sort order.
 */
@Keep
public class BabyWeekListBaseModel implements Serializable {
    public int sort;
    /** Heading shown above the entry's content. */
    public String title;
}
