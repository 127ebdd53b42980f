/*
 * Holds the state for TwoWheelDialog: one WheelData per wheel and a title. The per-wheel getters
 * and setters forward to the matching WheelData. The dialog writes the selected indexes back
 * through setLeftIndex and setRightIndex as its wheels turn.
 */
package com.oblatia.framework.ui.widgets.wheel;

public class TwoWheelModel {

    /**
     * Default empty WheelData objects let the setters work after the no-argument constructor.
     */
    private WheelData leftData = new WheelData();
    private WheelData rightData = new WheelData();
    String title;

    public TwoWheelModel() {
        title = "";
    }

    /**
     * Here the title comes last, whereas ThreeWheelModel takes it first; the WheelData objects are
     * stored as given.
     */
    public TwoWheelModel(WheelData leftData, WheelData rightData, String title) {
        this.leftData = leftData;
        this.rightData = rightData;
        this.title = title;
    }

    public TwoWheelModel(WheelData leftData, WheelData rightData) {
        title = "";
        this.leftData = leftData;
        this.rightData = rightData;
    }

    public String[] getLeftItems() {
        return leftData.getItems();
    }

    public int getLeftIndex() {
        return leftData.getIndex();
    }

    public String[] getRightItems() {
        return rightData.getItems();
    }

    public int getRightIndex() {
        return rightData.getIndex();
    }

    public String getTitle() {
        return title;
    }

    public boolean isLeftCyclic() {
        return leftData.isCyclic();
    }

    public boolean isRightCyclic() {
        return rightData.isCyclic();
    }

    public void setLeftCyclic(boolean cyclic) {
        leftData.setCyclic(cyclic);
    }

    public void setLeftItems(String[] items) {
        leftData.setItems(items);
    }

    public void setLeftIndex(int index) {
        leftData.setIndex(index);
    }

    public void setRightCyclic(boolean cyclic) {
        rightData.setCyclic(cyclic);
    }

    public void setRightItems(String[] items) {
        rightData.setItems(items);
    }

    public void setRightIndex(int index) {
        rightData.setIndex(index);
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
