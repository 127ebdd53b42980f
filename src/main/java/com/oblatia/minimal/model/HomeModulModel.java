package com.oblatia.minimal.model;

import com.velmefen.seeyou.model.SortableModel;

import java.io.Serializable;

/**
 * A home module card parsed from the server: its title, its "more" link, its place in the list
 * and whether it shows. Subclasses give the item type.
 */
public abstract class HomeModulModel implements SortableModel, Serializable {

    private String name;
    private String more_uri;
    private int sort;
    private boolean is_show;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMore_uri() {
        return more_uri;
    }

    public void setMore_uri(String more_uri) {
        this.more_uri = more_uri;
    }

    @Override
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }
}
