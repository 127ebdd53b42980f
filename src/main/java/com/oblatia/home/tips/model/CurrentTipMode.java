package com.oblatia.home.tips.model;

import java.io.Serializable;

/**
 * One topic of the current-tips page, kept in the local topic cache of TipsManager.
 */
public class CurrentTipMode implements Serializable {
}
