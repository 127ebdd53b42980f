package com.quavolix.calendar.reduce.model;

import java.io.Serializable;

/**
 * The unit and amount picked in the unit dialog: unit id and name, the picked value, and the
 * quantity and calories of one such unit.
 */
public class CategorySelectUnitModel implements Serializable {
    private int unitId;
    private String unitName;
    private float selectValue;
    private double quantity;
    private double calories;

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public float getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(float selectValue) {
        this.selectValue = selectValue;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }
}
