package com.velmefen.seeyou.ui.activity.period.model;

import java.io.Serializable;

/**
 * Common fields of a home card parsed from the server's card list: which module it is, its
 * title and icon, its place in the list and whether it shows. Subclasses give the item type.
 */
public abstract class BaseHomeToolsModel implements Serializable {

    public int id;
    public String module;
    public String name;
    public String icon;
    /** Second line shown under the name, and where a tap on the card goes. */
    public String subtitle;
    public String uri;
    /** Text and link of the card's "more" entry. */
    public String more_text;
    public String more_uri;
    /** Place of the card in the home list, ascending. */
    public int sort;
    public int template_id;
    /** The server's show switch; for a locked card it is final. */
    public boolean is_show;
    /** A locked card ignores the user's own switch. */
    public boolean is_lock;

    public abstract int getItemType();

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMore_text() {
        return more_text;
    }

    public void setMore_text(String more_text) {
        this.more_text = more_text;
    }

    public String getMore_uri() {
        return more_uri;
    }

    public void setMore_uri(String more_uri) {
        this.more_uri = more_uri;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public boolean isIs_lock() {
        return is_lock;
    }

    public void setIs_lock(boolean is_lock) {
        this.is_lock = is_lock;
    }
}
