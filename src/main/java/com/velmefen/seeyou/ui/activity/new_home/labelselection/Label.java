package com.velmefen.seeyou.ui.activity.new_home.labelselection;

import java.io.Serializable;

/**
 * One news category label that the user can add to or remove from the home tabs.
 */
public class Label implements Serializable {

    private String name;

    public Label() {
    }

    public Label(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
