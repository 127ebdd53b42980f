/*
 * Holds one row of a home media list for the multi-item adapter interface it implements. A row is
 * either a named module with an id, a list of items and more_url, or a row flagged as a title or
 * carrying a single itemDO. getItemType returns only what setType stored, so the type stays 0
 * unless setType is called.
 */
package com.oblatia.pregnancy.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MediaHomeModuleDO implements MultiItemEntity {

    private int id;
    private String name;
    private List<MediaHomeListItemDO> list;
    private String more_url;

    private boolean isTitle;
    private int itemType;

    private MediaHomeListItemDO itemDO;

    public MediaHomeModuleDO() {

    }

    /**
     * Sets only id, name and list; isTitle, itemType, itemDO and more_url keep their defaults of
     * false, 0, null and null.
     */
    public MediaHomeModuleDO(int id, String name, List<MediaHomeListItemDO> list) {
        this.id = id;
        this.name = name;
        this.list = list;
    }

    public int getId() {
        return id;
    }

    public MediaHomeListItemDO getItemDO() {
        return itemDO;
    }

    public int getItemType() {
        return itemType;
    }

    public List<MediaHomeListItemDO> getList() {
        return list;
    }

    public String getMore_url() {
        return more_url;
    }

    public String getName() {
        return name;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemDO(MediaHomeListItemDO itemDO) {
        this.itemDO = itemDO;
    }

    public void setList(List<MediaHomeListItemDO> list) {
        this.list = list;
    }

    public void setMore_url(String more_url) {
        this.more_url = more_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public void setType(int type) {
        this.itemType = type;
    }
}
