package com.velmefen.seeyou.ui.activity.my.mine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data of the "me" page: sections and, at the same index, the item list of each section.
 * msg is a debug dump set while loading; it is not part of the server data.
 */
public class MineModel implements Serializable {

    public List<MineSection> sections = new ArrayList<>();
    public List<List<MineItemModel>> items = new ArrayList<>();
    public transient String msg;

    public List<MineSection> getSections() {
        return sections;
    }

    public void setSections(List<MineSection> sections) {
        this.sections = sections;
    }

    public List<List<MineItemModel>> getItems() {
        return items;
    }

    public void setItems(List<List<MineItemModel>> items) {
        this.items = items;
    }
}
