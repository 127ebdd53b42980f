package com.velmefen.seeyou.ui.activity.period.model;

import java.io.Serializable;

/**
 * One chart tab of the home chart card: its module key, its title and the server's show switch.
 */
public class HomeChartChildModel implements Serializable {

    private String module_key;
    private String name;
    private boolean is_show;

    public String getModule_key() {
        return module_key;
    }

    public void setModule_key(String module_key) {
        this.module_key = module_key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }
}
