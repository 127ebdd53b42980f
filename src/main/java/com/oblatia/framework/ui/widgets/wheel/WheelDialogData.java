/*
 * Holds the settings of a single-column wheel dialog: the item strings, the cyclic flag and the
 * current index, which live in a WheelData, plus the title and the title size.
 */
package com.oblatia.framework.ui.widgets.wheel;

public class WheelDialogData {
    WheelData items = new WheelData();

    /**
     * Kept apart from the WheelData index; OneWheelDialog reads and writes only getCurrentItem,
     * not this field.
     */
    int selectedIndex;
    String title = "";
    /**
     * Zero means no size is set; OneWheelDialog applies the size only when it is above zero.
     */
    private float titleSize = 0;

    public String[] getItems() {
        return items.getItems();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getCurrentItem() {
        return items.getIndex();
    }

    public String getTitle() {
        return title;
    }

    public float getTitleSize() {
        return titleSize;
    }


    public boolean isCyclic() {
        return items.isCyclic();
    }

    public void setCyclic(boolean isCyclic) {
        items.setCyclic(isCyclic);
    }

    public void setItems(String[] items) {
        this.items.setItems(items);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setCurrentItem(int currentItem) {
        this.items.setIndex(currentItem);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(float size) {
        this.titleSize = size;
    }
}
