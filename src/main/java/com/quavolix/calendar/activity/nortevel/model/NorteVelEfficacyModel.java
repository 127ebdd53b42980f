package com.quavolix.calendar.activity.nortevel.model;

import java.io.Serializable;

/**
 * The efficacy card of the today's-love-rate screen: the phase's title (efficacy), its date text
 * (efficacy_time) and the server's description (efficacy_content). All stay null until a
 * successful request fills them.
 */
public class NorteVelEfficacyModel implements Serializable {
    public String efficacy;
    public String efficacy_time;
    public String efficacy_content;
}
