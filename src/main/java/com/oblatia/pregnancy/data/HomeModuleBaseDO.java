/*
 * Implements the shared IHomeData state once, so each home module subclass supplies only
 * getDataType. Every accessor stores or returns its field as is, with no check or copy. Because
 * the class is Serializable, writing out a subclass whose own fields are not serializable fails.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * Base of the home modules: the IHomeData name, age range, position, row and title flags and the
 * exposure flag. Each module gives its own data type.
 */
public abstract class HomeModuleBaseDO implements IHomeData, Serializable {
    private boolean exposure;
    private String name;
    /**
     * getAge returns this same array, so a caller that edits it changes the stored age range; it
     * is null until setAge is called.
     */
    private int[] age;
    private int position;
    private int is_title;
    private int is_row;

    @Override
    public boolean isExposure() {
        return exposure;
    }

    @Override
    public void setExposure(boolean isExposure) {
        this.exposure = isExposure;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int[] getAge() {
        return age;
    }

    @Override
    public void setAge(int[] age) {
        this.age = age;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getIs_title() {
        return is_title;
    }

    @Override
    public void setIs_title(int is_title) {
        this.is_title = is_title;
    }

    @Override
    public int getIs_row() {
        return is_row;
    }

    @Override
    public void setIs_row(int is_row) {
        this.is_row = is_row;
    }

    /**
     * Redeclared abstract so every concrete module must give its own tag.
     */
    @Override
    public abstract int getDataType();
}
