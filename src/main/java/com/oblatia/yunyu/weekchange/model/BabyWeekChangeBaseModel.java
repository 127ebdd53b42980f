/*
 * Serializable entry for a multi-type list with public fields and no accessors. Entries sharing
 * the same type value use the same item view.
 */
package com.oblatia.yunyu.weekchange.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class BabyWeekChangeBaseModel implements MultiItemEntity, Serializable {
    public String icon;
    public String title;
    public String subtitle;
    public String button_text;
    public String button_uri;
    public int type; // 列表项类型，同时作为 getItemType 的返回值
    public int sort;
    public int week;
    public int id;

    @Override
    public int getItemType() {
        return type;
    }
}
