/*
 * Serializable data holder for a tag with an id, a name and a selection flag, whose equality and
 * hash depend only on id and name.
 */
package com.quavolix.news.ui.news_home.hobby_tag;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class HobbyTagModel implements Serializable {
    private static final int PRIME = 31;
    private int id;
    private String name;
    private boolean isSelected;

    /**
     * Tags with the same id and equal names, or both names null, are equal whatever their
     * selection state, so toggling isSelected does not change how a tag is found in a set or map.
     */
    @Override
    public boolean equals(Object target) {
        if (target == null || !(target instanceof HobbyTagModel)) {
           return false; 
        }
        HobbyTagModel that = (HobbyTagModel)target;
        if (that == this) {
            return true; 
        }
        boolean ret = false;

        ret = (this.getName() == null ? that.getName() == null : this.getName().equals(that.getName()))
                && that.getId() == this.getId();

        return ret;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Combines id and name with the multiplier 31, starting from 1, which matches the fields
     * equals compares; for id 2 and a null name it gives 31 * (31 * 1 + 2) + 0 = 1023.
     */
    @Override
    public int hashCode() {
        int ret = 1;
        ret = PRIME * ret + id;
        ret = PRIME * ret + ((name == null) ? 0 : name.hashCode());
        return ret;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns this so the call can be chained.
     */
    public HobbyTagModel setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }
}
