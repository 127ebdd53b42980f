package com.quavolix.calendar.ovulatepaper.entity;

import java.io.Serializable;

/**
 * The answer of the buy-ovulation-paper request, passed on in the buy events. No caller reads a
 * field of it yet, so it holds none.
 */
public class OvulatePaperBuyDO implements Serializable {
}
