package com.oblatia.home.sybero.model;

import java.io.Serializable;

/**
 * Extra text of a home head state: for the safe days, whether the chance is rising or falling.
 */
public class SyberoPeriodStateExt implements Serializable {

    public String SAVE_cycleState;
}
