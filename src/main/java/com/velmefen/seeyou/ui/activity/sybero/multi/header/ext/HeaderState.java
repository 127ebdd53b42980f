/*
 * Holds one header's state: an index that reads -1 until setIndex is called, and an expanded flag
 * that starts false. Both setters store values as given, without checks.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.header.ext;

public class HeaderState {
    private int index = -1;
    private boolean expanded;

    public int getIndex() {
        return index;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
