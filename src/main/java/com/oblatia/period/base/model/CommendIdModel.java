/*
 * A Serializable holder whose four private fields are exposed only through getters, so code
 * outside this class can read them but never change them.
 */
package com.oblatia.period.base.model;

import java.io.Serializable;

/**
 * A recommended circle: id, name, title and icon URL.
 */
public class CommendIdModel implements Serializable {
    private int id;
    private String name;
    private String title;
    private String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
