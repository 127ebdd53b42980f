package com.quavolix.calendar.reduce.model;

import java.io.Serializable;

/**
 * One unit a food or sport can be measured in, as the server sends it: calories and quantity of
 * one unit (quantity in to_unit when is_standard_unit is 2), the ruler's min, max and scale, and
 * whether it is the default unit. selectVal is the amount the user picked, kept on the client.
 */
public class CategoryUnitModel implements Serializable, Cloneable {
    private int id;
    private String unit;
    private double calories;
    private double quantity;
    private int min;
    private int max;
    private float scale = 1f;
    private String to_unit;
    private int is_default;
    private int is_standard_unit;
    private float selectVal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getTo_unit() {
        return to_unit;
    }

    public void setTo_unit(String to_unit) {
        this.to_unit = to_unit;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getIs_standard_unit() {
        return is_standard_unit;
    }

    public void setIs_standard_unit(int is_standard_unit) {
        this.is_standard_unit = is_standard_unit;
    }

    public float getSelectVal() {
        return selectVal;
    }

    public void setSelectVal(float selectVal) {
        this.selectVal = selectVal;
    }

    @Override
    public CategoryUnitModel clone() {
        try {
            return (CategoryUnitModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
