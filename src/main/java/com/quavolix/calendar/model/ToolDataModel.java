package com.quavolix.calendar.model;

import java.io.Serializable;
import java.util.List;

/**
 * One group of tools as the tools request returns it: the group's title and its tools.
 */
public class ToolDataModel implements Serializable {
    private String title;
    private List<ToolModel> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ToolModel> getItems() {
        return items;
    }

    public void setItems(List<ToolModel> items) {
        this.items = items;
    }
}
