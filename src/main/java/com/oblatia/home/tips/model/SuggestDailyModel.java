package com.oblatia.home.tips.model;

import java.io.Serializable;

/**
 * One "do" or "don't" entry of the daily suggestions; type 1 is do, 2 is don't.
 */
public class SuggestDailyModel implements Serializable {
    public String name;
    public int type;
}
