package com.velmefen.seeyou.ui.activity.period.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A second-level home tools switch (row type 2 of the switch list), as the server sends it in the
 * list of its HomeToolsSwitchModel.
 */
public class HomeSubToolsSwitchModel implements MultiItemEntity, Serializable {

    public static final int TYPE_SUB_SWITCH = 2;

    private String name;
    private String module_key;
    private boolean is_show;
    private boolean is_lock;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public boolean isIs_lock() {
        return is_lock;
    }

    public void setIs_lock(boolean is_lock) {
        this.is_lock = is_lock;
    }

    @Override
    public int getItemType() {
        return TYPE_SUB_SWITCH;
    }
}
