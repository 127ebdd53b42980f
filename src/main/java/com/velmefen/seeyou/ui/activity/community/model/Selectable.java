package com.velmefen.seeyou.ui.activity.community.model;

/**
 * An item that can be marked selected in a list (for example in an edit or delete mode).
 */
public interface Selectable {
    boolean getSelected();

    void setSelected(boolean selected);
}
