/*
 * Records which value a touch hit as two indices and a type. clear marks it unset with
 * Integer.MIN_VALUE indices, which isSet rejects because it needs both indices to be 0 or more.
 * Equality and hash use all three fields, so two selections match only when they name the same
 * value and the same kind of touch.
 */
package com.quavolix.chartview.model;

/**
 * The touched value: the line (or column) index, the point index in it, and what was touched.
 */
public class SelectedValue {
    private int firstIndex;
    private int secondIndex;
    private SelectedValueType type = SelectedValueType.NONE;

    public SelectedValue() {
        clear();
    }

    public SelectedValue(int firstIndex, int secondIndex, SelectedValueType type) {
        set(firstIndex, secondIndex, type);
    }

    public void set(int firstIndex, int secondIndex, SelectedValueType type) {
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        // A null type is stored as NONE, which keeps hashCode from calling a method on null.
        this.type = type == null ? SelectedValueType.NONE : type;
    }

    public void set(SelectedValue selectedValue) {
        set(selectedValue.firstIndex, selectedValue.secondIndex, selectedValue.type);
    }

    public void copyFrom(SelectedValue selectedValue) {
        set(selectedValue);
    }

    public void clear() {
        set(Integer.MIN_VALUE, Integer.MIN_VALUE, SelectedValueType.NONE);
    }

    public boolean isSet() {
        return firstIndex >= 0 && secondIndex >= 0;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public int getSecondIndex() {
        return secondIndex;
    }

    public SelectedValueType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SelectedValue)) {
            return false;
        }
        SelectedValue v = (SelectedValue) o;
        return firstIndex == v.firstIndex && secondIndex == v.secondIndex && type == v.type;
    }

    @Override
    public int hashCode() {
        // Example: indices 2 and 3 give (31 * 2 + 3) * 31 = 2015, plus the type's hash.
        return (31 * firstIndex + secondIndex) * 31 + type.hashCode();
    }

    public enum SelectedValueType {
        NONE, LINE, COLUMN, LABEL
    }
}
