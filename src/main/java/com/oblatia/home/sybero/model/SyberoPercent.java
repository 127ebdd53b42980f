package com.oblatia.home.sybero.model;

import java.io.Serializable;

/**
 * One day's pregnancy chance as the love-percent request returns it.
 */
public class SyberoPercent implements Serializable {

    public float percent;
}
