package com.velmefen.seeyou.ui.activity.period.model;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A first-level home tools switch as the server sends it (name, module_key, is_show, is_lock and
 * its second-level switches in list). type is the row type of the switch list: 1 a switch (the
 * default), 3 the top hint row, 4 the bottom hint row (2 is a second-level switch). subItems are
 * the second-level switches attached for expanding the row.
 */
public class HomeToolsSwitchModel implements MultiItemEntity, IExpandable<HomeSubToolsSwitchModel>, Serializable {

    public static final int TYPE_SWITCH = 1;

    private String name;
    private String module_key;
    private boolean is_show;
    private boolean is_lock;
    private List<HomeSubToolsSwitchModel> list;
    private int type = TYPE_SWITCH;
    private transient List<HomeSubToolsSwitchModel> subItems;
    private transient boolean expanded;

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

    public List<HomeSubToolsSwitchModel> getList() {
        return list;
    }

    public void setList(List<HomeSubToolsSwitchModel> list) {
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public List<HomeSubToolsSwitchModel> getSubItems() {
        return subItems;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** A first-level switch. */
    @Override
    public int getLevel() {
        return 0;
    }

    public void addSubItem(HomeSubToolsSwitchModel item) {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(item);
    }
}
