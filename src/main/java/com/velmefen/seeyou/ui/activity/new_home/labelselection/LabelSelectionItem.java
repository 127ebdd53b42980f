/*
 * Row model for the label selection list, where itemType picks the row kind; each two-argument
 * constructor sets either title or label and leaves the other null.
 */
package com.velmefen.seeyou.ui.activity.new_home.labelselection;

import java.io.Serializable;

/**
 * One row of the label selection list: a section title (types 3, 4) or a label
 * (2 selected, 5 added option, {@link LabelSelectionAdapter#VIEW_TYPE_UNSELECTED} addable).
 */
public class LabelSelectionItem implements Serializable {

    private int itemType;
    private String title;
    private Label label;

    /**
     * Leaves itemType 0 and both title and label null until the setters fill them.
     */
    public LabelSelectionItem() {
    }

    /**
     * Label rows; title stays null here.
     */
    public LabelSelectionItem(int itemType, Label label) {
        this.itemType = itemType;
        this.label = label;
    }

    /**
     * Section title rows; label stays null, so getLabel returns null for them.
     */
    public LabelSelectionItem(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Label getLabel() {
        return label;
    }

    public void setLabel(Label label) {
        this.label = label;
    }
}
