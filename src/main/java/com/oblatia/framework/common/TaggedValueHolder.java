/*
 * A mutable holder pairing a generic value with a string tag, an int index and a selected flag.
 * Fields start as null, null, 0 and false, and the setters store values without checks.
 */
package com.oblatia.framework.common;

/**
 * 可以用于任何需要带有tag值的对象的声明
 * 
 * 
 * @param <T>
 */
public class TaggedValueHolder<T> {

    private T value;
    private String tag;
    private int index;
    private boolean selected;

    public int getIndex() {
        return index;
    }

    public String getTag() {
        return tag;
    }

    public T getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
