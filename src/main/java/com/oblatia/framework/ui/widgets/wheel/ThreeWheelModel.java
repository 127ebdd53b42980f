/*
 * Holds the state behind a three-wheel picker: one WheelData per wheel (items, labels, selected
 * index, cyclic flag), a title and an optional selection listener. The per-wheel getters and
 * setters forward to the matching WheelData. The setLeftData, setCenterData and setRightData
 * methods replace that object instead of changing it. ThreeWheelDialog reads items, indexes and
 * cyclic flags to build its wheels, writes indexes back as wheels turn, and reads labels to report
 * selections.
 */
package com.oblatia.framework.ui.widgets.wheel;

public class ThreeWheelModel {

    /**
     * Each wheel starts with its own empty WheelData, so the per-wheel setters work on a model
     * built with the no-argument constructor.
     */
    private WheelData leftData = new WheelData();
    private WheelData centerData = new WheelData();
    private WheelData rightData = new WheelData();
    private String title;
    /**
     * When set, the dialog's wheel-change handlers call this with the labels at the three current
     * indexes. Each labels array must therefore be long enough for its wheel's index.
     */
    private WheelSelectionListener selectionListener;

    public ThreeWheelModel() {
        title = "";
    }

    /**
     * The WheelData objects are kept as given, without copying. A null one makes the forwarding
     * accessors throw.
     */
    public ThreeWheelModel(String title, WheelData leftData,
                           WheelData centerData, WheelData rightData) {
        this.leftData = leftData;
        this.centerData = centerData;
        this.rightData = rightData;
        this.title = title;
    }

    /**
     * Same as the four-argument form, but with an empty title.
     */
    public ThreeWheelModel(WheelData leftData, WheelData centerData,
                           WheelData rightData) {
        title = "";
        this.leftData = leftData;
        this.centerData = centerData;
        this.rightData = rightData;
    }

    /**
     * Swaps in a new left WheelData; the per-wheel setters instead change the current object.
     */
    public void setLeftData(WheelData leftData) {
        this.leftData = leftData;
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

    public void setRightLabels(String[] labels) {
        rightData.setLabels(labels);
    }

    public void setRightData(WheelData rightData) {
        this.rightData = rightData;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelectionListener(WheelSelectionListener listener) {
        selectionListener = listener;
    }

    public String[] getCenterItems() {
        return centerData.getItems();
    }

    public int getCenterIndex() {
        return centerData.getIndex();
    }

    public String[] getCenterLabels() {
        return centerData.getLabels();
    }

    public WheelData getCenterData() {
        return centerData;
    }

    public String[] getLeftItems() {
        return leftData.getItems();
    }

    public int getLeftIndex() {
        return leftData.getIndex();
    }

    public String[] getLeftLabels() {
        return leftData.getLabels();
    }

    public WheelData getLeftData() {
        return leftData;
    }

    public String[] getRightItems() {
        return rightData.getItems();
    }

    public int getRightIndex() {
        return rightData.getIndex();
    }

    public String[] getRightLabels() {
        return rightData.getLabels();
    }

    public WheelData getRightData() {
        return rightData;
    }

    public String getTitle() {
        return title;
    }

    public WheelSelectionListener getSelectionListener() {
        return selectionListener;
    }

    public boolean isCenterCyclic() {
        return centerData.isCyclic();
    }

    public boolean isLeftCyclic() {
        return leftData.isCyclic();
    }

    public boolean isRightCyclic() {
        return rightData.isCyclic();
    }

    public void setCenterCyclic(boolean cyclic) {
        centerData.setCyclic(cyclic);
    }

    public void setCenterItems(String[] items) {
        centerData.setItems(items);
    }

    /**
     * Nothing checks the index against the items or labels arrays. ThreeWheelDialog calls this
     * from the center wheel's change listener.
     */
    public void setCenterIndex(int index) {
        centerData.setIndex(index);
    }

    public void setCenterLabels(String[] labels) {
        centerData.setLabels(labels);
    }

    public void setCenterData(WheelData centerData) {
        this.centerData = centerData;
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

    public void setLeftLabels(String[] labels) {
        leftData.setLabels(labels);
    }
}
