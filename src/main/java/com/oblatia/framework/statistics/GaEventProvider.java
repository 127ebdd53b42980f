package com.oblatia.framework.statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * The "ga_switch_base" door as GaController reads it: with the switch on, force_off stops every
 * event and simple_off stops the events of the listed paths.
 */
public class GaEventProvider {
    private boolean switchOn;
    private boolean forceOff;
    private boolean simpleOff;
    private List<String> paths = new ArrayList<>();

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public void setForceOff(boolean forceOff) {
        this.forceOff = forceOff;
    }

    public void setSimpleOff(boolean simpleOff) {
        this.simpleOff = simpleOff;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths == null ? new ArrayList<String>() : new ArrayList<>(paths);
    }

    /**
     * @return true when the event of path must not be sent
     */
    public boolean isEventOff(String path) {
        if (!switchOn) {
            return false;
        }
        return forceOff || (simpleOff && paths.contains(path));
    }
}
