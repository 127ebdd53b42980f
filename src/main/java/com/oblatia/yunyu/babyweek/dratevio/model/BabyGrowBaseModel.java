/*
 * Base list item for a multi-item RecyclerView adapter, carrying an id, module key, name, module
 * name, show and lock flags and a list of growth records. Its type field is what it reports as the
 * adapter item type. Accessors expose the camelCase fields under snake-case names such as
 * getModule_key and isIs_show.
 */
package com.oblatia.yunyu.babyweek.dratevio.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class BabyGrowBaseModel implements MultiItemEntity, Serializable {

    private int id;
    private String moduleKey;
    private String name;
    /**
     * Defaults to 1, so an item that is never given a type reports item type 1.
     */
    private int type = 1;
    private String moduleName;
    private boolean isShow;
    private boolean isLock;
    private List<HomeBabyGrowUpRecord> record;

    public int getId() {
        return id;
    }

    public String getModule_key() {
        return moduleKey;
    }

    public String getModule_name() {
        return moduleName;
    }

    public String getName() {
        return name;
    }

    public List<HomeBabyGrowUpRecord> getRecord() {
        return record;
    }

    public int getType() {
        return type;
    }

    public boolean isIs_show() {
        return isShow;
    }

    public boolean isIs_lock() {
        return isLock;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModule_key(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public void setModule_name(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecord(List<HomeBabyGrowUpRecord> record) {
        this.record = record;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIs_show(boolean is_show) {
        this.isShow = is_show;
    }

    public void setIs_lock(boolean is_lock) {
        this.isLock = is_lock;
    }

    /**
     * Subclasses may override this, and BabyChangeModel returns 1 whatever type holds.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
