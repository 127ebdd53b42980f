package com.quavolix.calendar.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The small-chart experiment's settings: the names of the modules that show a small chart. Empty
 * until the experiment names some.
 */
public class SmallChartABTestModel {
    private List<String> moduleName = new ArrayList<>();

    public List<String> getModuleName() {
        return moduleName;
    }

    public void setModuleName(List<String> moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Whether the experiment lists this module.
     */
    public boolean hasModule(String name) {
        return moduleName != null && moduleName.contains(name);
    }
}
