/*
 * Mutable state for one wheel: display items, labels indexed by the same position, the selected
 * index and a wrap-around flag. The index starts at 0 and both arrays are null until set. The
 * setters store arrays by reference and never check the index against them.
 */
package com.oblatia.framework.ui.widgets.wheel;

public class WheelData {
    private String[] items;
    private int index = 0;
    private String[] labels;
    private boolean cyclic;

    public WheelData() {
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public String[] getItems() {
        return items;
    }

    public int getIndex() {
        return index;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }
}
