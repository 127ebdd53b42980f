package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * What the page tells the wallet when a home module or suggestion item came into view: the
 * module id and its position in the list; the ad placed there is then reported as shown.
 */
public class StatisticsParams implements Serializable {
    private int moduleId;
    private int position;

    public StatisticsParams() {
    }

    public StatisticsParams(int moduleId, int position) {
        this.moduleId = moduleId;
        this.position = position;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
