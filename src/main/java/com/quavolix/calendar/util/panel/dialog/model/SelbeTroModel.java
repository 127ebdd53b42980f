/*
 * Serializable list row whose getItemType returns the value set with setType. That value is what
 * selects the adapter delegate, with constants naming the explain item and bottom types. A type
 * that is never set stays 0, which matches neither constant. The tutorial list starts empty. If it
 * is set to null, each getter call returns a new empty list, and anything added to that list is
 * lost. A null type name reads as "".
 */
package com.quavolix.calendar.util.panel.dialog.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelbeTroModel implements Serializable , MultiItemEntity {

    public static final int EXPLAIN_ITEM_TYPE = 1;
    public static final int EXPLAIN_BOTTOM_TYPE = 2;

    private int type;
    private String typeName;

    private List<SelbeTroItemModel> tutorialList;

    public SelbeTroModel(){
        tutorialList = new ArrayList<>();
    }

    @Override
    public int getItemType() {
        return type;
    }

    public List<SelbeTroItemModel> getTutorial_list() {
        return tutorialList == null ? new ArrayList<>() : tutorialList;
    }

    public int getType() {
        return type;
    }

    public String getType_name() {
        return typeName == null ? "" : typeName;
    }

    public void setTutorial_list(List<SelbeTroItemModel> tutorialList) {
        this.tutorialList = tutorialList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_name(String typeName) {
        this.typeName = typeName;
    }
}
