package com.velmefen.seeyou.ui.activity.period.model;

import java.io.Serializable;

/**
 * One module of the home head card: its key and the server's show switch.
 */
public class HomeHeadChild implements Serializable {

    private String module_key;
    private boolean is_show;

    public String getModule_key() {
        return module_key;
    }

    public void setModule_key(String module_key) {
        this.module_key = module_key;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }
}
