package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;

/**
 * One news home category (tab): its id, its name and whether it is the selected one.
 */
public class NewsHomeClassifyModel implements Serializable {

    public int catid;
    public String name;
    public boolean isSelect;

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
